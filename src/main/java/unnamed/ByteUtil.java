package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.nio.charset.StandardCharsets;

/**
 * Draws and measures byte strings (one byte a character, ending at a 0 byte) in fonts 0..10.
 * Text is placed in the clip rectangle of the paint state: x and y are offsets from its edges,
 * as the anchor says. '\n' breaks a line, the bytes 0x0C f '=' switch to font f, and the bytes
 * -79, -78, -77, -76 are the up, down, left and right arrow glyphs.
 */
public class ByteUtil {
    /**
     * Fonts are numbered 0..10, and SIZES, BOLD and COLORS each need exactly this many entries.
     */
    static final int FONT_COUNT = 11;
    /** Text size in pixels, bold, and the colour used while the paint colour is -1. */
    private static final int[] SIZES = {13, 14, 13, 16, 14, 14, 16, 16, 14, 14, 14};
    private static final boolean[] BOLD = {false, true, false, true, false, true, false, true, true, false, true};
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFFFFFFF, 0xFFC8C8C8, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
            0xFFFFFFFF, 0xFFFFCC33, 0xFF280C01, 0xFFC8C8C8, 0xFFFFE040};

    /** Anchor bits: right-aligned, horizontally centred, vertically centred. */
    static final int RIGHT = 16;
    static final int HCENTER = 32;
    static final int VCENTER = 2;

    private static final byte ESCAPE = 0x0C;
    /**
     * The four arrows must stay consecutive, because glyphs are found by the range check from
     * ARROW_UP to ARROW_RIGHT.
     */
    private static final byte ARROW_UP = -79;
    private static final byte ARROW_DOWN = -78;
    private static final byte ARROW_LEFT = -77;
    private static final byte ARROW_RIGHT = -76;

    private final Paint[] paints = new Paint[FONT_COUNT];
    private final int[] ascents = new int[FONT_COUNT];
    private final int[] heights = new int[FONT_COUNT];
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final char[] oneChar = new char[1];

    // The state that beginPaint and endPaint exchange with a PaintState
    private int font;
    private int color = -1;
    private int align;
    private int style;
    private int mode;
    private int tint;
    final Rect2 clip = new Rect2();

    /** Set by the overlay box while it draws its text. */
    boolean bold;
    boolean italic;

    public ByteUtil(Rect2 clip) {
        this.clip.copyFrom(clip);
        for (int i = 0; i < FONT_COUNT; i++) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTypeface(BOLD[i] ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            p.setTextSize(SIZES[i]);
            Paint.FontMetricsInt metrics = p.getFontMetricsInt();
            // FontMetricsInt gives the ascent as a negative number, so it is flipped. The line
            // height runs from ascent to descent.
            ascents[i] = -metrics.ascent;
            heights[i] = metrics.descent - metrics.ascent;
            paints[i] = p;
        }
    }

    /** Copies the renderer's state into s. */
    public void beginPaint(PaintState s) {
        s.fontNumber = font;
        s.color = color;
        s.align = align;
        s.style = style;
        s.mode = mode;
        s.tint = tint;
        s.clipRect.copyFrom(clip);
    }

    /** Makes s the renderer's state. */
    public void endPaint(PaintState s) {
        font = s.fontNumber;
        color = s.color;
        align = s.align;
        style = s.style;
        mode = s.mode;
        tint = s.tint;
        clip.copyFrom(s.clipRect);
    }

    /** Draws the text from start to its end in the current font and colour, placed by anchor. */
    public void drawText(ScreenCanvas c, int x, int y, byte[] text, int start, int anchor) {
        // Drawing never wraps; lines break only at '\n'.
        int[] lines = layout(text, start, textEnd(text, start), font, 0);
        int total = totalHeight(lines);
        int top = clip.y + y;
        if ((anchor & VCENTER) != 0) {
            // VCENTER centres the whole block, not each line: with a clip 100 high and 40 of text,
            // the first line's top is 30 below the clip top, plus y.
            top = clip.y + (clip.height - total) / 2 + y;
        }
        for (int k = 0; k < lines.length; k += 3) {
            drawLine(c.getCanvas(), lines[k], lines[k + 1], lines[k + 2], text, lineX(clip, x, anchor, text, lines, k), top);
            // Each line moves down by the height of the font it started in, even if an escape
            // switches font partway through it.
            top += heights[lines[k + 2]];
        }
    }

    /** The width of the widest line of text[start, start + len) in the current font. */
    public int measureText(byte[] text, int start, int len) {
        return widest(text, start, start + len, font);
    }

    /** The height of text[0, len) in the given font, wrapped to the clip width. */
    public int measureStyled(int fontId, byte[] text, int len) {
        // A clip width of 0 means no wrapping, because layout wraps only when wrapWidth is above
        // 0.
        return totalHeight(layout(text, 0, len, fontId, clip.width));
    }

    /** The height of text[start, start + len) in the current font, wrapped to the clip width. */
    public int measureStyled(byte[] text, int start, int len) {
        return totalHeight(layout(text, start, start + len, font, clip.width));
    }

    /** The width of the whole text in the given font. */
    public int stringWidth(byte[] text, int fontId) {
        return widest(text, 0, textEnd(text, 0), fontId);
    }

    public int lineHeight(int fontId) {
        return heights[fontId];
    }

    public int lineHeight() {
        return heights[font];
    }

    public int currentFont() {
        return font;
    }

    /** Where the text that begins at start ends: its first 0 byte, else the array end. */
    static int textEnd(byte[] text, int start) {
        int end = start;
        while (end < text.length && text[end] != 0) {
            end++;
        }
        return end;
    }

    private int totalHeight(int[] lines) {
        int total = 0;
        for (int k = 0; k < lines.length; k += 3) {
            total += heights[lines[k + 2]];
        }
        return total;
    }

    private int widest(byte[] text, int start, int end, int fontId) {
        int[] lines = layout(text, start, end, fontId, 0);
        int widest = 0;
        for (int k = 0; k < lines.length; k += 3) {
            widest = Math.max(widest, walk(null, text, lines[k], lines[k + 1], lines[k + 2], 0, 0));
        }
        return widest;
    }

    /** The x of line k of a layout, placed in area by the anchor. */
    int lineX(Rect2 area, int x, int anchor, byte[] text, int[] lines, int k) {
        // With neither RIGHT nor HCENTER set, the line is left-aligned and its width is never
        // measured.
        if ((anchor & (RIGHT | HCENTER)) == 0) {
            return area.x + x;
        }
        int w = walk(null, text, lines[k], lines[k + 1], lines[k + 2], 0, 0);
        if ((anchor & RIGHT) != 0) {
            // Right alignment: an area at x 0 that is 240 wide, x -4 and a 50-wide line give x
            // 186, so a negative x insets from the right edge.
            return area.x + area.width + x - w;
        }
        // Halving uses integer division, so an odd leftover pixel goes to the right side.
        return area.x + (area.width - w) / 2 + x;
    }

    void drawLine(Canvas canvas, int from, int to, int fontId, byte[] text, int x, int top) {
        walk(canvas, text, from, to, fontId, x, top);
    }

    /**
     * Breaks text[start, end) into lines at '\n' and, when wrapWidth is above 0, at the last space
     * before a word that would pass it. Gives three ints a line: its start, its end and its font.
     */
    int[] layout(byte[] text, int start, int end, int fontId, int wrapWidth) {
        // Room for four lines at first. The array doubles whenever the next triple would not fit
        // and is trimmed to n at the end.
        int[] out = new int[12];
        int n = 0;
        int lineStart = start;
        int lineFont = fontId;
        int lastSpace = -1;
        int spaceFont = fontId;
        int lineWidth = 0;
        int i = start;
        // The loop runs up to end itself, so the end closes the last line: an empty range gives
        // one empty line, and a trailing '\n' gives an empty last line.
        while (i <= end) {
            if (i == end || text[i] == '\n') {
                if (n + 3 > out.length) {
                    out = java.util.Arrays.copyOf(out, out.length * 2);
                }
                out[n++] = lineStart;
                out[n++] = i;
                out[n++] = lineFont;
                i++;
                lineStart = i;
                // fontId already holds any switch made on the line just closed, so the next line
                // starts in the font then in force.
                lineFont = fontId;
                lastSpace = -1;
                lineWidth = 0;
                continue;
            }
            byte b = text[i];
            // An escape needs at least one byte after it inside the range; as the last byte it is
            // taken as an ordinary character.
            if (b == ESCAPE && i + 1 < end) {
                // The byte after 0x0C is the font number itself, not a digit character. The '='
                // after it is optional, so an escape takes 2 or 3 bytes.
                fontId = text[i + 1];
                i += (i + 2 < end && text[i + 2] == '=') ? 3 : 2;
                continue;
            }
            if (b == ' ') {
                lastSpace = i;
                spaceFont = fontId;
            }
            int w = advance(b, fontId);
            // Spaces never cause a break. The first character of a line never does either, so one
            // character wider than the limit still gets a line of its own.
            if (wrapWidth > 0 && b != ' ' && i > lineStart && lineWidth + w > wrapWidth) {
                if (n + 3 > out.length) {
                    out = java.util.Arrays.copyOf(out, out.length * 2);
                }
                out[n++] = lineStart;
                // Breaking at the last space drops the space itself. The new line's width is
                // measured again over the part already walked, in the font the space was in.
                if (lastSpace > lineStart) {
                    out[n++] = lastSpace;
                    out[n++] = lineFont;
                    lineStart = lastSpace + 1;
                    lineFont = spaceFont;
                    lineWidth = walk(null, text, lineStart, i, lineFont, 0, 0);
                } else {
                    out[n++] = i;
                    out[n++] = lineFont;
                    lineStart = i;
                    lineFont = fontId;
                    lineWidth = 0;
                }
                lastSpace = -1;
            }
            // The width is added after any break, so the current character counts on the new line.
            lineWidth += w;
            i++;
        }
        return java.util.Arrays.copyOf(out, n);
    }

    private int advance(byte b, int fontId) {
        if (b >= ARROW_UP && b <= ARROW_RIGHT) {
            return glyphWidth(fontId);
        }
        // & 0xFF reads the byte as an unsigned Latin-1 code, the same mapping walk uses. Widths
        // here are rounded per character, while walk measures whole runs, so the two can differ
        // slightly.
        oneChar[0] = (char) (b & 0xFF);
        return Math.round(paints[fontId].measureText(oneChar, 0, 1));
    }

    int glyphWidth(int fontId) {
        // Integer division: an ascent of 12 gives a glyph cell 11 wide.
        return ascents[fontId] * 3 / 4 + 2;
    }

    /**
     * The width of text[from, to) starting in the given font; when canvas is not null it is drawn
     * with its top at y.
     */
    private int walk(Canvas canvas, byte[] text, int from, int to, int fontId, float x, int top) {
        // x stays a float, so fractional run widths build up unrounded until the final result.
        float start = x;
        int i = from;
        while (i < to) {
            byte b = text[i];
            if (b == ESCAPE && i + 1 < to) {
                fontId = text[i + 1];
                i += (i + 2 < to && text[i + 2] == '=') ? 3 : 2;
                continue;
            }
            if (b >= ARROW_UP && b <= ARROW_RIGHT) {
                if (canvas != null) {
                    drawGlyph(canvas, b, x, top, fontId, colorOf(fontId));
                }
                x += glyphWidth(fontId);
                i++;
                continue;
            }
            int j = i;
            // A run of plain text ends at an escape or an arrow, so each run is drawn and measured
            // with one paint.
            while (j < to && text[j] != ESCAPE && !(text[j] >= ARROW_UP && text[j] <= ARROW_RIGHT)) {
                j++;
            }
            // ISO_8859_1 turns every byte into exactly one char, so run lengths match byte counts.
            String run = new String(text, i, j - i, StandardCharsets.ISO_8859_1);
            Paint p = paints[fontId];
            if (canvas != null) {
                p.setColor(colorOf(fontId));
                // Fake bold and skew are set only while drawing, so measured widths never include
                // them.
                p.setFakeBoldText(bold);
                p.setTextSkewX(italic ? -0.25f : 0f);
                // Text is drawn from its baseline, which lies one ascent below the line's top.
                canvas.drawText(run, x, top + ascents[fontId], p);
                // The paints are shared by every draw and measure, so they are put back to plain
                // right away.
                p.setFakeBoldText(false);
                p.setTextSkewX(0f);
            }
            x += p.measureText(run);
            i = j;
        }
        return Math.round(x - start);
    }

    private int colorOf(int fontId) {
        // As an int, -1 is also opaque white (0xFFFFFFFF), so asking for that colour gives the
        // font's own colour instead.
        return color == -1 ? COLORS[fontId] : color;
    }

    /** Draws an arrow glyph as a small triangle in a glyph cell whose top-left is (x, top). */
    void drawGlyph(Canvas canvas, byte glyph, float x, int top, int fontId, int argb) {
        // half is 3/8 of the ascent, so the triangle is 3/4 of the ascent across, about one pixel
        // inside each side of the glyph cell: an ascent of 12 gives half 4.5 in an 11-wide cell.
        float half = ascents[fontId] * 3 / 8f;
        float cx = x + glyphWidth(fontId) / 2f;
        float cy = top + heights[fontId] / 2f;
        // One Path is reused for every glyph, so it must be cleared first.
        path.reset();
        switch (glyph) {
            case ARROW_UP:
                path.moveTo(cx, cy - half);
                path.lineTo(cx + half, cy + half);
                path.lineTo(cx - half, cy + half);
                break;
            case ARROW_DOWN:
                path.moveTo(cx - half, cy - half);
                path.lineTo(cx + half, cy - half);
                path.lineTo(cx, cy + half);
                break;
            case ARROW_LEFT:
                path.moveTo(cx - half, cy);
                path.lineTo(cx + half, cy - half);
                path.lineTo(cx + half, cy + half);
                break;
            // Any byte other than the first three arrows points right.
            default:
                path.moveTo(cx + half, cy);
                path.lineTo(cx - half, cy + half);
                path.lineTo(cx - half, cy - half);
                break;
        }
        path.close();
        glyphPaint.setColor(argb);
        canvas.drawPath(path, glyphPaint);
    }
}
