package unnamed;

/** The two squads of a match. */
public class Squad {
    /** Sides in a match; MatchState.getRunsAt((size >> 1) - 1) is the batting side's total. */
    public static int size = 2;
}
