package unnamed;

/**
 * A dotted path of a delivery shown while the user bowls: points in screen pixels. While active
 * its dots appear one more each step; setLimit limits how many show (-1 all).
 */
public class ArcPath {
    int[] xs = new int[0];
    int[] ys = new int[0];
    boolean visible;
    boolean active;
    int shown;
    int limit = -1;
    int offsetX;
    int offsetY;
    float clock;

    /**
     * xs and ys must have the same length. Resetting shown makes the dots appear again from the
     * first.
     */
    void setPoints(int[] xs, int[] ys) {
        this.xs = xs;
        this.ys = ys;
        shown = 0;
        limit = -1;
        offsetX = offsetY = 0;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Shows at most count dots (-1: all of them), moved by dx, dy. */
    public void setLimit(int count, int dx, int dy) {
        limit = count;
        offsetX = dx;
        offsetY = dy;
    }

    void update(float dt) {
        if (active) {
            clock += dt;
            // One dot every 0.04 s (25 a second); a long dt adds several dots, and it stops at the
            // last point.
            while (clock >= 0.04F && shown < xs.length) {
                clock -= 0.04F;
                ++shown;
            }
        }
    }

    void draw(int color) {
        if (!visible) {
            return;
        }
        // A limit of -1 shows every dot revealed so far.
        int count = limit < 0 ? shown : Math.min(shown, limit);
        for (int i = 0; i < count; ++i) {
            // Each dot is a 2x2 square with its top-left corner one pixel up and left of the
            // point.
            GameView.screenCanvas.fillRect(xs[i] + offsetX - 1, ys[i] + offsetY - 1, 2, 2, color, true);
        }
    }
}
