package unnamed;

/** The set (cue) the game screen counts: 1, 2 or 3, or 4 for none. */
public class SceneSwitcher {
    public static int activePowerplay;

    public static void select(int n) {
        activePowerplay = n;
    }
}
