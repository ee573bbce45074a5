package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The game's canvas: owns the frame-loop thread. Each frame delivers the queued events and keys,
 * runs updateFrame(), renders into a back buffer with one persistent Graphics and posts the back
 * buffer to the surface while the canvas is shown.
 */
public abstract class GameCanvas implements GameEngine, Runnable {
    /** The canvas whose loop getGameThread() runs. */
    public static GameCanvas activeInstance;
    /**
     * Created by the constructor and started at most once by startLoading(), because a Thread can
     * be started only once.
     */
    private static Thread gameThread;

    /**
     * Target frame length in milliseconds while shown. A frame that takes 12 ms is followed by an
     * 18 ms sleep.
     */
    private static final int FRAME_PERIOD = 30;
    // Kinds of queued items: {kind, value}.
    private static final int EVENT = 0;
    private static final int KEY_PRESSED = 1;
    private static final int KEY_RELEASED = 2;

    private final MidletBase midlet;
    // Events and keys for the game thread; also the lock the loop sleeps on.
    private final ArrayList<int[]> queue = new ArrayList<int[]>();
    /**
     * Nothing here sets this back to false. Once stopped, posts are dropped and startLoading() no
     * longer starts the thread.
     */
    private volatile boolean stopped;
    private volatile boolean shown;
    /**
     * Set by refresh() under the queue lock and cleared after the next sleep check. A request made
     * during a frame therefore skips the following sleep instead of being lost.
     */
    private volatile boolean frameRequested;
    private volatile int displayWidth;
    private volatile int displayHeight;
    private volatile int screenMode;
    private volatile boolean waiting;
    private volatile int waitTime;
    private volatile boolean refreshEnabled;
    private volatile int refreshInterval;
    private volatile boolean inputEnabled = true;
    private android.graphics.Bitmap backBuffer;
    private Graphics backGraphics;

    protected GameCanvas(MidletBase midlet) {
        this.midlet = midlet;
        // The most recently constructed canvas becomes the active one.
        activeInstance = this;
        // Made now so that the activity can join it even if it never starts.
        gameThread = new Thread(this, "game");
    }

    public static Thread getGameThread() {
        return gameThread;
    }

    public static void setGameThread(Thread thread) {
        gameThread = thread;
    }

    public abstract void updateFrame();

    public abstract void render(Graphics g);

    /** Called when the game is sent to the background. */
    public abstract void pauseGame();

    /** Event 0 starts the frame loop; the subclass handles the events first. */
    public void handleEvent(int option) {
        if (option == 0) {
            startLoading();
        }
    }

    /** Delivers handleEvent(state) on the game thread: 1 pause, 2 resume. */
    public void changeState(int state) {
        post(EVENT, state);
    }

    /** Ends a wait and draws the next frame at once. */
    public void resumeGame() {
        waiting = false;
        refresh();
    }

    /** Draws the next frame at once. */
    public void refresh() {
        synchronized (queue) {
            frameRequested = true;
            queue.notifyAll();
        }
    }

    /** Ends the frame loop and the activity. Runs on the game thread. */
    public void exit(int code) {
        stop();
        midlet.notifyDestroyed();
    }

    /** Ends the frame loop after the frame it is in. */
    void stop() {
        stopped = true;
        refresh();
    }

    /** Starts the frame loop that draws the loading screen while the game loads. */
    public void startLoading() {
        Thread thread = gameThread;

        // Only a NEW thread is started. Every showNotify() posts event 0, and calling start() a
        // second time would throw IllegalThreadStateException.
        if (!stopped && thread != null && thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    /** 2 (Configuration.ORIENTATION_LANDSCAPE): the canvas is the display turned landscape. */
    public void setScreenMode(int mode) {
        screenMode = mode;
    }

    public int getCanvasWidth() {
        // Landscape takes the longer display side as the width whatever the display's own
        // orientation. A 480x800 display gives an 800x480 canvas.
        if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.max(displayWidth, displayHeight);
        }

        return displayWidth;
    }

    public int getCanvasHeight() {
        if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.min(displayWidth, displayHeight);
        }

        return displayHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    /** With true, the loop sleeps the wait time once after the current frame. */
    public void setWaiting(boolean wait) {
        waiting = wait;
    }

    public void setWaitTime(int ms) {
        waitTime = ms;
    }

    /** While hidden, frames still run every refresh interval when refresh is enabled. */
    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setRefreshInterval(int ms) {
        refreshInterval = ms;
    }

    /** Keys and touches are dropped while input is disabled. */
    public void setInputEnabled(boolean enable) {
        inputEnabled = enable;
    }

    /** Integer.parseInt, or defaultValue when s is no number. */
    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Writes the canvas settings that restoreState reads back. */
    public void saveState(OutputStream out) {
        DataOutputStream data = new DataOutputStream(out);

        try {
            // The field order and types must match restoreState: five ints and two booleans, 22
            // bytes in all.
            data.writeInt(screenMode);
            data.writeInt(displayWidth);
            data.writeInt(displayHeight);
            data.writeBoolean(refreshEnabled);
            data.writeInt(refreshInterval);
            data.writeInt(waitTime);
            data.writeBoolean(inputEnabled);
            data.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void restoreState(InputStream in) {
        DataInputStream data = new DataInputStream(in);

        try {
            // Same order as saveState. On a short stream, the fields read before EOFException keep
            // their new values and the rest keep their old ones.
            screenMode = data.readInt();
            displayWidth = data.readInt();
            displayHeight = data.readInt();
            refreshEnabled = data.readBoolean();
            refreshInterval = data.readInt();
            waitTime = data.readInt();
            inputEnabled = data.readBoolean();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** On each hidden-to-shown change: handleEvent(0). */
    public void showNotify() {
        // Repeated calls without a hideNotify() in between do nothing, so event 0 is sent once per
        // change to shown.
        if (shown) {
            return;
        }

        shown = true;

        // The view size is used only while no size is known. sizeChanged() overrides it later.
        if (displayWidth <= 0 || displayHeight <= 0) {
            View view = Platform.getView();
            displayWidth = view.getWidth();
            displayHeight = view.getHeight();
        }

        // Before the loop runs, this event is handled at once on the calling thread, and
        // handleEvent(0) starts the loop. Later it waits in the queue for the next frame.
        post(EVENT, 0);
        refresh();
    }

    /** Stops posting frames to the surface. */
    public void hideNotify() {
        shown = false;
    }

    public void sizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void keyPressed(int rawKey) {
        post(KEY_PRESSED, toAction(rawKey));
    }

    public void keyReleased(int rawKey) {
        post(KEY_RELEASED, toAction(rawKey));
    }

    public void pointerPressed(int x, int y) {
        addPointer(1, x, y);
    }

    public void pointerDragged(int x, int y) {
        addPointer(2, x, y);
    }

    public void pointerReleased(int x, int y) {
        addPointer(3, x, y);
    }

    private void addPointer(int type, int x, int y) {
        if (inputEnabled) {
            PointerInput.add(type, 0, x, y);
        }
    }

    /**
     * MIDP raw key to the game's action code: arrows 1 up, 6 down, 2 left, 5 right; 8 fire;
     * 27 left soft, 29 right soft; '0'..'9' 16..25; '*' 9, '#' 10 (GAME_A, GAME_B); 0 none.
     */
    private static int toAction(int rawKey) {
        switch (rawKey) {
            case -1:
                return 1;
            case -2:
                return 6;
            case -3:
                return 2;
            case -4:
                return 5;
            case -5:
                return 8;
            case -6:
                return 27;
            case -7:
                return 29;
            case '*':
                return 9;
            case '#':
                return 10;
            default:
                break;
        }

        if (rawKey >= '0' && rawKey <= '9') {
            // Digits map in order. For example, '7' gives 16 + 7 = 23.
            return 16 + rawKey - '0';
        }

        return 0;
    }

    /**
     * Queues an event or a key for the game thread. Before the loop runs, an event is handled at
     * once; it is event 0 that starts the loop.
     */
    private void post(int kind, int value) {
        // Keys with no action (0) are dropped. Events are posted even with value 0.
        if (kind != EVENT && value == 0) {
            return;
        }

        Thread thread = gameThread;

        // Both before the thread starts and after it has ended, events run directly on the
        // caller's thread.
        if (kind == EVENT && (thread == null || !thread.isAlive())) {
            handleEvent(value);
            return;
        }

        synchronized (queue) {
            // After stop() nothing more is queued.
            if (!stopped) {
                queue.add(new int[] {kind, value});
            }
        }
    }

    private void deliverQueued() {
        int[][] items;

        synchronized (queue) {
            // Copy and clear under the lock, then handle outside it. Items posted by a handler go
            // to the next frame and do not disturb this pass.
            items = queue.toArray(new int[queue.size()][]);
            queue.clear();
        }

        for (int i = 0; i < items.length; i++) {
            if (items[i][0] == EVENT) {
                handleEvent(items[i][1]);
            } else {
                deliverKey(items[i][0] == KEY_PRESSED, items[i][1]);
            }
        }
    }

    /** Hands a key to the active scene; like touches, only while the game runs. */
    private void deliverKey(boolean pressed, int action) {
        GameScreen2 screen = GameScreen2.getInstance();

        if (!inputEnabled || !screen.running || screen.sceneManager == null) {
            return;
        }

        if (pressed) {
            screen.sceneManager.keyPressed(action);
        } else {
            screen.sceneManager.keyReleased(action);
        }
    }

    /** The frame loop. */
    public void run() {
        while (!stopped) {
            long frameStart = System.currentTimeMillis();

            // A RuntimeException is logged and the loop goes on with the next frame. Errors are
            // not caught and end the thread.
            try {
                deliverQueued();
                updateFrame();

                // Frames are updated and rendered even while hidden; only posting to the surface
                // needs the canvas to be shown.
                if (prepareBackBuffer()) {
                    render(backGraphics);

                    if (shown) {
                        present();
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            sleep(frameStart);
        }
    }

    /** (Re)makes the back buffer at the canvas size; false while the size is unknown. */
    private boolean prepareBackBuffer() {
        int width = getCanvasWidth();
        int height = getCanvasHeight();

        if (width <= 0 || height <= 0) {
            return false;
        }

        // A size change, including a screen mode switch, makes a new buffer. backGraphics is
        // rebuilt with it, so it always draws into the current buffer.
        if (backBuffer == null || backBuffer.getWidth() != width || backBuffer.getHeight() != height) {
            backBuffer = android.graphics.Bitmap.createBitmap(width, height,
                    Platform.getPixelFormat() == PixelFormat.RGB_565
                            ? android.graphics.Bitmap.Config.RGB_565
                            : android.graphics.Bitmap.Config.ARGB_8888);
            backGraphics = new Graphics(new Canvas(backBuffer));
        }

        return true;
    }

    /** Copies the back buffer to the surface; the surface cannot go away meanwhile. */
    private void present() {
        // The lock is held from lockCanvas to unlockCanvasAndPost.
        synchronized (Platform.surfaceLock) {
            SurfaceHolder holder = Platform.getSurfaceHolder();

            if (holder != null) {
                Canvas canvas = holder.lockCanvas();

                if (canvas != null) {
                    canvas.drawBitmap(backBuffer, 0, 0, null);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Sleeps until the next frame: the wait time once when waiting, the rest of the frame period
     * while shown, the refresh interval while hidden (or until woken when refresh is off).
     * refresh() ends the sleep early.
     */
    private void sleep(long frameStart) {
        // A delay of 0 makes wait(0) block until notified, which is what happens while hidden with
        // refresh off.
        long delay = 0;

        if (waiting && waitTime > 0) {
            delay = waitTime;
        } else if (shown) {
            // At least 1 ms, because wait(0) would wait without limit. A 40 ms frame still sleeps
            // 1 ms.
            delay = Math.max(1, FRAME_PERIOD - (System.currentTimeMillis() - frameStart));
        } else if (refreshEnabled && refreshInterval > 0) {
            delay = refreshInterval;
        }

        // Waiting lasts for one sleep only.
        waiting = false;

        synchronized (queue) {
            // The check is made under the same lock as refresh(), so a request made just before
            // the wait is not missed.
            if (!stopped && !frameRequested) {
                try {
                    queue.wait(delay);
                } catch (InterruptedException e) {
                }
            }

            // Also cleared after a timeout, so old requests do not carry over.
            frameRequested = false;
        }
    }
}
