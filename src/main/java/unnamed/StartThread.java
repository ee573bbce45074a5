package unnamed;

/**
 * Runs the loader that GameScreen2.loadingCase names: 0 the first set-up, 1 the menu, 2 the game.
 */
public class StartThread extends Thread {
    @Override
    public void run() {
        GameScreen2 screen = GameScreen2.getInstance();

        // The case is read when the thread runs, so loadingCase must be set before start; any
        // other value does nothing.
        switch (screen.loadingCase) {
            case 0:
                screen.init();
                break;
            case 1:
                screen.loadMenuScreen();
                break;
            case 2:
                screen.loadGameScreen();
                break;
            default:
                break;
        }
    }
}
