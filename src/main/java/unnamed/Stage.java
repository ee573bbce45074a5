package unnamed;

/**
 * Draws the path of the delivery the user sets up: beforeBounce from the hand to the pitching spot,
 * afterBounce from the spot on to the batter. The selected path is the one track runs along; arrivalY
 * is the y the ball passes at the batter.
 */
public class Stage {
    public ArcPath beforeBounce = new ArcPath();
    public ArcPath afterBounce = new ArcPath();
    public Tracker track = new Tracker();
    public float arrivalY;
    ArcPath selected;

    /**
     * The owner is not kept.
     */
    public Stage(GameScreen owner) {
        reset();
    }

    public void reset() {
        // Empty, hidden and inactive until setupArc gives them points.
        beforeBounce.setPoints(new int[0], new int[0]);
        afterBounce.setPoints(new int[0], new int[0]);
        beforeBounce.setVisible(false);
        beforeBounce.setActive(false);
        afterBounce.setVisible(false);
        afterBounce.setActive(false);
        selectPath(beforeBounce);
    }

    /**
     * Builds both paths: the flight from start to end peaks higher for a slower ball
     * (delivery.vertical, kph); after the bounce (on the strip around groundY) the ball rises to bat height at the
     * batter, across the pitch by the line.
     */
    public void setupArc(Point start, Point end, LevelInfo delivery, Shot shot, int groundY) {
        // 16 steps give 17 points, both ends included.
        int steps = 16;
        int[] xs = new int[steps + 1];
        int[] ys = new int[steps + 1];
        // Example: vertical 90 and shot apex 40 give 60 * 0.4 + 20 = 44. From vertical 140 up, the
        // first term stays at 10 * 0.4 = 4.
        float apex = Math.max(10, 150 - delivery.vertical) * 0.4F + shot.apex * 0.5F;
        // The smaller y wins, so the bounce sits no lower on screen than 12 pixels below groundY.
        float bounceY = Math.min(end.y, groundY + 12);
        for (int i = 0; i <= steps; ++i) {
            float u = (float) i / steps;
            xs[i] = (int) (start.x + (end.x - start.x) * u);
            // This is the same parabola as Shot.pointAt, peaking apex pixels above the straight
            // line at u = 0.5.
            ys[i] = (int) (start.y + (bounceY - start.y) * u - apex * u * (1 - u) * 4);
        }
        beforeBounce.setPoints(xs, ys);
        int[] ax = new int[steps + 1];
        int[] ay = new int[steps + 1];
        // Each unit of line moves the drawn arrival 3 pixels; arrivalY below keeps the unshifted
        // y.
        float arriveY = shot.arrival.y + delivery.horizontal * 3;
        for (int i = 0; i <= steps; ++i) {
            float u = (float) i / steps;
            ax[i] = (int) (end.x + (shot.arrival.x - end.x) * u);
            ay[i] = (int) (bounceY + (arriveY - bounceY) * u);
        }
        afterBounce.setPoints(ax, ay);
        arrivalY = shot.arrival.y;
        // Track starts again on the hand-to-bounce path.
        selectPath(beforeBounce);
    }

    public void selectPath(ArcPath path) {
        selected = path;
        track.follow(path);
    }

    /** Advances the paths and draws them. */
    public void update(float dt) {
        beforeBounce.update(dt);
        afterBounce.update(dt);
        draw();
    }

    public void draw() {
        beforeBounce.draw(0xFFFFFFFF);
        afterBounce.draw(0xFFFFD040);
    }
}
