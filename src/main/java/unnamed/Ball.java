package unnamed;

/**
 * The ball being bowled. Its type is the bowler's (0 pace, 1 spin) and picks the animation; it
 * flies along the trajectory's shot for flightMs once launched.
 */
public class Ball extends Actor {
    public Animation animation;
    int type;
    int strength;
    int line;
    int pace;
    int length;
    int turn;
    boolean noBall;
    boolean flying;
    long flightMs;
    private final Point2 draw = new Point2();

    public Ball(GameView view) {
        animation = new Animation(view);
        animation.setFrames(1024, 1025);
    }

    public int getType() {
        return type;
    }

    public int getStrength() {
        return strength;
    }


    public Point2 getPosition() {
        return position;
    }

    /** Puts the ball at p with animation anim; mode 1 shows it, 0 hides it. */
    public void moveTo(int mode, int anim, Point2 p) {
        position.copyFrom(p);
        animation.start(anim, 0, p.x, p.y);
        animation.setVisible(mode != 0);
    }

    /** The bowler's type and strength (0..4) for the next deliveries. */
    void setBowler(int type, int strength) {
        this.type = type;
        this.strength = strength;
    }

    /** Moves the ball along shot to where it is after ms of flight. */
    void fly(Shot shot, long ms) {
        // With flightMs 0 the ball is put at the shot's end.
        shot.pointAt(flightMs > 0 ? (float) ms / flightMs : 1, position);
        // Turn applies only after the bounce: with turn 20 and bounceAt 0.5, the ball is moved 5
        // px at fraction 0.75 and 10 px at 1.
        position.x += (int) (turn * Math.max(0, (float) ms / flightMs - shot.bounceAt));
    }

    void update(long ms) {
        // The anim index is the ball type, so the type must be an anim in the ball data.
        animation.update(ms, type);
    }

    void paint(Point2 scroll) {
        Rect2 r = animation.getFrameRect(type, animation.currentFrameIndex(type));
        // position is the ball's foot: the frame is centred on x with its bottom at y.
        draw.set(position.x - scroll.x - (r.width >> 1), position.y - scroll.y - r.height);
        animation.setPosition(type, draw.x, draw.y);
        animation.render(type);
    }
}
