package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP-style font over an Android typeface. Faces: 0 system, 32 monospace, 64 proportional;
 * style bits: 1 bold, 2 italic, 4 underlined; sizes: 8 small, 0 medium, 16 large.
 */
public class GameFont {
    // Text size and typeface for drawing and measuring; Graphics copies them.
    final Paint paint = new Paint();

    private GameFont(Typeface typeface, int textSize, boolean underlined) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setUnderlineText(underlined);
    }

    public static GameFont getFont(int face, int style, int size) {
        // Face 0 and any unknown face use the default typeface.
        Typeface base = Typeface.DEFAULT;

        if (face == 32) {
            base = Typeface.MONOSPACE;
        } else if (face == 64) {
            base = Typeface.SANS_SERIF;
        }

        // Medium and any unknown size give 14; small gives 12 and large gives 18.
        int textSize = 14;

        if (size == 8) {
            textSize = 12;
        } else if (size == 16) {
            textSize = 18;
        }

        // Bold and italic have the same bits in MIDP and Android.
        return new GameFont(Typeface.create(base, style & (Typeface.BOLD | Typeface.ITALIC)),
                textSize, (style & 4) != 0);
    }

    /** Line height: ascent, descent and leading. */
    public int getHeight() {
        // Passing null fills no metrics object; only the line spacing is returned.
        return paint.getFontMetricsInt(null);
    }

    public int stringWidth(String s) {
        // Rounded to the nearest pixel, so a measured 10.5 gives 11.
        return Math.round(paint.measureText(s));
    }
}
