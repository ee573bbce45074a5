package unnamed;

import static org.junit.Assert.fail;

import com.brivelin.ashes.AshesActivity;
import com.brivelin.ashes.Host;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests that run the app share: the host (ended after each test), waits for a condition,
 * the scenes, the way through the sound prompt and the title to a menu screen, touch zones, pixels.
 */
public abstract class InApp {
    public Host host;

    /** Each test is a new process: settings and saved matches are read afresh from its own files. */
    @Before
    public void newProcess() {
        Resources.instance = null;
    }

    @After
    public void endApp() {
        // Null when a test fails before starting a host.
        if (host != null) {
            host.destroy();
        }
    }

    public static GameScreen2 app() {
        return GameScreen2.getInstance();
    }

    /** The active scene slot (0 splash, 1 menus, 2 game), -1 before the scenes exist. */
    public static int mode() {
        // -1 also covers the time before GameScreen2 exists.
        return app() == null || app().sceneManager == null ? -1 : app().sceneManager.getActiveSlot();
    }

    public static Scene scene(int slot) {
        try {
            // Reads SceneController's private field "scenes" by name, so renaming that field
            // breaks every test that uses this.
            Field f = SceneController.class.getDeclaredField("scenes");
            f.setAccessible(true);
            return ((Scene[]) f.get(app().sceneManager))[slot];
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets real time pass until done holds; fails after a minute or when the app has ended. */
    public void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            // Stopping once the app has ended avoids waiting out the full minute; the message
            // dumps the state for the failure report.
            if (System.currentTimeMillis() > end || host.destroyed) {
                fail("timed out waiting for " + what + ": splash " + SplashScreen.state + ", scene " + mode()
                        + ", screen " + MenuScreen.currentScreen + ", cursor " + GameView.cursorValue
                        + ", game state " + GameScreen.state + ", menu " + GameScreen.selectedIndex);
            }
            // Each check is 30 ms apart in both real time and the looper's clock, so posted work
            // runs between checks.
            host.waitFor(30);
        }
    }

    public void until(BooleanSupplier done) {
        until("a condition", done);
    }

    /** The title is up and takes input: its touch region is set a frame after it shows. */
    public static boolean onTitle() {
        // Region code 21 at the screen centre is the title's touch region, present only once it
        // takes input.
        return SplashScreen.state == 3 && app().running && app().sceneManager.getRegionAt(240, 160) == 21;
    }

    /** Starts the app and goes to the main menu with sound on. */
    public void startToMenu() throws Exception {
        host = new Host().start();
        toMainMenu("key MENU", "key DPAD_CENTER");
    }

    /** Answers the sound prompt (key MENU yes, key BACK no), opens the title with a step, then the main menu. */
    public void toMainMenu(String answer, String open) throws Exception {
        until("sound prompt", () -> mode() == 0 && SplashScreen.state == 2 && app().running);
        host.run(answer);
        until("title", InApp::onTitle);
        host.run(open);
        onScreen(0);
    }

    /**
     * Waits for menu screen s, settled (its slide-in over) and taking input. Read between frames:
     * a scene is made active before it sets its screen and starts the slide-in.
     */
    public void onScreen(int s) {
        until("menu screen " + s, () -> {
            synchronized (app().sceneManager) {
                return mode() == 1 && MenuScreen.currentScreen == s && app().running
                        && !app().paused && !((MenuScreen) scene(1)).menu.isScrolling;
            }
        });
        // A further 150 ms after the screen has settled, before the caller sends input.
        host.waitFor(150);
    }

    /** A point of the touch zone with this code (and slot, unless -1), searched from the bottom up. */
    public static int[] zone(int code, int slot) {
        SceneController sc = app().sceneManager;
        // Searches bottom-up in 3-pixel steps, so the first hit is the lowest point found; a zone
        // narrower than 3 pixels can be missed, and rows 0 to 2 are never checked.
        for (int y = 318; y > 0; y -= 3) {
            for (int x = 2; x < 480; x += 3) {
                // A slot of -1 matches any region value.
                if (sc.getRegionAt(x, y) == code && (slot < 0 || sc.getRegionValue(x, y) == slot)) {
                    return new int[] {x, y};
                }
            }
        }
        throw new AssertionError("no touch zone " + code + "/" + slot + " (screen " + MenuScreen.currentScreen
                + ", game state " + GameScreen.state + ", menu " + GameScreen.selectedIndex + ")");
    }

    public int[] pixels(int x, int y, int w, int h) {
        // Row-major, w pixels per row: p[r * w + c] is the pixel at (x + c, y + r).
        int[] p = new int[w * h];
        host.frame().getPixels(p, 0, w, x, y, w, h);
        return p;
    }

    public static int colours(int[] p) {
        // The number of distinct colours; 1 means a flat area.
        return (int) Arrays.stream(p).distinct().count();
    }

    /** For the game's classes used without the app: an activity over the app's resources and files, a 480x320 screen. */
    public static void offline() {
        // An activity Android never starts; only its resources and files directory are redirected
        // to the test application.
        Platform.setActivity(new AshesActivity() {
            @Override
            public android.content.res.Resources getResources() {
                return RuntimeEnvironment.getApplication().getResources();
            }

            @Override
            public java.io.File getFilesDir() {
                return RuntimeEnvironment.getApplication().getFilesDir();
            }
        });
        // The same 480x320 size as FrameHolder.
        GameView.screenWidth = 480;
        GameView.screenHeight = 320;
        GameView.menuState = new MenuState();
    }
}
