package unnamed;

/** The point the delivery view is built around; focus.y is the ground line of the arc. */
public class Viewport {
    public Point focus = new Point();
}
