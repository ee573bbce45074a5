package unnamed;

/**
 * The ball after the bat has hit it. Game sets the stroke's start and end in field pixels around
 * the screen centre and the hit speed; GameScreen.launchHitBall turns them into the launch
 * points. position is the ball in the world (launch space plus the camera start), which the
 * camera follows.
 */
public class BallAnimator {
    public Point2 position = new Point2();
    Point start = new Point();
    Point end = new Point();
    Point from = new Point();
    Point to = new Point();
    float speed;
    float carry;
    float delay;
    float elapsed;
    float duration;
    float loft;
    boolean active;
    boolean visible;
    boolean launched;

    public void reset() {
        position.reset();
        // Before any stroke, the start and end both sit at the screen centre, so getLength is 0.
        start.set(GameView.screenWidth >> 1, GameView.screenHeight >> 1);
        end.set(start);
        speed = 0;
        duration = 0;
        elapsed = 0;
        active = false;
        visible = false;
        launched = false;
    }

    /** Ready for the next ball: not launched, nowhere on the field. */
    public void start() {
        position.reset();
        launched = false;
        elapsed = 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    public float getLength() {
        return Geometry.distance(start, end);
    }

    /**
     * Flies the ball from from to to at the hit speed (pixels per 30 ms frame, times
     * GameScreen.speedScale): carry pixels in the air, then along the ground, after delay
     * seconds.
     */
    public void launch(Point from, Point to, float carry, float delay) {
        this.from.set(from);
        this.to.set(to);
        this.carry = carry;
        this.delay = delay;
        // Speed is per 30 ms frame: speed 6 at scale 1 is 200 px/s.
        float pixelsPerSecond = speed * GameScreen.speedScale * 1000F / 30;
        // In seconds: 400 px at 200 px/s takes 2 s. A speed of 0 gives 0, and the next update puts
        // the ball at the end.
        duration = pixelsPerSecond > 0 ? Geometry.distance(from, to) / pixelsPerSecond : 0;
        elapsed = 0;
        launched = true;
        // Places the ball at from at once, before any update.
        place(0);
    }

    /** Seconds the ball takes from bat to rest. */
    public float getDuration() {
        return duration;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** True while the launched ball is still moving. */
    boolean moving() {
        // Counts the delay as moving as well as the flight.
        return launched && elapsed < delay + duration;
    }

    void update(float dt) {
        if (active && launched) {
            elapsed += dt;
            // During the delay t stays 0, so the ball waits at from.
            place(duration > 0 ? Math.max(0, Math.min(1, (elapsed - delay) / duration)) : 1);
        }
    }

    private float height;

    private void place(float t) {
        float x = from.x + (to.x - from.x) * t;
        float y = from.y + (to.y - from.y) * t;
        float length = Geometry.distance(from, to);
        float flown = length * t;
        // A parabola over the carry, peaking at loft * carry / 4 halfway: with carry 100 and loft
        // 0.4, the ball is 10 px high at 50 px. Past the carry it is on the ground.
        height = flown < carry && carry > 0 ? loft * flown * (carry - flown) / carry : 0;
        // World position is launch space plus the camera start.
        position.set((int) x + GameView.menuState.cameraStartX, (int) y + GameView.menuState.cameraStartY);
    }

    /** Draws the ball (raised by its height) at the camera offset. */
    public void draw(int camX, int camY) {
        if (visible && launched) {
            int x = position.x - camX;
            // Height lifts only the drawn ball; position stays on the ground for the camera.
            int y = position.y - camY - (int) height;
            // A black 5x5 square under a white 3x3 one draws a white ball with a 1 px outline.
            GameView.screenCanvas.fillRect(x - 2, y - 2, 5, 5, 0xFF000000, true);
            GameView.screenCanvas.fillRect(x - 1, y - 1, 3, 3, 0xFFFFFFFF, true);
        }
    }
}
