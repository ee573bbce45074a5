package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The players of the innings: the batting side's eleven in order and the bowling side's six
 * bowlers (the last six of its order), with their figures, who is on strike and who bowls.
 * order is the bowlers' display order.
 */
public class Lineup {
    /**
     * Sizes are fixed at 6 bowlers and 11 batters. setup, write and read all loop over these
     * lengths.
     */
    public BowlerStats[] bowlers = new BowlerStats[6];
    public int bowlerTotal;
    public int currentBowler;
    public int[] order = new int[6];
    public BatterStats[] batsmen = new BatterStats[11];
    public int lastIndex = 11;
    public int strikerIndex;
    /**
     * The openers are places 0 and 1, and nextIn starts at the third.
     */
    public int nonStrikerIndex = 1;
    public int totalRuns;
    public int previousTotalRuns;
    public int extras;
    /** The next batter in, and the bowler of the last completed over (-1 none). */
    int nextIn = 2;
    int lastOverBowler = -1;

    public Lineup() {
        for (int i = 0; i < batsmen.length; ++i) {
            batsmen[i] = new BatterStats();
        }
        for (int i = 0; i < bowlers.length; ++i) {
            bowlers[i] = new BowlerStats();
        }
        // Squad order, with squad places 5..10 as the bowlers.
        setup(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[] {5, 6, 7, 8, 9, 10});
    }

    /** A fresh innings: the batting order and the bowlers (squad places). */
    void setup(int[] battingOrder, int[] bowlerIds) {
        for (int i = 0; i < batsmen.length; ++i) {
            // battingOrder needs at least 11 entries and bowlerIds at least 6.
            batsmen[i].clear(battingOrder[i]);
        }
        for (int i = 0; i < bowlers.length; ++i) {
            bowlers[i].clear(bowlerIds[i]);
            // Display order starts as the slot order.
            order[i] = i;
        }
        // Counts every slot, used or not.
        bowlerTotal = bowlers.length;
        strikerIndex = 0;
        nonStrikerIndex = 1;
        nextIn = 2;
        currentBowler = 0;
        lastOverBowler = -1;
        totalRuns = previousTotalRuns = extras = 0;
    }

    void swapStrike() {
        int striker = strikerIndex;
        strikerIndex = nonStrikerIndex;
        nonStrikerIndex = striker;
    }

    /**
     * Adds a ball to the figures: batRuns off the bat, extraRuns of a wide or no-ball (both count
     * against the bowler), dismissal the striker's label or -1. A new batter takes the fallen
     * striker's place.
     */
    void recordBall(int batRuns, int extraRuns, boolean wide, boolean noBall, int dismissal) {
        BowlerStats bowler = bowlers[currentBowler];
        BatterStats striker = batsmen[strikerIndex];
        // Only a legal ball adds to ballsBowled, which counts the bowler's overs. Wides and
        // no-balls are counted apart.
        if (wide) {
            ++bowler.wides;
        } else if (noBall) {
            ++bowler.noBalls;
        } else {
            ++bowler.ballsBowled;
        }
        // Every run goes against the bowler: a no-ball hit for 4 with 1 extra costs 5.
        bowler.runsConceded += batRuns + extraRuns;
        // The striker's runs before this ball.
        striker.previousRuns = striker.runs;
        // A wide is not a ball faced. A no-ball is faced, and its runs off the bat go to the
        // striker.
        if (!wide) {
            ++striker.balls;
            striker.runs += batRuns;
            if (batRuns == 4) {
                ++striker.fours;
            } else if (batRuns == 6) {
                ++striker.sixes;
            }
        }
        previousTotalRuns = totalRuns;
        totalRuns += batRuns + extraRuns;
        extras += extraRuns;
        // Every dismissal is credited to the bowler.
        if (dismissal != -1) {
            striker.dismissal = dismissal;
            ++bowler.wickets;
            // nextIn stops at 11. After place 10 comes in, a further wicket leaves the striker
            // index where it is.
            if (nextIn < batsmen.length) {
                strikerIndex = nextIn++;
            }
        }
    }

    public void write(DataOutputStream out) throws IOException {
        // The field order here must match read exactly; a saved stream has no tags.
        for (int i = 0; i < bowlers.length; ++i) {
            bowlers[i].write(out);
            out.writeInt(order[i]);
        }
        for (int i = 0; i < batsmen.length; ++i) {
            batsmen[i].write(out);
        }
        out.writeInt(bowlerTotal);
        out.writeInt(currentBowler);
        out.writeInt(strikerIndex);
        out.writeInt(nonStrikerIndex);
        out.writeInt(nextIn);
        out.writeInt(lastOverBowler);
        out.writeInt(totalRuns);
        out.writeInt(previousTotalRuns);
        out.writeInt(extras);
    }

    public void read(DataInputStream in) throws IOException {
        for (int i = 0; i < bowlers.length; ++i) {
            bowlers[i].read(in);
            order[i] = in.readInt();
        }
        for (int i = 0; i < batsmen.length; ++i) {
            batsmen[i].read(in);
        }
        bowlerTotal = in.readInt();
        currentBowler = in.readInt();
        strikerIndex = in.readInt();
        nonStrikerIndex = in.readInt();
        nextIn = in.readInt();
        lastOverBowler = in.readInt();
        totalRuns = in.readInt();
        previousTotalRuns = in.readInt();
        extras = in.readInt();
    }
}
