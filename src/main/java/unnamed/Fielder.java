package unnamed;

/**
 * A fielder. place is his spot in field units (batter at 0,0, boundary at 1000, straight down the
 * ground is up); position is where he is drawn in the arena. He runs toward the ball's landing
 * spot while the ball is hit.
 */
public class Fielder extends Actor {
    public SpriteSheet sprite;
    public int width;
    public int height;
    public int frameIndex;
    Point2 place = new Point2();
    Point2 chase = new Point2();
    boolean chasing;
    int tick;

    public Fielder(SpriteSheet sprite) {
        this.sprite = sprite;
        width = sprite.frameWidth;
        height = sprite.frameHeight;
    }

    /** One step: a running fielder moves 12 field units and turns his legs over. */
    public void update() {
        if (chasing) {
            int dx = chase.x - place.x;
            int dy = chase.y - place.y;
            // d is the longer axis. The step is scaled so that axis moves 12: a gap of dx 60, dy
            // 30 moves the fielder 12 and 6.
            int d = Math.max(Math.abs(dx), Math.abs(dy));
            // Within one step he lands exactly on the spot and stops, so he never overshoots.
            if (d <= 12) {
                place.copyFrom(chase);
                chasing = false;
            } else {
                place.x += dx * 12 / d;
                place.y += dy * 12 / d;
            }
            // The legs move on one frame in every three steps, over 4 frames.
            if (++tick % 3 == 0) {
                frameIndex = (frameIndex + 1) % 4;
            }
        } else {
            frameIndex = 0;
        }
        // position is worked out again from place on every step, whether he is running or not.
        Game.toWorld(place.x, place.y, position);
    }

    void paint(Point2 scroll) {
        // The sprite is drawn centred on position, offset by Game.camera.
        sprite.draw(frameIndex, position.x - Game.camera.x - (width >> 1), position.y - Game.camera.y - (height >> 1));
    }
}
