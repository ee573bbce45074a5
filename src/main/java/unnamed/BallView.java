package unnamed;

/**
 * The shadow of the hit ball on the grass. It runs along the path GameScreen binds (launch space)
 * at the pace setSpeed gives: pathLength pixels over the flight's duration.
 */
public class BallView {
    public float ballX;
    public float ballY;
    Point to = new Point();
    float pixelsPerSecond;
    boolean shown;
    /**
     * The static calls reach only the last BallView constructed.
     */
    static BallView current;

    public BallView(GameScreen owner) {
        current = this;
    }

    /** A new innings or over: nothing to show. */
    public static void refresh() {
        if (current != null) {
            current.shown = false;
        }
    }

    /** A new match. */
    public static void clear() {
        if (current != null) {
            current.shown = false;
            current.pixelsPerSecond = 0;
            current.ballX = current.ballY = 0;
        }
    }

    public static void setSpeed(float pathLength, float duration) {
        if (current != null) {
            // With duration 0 the speed is 0, and the shadow stays where its path starts.
            current.pixelsPerSecond = duration > 0 ? pathLength / duration : 0;
        }
    }

    public void setPath(Point from, Point to) {
        ballX = from.x;
        ballY = from.y;
        this.to.set(to);
        shown = true;
    }

    void update(float dt) {
        float dx = to.x - ballX;
        float dy = to.y - ballY;
        float d = (float) Math.hypot(dx, dy);
        float step = pixelsPerSecond * dt;
        // Snapping stops it overshooting the end, and the d == 0 test keeps the division below
        // from dividing by zero.
        if (d <= step || d == 0) {
            ballX = to.x;
            ballY = to.y;
        } else {
            ballX += dx * step / d;
            ballY += dy * step / d;
        }
    }

    public void draw(int camX, int camY) {
        if (shown) {
            // Adds the camera start like BallAnimator does, so the shadow and the ball share world
            // space.
            int x = (int) ballX + GameView.menuState.cameraStartX - camX;
            int y = (int) ballY + GameView.menuState.cameraStartY - camY;
            GameView.screenCanvas.fillRect(x - 3, y, 7, 2, 0xFF204010, true);
        }
    }
}
