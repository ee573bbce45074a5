package unnamed;

/**
 * One powerplay window of an innings, counted in overs: it opens at startOver and lasts duration
 * overs. choice is the powerplay's number (1..3) as SceneSwitcher shows it.
 */
public class Powerplay {
    public int choice;
    public int startOver;
    public int duration;
    public int elapsed;
    public boolean expired;
    public boolean taken;

    public Powerplay(int number) {
        this.choice = number;
    }

    public void reset() {
        elapsed = 0;
        expired = false;
        taken = false;
    }

    /**
     * The window for an innings of the given overs: the first covers the first fifth, the second
     * and third a tenth each, from two fifths and seven tenths of the innings.
     */
    public void set(int overs) {
        // Example, 50 overs: first overs 0 to 9, second from 20 for 5, third from 35 for 5; a
        // 4-over innings still gets one over each.
        switch (choice) {
            case 1:
                startOver = 0;
                duration = Math.max(1, overs / 5);
                break;
            case 2:
                startOver = overs * 2 / 5;
                duration = Math.max(1, overs / 10);
                break;
            // Any number other than 1 or 2 takes the third window.
            default:
                startOver = overs * 7 / 10;
                duration = Math.max(1, overs / 10);
                break;
        }
    }
}
