package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivelin.ashes.ShadowFrameSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The series and the scenarios, played in the app with keys; late states are reached by setting the score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class SeriesTest extends InApp {
    static MatchState match() {
        return GameScreen.game.match;
    }

    /** A main-menu key, then the menu screen it leads to, settled. */
    void key(String key, int screen) throws Exception {
        host.run("key " + key);
        onScreen(screen);
    }

    /** An in-game key, then the in-game menu it opens (-1: none). */
    void play(String key, int menu) throws Exception {
        host.run("key " + key);
        until("menu " + menu, () -> GameScreen.selectedIndex == menu);
        host.waitFor(300);
    }

    /** The app ends and starts again; only what it saved comes back. */
    void restart() throws Exception {
        host.destroy();
        // Static fields outlive the host in the same process. They are reset so that only saved
        // data can restore them.
        Options2.lastUnlockedStage = Options2.stage = 0;
        Options2.lastStageWon = false;
        Resources.testSeriesSaved = Resources.oneDaySeriesSaved = Resources.t20SeriesSaved = false;
        GameView.seriesTable = new TextBank();
        host.start();
        toMainMenu("key MENU", "key DPAD_CENTER");
    }

    /** From the main menu into the series of this format, or with CONTINUE into its saved match. */
    void series(int format, boolean resume) throws Exception {
        key("MENU", 15);
        for (int i = 0; i < format; i++) {
            key("DPAD_DOWN", 15);
        }
        if (resume) {
            key("MENU", 6);
        } else {
            key("MENU", 9);
            key("MENU", 13);
            for (int i = 0; i < 3; i++) {
                key("DPAD_DOWN", 13);
            }
        }
        host.run("key MENU");
        // Waits until the game scene is running, or until menu 32 shows.
        until("series", () -> mode() == 2 && GameScreen.state != -1 || GameScreen.selectedIndex == 32);
        host.waitFor(500);
    }

    /** From the series table through the toss to the first ball. */
    void toss() throws Exception {
        play("MENU", 15);
        play("MENU", 16);
        play("MENU", 17);
        play("MENU", -1);
        inPlay();
    }

    void inPlay() {
        until("play", () -> GameScreen.selectedIndex == -1 && GameScreen.state >= 1 && GameScreen.state <= 6 && GameScreen.keysEnabled);
    }

    /** Plays until the ball is over (state 8), bowling with fire when the user's side bowls. */
    void playBall() throws Exception {
        // The loop fails after 90 seconds rather than hanging.
        long end = System.currentTimeMillis() + 90000;
        while (GameScreen.state != 8 || GameScreen.selectedIndex != -1) {
            int state = GameScreen.state;
            if (GameScreen.selectedIndex == 21) {
                host.run("key MENU");
            } else if (GameScreen.game.getState() == 1 && GameScreen.keysEnabled && GameScreen.selectedIndex == -1
                    && (state == 1 && !GameScreen.game.target.launched || state == 3 || state == 4)) {
                host.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
            }
            assertTrue("the ball ends", System.currentTimeMillis() < end);
            host.waitFor(200);
        }
        host.waitFor(800);
    }

    /** The innings ends with these runs from the pause menu's END INNINGS; its last text shows. */
    void endInnings(int runs) throws Exception {
        inPlay();
        host.waitFor(300);
        // The runs are set before END INNINGS, so the innings ends with exactly these runs.
        match().runs = runs;
        pause(37, 31);
        host.run("key MENU");
        playBall();
    }

    /** The pause menu's item with this label, chosen: it opens that menu. */
    void pause(int label, int next) throws Exception {
        play("MENU", 0);
        OptionMenu menu = GameScreen.menu;
        // Moves down until the selected item has this label. There is no time limit here, so a
        // missing label keeps the loop going.
        while (menu.items[menu.groups[0].selectedItem].itemId != label) {
            play("DPAD_DOWN", 0);
        }
        play("MENU", next);
    }

    /** From the text after an over or an innings on to the next ball: no save, the next bowler. */
    void goOn() throws Exception {
        host.run("key MENU");
        long end = System.currentTimeMillis() + 60000;
        while (GameScreen.selectedIndex != -1 || GameScreen.state < 1 || GameScreen.state > 6 || !GameScreen.keysEnabled) {
            host.waitFor(300);
            int menu = GameScreen.selectedIndex;
            // Menu 20, and state 10 with no menu, are left with BACK. Menus 23 and 1 go on with
            // MENU.
            if (menu == 20 || menu == -1 && GameScreen.state == 10) {
                host.run("key BACK");
            } else if (menu == 23 || menu == 1) {
                host.run("key MENU");
            }
            assertTrue("the next ball comes", System.currentTimeMillis() < end);
        }
    }

    String text() {
        byte[] text = ((GameScreen) scene(2)).pendingBytes;
        // With no text pending this is empty, so contains and startsWith checks fail rather than
        // throw.
        return text == null ? "" : new String(text);
    }

    /** How many colours the result cell of a series-table row shows: the empty cell has one. */
    int resultColours(int row) {
        int panel = OptionMenu.panelImage.height;
        // Minus binds tighter than the shift, so this centres the panel: (screenWidth - width) /
        // 2.
        int left = GameView.screenWidth - OptionMenu.panelImage.width >> 1;
        // Rows are 27 pixels apart, starting below the header and three panel heights.
        int y = GameView.menuState.headerY + 3 * panel + 2 + row * 27;
        return colours(pixels(left + 260, y, 90, 25));
    }

    String teamCode(int team) {
        return GameView.gameTexts[221 + team];
    }

    /**
     * The innings' star (recordInningsStar): a better innings of the same kind makes a new star,
     * who brings his runs or wickets. Asked at the first ball, then cleared as it was.
     */
    void aBetterStarBringsHisFigures() {
        GameProgress league = GameScreen.league;
        Lineup lineup = league.innings;
        // The batting star's runs go to the batting side, and the bowling star's wickets go to the
        // other side.
        boolean userBats = GameScreen.game.state == 0;
        synchronized (app().sceneManager) {
            for (int runs : new int[] {10, 25}) {
                lineup.batsmen[0].runs = runs;
                ((GameScreen) scene(2)).recordInningsStar();
            }
            assertEquals(25, userBats ? league.homeStarRuns : league.awayStarRuns);
            // The star teams are cleared between the two checks, so the wicket check starts with
            // no star.
            league.homeStarTeam = league.awayStarTeam = -1;
            for (int wickets : new int[] {5, 6}) {
                lineup.bowlers[0].wickets = wickets;
                ((GameScreen) scene(2)).recordInningsStar();
            }
            assertEquals(6, userBats ? league.awayStarWickets : league.homeStarWickets);
            // Zeroing and -1 put the star fields back as they were, so the rest of the match is
            // unaffected.
            lineup.batsmen[0].runs = lineup.bowlers[0].wickets = 0;
            league.homeStarTeam = league.homeStarPlayer = league.homeStarRuns = league.homeStarWickets = -1;
            league.awayStarTeam = league.awayStarPlayer = league.awayStarRuns = league.awayStarWickets = -1;
        }
    }

    @Test
    public void testSeriesHasDaysAndTheFollowOnAndGoesOnAfterARestart() throws Exception {
        startToMenu();
        series(0, false);
        assertEquals(5, GameView.seriesTable.matchCount);
        toss();
        aBetterStarBringsHisFigures();
        // The last ball of the first day's 30 overs.
        GameView.testOversBowled = 29;
        GameView.dayOversLeft = 1;
        match().oversBowled = 29;
        match().ballsThisOver = 5;
        playBall();
        assertTrue(match().hasFlag(262144));
        assertTrue(text(), text().contains("END OF 1st DAY"));
        assertEquals("the second day has its 30 overs", 30, GameView.dayOversLeft);
        goOn();
        int first = match().batterIndex;
        endInnings(120);
        goOn();
        int second = match().batterIndex;
        assertNotEquals(first, second);
        endInnings(0);
        goOn();
        assertEquals(2, match().innings);
        // 120 - 0 leaves the second side 120 behind, enough here to enforce the follow-on.
        assertEquals("120 behind, the side follows on", second, match().batterIndex);
        // 0 + 30 is short of 120, so the side that batted first wins by an innings. Result 2 is
        // expected when that side is the user's, 0 otherwise.
        endInnings(30);
        assertTrue(match().isComplete());
        int result = first == GameView.firstChoice ? 2 : 0;
        play("MENU", 2);
        assertTrue("the series is saved as its match ends", Resources.testSeriesSaved);

        restart();
        series(0, true);
        assertEquals("the next match", 1, GameView.seriesTable.index);
        assertEquals(result, GameView.seriesTable.entries[0].kind);
        assertEquals(-1, GameView.seriesTable.entries[1].kind);
        host.waitFor(500);
        assertTrue("the first row shows its result", resultColours(0) > 2);
        assertEquals("the second row has none yet", 1, resultColours(1));
        play("MENU", 15);
    }

    /** Makes the over end with the next ball at this over count; the powerplay of the next over. */
    int nextOver(int overs) throws Exception {
        // Five balls into the over, the next ball ends it, so the powerplay returned is the one
        // for the next over.
        match().oversBowled = overs;
        match().ballsThisOver = 5;
        playBall();
        goOn();
        return SceneSwitcher.activePowerplay;
    }

    @Test
    public void oneDaySeriesHasThreePowerplays() throws Exception {
        startToMenu();
        series(1, false);
        assertEquals(7, GameView.seriesTable.matchCount);
        assertEquals(10, GameView.overs);
        toss();
        assertEquals(1, SceneSwitcher.activePowerplay);
        // Completing over 2 gives 4, the value between powerplays. Powerplay 2 holds for the fifth
        // over only, and 3 for the eighth only.
        assertEquals("the first takes two overs", 4, nextOver(1));
        assertEquals("the second from the fifth over", 2, nextOver(3));
        assertEquals(4, nextOver(4));
        assertEquals("the third from the eighth over", 3, nextOver(6));
        assertEquals(4, nextOver(7));
    }

    @Test
    public void tiedT20IsDecidedByTheTieBreakAndTheSeriesGoesOn() throws Exception {
        startToMenu();
        series(2, false);
        assertEquals(2, GameView.seriesTable.matchCount);
        toss();
        // Both sides make 0, so the match is tied.
        endInnings(0);
        goOn();
        endInnings(0);
        assertEquals("a tie", 1, match().outcome);
        host.run("key MENU");
        until("tie-break", () -> text().contains("WIN THE TIE-BREAK"));
        int winner = GameView.tieBreakWinner;
        assertTrue(winner == GameView.firstChoice || winner == GameView.secondChoice);
        // The tie-break text opens with the winning team's code.
        assertTrue(text().startsWith(teamCode(winner)));
        play("MENU", 2);
        play("MENU", 3);
        play("MENU", 4);
        play("MENU", 32);
        assertEquals(1, GameView.seriesTable.index);
        assertEquals(1, GameView.seriesTable.entries[0].kind);
        assertTrue(resultColours(0) > 2);
        assertEquals(1, resultColours(1));
        toss();
        // The second match is left mid-way for the main menu, so the restart has to resume it.
        pause(34, 20);
        key("MENU", 0);
        restart();
        series(2, true);
        assertEquals("the second match goes on", 1, GameView.seriesTable.index);
        assertEquals(1, GameView.seriesTable.entries[0].kind);
        assertEquals(winner, GameView.tieBreakWinner);
        until("the match resumed", () -> GameScreen.state != -1 && (GameScreen.selectedIndex == -1 || GameScreen.selectedIndex == 1));
    }

    /** From the main menu into the scenario list and the scenario on row 0, or the last unlocked one. */
    void scenario(boolean last) throws Exception {
        // One over each, and five balls into it, so a single ball ends each innings.
        GameView.overs = 1;
        OptionMenu menu = ((MenuScreen) scene(1)).menu;
        while (menu.items[menu.getCursor(0)].itemId != 54) {
            key("DPAD_DOWN", 0);
        }
        key("MENU", 10);
        key("MENU", 10);
        if (last) {
            // Up from the first row reaches the last unlocked scenario.
            key("DPAD_UP", 10);
        }
        host.run("key MENU");
        until("intro", () -> mode() == 2 && GameScreen.selectedIndex == 17);
        host.waitFor(500);
        play("MENU", -1);
    }

    /** Each side bats one ball and makes these runs (-1: its own). Ends on the scenario's last screen. */
    void playScenario(int runs, int opponentRuns) throws Exception {
        inPlay();
        match().runs = runs;
        match().ballsThisOver = 5;
        playBall();
        goOn();
        // -1 keeps the runs the opponent made on its own ball.
        if (opponentRuns >= 0) {
            match().runs = opponentRuns;
        }
        match().ballsThisOver = 5;
        playBall();
        assertTrue(match().isComplete());
        host.run("key MENU");
        // The scenario ends on a screen numbered 33 or above: 33 is lost, 35 unlocks the next, 36
        // is all done.
        until("last screen", () -> GameScreen.selectedIndex >= 33);
        host.waitFor(300);
    }

    @Test
    public void wonScenarioUnlocksTheNextWhichARestartKeeps() throws Exception {
        startToMenu();
        scenario(false);
        assertEquals(0, Options2.stage);
        playScenario(40, -1);
        assertEquals(35, GameScreen.selectedIndex);
        assertEquals(1, Options2.lastUnlockedStage);
        assertEquals("the next scenario is the chosen one", 1, Options2.stage);
        key("MENU", 0);
        restart();
        assertEquals(1, Options2.lastUnlockedStage);
        assertEquals(1, Options2.stage);
        scenario(true);
        assertEquals("the unlocked scenario is played", 1, Options2.stage);
    }

    @Test
    public void lastScenarioShowsTheFinalScreenAndALostOneUnlocksNothing() throws Exception {
        startToMenu();
        // With 19 unlocked, the last scenario can be reached.
        Options2.lastUnlockedStage = 19;
        scenario(true);
        assertEquals(19, Options2.stage);
        playScenario(40, -1);
        assertEquals("all scenarios done", 36, GameScreen.selectedIndex);
        assertTrue(Options2.lastStageWon);
        assertEquals(19, Options2.stage);
        key("MENU", 0);
        restart();
        assertTrue(Options2.lastStageWon);
        assertEquals(19, Options2.lastUnlockedStage);
        scenario(false);
        // Making 0 against 20 loses. Nothing is unlocked, and the chosen stage stays at row 0.
        playScenario(0, 20);
        assertEquals("lost", 33, GameScreen.selectedIndex);
        assertEquals(19, Options2.lastUnlockedStage);
        assertEquals(0, Options2.stage);
    }
}
