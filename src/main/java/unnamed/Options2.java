package unnamed;

/**
 * Scenario (challenge) progress: twenty scenarios, unlocked one after the other. The instance
 * (GameView.tickerView) puts the scenario in hand on the bottom ticker when one starts.
 */
public class Options2 {
    /** Index of the last unlocked scenario; the list lets the cursor go no further. */
    public static int lastUnlockedStage;
    /** The scenario chosen on the list and played. */
    public static int stage;
    /** On the scenario list, the focus is on the batting-mode row instead of the list. */
    public static boolean battingRowFocused;
    /** Set once the last scenario is won, so that its row shows as done too. */
    public static boolean lastStageWon;

    /**
     * The view is not kept; all progress lives in the statics.
     */
    public Options2(GameView view) {
    }

    /** Writes "<scenario label> <number>" onto the ticker. */
    public void prepare() {
        GameView.bottomBar.reset();
        // stage counts from 0, so scenario 0 reads as number 1. reset clears the previous ticker
        // first.
        GameView.bottomBar.setText((GameView.gameTexts[54] + " " + (stage + 1)).getBytes(), false);
    }

    public void show() {
        GameView.bottomBar.setVisible(true);
    }
}
