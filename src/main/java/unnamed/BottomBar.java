package unnamed;

/**
 * Message ticker along the bottom edge of the screen: a filled band with one line of text that
 * either stands centred or scrolls from right to left.
 */
public class BottomBar {
    /** The band's bounds; its height is the bar height. */
    public Rect2 bandBounds = new Rect2();
    int backgroundColor = 0xFF000000;
    byte font;
    int textColor = -1;
    boolean visible;
    byte[] text;
    boolean scrolling;
    int textX;
    int textWidth;
    long scrollTime;

    public BottomBar(GameView view) {
    }

    public void setBounds(int x, int y, int width, int height) {
        bandBounds.set(x, y, width, height);
    }

    public void setColor(int argb) {
        backgroundColor = argb;
    }

    /** Font and colour in the form setTextFontAndColor takes them (colour -1 keeps the font as is). */
    public void setTextStyle(byte font, int color) {
        this.font = font;
        textColor = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void reset() {
        text = null;
        textWidth = 0;
        scrollTime = 0;
    }

    /** With scroll set the text runs in from the right edge, otherwise it stands centred. */
    public void setText(byte[] text, boolean scroll) {
        this.text = text;
        scrolling = scroll;
        scrollTime = 0;
        // The width is measured in the bar's own font, so setTextStyle has to come before setText
        // for centring and wrap-around to fit.
        GameView.setTextFontAndColor(GameView.fontRenderer, font, textColor);
        textWidth = GameView.fontRenderer.measureText(text, 0, ByteText.length(text));
        // Centring example: a 240-wide band at x 0 with 100-wide text gives x 70. A scrolling text
        // starts just past the right edge.
        textX = scroll ? bandBounds.x + bandBounds.width : bandBounds.x + (bandBounds.width - textWidth >> 1);
    }

    public int getHeight() {
        return bandBounds.height;
    }

    /** Moves the text on by the time passed (60 pixels a second) and paints the bar. */
    public void update(long deltaMs) {
        if (!visible) {
            return;
        }
        // The band is painted even when there is no text.
        GameView.screenCanvas.fillRect(bandBounds, backgroundColor, true);
        if (text == null) {
            return;
        }
        if (scrolling) {
            scrollTime += deltaMs;
            // x is worked out from the total time, not stepped, so uneven frames add no drift:
            // after 2000 ms the text starts 120 pixels left of the right edge.
            textX = bandBounds.x + bandBounds.width - (int) (scrollTime * 60 / 1000);
            // Once the text's right end has passed the band's left edge, it starts again from the
            // right on the next frame.
            if (textX + textWidth < bandBounds.x) {
                scrollTime = 0;
            }
        }
        GameView.setTextBounds(GameView.fontRenderer, GameView.screenBounds);
        GameView.setTextFontAndColor(GameView.fontRenderer, font, textColor);
        int y = bandBounds.y + (bandBounds.height - GameView.fontRenderer.lineHeight() >> 1);
        // Anchor 8 holds none of RIGHT, HCENTER or VCENTER, so textX and y are plain offsets from
        // the corner of the text bounds.
        GameView.fontRenderer.drawText(GameView.screenCanvas, textX, y, text, 0, 8);
    }
}
