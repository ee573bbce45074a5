package unnamed;

/** Angles are in degrees, as Geometry.angle gives them. */
public class MathUtil {
    public static float sin(float degrees) {
        // Math.sin takes radians, so sin(90) is 1.
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cos(float degrees) {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    /** A layout length in screen pixels; the art is drawn unscaled, so the factor is 1. */
    public static float scaled(int v) {
        // The int value unchanged, as a float.
        return v;
    }
}
