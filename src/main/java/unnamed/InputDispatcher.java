package unnamed;

/**
 * Routes the view's events to the engine. The view may call these before it has an engine or
 * after it was released, so a null engine is ignored.
 */
public class InputDispatcher {
    /**
     * Each call forwards once. An event that arrives while the engine is null is dropped, not kept
     * for later.
     */
    public static void show(GameEngine engine) {
        if (engine != null) {
            engine.showNotify();
        }
    }

    public static void hide(GameEngine engine) {
        if (engine != null) {
            engine.hideNotify();
        }
    }

    public static void sizeChanged(GameEngine engine, int width, int height) {
        if (engine != null) {
            engine.sizeChanged(width, height);
        }
    }

    /**
     * rawKey is passed on as given, 0 included; it is not filtered here.
     */
    public static void keyPressed(GameEngine engine, int rawKey) {
        if (engine != null) {
            engine.keyPressed(rawKey);
        }
    }

    public static void keyReleased(GameEngine engine, int rawKey) {
        if (engine != null) {
            engine.keyReleased(rawKey);
        }
    }

    /**
     * The coordinates reach the engine unchanged, as the view reports them.
     */
    public static void pointerPressed(GameEngine engine, int x, int y) {
        if (engine != null) {
            engine.pointerPressed(x, y);
        }
    }

    public static void pointerDragged(GameEngine engine, int x, int y) {
        if (engine != null) {
            engine.pointerDragged(x, y);
        }
    }

    public static void pointerReleased(GameEngine engine, int x, int y) {
        if (engine != null) {
            engine.pointerReleased(x, y);
        }
    }
}
