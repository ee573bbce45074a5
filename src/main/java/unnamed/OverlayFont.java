package unnamed;

/** A copy of an OverlayCanvas's style: read it with bindFont, change it, write it back with unbindFont. */
public class OverlayFont {
    /** Glyph bytes: leftArrowGlyph and rightArrowGlyph the left and right arrows, upArrowGlyph and downArrowGlyph the up and down scroll arrows. */
    public int leftArrowGlyph;
    public int rightArrowGlyph;
    public int upArrowGlyph;
    public int downArrowGlyph;
    /**
     * Set on the box's renderer only while its text is drawn.
     */
    public boolean bold;
    public boolean italic;
    /** Colour of a scroll arrow while the text scrolls that way. */
    public int activeArrowColor;
    /** Colour of the scroll arrows. */
    public int arrowColor;
    /** Pixels the text scrolls a frame. */
    public int scrollSpeed;
    /** Distance between lines; at least the font's line height. */
    public int lineHeight;
    /** Space between the frame and the text. */
    public int padding;
    /** Layout: the low 7 bits are a text anchor (8 left, 32 centred, +2 centred vertically); 0x80 wraps lines. */
    public int textLayout;
    /** The frame: border width (0 = no frame), border colour and fill colour. */
    public int outline;
    public int outlineColor;
    public int fillColor;

    /**
     * Starts as a copy of the box style, so fields left alone are written back unchanged.
     */
    public OverlayFont(OverlayCanvas canvas) {
        canvas.bindFont(this);
    }
}
