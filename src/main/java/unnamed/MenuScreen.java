/*
 * Runs the game's front-end menu scene as a state machine keyed by the static currentScreen.
 * setScreen builds each screen's menu group, overlay text and touch zones. update redraws the
 * current screen every frame. onPress and onRelease turn key codes into moves, option changes and
 * calls to handleSelect or handleBack, and those calls write shared GameView, Settings2 and
 * Options2 state and choose the next screen through setScreen. onEnter rebuilds the menu at screen
 * 0, and onLeave resets it and stops the music clip.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * Menu scene for every screen from the main menu to the lineup editor. Per-screen behaviour is
 * chosen by switching on currentScreen in setScreen, update, handleSelect, handleBack and
 * onRelease, so a new screen id needs a case in each of them that applies.
 */
public class MenuScreen extends Scene {
    /**
     * The x positions of screen 0's two bottom buttons, set once in the constructor from
     * screenWidth and buttonImage.width. leftX holds the button that swaps to its pressed image,
     * and rightX holds the sound toggle.
     */
    public int leftX;
    public int rightX;

    /**
     * Id of the screen that setScreen last built, shared by all instances. It indexes menu.groups
     * throughout, so it must be a valid group index whenever update or a key handler runs. reset
     * sets it to -1 until the next setScreen.
     */
    public static int currentScreen;
    /**
     * Set by a press of code 29 on screen 0 and cleared when handleBack leaves screen 0 for screen
     * 3. While it is set, update draws buttonPressedImage in place of buttonImage.
     */
    public boolean aboutButtonPressed;
    /**
     * Cleared by every setScreen. handleSelect on screen 0 sets it after changing the sound
     * setting, and a code-29 press clears it. Only screen 0 draws hintImage, and only while this
     * is set.
     */
    public boolean hintVisible;
    /**
     * Screen that was current before the last setScreen. It is compared with the new id to skip
     * the scroll-in on screen 5 and to decide whether screen 16 rebuilds its group.
     */
    int previousScreen;
    /**
     * Row texts last built for screen 16, one byte array per lineup row, in lineupOrder order.
     */
    byte[][] lineupTexts = null;
    /**
     * The arrow, label and panel bitmaps are loaded by loadScreenImages only for screen 9.
     * releaseScreenImages frees them, and drawTeamPanel draws them.
     */
    Bitmap arrowImage = null;
    Bitmap labelImage = null;
    Bitmap panelImage = null;
    /**
     * The button, toggle and hint bitmaps are created and loaded in the constructor and kept for
     * the life of the scene. update and screen 0's touch zones use their sizes.
     */
    Bitmap buttonImage = null;
    Bitmap buttonPressedImage = null;
    Bitmap toggleOnImage = null;
    Bitmap toggleOffImage = null;
    Bitmap hintImage = null;
    int lastCommand = -1;
    int lastSelection = -1;
    int lastState = -1;
    int lastMode = -1;
    /**
     * Set when screen 19 starts the MenuTask thread. When screen 19 returns to screen 0 with this
     * still set, setScreen skips the menu music restart and the scroll-in. Entering any other
     * screen clears it.
     */
    boolean moreGamesPending = false;
    /**
     * Length of cheatHistory. checkCheat writes indexes 0 to 5 of the history, so this must stay
     * at least the length of its six-key sequence.
     */
    int cheatBufferSize = 6;
    int[] cheatHistory = new int[cheatBufferSize];
    int frameDelay = 30;
    /**
     * Current x of the team panel on screens 9 and 12. Screen 9's setScreen sets it to
     * -screenWidth, and drawTeamPanel advances it each frame.
     */
    int scrollOffset = 0;
    GameScreen2 appCanvas = GameScreen2.getInstance();
    /**
     * Row picked on screen 16 for a swap, or -1 when none is picked. It is kept equal to
     * selectedRow wherever that changes, and it is static so other code can read it.
     */
    public static int pendingSlot = -1;
    GameView gameRef;
    OptionMenu menu;
    /**
     * Index of the lineup row picked by the first select on screen 16, or -1. A second select
     * swaps that row with the current one and returns this to -1.
     */
    int selectedRow;
    /**
     * Filled item ids from the menu, replaced on each refreshMenu call.
     */
    int[] menuCache;
    int[] savedCache;
    int savedFlag;
    boolean pendingSound;
    public static int[][] keyWidthTable = {
            {8, 7, 7, 8, 7}, {7, 6, 5, 6, 6}, {9, 9, 8, 9, 8},
            {8, 7, 7, 8, 7}, {8, 8, 7, 7, 8}, {6, 5, 4, 6, 6},
            {8, 8, 7, 8, 9}, {9, 8, 8, 9, 8}, {5, 5, 5, 5, 6},
            {7, 7, 6, 7, 7}, {7, 6, 6, 7, 7}, {5, 6, 5, 5, 6}
    };
    /**
     * Left x of the previous-arrow touch zone on screens 2, 3 and 16. The next-arrow zone sits 90
     * pixels to its right. It is chosen from the same width brackets as the constructor: 569, 533
     * and 480 pixels.
     */
    int arrowZoneX;
    /**
     * Left x of screen 10's previous-arrow zone. That screen places its next-arrow zone 86 pixels
     * further right.
     */
    int challengeArrowZoneX;

    /**
     * Sets the frame settings in ModeFlags, creates the option menu, loads the fixed button images
     * and computes the button positions. aboutLines is loaded here only when no earlier instance
     * has filled it.
     */
    public MenuScreen() {
        ModeFlags.frameDelay = 30;
        ModeFlags.enabled = true;
        // Cached view used for the clip player, text resources, copies and swaps. Many later calls
        // check it for null before using clipPlayer.
        this.gameRef = this.getView();
        this.menu = new OptionMenu();
        GameView.mainMenuCursor = 0;
        this.selectedRow = -1;
        this.arrowImage = new Bitmap();
        this.labelImage = new Bitmap();
        this.panelImage = new Bitmap();
        if (buttonImage == null) {
            buttonImage = new Bitmap();
            buttonImage.load(58369, null);
        }
        if (buttonPressedImage == null) {
            buttonPressedImage = new Bitmap();
            buttonPressedImage.load(58368, null);
        }
        if (toggleOnImage == null) {
            toggleOnImage = new Bitmap();
            toggleOnImage.load(59394, null);
        }
        if (toggleOffImage == null) {
            toggleOffImage = new Bitmap();
            toggleOffImage.load(59393, null);
        }
        if (hintImage == null) {
            hintImage = new Bitmap();
            hintImage.load(59392, null);
        }
        this.menuCache = null;
        this.savedCache = null;
        this.savedFlag = 0;
        this.pendingSound = false;
        ModeFlags.frameRate = 20;
        // aboutLines is static, so the text block is counted and read once and then shared. Screen
        // 3 reads entries 1 and 2 of it when building its text.
        if (GameView.aboutLines == null) {
            GameView.aboutLines = new String[this.gameRef.countLines(43008)];
            this.gameRef.readLines(43008, GameView.aboutLines);
        }
        // The bottom buttons are right-aligned by width bracket. For a 40-pixel button on a
        // 480-wide screen, leftX = 480 - 40 = 440 and rightX = 480 - 120 = 360. On a 400-wide
        // screen, leftX = 360 and rightX = 400 - (80 + 20) = 300.
        if (GameView.screenWidth >= 569) {
            this.leftX = GameView.screenWidth - buttonImage.width * 2 - (buttonImage.width >> 1);
            this.rightX = GameView.screenWidth - buttonImage.width * 4 - (buttonImage.width >> 1);
        } else if (GameView.screenWidth >= 533) {
            this.leftX = GameView.screenWidth - (buttonImage.width << 1);
            this.rightX = GameView.screenWidth - buttonImage.width * 4;
        } else if (GameView.screenWidth >= 480) {
            this.leftX = GameView.screenWidth - buttonImage.width;
            this.rightX = GameView.screenWidth - buttonImage.width * 3;
        } else {
            this.leftX = GameView.screenWidth - buttonImage.width;
            this.rightX = GameView.screenWidth - ((buttonImage.width << 1) + (buttonImage.width >> 1));
        }
    }

    /**
     * Replaces menuCache with the ids that the menu reports as filled. Screens 9 and 12 call it
     * right after setGroupItems, so the cache matches the group just built.
     */
    public void refreshMenu() {
        if (this.menuCache != null) {
            this.menuCache = null;
        }
        this.menuCache = this.menu.getFilledItemIds();
    }

    @Override
    protected void update() {
        // The clock is advanced before now is read, so the items animate from this frame's time,
        // and screen 14's elapsed-time test sees fresh values.
        GameView.frameClock.update();
        long now = GameView.frameClock.getTime();
        // While the canvas is paused, the screen is neither cleared nor redrawn. Screen 14 pauses
        // it, so the last menu frame stays visible during the wait.
        if (!this.appCanvas.paused) {
            GameView.screenCanvas.fillScreen(0);
            this.menu.drawItems(currentScreen, now, true);
        }
        if (currentScreen == 13) {
            if (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId != 60) {
                int itemId = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId;
            }
            GameView.drawSoftKeyLabels(-1, 6, true, GameView.screenCanvas);
        }
        // Screens 9 and 12 draw the backdrop and the sliding team panel. Screen 16 redraws its
        // header and then the items again with the last flag false. Screen 14 waits for the frame
        // clock.
        if (currentScreen != 9 && currentScreen != 12) {
            if (currentScreen == 16) {
                this.drawHeader();
                this.menu.drawItems(currentScreen, now, false);
            } else if (currentScreen != 8) {
                if (currentScreen == 14) {
                    this.appCanvas.paused = true;
                    // frameClock is reset when screen 14 is entered, so the switch to scene 2
                    // happens once half a second of clock time has passed since then.
                    if (GameView.frameClock.getElapsedSeconds() >= 0.5F) {
                        this.switchScene(2, true);
                    }
                }
            }
        } else {
            GameView.drawBackdrop();
            this.drawTeamPanel();
        }
        // Screen 0 draws its bottom buttons after the menu so that they sit on top. The left
        // button shows its pressed image while aboutButtonPressed is set, and the right one mirrors
        // Settings2.soundEnabled.
        if (currentScreen == 0) {
            // Both buttons sit two button-heights above the bottom edge. For a 30-pixel-high image
            // on a 320-high screen, they are drawn at y = 260.
            if (!this.aboutButtonPressed) {
                GameView.screenCanvas.drawBitmapRegion(buttonImage, this.leftX, GameView.screenHeight - (buttonImage.height << 1), 0, 0, buttonImage.width, buttonImage.height, 0, 1);
            } else {
                GameView.screenCanvas.drawBitmapRegion(buttonPressedImage, this.leftX, GameView.screenHeight - (buttonImage.height << 1), 0, 0, buttonImage.width, buttonImage.height, 0, 1);
            }
            if (Settings2.soundEnabled) {
                GameView.screenCanvas.drawBitmapRegion(toggleOnImage, this.rightX, GameView.screenHeight - (toggleOnImage.height << 1), 0, 0, toggleOnImage.width, toggleOnImage.height, 0, 1);
            } else {
                GameView.screenCanvas.drawBitmapRegion(toggleOffImage, this.rightX, GameView.screenHeight - (toggleOffImage.height << 1), 0, 0, toggleOffImage.width, toggleOffImage.height, 0, 1);
            }
            if (this.hintVisible) {
                // The hint is drawn 6 pixels left of and above the sound toggle's corner, over
                // both buttons.
                GameView.screenCanvas.drawBitmapRegion(hintImage, this.rightX - 6, GameView.screenHeight - (buttonImage.height << 1) - 6, 0, 0, hintImage.width, hintImage.height, 0, 1);
            }
        }
    }

    /**
     * Draws screen 16's header: centred backdrop, header image, title, the chosen team's flag and
     * name, scroll arrows and a centred footer. Positions use `a - b >> 1`, which Java evaluates
     * as `(a - b) >> 1` because shift binds looser than minus. For a 480-wide screen and a
     * 300-wide header, panelX = 90.
     */
    public void drawHeader() {
        int panelX = GameView.screenWidth - OptionMenu.headerImage.width >> 1;
        int bgX = GameView.screenWidth - GameView.backdropImage.width >> 1;
        int bgY = GameView.screenHeight - GameView.backdropImage.height >> 1;
        GameView.screenCanvas.drawBitmapRegion(GameView.backdropImage, bgX, bgY, 0, 0, GameView.backdropImage.width, GameView.backdropImage.height, 0, 0);
        int dstY = GameView.menuState.headerY + (OptionMenu.titleBarImage.height >> 10);
        GameView.screenCanvas.drawBitmapRegion(OptionMenu.headerImage, panelX, dstY, 0, 0, OptionMenu.headerImage.width, OptionMenu.headerImage.height, 0, 1);
        Rect2 panelRect = new Rect2();
        panelRect.y = OptionMenu.headerImage.height + dstY;
        GameView.setTextFont(GameView.fontRenderer, 7);
        int titleY = dstY + (OptionMenu.headerImage.height - GameView.fontRenderer.lineHeight(OptionMenu.titleFontNumber) - 1 >> 1);
        // The title starts two flag-widths right of the panel's left edge, beside the flag drawn
        // below.
        GameView.fontRenderer.drawText(GameView.screenCanvas, panelX + (GameView.teamOneFlag.width << 1), titleY, GameView.gameTexts[60].getBytes(), 0, 8);
        panelRect.x = GameView.screenWidth - OptionMenu.headerImage.getWidth() >> 1;
        panelRect.width = GameView.screenWidth - panelRect.x * 2;
        panelRect.height = OptionMenu.headerImage.height;
        // The rectangle lies directly under the header image and has the same height, giving the
        // team name its own band.
        GameView.screenCanvas.fillRect(panelRect, -16777216, true);
        int iconY;
        byte[] label;
        // Only the team in firstChoice is shown: 1 draws teamOneFlag with text 208, and 0 draws
        // teamZeroFlag with text 207. Any other value draws no flag or name.
        if (GameView.firstChoice == 1) {
            label = GameView.gameTexts[208].getBytes();
            // The flag is centred on the header's middle and shifted 5 pixels down. For a 40-high
            // header, a 20-high flag and dstY 10: 20 + 10 - 10 + 5 = 25.
            iconY = (OptionMenu.headerImage.height >> 1) + dstY - (GameView.teamOneFlag.height >> 1) + 5;
            GameView.screenCanvas.drawBitmapRegion(GameView.teamOneFlag, panelX, iconY, 0, 0, GameView.teamOneFlag.width, GameView.teamOneFlag.height, 0, 1);
            GameView.setTextFont(GameView.fontRenderer, 1);
            GameView.fontRenderer.drawText(GameView.screenCanvas, (GameView.teamOneFlag.width << 1) + panelX, panelRect.y + (panelRect.height - GameView.fontRenderer.lineHeight() >> 1), label, 0, 8);
        } else if (GameView.firstChoice == 0) {
            label = GameView.gameTexts[207].getBytes();
            iconY = (OptionMenu.headerImage.height >> 1) + dstY - (GameView.teamZeroFlag.height >> 1) + 5;
            GameView.screenCanvas.drawBitmapRegion(GameView.teamZeroFlag, panelX, iconY, 0, 0, GameView.teamZeroFlag.width, GameView.teamZeroFlag.height, 0, 1);
            GameView.setTextFont(GameView.fontRenderer, 1);
            GameView.fontRenderer.drawText(GameView.screenCanvas, (GameView.teamZeroFlag.width << 1) + panelX, panelRect.y + (panelRect.height - GameView.fontRenderer.lineHeight() >> 1), label, 0, 8);
        }
        // The arrows go below the visible lineup rows plus 27 pixels. For 8 rows of 20-pixel
        // highlights under a band at y 60 that is 20 high: 60 + 20 + 160 + 27 = 267.
        int arrowsY = panelRect.y + panelRect.height + GameView.menuState.visibleRows * OptionMenu.rowHighlightImage.height + 27;
        // The lineup has rows 0 to 15. At row 0 the first arrow flag is false, at row 15 the
        // second is false, and rows in between pass both as true.
        int selected = this.menu.groups[currentScreen].selectedItem;
        if (selected == 0) {
            this.menu.drawScrollArrows(0, arrowsY, false, true);
        } else if (selected == 15) {
            this.menu.drawScrollArrows(0, arrowsY, true, false);
        } else if (selected > 0 && selected < 15) {
            this.menu.drawScrollArrows(0, arrowsY, true, true);
        }
        GameView.setTextFont(GameView.fontRenderer, 4);
        byte[] footer = GameView.gameTexts[136].getBytes();
        // The footer is centred from its width in font 4, measured after that font is set.
        int footerX = GameView.screenWidth - GameView.fontRenderer.stringWidth(GameView.gameTexts[136].getBytes(), 4) >> 1;
        int footerY = GameView.screenHeight - (GameView.ballIconHeight() + GameView.fontRenderer.lineHeight());
        GameView.fontRenderer.drawText(GameView.screenCanvas, footerX, footerY, footer, 0, 0);
    }

    /**
     * Draws the two-team chooser used on screens 9 and 12: a title, a panel body that slides in,
     * both team labels and flags, a label image, an outline around the selected half and an arrow
     * image. The soft-key labels are drawn last, over everything else.
     */
    public void drawTeamPanel() {
        GameView.setTextFont(GameView.fontRenderer, 1);
        int titleY = GameView.menuState.headerY + (OptionMenu.titleBarImage.height - GameView.fontRenderer.lineHeight(OptionMenu.titleFontNumber) - 1 >> 1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, OptionMenu.labelX, titleY, GameView.gameTexts[78].getBytes(), 0, 8);
        Rect2 panelBodyRect = new Rect2();
        Rect2 highlightBorderRect = new Rect2();
        Rect2 highlightInnerRect = new Rect2();
        // freeWidth is the horizontal space left around the header image, and half of it centres
        // the panel.
        int freeWidth = GameView.screenWidth - OptionMenu.headerImage.width;
        // slide the panel in from the left until it reaches the centre
        if (this.menu.isScrolling && this.scrollOffset < (freeWidth >> 1) - 45) {
            // While the menu scrolls, the panel moves 45 pixels per frame until one more step
            // would pass the centre, then it snaps there. With screenWidth 480 and a 300-wide
            // header, the target is 90. Starting at -480, twelve steps reach 60, which is not
            // below 45, so the next frame snaps to 90. If isScrolling is already false, the panel
            // snaps at once.
            this.scrollOffset += 45;
            panelBodyRect.x = this.scrollOffset;
        } else {
            this.scrollOffset = freeWidth >> 1;
            panelBodyRect.x = this.scrollOffset;
        }
        panelBodyRect.width = OptionMenu.headerImage.width;
        panelBodyRect.height = this.panelImage.height;
        // The body starts two title-bar heights below headerY. The header image is drawn just
        // above it, at y minus the header height.
        panelBodyRect.y = GameView.menuState.headerY + (OptionMenu.titleBarImage.height << 1);
        GameView.screenCanvas.fillRect(panelBodyRect, -12315648, true);
        GameView.screenCanvas.drawBitmapRegion(OptionMenu.headerImage, panelBodyRect.x, panelBodyRect.y - OptionMenu.headerImage.height, 0, 0, OptionMenu.headerImage.width, OptionMenu.headerImage.height, 0, 1);
        GameView.setTextFont(GameView.fontRenderer, 7);
        byte[] leftLabel = GameView.gameTexts[207].getBytes();
        int leftLabelWidth = GameView.fontRenderer.measureText(leftLabel, 0, ByteText.length(leftLabel));
        // Each label is centred within half the header width. A 150-pixel half with a 60-pixel
        // label puts the label 45 pixels into that half.
        int leftLabelX = panelBodyRect.x + ((OptionMenu.headerImage.getWidth() >> 1) - leftLabelWidth >> 1);
        int labelY = panelBodyRect.y - OptionMenu.headerImage.height + (OptionMenu.headerImage.getHeight() - GameView.fontRenderer.lineHeight() >> 1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, leftLabelX, labelY, leftLabel, 0, 8);
        int centerX = panelBodyRect.x + (panelBodyRect.width >> 1);
        // The panel image is drawn from the body's centre line and divides the two halves. The
        // right-hand label and flag are placed relative to centerX.
        GameView.screenCanvas.drawBitmapRegion(this.panelImage, centerX, panelBodyRect.y, 0, 0, this.panelImage.width, this.panelImage.height, 0, 0);
        byte[] rightLabel = GameView.gameTexts[208].getBytes();
        int rightLabelWidth = GameView.fontRenderer.measureText(rightLabel, 0, ByteText.length(rightLabel));
        int rightLabelX = centerX + ((OptionMenu.headerImage.getWidth() >> 1) - rightLabelWidth >> 1);
        GameView.fontRenderer.drawText(GameView.screenCanvas, rightLabelX, labelY, rightLabel, 0, 8);
        int leftIconX = panelBodyRect.x + ((panelBodyRect.width >> 1) - GameView.teamZeroFlag.width >> 1);
        int iconY = panelBodyRect.y + OptionMenu.headerImage.height;
        GameView.screenCanvas.drawBitmapRegion(GameView.teamZeroFlag, leftIconX, iconY, 0, 0, GameView.teamZeroFlag.width, GameView.teamZeroFlag.height, 0, 1);
        // The right flag is centred in the right half and then shifted by twice the divider
        // image's width, matching the right edge of the divider.
        int rightIconX = panelBodyRect.x + (panelBodyRect.width >> 1) + ((panelBodyRect.width >> 1) - GameView.teamOneFlag.width >> 1) + (this.panelImage.width << 1);
        GameView.screenCanvas.drawBitmapRegion(GameView.teamOneFlag, rightIconX, iconY, 0, 0, GameView.teamOneFlag.width, GameView.teamOneFlag.height, 0, 1);
        int imageRowY = iconY + (GameView.teamZeroFlag.height + (OptionMenu.headerImage.height >> 1));
        int labelImageX = panelBodyRect.x + ((panelBodyRect.width >> 1) - this.labelImage.width >> 1);
        GameView.screenCanvas.drawBitmapRegion(this.labelImage, labelImageX, imageRowY, 0, 0, this.labelImage.width, this.labelImage.height, 0, 1);
        highlightBorderRect.x = panelBodyRect.x;
        // The outline sits over the left half for item 0. Any later item moves it to just right of
        // the divider, so only two positions exist.
        if (this.menu.groups[currentScreen].selectedItem > 0) {
            highlightBorderRect.x = (this.panelImage.width << 1) + centerX;
        }
        // The outline is inset from the body's top by one sixteenth of the header height and
        // shortened by one seventh of it. The inner rectangle is one pixel smaller on every side.
        highlightBorderRect.y = panelBodyRect.y + (OptionMenu.headerImage.height >> 4);
        highlightBorderRect.width = (panelBodyRect.width >> 1) - (this.panelImage.width << 1);
        highlightBorderRect.height = panelBodyRect.height - OptionMenu.headerImage.height / 7;
        highlightInnerRect.x = highlightBorderRect.x + 1;
        highlightInnerRect.y = highlightBorderRect.y + 1;
        highlightInnerRect.width = highlightBorderRect.width - 2;
        highlightInnerRect.height = highlightBorderRect.height - 2;
        GameView.screenCanvas.fillRect(highlightBorderRect, -5857766, false);
        GameView.screenCanvas.fillRect(highlightInnerRect, -1843897, false);
        // The arrow image is placed sixteen divider-widths right of the centre line, on the same
        // row as the label image.
        int arrowX = (this.panelImage.width << 3) + centerX + (this.panelImage.width << 3);
        GameView.screenCanvas.drawBitmapRegion(this.arrowImage, arrowX, imageRowY, 0, 0, this.arrowImage.width, this.arrowImage.height, 0, 1);
        GameView.drawSoftKeyLabels(-1, 6, true, GameView.screenCanvas);
    }

    /**
     * Rebuilds screen 16's touch zones for the highlighted row at window position selectionIndex.
     * Slot 0 covers that row with code 21, which onRelease treats as the swap key on this screen.
     * Four fixed zones follow: select and back soft keys, then the previous and next arrows at
     * arrowZoneX and arrowZoneX + 90.
     */
    public void setLineupZones(int selectionIndex) {
        this.clearTouchRegions();
        this.nextRegionSlot = 0;
        System.out.println("menuStruct.noOfLabelsOnScreen" + this.menu.visibleCount);
        // Only a selectionIndex inside the visible count gets a row zone. Outside that range slot
        // 0 is left empty, and the fixed zones still start at slot 1.
        for (int i = 0; i < this.menu.visibleCount; ++i) {
            if (i == selectionIndex) {
                this.setTouchRegion(this.nextRegionSlot, (GameView.screenWidth - OptionMenu.rowHighlightImage.width) >> 1, this.menu.itemPositions[i].y, GameView.screenWidth, OptionMenu.rowHighlightImage.height, 21);
                break;
            }
        }
        // nextRegionSlot is forced to 1 so that the added zones follow zone 0 whether or not the
        // loop set it.
        this.nextRegionSlot = 1;
        this.addTouchRegion(0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
        this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
        // The arrow zones carry codes 1 and 6, the same codes onRelease uses to move the selection
        // up and down.
        this.addTouchRegion(this.arrowZoneX, GameView.screenHeight - OptionMenu.rowHighlightImage.height, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
        this.addTouchRegion(this.arrowZoneX + 90, GameView.screenHeight - OptionMenu.rowHighlightImage.height, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
    }

    /**
     * onRelease calls this after an up or down move on screens other than 9 and 12 when the menu
     * has visible items. The body is empty, so those moves have no extra effect here.
     */
    void onItemChanged(int itemIndex) {
    }

    /**
     * Keeps the last six key codes in cheatHistory and compares them with the fixed sequence 2, 5,
     * 2, 5, 2, 5. onRelease calls it only on screen 3, before it handles the key. Codes 2 and 5
     * are the step-back and step-forward keys there, so alternating them six times turns on the
     * cheat flags.
     */
    public void checkCheat(int keyCode) {
        int[] cheatSequence = new int[]{2, 5, 2, 5, 2, 5};

        boolean cheatFound;
        int i2;
        // shift the key history left and append the new key
        for (i2 = 0; i2 < cheatSequence.length - 1; ++i2) {
            // Each call drops the oldest code and appends the newest. After the keys 2, 5, 2, 5,
            // 2, 5 the history equals the sequence, and a further 2 followed by a 5 matches again.
            cheatHistory[i2] = cheatHistory[i2 + 1];
        }
        cheatHistory[cheatSequence.length - 1] = keyCode;
        cheatFound = true;
        // All six positions are compared without an early exit. A single mismatch leaves
        // cheatFound false.
        for (i2 = 0; i2 < cheatSequence.length; ++i2) {
            if (cheatSequence[i2] != cheatHistory[i2]) {
                cheatFound = false;
            }
        }
        // Raises Options2.lastUnlockedStage to 19. Screen 10 uses lastUnlockedStage as the last selectable index, so 19
        // makes all 20 entries reachable.
        if (cheatFound) {
            GameView.cheatActive = true;
            GameScreen.leftHeld = true;
            Options2.lastUnlockedStage = 19;
            System.out.println("Cheat Activated");
        }
    }

    /**
     * Acts on a select for the current screen. It stores the selection and then runs the screen's
     * case, which may change modes, settings or screens. Unless a case sets screenChanged or
     * returns early, it then follows the menu group's target screen for the item. Cases that
     * already call setScreen without setting screenChanged can therefore be followed by a second
     * transition from the group's target.
     */
    void handleSelect(int selectionIndex) {
        boolean screenChanged = false;
        // The selection is written to the group before the switch, so each case reads the chosen
        // item through groups[currentScreen].selectedItem.
        this.menu.groups[currentScreen].selectedItem = selectionIndex;
        switch (currentScreen) {
            case 0:
                // On the main menu, items 18, 35 and 54 set gameMode to 0, 1 and 2. The screen
                // itself then comes from the targets given in setScreen: 6, 15 and 10.
                switch (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId) {
                    case 18:
                        GameView.gameMode = 0;
                        break;
                    case 35:
                        GameView.gameMode = 1;
                        break;
                    case 54:
                        GameView.gameMode = 2;
                        break;
                    default:
                        // Ids 22, 19, 64, 20 and 21 only clear gameMode; their transition comes from
                        // the item's extra target. Any other id toggles sound and shows the hint.
                        if (this.menu.items[selectionIndex].itemId != 22 && this.menu.items[selectionIndex].itemId != 19 && this.menu.items[selectionIndex].itemId != 64 && this.menu.items[selectionIndex].itemId != 20 && this.menu.items[selectionIndex].itemId != 21) {
                            if (Settings2.soundEnabled) {
                                GameView.soundLabel = 24;
                                Settings2.soundEnabled = false;
                                if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                                    this.gameRef.clipPlayer.stop();
                                }
                                this.pendingSound = false;
                            } else if (!Settings2.soundEnabled && this.menu.items[selectionIndex].itemId == -1) {
                                GameView.soundLabel = 23;
                                Settings2.soundEnabled = true;
                                this.pendingSound = true;
                                if (this.pendingSound) {
                                    this.gameRef.clipPlayer.start((byte) 0);
                                    this.pendingSound = false;
                                }
                            }
                            this.hintVisible = true;
                            break;
                        }
                        GameView.gameMode = -1;
                        break;
                }
                break;
            case 4:
                // The exit screen blocks pausing, stops the canvas loop and asks for app exit with
                // code 3. screenChanged keeps the group target from running afterwards.
                CricketMidlet.getInstance().pauseBlocked = true;
                System.out.println("call to the exit app");
                this.appCanvas.running = false;
                GameScreen2.getInstance().exit(3);
                System.out.println("After call to the exit app");
                screenChanged = true;
                break;
            case 5: {
                // Each settings item writes the label of the opposite choice, so the list shows
                // what the next select switches to. For example, selecting 52 turns simpleBatting
                // off and shows 53.
                boolean settingsChanged = false;
                switch (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId) {
                    case 25:
                        GameView.displayModeLabel = 26;
                        settingsChanged = true;
                        break;
                    case 26:
                        GameView.displayModeLabel = 25;
                        settingsChanged = true;
                        break;
                    case 52:
                        GameScreen.simpleBatting = false;
                        GameView.battingModeLabel = 53;
                        settingsChanged = true;
                        break;
                    case 53:
                        GameScreen.simpleBatting = true;
                        GameView.battingModeLabel = 52;
                        settingsChanged = true;
                        break;
                    case 55:
                        this.appCanvas.specialMode = false;
                        GameView.specialModeLabel = 56;
                        settingsChanged = true;
                        break;
                    case 56:
                        this.appCanvas.specialMode = true;
                        GameView.specialModeLabel = 55;
                        GameScreen2.getInstance().waitForLoad();
                        settingsChanged = true;
                        break;
                    default:
                        break;
                }
                // A changed option is committed to settings at once.
                if (settingsChanged) {
                    GameView.gameSettings.save();
                }
                break;
            }
            case 6:
                switch (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId) {
                    case 43:
                        // Item 43 starts a fresh match on screen 17, and item 44 resumes on screen
                        // 14. Only game modes 0 and 1 move on. Other modes stay here apart from
                        // any group target.
                        this.gameRef.resumeSavedMatch = false;
                        switch (GameView.gameMode) {
                            case 0:
                                this.setScreen(17, true);
                                break;
                            case 1:
                                this.setScreen(17, true);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 44:
                        this.gameRef.resumeSavedMatch = true;
                        switch (GameView.gameMode) {
                            case 0:
                                this.setScreen(14, true);
                                break;
                            case 1:
                                this.setScreen(14, true);
                                break;
                            default:
                                break;
                        }
                        // resumeSavedMatch is cleared again for a locked mode, even though screen 14 has
                        // already been entered.
                        if (!GameView.gameSettings.hasSavedMatch(GameView.gameMode)) {
                            this.gameRef.resumeSavedMatch = false;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                // Screen 9 has two rows. Row 0 makes team 0 first and team 1 second, row 1 the
                // reverse, and both choices are stored in teamStore slots 0 and 1.
                if (selectionIndex == 0) {
                    GameView.firstChoice = 0;
                    GameView.secondChoice = 1;
                } else if (selectionIndex == 1) {
                    GameView.firstChoice = 1;
                    GameView.secondChoice = 0;
                }
                GameView.teamStore.setSelected(0, GameView.firstChoice);
                GameView.teamStore.setSelected(1, GameView.secondChoice);
                if (GameView.gameMode == 0) {
                    if (GameView.firstChoice == 0) {
                        GameView.secondChoice = 1;
                    } else if (GameView.firstChoice == 1) {
                        GameView.secondChoice = 0;
                    }
                    GameView.teamStore.setSelected(1, GameView.secondChoice);
                }
                break;
            case 10:
                // Selection is a row within the visible window. With visibleIndexes[0] = 3 and row
                // 2, the stage becomes 5.
                Options2.stage = (byte) (this.menu.visibleIndexes[0] + selectionIndex);
                // The first select only leaves the batting row and returns, skipping the target screen.
                // The second select then proceeds.
                if (Options2.battingRowFocused) {
                    Options2.battingRowFocused = false;
                    return;
                }
                break;
            case 13:
                switch (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId) {
                    case 45:
                        // Item 45 moves overs to the next value of the mode's cycle. Mode 0 and
                        // match mode 2 go 5, 10, 15, 20 and back to 5. Match mode 0 goes 30, 40,
                        // 50, 90, 30. Match mode 1 goes 10, 20, 40, 50, 10. The step-forward key
                        // in onRelease uses the same cycles.
                        if (GameView.gameMode == 0) {
                            GameView.overs += 5;
                            if (GameView.overs > 20) {
                                GameView.overs = 5;
                            }
                        } else if (GameView.gameMode == 1) {
                            if (GameView.matchMode == 0) {
                                if (GameView.overs == 30) {
                                    GameView.overs = 40;
                                } else if (GameView.overs == 40) {
                                    GameView.overs = 50;
                                } else if (GameView.overs == 50) {
                                    GameView.overs = 90;
                                } else if (GameView.overs == 90) {
                                    GameView.overs = 30;
                                }
                            }
                            if (GameView.matchMode == 1) {
                                if (GameView.overs == 10) {
                                    GameView.overs = 20;
                                } else if (GameView.overs == 20) {
                                    GameView.overs = 40;
                                } else if (GameView.overs == 40) {
                                    GameView.overs = 50;
                                } else if (GameView.overs == 50) {
                                    GameView.overs = 10;
                                }
                            }
                            if (GameView.matchMode == 2) {
                                GameView.overs += 5;
                                if (GameView.overs > 20) {
                                    GameView.overs = 5;
                                }
                            }
                        }
                        break;
                    case 51:
                        GameScreen.simpleBatting = !GameScreen.simpleBatting;
                        break;
                    case 60:
                        // Item 60 opens the lineup screen and sets screenChanged so that the group
                        // target is not applied on top of it.
                        this.setScreen(16, true);
                        screenChanged = true;
                        break;
                    case 62:
                        this.setScreen(14, true);
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId) {
                    case 57:
                        GameView.matchMode = 0;
                        // The three items pick match mode 0, 1 or 2 and start a series of that
                        // kind in seriesTable. The move to screen 6 comes from the group target.
                        GameView.seriesTable.startSeries(0);
                        break;
                    case 58:
                        GameView.matchMode = 1;
                        GameView.seriesTable.startSeries(1);
                        break;
                    case 59:
                        GameView.matchMode = 2;
                        GameView.seriesTable.startSeries(2);
                        break;
                    default:
                        break;
                }
                System.out.println("matchmode  " + GameView.matchMode);
                break;
            case 16:
                // A select on the lineup screen drops any half-made pick. Row swaps go through the
                // code-21 path in onRelease instead.
                pendingSlot = -1;
                this.selectedRow = -1;
                break;
            case 17:
                if (selectionIndex == 21 || selectionIndex == 8) {
                    return;
                }
                // Before the new match is saved, the saved-match flag is cleared for the current
                // mode only: quick play, or the test, one-day or T20 series chosen by matchMode.
                switch (GameView.gameMode) {
                    case 0:
                        Resources.quickMatchSaved = false;
                        break;
                    case 1:
                        switch (GameView.matchMode) {
                            case 0:
                                Resources.testSeriesSaved = false;
                                break;
                            case 1:
                                Resources.oneDaySeriesSaved = false;
                                break;
                            case 2:
                                Resources.t20SeriesSaved = false;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // After saving, the flow goes to team selection, and screenChanged stops the group
                // target from moving again.
                GameScreen.saveMatch();
                this.setScreen(9, true);
                screenChanged = true;
                break;
            case 19:
                if (selectionIndex == 21 || selectionIndex == 8) {
                    return;
                }
                // moreGamesPending tells setScreen(0) not to restart the music while the task thread
                // runs. The task is started on its own thread so this key handler returns at once.
                this.moreGamesPending = true;
                (new Thread(new MenuTask(this))).start();
                break;
            default:
                break;
        }
        // The target is looked up with the index passed in, not the stored selection. The
        // selection is reset only when the target differs from the current screen.
        if (!screenChanged && this.menu.hasTargetScreen(currentScreen, selectionIndex)) {
            int nextScreen = this.menu.getTargetScreen(currentScreen, selectionIndex);
            this.setScreen(nextScreen, nextScreen != currentScreen);
        }
    }

    /**
     * Handles the back key for the current screen. Cases that set handled do their own move. All
     * others, apart from the early return on screen 10, then fall through to the group's back
     * screen through menu.getAction when one is defined. keyCode is passed in but not read.
     */
    void handleBack(int keyCode) {
        boolean handled = false;
        switch (currentScreen) {
            case 0:
                // Back on the main menu opens screen 3 and releases the left button's pressed
                // image that the press set.
                this.setScreen(3, true);
                this.aboutButtonPressed = false;
                handled = true;
                break;
            case 2:
                // Clearing helpTexts makes screen 2 reload its text block the next time it is
                // built.
                GameView.helpTexts = null;
                break;
            case 3:
                break;
            case 4:
                // Backing out of the exit screen restarts the menu music clip from its start, if
                // sound is on.
                if (Settings2.soundEnabled && this.gameRef != null && this.gameRef.clipPlayer != null) {
                    this.gameRef.clipPlayer.stop();
                    this.gameRef.clipPlayer.start((byte) 0);
                }
                break;
            case 10:
                // The first back press on screen 10 moves to the batting row and returns, so the back
                // action only runs on the second press.
                if (!Options2.battingRowFocused) {
                    Options2.battingRowFocused = true;
                    return;
                }
                break;
            case 16:
                // Leaving the lineup screen by back drops the pending pick as well as the order.
                pendingSlot = -1;
                this.selectedRow = -1;

                // Restores the identity order (lineupOrder[i] = i), which discards any row swaps
                // made on screen 16.
                for (int i = 15; i >= 0; --i) {
                    GameView.lineupOrder[i] = i;
                }

                this.setScreen(13, false);
                handled = true;
                break;
            case 17:
                // Back from the new-match notice returns to the new-or-resume choice on screen 6
                // without resetting its selection.
                this.setScreen(6, false);
                handled = true;
                break;
            case 19:
                // Backing out of screen 19 clears the flag before the group's back action runs, so
                // returning to screen 0 restarts the music normally.
                this.moreGamesPending = false;
                break;
            default:
                break;
        }

        if (!handled && this.menu.hasAction(currentScreen)) {
            this.setScreen(this.menu.getAction(currentScreen), false);
        }
    }

    /**
     * Sets up the overlay text style and draws the text once. A shadowed call adds a 6-pixel
     * frame in the dim colour around a black fill; otherwise all three are zeroed, so no earlier
     * shadow carries over.
     */
    void showOverlayText(byte[] text, boolean shadowed, int baseline) {
        // textState is changed only between beginPaint and endPaint, and the overlay font only
        // between bindFont and unbindFont. This method relies on that order for the settings to
        // take effect.
        GameView.overlayCanvas.textRenderer.beginPaint(GameView.textState);
        GameView.textState.fontNumber = OptionMenu.textFontNumber;
        GameView.textState.color = this.menu.shadowColor;
        GameView.textState.tint = this.menu.dimColor;
        GameView.overlayCanvas.textRenderer.endPaint(GameView.textState);
        GameView.overlayCanvas.bindFont(GameView.overlayFont);
        // The baseline value selects the text layout. Callers pass 136 with a shadow and 162
        // without one.
        GameView.overlayFont.textLayout = baseline;
        if (shadowed) {
            GameView.overlayFont.outline = 6;
            GameView.overlayFont.outlineColor = this.menu.dimColor;
            GameView.overlayFont.fillColor = -16777216;
        } else {
            GameView.overlayFont.outlineColor = 0;
            GameView.overlayFont.fillColor = 0;
            GameView.overlayFont.outline = 0;
        }

        // Italic and bold are cleared on every call, so a style left by other code does not leak
        // into the menu text.
        GameView.overlayFont.italic = false;
        GameView.overlayFont.bold = false;
        GameView.overlayCanvas.unbindFont(GameView.overlayFont);
        GameView.overlayCanvas.setBoxText(text, null);
    }

    /**
     * Switches to screenId and rebuilds it. Shared menu settings are applied first, then the
     * screen's case builds its group, texts and touch zones. An id of -1 means the main menu with
     * a fresh selection. Some cases call setScreen again, as 6 does to reach 9 and 7 to reach 14,
     * so one call can pass through two screens.
     */
    public void setScreen(int screenId, boolean resetSelection) {
        if (screenId == -1) {
            this.previousScreen = 0;
            currentScreen = 0;
            resetSelection = true;
            screenId = 0;
        }

        // previousScreen is recorded before currentScreen changes, so later checks compare the old
        // and new ids. loadScreenImages, called from cases 9 and 16, reads currentScreen and needs
        // the new value already set.
        this.previousScreen = currentScreen;
        currentScreen = screenId;
        GameView.prepareFont(GameView.fontRenderer);
        GameView.prepareOverlay(GameView.overlayCanvas);
        // Every screen starts from 8 visible rows. Screens 10 and 16 replace that with the limits
        // from menuState just below.
        this.menu.setMaxVisible(8);
        GameView.showBanner = true;

        // The banner is hidden on the help, about, exit, team, lineup and more-games screens.
        if (screenId == 2 || screenId == 3 || screenId == 4 || screenId == 9 || screenId == 16 || screenId == 19) {
            GameView.showBanner = false;
        }

        // The scroll-in is on by default. Select keys are ignored in onRelease while it runs,
        // because handleSelect is reached only when isScrolling is false.
        this.menu.isScrolling = true;
        // Leaving screen 0 always clears moreGamesPending. Coming back from 19 while the task still runs
        // keeps it, and the check below then skips the scroll-in.
        if (currentScreen != 0) {
            this.moreGamesPending = false;
        }

        // Screen 5 entered from screen 5 does not slide in again. Screen 0 entered from 19 while
        // the task runs does not slide in either.
        if ((this.previousScreen == 5 && screenId == 5) || (this.previousScreen == 19 && screenId == 0 && this.moreGamesPending)) {
            this.menu.isScrolling = false;
        }

        if (screenId == 10) {
            this.menu.setMaxVisible(GameView.menuState.visibleLimit);
        } else if (screenId == 16) {
            this.menu.setMaxVisible(GameView.menuState.visibleRows);
        }

        // Mode, fonts, colours, animation and the 8-item panel layout are reset on each call.
        // Cases 9, 12, 0, 10, 15 and 16 then override the mode or layout where they need to.
        this.menu.setMode(0);
        this.menu.setFonts((byte) 1, (byte) 0, (byte) 4);
        this.menu.setColors(-2241903, -1, -1709845, -1, -16777216, -618212);
        this.menu.setAnimated(false);
        // With resetSelection false, the group keeps its earlier selection. Screen 16 uses this
        // when it rebuilds after a pick or swap.
        if (resetSelection) {
            this.menu.groups[screenId].reset();
        }

        this.menu.layoutPanel(8);
        GameView.bottomBar.setVisible(false);
        // Every screen except 0 starts with the music stopped and no Settings2 slot. Screen 0
        // starts the menu music itself in its case.
        if (screenId != 0) {
            if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                this.gameRef.clipPlayer.stop();
            }

            Settings2.playingSlot = -1;
        }

        // The hint is cleared here and set again only by handleSelect's sound change on screen 0.
        this.hintVisible = false;
        switch (screenId) {
            case 0: {
                // Returning to the main menu clears both Selection values.
                Selection.first = -1;
                Selection.second = -1;
                if (Settings2.soundEnabled && !this.moreGamesPending && this.gameRef != null && this.gameRef.clipPlayer != null) {
                    this.gameRef.clipPlayer.stop();
                    this.gameRef.clipPlayer.start((byte) 0);
                }

                // itemIds and targets are parallel arrays. Item 35 leads to screen 15, 64 to 19,
                // 18 to 6, 54 to 10, 19 to 5, 20 to 2, 21 to 3 and 22 to 4. Without showMoreGames,
                // items 64 and 21 and their screens 19 and 3 are dropped, leaving 6 items.
                int[] itemIds = new int[]{35, 64, 18, 54, 19, 20, 21, 22};
                int[] targets = new int[]{15, 19, 6, 10, 5, 2, 3, 4};
                if (!CricketMidlet.showMoreGames) {
                    itemIds = new int[]{35, 18, 54, 19, 20, 22};
                    targets = new int[]{15, 6, 10, 5, 2, 4};
                }

                // The panel is laid out for the actual item count, 8 or 6, after the shared layout
                // for 8.
                int groupItemCount = itemIds.length;
                this.menu.layoutPanel(groupItemCount);
                GameView.gameMode = -1;
                this.menu.setGroup(screenId, itemIds, targets, 72, -1, groupItemCount, -1, -1, -1, -1);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.menu.setMinHeight(this.menu.getPanelCopy().height);
                this.lastSelection = -1;
                this.clearTouchRegions();

                // Items are laid out stepping left by itemSpacing each. The two bottom buttons take
                // the next two zone slots after the items.
                for (int i = 0; i < groupItemCount; ++i) {
                    // Item zones step left by itemSpacing. With firstItemX 200 and spacing 10,
                    // item 2's zone starts at 180. Code 27 makes onPress select the touched index.
                    this.setTouchRegion(i, GameView.menuState.firstItemX - GameView.menuState.itemSpacing * i, this.menu.itemPositions[i].y, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 27);
                }

                // The bottom buttons take the slots right after the items. The left one carries
                // back code 29, and the right one select code 21. With 8 items they use slots 8
                // and 9.
                this.nextRegionSlot = groupItemCount;
                this.setTouchRegion(this.nextRegionSlot, this.leftX, GameView.screenHeight - (buttonImage.height << 1), buttonImage.width, buttonImage.height, 29);
                this.nextRegionSlot++;
                this.setTouchRegion(this.nextRegionSlot, this.rightX, GameView.screenHeight - (toggleOnImage.height << 1), toggleOnImage.width, toggleOnImage.height, 21);
                this.nextRegionSlot++;
                break;
            }
            case 2: {
                if (GameView.helpTexts == null) {
                    GameView.helpTexts = new String[this.gameRef.countLines(40960)];
                    this.gameRef.readLines(40960, GameView.helpTexts);
                }

                byte[] helpText = GameView.helpTexts[1].getBytes();
                GameView.setTextFont(GameView.fontRenderer, 4);
                Rect2 helpPanelRect = new Rect2();
                helpPanelRect.x = 10;
                helpPanelRect.y = GameView.menuState.headerY + OptionMenu.titleBarImage.getHeight() + GameView.fontRenderer.lineHeight();
                helpPanelRect.width = GameView.screenWidth - (helpPanelRect.x << 1);
                // The help text fills the width less 10 pixels on each side, from below the title
                // to just above the ball icon.
                helpPanelRect.height = GameView.screenHeight - (GameView.ballIcon.getHeight() + helpPanelRect.y);
                this.menu.showPanelAt(helpPanelRect);
                GameView.setTextBounds(GameView.overlayCanvas.textRenderer, helpPanelRect);
                this.showOverlayText(helpText, true, 136);
                GameView.setTextFont(GameView.fontRenderer, 4);
                GameView.setTextColor(GameView.overlayCanvas.textRenderer, this.menu.dimHighlightColor);
                GameView.overlayCanvas.setBoxText(helpText, null);
                GameView.setTextFont(GameView.fontRenderer, 4);
                this.menu.setGroup(screenId, null, null, 75, -2, 0, -1, 0, -1, 6);
                // The arrow zones sit at a fixed y of 268, with x chosen from the same width
                // brackets as the constructor.
                if (GameView.screenWidth >= 569) {
                    this.arrowZoneX = 195;
                } else if (GameView.screenWidth >= 533) {
                    this.arrowZoneX = 180;
                } else if (GameView.screenWidth >= 480) {
                    this.arrowZoneX = 155;
                } else {
                    this.arrowZoneX = 130;
                }

                this.clearTouchRegions();
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                this.addTouchRegion(this.arrowZoneX, 268, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                this.addTouchRegion(this.arrowZoneX + 90, 268, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                break;
            }
            case 3: {
                // The about text joins the app name, aboutLines[1], the app version and
                // aboutLines[2].
                byte[] aboutText = (new StringBuilder(String.valueOf(this.gameRef.midletName))).append(GameView.aboutLines[1]).append(this.gameRef.midletVersion).append(GameView.aboutLines[2]).toString().getBytes();
                Rect2 aboutPanelRect = new Rect2();
                aboutPanelRect.x = 10;
                aboutPanelRect.y = GameView.menuState.headerY + OptionMenu.titleBarImage.getHeight() + GameView.fontRenderer.lineHeight();
                aboutPanelRect.width = GameView.screenWidth - (aboutPanelRect.x << 1);
                // The text box height is the screen height less three title-bar heights and 2
                // pixels.
                aboutPanelRect.height = GameView.screenHeight - OptionMenu.titleBarImage.getHeight() * 3 - 2;
                this.menu.showPanelAt(aboutPanelRect);
                GameView.setTextBounds(GameView.overlayCanvas.textRenderer, aboutPanelRect);
                this.showOverlayText(aboutText, true, 136);
                GameView.setTextColor(GameView.overlayCanvas.textRenderer, this.menu.dimHighlightColor);
                GameView.overlayCanvas.setBoxText(aboutText, null);
                this.menu.setGroup(screenId, null, null, 76, -2, 0, -1, 0, -1, 6);
                if (GameView.screenWidth >= 569) {
                    this.arrowZoneX = 195;
                } else if (GameView.screenWidth >= 533) {
                    this.arrowZoneX = 180;
                } else if (GameView.screenWidth >= 480) {
                    this.arrowZoneX = 155;
                } else {
                    this.arrowZoneX = 130;
                }

                this.clearTouchRegions();
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                this.addTouchRegion(this.arrowZoneX, 268, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                this.addTouchRegion(this.arrowZoneX + 90, 268, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                // Screen 3 adds zones with codes 2 and 5 in the top corners. Touching them feeds
                // the same codes into checkCheat, which runs only on this screen.
                this.addTouchRegion(0, 0, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 2);
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, 0, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 5);
                break;
            }
            case 4: {
                // The exit prompt covers the whole screen, with soft-key zones 27 and 29 in the
                // two bottom corners.
                byte[] header = GameView.gameTexts[122].getBytes();
                Rect2 headerRect = new Rect2();
                headerRect.x = 0;
                headerRect.y = 0;
                headerRect.width = GameView.screenWidth;
                headerRect.height = GameView.screenHeight;
                this.menu.showPanelAt(headerRect);
                GameView.setTextBounds(GameView.overlayCanvas.textRenderer, headerRect);
                this.showOverlayText(header, false, 162);
                GameView.setTextColor(GameView.overlayCanvas.textRenderer, this.menu.dimHighlightColor);
                // The exit screen's group has no items. Its select and back are handled by cases 4
                // in handleSelect and handleBack.
                this.menu.setGroup(screenId, null, null, 77, -2, 0, -1, 0, 3, 4);
                this.clearTouchRegions();
                this.addTouchRegion(0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            case 5: {
                if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                    this.gameRef.clipPlayer.stop();
                }

                Settings2.playingSlot = -1;
                // The two rows show the current display-mode and special-mode labels, which
                // handleSelect swaps on each select.
                int[] itemIds = new int[]{GameView.displayModeLabel, GameView.specialModeLabel};
                int groupItemCount = itemIds.length;
                // Until the canvas has started initialising, the special-mode row is removed: the
                // count drops to 1 and the slot is set to -1.
                if (!this.appCanvas.initStarted) {
                    --groupItemCount;
                    itemIds[groupItemCount] = -1;
                }

                this.menu.setGroup(screenId, itemIds, null, 74, -1, groupItemCount, 5, 0, -1, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.clearTouchRegions();

                for (int i = 0; i < groupItemCount; ++i) {
                    this.setTouchRegion(i, GameView.menuState.firstItemX - GameView.menuState.itemSpacing * i, this.menu.itemPositions[i].y, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 27);
                }

                this.nextRegionSlot = groupItemCount;
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            case 6: {
                // With no saved match for the mode, the choice is skipped. Modes 0 and 1 go
                // straight to team selection, and the rest of this case does not run.
                if (!GameView.gameSettings.hasSavedMatch(GameView.gameMode)) {
                    this.gameRef.resumeSavedMatch = false;
                    if (GameView.gameMode == 0) {
                        this.setScreen(9, true);
                    } else if (GameView.gameMode == 1) {
                        this.setScreen(9, true);
                    }
                    break;
                }
                // The resume item 44 is listed first, above new match 43. resumeSavedMatch starts
                // false until handleSelect sets it.
                int[] itemIds = new int[]{44, 43};
                int groupItemCount = itemIds.length;
                this.gameRef.resumeSavedMatch = false;
                int titleId = -1;
                int backScreen = -1;
                // Quick play returns to the main menu. A series returns to the series list, with
                // the title taken from matchMode.
                if (GameView.gameMode == 0) {
                    titleId = 73;
                    backScreen = 0;
                } else if (GameView.gameMode == 1) {
                    if (GameView.matchMode == 0) {
                        titleId = 57;
                    }

                    if (GameView.matchMode == 1) {
                        titleId = 58;
                    }

                    if (GameView.matchMode == 2) {
                        titleId = 59;
                    }

                    backScreen = 15;
                }

                this.menu.setGroup(screenId, itemIds, null, titleId, -1, groupItemCount, -1, backScreen, 2, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.menu.setGroup(screenId, itemIds, null, titleId, -1, groupItemCount, -1, backScreen, -1, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.clearTouchRegions();

                for (int i = 0; i < groupItemCount; ++i) {
                    this.setTouchRegion(i, GameView.menuState.firstItemX - GameView.menuState.itemSpacing * i, this.menu.itemPositions[i].y, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 27);
                }

                this.nextRegionSlot = groupItemCount;
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            case 7: {
                byte[] text = GameView.gameTexts[4].getBytes();
                this.showOverlayText(text, true, 136);
                GameView.overlayCanvas.setBoxText(text, null);
                // For a resumed match the notice is skipped and the flow goes straight to the
                // loading screen. Otherwise back returns to screen 6 when a save exists, and to
                // screen 0 when it does not.
                if (!this.gameRef.resumeSavedMatch) {
                    int backScreen = !GameView.gameSettings.hasSavedMatch(GameView.gameMode) ? 0 : 6;
                    this.menu.setGroup(screenId, null, null, 106, -2, -1, 15, backScreen, 2, 6);
                    break;
                }
                this.setScreen(14, false);
                break;
            }
            case 9: {
                // The panel starts one full screen width off to the left, and drawTeamPanel
                // slides it in.
                this.scrollOffset = -GameView.screenWidth;
                // The panel images are reloaded for screen 9 after currentScreen is set, which
                // loadScreenImages depends on.
                this.loadScreenImages();

                // The lineup order is reset to identity here, so a new team choice never keeps
                // swaps from an earlier visit.
                for (int i = 15; i >= 0; --i) {
                    GameView.lineupOrder[i] = i;
                }

                this.selectedRow = -1;
                int[] itemIds = new int[]{207, 208};
                int groupItemCount = itemIds.length;
                int backScreen;
                int nextScreen;
                // Both game modes move on to the match options on screen 13. Back goes to the main
                // menu for mode 0 and to the series list for mode 1. Other modes get -1 for both.
                if (GameView.gameMode == 0) {
                    backScreen = 0;
                    nextScreen = 13;
                } else if (GameView.gameMode == 1) {
                    backScreen = 15;
                    nextScreen = 13;
                } else {
                    backScreen = -1;
                    nextScreen = -1;
                }

                this.menu.setMode(1);
                this.menu.setGroup(screenId, itemIds, null, 78, -1, groupItemCount, nextScreen, backScreen, -1, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.refreshMenu();
                this.clearTouchRegions();
                // Two touch zones split the header width into left and right halves, each giving
                // select code 27. They start at y 84, with heights 195 and 185.
                int leftColumnX = GameView.screenWidth - OptionMenu.headerImage.width >> 1;
                int rightColumnX = leftColumnX + (OptionMenu.headerImage.width >> 1);
                this.addTouchRegion(leftColumnX, 84, OptionMenu.headerImage.width >> 1, 195, 27);
                this.addTouchRegion(rightColumnX, 84, OptionMenu.headerImage.width >> 1, 185, 27);
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                // Items 207 and 208 map to teams 0 and 1, so firstChoice follows the restored
                // selection without waiting for a key.
                GameView.firstChoice = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId - 207;
                GameView.teamStore.setSelected(0, GameView.firstChoice);
                break;
            }
            case 10: {
                this.gameRef.resumeSavedMatch = false;
                Options2.battingRowFocused = true;
                // All 20 entries use the same item id. Only indexes 0..Options2.lastUnlockedStage get touch
                // zones, capped at visibleLimit.
                int[] itemIds = new int[20];

                // Every entry uses item id 54. Row meaning comes only from the index, which
                // handleSelect turns into Options2.stage.
                for (int i = 0; i < itemIds.length; ++i) {
                    itemIds[i] = 54;
                }

                int groupItemCount = itemIds.length;
                this.menu.layoutPanel(groupItemCount);
                this.menu.setGroup(screenId, itemIds, null, 54, -1, groupItemCount, 14, 0, -1, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.clearTouchRegions();
                int lastVisible;
                // Touch zones cover rows 0 to the smaller of lastUnlockedStage and visibleLimit -
                // 1. With visibleLimit 6 and lastUnlockedStage 19, that is rows 0 to 5, and the
                // next free slot is 6.
                if (Options2.lastUnlockedStage >= GameView.menuState.visibleLimit) {
                    lastVisible = GameView.menuState.visibleLimit - 1;
                } else {
                    lastVisible = Options2.lastUnlockedStage;
                }

                for (int i = 0; i <= lastVisible; ++i) {
                    this.setTouchRegion(i, GameView.menuState.firstItemX - GameView.menuState.itemSpacing * i, this.menu.itemPositions[i].y, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 27);
                }

                this.nextRegionSlot = lastVisible + 1;

                this.challengeArrowZoneX = 80;
                // The batting-row zone at y 65 sends code 22, a step-forward key. In onRelease
                // that flips simpleBatting while the batting row has focus.
                this.addTouchRegion(GameView.menuState.firstItemX, 65, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 22);
                this.addTouchRegion(this.challengeArrowZoneX, 281, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 1);
                this.addTouchRegion(this.challengeArrowZoneX + 86, 281, GameView.menuState.arrowButtonWidth, GameView.menuState.arrowButtonHeight, 6);
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                // When the restored selection lies past the window, the window is moved to end on
                // it. With selected 9 and maxVisible 6, visibleIndexes becomes 4 to 9.
                int selected = this.menu.groups[currentScreen].selectedItem;
                // scroll so that the selected item is the last visible one
                if (selected >= this.menu.maxVisible) {
                    int index = selected - (this.menu.maxVisible - 1);

                    for (int i = 0; i < this.menu.maxVisible; ++index) {
                        this.menu.visibleIndexes[i] = index;
                        ++i;
                    }
                }
                break;
            }
            case 12: {
                // The opponent list is built with identity lineup order and no pending pick.
                for (int i = 15; i >= 0; --i) {
                    GameView.lineupOrder[i] = i;
                }

                this.selectedRow = -1;
                int[] itemIds = new int[]{207, 208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218};
                // The team chosen on screen 9 is blanked to -1. The step keys in onRelease skip
                // over a -1 entry once, so it cannot be picked as the opponent.
                itemIds[GameView.firstChoice] = -1;
                int groupItemCount = itemIds.length;
                int backScreen;
                int nextScreen;
                if (GameView.gameMode == 0) {
                    backScreen = 9;
                    nextScreen = 13;
                } else {
                    backScreen = -1;
                    nextScreen = -1;
                }

                this.menu.setMode(1);
                this.menu.setGroup(screenId, itemIds, null, 78, -1, groupItemCount, nextScreen, backScreen, 2, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.refreshMenu();
                // secondChoice follows the restored selection, using the same 207-based mapping as
                // screen 9.
                GameView.secondChoice = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId - 207;
                GameView.teamStore.setSelected(1, GameView.secondChoice);
                break;
            }
            case 13: {
                if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                    this.gameRef.clipPlayer.stop();
                }

                Settings2.playingSlot = -1;
                // On a fresh entry the options go back to their defaults: simple batting on,
                // randomFlag 0 or 1, and overs at the first value of the mode's cycle. The test
                // series, match mode 0, also sets randomFlag to 0. Coming back from the lineup
                // screen with resetSelection false keeps the earlier values.
                if (resetSelection) {
                    GameScreen.simpleBatting = true;
                    GameView.randomFlag = GameView.randomBelow(100) % 2;
                    if (GameView.gameMode == 0) {
                        GameView.overs = 5;
                    } else if (GameView.gameMode == 1) {
                        if (GameView.matchMode == 0) {
                            GameView.overs = 30;
                            GameView.randomFlag = 0;
                        }

                        if (GameView.matchMode == 1) {
                            GameView.overs = 10;
                        }

                        if (GameView.matchMode == 2) {
                            GameView.overs = 5;
                        }
                    }
                }

                // The music start requested by the sound change is carried out here, after the
                // clip was stopped above, and the flag is then cleared.
                if (this.pendingSound) {
                    if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                        this.gameRef.clipPlayer.start((byte) 0);
                    }

                    this.pendingSound = false;
                }

                // Back goes to team selection for both game modes, and is -1 for any other mode.
                int backScreen = GameView.gameMode == 0 ? 9 : -1;
                backScreen = GameView.gameMode == 1 ? 9 : backScreen;

                int[] itemIds = new int[]{45, 51, 60, 62};
                int groupItemCount = itemIds.length;
                this.menu.setGroup(screenId, itemIds, null, 19, -1, groupItemCount, -1, backScreen, -1, -1);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.clearTouchRegions();

                for (int i = 0; i < groupItemCount; ++i) {
                    this.setTouchRegion(i, GameView.menuState.firstItemX - GameView.menuState.itemSpacing * i, this.menu.itemPositions[i].y, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 27);
                }

                this.nextRegionSlot = groupItemCount;
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            case 14:
                // Pauses the game and marks loading. update then moves to scene 2 once the sound
                // player's volume reaches 0.5.
                this.appCanvas.paused = true;
                this.appCanvas.loadingId = 1;
                if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                    this.gameRef.clipPlayer.stop();
                }

                // The clock reset starts the half-second wait that update checks before switching
                // scenes.
                GameView.frameClock.reset();
                break;
            case 15: {
                // The three series kinds go to the new-or-resume screen 6 and back to the main
                // menu. handleSelect sets matchMode from the chosen item.
                int[] itemIds = new int[]{57, 58, 59};
                int groupItemCount = itemIds.length;
                this.menu.layoutPanel(groupItemCount);
                this.menu.setGroup(screenId, itemIds, null, 35, -1, groupItemCount, 6, 0, -1, 6);
                this.menu.setGroupItems(screenId, itemIds, groupItemCount);
                this.clearTouchRegions();

                for (int i = 0; i < groupItemCount; ++i) {
                    this.setTouchRegion(i, GameView.menuState.firstItemX - GameView.menuState.itemSpacing * i, this.menu.itemPositions[i].y, OptionMenu.itemImage.width, OptionMenu.itemImage.height, 27);
                }

                this.nextRegionSlot = groupItemCount;
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            case 16: {
                this.loadScreenImages();
                // Builds the 16 row texts in lineupOrder order, copying each entry so that the menu
                // does not share the record buffers.
                byte[][] rowTexts = new byte[Team.PLAYER_COUNT][];
                byte[] pickedText = null;
                // When a row is picked, its name is copied into pickedText and the font switches
                // to 9.
                if (this.selectedRow != -1) {
                    pickedText = new byte[GameView.teamStore.squads[0].players[GameView.lineupOrder[this.selectedRow]].name.length];
                    this.gameRef.copyBytes(pickedText, GameView.teamStore.squads[0].players[GameView.lineupOrder[this.selectedRow]].name, 0);
                    GameView.setTextFont(GameView.fontRenderer, 9);
                }

                // copy each row's text, putting the picked row's text in its slot
                for (int i = 15; i >= 0; --i) {
                    // The loop counts i down from 15, so row runs from 0 to 15. Each row gets its
                    // own copy of the name at lineupOrder[row], and the picked row takes the copy
                    // in pickedText.
                    int row = 15 - i;
                    if (this.selectedRow != row) {
                        rowTexts[row] = new byte[GameView.teamStore.squads[0].players[GameView.lineupOrder[row]].name.length];
                        this.gameRef.copyBytes(rowTexts[row], GameView.teamStore.squads[0].players[GameView.lineupOrder[row]].name, 0);
                    } else if (this.selectedRow != -1) {
                        rowTexts[row] = new byte[pickedText.length];
                        this.gameRef.copyBytes(rowTexts[row], pickedText, 0);
                        pickedText = null;
                    }
                }

                this.lineupTexts = rowTexts;
                // Both game modes continue to the loading screen 14 after the lineup. Other modes
                // get -1.
                int nextScreen = GameView.gameMode == 0 ? 14 : GameView.gameMode == 1 ? 14 : -1;
                this.menu.layoutPanel(Team.PLAYER_COUNT);
                // The group and zones are rebuilt only on a fresh entry. A rebuild in place after
                // a pick or swap keeps the selection, window and zones, and only the row texts are
                // replaced below.
                if (resetSelection || currentScreen != this.previousScreen) {
                    this.menu.setGroup(screenId, null, null, -1, -1, Team.PLAYER_COUNT, nextScreen, -1, 11, 12);
                    this.menu.setGroupItems(screenId, null, Team.PLAYER_COUNT);
                    if (GameView.screenWidth >= 569) {
                        this.arrowZoneX = 210;
                    } else if (GameView.screenWidth >= 533) {
                        this.arrowZoneX = 190;
                    } else if (GameView.screenWidth >= 480) {
                        this.arrowZoneX = 175;
                    } else {
                        this.arrowZoneX = 140;
                    }

                    // The zones start with window row 0 highlighted. onRelease moves them as the
                    // selection changes.
                    this.setLineupZones(0);
                }

                // The texts are set on every call, so a swap shows the new order without resetting
                // the group.
                this.menu.setItemTexts(rowTexts);
                break;
            }
            case 17: {
                // The notice title is the quick-play title for mode 0, or the series title for
                // mode 1. Otherwise it stays -1.
                int titleId = -1;
                if (GameView.gameMode == 0) {
                    titleId = 18;
                } else if (GameView.gameMode == 1) {
                    if (GameView.matchMode == 0) {
                        titleId = 57;
                    }

                    if (GameView.matchMode == 1) {
                        titleId = 58;
                    }

                    if (GameView.matchMode == 2) {
                        titleId = 59;
                    }
                }

                byte[] text = GameView.gameTexts[135].getBytes();
                Rect2 textRect = new Rect2();
                textRect.x = 10;
                textRect.y = GameView.menuState.headerY + OptionMenu.titleBarImage.getHeight() + GameView.fontRenderer.lineHeight();
                textRect.width = GameView.screenWidth - (textRect.x << 1);
                textRect.height = GameView.screenHeight - OptionMenu.titleBarImage.getHeight() * 3 - 2;
                this.menu.showPanelAt(textRect);
                GameView.setTextBounds(GameView.overlayCanvas.textRenderer, textRect);
                this.showOverlayText(text, false, 162);
                GameView.setTextColor(GameView.overlayCanvas.textRenderer, this.menu.dimHighlightColor);
                // The notice has no items. Its select and back are handled by case 17 in
                // handleSelect and handleBack.
                this.menu.setGroup(screenId, null, null, titleId, -2, 0, -1, 0, 3, 4);
                this.clearTouchRegions();
                this.addTouchRegion(0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            case 19: {
                // The more-games prompt fills the screen. Its select starts MenuTask through
                // handleSelect.
                byte[] text = GameView.gameTexts[134].getBytes();
                Rect2 textRect = new Rect2();
                textRect.x = 0;
                textRect.y = 0;
                textRect.width = GameView.screenWidth;
                textRect.height = GameView.screenHeight;
                this.menu.showPanelAt(textRect);
                GameView.setTextBounds(GameView.overlayCanvas.textRenderer, textRect);
                this.showOverlayText(text, false, 162);
                GameView.setTextColor(GameView.overlayCanvas.textRenderer, this.menu.dimHighlightColor);
                this.menu.setGroup(screenId, null, null, 64, -2, 0, 0, 0, 3, 4);
                this.clearTouchRegions();
                this.addTouchRegion(0, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 27);
                this.addTouchRegion(GameView.screenWidth - GameView.menuState.softKeyRegionWidth, GameView.screenHeight - GameView.menuState.softKeyRegionHeight, GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, 29);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        // The menu is destroyed before the per-screen bitmaps are released. The constructor's
        // button images are not freed here.
        this.menu.destroy();
        this.releaseScreenImages();
    }

    /**
     * Frees the three per-screen bitmaps and loads the set for currentScreen. Screen 9 loads
     * arrow, label and panel images and flag bank 0. Screen 16 loads only flag bank 1. Any other
     * screen is left with the bitmaps released.
     */
    public void loadScreenImages() {
        this.releaseScreenImages();
        switch (currentScreen) {
            case 9:
                this.arrowImage.load(30723, null);
                this.labelImage.load(30721, null);
                GameView.selectFlagBank(0);
                this.panelImage.load(30724, null);
                break;
            case 16:
                GameView.selectFlagBank(1);
                break;
            default:
                break;
        }

    }

    /**
     * Frees the three per-screen bitmaps. loadScreenImages calls it first, so each one holds only
     * the current screen's image.
     */
    public void releaseScreenImages() {
        this.arrowImage.destroy();
        this.labelImage.destroy();
        this.panelImage.destroy();
    }

    /**
     * While the canvas reports busy, a full enter only resets the frame clock. A resume-only enter
     * skips the rebuild but still resets the clock, resumes the game and unpauses the canvas.
     */
    @Override
    protected void onEnter(boolean resumeOnly) {
        // While isBusy holds, a full enter only resets the frame clock. Otherwise the menu is
        // rebuilt on screen 0, and the selection is restored from mainMenuCursor.
        if (this.appCanvas.isBusy() && !resumeOnly) {
            GameView.frameClock.reset();
        } else {
            if (!resumeOnly) {
                // A full enter re-initialises the menu with 20 and 20 before building screen 0.
                // setScreen needs the groups that init sets up.
                this.menu.init(20, 20);
                this.setScreen(0, false);
                // The main-menu cursor is restored after setScreen, which may have reset the
                // group's selection.
                this.menu.groups[0].selectedItem = GameView.mainMenuCursor;
            }

            GameView.frameClock.reset();
            GameScreen2.getInstance().resumeGame();
            this.appCanvas.paused = false;
        }

    }

    /**
     * While the canvas reports busy, a full leave only resets the clock. Otherwise a full leave
     * clears the screen state through reset, and both kinds of leave stop the music clip.
     */
    @Override
    protected void onLeave(boolean pauseOnly) {
        if (this.appCanvas.isBusy() && !pauseOnly) {
            GameView.frameClock.reset();
        } else {
            if (!pauseOnly) {
                this.reset();
            }

            if (this.gameRef != null && this.gameRef.clipPlayer != null) {
                this.gameRef.clipPlayer.stop();
            }
        }

    }

    /**
     * Records presses for the select code 27 and back code 29 and sets their highlights. The
     * actions run on release in onRelease.
     */
    @Override
    protected void onPress(int keyCode, int selection) {
        switch (keyCode) {
            case 27:
                GameView.leftHighlight = true;
                // On screen 10 the touched index is relative to the window, so visibleIndexes[0]
                // is added. With window start 4 and touch 2, item 6 is selected. Screen 16 keeps
                // the selection made by its arrows.
                if (currentScreen == 10) {
                    this.menu.groups[currentScreen].selectedItem = this.menu.visibleIndexes[0] + selection;
                } else if (currentScreen != 16) {
                    this.menu.groups[currentScreen].selectedItem = selection;
                }
                break;
            case 29:
                // On the main menu, pressing the back button shows its pressed image and hides the
                // hint until the release moves to screen 3.
                if (currentScreen == 0) {
                    this.aboutButtonPressed = true;
                    this.hintVisible = false;
                }

                GameView.rightHighlight = true;
                break;
            default:
                break;
        }

    }

    /**
     * Turns released key codes into actions. Codes 1 and 18 move up, 2 and 20 step back, 5 and 22
     * step forward, and 6 and 24 move down. Codes 8, 21 and 27 select, and 29 goes back.
     * Screen-specific wrap, scroll and lineup rules are applied along the way.
     */
    @Override
    protected void onRelease(int keyCode, int selection) {
        // Every release on screen 3 is fed to checkCheat before normal handling, including keys
        // that also move the menu.
        if (currentScreen == 3) {
            this.checkCheat(keyCode);
        }

        boolean needsRedraw = false;

        switch (keyCode) {
            case 1:
            case 18:
                // On the batting row, the up and down keys on screen 10 do nothing.
                if (currentScreen == 10 && Options2.battingRowFocused) {
                    return;
                }

                // Up from item 0 wraps to the last unlocked item (Options2.lastUnlockedStage) and scrolls so
                // that it is the last visible row.
                if (currentScreen == 10 && this.menu.groups[currentScreen].selectedItem == 0) {
                    // wrap around to the last unlocked item
                    this.menu.groups[currentScreen].selectedItem = Options2.lastUnlockedStage;
                    // Up from item 0 on screen 10 jumps to the last unlocked stage. With
                    // lastUnlockedStage 19 and maxVisible 6, the window becomes 14 to 19.
                    int nextIndex = this.menu.groups[currentScreen].selectedItem;
                    if (nextIndex >= this.menu.maxVisible) {
                        int startIndex = nextIndex - (this.menu.maxVisible - 1);

                        for (int i = 0; i < this.menu.maxVisible; ++i) {
                            this.menu.visibleIndexes[i] = startIndex;
                            ++startIndex;
                        }
                    }
                } else if (currentScreen == 16) {
                    // On the lineup, up stops at row 0. The zones are rebuilt for the new row's
                    // place in the window: selection 9 with window start 4 highlights window row
                    // 5.
                    if (this.menu.groups[currentScreen].selectedItem > 0) {
                        this.menu.selectPrevious(currentScreen);
                        this.setLineupZones(this.menu.groups[currentScreen].selectedItem - this.menu.visibleIndexes[0]);
                    }
                } else {
                    this.menu.selectPrevious(currentScreen);
                }

                // Screens 9 and 12 redraw the team panel every frame, so onItemChanged is not
                // called for them.
                switch (currentScreen) {
                    case 9:
                    case 12:
                        needsRedraw = true;
                        break;
                    default:
                        break;
                }
                if (!needsRedraw && this.menu.getVisibleCount() > 0) {
                    this.onItemChanged(currentScreen);
                }
                break;

            case 2:
            case 20:
                // The step keys move the selection first, and the screen's case then applies the
                // new item's effect. The method returns without the shared redraw check used by
                // the up and down keys.
                this.menu.stepBack(currentScreen);
                switch (currentScreen) {
                    case 9:
                        // On the team screen, stepping changes firstChoice at once, and teamStore
                        // slot 0 follows it.
                        GameView.firstChoice = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId - 207;
                        GameView.teamStore.setSelected(0, GameView.firstChoice);

                        break;
                    case 10:
                        // While screen 10's batting row has focus, each step flips simpleBatting
                        // instead of acting on the stage list.
                        if (Options2.battingRowFocused) {
                            GameScreen.simpleBatting = !GameScreen.simpleBatting;
                        }
                        break;
                    case 12:
                        // A blanked -1 entry is skipped with one more step, so secondChoice never
                        // comes from it.
                        if (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId == -1) {
                            this.menu.stepBack(currentScreen);
                        }

                        GameView.secondChoice = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId - 207;
                        GameView.teamStore.setSelected(1, GameView.secondChoice);

                        break;
                    case 13:
                        // The step keys change the option on the current row, and the selection is
                        // then restored to that row. Stepping back on item 45 runs the overs cycle
                        // in reverse, for example 90, 50, 40, 30 for match mode 0.
                        int currentItem = this.menu.groups[currentScreen].selectedItem;
                        switch (this.menu.items[currentItem].itemId) {
                            case 45:
                                if (GameView.gameMode == 0) {
                                    GameView.overs -= 5;
                                    if (GameView.overs < 5) {
                                        GameView.overs = 20;
                                    }
                                } else if (GameView.gameMode == 1) {
                                    if (GameView.matchMode == 0) {
                                        if (GameView.overs == 90) {
                                            GameView.overs = 50;
                                        } else if (GameView.overs == 50) {
                                            GameView.overs = 40;
                                        } else if (GameView.overs == 40) {
                                            GameView.overs = 30;
                                        } else if (GameView.overs == 30) {
                                            GameView.overs = 90;
                                        }
                                    }

                                    if (GameView.matchMode == 1) {
                                        if (GameView.overs == 50) {
                                            GameView.overs = 40;
                                        } else if (GameView.overs == 40) {
                                            GameView.overs = 20;
                                        } else if (GameView.overs == 20) {
                                            GameView.overs = 10;
                                        } else if (GameView.overs == 10) {
                                            GameView.overs = 50;
                                        }
                                    }

                                    if (GameView.matchMode == 2) {
                                        GameView.overs -= 5;
                                        if (GameView.overs < 5) {
                                            GameView.overs = 20;
                                        }
                                    }
                                }
                                break;
                            case 51:
                                GameScreen.simpleBatting = !GameScreen.simpleBatting;
                                break;
                        }

                        this.menu.groups[currentScreen].selectedItem = currentItem;
                }

                // battingModeLabel is recomputed after any step so that it matches simpleBatting:
                // 52 when it is on, 53 when it is off.
                GameView.battingModeLabel = 52;
                if (GameScreen.simpleBatting) {
                    GameView.battingModeLabel = 52;
                } else {
                    GameView.battingModeLabel = 53;
                }

                return;
            case 5:
            case 22:
                this.menu.stepForward(currentScreen);
                switch (currentScreen) {
                    case 9:
                        GameView.firstChoice = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId - 207;
                        GameView.teamStore.setSelected(0, GameView.firstChoice);

                        break;
                    case 10:
                        if (Options2.battingRowFocused) {
                            GameScreen.simpleBatting = !GameScreen.simpleBatting;
                        }
                        break;
                    case 12:
                        if (this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId == -1) {
                            this.menu.stepForward(currentScreen);
                        }

                        GameView.secondChoice = this.menu.items[this.menu.groups[currentScreen].selectedItem].itemId - 207;
                        GameView.teamStore.setSelected(1, GameView.secondChoice);

                        break;
                    case 13:
                        int currentItem = this.menu.groups[currentScreen].selectedItem;
                        switch (this.menu.items[currentItem].itemId) {
                            case 45:
                                if (GameView.gameMode == 0) {
                                    GameView.overs += 5;
                                    if (GameView.overs > 20) {
                                        GameView.overs = 5;
                                    }
                                } else if (GameView.gameMode == 1) {
                                    if (GameView.matchMode == 0) {
                                        if (GameView.overs == 30) {
                                            GameView.overs = 40;
                                        } else if (GameView.overs == 40) {
                                            GameView.overs = 50;
                                        } else if (GameView.overs == 50) {
                                            GameView.overs = 90;
                                        } else if (GameView.overs == 90) {
                                            GameView.overs = 30;
                                        }
                                    }

                                    if (GameView.matchMode == 1) {
                                        if (GameView.overs == 10) {
                                            GameView.overs = 20;
                                        } else if (GameView.overs == 20) {
                                            GameView.overs = 40;
                                        } else if (GameView.overs == 40) {
                                            GameView.overs = 50;
                                        } else if (GameView.overs == 50) {
                                            GameView.overs = 10;
                                        }
                                    }

                                    if (GameView.matchMode == 2) {
                                        GameView.overs += 5;
                                        if (GameView.overs > 20) {
                                            GameView.overs = 5;
                                        }
                                    }
                                }
                                break;
                            case 51:
                                GameScreen.simpleBatting = !GameScreen.simpleBatting;
                                break;
                        }

                        this.menu.groups[currentScreen].selectedItem = currentItem;
                }

                GameView.battingModeLabel = 52;
                if (GameScreen.simpleBatting) {
                    GameView.battingModeLabel = 52;
                } else {
                    GameView.battingModeLabel = 53;
                }

                return;
            case 6:
            case 24:
                if (currentScreen == 10 && Options2.battingRowFocused) {
                    return;
                }

                // On screen 10, moving down past the last unlocked stage wraps to item 0 and
                // refills the window from the start.
                if (currentScreen == 10 && this.menu.groups[currentScreen].selectedItem >= Options2.lastUnlockedStage) {
                    this.menu.groups[currentScreen].selectedItem = 0;
                    this.menu.fillVisibleIndexes();
                } else if (currentScreen == 16) {
                    // On the lineup, down stops at row 15, and the highlight zone follows the row
                    // as it does for up.
                    if (this.menu.groups[currentScreen].selectedItem < 15) {
                        this.menu.selectNext(currentScreen);
                        this.setLineupZones(this.menu.groups[currentScreen].selectedItem - this.menu.visibleIndexes[0]);
                    }
                } else {
                    this.menu.selectNext(currentScreen);
                    if (currentScreen == 10) {
                        // The window scrolls only once the selection passes its last row. With a
                        // window start of 0, maxVisible 6 and a new index 6, the window becomes 1
                        // to 6.
                        int nextIndex = this.menu.groups[currentScreen].selectedItem;
                        if (nextIndex >= this.menu.maxVisible + this.menu.visibleIndexes[0]) {
                            int startIndex = nextIndex - (this.menu.maxVisible - 1);

                            for (int i = 0; i < this.menu.maxVisible; ++i) {
                                this.menu.visibleIndexes[i] = startIndex;
                                ++startIndex;
                            }
                        }
                    }
                }

                switch (currentScreen) {
                    case 9:
                    case 12:
                        needsRedraw = true;
                        break;
                    default:
                        break;
                }
                if (!needsRedraw && this.menu.getVisibleCount() > 0) {
                    this.onItemChanged(currentScreen);
                }
                break;
            case 8:
            case 21:
            case 27:
                // On screen 16 the select key swaps rows through lineupOrder. The screen is rebuilt
                // in place, with resetSelection false, to show the pick or the new order.
                if (keyCode == 21 && currentScreen == 16) {
                    // first press picks a row, the second swaps it with the current one
                    if (this.selectedRow == -1) {
                        // The first swap press remembers the current row in selectedRow and
                        // pendingSlot, then rebuilds screen 16 in place so that the row texts are
                        // rebuilt with the pick marked.
                        this.selectedRow = this.menu.groups[currentScreen].selectedItem;
                        pendingSlot = this.selectedRow;
                        this.setScreen(currentScreen, false);
                    } else {
                        // The second press swaps the two lineupOrder entries, clears the pick and
                        // rebuilds in place. Picking the same row twice swaps it with itself and
                        // leaves the order unchanged.
                        this.gameRef.swapElements(GameView.lineupOrder, this.selectedRow, this.menu.groups[currentScreen].selectedItem);
                        pendingSlot = -1;
                        this.selectedRow = -1;
                        this.setScreen(currentScreen, false);
                    }
                } else if (!this.menu.isScrolling) {
                    // Select codes are ignored while the menu is still scrolling in. handleSelect
                    // receives the raw selection value from the key event.
                    this.handleSelect(selection);
                }

                // The left highlight is cleared on every select release, including the lineup swap
                // path.
                GameView.leftHighlight = false;
                break;
            case 29:
                // handleBack runs before the right highlight clears. It may rebuild the screen,
                // and the highlight is cleared either way.
                this.handleBack(keyCode);
                GameView.rightHighlight = false;
                break;
            default:
                break;
        }

    }

    /**
     * Marks that no screen is current and resets the menu. onLeave calls it on a full leave, and
     * onEnter's setScreen(0, false) then rebuilds from this state.
     */
    void reset() {
        this.previousScreen = -1;
        currentScreen = -1;
        this.menu.reset();
    }
}
