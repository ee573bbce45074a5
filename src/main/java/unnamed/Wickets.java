package unnamed;

/**
 * The stumps: left at the batter's end, right at the bowler's end. Frame 0 stands, frame 1 is
 * broken. bounds is the size of one set.
 */
public class Wickets extends Actor {
    public Animation leftAnimation;
    public Animation rightAnimation;
    public Point2 leftPosition = new Point2();
    public Point2 rightPosition = new Point2();
    public Rect2 bounds;

    public Wickets(GameView view) {
        leftAnimation = new Animation(view);
        leftAnimation.setFrames(1030, 1031);
        rightAnimation = new Animation(view);
        rightAnimation.setFrames(1030, 1031);
        // Both sets use the same frames, so the left set's first frame gives the size of either.
        bounds = leftAnimation.getFrameRect(0, 0);
    }

    /** Both sets stand again. */
    public void reset() {
        // The left set lives in slot 0 of its animation and the right in slot 1; breakLeft and
        // paint must use the same slots.
        leftAnimation.start(0, 0, leftPosition.x, leftPosition.y);
        rightAnimation.start(1, 0, rightPosition.x, rightPosition.y);
    }

    /** The batter's stumps are broken. */
    void breakLeft() {
        leftAnimation.setFrame(0, 1);
    }

    void paint(Point2 scroll) {
        // Positions are field coordinates; subtracting the scroll gives screen ones. The right set
        // is drawn first, so the batter's set lies on top where they overlap.
        rightAnimation.setPosition(1, rightPosition.x - scroll.x, rightPosition.y - scroll.y);
        rightAnimation.render(1);
        leftAnimation.setPosition(0, leftPosition.x - scroll.x, leftPosition.y - scroll.y);
        leftAnimation.render(0);
    }
}
