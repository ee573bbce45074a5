package unnamed;

/**
 * Screen places of the practice pad, worked out again on each frame from the scroll: aimHome
 * where the aim mark is shown (bowled and moving), startPos where the batter stands.
 */
public class Board {
    public Point2 aimHome = new Point2();
    public Point2 startPos = new Point2();
    private final Game game;

    Board(Game game) {
        this.game = game;
    }

    /**
     * Both places are world spots less the ground's scroll: a home at x 200 with the scroll at x
     * 50 shows at x 150.
     */
    public void reset() {
        Point2 scroll = game.ground.scroll;
        aimHome.set(game.target.home.x - scroll.x, game.target.home.y - scroll.y);
        startPos.set(Game.batterStart.x - scroll.x, Game.batterStart.y - scroll.y);
    }
}
