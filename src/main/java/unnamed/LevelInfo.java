package unnamed;

/**
 * The choices of one delivery. Before the meters stop, horizontal is the number of line-meter
 * loops to wait for and vertical the pace-meter frame to stop at (the CPU's and the practice's
 * targets); after them, horizontal is the line (-2..2, 0 on the stumps), vertical the pace in kph,
 * power the movement off the seam (0..100) and spin the turn off the pitch.
 */
public class LevelInfo {
    public float horizontal;
    public float vertical;
    public float power;
    public float spin;
    boolean active;

    public LevelInfo() {
        // A new instance starts idle with every value at 0.
        reset();
    }

    public void reset() {
        horizontal = 0;
        vertical = 0;
        power = 0;
        spin = 0;
        active = false;
    }

    public void set(float power, float vertical, float horizontal, float spin) {
        this.power = power;
        this.vertical = vertical;
        this.horizontal = horizontal;
        this.spin = spin;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The line after meterLoops loops: pace strays to either edge, spin keeps near the stumps. */
    public static int horizontalFor(int meterLoops, int ballType) {
        // Clamped to 0..4, the loop counts the line meter runs through.
        int loops = Math.max(0, Math.min(4, meterLoops));
        // Pace gives loops - 2, i.e. -2..2. Spin gives 0..4 as -1, 0, 0, 1, 1, so its line never
        // leaves -1..1.
        return ballType == 0 ? loops - 2 : (loops + 1) / 2 - 1;
    }

    /** The pace in kph of a pace-meter frame, as the meter's readout shows it. */
    public static int verticalFor(int speedFrame, int ballType) {
        // 5 kph per frame: frame 4 is 100 kph for pace and 70 for spin.
        return (ballType == 0 ? 80 : 50) + speedFrame * 5;
    }

    /**
     * The movement off the seam: more the further the marker sits from the stumps' line (targetY
     * against the ground line) and the faster it drifts; a spinner's ball moves half as much.
     */
    public static float powerFor(float targetSpeed, int targetY, int ballType) {
        // Three pixels off the baseline with speed 10 gives 28, or 14 for a spinner.
        float movement = Math.abs(targetY - GameView.menuState.baseline) * 6 + targetSpeed;
        // The cap is applied after halving, so a spinner's movement reaches 100 only from a raw
        // 200.
        return Math.min(100, ballType == 0 ? movement : movement / 2);
    }

    /** The turn off the pitch: a shorter ball has longer to turn. */
    public static float spinFor(float power) {
        // Power 100 gives 1 and power 0 gives 11.
        return (110 - power) / 10;
    }
}
