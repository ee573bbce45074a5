package unnamed;

import java.util.Arrays;

/**
 * One screen of the game, driven by SceneController. Each scene overrides a hook under its own
 * name; the names of one hook call each other in a chain, so the controller calls the first one.
 * The boolean of the enter and leave hooks is false for a full load or unload (scene switch) and
 * true for an app pause or resume only.
 */
public abstract class Scene {
    /** The next free touch-region slot. */
    protected int drawIndex;

    private Rect2[] regions = new Rect2[0];
    private int[] codes = new int[0];

    // Per frame
    protected void drawFrame() { tick(); }
    protected void tick() { update(); }
    public void update() { }

    /** Called after the frame hook on every frame. */
    protected void onTimerEnd() { }

    // Enter
    protected void enterState(boolean resumeOnly) { onPause(resumeOnly); }
    protected void onPause(boolean resumeOnly) { onActive(resumeOnly); }
    public void onActive(boolean resumeOnly) { }

    // Leave
    protected void releaseImages(boolean pauseOnly) { onResume(pauseOnly); }
    protected void onResume(boolean pauseOnly) { suspend(pauseOnly); }
    public void suspend(boolean pauseOnly) { }

    // Key or region pressed: code, then the slot or row it stands for
    protected void onKeyPressed(int code, int value) { onKeyAction(code, value); }
    protected void onKeyAction(int code, int value) { keyPressed(code, value); }
    protected void keyPressed(int code, int value) { }

    // Key or region released
    protected void onKeyReleased(int code, int value) { onKeyPress(code, value); }
    protected void onKeyPress(int code, int value) { handleKeyAction(code, value); }
    protected void handleKeyAction(int code, int value) { }

    public void destroy() { }

    /** The game view; usable while the scene is being built, before it is registered. */
    protected GameView getView() {
        return GameScreen2.getInstance().sceneManager.getView();
    }

    protected void switchScene(int slot, boolean full) {
        GameScreen2.getInstance().sceneManager.activateScene(slot, full);
    }

    /** Asks the canvas for a frame now. */
    protected void requestRedraw() {
        GameScreen2.getInstance().refresh();
    }

    /** Removes every touch region and starts the slot counter again at 0. */
    protected void clearRegions() {
        Arrays.fill(codes, -1);
        drawIndex = 0;
    }

    protected void clearButtons() { clearRegions(); }
    protected void drawSelectorBase() { clearRegions(); }

    /** Puts a region in the next free slot. */
    protected void addRegion(int x, int y, int w, int h, int code) {
        addButton(drawIndex, x, y, w, h, code);
        drawIndex++;
    }

    protected void addTouchZone(int x, int y, int w, int h, int code) { addRegion(x, y, w, h, code); }

    /** Puts a region in the given slot; the slot counter is left as it is. */
    protected void addButton(int slot, int x, int y, int w, int h, int code) {
        if (slot >= codes.length) {
            int oldLength = codes.length;
            codes = Arrays.copyOf(codes, slot + 8);
            regions = Arrays.copyOf(regions, slot + 8);
            Arrays.fill(codes, oldLength, codes.length, -1);
        }
        if (regions[slot] == null) {
            regions[slot] = new Rect2();
        }
        regions[slot].set(x, y, w, h);
        codes[slot] = code;
    }

    protected void setTouchZone(int slot, int x, int y, int w, int h, int code) { addButton(slot, x, y, w, h, code); }

    /** The slot of the region that holds the point, or -1. Later slots lie on top. */
    int regionAt(int x, int y) {
        for (int i = codes.length - 1; i >= 0; i--) {
            Rect2 r = regions[i];
            if (codes[i] != -1 && x >= r.x && x < r.x + r.width && y >= r.y && y < r.y + r.height) {
                return i;
            }
        }
        return -1;
    }

    int regionCode(int slot) {
        return codes[slot];
    }
}
