package unnamed;

/**
 * The field set of the bowling side: 9 fielders (keeper and bowler aside) per layout. Layout n is
 * named by gameTexts[241 + n]. A place is an angle in degrees from straight down the ground
 * (positive on the off side) and a distance in thousandths of the boundary.
 */
public class FieldSetting {
    public static final int COUNT = 5;
    /**
     * Each row needs 9 entries in fielder order, matching the same row of DISTANCES.
     */
    static final int[][] ANGLES = {
            {150, 90, 50, 15, -15, -55, -95, -160, 45},       // balanced
            {150, 140, 120, 90, 45, 15, -15, -60, -165},      // attacking
            {145, 90, 45, 10, -10, -50, -95, -160, 40},       // defensive
            {150, 120, 90, 55, 35, 12, 45, -15, -165},        // off side
            {150, 15, -150, -100, -95, -55, -15, -50, -160},  // leg side
    };
    static final int[][] DISTANCES = {
            {150, 450, 500, 450, 450, 500, 450, 900, 930},
            {150, 160, 250, 400, 450, 400, 400, 450, 850},
            {900, 920, 940, 950, 950, 940, 920, 900, 480},
            {150, 260, 420, 460, 480, 440, 930, 450, 880},
            {150, 450, 160, 150, 450, 480, 440, 930, 900},
    };
    public int layout;

    public void setLayout(int layout) {
        // An out-of-range layout falls back to layout 0.
        this.layout = layout >= 0 && layout < COUNT ? layout : 0;
    }

    /** Field x of fielder i: the off side is to the right. */
    static int placeX(int layout, int i) {
        // Example: an angle of 0 at distance 500 gives x 0 and y -500, straight down the ground.
        return (int) (MathUtil.sin(ANGLES[layout][i]) * DISTANCES[layout][i]);
    }

    /** Field y of fielder i: straight down the ground is up. */
    static int placeY(int layout, int i) {
        return (int) (-MathUtil.cos(ANGLES[layout][i]) * DISTANCES[layout][i]);
    }
}
