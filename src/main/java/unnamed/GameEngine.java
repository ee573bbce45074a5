package unnamed;

/**
 * What the Android view drives through InputDispatcher: visibility, size, keys (MIDP raw codes)
 * and touch.
 */
public interface GameEngine {
    void showNotify();

    void hideNotify();

    /**
     * Display size in pixels before any landscape turn; GameCanvas derives the canvas size from
     * it.
     */
    void sizeChanged(int width, int height);

    void keyPressed(int rawKey);

    void keyReleased(int rawKey);

    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);
}
