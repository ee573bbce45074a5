/*
 * Cuts a loaded image into equal frames laid side by side, and draws one frame at a time blended
 * by its alpha.
 */
package unnamed;

/** An image of equal frames side by side. */
public class SpriteSheet {
    public Bitmap image = new Bitmap();
    public int frameWidth;
    public int frameHeight;

    public SpriteSheet(int id, int frames) {
        image.load(id, null);
        // Integer division: 100 pixels in 3 frames gives 33-pixel frames, and the last column is
        // never drawn.
        frameWidth = image.width / frames;
        frameHeight = image.height;
    }

    public void draw(int frame, int x, int y) {
        GameView.screenCanvas.drawBitmapRegion(image, x, y, frame * frameWidth, 0, frameWidth, frameHeight, 0, 1);
    }
}
