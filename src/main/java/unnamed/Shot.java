package unnamed;

/**
 * The path of a delivery: from the hand to the pitching spot and on to the batter. apex is the
 * height (pixels) of the flight before the bounce, bounceAt the part of the flight time spent
 * before it.
 */
public class Shot {
    public Point2 release = new Point2();
    public Point2 bounce = new Point2();
    public Point2 arrival = new Point2();
    public int apex;
    public float bounceAt;

    /** Where the ball is (x, and y with its height taken off) at part t of the flight. */
    void pointAt(float t, Point2 out) {
        if (t < bounceAt) {
            float u = t / bounceAt;
            out.x = (int) (release.x + (bounce.x - release.x) * u);
            // The height offset is apex * 4u(1 - u), which is 0 at both ends and apex at u = 0.5.
            // With apex 40 the ball is 40 pixels up mid-flight.
            out.y = (int) (release.y + (bounce.y - release.y) * u - apex * u * (1 - u) * 4);
        } else {
            // Past the batter the ball goes on up to as far again as the bounce-to-arrival
            // distance. bounceAt must lie strictly between 0 and 1.
            float u = Math.min(2, (t - bounceAt) / (1 - bounceAt));
            out.x = (int) (bounce.x + (arrival.x - bounce.x) * u);
            out.y = (int) (bounce.y + (arrival.y - bounce.y) * u);
        }
    }
}
