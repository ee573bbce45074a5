package unnamed;

/** The strip along the top of the match view where the Hud writes. */
public class TopBar {
    public int getHeight() {
        // One text line plus four pixels: text drawn at y 2 leaves two pixels above and below it.
        return GameView.fontRenderer.lineHeight() + 4;
    }

    void paint(byte[] text) {
        GameView.screenCanvas.fillRect(0, 0, GameView.screenWidth, getHeight(), 0xFF280C01, true);
        GameView.setTextFontAndColor(GameView.fontRenderer, 4, -1);
        // While the user's team bats, GameScreen.drawGauge puts the power gauge over the left end.
        int x = GameScreen.game.match.batterIndex == GameView.firstChoice ? 112 : 4;
        GameView.fontRenderer.drawText(GameView.screenCanvas, x, 2, text, 0, 8);
    }
}
