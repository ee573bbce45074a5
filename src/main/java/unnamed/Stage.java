package unnamed;

/**
 * Draws the path of the delivery the user sets up: mainPath from the hand to the pitching spot,
 * altPath from the spot on to the batter. The selected path is the one track runs along; limit
 * is the y the ball passes at the batter.
 */
public class Stage {
    public ArcPath mainPath = new ArcPath();
    public ArcPath altPath = new ArcPath();
    public Tracker track = new Tracker();
    public float limit;
    ArcPath selected;

    public Stage(GameScreen owner) {
        reset();
    }

    public void reset() {
        mainPath.setPoints(new int[0], new int[0]);
        altPath.setPoints(new int[0], new int[0]);
        mainPath.setVisible(false);
        mainPath.setActive(false);
        altPath.setVisible(false);
        altPath.setActive(false);
        selectPath(mainPath);
    }

    /**
     * Builds both paths: the flight from start to end peaks higher for a slower ball
     * (delivery.vertical, kph); after the bounce (on the strip around groundY) the ball rises to bat height at the
     * batter, across the pitch by the line.
     */
    public void setupArc(Point start, Point end, LevelInfo delivery, Shot shot, int groundY) {
        int steps = 16;
        int[] xs = new int[steps + 1];
        int[] ys = new int[steps + 1];
        float apex = Math.max(10, 150 - delivery.vertical) * 0.4F + shot.apex * 0.5F;
        float bounceY = Math.min(end.y, groundY + 12);
        for (int i = 0; i <= steps; ++i) {
            float u = (float) i / steps;
            xs[i] = (int) (start.x + (end.x - start.x) * u);
            ys[i] = (int) (start.y + (bounceY - start.y) * u - apex * u * (1 - u) * 4);
        }
        mainPath.setPoints(xs, ys);
        int[] ax = new int[steps + 1];
        int[] ay = new int[steps + 1];
        float arriveY = shot.arrival.y + delivery.horizontal * 3;
        for (int i = 0; i <= steps; ++i) {
            float u = (float) i / steps;
            ax[i] = (int) (end.x + (shot.arrival.x - end.x) * u);
            ay[i] = (int) (bounceY + (arriveY - bounceY) * u);
        }
        altPath.setPoints(ax, ay);
        limit = shot.arrival.y;
        selectPath(mainPath);
    }

    public void selectPath(ArcPath path) {
        selected = path;
        track.follow(path);
    }

    /** Advances the paths and draws them. */
    public void update(float dt) {
        mainPath.update(dt);
        altPath.update(dt);
        draw();
    }

    public void draw() {
        mainPath.draw(0xFFFFFFFF);
        altPath.draw(0xFFFFD040);
    }
}
