package unnamed;

/** Puts the match view back in step with the match at a new innings. */
public class MatchSync {
    /** The camera returns to its start and the ground scroll with it. */
    public static void sync() {
        Game.camera.set(GameView.menuState.cameraStartX, GameView.menuState.cameraStartY);
        // Game.scroll is cleared too, matching a camera back at its start.
        Game.scroll.reset();
    }
}
