/*
 * Drives the menu scenes inside the running app through the InApp host, by key names and by taps
 * on touch zones, and checks the screen number, the item ids of the current menu, game flags and
 * sampled pixels. step hands a script to the host and then waits for three frame-clock ticks, so
 * each check sees the game after it has taken the input. key and tap then pass the expected screen
 * to onScreen. Tap points come from zone by code and slot. Pixel areas are compared only once
 * still has seen them stop changing, so a scroll or slide that is still running does not count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivelin.ashes.ShadowFrameSurfaceView;
import com.evsazo.android.AndroidBridgeActivity;

import Default.CricketMidlet;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The menu jobs, run in the app through AshesActivity with keys and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class MenuTest extends InApp {
    static MenuScreen menuScreen() {
        return (MenuScreen) scene(1);
    }

    static OptionMenu menu() {
        return menuScreen().menu;
    }

    /** Runs steps, then lets the game take them: three frames of the menu pass (at most 2 s). */
    void step(String steps) throws Exception {
        host.run(steps);
        // Each pass waits for the frame clock to move once, so three passes mean three new frames.
        // A pass gives up after 2 s, and a destroyed host ends the wait at once.
        for (int i = 0; i < 3 && !host.destroyed; i++) {
            float time = GameView.frameClock.getElapsedSeconds();
            long end = System.currentTimeMillis() + 2000;
            while (GameView.frameClock.getElapsedSeconds() == time && System.currentTimeMillis() < end && !host.destroyed) {
                host.waitFor(10);
            }
        }
    }

    void key(String name, int screen) throws Exception {
        step("key " + name);
        onScreen(screen);
    }

    /** Taps the touch zone with this code (and slot, unless -1), found through the scene's own regions. */
    void tap(int code, int slot) throws Exception {
        // zone returns the point as {x, y}, and the tap is sent to the host as a text step, the
        // same way a key is.
        int[] p = zone(code, slot);
        step("tap " + p[0] + " " + p[1]);
    }

    void tap(int code, int slot, int screen) throws Exception {
        tap(code, slot);
        onScreen(screen);
    }

    /** The pixels of an area once two frames in a row agree (a scroll or slide has ended). */
    int[] still(int x, int y, int w, int h) {
        int[] last = pixels(x, y, w, h);
        // Takes up to 100 samples 60 ms apart, about 6 s, before the test fails.
        for (int i = 0; i < 100; i++) {
            host.waitFor(60);
            int[] now = pixels(x, y, w, h);
            // Two equal samples in a row are taken as the end of any motion, and later comparisons
            // use the settled sample.
            if (Arrays.equals(now, last)) {
                return now;
            }
            last = now;
        }
        throw new AssertionError("the picture did not settle");
    }

    static int[] itemIds() {
        // The count comes from the group of the current screen, while the ids are read from items
        // starting at index 0.
        int[] ids = new int[menu().groups[MenuScreen.currentScreen].itemCount];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu().items[i].itemId;
        }
        return ids;
    }

    /** Which of the first n rows have a touch zone (seen down the middle of the list). */
    static int[] rowZones(int n) {
        int[] rows = new int[n];
        // 320 rows is the height of the configured w480dp-h320dp mdpi display, and x 240 is its
        // middle.
        for (int y = 0; y < 320; y++) {
            int value = app().sceneManager.getRegionValue(240, y);
            // Region 27 carries a row index as its value, the same code the tests tap with a slot
            // to pick a row. Values of n or more are not counted.
            if (app().sceneManager.getRegionAt(240, y) == 27 && value < n) {
                rows[value] = 1;
            }
        }
        return rows;
    }

    @Test
    public void mainMenuItemsOpenTheirScreensByKeyAndTap() throws Exception {
        // With no saved quick match, the third row (id 18) opens screen 9 rather than the
        // continue-or-new screen 6.
        Resources.quickMatchSaved = false;
        startToMenu();
        // targets[i] is the screen that row i opens: id 35 opens 15, id 64 opens 19, and so on,
        // down to id 22 opening 4.
        int[] targets = {15, 19, 9, 10, 5, 2, 3, 4};
        assertEquals("[35, 64, 18, 54, 19, 20, 21, 22]", Arrays.toString(itemIds()));
        for (int i = 0; i < targets.length; i++) {
            // BACK keeps the cursor where it was, so after round i the DPAD_DOWN leaves it on row
            // i + 1.
            assertEquals(i, menu().getCursor(0));
            key("MENU", targets[i]);
            key("BACK", 0);
            key("DPAD_DOWN", 0);
        }
        for (int i = 0; i < targets.length; i++) {
            // Taps do not depend on the cursor: zone 27 with slot i is row i. Zone 29 goes back,
            // and 29 is the action code that BACK produces in PlatformRulesTest.
            tap(27, i, targets[i]);
            tap(29, -1, 0);
        }
    }

    @Test
    public void soundButtonSwitchesSoundAndItsImageInfoButtonOpensAbout() throws Exception {
        startToMenu();
        assertTrue(Settings2.soundEnabled);
        // The toggle's lower part (the hint shown after a switch covers its top-left corner)
        Bitmap image = menuScreen().toggleOnImage;
        int x = menuScreen().rightX;
        // The toggle's top edge is two image heights above the bottom, and adding half a height
        // samples only its lower half. For example, a height of 40 on 320 rows gives y 260 and
        // rows 260 to 279.
        int y = GameView.screenHeight - 2 * image.height + image.height / 2;
        int[] on = still(x, y, image.width, image.height / 2);
        tap(21, -1);
        // soundLabel is 24 when sound is off and 23 when it is on.
        until("sound off", () -> !Settings2.soundEnabled && GameView.soundLabel == 24);
        assertFalse("the off image shows", Arrays.equals(on, still(x, y, image.width, image.height / 2)));
        tap(21, -1);
        until("sound on", () -> Settings2.soundEnabled && GameView.soundLabel == 23);
        assertTrue("the on image shows", Arrays.equals(on, still(x, y, image.width, image.height / 2)));
        assertEquals(0, MenuScreen.currentScreen);
        // On the main menu, zone 29 opens screen 3, the about screen, and so does the BACK key
        // below. BACK on screen 3 returns to 0.
        tap(29, -1, 3);
        key("BACK", 0);
        key("BACK", 3);
    }

    @Test
    public void helpShowsAndScrollsWithKeysAndArrowZones() throws Exception {
        startToMenu();
        tap(27, 5, 2);
        int[] top = still(20, 80, 420, 150);
        assertTrue("help text shows", colours(top) > 3);
        key("DPAD_DOWN", 2);
        int[] down = still(20, 80, 420, 150);
        assertFalse("down scrolls", Arrays.equals(top, down));
        key("DPAD_UP", 2);
        assertTrue("up scrolls back", Arrays.equals(top, still(20, 80, 420, 150)));
        // For the pixels to match the keyed result, zone 6 must scroll by exactly the same step as
        // DPAD_DOWN. Zone 1 does the same for DPAD_UP.
        tap(6, -1, 2);
        assertTrue("down zone scrolls", Arrays.equals(down, still(20, 80, 420, 150)));
        tap(1, -1, 2);
        assertTrue("up zone scrolls back", Arrays.equals(top, still(20, 80, 420, 150)));
        key("BACK", 0);
        assertEquals(null, GameView.helpTexts);
    }

    @Test
    public void aboutShowsTheJadNameAndVersionAndTheCheatUnlocksAllScenarios() throws Exception {
        startToMenu();
        // Starting from stage 0 makes the unlock visible, because the cheat sets lastUnlockedStage
        // to 19.
        Options2.lastUnlockedStage = 0;
        key("BACK", 3);
        // The overlay's text field is private, so reflection reads its raw bytes, and new String
        // decodes them with the default charset.
        Field f = OverlayCanvas.class.getDeclaredField("text");
        f.setAccessible(true);
        String text = new String((byte[]) f.get(GameView.overlayCanvas));
        assertTrue(text, text.startsWith(CricketMidlet.getInstance().getAppProperty("MIDlet-Name")));
        assertTrue(text, text.contains(CricketMidlet.getInstance().getAppProperty("MIDlet-Version")));
        assertTrue(text, text.contains(GameView.aboutLines[2]));
        assertTrue("about text shows", colours(still(20, 70, 420, 60)) > 3);
        // These are five of the six alternating presses. The stage must still be 0 after 300 ms,
        // so part of the sequence unlocks nothing.
        step("key DPAD_LEFT;key DPAD_RIGHT;key DPAD_LEFT;key DPAD_RIGHT;key DPAD_LEFT");
        host.waitFor(300);
        assertEquals(0, Options2.lastUnlockedStage);
        // This sixth press completes LEFT RIGHT three times and unlocks every stage up to 19.
        key("DPAD_RIGHT", 3);
        assertEquals(19, Options2.lastUnlockedStage);
        Options2.lastUnlockedStage = 0;
        key("DPAD_DOWN", 3);
        // Zones 2 and 5 carry the LEFT and RIGHT action codes, so three tap pairs repeat the cheat
        // by touch. The stage stays 0 until the last pair.
        for (int i = 0; i < 3; i++) {
            assertEquals(0, Options2.lastUnlockedStage);
            tap(2, -1, 3);
            tap(5, -1, 3);
        }
        assertEquals(19, Options2.lastUnlockedStage);
        key("BACK", 0);
        tap(27, 3, 10);
        // Every scenario is unlocked now, so each of the five visible rows has a zone.
        assertEquals("every visible row can be picked", "[1, 1, 1, 1, 1]", Arrays.toString(rowZones(5)));
        key("MENU", 10);
        // From the first row, UP wraps to index 19, and the list scrolls so that 19 fills the last
        // visible slot.
        key("DPAD_UP", 10);
        assertEquals("up from the first row reaches the last scenario", 19, menu().getCursor(10));
        assertEquals(19, menu().visibleIndexes[menu().maxVisible - 1]);
        step("key MENU");
        until("loading", () -> MenuScreen.currentScreen == 14);
        assertEquals("a key picks the cursor's row of the scrolled list", 19, Options2.stage);
    }

    @Test
    public void optionsTogglesChangeTheirLabels() throws Exception {
        startToMenu();
        tap(27, 4, 5);
        int[] ids = itemIds();
        assertEquals(2, ids.length);
        // A 300 by 30 strip at the first row's y holds that row's label, so a changed label shows
        // up as changed pixels.
        int[] row = still(120, menu().itemPositions[0].y, 300, 30);
        key("MENU", 5);
        // MENU flips the first option between ids 25 and 26, and displayModeLabel follows it. A
        // tap on row 0 flips it back.
        assertEquals(ids[0] == 25 ? 26 : 25, itemIds()[0]);
        assertEquals(GameView.displayModeLabel, itemIds()[0]);
        assertFalse(Arrays.equals(row, still(120, menu().itemPositions[0].y, 300, 30)));
        tap(27, 0, 5);
        assertEquals(ids[0], itemIds()[0]);
        boolean special = app().specialMode;
        tap(27, 1, 5);
        // The second option flips between 55 and 56 together with specialMode. The tap also moves
        // the cursor to row 1, so the next MENU acts on that row.
        assertEquals(ids[1] == 55 ? 56 : 55, itemIds()[1]);
        assertEquals(GameView.specialModeLabel, itemIds()[1]);
        assertEquals(!special, app().specialMode);
        assertEquals(1, menu().getCursor(5));
        key("MENU", 5);
        assertEquals(ids[1], itemIds()[1]);
        key("BACK", 0);
    }

    @Test
    public void exitAsksThenStaysOnNoAndLeavesOnYes() throws Exception {
        startToMenu();
        // Row 7 opens the exit question, screen 4. Zone 29 answers no and returns to 0, and so
        // does the BACK key.
        tap(27, 7, 4);
        tap(29, -1, 0);
        key("MENU", 4);
        key("BACK", 0);
        key("MENU", 4);
        // This is a plain step because the activity finishes after this MENU, and step stops
        // waiting once the host is destroyed.
        step("key MENU");
        until("finish", () -> host.log.contains("host: finish"));
        assertTrue(host.destroyed);
    }

    @Test
    public void moreGamesAsksTheHostToOpenTheJadUrl() throws Exception {
        startToMenu();
        assertTrue(CricketMidlet.showMoreGames);
        assertEquals(64, itemIds()[1]);
        // Row 1 here is id 64, which opens screen 19. MENU there returns to 0 and logs a VIEW
        // intent.
        step("key DPAD_DOWN");
        key("MENU", 19);
        key("MENU", 0);
        String open = "host: start activity android.intent.action.VIEW http://localhost/more-games";
        until("intent", () -> host.log.contains(open));
        // The same path by touch: row 1, then zone 27, the MENU action code, with no slot.
        tap(27, 1, 19);
        tap(27, -1, 0);
        // Counting equal log lines is what tells the second intent apart from the first.
        until("second intent", () -> host.log.stream().filter(open::equals).count() == 2);
    }

    @Test
    @Config(instrumentedPackages = "com.evsazo.android", shadows = NoUpsell.class)
    public void moreGamesIsNotOfferedWhenTheJadSaysFalse() throws Exception {
        Resources.quickMatchSaved = false;
        startToMenu();
        assertFalse(CricketMidlet.showMoreGames);
        // Without the upsell, the list loses id 64 and also id 21, which opened screen 3. Row 1 is
        // now id 18, so it opens screen 9.
        assertEquals("[35, 18, 54, 19, 20, 22]", Arrays.toString(itemIds()));
        tap(27, 1, 9);
    }

    /** The jad as the MIDlet reads it, with the upsell switched off. */
    @Implements(AndroidBridgeActivity.class)
    public static class NoUpsell extends org.robolectric.shadows.ShadowActivity {
        @Implementation
        @SuppressWarnings("unchecked")
        protected static Map<Object, Object> readManifest() {
            // Shadow.directlyOn runs the real readManifest, and only the map it returns is
            // changed, with the upsell entry set to "false".
            Map<Object, Object> map = Shadow.directlyOn(AndroidBridgeActivity.class, "readManifest");
            map.put("Glu-Upsell-Enabled", "false");
            return map;
        }
    }

    @Test
    public void quickMatchGoesThroughTheSaveChoiceTeamSettingsAndLineupToTheMatch() throws Exception {
        startToMenu();
        // The flag is set after startToMenu, and row 2 then opens screen 6 instead of 9.
        Resources.quickMatchSaved = true;
        tap(27, 2, 6);
        assertEquals(0, GameView.gameMode);
        assertEquals("[44, 43]", Arrays.toString(itemIds()));
        step("key DPAD_DOWN");
        // The second item, id 43, leads to screen 17. Confirming there clears the save and opens
        // team choice on screen 9.
        key("MENU", 17);
        key("MENU", 9);
        assertFalse(Resources.quickMatchSaved);
        int first = menu().getCursor(9);
        // The team items sit in a row: the next one starts at or to the right of the end of the
        // current one's text.
        assertTrue("the teams side by side", menu().items[first + 1].posX >= menu().items[first].posX + menu().items[first].textWidth);
        key("DPAD_RIGHT", 9);
        assertEquals(1, GameView.firstChoice);
        // Tapping row 0 picks team 0 for firstChoice and team 1 for secondChoice, and opens the
        // settings.
        tap(27, 0, 13);
        assertEquals(0, GameView.firstChoice);
        assertEquals(1, GameView.secondChoice);
        assertEquals(5, GameView.overs);
        // MENU on the overs row steps 5 up to 10, and LEFT steps back down to 5.
        key("MENU", 13);
        assertEquals(10, GameView.overs);
        key("DPAD_LEFT", 13);
        assertEquals(5, GameView.overs);
        boolean bonus = GameScreen.simpleBatting;
        tap(27, 1, 13);
        assertEquals(!bonus, GameScreen.simpleBatting);
        tap(27, 2, 16);
        // Key 5 (action 21) marks the cursor's slot, 0. Two DOWNs and another 5 then swap slots 0
        // and 2, giving 2, 1, 0, 3.
        key("5", 16);
        assertEquals(0, MenuScreen.pendingSlot);
        step("key DPAD_DOWN");
        key("DPAD_DOWN", 16);
        key("5", 16);
        assertEquals("[2, 1, 0, 3]", Arrays.toString(Arrays.copyOf(GameView.lineupOrder, 4)));
        // Zone 1 moves the cursor up from slot 2 to slot 1, and zone 21 marks it. Up to 0 and
        // another mark swap slots 0 and 1, giving 1, 2, 0, 3.
        tap(1, -1, 16);
        tap(21, -1, 16);
        assertEquals(1, MenuScreen.pendingSlot);
        tap(1, -1, 16);
        tap(21, -1, 16);
        assertEquals("[1, 2, 0, 3]", Arrays.toString(Arrays.copyOf(GameView.lineupOrder, 4)));
        key("BACK", 13);
        assertEquals(0, GameView.lineupOrder[0]);
        tap(27, 3);
        until("loading", () -> MenuScreen.currentScreen == 14 && app().loadingId == 1);
        until("match", () -> mode() == 2);
    }

    @Test
    public void seriesGoesThroughTheSeriesTypeToTheSameScreens() throws Exception {
        Resources.t20SeriesSaved = false;
        Resources.testSeriesSaved = false;
        startToMenu();
        // Row 0 (id 35) opens screen 15, the series type, with gameMode 1.
        key("MENU", 15);
        assertEquals(1, GameView.gameMode);
        assertEquals("[57, 58, 59]", Arrays.toString(itemIds()));
        // Row 2 gives matchMode 2 with 2 matches. Row 0, reached by two UPs after BACK, gives
        // matchMode 0 with 5 matches.
        tap(27, 2, 9);
        assertEquals(2, GameView.matchMode);
        assertEquals(2, GameView.seriesTable.matchCount);
        key("BACK", 15);
        step("key DPAD_UP");
        key("DPAD_UP", 15);
        key("MENU", 9);
        assertEquals(0, GameView.matchMode);
        assertEquals(5, GameView.seriesTable.matchCount);
        // Here the overs start at 30, and MENU raises them by 10.
        key("MENU", 13);
        assertEquals(30, GameView.overs);
        key("MENU", 13);
        assertEquals(40, GameView.overs);
        // Three DOWNs reach row 3, which starts the match, just as tapping row 3 does in the quick
        // match.
        step("key DPAD_DOWN;key DPAD_DOWN");
        key("DPAD_DOWN", 13);
        step("key MENU");
        until("loading", () -> MenuScreen.currentScreen == 14 && app().loadingId == 1);
        until("match", () -> mode() == 2);
    }

    @Test
    public void scenarioListShowsLockedRowsAndBonusRowAndStartsTheChosenOne() throws Exception {
        startToMenu();
        // Stages 0 to 2 are open, so rows 3 and 4 are locked.
        Options2.lastUnlockedStage = 2;
        tap(27, 3, 10);
        assertEquals(2, GameView.gameMode);
        assertTrue(Options2.battingRowFocused);
        assertEquals("locked rows take no touch", "[1, 1, 1, 0, 0]", Arrays.toString(rowZones(5)));
        boolean bonus = GameScreen.simpleBatting;
        // The batting row has the focus at first, so LEFT flips simpleBatting, and zone 22 flips
        // it back.
        key("DPAD_LEFT", 10);
        assertEquals(!bonus, GameScreen.simpleBatting);
        tap(22, -1, 10);
        assertEquals(bonus, GameScreen.simpleBatting);
        // MENU moves the focus from the batting row to the scenario list.
        key("MENU", 10);
        assertFalse(Options2.battingRowFocused);
        step("key DPAD_DOWN");
        key("DPAD_DOWN", 10);
        assertEquals(2, menu().getCursor(10));
        // From row 2, the last open row, DOWN puts the cursor back on row 0.
        key("DPAD_DOWN", 10);
        assertEquals("the cursor stops at the last unlocked row", 0, menu().getCursor(10));
        tap(27, 1);
        until("loading", () -> MenuScreen.currentScreen == 14);
        assertEquals(1, Options2.stage);
        until("match", () -> mode() == 2);
    }
}
