/*
 * A mutable integer x,y pair that callers change in place instead of replacing.
 */
package unnamed;

public class Point2 {
    public int x;
    public int y;

    public Point2() {
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point2 p) {
        set(p.x, p.y);
    }

    public void reset() {
        set(0, 0);
    }

    /**
     * Works in place: (10,4) minus (3,5) leaves (7,-1).
     */
    public void subtract(Point2 p) {
        x -= p.x;
        y -= p.y;
    }
}
