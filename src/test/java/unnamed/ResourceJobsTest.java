package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brivelin.ashes.Host;
import com.brivelin.ashes.ShadowFrameSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The app's resource jobs through AshesActivity: what each screen draws, sound, stored settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class ResourceJobsTest extends InApp {
    @Test
    public void screensFromSplashToMatchEndDrawTheirImages() throws Exception {
        host = new Host().start();
        until(() -> mode() == 0 && SplashScreen.state == 2 && shows(GameView.ballIcon));
        toMainMenu("key MENU", "key DPAD_CENTER");
        until(() -> shows(OptionMenu.titleBarImage) && shows(OptionMenu.itemImage)
                && shows(OptionMenu.plainItemImage) && shows(OptionMenu.bannerImage));
        toMatch();
        until(() -> GameScreen.state >= 1 && shows(GameScreen.scoreBanner)
                && shows(GameScreen.upButtonIcon) && shows(GameView.ballIcon));
        // Both innings ended from the pause menu, then the cards at the end of the match.
        long end = System.currentTimeMillis() + 120000;
        while (!(GameScreen.game.match.hasFlag(4096) && GameScreen.selectedIndex == 2)) {
            assertTrue("the end of the match", System.currentTimeMillis() < end);
            // The pause menu is opened and item 37 chosen only in play, with no menu open and
            // state 1 to 6.
            if (GameScreen.selectedIndex == -1 && GameScreen.state >= 1 && GameScreen.state <= 6) {
                press("MENU", () -> GameScreen.selectedIndex != -1);
                pick(37);
            }
            // BACK is sent on menu 20 or state 10, MENU otherwise. The 1000 wait lets each screen
            // change before the next check.
            host.run((GameScreen.selectedIndex == 20 || GameScreen.state == 10 ? "key BACK" : "key MENU") + ";wait 1000");
        }
        until(() -> shows(OptionMenu.panel) && (shows(GameView.teamOneFlag) || shows(GameView.teamZeroFlag)));
    }

    @Test
    public void soundPromptMenuButtonMatchEventsAndInGameToggle() throws Exception {
        startToMenu();
        until(() -> Settings2.playingSlot == 0 && played(0));
        // The main menu's sound button: off stops the music, on plays it again.
        tapImage(59394);
        until(() -> !Settings2.soundEnabled && Settings2.playingSlot == -1);
        // Clearing the record makes the next played check see only a clip started after sound went
        // back on.
        pool().clearPlayed();
        tapImage(59393);
        until(() -> Settings2.soundEnabled && Settings2.playingSlot == 0 && played(0));
        toMatch();
        // Playing (batting or bowling, as the toss gives) until a ball ends in an event (a
        // boundary or a wicket) and its clip plays; between balls the soft keys go on.
        long end = System.currentTimeMillis() + 240000;
        // Either event clip, slot 1 or slot 2, ends the loop. It fails after four minutes.
        while (!played(1) && !played(2)) {
            assertTrue("an event clip played", System.currentTimeMillis() < end);
            boolean playing = GameScreen.selectedIndex == -1 && GameScreen.state >= 1 && GameScreen.state <= 6;
            // Key 5 plays on while in play. Off play, the same BACK or MENU rule as in the first
            // test pages on.
            host.run((playing ? "key 5" : GameScreen.selectedIndex == 20 || GameScreen.state == 10 ? "key BACK" : "key MENU") + ";wait 1000");
        }
        // The in-game settings: sound off stops, sound on plays the in-game loop.
        press("MENU", () -> GameScreen.selectedIndex != -1);
        pick(10);
        press("DPAD_CENTER", () -> GameScreen.selectedIndex == 6);
        pick(23);
        // Each DPAD_CENTER on item 23 flips sound: this one turns it off and the next turns it on.
        press("DPAD_CENTER", () -> !Settings2.soundEnabled && Settings2.playingSlot == -1);
        // As above: slot 3 must play anew after the second toggle.
        pool().clearPlayed();
        press("DPAD_CENTER", () -> Settings2.soundEnabled && Settings2.playingSlot == 3 && played(3));
    }

    @Test
    public void optionTogglesAreStoredWhenChangedAndOnDestroy() throws Exception {
        host = new Host().start();
        toMainMenu("key BACK", "key DPAD_CENTER");
        for (int row = 1; row <= 4; row++) {
            final int next = row;
            press("DPAD_DOWN", () -> GameView.cursorValue == next);
        }
        press("DPAD_CENTER", () -> MenuScreen.currentScreen == 5);
        final int a = GameView.displayModeLabel;
        final int b = GameView.specialModeLabel;
        // The test expects the label to become 51 minus its old value, so 20 would become 31. The
        // other toggle uses 111 in the same way.
        press("DPAD_CENTER", () -> GameView.displayModeLabel == 51 - a);
        press("DPAD_DOWN", () -> GameView.cursorValue == 1);
        press("DPAD_CENTER", () -> GameView.specialModeLabel == 111 - b);
        // Stored at once: settings read afresh from storage hold both new labels.
        Resources stored = new Resources();
        stored.loadSettings();
        // The statics are set back first, so the asserts below can only pass on values applied
        // from storage.
        GameView.displayModeLabel = a;
        GameView.specialModeLabel = b;
        stored.applySettings();
        assertEquals(51 - a, GameView.displayModeLabel);
        assertEquals(111 - b, GameView.specialModeLabel);
        // Stored on destroy: without the file, destroyApp writes it again; a new process reads it.
        File file = new File(host.activity.getFilesDir(), "settings.dat");
        // The toggles have already written the file. Deleting it shows that the file found after
        // destroy comes from destroyApp.
        assertTrue(file.delete());
        host.destroy();
        assertTrue("written on destroy", file.exists());
        // Dropping the instance and both labels makes the restarted app read the labels from the
        // file.
        Resources.instance = null;
        GameView.displayModeLabel = -1;
        GameView.specialModeLabel = 0;
        host.start();
        toMainMenu("key BACK", "key DPAD_CENTER");
        assertEquals(51 - a, GameView.displayModeLabel);
        assertEquals(111 - b, GameView.specialModeLabel);
    }

    /** Quick match: team pick, match setup, start, the toss and the intro panel, into play. */
    private void toMatch() throws Exception {
        // There are at most 8 steps. If item 18 never comes up, the next press fails on its
        // condition.
        for (int i = 0; i < 8 && mainItem() != 18; i++) {
            host.run("key DPAD_DOWN;wait 300");
        }
        press("DPAD_CENTER", () -> MenuScreen.currentScreen == 9);
        assertEquals("quick match", 0, GameView.gameMode);
        until(() -> shows(GameView.teamOneFlag));
        press("DPAD_CENTER", () -> MenuScreen.currentScreen == 13);
        for (int row = 1; row <= 3; row++) {
            final int next = row;
            press("DPAD_DOWN", () -> GameView.cursorValue == next);
        }
        press("DPAD_CENTER", () -> mode() == 2);
        // The toss, its outcome, the intro panel with the overs in digits, then play.
        until(() -> GameScreen.selectedIndex == 15 && shows(OptionMenu.rowHighlightImage) && shows(GameScreen.backdrop));
        press("DPAD_CENTER", () -> GameScreen.selectedIndex == 17);
        // More than 40 white pixels in that area means the overs digits are drawn, so the panel is
        // not dismissed before it is filled in.
        until(() -> oversDigits() > 40);
        press("DPAD_CENTER", () -> GameScreen.selectedIndex == -1);
    }

    /** The label of the main menu's item under the cursor. */
    private static int mainItem() {
        OptionMenu menu = ((MenuScreen) scene(1)).menu;
        return menu.items[menu.getCursor(0)].itemId;
    }

    /** Moves the in-game menu's cursor down to the item of this label. */
    private void pick(int label) throws Exception {
        // There are at most 8 steps, and the assert fails if the label never comes under the
        // cursor.
        for (int i = 0; i < 8 && item() != label; i++) {
            host.run("key DPAD_DOWN;wait 300");
        }
        assertEquals(label, item());
    }

    private static int item() {
        // The cursor is read from the in-game menu page that selectedIndex names.
        return GameScreen.menu.items[GameScreen.menu.getCursor(GameScreen.selectedIndex)].itemId;
    }

    private ShadowSoundPool pool() {
        return Shadow.extract(GameScreen2.getInstance().gameData.clipPlayer.pool);
    }

    private boolean played(int slot) {
        // Slot n is checked by the path of its cached clip: slot 3 is sound3.wav in the cache
        // directory.
        return pool().wasPathPlayed(new File(Platform.getContext().getCacheDir(), "sound" + slot + ".wav").getPath());
    }

    /** Taps the middle of the place where the image of this id shows (once it shows). */
    private void tapImage(int id) throws Exception {
        unnamed.Bitmap image = new unnamed.Bitmap();
        image.load(id, null);
        // Row 3 of the middle column gives a colour of the image to look for in the frame.
        int colour = image.getImage().getPixel(image.width / 2, 3);
        int[] at = new int[2];
        until(() -> find(colour, at));
        // The first pixel of the colour, found row by row, lies on the image's top edge, so half
        // its height lower is about its middle.
        host.tap(at[0], at[1] + image.height / 2);
    }

    private boolean find(int colour, int[] at) {
        Bitmap frame = host.frame();
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == colour) {
                    at[0] = x;
                    at[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** White pixels in the middle one of the intro panel's three slots, above its label. */
    private int oversDigits() {
        Bitmap frame = host.frame();
        int slot = 0xFFA63D01;
        for (int y = 0; y < frame.getHeight(); y++) {
            int runs = 0;
            for (int x = 1; x < frame.getWidth(); x++) {
                // A run of the slot colour starts where the pixel to its left differs. The second
                // start on a row is the middle slot's left edge, and the 80 by 40 area from there
                // is counted for white.
                if (frame.getPixel(x, y) == slot && frame.getPixel(x - 1, y) != slot && ++runs == 2) {
                    int white = 0;
                    for (int dy = 0; dy < 40; dy++) {
                        for (int dx = 0; dx < 80; dx++) {
                            white += frame.getPixel(x + dx, y + dy) == 0xFFFFFFFF ? 1 : 0;
                        }
                    }
                    return white;
                }
            }
        }
        return 0;
    }

    /** The frame shows the image's fill colour (read near its top middle) in some 40 pixels. */
    private boolean shows(unnamed.Bitmap image) {
        android.graphics.Bitmap source = image.getImage();
        if (source == null) {
            return false; // not loaded yet: the screen's images load just after it is set
        }
        // The colour is read at the image's middle column, on row 3, or at half its height when it
        // is shorter: a 4 pixel tall image is read at row 2.
        int colour = source.getPixel(source.getWidth() / 2, Math.min(3, source.getHeight() / 2));
        Bitmap frame = host.frame();
        int count = 0;
        // Only every second row and column is tested, so the 10 matches needed below stand for
        // about 40 frame pixels.
        for (int y = 0; y < frame.getHeight(); y += 2) {
            for (int x = 0; x < frame.getWidth(); x += 2) {
                count += frame.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count >= 10;
    }

    /** Presses the key until the condition holds (a key may be dropped while a screen slides in). */
    private void press(String key, BooleanSupplier condition) throws Exception {
        // A press is repeated only while the condition fails, at most 10 times. Each press is
        // followed by up to 1.5 seconds of polling every 50 ms.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            host.run("key " + key);
            long end = System.currentTimeMillis() + 1500;
            while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
                host.waitFor(50);
            }
        }
        until(condition);
    }
}
