package unnamed;

/**
 * The two teams of a series match.
 */
public class Fixture {
    public int battingSide;
    public int bowlingSide;

    public Fixture(int battingSide, int bowlingSide) {
        this.battingSide = battingSide;
        this.bowlingSide = bowlingSide;
    }
}
