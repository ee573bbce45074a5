package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The scoreboard: the sides (batterIndex bats, bowlerIndex bowls: team ids), the current innings
 * (runs, legal balls, overs, wickets) and the innings before it, the flags of the last ball and
 * the result.
 * Flags: 4 wicket (bowled, lbw), 8 caught, 64 wide, 128 no-ball, 256 four, 512 six, 1024 end of
 * over, 2048 end of innings, 4096 end of match, 16384 a maiden over, 262144 end of a Test day.
 * outcome: 1 tie (a draw in a Test), 2 the user's team won, 4 the opponent won.
 */
public class MatchState {
    /**
     * Balls in an over, used for every overs.balls figure and run rate.
     */
    public int ballsPerOver = 6;
    public int oversBowled;
    public int ballsThisOver;
    public int runs;
    public int wickets;
    public int balls;
    public int innings;
    /**
     * Four slots, the most a Test has.
     */
    public boolean[] inningsFinished = new boolean[4];
    int[] inningsRuns = new int[4];
    int[] inningsTeam = new int[4];
    public int flags;
    public int outcome;
    public int batterIndex;
    public int bowlerIndex;
    /** The opponent's and the user's team, for inningsBattedBy. */
    public int opponentTeamId;
    public int userTeamId;
    public int lastRuns;
    int overRuns;
    public int phase;
    public int matchId;
    public boolean bowlerChanged;
    /** Follow-on: the side that just batted bats again. */
    public boolean followOn;
    public boolean restored;
    public boolean hasMessage;
    public boolean offsetApplied;
    public boolean offsetSynced;
    public boolean restartPending;
    public boolean replayRequested;
    public boolean replayConfirmed;
    /** The match is played with touch controls (always on Android): key 10 opens the run-rate box. */
    public boolean touchMode = true;
    /** The toss coin. */
    public Animation sprite;
    long elapsed;
    byte[] newBallText;
    Lineup lineup;

    public MatchState(GameView view) {
        sprite = new Animation(view);
        sprite.setFrames(4096, 4097);
    }

    public int getOvers() {
        return oversBowled;
    }

    public int getBalls() {
        return ballsThisOver;
    }

    public int getRuns() {
        return runs;
    }

    public int getWickets() {
        return wickets;
    }

    /** Runs of the batting side's earlier innings. */
    public int getEarlierInningsRuns() {
        // Only innings before the current one count, because sideTotal stops short of innings.
        return sideTotal(batterIndex, innings);
    }

    /** The batting side's runs in all its innings. */
    public int getBattingTotal() {
        // In a Test, 200 in an earlier innings plus 50 now gives 250.
        return getEarlierInningsRuns() + runs;
    }

    /** The bowling side's runs in all its innings. */
    public int getOpponentScore() {
        return sideTotal(bowlerIndex, innings);
    }

    /** Side 0 the batting side's total, 1 the bowling side's. */
    public int getRunsAt(int side) {
        return side == 0 ? getBattingTotal() : getOpponentScore();
    }

    public int getInningsScore(int index) {
        // The current innings reads the live runs; the others read what commit stored.
        return index == innings ? runs : inningsRuns[index];
    }

    /** How many innings team has batted, this one included (1 or 2). */
    public int inningsBattedBy(int team) {
        int count = 0;
        // Runs through the current innings. Slots set to -1 by sync match no team.
        for (int i = 0; i <= innings; ++i) {
            if (inningsTeam[i] == team) {
                ++count;
            }
        }
        return count;
    }

    private int sideTotal(int team, int before) {
        int total = 0;
        for (int i = 0; i < before; ++i) {
            if (inningsTeam[i] == team) {
                total += inningsRuns[i];
            }
        }
        return total;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public boolean hasEvent(short event) {
        // outcome is read as bits: 1, 2 or 4.
        return (outcome & event) != 0;
    }

    /** The match is over. */
    public boolean isComplete() {
        return hasFlag(4096);
    }

    public void setBattingSide(int team) {
        batterIndex = team;
        // Records which side bats this innings, so its runs go to that side's totals.
        inningsTeam[innings] = team;
    }

    public void setBowlingSide(int team) {
        bowlerIndex = team;
    }

    /** The bowler of the next over (a place among the lineup's bowlers). */
    public void setBowler(int bowler) {
        lineup.currentBowler = bowler;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setElapsed(long ms) {
        elapsed = ms;
    }

    /** Legal balls left: in the innings, or in the whole Test. */
    public int getRemaining() {
        // A Test counts what is left of the whole match; otherwise only this innings. With 20
        // overs and 12.3 bowled: (20 - 12) * 6 - 3 = 45.
        int overs = MatchRules.inningsCount == 4 ? GameView.testOvers - GameView.testOversBowled : GameView.overs - oversBowled;
        return overs * ballsPerOver - ballsThisOver;
    }

    /**
     * The text for a message kind: 32768 the new ball's (target, follow-on), 8192 the score and
     * rate after an over, innings or match, 64 / 128 a wide / no-ball on the last ball; else null.
     */
    public byte[] getMessage(int kind) {
        switch (kind) {
            case 32768:
                return newBallText;
            case 8192: {
                int ballsBowled = oversBowled * ballsPerOver + ballsThisOver;
                // The rate is kept times ten to give one decimal, truncated. 45 runs in 40 balls
                // gives 45 * 6 * 10 / 40 = 67, shown as "6.7".
                int rate = ballsBowled > 0 ? runs * ballsPerOver * 10 / ballsBowled : 0;
                // "12.3" mid-over, or "12" once the over is complete.
                String overs = ballsThisOver > 0 ? oversBowled + "." + ballsThisOver : "" + oversBowled;
                return (runs + "/" + wickets + " IN " + overs + " OVERS, RUN RATE " + rate / 10 + "." + rate % 10).getBytes();
            }
            case 64:
                return hasFlag(64) ? "WIDE".getBytes() : null;
            case 128:
                return hasFlag(128) ? "NO BALL".getBytes() : null;
            default:
                return null;
        }
    }

    /** A new match: first innings, nothing scored, the user's team batting until the toss says otherwise. */
    public void sync() {
        innings = 0;
        runs = wickets = balls = oversBowled = ballsThisOver = overRuns = lastRuns = 0;
        flags = outcome = phase = 0;
        for (int i = 0; i < 4; ++i) {
            inningsFinished[i] = false;
            inningsRuns[i] = 0;
            // -1 marks an innings not yet played, so it adds to no side.
            inningsTeam[i] = -1;
        }
        batterIndex = GameView.firstChoice;
        bowlerIndex = GameView.secondChoice;
        inningsTeam[0] = batterIndex;
        // In a series the match is identified by the table's index; every other mode uses 0.
        matchId = GameView.gameMode == 1 ? GameView.seriesTable.index : 0;
        followOn = restored = hasMessage = bowlerChanged = false;
        restartPending = replayRequested = replayConfirmed = false;
        offsetApplied = offsetSynced = false;
        newBallText = null;
        elapsed = 0;
    }

    /** The flags of the last ball go; an innings that is under way is no longer ending. */
    public void reset() {
        // Only the end-of-innings and end-of-match flags survive a new ball.
        flags &= 2048 | 4096;
        if (!inningsFinished[innings]) {
            flags &= ~2048;
        }
        lastRuns = 0;
        offsetApplied = false;
        offsetSynced = false;
    }

    /** Keeps the runs of the innings so far. */
    public void commit() {
        inningsRuns[innings] = runs;
        inningsTeam[innings] = batterIndex;
    }

    /**
     * Closes the innings when it is ending (flag 2048) and settles what follows: the result when
     * the match is decided (flag 4096 and outcome), the follow-on after a Test's second innings.
     */
    public void finish() {
        // Runs once per innings: a second call finds inningsFinished set and returns.
        if (!hasFlag(2048) || inningsFinished[innings]) {
            return;
        }
        commit();
        inningsFinished[innings] = true;
        boolean test = MatchRules.inningsCount == 4;
        int batting = getBattingTotal();
        int bowling = getOpponentScore();
        int winner = -2;
        // Decided after the last innings, or after a Test's third innings when the side batting
        // still trails. The other side then wins without batting again.
        if (innings == MatchRules.inningsCount - 1 || test && innings == 2 && batting < bowling) {
            // -1 is a tie.
            winner = batting > bowling ? batterIndex : batting < bowling ? bowlerIndex : -1;
        } else if (test && innings == 1) {
            // the lead for the follow-on is 200 runs in a day of 90 overs
            followOn = bowling - batting >= Math.max(50, 200 * GameView.overs / 90);
        }
        // A Test whose overs are used up with no winner is drawn.
        if (winner == -2 && test && GameView.testOversBowled >= GameView.testOvers) {
            winner = -1;
        }
        if (winner != -2) {
            flags |= 4096;
            // The result is reported from the user's side: a win for the other team is 4.
            outcome = winner == -1 ? 1 : winner == GameView.firstChoice ? 2 : 4;
        }
    }

    /** The next innings, batting first bats and bowling bowls; the innings-end flag stays until its first ball. */
    void nextInnings(int batting, int bowling) {
        ++innings;
        runs = wickets = balls = oversBowled = ballsThisOver = overRuns = lastRuns = 0;
        // Keeps only the end-of-innings flag, which reset then clears at the first ball.
        flags &= 2048;
        batterIndex = batting;
        bowlerIndex = bowling;
        inningsTeam[innings] = batting;
        inningsFinished[innings] = false;
        if (innings == MatchRules.inningsCount - 1) {
            // The opponent's runs less this side's earlier runs, plus one. In a Test, 400 against
            // 250 gives "TARGET 151".
            newBallText = ("TARGET " + (getOpponentScore() - getEarlierInningsRuns() + 1)).getBytes();
        } else {
            newBallText = followOn ? "FOLLOW ON".getBytes() : null;
        }
        hasMessage = newBallText != null;
        // A follow-on is announced once, then forgotten.
        followOn = false;
    }

    public void write(DataOutputStream out) throws IOException {
        // Written first, so read restores the innings count before anything else.
        out.writeInt(MatchRules.inningsCount);
        out.writeInt(innings);
        for (int i = 0; i < 4; ++i) {
            out.writeBoolean(inningsFinished[i]);
            out.writeInt(inningsRuns[i]);
            out.writeInt(inningsTeam[i]);
        }
        out.writeInt(oversBowled);
        out.writeInt(ballsThisOver);
        out.writeInt(runs);
        out.writeInt(wickets);
        out.writeInt(balls);
        out.writeInt(overRuns);
        out.writeInt(flags);
        out.writeInt(outcome);
        out.writeInt(batterIndex);
        out.writeInt(bowlerIndex);
        out.writeInt(matchId);
        out.writeBoolean(followOn);
    }

    /** Reads a saved match; the next new ball then skips the innings set-up once (restored). */
    public void read(DataInputStream in) throws IOException {
        MatchRules.inningsCount = in.readInt();
        innings = in.readInt();
        for (int i = 0; i < 4; ++i) {
            inningsFinished[i] = in.readBoolean();
            inningsRuns[i] = in.readInt();
            inningsTeam[i] = in.readInt();
        }
        oversBowled = in.readInt();
        ballsThisOver = in.readInt();
        runs = in.readInt();
        wickets = in.readInt();
        balls = in.readInt();
        overRuns = in.readInt();
        flags = in.readInt();
        outcome = in.readInt();
        batterIndex = in.readInt();
        bowlerIndex = in.readInt();
        matchId = in.readInt();
        followOn = in.readBoolean();
        // Set only by read; sync clears it.
        restored = true;
    }
}
