package unnamed;

/** The powerplay in play: 1, 2 or 3, or 4 for none. */
public class SceneSwitcher {
    public static int activePowerplay;

    public static void select(int n) {
        // The value is stored unchecked; nothing here keeps it within 1 to 4.
        activePowerplay = n;
    }
}
