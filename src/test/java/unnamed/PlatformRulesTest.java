/*
 * Checks the platform layer apart from the app. It covers KeyMapper's table from Android key codes
 * to MIDP raw codes and how a GameScreen2 forwards raw keys to its SceneController as action
 * codes. It also covers how InputDispatcher show and hide calls reach a GameCanvas as events, and
 * when frames reach the surface. Each test builds its own canvas, scene or holder. The surface
 * holder is static platform state, so tearDown resets it after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brivelin.ashes.FrameHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The rules the start, lifecycle and input jobs rest on: key translation and event order. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRulesTest {
    @After
    public void tearDown() {
        // Clearing the static holder keeps a CountingHolder from one test out of the tests that
        // follow.
        Platform.setSurfaceHolder(null);
    }

    @Test
    public void keyMapperGivesMidpRawCodes() {
        // Each pair is an Android key code and its expected raw code. Arrows map to -1 to -4,
        // centre to -5, the soft keys to -6 and -7, digits, star and pound to their characters,
        // and any other key to 0.
        int[][] table = {
            {KeyEvent.KEYCODE_DPAD_UP, -1}, {KeyEvent.KEYCODE_DPAD_DOWN, -2},
            {KeyEvent.KEYCODE_DPAD_LEFT, -3}, {KeyEvent.KEYCODE_DPAD_RIGHT, -4},
            {KeyEvent.KEYCODE_DPAD_CENTER, -5}, {KeyEvent.KEYCODE_MENU, -6}, {KeyEvent.KEYCODE_BACK, -7},
            {KeyEvent.KEYCODE_0, '0'}, {KeyEvent.KEYCODE_5, '5'}, {KeyEvent.KEYCODE_9, '9'},
            {KeyEvent.KEYCODE_STAR, '*'}, {KeyEvent.KEYCODE_POUND, '#'},
            {KeyEvent.KEYCODE_VOLUME_UP, 0}, {KeyEvent.KEYCODE_VOLUME_DOWN, 0}, {KeyEvent.KEYCODE_A, 0},
        };
        for (int[] row : table) {
            assertEquals(KeyEvent.keyCodeToString(row[0]), row[1],
                    KeyMapper.toRawKey(row[0], new KeyEvent(KeyEvent.ACTION_DOWN, row[0])));
        }
    }

    @Test
    public void rawKeysReachTheSceneAsActionCodesOnlyWhileRunning() {
        // Each raw key is pressed and then released, so actions arrive in pairs: up gives 1, down
        // 6, left 2, right 5, centre 8, menu 27, back 29, '0' 16, '5' 21, '9' 25, '*' 9 and '#'
        // 10. Raw 0 gives nothing.
        List<Integer> got = deliver(true, -1, -2, -3, -4, -5, -6, -7, '0', '5', '9', '*', '#', 0);
        assertEquals(Arrays.asList(1, -1, 6, -6, 2, -2, 5, -5, 8, -8, 27, -27, 29, -29,
                16, -16, 21, -21, 25, -25, 9, -9, 10, -10), got);
        // A canvas that is not running passes on no key, even though run() is still called.
        assertEquals(Collections.emptyList(), deliver(false, -5, '5'));
    }

    /** Presses and releases each raw key, runs one frame; the actions the scene got (releases negative). */
    private static List<Integer> deliver(boolean running, int... raws) {
        GameScreen2 canvas = new GameScreen2(null) {
            @Override
            public void updateFrame() {
                // Stopping inside the first update makes run() return after one frame instead of
                // looping.
                stop();
            }

            @Override
            public void render(Graphics g) {
            }
        };
        final List<Integer> got = new ArrayList<Integer>();
        canvas.sceneManager = new SceneController() {
            @Override
            public void keyPressed(int action) {
                got.add(action);
            }

            @Override
            public void keyReleased(int action) {
                got.add(-action);
            }
        };
        canvas.running = running;
        for (int raw : raws) {
            canvas.keyPressed(raw);
            canvas.keyReleased(raw);
        }
        canvas.run();
        return got;
    }

    @Test
    public void eventZeroOnlyWhenShownOneOnPauseTwoOnResumeNothingPostedWhileHidden() throws Exception {
        CountingHolder holder = new CountingHolder();
        Platform.setSurfaceHolder(holder);
        Probe probe = new Probe();
        probe.sizeChanged(480, 320);

        InputDispatcher.show(probe);
        // Showing twice must still produce a single event 0.
        InputDispatcher.show(probe);
        until(() -> holder.count > 2);
        probe.changeState(1);
        InputDispatcher.hide(probe);
        until(() -> probe.events.contains("1 game"));
        int renders = probe.renders;
        // Frames keep rendering while hidden. The post count is read before and after three more
        // renders and must not change, so none of those frames reached the surface.
        until(() -> probe.renders > renders + 2);
        int posts = holder.count;
        int later = probe.renders;
        until(() -> probe.renders > later + 3);
        assertEquals("posted while hidden", posts, holder.count);

        probe.resumeGame();
        probe.changeState(2);
        InputDispatcher.show(probe);
        InputDispatcher.show(probe);
        until(() -> probe.events.size() >= 4 && holder.count > posts);
        // The first event 0 runs on the UI thread, while 1, 2 and the second 0 run on the game
        // thread. Each pair of show calls gives only one event 0.
        assertEquals(Arrays.asList("0 ui", "1 game", "2 game", "0 game"), probe.events);
        assertFalse("rendered before event 0", probe.renderedEarly);

        // The thread is fetched before stop so the test can join it and check that it ends within
        // 5 s.
        Thread thread = GameCanvas.getGameThread();
        probe.stop();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /** A canvas that records its events; frames run every 10 ms while hidden. */
    static class Probe extends GameCanvas {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile int renders;
        volatile boolean renderedEarly;

        Probe() {
            super(null);
            setRefreshEnabled(true);
            // A 10 ms refresh keeps frames coming while the canvas is hidden, and the hidden-post
            // check relies on that.
            setRefreshInterval(10);
        }

        @Override
        public void handleEvent(int option) {
            // Each event is tagged with the thread it ran on, which the ordered check in the test
            // compares against.
            events.add(option + (Thread.currentThread() == getGameThread() ? " game" : " ui"));
            super.handleEvent(option);
        }

        @Override
        public void updateFrame() {
        }

        @Override
        public void render(Graphics g) {
            // Set if any frame renders before the first event arrives.
            renderedEarly |= events.isEmpty();
            renders++;
        }

        @Override
        public void pauseGame() {
        }
    }

    static class CountingHolder extends FrameHolder {
        volatile int count;

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            count++;
            super.unlockCanvasAndPost(canvas);
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms and fails with "timed out" after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
