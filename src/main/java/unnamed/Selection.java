package unnamed;

/** The two picks of a team choice; the main menu clears them (-1 = none). */
public class Selection {
    /**
     * Both start at -1, meaning nothing picked.
     */
    public static int first = -1;
    public static int second = -1;
}
