package unnamed;

/** A copy of a ByteUtil's state: read it with beginPaint, change it, write it back with endPaint. */
public class PaintState {
    /** The font id. */
    public int fontNumber;
    /** The text colour (ARGB); -1 draws each font in its own colour. */
    public int color;
    public int align;
    public int style;
    public int mode;
    /** A second colour kept with the state. */
    public int tint;
    /** The rectangle text is placed in. */
    public Rect2 clipRect = new Rect2();

    /**
     * Starts as the renderer's state, so endPaint writes back unchanged fields as they were.
     */
    public PaintState(ByteUtil renderer) {
        renderer.beginPaint(this);
    }
}
