package unnamed;

/**
 * One animation frame: its rectangle in the sprite sheet, how long it shows and how far it moves
 * the animation when it ends.
 */
public class Frame {
    public int x;
    public int y;
    public int frameWidth;
    public int frameHeight;
    /**
     * moveX and moveY shift the animation once, when this frame's duration runs out.
     */
    public int moveX;
    public int moveY;
    public int duration;
}
