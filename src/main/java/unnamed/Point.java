/*
 * A mutable float x,y pair that is changed in place by either set.
 */
package unnamed;

public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Point p) {
        set(p.x, p.y);
    }
}
