package unnamed;

/** Settings of the ball being bowled. */
public class Settings {
    /** Drift speed of the aim marker, pixels per second for each step of bowler weakness. */
    public static int speed = 8;
}
