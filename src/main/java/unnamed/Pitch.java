package unnamed;

/** The pitch strip between the two sets of stumps, seen from the side; position is its top left. */
public class Pitch extends Actor {
    public SpriteSheet image;

    public Pitch() {
        image = new SpriteSheet(1032, 1);
    }

    /** The strip lies under both sets of stumps. */
    public void update() {
        // Centred across the screen, and vertically on the baseline: frame 40 high, baseline 200
        // gives y 180.
        position.set((GameView.screenWidth - image.frameWidth) >> 1, GameView.menuState.baseline - (image.frameHeight >> 1));
    }

    void paint(Point2 scroll) {
        image.draw(0, position.x - scroll.x, position.y - scroll.y);
    }
}
