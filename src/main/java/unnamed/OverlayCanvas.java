package unnamed;

import android.graphics.Canvas;

/**
 * A scrolling text box (help, about and prompt texts). Its own renderer's clip rectangle is the
 * box and its colour the text colour; setBoxText sets the text and drawOverlay paints it each frame.
 */
public class OverlayCanvas {
    /**
     * Flag bit of textLayout that turns wrapping on; the remaining bits are the anchor.
     */
    private static final int WRAP = 0x80;

    public final ByteUtil textRenderer;

    // The style that bindFont and unbindFont exchange with an OverlayFont
    private int leftArrowGlyph;
    private int rightArrowGlyph;
    private int upArrowGlyph;
    private int downArrowGlyph;
    private boolean bold;
    private boolean italic;
    private int activeArrowColor;
    private int arrowColor;
    private int scrollSpeed;
    private int lineHeight;
    private int padding;
    private int textLayout;
    private int outline;
    private int outlineColor;
    private int fillColor;

    private byte[] text;
    /** The laid-out lines (see ByteUtil.layout) and the width and font they were laid out for. */
    private int[] lines;
    private int layoutWidth;
    private int layoutFont;
    private int scroll;
    private int target;
    private int scrollRequest;
    private final Rect2 area = new Rect2();

    public OverlayCanvas(Rect2 bounds) {
        textRenderer = new ByteUtil(bounds);
    }

    /** Drops the text and the scroll position. */
    public void reset() {
        text = null;
        lines = null;
        scroll = 0;
        target = 0;
        scrollRequest = 0;
    }

    /** Copies the box style into f. */
    public void bindFont(OverlayFont f) {
        f.leftArrowGlyph = leftArrowGlyph;
        f.rightArrowGlyph = rightArrowGlyph;
        f.upArrowGlyph = upArrowGlyph;
        f.downArrowGlyph = downArrowGlyph;
        f.bold = bold;
        f.italic = italic;
        f.activeArrowColor = activeArrowColor;
        f.arrowColor = arrowColor;
        f.scrollSpeed = scrollSpeed;
        f.lineHeight = lineHeight;
        f.padding = padding;
        f.textLayout = textLayout;
        f.outline = outline;
        f.outlineColor = outlineColor;
        f.fillColor = fillColor;
    }

    /** Makes f the box style. */
    public void unbindFont(OverlayFont f) {
        leftArrowGlyph = f.leftArrowGlyph;
        rightArrowGlyph = f.rightArrowGlyph;
        upArrowGlyph = f.upArrowGlyph;
        downArrowGlyph = f.downArrowGlyph;
        bold = f.bold;
        italic = f.italic;
        activeArrowColor = f.activeArrowColor;
        arrowColor = f.arrowColor;
        scrollSpeed = f.scrollSpeed;
        lineHeight = f.lineHeight;
        padding = f.padding;
        textLayout = f.textLayout;
        outline = f.outline;
        outlineColor = f.outlineColor;
        fillColor = f.fillColor;
        // A new style may change wrapping or font, so the lines are laid out again.
        lines = null;
    }

    /** Sets the text of the box and scrolls back to its top; the second argument is not used. */
    public void setBoxText(byte[] text, Object unused) {
        this.text = text;
        lines = null;
        scroll = 0;
        target = 0;
        scrollRequest = 0;
    }

    /** Asks for a scroll of one line: 1 up, 2 down, 0 none. */
    public void requestScroll(int direction) {
        // Only the last request before a frame counts; drawOverlay takes it and clears it.
        scrollRequest = direction;
    }

    /** Paints the frame, the visible part of the text and the scroll arrows. */
    public void drawOverlay(ScreenCanvas c) {
        if (text == null) {
            return;
        }
        Rect2 box = textRenderer.clip;
        if (outline > 0) {
            c.fillRect(box, outlineColor, true);
            // The fill sits inside the border: a 100-pixel box with outline 2 fills 96 pixels.
            c.fillRect(box.x + outline, box.y + outline, box.width - 2 * outline, box.height - 2 * outline, fillColor, true);
        }
        // The text keeps clear of the frame by padding, and of the arrow column on the right
        int font = textRenderer.currentFont();
        int arrowWidth = textRenderer.glyphWidth(font);
        int inset = outline + padding;
        // Example: box 200 wide, outline 2, padding 4, arrow 10 gives a text area 178 wide.
        area.set(box.x + inset, box.y + inset, box.width - 2 * inset - arrowWidth, box.height - 2 * inset);

        // A width of 0 means no wrapping; the layout is redone only when the width or font
        // changes.
        int wrapWidth = (textLayout & WRAP) != 0 ? area.width : 0;
        if (lines == null || layoutWidth != wrapWidth || layoutFont != font) {
            lines = textRenderer.layout(text, 0, ByteUtil.textEnd(text, 0), font, wrapWidth);
            layoutWidth = wrapWidth;
            layoutFont = font;
        }
        int pitch = Math.max(lineHeight, textRenderer.lineHeight());
        // Three ints per line, so 15 entries at pitch 12 make 60 pixels.
        int textHeight = lines.length / 3 * pitch;
        int maxScroll = Math.max(0, textHeight - area.height);

        if (scrollRequest == 1) {
            target -= pitch;
        } else if (scrollRequest == 2) {
            target += pitch;
        }
        scrollRequest = 0;
        // Clamped after the step, so scrolling past either end stays put.
        target = Math.max(0, Math.min(maxScroll, target));
        // Moves at most scrollSpeed pixels a frame and lands exactly: speed 5 from 0 to 12 goes 5,
        // 10, 12. Zero or less jumps.
        if (scrollSpeed <= 0 || Math.abs(target - scroll) <= scrollSpeed) {
            scroll = target;
        } else {
            scroll += target > scroll ? scrollSpeed : -scrollSpeed;
        }

        int anchor = textLayout & ~WRAP;
        int top = area.y - scroll;
        // Centred only while the whole text fits; longer text follows the scroll.
        if ((anchor & ByteUtil.VCENTER) != 0 && textHeight < area.height) {
            top = area.y + (area.height - textHeight) / 2;
        }
        Canvas canvas = c.getCanvas();
        // restore undoes the clip, so later drawing is not held to the text area.
        canvas.save();
        canvas.clipRect(area.x, area.y, area.x + area.width, area.y + area.height);
        textRenderer.bold = bold;
        textRenderer.italic = italic;
        for (int k = 0; k < lines.length; k += 3, top += pitch) {
            if (top + pitch > area.y && top < area.y + area.height) {
                textRenderer.drawLine(canvas, lines[k], lines[k + 1], lines[k + 2], text,
                        textRenderer.lineX(area, 0, anchor, text, lines, k), top);
            }
        }
        // The renderer is public; its style goes back to plain for other drawing.
        textRenderer.bold = false;
        textRenderer.italic = false;
        canvas.restore();

        // The arrows sit beside the first and last line, while there is more text that way
        int arrowX = area.x + area.width;
        if (scroll > 0) {
            textRenderer.drawGlyph(canvas, (byte) upArrowGlyph, arrowX, area.y, font, target < scroll ? activeArrowColor : arrowColor);
        }
        if (scroll < maxScroll) {
            textRenderer.drawGlyph(canvas, (byte) downArrowGlyph, arrowX, area.y + area.height - textRenderer.lineHeight(font), font,
                    target > scroll ? activeArrowColor : arrowColor);
        }
    }
}
