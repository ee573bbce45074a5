package unnamed;

/**
 * What the match keeps beside the scoreboard: the lineup of the innings, the player-of-the-match
 * candidates of both sides (home = the user's) and the last closed innings.
 */
public class GameProgress {
    /**
     * The lineup of the innings being played. setPlayers and reset rebuild it in place, so holders
     * of this reference keep seeing the current innings.
     */
    public Lineup innings = new Lineup();
    /**
     * Set when a bowler is picked for the next over, and cleared by a fresh lineup or a new match.
     * While it is set, Hud adds "NEW BOWLER".
     */
    public boolean newBowler;
    public int selectedBatter = -1;
    /**
     * The home and away candidates: team, squad place, runs and wickets. Every value is -1 until a
     * candidate is chosen.
     */
    public int homeStarTeam = -1;
    public int homeStarPlayer = -1;
    public int homeStarRuns = -1;
    public int homeStarWickets = -1;
    public int awayStarTeam = -1;
    public int awayStarPlayer = -1;
    public int awayStarRuns = -1;
    public int awayStarWickets = -1;
    /** The player of the match: team and squad place. */
    public int matchStarTeam = -1;
    public int matchStarPlayer = -1;
    /** The last closed innings (runs -1: none yet) and the match it belongs to. */
    int lastRuns = -1;
    int lastWickets;
    int lastBalls;
    int matchId = -1;

    public GameProgress(GameScreen owner) {
    }


    /** The bowler chosen for the next over; the sides are those of setPlayers. */
    public void applyLineup(int battingTeam, int bowlingTeam, int currentBowler) {
        innings.currentBowler = currentBowler;
        newBowler = true;
    }

    /**
     * A fresh lineup: the batting side in its order (the user's as arranged on the lineup screen,
     * GameView.lineupOrder), the bowling side's last six as bowlers.
     */
    public void setPlayers(int battingTeam, int bowlingTeam) {
        int[] bat = new int[innings.batsmen.length];
        for (int i = 0; i < bat.length; ++i) {
            // Place i of the batting side's order. Only the user's team uses lineupOrder, which
            // must then hold at least 11 entries.
            bat[i] = orderOf(battingTeam, i);
        }
        int[] bowl = new int[innings.bowlers.length];
        for (int i = 0; i < bowl.length; ++i) {
            // With 11 batters and 6 bowlers this reads order places 5..10, the last six.
            bowl[i] = orderOf(bowlingTeam, bat.length - bowl.length + i);
        }
        innings.setup(bat, bowl);
        newBowler = false;
    }

    /** A scenario has no lineup screen (lineupOrder may be unset then): its sides bat in squad order. */
    private static int orderOf(int team, int place) {
        return team == GameView.firstChoice && GameView.gameMode != 2 ? GameView.lineupOrder[place] : place;
    }

    /** A new match. */
    public void reset() {
        // The same default as Lineup's constructor: squad order, with places 5..10 bowling.
        innings.setup(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[] {5, 6, 7, 8, 9, 10});
        newBowler = false;
        selectedBatter = -1;
        homeStarTeam = homeStarPlayer = homeStarRuns = homeStarWickets = -1;
        awayStarTeam = awayStarPlayer = awayStarRuns = awayStarWickets = -1;
        matchStarTeam = matchStarPlayer = -1;
        // lastRuns -1 means the HUD shows no last innings.
        lastRuns = -1;
    }

    /** The scoreboard's innings total, before the innings is committed (a closed match forgets the last innings). */
    public void update(int matchId, int runs, int wickets, int balls) {
        // A different matchId drops the last innings, so a result from another match never shows.
        if (matchId != this.matchId) {
            this.matchId = matchId;
            lastRuns = -1;
        }
        // Keeps the total before this update, as recordBall does ball by ball.
        innings.previousTotalRuns = innings.totalRuns;
        innings.totalRuns = runs;
    }

    /** Keeps a closed innings: runs, wickets and legal balls. */
    public void record(int runs, int wickets, int balls) {
        lastRuns = runs;
        lastWickets = wickets;
        lastBalls = balls;
    }
}
