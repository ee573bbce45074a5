package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * MIDP-style drawing over an Android canvas: colours are opaque RGB, text is placed by MIDP
 * anchors.
 */
public class Graphics {
    private static final int HCENTER = 1;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 32;
    private static final int BASELINE = 64;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    private GameFont font;

    Graphics(Canvas canvas) {
        this.canvas = canvas;
        // A default font and black, so text and fills work before any setFont or setColor.
        setFont(GameFont.getFont(0, 0, 0));
        setColor(0);
    }

    /** The canvas drawn on. */
    public Canvas getCanvas() {
        return canvas;
    }

    public void setFont(GameFont f) {
        font = f;
        paint.setTypeface(f.paint.getTypeface());
        paint.setTextSize(f.paint.getTextSize());
        paint.setUnderlineText(f.paint.isUnderlineText());
    }

    public GameFont getFont() {
        return font;
    }

    /** 0xRRGGBB; the top byte is ignored. */
    public void setColor(int rgb) {
        // Paint takes ARGB, so the alpha byte is forced full: 0x336699 becomes 0xFF336699, and
        // 0x80336699 gives the same.
        paint.setColor(0xFF000000 | rgb);
    }

    public void setColor(int red, int green, int blue) {
        // Each channel must be 0..255; a larger value spills into the next byte.
        setColor((red << 16) | (green << 8) | blue);
    }

    public void fillRect(int x, int y, int width, int height) {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /**
     * Draws s with (x, y) at the anchor: horizontally LEFT (4), HCENTER (1) or RIGHT (8);
     * vertically TOP (16, y is the top of the text), BASELINE (64) or BOTTOM (32).
     */
    public void drawString(String s, int x, int y, int anchor) {
        // HCENTER is tested first, so it wins when RIGHT is also set. LEFT, or no horizontal bit,
        // leaves x as given.
        if ((anchor & HCENTER) != 0) {
            x -= font.stringWidth(s) / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= font.stringWidth(s);
        }

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Canvas draws text at its baseline, and ascent is negative. This default (TOP) puts the
        // top of the text at y.
        int baseline = y - metrics.ascent;

        if ((anchor & BASELINE) != 0) {
            baseline = y;
        } else if ((anchor & BOTTOM) != 0) {
            // descent is positive, so the baseline sits above y and the descenders end at y.
            baseline = y - metrics.descent;
        }

        canvas.drawText(s, x, baseline, paint);
    }
}
