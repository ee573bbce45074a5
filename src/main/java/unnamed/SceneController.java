package unnamed;

/**
 * Holds the scenes in numbered slots (0 splash, 1 menu, 2 game), runs the active one each frame
 * and hands it the touch regions and keys. Loader threads register and switch scenes while the
 * frame thread runs, so the entry points are synchronized.
 */
public class SceneController {
    private Scene[] scenes;
    /**
     * Volatile because getActiveSlot reads it without taking the lock.
     */
    private volatile int active = -1;
    private GameView view;

    public SceneController() {
    }

    /**
     * Must run before setScene or activateScene, which index the scenes array.
     */
    public synchronized void attach(int slotCount, GameView view) {
        this.scenes = new Scene[slotCount];
        this.view = view;
    }

    GameView getView() {
        return view;
    }

    /** Registers a scene; a scene it replaces is destroyed. A config gives the frame period. */
    public synchronized void setScene(int slot, Scene scene, SceneConfig config) {
        // Registering the same scene again does not destroy it.
        if (scenes[slot] != null && scenes[slot] != scene) {
            scenes[slot].destroy();
        }
        scenes[slot] = scene;
        // A null config keeps the current frame delay.
        if (config != null) {
            ModeFlags.frameDelay = config.frameInterval;
        }
    }

    /** Leaves the active scene and enters the one in slot; full means a full unload and load. */
    public synchronized void activateScene(int slot, boolean full) {
        // No scene has been active before the first activation, so that first one only enters.
        if (active != -1) {
            scenes[active].onLeave(!full);
        }
        active = slot;
        // The slot must hold a scene. An empty slot throws NullPointerException, and active
        // already points at it.
        scenes[slot].onEnter(!full);
    }

    private Scene current() {
        return active == -1 ? null : scenes[active];
    }

    /** One frame: the active scene draws, then the screen canvas goes to the frame graphics. */
    public synchronized void update() {
        Scene scene = current();
        if (scene != null) {
            scene.update();
            // Both hooks run before the copy below, so the frame graphics get this frame's
            // drawing.
            scene.onTimerEnd();
        }
        if (GameView.frameGraphics != null) {
            GameView.frameGraphics.getCanvas().drawBitmap(GameView.screenCanvas.getBitmap(), 0, 0, null);
        }
    }

    public synchronized void suspend() {
        Scene scene = current();
        if (scene != null) {
            scene.onLeave(true);
        }
    }

    public synchronized void resume() {
        Scene scene = current();
        if (scene != null) {
            scene.onEnter(true);
        }
    }

    public synchronized int getRegionAt(int x, int y) {
        Scene scene = current();
        if (scene == null) {
            return -1;
        }
        int slot = scene.regionAt(x, y);
        // Turns the region slot into its code; getRegionValue returns the slot itself.
        return slot == -1 ? -1 : scene.regionCode(slot);
    }

    public synchronized int getRegionValue(int x, int y) {
        Scene scene = current();
        return scene == null ? -1 : scene.regionAt(x, y);
    }

    public synchronized void pointerPressed(int code, int value) {
        Scene scene = current();
        if (scene != null) {
            scene.onPress(code, value);
        }
    }

    public synchronized void pointerReleased(int code, int value) {
        Scene scene = current();
        if (scene != null) {
            scene.onRelease(code, value);
        }
    }

    /** A key press as a game action code; the value is the row under the list cursor. */
    public synchronized void keyPressed(int action) {
        Scene scene = current();
        if (scene != null) {
            scene.onPress(action, cursorOf(scene));
        }
    }

    public synchronized void keyReleased(int action) {
        Scene scene = current();
        if (scene != null) {
            scene.onRelease(action, cursorOf(scene));
        }
    }

    /**
     * A touch on a list row passes the row as the value (in the menu, the row of the visible
     * window). A key stands for the row the cursor is on, so the scene acts on that row as it would
     * on a touch.
     */
    private static int cursorOf(Scene scene) {
        if (scene instanceof MenuScreen && MenuScreen.currentScreen != -1) {
            OptionMenu menu = ((MenuScreen) scene).menu;
            // A first visible index of -1 counts as row 0. Example: cursor 7 with row 5 first
            // visible gives value 2.
            int firstVisible = menu.visibleIndexes[0] == -1 ? 0 : menu.visibleIndexes[0];
            return menu.getCursor(MenuScreen.currentScreen) - firstVisible;
        }
        if (scene instanceof GameScreen && GameScreen.selectedIndex != -1) {
            return GameScreen.menu.getCursor(GameScreen.selectedIndex);
        }
        return 0;
    }

    /** The active slot: 1 while the menu runs, 2 in the game. */
    public int getActiveSlot() {
        return active;
    }
}
