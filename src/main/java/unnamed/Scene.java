package unnamed;

import java.util.Arrays;

/**
 * One screen of the game, driven by SceneController. The boolean of the enter and leave hooks is
 * false for a full load or unload (scene switch) and true for an app pause or resume only.
 */
public abstract class Scene {
    /** The next free touch-region slot. */
    protected int nextRegionSlot;

    /**
     * Parallel to codes and grown with it; a slot's Rect2 is kept and reused once created.
     */
    private Rect2[] regions = new Rect2[0];
    /**
     * A code of -1 marks an empty slot. regionAt skips such slots even when a Rect2 is present.
     */
    private int[] codes = new int[0];

    /** Called on every frame. */
    protected void update() { }

    /** Called after the frame hook on every frame. */
    protected void onTimerEnd() { }

    protected void onEnter(boolean resumeOnly) { }

    protected void onLeave(boolean pauseOnly) { }

    /** A key or region pressed: its code, then the slot or row it stands for. */
    protected void onPress(int code, int value) { }

    /** A key or region released. */
    protected void onRelease(int code, int value) { }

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
    protected void clearTouchRegions() {
        // Only the codes are reset. The Rect2 objects stay for reuse, and the array lengths do not
        // shrink.
        Arrays.fill(codes, -1);
        nextRegionSlot = 0;
    }

    /** Puts a region in the next free slot. */
    protected void addTouchRegion(int x, int y, int w, int h, int code) {
        setTouchRegion(nextRegionSlot, x, y, w, h, code);
        nextRegionSlot++;
    }

    /** Puts a region in the given slot; the slot counter is left as it is. */
    protected void setTouchRegion(int slot, int x, int y, int w, int h, int code) {
        if (slot >= codes.length) {
            int oldLength = codes.length;
            // Grows to 8 slots past the one asked for. For example, slot 0 on empty arrays gives
            // length 8.
            codes = Arrays.copyOf(codes, slot + 8);
            regions = Arrays.copyOf(regions, slot + 8);
            // New slots must read as empty, not as code 0.
            Arrays.fill(codes, oldLength, codes.length, -1);
        }
        if (regions[slot] == null) {
            regions[slot] = new Rect2();
        }
        regions[slot].set(x, y, w, h);
        codes[slot] = code;
    }

    /** The slot of the region that holds the point, or -1. Later slots lie on top. */
    int regionAt(int x, int y) {
        // Scans from the highest slot down, so the last region added wins where regions overlap.
        for (int i = codes.length - 1; i >= 0; i--) {
            Rect2 r = regions[i];
            // Right and bottom edges are exclusive: x runs from r.x to r.x + width - 1.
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
