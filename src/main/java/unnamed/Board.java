package unnamed;

/**
 * Screen places of the practice pad, worked out again on each frame from the scroll: spawnA and
 * spawnB where the aim mark is shown (bowled and moving), startPos where the batter stands.
 */
public class Board {
    public Point2 spawnA = new Point2();
    public Point2 spawnB = new Point2();
    public Point2 startPos = new Point2();
    private final Game game;

    Board(Game game) {
        this.game = game;
    }

    public void reset() {
        Point2 scroll = game.ground.scroll;
        spawnA.set(game.target.home.x - scroll.x, game.target.home.y - scroll.y);
        spawnB.copyFrom(spawnA);
        startPos.set(Game.START.x - scroll.x, Game.START.y - scroll.y);
    }
}
