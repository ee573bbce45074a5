package unnamed;

/** The strip along the top of the match view where the Hud writes. */
public class TopBar {
    public int getHeight() {
        return GameView.fontRenderer.lineHeight() + 4;
    }

    void paint(byte[] text) {
        GameView.screenCanvas.fillRect(0, 0, GameView.screenWidth, getHeight(), 0xFF280C01, true);
        GameView.setPaintOffset(GameView.fontRenderer, 4, -1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, 4, 2, text, 0, 8);
    }
}
