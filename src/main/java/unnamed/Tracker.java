package unnamed;

/** A ball that runs along a path and on past its end in the last direction. */
public class Tracker {
    public Point ball = new Point();
    ArcPath path;
    float place;

    void follow(ArcPath path) {
        this.path = path;
        place = 0;
        if (path.xs.length > 0) {
            ball.set(path.xs[0], path.ys[0]);
        }
    }

    /** Moves 25 path points a second. */
    public void update(float dt) {
        // With fewer than two points there is no segment, and the ball stays where follow put it.
        if (path == null || path.xs.length < 2) {
            return;
        }
        place += dt * 25;
        int n = path.xs.length - 1;
        // The segment is capped at the last one, so u grows past 1 and the ball runs on along it.
        // With 3 points (n 2), place 3.5 gives i 1, u 2.5.
        int i = Math.min((int) place, n - 1);
        float u = place - i;
        ball.set(path.xs[i] + (path.xs[i + 1] - path.xs[i]) * u, path.ys[i] + (path.ys[i + 1] - path.ys[i]) * u);
    }

    public void draw(ScreenCanvas canvas) {
        canvas.fillRect((int) ball.x - 2, (int) ball.y - 2, 5, 5, 0xFFFFFFFF, true);
    }
}
