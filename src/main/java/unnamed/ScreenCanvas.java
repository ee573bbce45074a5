package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

/** The off-screen surface the scenes draw a frame on. */
public class ScreenCanvas {
    private final android.graphics.Bitmap bitmap;
    private final Canvas canvas;
    /**
     * A plain Paint draws the image over the surface according to its alpha.
     */
    private final Paint blendImage = new Paint();
    private final Paint opaqueImage = new Paint();
    private final Paint fill = new Paint();
    private final Matrix matrix = new Matrix();

    /** The surface stays opaque, like a phone screen; it starts black. */
    public ScreenCanvas(int width, int height) {
        bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // Opaque black, the same as the alpha forced by opaqueImage.
        bitmap.eraseColor(0xFF000000);
        canvas = new Canvas(bitmap);
        // Full alpha for every pixel: transparent ones come out black
        opaqueImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 0, 255}));
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    Canvas getCanvas() {
        return canvas;
    }

    /**
     * Copies the region (sx, sy, sw, sh) of the image to (dx, dy). Transform 2 mirrors it
     * horizontally. Blend 0 draws it opaque, 1 and 2 blend it by its alpha. An image that is not
     * loaded draws nothing.
     */
    public void drawBitmapRegion(Bitmap img, int dx, int dy, int sx, int sy, int sw, int sh, int transform, int blend) {
        android.graphics.Bitmap image = img.getImage();
        if (image == null) {
            return;
        }
        canvas.save();
        // The clip keeps the draw to the sw x sh target box, whatever lies beyond the source
        // region.
        canvas.clipRect(dx, dy, dx + sw, dy + sh);
        matrix.reset();
        if (transform == 2) {
            // mirror the region about its own vertical centre line
            matrix.setScale(-1, 1);
            // Scaling by -1 flips x, and the shift maps source column sx to dx + sw. Example: sx
            // 10, sw 20, dx 100 puts column 10 at 120 and column 30 at 100.
            matrix.postTranslate(dx + sx + sw, dy - sy);
        } else {
            // Puts source point (sx, sy) at (dx, dy).
            matrix.setTranslate(dx - sx, dy - sy);
        }
        canvas.drawBitmap(image, matrix, blend != 0 ? blendImage : opaqueImage);
        canvas.restore();
    }

    /**
     * Filled, the rectangle is painted with the colour (over by its alpha); otherwise only its
     * 1-pixel outline is (a frame drawn over a picture, such as the chosen team's half).
     */
    public void fillRect(int x, int y, int w, int h, int argb, boolean filled) {
        if (!filled) {
            // The outline lies inside the w x h box.
            drawRect(x, y, w, h, argb, true);
            return;
        }
        fill.setColor(argb);
        canvas.drawRect(x, y, x + w, y + h, fill);
    }

    public void fillRect(Rect2 r, int argb, boolean filled) {
        fillRect(r.x, r.y, r.width, r.height, argb, filled);
    }

    /** The 1-pixel outline of the rectangle, inside its bounds; the flag is not used. */
    public void drawRect(int x, int y, int w, int h, int argb, boolean unused) {
        // Top and bottom rows, at y and y + h - 1, then the left and right columns. The corner
        // pixels are painted twice.
        fillRect(x, y, w, 1, argb, true);
        fillRect(x, y + h - 1, w, 1, argb, true);
        fillRect(x, y, 1, h, argb, true);
        fillRect(x + w - 1, y, 1, h, argb, true);
    }

    /** Fills the whole surface with the colour drawn opaque. */
    public void fillScreen(int argb) {
        // OR-ing in full alpha means the colour's own alpha is ignored.
        canvas.drawColor(argb | 0xFF000000);
    }
}
