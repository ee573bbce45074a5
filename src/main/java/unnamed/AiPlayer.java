package unnamed;

/**
 * The CPU side. Its level (0..4, GameView.currentLevel) makes its batting surer and its bowling
 * tighter; it hears of the powerplay in force to set its field.
 */
public class AiPlayer {
    /** The CPU plays its part in the ball under way; saving a match stops it. */
    public static boolean active;
    int level;
    /**
     * 4 reads as no powerplay in fieldLayout; any other value sets the attacking field.
     */
    int choice = 4;

    public void notifyChoice(int choice) {
        this.choice = choice;
    }

    public void applyLevel(int level) {
        // Clamped so the spreads below stay positive: level 4 still leaves ±8 px in aim and ±80 ms
        // in swing.
        this.level = Math.max(0, Math.min(4, level));
    }

    public int getStrength() {
        return level;
    }

    /** Its field: attacking in a powerplay, otherwise defensive at low levels and balanced above. */
    int fieldLayout() {
        return choice != 4 ? 1 : level < 2 ? 2 : 0;
    }

    /** Where it pitches the ball: a good length, straying less at higher levels. */
    void aim(PitchTarget target) {
        // Level 0 strays ±40 px across and ±10 along; level 4 strays ±8 and ±2.
        int spread = 40 - level * 8;
        target.aim(GameView.pickRandom(-spread, spread), GameView.pickRandom(-(spread >> 2), spread >> 2));
        target.handleKey(8);
    }

    /** The arrow key of its stroke for a ball on line (-2..2): the right side more often at higher levels. */
    int chooseStroke(int line) {
        if (GameView.randomBelow(100) >= 50 + level * 12) {
            int[] any = {1, 2, 5, 6};
            return any[GameView.randomBelow(4)];
        }
        return line > 0 ? 5 : line < 0 ? 2 : (GameView.randomBelow(3) == 0 ? 1 : 6);
    }

    /** It leaves a ball wide of the stumps, more often at higher levels. */
    boolean leaves(int line) {
        // Only a line of ±2 can be left: 40% of the time at level 0, 80% at level 4.
        return Math.abs(line) == 2 && GameView.randomBelow(100) < 40 + level * 10;
    }

    /** When it swings, in ms from the ball's arrival. */
    int swingError() {
        // ±240 ms at level 0, shrinking by 40 a level to ±80 ms at level 4.
        int spread = 240 - level * 40;
        return GameView.pickRandom(-spread, spread);
    }

    /**
     * The bowler for the next over: any bowler under the limit (in balls) but the one who bowled
     * the last over; with none left, the next in turn.
     */
    int chooseBowler(Lineup lineup, int limit) {
        int count = lineup.bowlerTotal;
        // The random start spreads the overs among eligible bowlers instead of always taking the
        // lowest index.
        int start = GameView.randomBelow(count);
        for (int i = 0; i < count; ++i) {
            int b = (start + i) % count;
            // Skips empty slots (playerIndex -1) and the last over's bowler, so no one bowls two
            // overs in a row.
            if (b != lineup.lastOverBowler && lineup.bowlers[b].playerIndex != -1
                    && lineup.bowlers[b].ballsBowled < limit) {
                return b;
            }
        }
        // The fallback ignores the limit and empty slots.
        return (lineup.lastOverBowler + 1) % count;
    }
}
