package unnamed;

/**
 * An image loaded by id. Some images hold several frames of one size (see RpImage); setFrame
 * picks the one getImage returns.
 */
public class Bitmap {
    public int width;
    public int height;
    private android.graphics.Bitmap[] frames;
    private int frame;

    public Bitmap() {
    }

    /** Loads image id, or decodes data when it is not null; replaces any earlier image. */
    public void load(int id, byte[] data) {
        // Width and height come from frame 0; every frame is taken to share that size.
        this.frames = ResourceLoader.getImage(id, data).frames;
        // Reset so an index from the earlier image cannot point past the new one.
        this.frame = 0;
        this.width = this.frames[0].getWidth();
        this.height = this.frames[0].getHeight();
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setFrame(int frame) {
        // Not range-checked; an index past the last frame throws in getImage.
        this.frame = frame;
    }

    /** The frame to draw, or null before load and after destroy. */
    public android.graphics.Bitmap getImage() {
        return this.frames == null ? null : this.frames[this.frame];
    }

    public void destroy() {
        // After destroy, getImage returns null and the size reads 0 until the next load.
        this.frames = null;
        this.width = 0;
        this.height = 0;
    }
}
