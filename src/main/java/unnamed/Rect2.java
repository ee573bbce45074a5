/*
 * A mutable integer rectangle made of a top-left x,y plus a width and height, where every setter
 * overwrites all four fields.
 */
package unnamed;

public class Rect2 {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect2() {
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void reset() {
        set(0, 0, 0, 0);
    }

    /**
     * Copies r's values, so later changes to r leave this rectangle as it is.
     */
    public void copyFrom(Rect2 r) {
        set(r.x, r.y, r.width, r.height);
    }
}
