package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivelin.ashes.Host;
import com.brivelin.ashes.ShadowFrameSurfaceView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The quick match, its in-game menu and its saved match, played through AshesActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class QuickMatchTest extends InApp {
    boolean touch;

    static GameScreen screen() {
        return (GameScreen) scene(2);
    }

    static MatchState match() {
        return GameScreen.game.match;
    }

    static int menuId() {
        return GameScreen.selectedIndex;
    }

    static int[] items() {
        int[] ids = new int[GameScreen.menu.groups[menuId()].itemCount];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = GameScreen.menu.items[i].itemId;
        }
        return ids;
    }

    void step(String steps) throws Exception {
        host.run(steps);
    }

    /** Waits for in-game menu id, open and taking keys. */
    void onMenu(int id) {
        until("menu " + id, () -> menuId() == id && (id == -1 || GameScreen.paused == (GameScreen.state != -1) && GameScreen.keysEnabled));
        host.waitFor(150);
    }

    /** Fire, a soft key or an arrow: a key, or in touch mode a tap on the zone with that code. */
    void press(String key, int code) throws Exception {
        if (touch) {
            tap(code, -1);
        } else {
            step("key " + key);
        }
    }

    /** Taps the touch zone with this code (and slot, unless -1). */
    void tap(int code, int slot) throws Exception {
        int[] p = zone(code, slot);
        step("tap " + p[0] + " " + p[1]);
    }

    /** Picks row i of the open in-game menu: arrows and fire, or a tap on the row. */
    void pick(int row, int next) throws Exception {
        if (touch) {
            tap(27, row);
        } else {
            int moves = row - GameScreen.menu.groups[menuId()].selectedItem;
            for (int i = 0; i < Math.abs(moves); i++) {
                step(moves > 0 ? "key DPAD_DOWN" : "key DPAD_UP");
            }
            step("key MENU");
        }
        onMenu(next);
    }

    /** From launch through the main menu and the match settings to the toss. */
    void startQuickMatch() throws Exception {
        Resources.quickMatchSaved = false;
        host = new Host().start();
        toQuickMatch();
    }

    /** The sound prompt, the title, the main menu and its QUICK MATCH item. */
    void toQuickMatch() throws Exception {
        toMainMenu("key MENU", "key DPAD_CENTER");
        step("key DPAD_DOWN;key DPAD_DOWN");
        step("key MENU");
        onScreen(Resources.quickMatchSaved ? 6 : 9);
    }

    /** Team choice, settings (5 overs, simple or arrow-key batting, lineup) and start: the toss opens. */
    void toToss(boolean simple) throws Exception {
        step("key MENU");
        onScreen(13);
        if (GameScreen.simpleBatting != simple) {
            step("key DPAD_DOWN;key MENU");
            onScreen(13);
            step("key DPAD_DOWN");
        } else {
            step("key DPAD_DOWN;key DPAD_DOWN");
        }
        assertEquals(simple, GameScreen.simpleBatting);
        if (simple) {
            step("key DPAD_DOWN;key MENU");
        } else {
            // The lineup: the first two batters change places, and the match starts from there.
            step("key MENU");
            onScreen(16);
            step("key 5;key DPAD_DOWN;key 5");
            until("swapped", () -> GameView.lineupOrder[0] == 1);
            onScreen(16);
            step("key MENU");
        }
        until("match", () -> mode() == 2);
        onMenu(15);
    }

    /** The coin as the test wants it: randomBelow gives value (heads 0, tails 1). */
    static class Coin extends java.util.Random {
        final int value;

        Coin(int value) {
            this.value = value;
        }

        @Override
        public int nextInt() {
            return value;
        }
    }

    /**
     * Calls heads. A won toss chooses to bowl; a lost one (the coin also decides the computer's
     * choice) has the user bat. Then the intro and the first ball.
     */
    void toss(boolean win) throws Exception {
        assertArrayEquals(new int[] {46, 47}, items());
        assertTrue("the toss shows", colours(pixels(140, 205, 200, 80)) > 3);
        java.util.Random random = GameView.random;
        GameView.random = new Coin(win ? 0 : 1);
        if (touch) {
            tap(27, 0);
        } else {
            step("key MENU");
        }
        onMenu(16);
        GameView.random = random;
        assertEquals(win, screen().tossWon);
        if (win) {
            assertArrayEquals(new int[] {48, 49}, items());
            pick(1, 17);
        } else {
            press("MENU", 27);
            onMenu(17);
        }
        press("MENU", 27);
        newBall();
        assertEquals(0, match().innings);
        assertEquals(win ? GameView.firstChoice : GameView.secondChoice, match().bowlerIndex);
        assertEquals(win ? 1 : 0, GameScreen.game.state);
    }

    /** Waits for the next ball to be under way and keys to count. */
    void newBall() {
        until("new ball", () -> GameScreen.state == 1 && menuId() == -1 && !GameScreen.paused);
    }

    /** Plays one ball: the user bowls it (aim, line and pace meters) or bats at it (stroke and swing). */
    void playBall() throws Exception {
        newBall();
        Game game = GameScreen.game;
        MatchState m = match();
        int before = m.runs + m.balls + m.wickets;
        if (game.state == 1) {
            until("keys on", () -> GameScreen.keysEnabled);
            int x = game.target.aimOffset.x;
            // State 1 shows for a moment as a slide to the next ball starts; a key then is lost.
            for (int i = 0; i < 3 && game.target.aimOffset.x >= x; i++) {
                press("DPAD_LEFT", 2);
                host.waitFor(400);
            }
            until("aim moved", () -> game.target.aimOffset.x < x);
            press("DPAD_CENTER", 21);
            until("line meter", () -> GameScreen.state == 3);
            host.waitFor(200);
            press("DPAD_CENTER", 21);
            until("pace meter", () -> GameScreen.state == 4);
            host.waitFor(300);
            assertTrue("the pace meter runs", GameScreen.state == 4 && screen().meterAnim.currentFrameIndex(2) > 0);
            press("DPAD_CENTER", 21);
            until("ball bowled", () -> GameScreen.state >= 5);
        } else {
            if (!GameScreen.simpleBatting) {
                // Simple batting (the bonus flag) plays the stroke for the line by itself.
                for (int i = 0; i < 3 && game.stroke != 5; i++) {
                    press("DPAD_RIGHT", 5);
                    host.waitFor(200);
                }
                assertEquals("stroke chosen", 5, game.stroke);
            }
            until("ball arriving", () -> GameScreen.state == 6 && GameScreen.keysEnabled && m.elapsed >= game.ball.flightMs - 120 || game.resolved);
            press("DPAD_CENTER", 21);
        }
        until("ball scored", () -> m.runs + m.balls + m.wickets > before);
        until("ball over", () -> GameScreen.state == 8 || GameScreen.state == 1 || menuId() != -1);
    }

    /** Opens the in-game menu with the left soft key at a new ball (again if the ball ran on first). */
    void openMenu() throws Exception {
        for (int i = 0; i < 3 && menuId() != 0; i++) {
            newBall();
            press("MENU", 27);
            long end = System.currentTimeMillis() + 3000;
            while (menuId() != 0 && System.currentTimeMillis() < end) {
                host.waitFor(30);
            }
        }
        onMenu(0);
    }

    /** The innings ends from the in-game menu (MENU, END INNINGS, YES). */
    void endInnings() throws Exception {
        openMenu();
        assertArrayEquals(new int[] {9, 29, 30, 10, 75, 37, 34}, items());
        pick(5, 31);
        press("MENU", 27);
        until("innings over", () -> match().hasFlag(2048) && (GameScreen.state == 8 || menuId() == 21));
    }

    /** After the innings-over text: the bowling card when the user bowled, the save question (no). */
    void afterInnings() throws Exception {
        press("MENU", 27);
        if (GameScreen.game.state == 1) {
            onMenu(23);
            press("MENU", 27);
        }
        onMenu(20);
        press("BACK", 29);
    }

    /** Bowls until the over ends, then picks the second bowler offered for the next over. */
    void bowlOver() throws Exception {
        Lineup lineup = GameScreen.league.innings;
        int bowler = lineup.currentBowler;
        while (!(GameScreen.state == 8 && match().hasFlag(1024))) {
            playBall();
        }
        assertEquals(1, match().oversBowled);
        press("MENU", 27);
        onMenu(23);
        assertEquals("a row a bowler", lineup.bowlerTotal, screen().pageRows);
        press("MENU", 27);
        onMenu(20);
        press("BACK", 29);
        onMenu(1);
        assertEquals("all but the last bowler", lineup.bowlerTotal - 1, GameScreen.menu.groups[1].itemCount);
        int second = bowler == 0 ? 2 : bowler == 1 ? 2 : 1;
        pick(1, -1);
        newBall();
        assertEquals(second, lineup.currentBowler);
        assertEquals("the powerplay ends with the first over", 4, SceneSwitcher.activePowerplay);
    }

    /** The practice between the innings, skipped; the second innings starts with its target. */
    void inningsChange(int firstBatting, int first) throws Exception {
        afterInnings();
        until("practice", () -> GameScreen.state == 10);
        host.waitFor(500);
        assertTrue("the practice pad shows", colours(pixels(0, 175, 120, 115)) > 4);
        press("BACK", 29);
        newBall();
        assertEquals(1, match().innings);
        assertEquals(firstBatting, match().bowlerIndex);
        assertEquals(first, match().getOpponentScore());
        String top = new String(GameScreen.game.hud.text);
        assertTrue(top, top.contains("NEED " + (first + 1) + " OFF 30"));
    }

    /** The last innings is over: the player of the match, the result with its margin, the three cards. */
    void result(int firstBatting) throws Exception {
        MatchState m = match();
        if (!m.isComplete()) {
            endInnings();
        }
        onMenu(21);
        assertTrue(GameScreen.league.matchStarPlayer >= 0);
        assertTrue(colours(pixels(20, 100, 440, 150)) > 2);
        press("MENU", 27);
        until("result", () -> GameScreen.state == 8 && menuId() == -1);
        String result = new String(screen().pendingBytes);
        int chase = m.getBattingTotal();
        int target = m.getOpponentScore();
        if (chase == target) {
            assertEquals(1, m.outcome);
            assertTrue(result, result.contains(GameView.gameTexts[158]));
        } else {
            boolean firstWon = chase < target;
            int winner = firstWon ? firstBatting : m.batterIndex;
            assertEquals(winner == GameView.firstChoice ? 2 : 4, m.outcome);
            String margin = firstWon ? (target - chase) + " Run" : (10 - m.wickets) + " Wicket";
            assertTrue(result, result.contains(GameView.gameTexts[221 + winner] + "\f\u0004= Won by \f\u0004=" + margin));
        }
        press("MENU", 27);
        onMenu(2);
        press("MENU", 27);
        onMenu(3);
        int[] top = pixels(280, 0, 140, 18);
        int[] bar = pixels(280, screen().headerOffset, 140, 12);
        press("MENU", 27);
        onMenu(4);
        host.waitFor(200);
        assertArrayEquals("no column heads on the title", top, pixels(280, 0, 140, 18));
        assertFalse("the column heads sit on the team bar", Arrays.equals(bar, pixels(280, screen().headerOffset, 140, 12)));
        press("MENU", 27);
        onScreen(0);
        assertFalse(Resources.quickMatchSaved);
    }

    @Test
    public void quickMatchWithKeys() throws Exception {
        startQuickMatch();
        toToss(true);
        toss(true);
        assertEquals("powerplay in the first over", 1, SceneSwitcher.activePowerplay);
        bowlOver();
        endInnings();
        inningsChange(GameView.secondChoice, match().runs);
        // The run-rate box ('#'), filled with 0xFF441400 above the score bar
        step("key POUND");
        until("run-rate box", () -> GameView.showRunRate);
        host.waitFor(200);
        assertTrue(Arrays.stream(pixels(0, 60, 480, 200)).filter(c -> c == 0xFF441400).count() > 480 * 40);
        step("key POUND");
        until("box closed", () -> !GameView.showRunRate);
        playBall();
        result(GameView.secondChoice);
    }

    @Test
    public void quickMatchWithTouch() throws Exception {
        startQuickMatch();
        toToss(false);
        touch = true;
        toss(false);
        assertEquals("the batting order of the lineup screen", 1, GameScreen.league.innings.batsmen[0].playerIndex);
        playBall();
        endInnings();
        inningsChange(GameView.firstChoice, match().runs);
        playBall();
        result(GameView.firstChoice);
    }

    @Test
    public void inGameMenuResumesSwitchesSoundSetsTheFieldAndEndsTheInnings() throws Exception {
        startQuickMatch();
        toToss(true);
        toss(true);
        newBall();
        until("keys on", () -> GameScreen.keysEnabled);
        int[] field = pixels(0, 20, 480, 230);
        touch = true;
        openMenu();
        assertFalse("the menu shows", Arrays.equals(field, pixels(0, 20, 480, 230)));
        pick(0, -1);
        assertFalse(GameScreen.paused);
        // The menu key opened the menu while the user aimed; the aim is still open and moves
        PitchTarget target = GameScreen.game.target;
        assertTrue("still aiming", GameScreen.state == 1 && GameScreen.game.getState() == 1 && !target.launched);
        int x = target.aimOffset.x;
        press("DPAD_LEFT", 2);
        until("aim moved", () -> target.aimOffset.x < x);
        openMenu();
        pick(3, 6);
        boolean sound = Settings2.soundEnabled;
        int label = items()[0];
        pick(0, 6);
        assertEquals(!sound, Settings2.soundEnabled);
        assertEquals(label == 23 ? 24 : 23, items()[0]);
        pick(0, 6);
        assertEquals(sound, Settings2.soundEnabled);
        press("BACK", 29);
        onMenu(0);
        touch = false;
        pick(1, 5);
        int layout = GameScreen.game.fielding.layout;
        int[] preview = pixels(140, 80, 200, 160);
        // The menu opens on the chosen field; the field in force may differ (a powerplay's)
        for (int i = 0; i < 2 && GameScreen.game.fielding.layout == layout; i++) {
            step("key DPAD_RIGHT");
            host.waitFor(200);
        }
        until("next field", () -> GameScreen.game.fielding.layout != layout);
        host.waitFor(200);
        assertFalse("the preview follows", Arrays.equals(preview, pixels(140, 80, 200, 160)));
        step("key MENU");
        onMenu(-1);
        assertEquals(GameScreen.game.fielding.layout, Game.fieldSet);
        assertNotEquals(layout, Game.fieldSet);
        openMenu();
        pick(5, 31);
        step("key BACK");
        onMenu(0);
        assertFalse(match().hasFlag(2048));
        pick(5, 31);
        step("key MENU");
        until("innings over", () -> match().hasFlag(2048) && GameScreen.state == 8);
        assertTrue(match().inningsFinished[0]);
        assertEquals("the innings' star is kept", GameView.secondChoice, GameScreen.league.awayStarTeam);
    }

    @Test
    public void savedMatchGoesOnWhereItWasAndNewClearsIt() throws Exception {
        startQuickMatch();
        toToss(true);
        toss(false);
        playBall();
        openMenu();
        MatchState m = match();
        Lineup lineup = GameScreen.league.innings;
        String before = m.runs + "/" + m.wickets + " " + m.oversBowled + "." + m.ballsThisOver + " innings " + m.innings
                + " sides " + m.batterIndex + "-" + m.bowlerIndex + " striker " + lineup.batsmen[lineup.strikerIndex].playerIndex;
        pick(6, 20);
        step("key MENU");
        onScreen(0);
        assertTrue(Resources.quickMatchSaved);
        host.destroy();
        Resources.quickMatchSaved = false;
        host.start();
        toQuickMatch();
        assertEquals("continue or new", 6, MenuScreen.currentScreen);
        step("key MENU");
        until("saved match", () -> mode() == 2 && GameScreen.state == 1 && match().balls + match().runs > 0);
        m = match();
        lineup = GameScreen.league.innings;
        assertEquals(before, m.runs + "/" + m.wickets + " " + m.oversBowled + "." + m.ballsThisOver + " innings " + m.innings
                + " sides " + m.batterIndex + "-" + m.bowlerIndex + " striker " + lineup.batsmen[lineup.strikerIndex].playerIndex);
        GameProgress next = new GameProgress(null);
        next.setPlayers(GameView.firstChoice, GameView.secondChoice);
        assertEquals("the user's side bats next in its saved order, not one player eleven times", 10, next.innings.batsmen[10].playerIndex);
        openMenu();
        pick(6, 20);
        step("key MENU");
        onScreen(0);
        step("key DPAD_DOWN;key DPAD_DOWN;key MENU");
        onScreen(6);
        step("key DPAD_DOWN;key MENU");
        onScreen(17);
        assertTrue(Resources.quickMatchSaved);
        step("key MENU");
        onScreen(9);
        assertFalse(Resources.quickMatchSaved);
    }

    /** The powerplay in force over by over from the innings start, as the over ends move it on. */
    static String powerplays(GameScreen s, int gameMode, int matchMode, int overs) {
        GameView.gameMode = gameMode;
        GameView.matchMode = matchMode;
        GameView.overs = overs;
        s.resetPowerplays();
        StringBuilder b = new StringBuilder();
        for (int over = 0; over < overs; over++) {
            if (over > 0) {
                match().oversBowled = over;
                s.updateTimers();
                s.selectPowerplay();
            }
            b.append(SceneSwitcher.activePowerplay);
        }
        return b.toString();
    }

    @Test
    public void powerplaysOneDayThreeT20AndQuickMatchOneTestNone() throws Exception {
        startToMenu();
        GameScreen s = screen();
        assertEquals("14444", powerplays(s, 0, -1, 5));
        assertEquals("1111" + "4444444444444444", powerplays(s, 1, 2, 20));
        assertEquals("444444444444444444444444444444", powerplays(s, 1, 0, 30));
        assertEquals("1111111111" + "4444444444" + "22222" + "4444444444" + "33333" + "4444444444", powerplays(s, 1, 1, 50));
    }
}
