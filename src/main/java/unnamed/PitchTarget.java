package unnamed;

/**
 * The spot the bowler aims at on the pitch. The user moves it with the arrows (aimOffset is its
 * offset from the home spot: x along the pitch, y across it) and confirms it with fire (launched). Animation 0 is the aim mark,
 * 1 the spot once bowled. It drifts while it waits, the more the weaker the bowler.
 */
public class PitchTarget extends Actor {
    public Animation animation;
    public Point2 center = new Point2();
    public Point2 aimOffset = new Point2();
    public boolean launched;
    Point2 home = new Point2();
    int strength;
    int markState;
    float drift;
    long clock;

    public PitchTarget(GameView view) {
        animation = new Animation(view);
        animation.setFrames(1026, 1027);
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    /** -1 hides the mark (the user bats); otherwise the mark shows and can be moved. */
    public void setMarkState(int markState) {
        this.markState = markState;
    }

    public Point2 getPosition() {
        return center;
    }

    /** Pixels per second the mark drifts. */
    public float getSpeed() {
        // Strength 5 gives no drift, strength 1 four times Settings.speed.
        return Settings.speed * (5 - strength);
    }

    public void reset() {
        aimOffset.reset();
        center.copyFrom(home);
        launched = false;
        markState = 0;
        clock = 0;
        drift = 0;
        animation.start(0, 0, center.x, center.y);
    }

    /** Arrows move the mark 5 pixels within the pitch; fire confirms it. */
    public void handleKey(int key) {
        // Once confirmed, keys no longer move the spot.
        if (launched) {
            return;
        }
        switch (key) {
            case 1:
                aimOffset.y -= 5;
                break;
            case 6:
                aimOffset.y += 5;
                break;
            case 2:
                aimOffset.x -= 5;
                break;
            case 5:
                aimOffset.x += 5;
                break;
            case 8:
            case 21:
                launched = true;
                animation.start(1, 0, center.x, center.y);
                break;
            default:
                break;
        }
        // x keeps the spot between leftX + 30 and rightX - 40; y stays within 12 pixels of home.
        // Example: home.x 100, leftX 50 gives a least offset of -20.
        aimOffset.x = Math.max(Game.leftX + 30 - home.x, Math.min(Game.rightX - 40 - home.x, aimOffset.x));
        aimOffset.y = Math.max(-12, Math.min(12, aimOffset.y));
        place();
    }

    /** Puts the spot where the CPU aims: offset from the home spot. */
    void aim(int dx, int dy) {
        aimOffset.set(dx, dy);
        place();
    }

    void place() {
        // Drift moves x only and is cut to whole pixels.
        center.set(home.x + aimOffset.x + (int) drift, home.y + aimOffset.y);
    }

    /** The mark wanders sideways until it is confirmed. */
    void update(long ms) {
        animation.update(ms, launched ? 1 : 0);
        // After confirming, place is not called here, so the spot keeps the drift it had when fire
        // was pressed.
        if (!launched) {
            clock += ms;
            // The swing scales with a quarter of getSpeed().
            drift = MathUtil.sin(clock * 0.36F) * getSpeed() / 4;
            place();
        }
    }

    void paint(Point2 scroll) {
        if (markState == -1) {
            return;
        }
        int anim = launched ? 1 : 0;
        Rect2 r = animation.getFrameRect(anim, animation.currentFrameIndex(anim));
        // The frame is centred on center, in screen terms after the scroll.
        animation.setPosition(anim, center.x - scroll.x - (r.width >> 1), center.y - scroll.y - (r.height >> 1));
        animation.render(anim);
    }
}
