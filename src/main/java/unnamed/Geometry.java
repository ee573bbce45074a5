package unnamed;

/** Angles are in degrees, as MathUtil.sin and cos take them. */
public class Geometry {
    public Geometry() {
    }

    /** The direction from one point to the other, in degrees. */
    public static float angle(Point from, Point to) {
        // atan2 takes y first. The result runs from -180 to 180, with 0 pointing along +x and 90
        // along +y.
        return (float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
    }

    public static float distance(Point a, Point b) {
        // Always 0 or more, whichever way round the points are.
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }
}
