package unnamed;

/**
 * The two teams of a series match.
 */
public class Fixture {
    /**
     * The team numbers are stored as given; which one is home is set by the caller.
     */
    public int homeSide;
    public int awaySide;

    public Fixture(int homeSide, int awaySide) {
        this.homeSide = homeSide;
        this.awaySide = awaySide;
    }
}
