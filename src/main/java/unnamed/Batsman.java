package unnamed;

/**
 * The batter at the crease. Animation 0 is the stance, 1..11 the strokes (1, 5, 8, 11 to the off
 * side, 2, 4, 9, 10 to the leg side, 3, 6 blocks, 7 lofted straight).
 */
public class Batsman extends Actor {
    public Animation sprites;
    int action;
    Point2 goal = new Point2();
    int step;

    public Batsman(GameView view) {
        sprites = new Animation(view);
        sprites.setFrames(1028, 1029);
        // Strokes play once and hold their last frame.
        sprites.setLoop(false);
    }

    /** Starts action at frame, standing at from and walking to to by step pixels an update. */
    public void spawn(int mode, Point2 from, Point2 to, int step, int action, int frame) {
        position.copyFrom(from);
        goal.copyFrom(to);
        this.step = step;
        // Starts the action at frame 0 at the new position; setFrame then jumps to the requested
        // frame, clamped to the last one.
        setAction(action);
        sprites.setFrame(action, Math.min(frame, sprites.getFrameCount(action) - 1));
    }


    public void setAction(int action) {
        this.action = action;
        sprites.start(action, 0, position.x, position.y);
    }

    void update(long ms) {
        sprites.update(ms, action);
        // Moves at most step per axis each update and stops exactly on goal: with step 3 and goal
        // 7 away, moves of 3, 3, 1. A step of 0 keeps him still.
        position.x += Math.max(-step, Math.min(step, goal.x - position.x));
        position.y += Math.max(-step, Math.min(step, goal.y - position.y));
    }

    /** position is the batter's back foot on the crease; he stands in front of his stumps. */
    void paint(Point2 scroll) {
        Rect2 r = sprites.getFrameRect(action, sprites.currentFrameIndex(action));
        // Drawn 4 px right of position, with the frame's bottom on position.y.
        sprites.setPosition(action, position.x - scroll.x + 4, position.y - scroll.y - r.height);
        sprites.render(action);
    }
}
