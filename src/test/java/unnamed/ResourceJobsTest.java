package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.brivelin.ashes.Host;
import com.brivelin.ashes.ShadowFrameSurfaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The app's resource jobs through AshesActivity: what each screen draws, sound, stored settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class ResourceJobsTest {
    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            host.destroy();
        }
    }

    @Test
    public void screensFromSplashToMatchDrawTheirImages() throws Exception {
        host = new Host().start();
        until(() -> mode() == 0 && SplashScreen.state == 2 && shows(GameView.ballIcon));
        toMainMenu(true);
        until(() -> shows(OptionMenu.topBarImage) && shows(OptionMenu.itemImage)
                && shows(OptionMenu.selectedItemImage) && shows(OptionMenu.frameImage));
        // Quick match, team pick, match setup, start.
        host.run("key DPAD_DOWN;key DPAD_DOWN");
        until(() -> GameView.cursorValue == 2);
        host.run("key DPAD_CENTER");
        until(() -> MenuScreen.currentScreen == 9 && shows(GameView.activeButtonA));
        host.run("key DPAD_CENTER");
        until(() -> MenuScreen.currentScreen == 13);
        host.run("key DPAD_DOWN;key DPAD_DOWN;key DPAD_DOWN");
        until(() -> GameView.cursorValue == 3);
        host.run("key DPAD_CENTER");
        until(() -> mode() == 2 && shows(OptionMenu.highlightImage));
        for (int i = 0; i < 20; i++) {
            System.out.println("I2 state " + GameScreen.state + " menu " + GameScreen.selectedIndex);
            host.run("key DPAD_CENTER;wait 1500");
        }
    }

    /** From the sound prompt (yes or no) through the title to the main menu. */
    private void toMainMenu(boolean sound) throws Exception {
        until(() -> mode() == 0 && SplashScreen.state == 2);
        host.run(sound ? "key MENU" : "key BACK");
        until(() -> SplashScreen.state == 3 && GameScreen2.getInstance().running
                && GameScreen2.getInstance().sceneManager.getRegionAt(240, 160) == 21);
        host.run("key DPAD_CENTER");
        until(() -> mode() == 1 && MenuScreen.currentScreen == 0);
        host.waitFor(1000);
    }

    /** The frame holds at least 40 pixels of the image's fill colour (read near its top middle). */
    private boolean shows(unnamed.Bitmap image) {
        android.graphics.Bitmap source = image.getImage();
        int colour = source.getPixel(source.getWidth() / 2, Math.min(3, source.getHeight() / 2));
        Bitmap frame = host.frame();
        int count = 0;
        for (int y = 0; y < frame.getHeight(); y += 2) {
            for (int x = 0; x < frame.getWidth(); x += 2) {
                count += frame.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count >= 10;
    }

    private static int mode() {
        SceneController scenes = GameScreen2.getInstance() == null ? null : GameScreen2.getInstance().sceneManager;
        return scenes == null ? -1 : scenes.getMode();
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.waitFor(50);
        }
    }
}
