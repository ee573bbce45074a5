package unnamed;

/** Rules of the match being played. */
public class MatchRules {
    /** Innings in the match: 4 in a Test (two a side), 2 otherwise. Set when an innings is set up. */
    public static int inningsCount = 2;
}
