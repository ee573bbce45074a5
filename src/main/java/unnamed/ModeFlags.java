package unnamed;

/** Settings the scenes make for themselves when they are built. */
public class ModeFlags {
    /** 2 while the splash shows its two soft-key regions, 1 once it has one full-screen region. */
    public static int inputMode;
    /** The frame period the scenes ask for, in ms. */
    public static long frameDelay;
    /**
     * Shared statics like the rest: the scene built last decides them.
     */
    public static boolean enabled;
    public static int frameRate;
    /** How many button slots the game screen's current layout fills. */
    public static int buttonCount;
}
