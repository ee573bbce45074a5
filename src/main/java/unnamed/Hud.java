package unnamed;

/**
 * The line in the top bar: the balls of the over so far ("." a dot, "W" a wicket, "wd", "nb"),
 * then what the batting side needs in a chase or the last closed innings.
 */
public class Hud {
    StringBuffer over = new StringBuffer();
    byte[] text = new byte[0];
    private final Game game;

    Hud(Game game) {
        this.game = game;
    }

    /** Notes the last ball: its runs and flags. */
    void addBall(int runs, int flags) {
        // The wicket flags are tested first, so a wicket on a wide or no-ball shows "W". Other
        // runs show as their number, e.g. " 4".
        String ball = (flags & (4 | 8)) != 0 ? "W" : (flags & 64) != 0 ? "wd" : (flags & 128) != 0 ? "nb" : runs == 0 ? "." : "" + runs;
        over.append(' ').append(ball);
    }

    void newOver() {
        over.setLength(0);
    }

    public void update() {
        MatchState m = game.match;
        String line = "THIS OVER:" + over;
        // Only in the last innings of a two-innings match, and not once that innings is ending.
        if (m.innings == MatchRules.inningsCount - 1 && MatchRules.inningsCount == 2 && !m.hasFlag(2048)) {
            // Never below 0. With the opponent on 150 and the batting side on 120 this reads "NEED
            // 31".
            line += "   NEED " + Math.max(0, m.getOpponentScore() + 1 - m.getBattingTotal()) + " OFF " + m.getRemaining();
        } else if (GameScreen.league.lastRuns >= 0) {
            GameProgress p = GameScreen.league;
            // Balls shown as overs.balls: 45 balls at 6 an over reads "7.3".
            line += "   LAST INNINGS " + p.lastRuns + "/" + p.lastWickets + " (" + p.lastBalls / m.ballsPerOver + "." + p.lastBalls % m.ballsPerOver + ")";
        }
        if (GameScreen.league.newBowler) {
            line += "   NEW BOWLER";
        }
        // Encoded in the platform's default charset.
        text = line.getBytes();
    }

    void paint(TopBar bar) {
        bar.paint(text);
    }
}
