package unnamed;

/**
 * Layout numbers of the menus and the in-game touch areas, worked out from the screen size when
 * the GameView is built. For the 480x320 landscape screen the values are given in the comments.
 */
public class MenuState {
    /** Touch area of each soft key in the bottom corners (96x40). */
    public int softKeyRegionWidth;
    public int softKeyRegionHeight;
    /** Touch area of the arrow and step buttons (80x40). */
    public int arrowButtonWidth;
    public int arrowButtonHeight;
    /** x of the first list row at rest, a quarter of the width in (120). */
    public int firstItemX;
    /** Each further row steps this far to the left (12). */
    public int itemSpacing;
    /** y of the title bar (20). */
    public int headerY;
    /** x origin of the row of five game buttons, which spans 480 pixels (0). */
    public int originX;
    /**
     * Rows shown at once on the lineup screen (9: they end above its footer line) and on the
     * scenario list (5).
     */
    public int visibleRows;
    public int visibleLimit;
    /** x where a list title is centred over the first row, and where it starts sliding in. */
    public int labelOffset;
    public int labelStartX;
    /** Camera position that centres the ball dead zone (x 270..430, y 204..384) on the screen. */
    public int cameraStartX;
    public int cameraStartY;
    /** y of the big event title (40) and of the ball anchor, the ground line of the delivery view (130). */
    public int titleY;
    public int baseline;
    /** Small layout units (10). */
    public int unitX;
    public int unitY;
    /** Size of the sparkle band (120x20). */
    public int panelW;
    public int panelH;

    public MenuState() {
        int w = GameView.screenWidth;
        int h = GameView.screenHeight;
        softKeyRegionWidth = w / 5;
        softKeyRegionHeight = h >> 3;
        arrowButtonWidth = w / 6;
        arrowButtonHeight = h >> 3;
        firstItemX = w >> 2;
        itemSpacing = w / 40;
        headerY = h >> 4;
        // Centres the 480-pixel row on wider screens: a width of 800 gives 160. A screen narrower
        // than 480 gives a negative origin.
        originX = (w - 480) >> 1;
        // Integer division drops a row that only partly fits. The lineup gets a tenth row only
        // from a height of 350.
        visibleRows = h / 35;
        visibleLimit = h / 64;
        labelOffset = firstItemX;
        // Starting at the full width puts the title just past the right edge before it slides in.
        labelStartX = w;
        // 350 and 294 are the middles of the dead zone's x and y ranges. On 480x320 the camera
        // starts at 110, 134.
        cameraStartX = 350 - (w >> 1);
        cameraStartY = 294 - (h >> 1);
        titleY = h >> 3;
        // Multiplying before dividing keeps the fraction: a height of 300 gives 121, where h/32*13
        // would give 117.
        baseline = h * 13 / 32;
        unitX = w / 48;
        unitY = h / 32;
        panelW = w >> 2;
        panelH = h >> 4;
    }
}
