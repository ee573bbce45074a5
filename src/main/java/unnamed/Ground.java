package unnamed;

/**
 * The turf at the batter's crease, drawn at basePoint. scroll is how far the view has moved from
 * its start (Game.camera less the camera start); startPoint and endPoint keep a scroll while
 * practice runs.
 */
public class Ground extends Actor {
    public Animation animation;
    public Point2 startPoint = new Point2();
    public Point2 endPoint = new Point2();
    public Point2 scroll = new Point2();
    public Point2 basePoint = new Point2();

    public Ground(GameView view) {
        animation = new Animation(view);
        // Plays the two frames once and stops on the last.
        animation.setFrames(2048, 2049);
        animation.setLoop(false);
    }

    public void reset() {
        startPoint.reset();
        endPoint.reset();
        // The scroll is taken before the animation starts, so the first frame already matches the
        // camera.
        follow();
        animation.start(0, 0, basePoint.x, basePoint.y);
    }

    void follow() {
        scroll.set(Game.camera.x - GameView.menuState.cameraStartX, Game.camera.y - GameView.menuState.cameraStartY);
    }

    void update(long ms) {
        // Recomputed every frame, because the camera moves between frames.
        follow();
        animation.update(ms, 0);
    }

    void paint(Point2 scroll) {
        // Drawn at basePoint less the scroll given, so the turf moves opposite to the camera.
        animation.setPosition(0, basePoint.x - scroll.x, basePoint.y - scroll.y);
        animation.render(0);
    }
}
