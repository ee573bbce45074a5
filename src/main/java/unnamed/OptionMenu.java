/*
 * Holds a pool of item slots and an array of groups, one per menu screen, and lays out and draws
 * the group being shown with bitmaps that every instance shares. init allocates the pools and
 * loads the images, and setGroup or setItemTexts then fills the slots and the group's title,
 * footer, soft keys and targets. A panel method (showPanel, showPanelAt, showText or layoutPanel)
 * sizes panelRect and derives scrollArea from it, and setGroupItems then places rows inside that
 * panel. Each frame drawItems or drawGroupItems paints the group, while selectNext/selectPrevious
 * (mode 0) and stepForward/stepBack (mode 1) move the cursor and the visibleIndexes window.
 */
package unnamed;

/**
 * Bitmaps and the four font numbers are static, so loading, releasing or setFonts on one instance
 * changes what every instance draws; everything else is per instance.
 */
public class OptionMenu {
    /**
     * Each bitmap stays null until loadImages, which loads only those still null, so a second call
     * keeps the bitmaps already held; the constructor and releaseImages set them back to null.
     */
    public static Bitmap bannerImage;
    public static Bitmap titleBarImage;
    public static Bitmap bottomBarImage;
    public static Bitmap itemImage;
    public static Bitmap plainItemImage;
    public static Bitmap rowHighlightImage;
    public static Bitmap dimmedImage;
    public static Bitmap stageMarkImage;
    public static Bitmap tickImage;

    /**
     * Drawn beside group 16 rows according to flags 1 and 2 of the matching player.
     */
    public static Bitmap batterMarkImage;
    public static Bitmap bowlerMarkImage;

    /**
     * Drawn in place of text for an item whose id is 64; once the slide-in has ended the lit
     * version alternates with the plain one on a 500 ms cycle.
     */
    public static Bitmap moreGamesImage;
    public static Bitmap moreGamesLitImage;

    /**
     * Other names the screens use for bottomBarImage (headerImage, panel, panelImage);
     * shareImageNames keeps them in step.
     */
    public static Bitmap headerImage;
    public static Bitmap panel;
    public static Bitmap panelImage;

    /**
     * Copies references only, so after any assignment to bottomBarImage the aliases keep the old
     * bitmap until this runs; the constructor, loadImages and releaseImages each call it after
     * changing bottomBarImage.
     */
    static void shareImageNames() {
        headerImage = bottomBarImage;
        panel = bottomBarImage;
        panelImage = bottomBarImage;
    }

    /**
     * Static x of the group title in both draw methods. setGroupItems seeds it, and in scene slot
     * 1 puts it one and a half screen widths right so drawItems can slide it left 45 px per frame
     * while isScrolling is set.
     */
    public static int labelX = 0;

    /**
     * Font numbers handed to the font renderer for titles, rows and detail text; static, so
     * setFonts or init on any instance changes them for all.
     */
    public static byte titleFontNumber;
    public static byte rowFontNumber;
    public static byte textFontNumber;
    public static byte spareFontNumber;

    /**
     * itemCount is the size of the items pool set by init, not a group's row count (that is
     * Group.itemCount). visibleCount is how many rows setGroupItems laid out: the capped row count
     * in mode 0, fixed at 2 in mode 1.
     */
    public int itemCount;
    public int groupCount;
    public int visibleCount;

    /**
     * 0 lays rows out as a vertical list moved by selectNext/selectPrevious; 1 lays items side by
     * side moved by stepForward/stepBack. setMode keeps it at 0 or 1.
     */
    public int displayMode = 0;

    /**
     * Packed int colors stored by setColors; drawItems fills the panel with dimColor. init
     * restores textColor, textHighlightColor and dimColor but leaves the other three as they are.
     */
    public int textColor = -2241903;
    public int textHighlightColor = -1;

    public int dimColor = -1709845;
    public int dimHighlightColor = -1;

    public int shadowColor = -16777216;
    public int frameColor = -618212;

    /**
     * columnOffset is the distance from scrollArea.x to the row column, set by setGroupItems and
     * used by drawItems to re-pin itemPositions[0].x when the slide ends. bottomOffset is the gap
     * the panel methods leave under the panel.
     */
    int columnOffset = 0;
    int bottomOffset = 0;
    /**
     * blinkElapsed times the id-64 image swap and is reset once it passes 1000 ms; elapsedTime
     * times the cursor blink and advances only while animated.
     */
    public long blinkElapsed;
    public long elapsedTime = 0L;

    /**
     * Lower bound on panel height applied by showPanel, showPanelAt and showText after the
     * screen-height cap, so it wins when the two conflict; layoutPanel does not apply it.
     */
    public int minPanelHeight = 0;
    public int pendingIndex = 0;

    /**
     * -1 means no selection; setDelay stores a negative tick count here instead, so setDelay(1)
     * and the cleared state both read -1.
     */
    int selectedIndex = -1;
    /**
     * Bound for loops over visibleIndexes and itemPositions. init allocates both with 20 entries
     * and setMaxVisible accepts nothing above 20, so such loops stay inside the arrays.
     */
    public int maxVisible = 20;
    /**
     * One pool shared by every group: setGroup resets every slot, so only the group set last has
     * live items.
     */
    public Item[] items;
    public Group[] groups;
    /**
     * visibleIndexes maps a screen row to an item slot, with -1 ending the list; itemPositions
     * holds each row's screen position, indexed by row rather than by slot, with -1 meaning not
     * laid out.
     */
    public int[] visibleIndexes;
    public Point2[] itemPositions;
    /**
     * scrollArea is the region around the panel derived by layoutScrollArea, whose x drawItems
     * moves during the slide-in. panelRect is the box the rows sit in, set by the panel methods
     * and reset to the screen bounds by reset.
     */
    public Rect2 scrollArea;
    public Rect2 panelRect;
    /**
     * labelPos is where a custom title is drawn, computed by centerLabel; cursorPos is the point
     * given to setCursor.
     */
    public Point2 labelPos;
    public Point2 cursorPos;

    /**
     * animated enables the selected-row blink; isScrolling asks drawItems to slide rows and title
     * in and is cleared by drawItems once they arrive; scrollStep is the slide's current per-frame
     * step in pixels.
     */
    boolean animated;
    public boolean isScrolling;
    public int scrollStep;

    /**
     * Nulls the static bitmaps, which affects every instance, and calls reset while items, groups
     * and panelRect are still null, so reset only clears timers and counters here. init must run
     * before any layout or drawing call, since those dereference the arrays.
     */
    public OptionMenu() {
        bannerImage = null;
        titleBarImage = null;
        itemImage = null;
        plainItemImage = null;
        bottomBarImage = null;
        rowHighlightImage = null;
        dimmedImage = null;
        stageMarkImage = null;
        tickImage = null;
        batterMarkImage = null;
        bowlerMarkImage = null;
        moreGamesImage = null;
        moreGamesLitImage = null;
        shareImageNames();
        titleFontNumber = 1;
        rowFontNumber = 0;
        textFontNumber = 4;
        spareFontNumber = 4;
        isScrolling = false;
        scrollStep = 30;
        items = null;
        groups = null;
        visibleIndexes = null;
        itemPositions = null;
        scrollArea = null;
        panelRect = null;
        labelPos = null;
        cursorPos = null;
        reset();
        columnOffset = 0;
        isScrolling = false;
    }

    /**
     * Centers the group title within a box one and a half top bars wide, starting half a bar to
     * the right of scrollArea.x. The box widens if the title is wider. Example: bar width 100
     * gives a 150-wide box at scrollArea.x+50, and a 100-wide title lands at x = scrollArea.x+75.
     * Requires labelPos, scrollArea and titleBarImage to be set.
     */
    public void centerLabel(int groupIndex) {
        labelPos.reset();
        int containerWidth = (titleBarImage.getWidth() >> 1) + titleBarImage.getWidth();
        int textWidth = groups[groupIndex].titleWidth;

        if (groups[groupIndex].titleWidth > containerWidth) {
            // This sets the box to exactly the title width, so the centering offset below becomes
            // zero and the title starts half a bar in.
            containerWidth += groups[groupIndex].titleWidth - containerWidth;
        }

        labelPos.x = (containerWidth - textWidth >> 1) + (scrollArea.x + (titleBarImage.getWidth() >> 1));
        int barHeight = (int) MathUtil.scaled(titleBarImage.getHeight()
                - GameView.fontRenderer.lineHeight(titleFontNumber));
        // Rounding the scaled vertical slack up to even keeps the halving exact: a slack of 15
        // becomes 16 and the title sits 8 px below scrollArea.y.
        if (barHeight % 2 != 0) {
            barHeight += 1;
        }

        labelPos.y = (barHeight >> 1) + scrollArea.y;
    }

    /**
     * Mode 0 only: moves the cursor one row down, wrapping from the last item to 0. The overlay
     * scroll request at the end is sent in every mode, even when nothing moved.
     */
    public void selectNext(int groupIndex) {
        int windowStart;
        if (displayMode == 0) {
            if (groups[groupIndex].selectedItem < groups[groupIndex].itemCount - 1) {
                groups[groupIndex].selectedItem += 1;
                // When the cursor passes the last shown row, the window is rebuilt so the cursor
                // becomes the last row. Example: visibleCount 5 showing 0..4 and the cursor moving
                // to 5 give windowStart 1 and rows 1..5; rows past the group's count get -1, which
                // stops drawing.
                if (groups[groupIndex].selectedItem > visibleIndexes[visibleCount - 1]) {
                    windowStart = groups[groupIndex].selectedItem - (visibleCount - 1);

                    for(int i = 0; i < maxVisible; ++i) {
                        if (windowStart + i < groups[groupIndex].itemCount) {
                            visibleIndexes[i] = windowStart + i;
                        } else {
                            visibleIndexes[i] = -1;
                        }
                    }
                }
            } else {
                // On wrap the window returns to the identity mapping; fillVisibleIndexes fills up
                // to the pool size, not the group's count.
                groups[groupIndex].selectedItem = 0;
                if (groups[groupIndex].itemCount > 0) {
                    fillVisibleIndexes();
                }
            }
        }

        GameView.overlayCanvas.requestScroll(2);
    }

    /**
     * Mode 0 only: moves the cursor one row up, wrapping from 0 to the last item when the group
     * has more than one; a single-item group stays put.
     */
    public void selectPrevious(int groupIndex) {
        int startIndex;
        if (displayMode == 0) {
            if (groups[groupIndex].selectedItem > 0) {
                groups[groupIndex].selectedItem -= 1;
                // Scrolling up puts the cursor on the first row: window 3..7 with the cursor
                // moving to 2 becomes 2..6, with -1 for any row past the group's count.
                if (groups[groupIndex].selectedItem < visibleIndexes[0]) {
                    startIndex = groups[groupIndex].selectedItem;

                    for(int i = 0; i < maxVisible; ++i) {
                        if (startIndex + i < groups[groupIndex].itemCount) {
                            visibleIndexes[i] = startIndex + i;
                        } else {
                            visibleIndexes[i] = -1;
                        }
                    }
                }
            } else if (groups[groupIndex].itemCount > 1) {
                // On wrap to the last item the window is filled backward from the last array
                // entry, so that entry holds the final item; with maxVisible 5 and 8 items it
                // becomes 3..7.
                groups[groupIndex].selectedItem = groups[groupIndex].itemCount - 1;
                if (groups[groupIndex].selectedItem > visibleCount - 1) {
                    startIndex = groups[groupIndex].selectedItem;

                    for(int i = maxVisible - 1; i >= 0; --i) {
                        visibleIndexes[i] = startIndex--;
                    }
                }
            }
        }

        GameView.overlayCanvas.requestScroll(1);
    }

    /**
     * Mode 1 only: advances the cursor with wrap to 0. Only the cursor changes; positions from
     * layoutHorizontal keep the old starting item until it runs again.
     */
    public void stepForward(int groupIndex) {
        if (displayMode == 1) {
            if (groups[groupIndex].selectedItem < groups[groupIndex].itemCount - 1) {
                groups[groupIndex].selectedItem += 1;
            } else {
                groups[groupIndex].selectedItem = 0;
            }
        }
    }

    /**
     * Mode 1 counterpart of stepForward: wraps from 0 to the last item when there is more than
     * one.
     */
    public void stepBack(int groupIndex) {
        if (displayMode == 1) {
            if (groups[groupIndex].selectedItem > 0) {
                groups[groupIndex].selectedItem -= 1;
            } else if (groups[groupIndex].itemCount > 1) {
                groups[groupIndex].selectedItem = groups[groupIndex].itemCount - 1;
            }
        }
    }

    public boolean hasAction(int groupIndex) {
        return groups[groupIndex].action != -1;
    }

    /**
     * Gives the group's action, or -1 when none is set; hasAction tests the same value.
     */
    public int getAction(int groupIndex) {
        return groups[groupIndex].action != -1 ? groups[groupIndex].action : -1;
    }

    public int getCursor(int groupIndex) {
        return groups[groupIndex].selectedItem;
    }

    /**
     * Leaves spareFontNumber unchanged. Title and label widths already measured keep the old fonts
     * until setGroup or setDescription runs again.
     */
    public void setFonts(byte headerFont, byte itemFont, byte detailFont) {
        titleFontNumber = headerFont;
        rowFontNumber = itemFont;
        textFontNumber = detailFont;
    }

    /**
     * Only stores the six values; drawItems reads dimColor for its panel fill.
     */
    public void setColors(int textColor, int textHighlight, int dimColor, int dimHighlight,
                          int shadowColor, int frameColor) {
        this.textColor = textColor;
        this.textHighlightColor = textHighlight;
        this.dimColor = dimColor;
        this.dimHighlightColor = dimHighlight;
        this.shadowColor = shadowColor;
        this.frameColor = frameColor;
    }

    /**
     * Draws two glyphs in font 4, each only when its flag is set. centerX 0 places them 25 px
     * either side of screen center; any other centerX places them around that x with the right
     * glyph further out. Example: screen 480 and a 10 px glyph give x 210 and 270 for centerX 0,
     * and 190 and 225 for centerX 200.
     */
    public void drawScrollArrows(int centerX, int y, boolean showUp, boolean showDown) {
        GameView.setTextFont(GameView.fontRenderer, 4);
        GameView.setTextColor(GameView.fontRenderer, -1);
        byte[] upArrow = new byte[] { -79 };
        int leftTextWidth = GameView.fontRenderer
                .measureText(upArrow, 0, ByteText.length(upArrow));
        GameView.fontRenderer.measureText(upArrow, 0, ByteText.length(upArrow));
        int leftX = (GameView.screenWidth - leftTextWidth >> 1) - 25;
        if (centerX != 0) {
            leftX = centerX - (leftTextWidth >> 1) - 5;
        }

        byte[] leftSeparator = new byte[] { -79 };
        if (showUp) {
            GameView.fontRenderer.drawText(GameView.screenCanvas, leftX, y, leftSeparator, 0, 8);
        }

        int rightX = (GameView.screenWidth + leftTextWidth >> 1) + 25;
        if (centerX != 0) {
            rightX = (leftTextWidth >> 1) + centerX + 20;
        }

        byte[] downArrow = new byte[] { -78 };
        if (showDown) {
            GameView.fontRenderer.drawText(GameView.screenCanvas, rightX, y, downArrow, 0, 8);
        }
    }

    public void drawItems(int groupIndex, long deltaTime, boolean drawBackdrop) {
        int visibleLogicalCount = 0;
        int rowHeight = 0;
        Rect2 clipRect = null;
        Rect2 highlightRect = null;
        int scrollOffset = 0;
        // Left edge of bottomBarImage centered on screen; group 16 draws its row backgrounds here
        // instead of in the staggered column.
        int backgroundX = GameView.screenWidth - bottomBarImage.getWidth() >> 1;

        // The screen-width bracket sets how far left of the quarter-screen line the column rests:
        // width 500 gives offset 1 and a resting scrollArea.x of 125 - 1 = 124. Group 10 uses its
        // own brackets below.
        if (GameView.screenWidth < 480) {
            scrollOffset = -12;
        } else if (GameView.screenWidth < 533) {
            scrollOffset = 1;
        } else if (GameView.screenWidth < 569) {
            scrollOffset = 14;
        } else {
            scrollOffset = 24;
        }

        if (groupIndex == 10) {
            if (GameView.screenWidth < 480) {
                scrollOffset = -3;
            } else if (GameView.screenWidth < 533) {
                scrollOffset = 9;
            } else if (GameView.screenWidth < 569) {
                scrollOffset = 20;
            } else {
                scrollOffset = 30;
            }
        }

        // Slide the menu in until it reaches its resting position
        if (isScrolling && scrollArea.x < (GameView.screenWidth >> 2) - (scrollStep + scrollOffset)) {
            // Steps grow 30, 40, 50 ... per frame. Example: width 480 (offset 1, rest 119) from
            // -480 moves to -450, -410, ..., 40; the next step would pass the limit, so the else
            // branch snaps to 119. Only row 0's x moves; other rows are drawn relative to it or to
            // scrollArea.x.
            scrollArea.x += scrollStep;
            itemPositions[0].x += scrollStep;
            scrollStep += 10;
        } else {
            // Runs on every frame the slide is not advancing, pinning scrollArea.x and re-deriving
            // row 0's x from columnOffset. Clearing isScrolling here also ends the title slide
            // later in the same frame.
            scrollArea.x = (GameView.screenWidth >> 2) - scrollOffset;
            itemPositions[0].x = columnOffset + scrollArea.x;
            scrollStep = 30;
            isScrolling = false;
        }

        // With no group only the slide state above is updated; nothing is drawn.
        if (groupIndex != -1) {
            GameView.setTextFont(GameView.fontRenderer, rowFontNumber);
            if (drawBackdrop) {
                GameView.drawBackdrop();
            }

            GameView.setTextBounds(GameView.fontRenderer, GameView.screenBounds);
            int itemLineHeight = GameView.fontRenderer.lineHeight(rowFontNumber);
            GameView.cursorValue = groups[groupIndex].selectedItem;
            GameView.setTextFont(GameView.fontRenderer, 0);
            visibleLogicalCount = visibleCount;
            // No rows are drawn when slot 0 is a text slot with no text, or an empty slot that
            // still carries text; title, footer and soft keys are still drawn.
            if (items[0].itemId == -2 && items[0].textBytes == null) {
                visibleLogicalCount = 0;
            } else if (items[0].itemId == -1 && items[0].textBytes != null) {
                visibleLogicalCount = 0;
            }

            highlightRect = new Rect2();
            // Row height comes from itemImage for every group, including group 16, whose rows
            // setGroupItems spaces by rowHighlightImage.
            rowHeight = itemImage.height;
            clipRect = new Rect2();
            clipRect.y = 0;
            clipRect.x = 0;
            clipRect.width = GameView.screenWidth;
            clipRect.height = rowHeight + 2;
            // The blink clock advances only while animated; setAnimated and the non-animated
            // branch both zero it.
            if (animated) {
                elapsedTime += deltaTime;
            } else {
                elapsedTime = 0L;
            }

            // The panel is filled with dimColor only when no backdrop is drawn, and not for group
            // 16.
            if (!drawBackdrop && groupIndex != 16) {
                GameView.screenCanvas.fillRect(panelRect, dimColor, true);
            }

            // Walks screen rows in order and stops at the first row mapped to -1 or to an empty
            // slot, so rows after such a gap are not drawn.
            for (int rowIndex = 0; rowIndex < visibleLogicalCount; ++rowIndex) {
                if (visibleIndexes[rowIndex] == -1 || items[visibleIndexes[rowIndex]].itemId == -1) {
                    break;
                }

                int actualIndex = visibleIndexes[rowIndex];
                int blinkState = 0;
                int scenarioWidth;
                byte[] rowBytes;

                // In group 10, unselected rows switch to font 0 only while the batting row is
                // unfocused, and the selected row only while it is focused; other groups use font
                // 0 for unselected rows. Selected rows get their final font further down.
                if (groups[groupIndex].selectedItem == actualIndex) {
                    if (groupIndex == 10 && Options2.battingRowFocused) {
                        GameView.setTextFont(GameView.fontRenderer, 0);
                    }

                    // Text shows for the first 500 ms of each second and hides for the rest; at
                    // 700 ms the selected row's background is drawn but its text is skipped.
                    if (animated) {
                        if (elapsedTime <= 500L) {
                            blinkState = 0;
                        } else {
                            blinkState = 1;
                        }

                        if (elapsedTime >= 1000L) {
                            elapsedTime = 0L;
                        }
                    }
                } else if (groupIndex == 10) {
                    if (!Options2.battingRowFocused) {
                        GameView.setTextFont(GameView.fontRenderer, 0);
                    }
                } else {
                    GameView.setTextFont(GameView.fontRenderer, 0);
                }

                clipRect.height = rowHeight + 2;
                int delta;
                int valueWidth;
                // A background is drawn only for rows setGroupItems positioned whose slot holds
                // text or a label id; a -2 slot without text still gets one.
                if (itemPositions[rowIndex].y != -1
                        && (items[actualIndex].textBytes != null || items[actualIndex].itemId != -1)) {
                    // With clip height rowHeight + 2 this evaluates to 1.
                    delta = clipRect.height - rowHeight >> 1;
                    clipRect.y = itemPositions[rowIndex].y - delta;
                    // Selected rows: group 10 uses font 9 when the batting row is focused and 10
                    // otherwise, group 16 font 8, every other group font 10.
                    if (groups[groupIndex].selectedItem == actualIndex) {
                        if (groupIndex == 10) {
                            if (Options2.battingRowFocused) {
                                GameView.setTextFont(GameView.fontRenderer, 9);
                            } else {
                                GameView.setTextFont(GameView.fontRenderer, 10);
                            }
                        } else if (groupIndex == 16) {
                            GameView.setTextFont(GameView.fontRenderer, 8);
                        } else {
                            GameView.setTextFont(GameView.fontRenderer, 10);
                        }

                        clipRect.height = rowHeight;
                        clipRect.y = itemPositions[rowIndex].y;
                        // Backgrounds sit at scrollArea.x - itemSpacing * row, so each row starts
                        // one spacing further left, staggering the column; with spacing 6, row 2
                        // starts 12 px left of row 0.
                        if (groupIndex == 10) {
                            if (Options2.battingRowFocused) {
                                GameView.screenCanvas.drawBitmapRegion(plainItemImage,
                                        scrollArea.x - GameView.menuState.itemSpacing * rowIndex,
                                        itemPositions[rowIndex].y, 0, 0,
                                        plainItemImage.getWidth(), rowHeight, 0, 1);
                            } else {
                                GameView.screenCanvas.drawBitmapRegion(itemImage,
                                        scrollArea.x - GameView.menuState.itemSpacing * rowIndex,
                                        itemPositions[rowIndex].y, 0, 0, itemImage.getWidth(),
                                        rowHeight, 0, 1);
                            }
                        } else if (groupIndex == 16) {
                            // Group 16 rows use the centered backgroundX rather than the staggered
                            // column.
                            GameView.screenCanvas.drawBitmapRegion(rowHighlightImage, backgroundX,
                                    itemPositions[rowIndex].y, 0, 0, rowHighlightImage.getWidth(),
                                    rowHeight, 0, 1);
                        } else {
                            GameView.screenCanvas.drawBitmapRegion(itemImage,
                                    scrollArea.x - GameView.menuState.itemSpacing * rowIndex,
                                    itemPositions[rowIndex].y, 0, 0, itemImage.getWidth(), rowHeight,
                                    0, 1);
                        }
                    } else if (groupIndex == 16) {
                        GameView.screenCanvas.drawBitmapRegion(dimmedImage, backgroundX,
                                itemPositions[rowIndex].y, 0, 0, dimmedImage.getWidth(), rowHeight,
                                0, 1);
                        // Unselected group 16 rows in slots after 10 take one text color and slots
                        // up to 10 another; the color stays on the renderer for later rows.
                        if (actualIndex > 10) {
                            if (visibleIndexes[rowIndex] >= actualIndex) {
                                GameView.setTextColor(GameView.fontRenderer, -7152148);
                            } else {
                                GameView.setTextFont(GameView.fontRenderer, 0);
                            }
                        } else {
                            GameView.setTextColor(GameView.fontRenderer, -1842205);
                        }
                    } else {
                        GameView.screenCanvas.drawBitmapRegion(plainItemImage,
                                scrollArea.x - GameView.menuState.itemSpacing * rowIndex,
                                itemPositions[rowIndex].y, 0, 0, itemImage.getWidth(), rowHeight, 0,
                                1);
                    }
                }

                // Text is skipped during the hidden half of a blink. scenarioWidth, the width of
                // SCENARIO in the current font, offsets the stage marks drawn for group 10.
                if (blinkState == 0) {
                    scenarioWidth = GameView.fontRenderer
                            .measureText("SCENARIO".getBytes(), 0, ByteText.length("SCENARIO".getBytes()));
                    if (items[actualIndex].itemId == -2 && items[actualIndex].textBytes != null) {
                        rowBytes = items[actualIndex].textBytes;
                        String strength;
                        // Group 10 text rows replace the last character with a space and the
                        // one-based slot number: text "Stage#" in slot 2 draws as "Stage 3".
                        if (groupIndex == 10) {
                            strength = GameView.bytesToString(rowBytes);
                            strength = new StringBuilder(String
                                    .valueOf(strength.substring(0, strength.length() - 1))).append(
                                    " ").append(visibleIndexes[rowIndex] + 1).toString();
                            rowBytes = strength.getBytes();
                            // Rows past Options2.lastUnlockedStage draw the left half of stageMarkImage. The
                            // row at lastUnlockedStage draws the right half only when lastStageWon is set, and
                            // earlier rows always draw the right half.
                            if (visibleIndexes[rowIndex] > Options2.lastUnlockedStage) {
                                GameView.setTextFont(GameView.fontRenderer, 9);
                                GameView.screenCanvas.drawBitmapRegion(
                                        stageMarkImage,
                                        scenarioWidth
                                                + (scrollArea.x - GameView.menuState.itemSpacing
                                                        * rowIndex) + (stageMarkImage.getWidth() >> 1),
                                        itemPositions[rowIndex].y, 0, 0, stageMarkImage.width >> 1,
                                        stageMarkImage.height, 0, 1);
                            } else if (visibleIndexes[rowIndex] != Options2.lastUnlockedStage
                                    || Options2.lastStageWon) {
                                GameView.screenCanvas.drawBitmapRegion(
                                        stageMarkImage,
                                        scenarioWidth
                                                + (scrollArea.x - GameView.menuState.itemSpacing
                                                        * rowIndex) + (stageMarkImage.getWidth() >> 1),
                                        itemPositions[rowIndex].y, stageMarkImage.width >> 1, 0,
                                        stageMarkImage.width >> 1, stageMarkImage.height, 0, 1);
                            }
                        }

                        // Group 6 prefixes label 48 and a space to any row whose text matches
                        // label 52 or 53, ignoring case.
                        if (groupIndex == 6) {
                            strength = GameView.bytesToString(rowBytes);
                            if (strength.equalsIgnoreCase(GameView.gameTexts[52])
                                    || strength
                                            .equalsIgnoreCase(GameView.gameTexts[53])) {
                                strength = new StringBuilder(String
                                        .valueOf(GameView.gameTexts[48])).append(" ").append(
                                        strength).toString();
                                rowBytes = strength.getBytes();
                            }
                        }

                        if (groupIndex == 16) {
                            int batterMarkX = 0;
                            // The arrows reflect flags 1 and 2 of the player slot that lineupOrder
                            // maps this item to. When only flag 2 is set, the right arrow takes
                            // the left arrow's usual x.
                            if (GameView.teamStore.squads[0].players[GameView.lineupOrder[actualIndex]]
                                    .hasFlag(1)) {
                                batterMarkX = (GameView.screenWidth >> 1)
                                        + (batterMarkImage.width << 1);
                                GameView.screenCanvas.drawBitmapRegion(batterMarkImage, batterMarkX,
                                        itemPositions[rowIndex].y, 0, 0, batterMarkImage.width,
                                        batterMarkImage.height, 0, 1);
                            }

                            if (GameView.teamStore.squads[0].players[GameView.lineupOrder[actualIndex]]
                                    .hasFlag(2)) {
                                // Example: screen 480 and arrow width 16 put the left arrow at 240
                                // + 32 = 272 and the right one at 288, or the right one at 272
                                // when flag 1 is clear.
                                int rightX = batterMarkX == 0 ? batterMarkX
                                        + ((GameView.screenWidth >> 1) + (batterMarkImage.width << 1))
                                        : batterMarkX + batterMarkImage.width;
                                GameView.screenCanvas.drawBitmapRegion(bowlerMarkImage, rightX,
                                        itemPositions[rowIndex].y, 0, 0, bowlerMarkImage.width,
                                        bowlerMarkImage.height, 0, 1);
                            }
                        }

                        // Highlights the row showing MenuScreen.pendingSlot; the window holds
                        // consecutive slots, so that row is pendingSlot minus the first shown
                        // slot. Group 16 text starts 20 px inside the centered bar, not at the
                        // row's own x.
                        if (groupIndex == 16) {
                            if (rowIndex == MenuScreen.pendingSlot - visibleIndexes[0]) {
                                GameView.setTextFontAndColor(GameView.fontRenderer, 10, -1);
                            }

                            GameView.fontRenderer.drawText(
                                    GameView.screenCanvas,
                                    (GameView.screenWidth - bottomBarImage.getWidth() >> 1) + 20,
                                    itemPositions[rowIndex].y, rowBytes, 0, 8);
                        } else {
                            GameView.fontRenderer.drawText(GameView.screenCanvas,
                                    itemPositions[rowIndex].x, itemPositions[rowIndex].y, rowBytes, 0,
                                    8);
                        }
                    } else if (items[actualIndex].itemId != -1 && items[actualIndex].itemId != -2) {
                        byte[] rowLabelBytes = GameView.gameTexts[items[actualIndex].itemId]
                                .getBytes();

                        String rowLabel;
                        // Unlike text rows, group 10 label rows keep the whole label and append a
                        // space and the one-based slot number, so slot 0 gives "label 1". Their
                        // stage marks sit further right and half an image lower, and a won or
                        // earlier stage shows tickImage instead while the batting row is focused.
                        if (groupIndex == 10) {
                            rowLabel = GameView.bytesToString(rowLabelBytes);
                            rowLabel = new StringBuilder(String.valueOf(rowLabel.substring(0,
                                    rowLabel.length()))).append(" ").append(
                                    visibleIndexes[rowIndex] + 1).toString();
                            rowLabelBytes = rowLabel.getBytes();
                            if (visibleIndexes[rowIndex] > Options2.lastUnlockedStage) {
                                GameView.setTextFont(GameView.fontRenderer, 9);
                                GameView.screenCanvas
                                        .drawBitmapRegion(
                                                stageMarkImage,
                                                (scenarioWidth << 1)
                                                        + (scrollArea.x - GameView.menuState.itemSpacing
                                                                * rowIndex)
                                                        + (stageMarkImage.getWidth() << 1) / 3,
                                                itemPositions[rowIndex].y
                                                        + (stageMarkImage.getHeight() >> 1), 0, 0,
                                                stageMarkImage.width >> 1, stageMarkImage.height, 0, 1);
                            } else if (visibleIndexes[rowIndex] != Options2.lastUnlockedStage
                                    || Options2.lastStageWon) {
                                if (Options2.battingRowFocused) {
                                    GameView.setTextFont(GameView.fontRenderer, 9);
                                    GameView.screenCanvas
                                            .drawBitmapRegion(
                                                    tickImage,
                                                    scrollArea.x
                                                            - GameView.menuState.itemSpacing
                                                            * rowIndex
                                                            + ((scenarioWidth << 1) + tickImage
                                                                    .getWidth()), itemPositions[rowIndex].y
                                                            + (tickImage.getHeight() >> 1), 0, 0,
                                                    tickImage.width, tickImage.height, 0, 1);
                                } else {
                                    GameView.screenCanvas
                                            .drawBitmapRegion(
                                                    stageMarkImage,
                                                    scenarioWidth
                                                            + (scrollArea.x - GameView.menuState.itemSpacing
                                                                    * rowIndex)
                                                            + (stageMarkImage.getWidth() << 1),
                                                    itemPositions[rowIndex].y
                                                            + (stageMarkImage.getHeight() >> 1),
                                                    stageMarkImage.width >> 1, 0,
                                                    stageMarkImage.width >> 1, stageMarkImage.height, 0,
                                                    1);
                                }
                            }
                        }

                        if (groupIndex == 6) {
                            rowLabel = GameView.bytesToString(rowLabelBytes);
                            if (rowLabel.equalsIgnoreCase(GameView.gameTexts[52])
                                    || rowLabel.equalsIgnoreCase(GameView.gameTexts[53])) {
                                rowLabel = new StringBuilder(String
                                        .valueOf(GameView.gameTexts[48])).append(" ").append(
                                        rowLabel).toString();
                                rowLabelBytes = rowLabel.getBytes();
                            }
                        }

                        // Group 13's first two rows append the suffix from buildLabel; the
                        // selected one switches to font 10 first.
                        if (groupIndex == 13 && actualIndex < 2) {
                            if (groups[groupIndex].selectedItem == actualIndex) {
                                GameView.setTextFont(GameView.fontRenderer, 10);
                            }

                            byte[] valueSuffix = buildLabel(
                                    itemPositions[0].x - (GameView.menuState.itemSpacing * rowIndex + 20),
                                    itemPositions[rowIndex].y, actualIndex, groups[groupIndex].selectedItem);

                            rowLabel = new StringBuilder(String.valueOf(GameView
                                    .bytesToString(rowLabelBytes))).append(" ").toString();
                            rowLabel = new StringBuilder(String.valueOf(rowLabel)).append(
                                    GameView.bytesToString(valueSuffix)).toString();
                            rowLabelBytes = rowLabel.getBytes();
                        }

                        // The font is set before measuring so valueWidth matches the font the text
                        // is drawn in.
                        if (groupIndex != 10 && groups[groupIndex].selectedItem == actualIndex) {
                            GameView.setTextFont(GameView.fontRenderer, 10);
                        }

                        // Label rows are right-aligned to the staggered column: with
                        // itemPositions[0].x 200, spacing 6 and width 80, row 1 text starts at 200
                        // - 6 - 80 = 114. Vertical centering uses the row font's line height,
                        // whatever font is current.
                        valueWidth = GameView.fontRenderer.stringWidth(rowLabelBytes,
                                GameView.fontRenderer.currentFont());
                        // Item id 64 draws an image instead of its label. While sliding the plain
                        // image is used; afterwards the lit image shows once blinkElapsed passes
                        // 500 ms, and before that the plain one 2 px further right.
                        if (items[actualIndex].itemId == 64) {
                            blinkElapsed += deltaTime;
                            if (isScrolling) {
                                GameView.screenCanvas
                                        .drawBitmapRegion(
                                                moreGamesImage,
                                                itemPositions[0].x
                                                        - GameView.menuState.itemSpacing * rowIndex
                                                        - (moreGamesImage.width - 2),
                                                itemPositions[rowIndex].y
                                                        + (rowHeight - itemLineHeight >> 1) + 2, 0,
                                                0, moreGamesImage.width, moreGamesImage.height, 0,
                                                1);
                            } else if (!isScrolling) {
                                if (blinkElapsed > 500L) {
                                    GameView.screenCanvas
                                            .drawBitmapRegion(
                                                    moreGamesLitImage,
                                                    itemPositions[0].x
                                                            - GameView.menuState.itemSpacing
                                                            * rowIndex
                                                            - (moreGamesLitImage.width - 2),
                                                    itemPositions[rowIndex].y
                                                            + (rowHeight - itemLineHeight >> 1)
                                                            + 2, 0, 0, moreGamesLitImage.width,
                                                    moreGamesLitImage.height, 0, 1);
                                } else {
                                    GameView.screenCanvas.drawBitmapRegion(moreGamesImage,
                                            itemPositions[0].x - GameView.menuState.itemSpacing
                                                    * rowIndex - (moreGamesImage.width - 2) + 2,
                                            itemPositions[rowIndex].y
                                                    + (rowHeight - itemLineHeight >> 1) + 2, 0, 0,
                                            moreGamesImage.width, moreGamesImage.height, 0, 1);
                                }
                            }

                            // blinkElapsed advances and resets only in this branch, so its cycle
                            // pauses while no id-64 row is drawn.
                            if (blinkElapsed > 1000L) {
                                blinkElapsed = 0L;
                            }
                        } else {
                            if (groupIndex == 10) {
                                // Group 10 draws the text once here, (2 * width) >> 1 = one width
                                // in, and again at the same place by the general branch below.
                                GameView.fontRenderer.drawText(GameView.screenCanvas,
                                        itemPositions[0].x - GameView.menuState.itemSpacing
                                                * rowIndex
                                                - (valueWidth + valueWidth >> 1),
                                        itemPositions[rowIndex].y
                                                + (rowHeight - itemLineHeight >> 1), rowLabelBytes, 0, 8);
                            }

                            // Group 13 rows end 20 px further left than other groups' rows.
                            if (groupIndex == 13) {
                                GameView.fontRenderer
                                        .drawText(
                                                GameView.screenCanvas,
                                                itemPositions[0].x
                                                        - (GameView.menuState.itemSpacing * rowIndex
                                                                + valueWidth + 20),
                                                itemPositions[rowIndex].y
                                                        + (rowHeight - itemLineHeight >> 1),
                                                rowLabelBytes, 0, 8);
                            } else {
                                GameView.fontRenderer.drawText(GameView.screenCanvas,
                                        itemPositions[0].x - GameView.menuState.itemSpacing * rowIndex
                                                - valueWidth, itemPositions[rowIndex].y
                                                + (rowHeight - itemLineHeight >> 1), rowLabelBytes, 0, 8);
                            }
                        }
                    }
                }
            }

            // Group 10 also draws a fixed row showing label 48 followed by label 52 or 53,
            // depending on GameScreen.simpleBatting.
            if (groupIndex == 10) {
                // Y of the fixed mode row: half an itemImage height below the panel top, minus 2;
                // panel y 100 and image height 30 give 113.
                int activeOptionY = (itemImage.height >> 1) + getPanelCopy().y - 2;
                int textY;
                int prefixedLabelWidth;
                int modeTextX;
                String activeLabel;

                // Scroll arrows appear only while the batting row is unfocused and a stage past
                // the first is unlocked, four spacings right of scrollArea.x and three itemImage
                // heights below the panel bottom.
                if (!Options2.battingRowFocused && Options2.lastUnlockedStage > 0) {
                    drawScrollArrows(scrollArea.x + GameView.menuState.itemSpacing * 4,
                            getPanelCopy().y + getPanelCopy().height + itemImage.height + (itemImage.height << 1),
                            true, true);
                }

                GameView.setTextFont(GameView.fontRenderer, 0);
                textY = activeOptionY
                        + (plainItemImage.height - GameView.fontRenderer.lineHeight(rowFontNumber) >> 1);
                int centerX = GameView.screenWidth - itemPositions[0].x * 3 / 2;
                activeLabel = GameView.gameTexts[53];
                if (GameScreen.simpleBatting) {
                    activeLabel = GameView.gameTexts[52];
                }

                byte[] modeLabelBytes = activeLabel.getBytes();
                int activeLabelX = centerX
                        - (GameView.fontRenderer.measureText(modeLabelBytes, 0, ByteText.length(modeLabelBytes)) >> 1);
                GameView.fontRenderer.measureText(modeLabelBytes, 0, ByteText.length(modeLabelBytes));
                String prefixedLabel = new StringBuilder(String.valueOf(GameView.gameTexts[48])).append(
                        " ").append(activeLabel).toString();
                prefixedLabelWidth = GameView.fontRenderer.stringWidth(prefixedLabel.getBytes(),
                        GameView.fontRenderer.currentFont());
                // The line is right-aligned to end two spacings right of row 0's x: x 200, spacing
                // 6 and width 90 give modeTextX 122.
                modeTextX = itemPositions[0].x + GameView.menuState.itemSpacing - prefixedLabelWidth
                        + GameView.menuState.itemSpacing;
                prefixedLabel.getBytes();
                String paddedPrefix = "  " + GameView.gameTexts[48];
                int activeEndX = prefixedLabelWidth + modeTextX;
                int inactiveEndX = GameView.fontRenderer.stringWidth(paddedPrefix.getBytes(),
                                GameView.fontRenderer.currentFont()) + modeTextX + 10;
                byte[] activeLabelBytes = new StringBuilder(String
                        .valueOf(GameView.gameTexts[48])).append(" ").append(activeLabel)
                        .toString().getBytes();
                // Focus picks both the background (itemImage when focused, plainItemImage
                // otherwise) and the font (10 or 9).
                if (Options2.battingRowFocused) {
                    GameView.screenCanvas.drawBitmapRegion(itemImage, scrollArea.x
                            + GameView.menuState.itemSpacing * 1, activeOptionY, 0, 0,
                            itemImage.width, itemImage.height, 0, 1);
                    GameView.setTextFont(GameView.fontRenderer, 10);
                } else {
                    GameView.setTextFont(GameView.fontRenderer, 9);
                    GameView.screenCanvas.drawBitmapRegion(plainItemImage, scrollArea.x
                            + GameView.menuState.itemSpacing * 1, activeOptionY, 0, 0,
                            plainItemImage.width, plainItemImage.height, 0, 1);
                }

                GameView.fontRenderer.drawText(GameView.screenCanvas, modeTextX, textY,
                        activeLabelBytes, 0, 8);
            }

            // Measures the panel gap above the first row and below the last; highlightRect ends as
            // the full-width band from just below the last row to the panel bottom.
            if (visibleLogicalCount > 0) {
                clipRect.height = rowHeight + 2;
                int topEdge = itemPositions[0].y - (clipRect.height - rowHeight >> 1);
                int topGap = topEdge - panelRect.y;
                highlightRect.x = panelRect.x;
                highlightRect.y = topEdge;
                highlightRect.height = topGap - 1;
                highlightRect.y -= topGap;
                highlightRect.width = panelRect.width;
                int bottomEdge = itemPositions[visibleLogicalCount - 1].y
                        - (clipRect.height - rowHeight >> 1) + clipRect.height;
                int bottomGap = panelRect.y + panelRect.height - bottomEdge;
                highlightRect.y = bottomEdge + 1;
                highlightRect.height = bottomGap;
            }

            if (groups[groupIndex].titleId != -1) {
                byte[] titleBytes = groups[groupIndex].titleId == -2 ? groups[groupIndex].textBytes
                        : GameView.gameTexts[groups[groupIndex].titleId].getBytes();
                int titleWidth = GameView.fontRenderer.measureText(titleBytes, 0, ByteText.length(titleBytes));
                // Groups 19, 3, 2, 4 and 17 center the title on screen. While sliding, labelX
                // steps 45 px left per frame: screen 480 and title 90 give a target of 195, so
                // from 720 it passes 675, 630, ... 225 and then snaps to 195, or sooner once
                // isScrolling clears.
                if (groupIndex == 19 || groupIndex == 3 || groupIndex == 2 || groupIndex == 4
                        || groupIndex == 17) {
                    if (isScrolling
                            && labelX > (GameView.screenWidth - titleWidth >> 1) + 45) {
                        labelX -= 45;
                    } else {
                        labelX = GameView.screenWidth - titleWidth >> 1;
                    }
                } else {
                    // Other groups center the title over itemImage offset by menuState.labelOffset
                    // and slide the same way; group 9 snaps to screen center instead of that
                    // target.
                    if (isScrolling
                            && labelX > GameView.menuState.labelOffset
                                    + (itemImage.getWidth() - titleWidth >> 1) + 45) {
                        labelX -= 45;
                    } else if (groupIndex == 9) {
                        labelX = GameView.screenWidth - titleWidth >> 1;
                    } else {
                        labelX = GameView.menuState.labelOffset
                                + (itemImage.getWidth() - titleWidth >> 1);
                    }

                }

                GameView.setTextFont(GameView.fontRenderer, 1);
                // A title id of -2 means custom text from setDescription, drawn at labelPos.
                // Otherwise the id indexes gameTexts.
                if (groups[groupIndex].titleId == -2) {
                    if (groups[groupIndex].textBytes != null) {
                        GameView.fontRenderer.drawText(GameView.screenCanvas, labelX,
                                labelPos.y, groups[groupIndex].textBytes, 0, 32);
                    }
                } else {
                    // Label titles are centered vertically in the title bar under
                    // menuState.headerY; without a backdrop the title bar is drawn just above the
                    // panel instead and the title sits one line height above it.
                    int titleY = GameView.menuState.headerY
                            + (titleBarImage.height - GameView.fontRenderer
                                    .lineHeight(titleFontNumber) - 1 >> 1);
                    byte[] titleText = GameView.gameTexts[groups[groupIndex].titleId]
                            .getBytes();
                    if (!drawBackdrop) {
                        titleY = getPanelCopy().y
                                - GameView.fontRenderer.lineHeight(titleFontNumber) - 1;
                        GameView.screenCanvas.drawBitmapRegion(titleBarImage, 0, getPanelCopy().y
                                - titleBarImage.height, 0, 0, titleBarImage.width,
                                titleBarImage.height, 0, 1);
                    }

                    GameView.fontRenderer.drawText(GameView.screenCanvas, labelX, titleY,
                            titleText, 0, 8);
                }
            }

            // Footer id -2 draws the overlay box; any other id draws that label at (50, 0) in font
            // 4.
            if (groups[groupIndex].footerId != -1) {
                if (groups[groupIndex].footerId == -2) {
                    GameView.overlayCanvas.drawOverlay(GameView.screenCanvas);
                } else {
                    GameView.setTextFont(GameView.fontRenderer, 4);
                    byte[] footerBytes = GameView.gameTexts[groups[groupIndex].footerId]
                            .getBytes();
                    GameView.fontRenderer.drawText(GameView.screenCanvas, 50, 0, footerBytes, 0, 8);
                }
            }

            // Advances the bottom bar by deltaTime, then draws the soft-key labels over everything
            // drawn above.
            GameView.bottomBar.update(deltaTime);
            GameView.drawSoftKeyLabels(groups[groupIndex].leftKeyLabel,
                    groups[groupIndex].rightKeyLabel, false, GameView.screenCanvas);
        }

    }

    /**
     * Sizes panelRect for a row count capped at maxVisible, anchors it near the screen bottom and
     * recomputes scrollArea. Example: a row line height of 19 and 4 rows give 20 + 80 + 9 = 109,
     * which the even rounding turns into 108 when neither cap nor minimum applies.
     */
    public void showPanel(int visibleItemCount, boolean recalculateLayout) {
        panelRect.reset();
        if (visibleItemCount > maxVisible) {
            visibleItemCount = maxVisible;
        }

        int itemHeight = GameView.fontRenderer.lineHeight(rowFontNumber) + 1;
        int reservedBottomSpace;
        // true leaves one ball-icon height under the panel; false leaves one and a half, 36 for a
        // 24 px icon.
        if (recalculateLayout) {
            bottomOffset = GameView.ballIconHeight();
        } else {
            bottomOffset = GameView.ballIconHeight() + (GameView.ballIconHeight() >> 1);
        }

        // Space kept free by the cap: title line height plus bottomOffset plus the title bar (slot
        // 1) or bottom bar height, rounded down to even.
        reservedBottomSpace = 0
                + GameView.fontRenderer.lineHeight(titleFontNumber) + bottomOffset;
        if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 1) {
            reservedBottomSpace += titleBarImage.getHeight();
        } else {
            reservedBottomSpace += bottomBarImage.getHeight();
        }

        if (reservedBottomSpace % 2 != 0) {
            --reservedBottomSpace;
        }

        // Slot 1 spans the full width and slot 2 centers the bottom bar width; other slots keep
        // the x and width reset left.
        if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 1) {
            panelRect.x = 0;
            panelRect.width = GameView.screenWidth;
        } else if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 2) {
            panelRect.x = GameView.screenWidth - bottomBarImage.width >> 1;
            panelRect.width = bottomBarImage.width;
        }

        panelRect.height = itemHeight + visibleItemCount * itemHeight + (visibleItemCount - 1) * 3;
        if (panelRect.height > GameView.screenHeight - reservedBottomSpace) {
            panelRect.height = GameView.screenHeight - reservedBottomSpace;
        }

        if (panelRect.height < minPanelHeight) {
            panelRect.height = minPanelHeight;
        }

        if (panelRect.height % 2 != 0) {
            --panelRect.height;
        }

        // The panel bottom sits bottomOffset plus a sixth of it above the screen bottom: screen
        // 320, bottomOffset 36 and height 108 give y = 320 - 42 - 108 = 170.
        panelRect.y = GameView.screenHeight - (bottomOffset + bottomOffset / 6) - panelRect.height;
        // The overlay text area is the panel inset 8 px on each side.
        Rect2 overlayRect = new Rect2();
        overlayRect.copyFrom(panelRect);
        overlayRect.x += 8;
        overlayRect.width -= 16;
        GameView.setTextBounds(GameView.overlayCanvas.textRenderer, overlayRect);
        // Runs last because scrollArea is derived from the finished panelRect.
        layoutScrollArea();
    }

    /**
     * Positions a group's rows inside the current panelRect, so a panel method must run first.
     * itemIds is read only to count -1 entries among the first rows, which reduce both the
     * laid-out count and the group's count.
     */
    public void setGroupItems(int groupIndex, int[] itemIds, int itemCount) {
        int itemHeight = 0;
        int skippedItems = 0;
        int spacingTop = 0;
        int spacingBottom = 0;
        int rowSpacing = 0;
        // Resets the window to slots 0, 1, 2 ... before layout.
        fillVisibleIndexes();
        // In slot 1 the title starts one and a half screen widths right and scrollArea is
        // recomputed with x one screen width left, giving drawItems both slides.
        labelX = GameView.menuState.labelStartX;
        if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 1) {
            labelX = GameView.screenWidth + (GameView.screenWidth >> 1);
            layoutScrollArea();
        }

        // The group's count is stored uncapped and only the layout count is capped at maxVisible;
        // layout happens only for a valid group and a count between 1 and the pool size.
        groups[groupIndex].itemCount = itemCount;
        if (itemCount > maxVisible) {
            itemCount = maxVisible;
        }

        if (groupIndex >= 0 && groupIndex < groupCount && itemCount > 0 && itemCount <= this.itemCount) {
            GameView.fontRenderer.lineHeight(rowFontNumber);
            itemHeight = itemImage.height;
            if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 2) {
                spacingTop = 1;
                spacingBottom = 2;
            }

            // Slot 2 adds 3 px between rows; slot 1 packs rows edge to edge.
            rowSpacing = spacingTop + spacingBottom;
            if (itemIds != null) {
                skippedItems = 0;

                for(int i = 0; i < itemCount; ++i) {
                    if (itemIds[i] == -1) {
                        ++skippedItems;
                    }
                }
            } else {
                skippedItems = 0;
            }

            itemCount -= skippedItems;
            groups[groupIndex].itemCount -= skippedItems;
            switch(displayMode) {
            case 0: {
                visibleCount = itemCount;
                // Example: headerY 25, panel height 200, row height 30 gives ((25 - 5 + 50 - 30)
                // >> 1) = 20 below panelRect.y.
                int rowY = (GameView.menuState.headerY - 5
                                + (panelRect.height >> 2) - itemHeight >> 1)
                        + panelRect.y;
                int rowX;
                // Slot 1 ends the row column rightInset px before itemImage's right edge: group 16
                // has no inset and taller spacing, group 10 an inset of half a stage mark plus 15
                // and rows 40 px lower. columnOffset records that distance for drawItems.
                if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 1) {
                    int rightInset;
                    if (groupIndex == 16) {
                        itemHeight = rowHighlightImage.height + 2;
                        rightInset = 0;
                    } else if (groupIndex == 10) {
                        rightInset = (stageMarkImage.width >> 1) + 15;
                    } else {
                        rightInset = 15;
                    }

                    rowX = scrollArea.x + itemImage.width - rightInset;
                    if (groupIndex == 10) {
                        rowY += 40;
                    }

                    columnOffset = itemImage.width - rightInset;
                } else {
                    // Other slots place rows a quarter screen minus 20 into the panel, 8 px lower,
                    // spaced by rowHighlightImage height.
                    int leftInset = (GameView.screenWidth >> 2) - 20;
                    itemHeight = rowHighlightImage.height;
                    rowX = panelRect.x + leftInset;
                    rowY += 8;
                    columnOffset = leftInset;
                }

                // Rows step down by itemHeight + rowSpacing: height 30 and spacing 3 from y 120
                // give 120, 153, 186.
                for(int i = 0; i < itemCount; ++i) {
                    items[i].posX = rowX;
                    items[i].posY = rowY;
                    itemPositions[i].x = items[i].posX;
                    itemPositions[i].y = items[i].posY;
                    rowY += itemHeight + rowSpacing;
                }
                break;
            }
            // Mode 1: every item gets the same vertically centered y, and layoutHorizontal then
            // spreads the cursor item and the next across the screen; visibleCount is 2 whatever
            // the count.
            case 1: {
                visibleCount = 2;
                int rowX = (GameView.screenWidth >> 2) + panelRect.x;
                // The spacing terms cancel, so y is the panel middle minus half a row: panel y
                // 100, height 80 and row 30 give 100 + 40 - 15 = 125.
                int rowY = (-(itemHeight + rowSpacing - rowSpacing) >> 1) + (panelRect.height >> 1)
                        + panelRect.y;

                for(int i = 0; i < itemCount; ++i) {
                    items[i].posX = rowX;
                    items[i].posY = rowY;
                    itemPositions[i].x = items[i].posX;
                    itemPositions[i].y = items[i].posY;
                }

                layoutHorizontal(groupIndex);
                break;
            }
            default:
                break;
            }
        }

    }

    /**
     * Loads a group's content into the shared pool after resetting the visible window and every
     * slot. Title and footer widths are measured only for real label ids; -1 and -2 skip
     * measuring.
     */
    public void setGroup(int groupIndex, int[] itemIds, int[] targetScreens, int headerLabelId, int footerLabelId, int itemCount, int defaultTargetScreen, int action, int leftKeyLabel, int rightKeyLabel) {
        int skippedItems = 0;
        if (groupIndex >= 0 && groupIndex < groupCount) {
            resetVisible();

            for(int i = 0; i < this.itemCount; ++i) {
                items[i].reset();
            }

            groups[groupIndex].titleId = headerLabelId;
            if (headerLabelId != -1 && headerLabelId != -2) {
                byte[] headerText = GameView.gameTexts[headerLabelId].getBytes();
                groups[groupIndex].titleWidth = GameView.fontRenderer.stringWidth(headerText, titleFontNumber);
            }

            groups[groupIndex].footerId = footerLabelId;
            if (footerLabelId != -1 && footerLabelId != -2) {
                byte[] footerText = GameView.gameTexts[footerLabelId].getBytes();
                groups[groupIndex].footerWidth = GameView.fontRenderer
                        .stringWidth(footerText, textFontNumber);
            }

            groups[groupIndex].leftKeyLabel = leftKeyLabel;
            groups[groupIndex].rightKeyLabel = rightKeyLabel;
            // The cursor survives only if it lies inside the raw count passed in, which still
            // includes -1 entries.
            if (groups[groupIndex].selectedItem < 0 || groups[groupIndex].selectedItem >= itemCount) {
                groups[groupIndex].selectedItem = 0;
            }

            // A real title id gets a centered labelPos from the width just measured, so titleWidth
            // has to be set first; -1 or -2 clears labelPos.
            if (headerLabelId != -1 && headerLabelId != -2) {
                centerLabel(groupIndex);
            } else {
                labelPos.reset();
            }

            // Compacts ids so -1 entries leave no gap: ids {5, -1, 7} with targets {2, 3, 4} fill
            // slots 0 and 1 with 5/2 and 7/4, and the group count becomes 2. Targets are read by
            // original position; items past the targets array keep -1.
            if (itemIds != null) {
                int validCount = 0;
                skippedItems = 0;

                for(int i = 0; i < itemCount; ++i) {
                    if (itemIds[i] != -1) {
                        items[validCount].itemId = itemIds[i];
                        byte[] itemBytes = GameView.gameTexts[itemIds[i]].getBytes();
                        items[validCount].textWidth = GameView.fontRenderer.stringWidth(itemBytes,
                                rowFontNumber);
                        if (targetScreens != null && i < targetScreens.length) {
                            items[validCount].targetScreen = targetScreens[i];
                        }

                        ++validCount;
                        // Once the pool is full, later ids overwrite the last slot instead of
                        // running past it.
                        if (validCount >= items.length) {
                            validCount = items.length - 1;
                        }
                    } else {
                        ++skippedItems;
                    }
                }
            } else {
                // Without ids every slot becomes a text slot awaiting setItemTexts, and the group
                // count is 0.
                for(int i = this.itemCount - 1; i >= 0; --i) {
                    items[i].itemId = -2;
                }
            }

            if (itemIds != null) {
                groups[groupIndex].itemCount = itemCount - skippedItems;
            } else {
                groups[groupIndex].itemCount = 0;
            }

            groups[groupIndex].defaultTargetScreen = defaultTargetScreen;
            groups[groupIndex].action = action;
        }

    }

    /**
     * Draws overlayImage at the top, centered horizontally, and backgroundImage directly below it
     * at the same x; a 600 px image on a 480 px screen lands at x = -60.
     */
    public void drawBackdrop(Bitmap backgroundImage, Bitmap overlayImage) {
        int renderX = -(overlayImage.width - GameView.screenWidth >> 1);
        GameView.screenCanvas.drawBitmapRegion(overlayImage, renderX, 0, 0, 0, overlayImage.width, overlayImage.height, 0, 0);
        GameView.screenCanvas.drawBitmapRegion(backgroundImage, renderX, overlayImage.height, 0, 0, backgroundImage.width, backgroundImage.height, 0, 0);
    }

    /**
     * Like showPanel, but takes the panel size from panelBounds. The bottom gap is a single icon
     * height, with no one-sixth extra and no even rounding.
     */
    public void showPanelAt(Rect2 panelBounds) {
        panelRect.reset();
        panelRect.copyFrom(panelBounds);
        // Reserved space counts the title bar here whatever the scene slot.
        int reservedBottomSpace = 0
                + GameView.fontRenderer.lineHeight(titleFontNumber)
                + (titleBarImage.getHeight() + 0);
        bottomOffset = GameView.ballIconHeight();
        reservedBottomSpace += bottomOffset;
        if (panelRect.height > GameView.screenHeight - reservedBottomSpace) {
            panelRect.height = GameView.screenHeight - reservedBottomSpace;
        }

        if (panelRect.height < minPanelHeight) {
            panelRect.height = minPanelHeight;
        }

        panelRect.y = GameView.screenHeight - bottomOffset - panelRect.height;
        Rect2 overlayRect = new Rect2();
        overlayRect.copyFrom(panelRect);
        overlayRect.x += 8;
        overlayRect.width -= 16;
        GameView.setTextBounds(GameView.overlayCanvas.textRenderer, overlayRect);
        layoutScrollArea();
    }

    /**
     * Sizes the panel around textBytes as GameView.createTextBounds measures it in the detail
     * font, then clamps and anchors it like showPanelAt but leaves the ball icon plus bottom bar
     * height underneath: screen 320, icon 24, bar 30 and height 100 give y = 320 - 54 - 100 = 166.
     */
    public void showText(byte[] textBytes, int style) {
        panelRect.reset();
        panelRect.copyFrom(GameView.createTextBounds(textBytes, textFontNumber, style));
        int reservedBottomSpace = 0
                + GameView.fontRenderer.lineHeight(titleFontNumber)
                + (titleBarImage.getHeight() + 0);
        bottomOffset = GameView.ballIconHeight();
        bottomOffset += GameView.bottomBarHeight();
        reservedBottomSpace += bottomOffset;
        if (panelRect.height > GameView.screenHeight - reservedBottomSpace) {
            panelRect.height = GameView.screenHeight - reservedBottomSpace;
        }

        if (panelRect.height < minPanelHeight) {
            panelRect.height = minPanelHeight;
        }

        panelRect.y = GameView.screenHeight - bottomOffset - panelRect.height;
        Rect2 overlayRect = new Rect2();
        overlayRect.copyFrom(panelRect);
        overlayRect.x += 8;
        overlayRect.width -= 16;
        GameView.setTextBounds(GameView.overlayCanvas.textRenderer, overlayRect);
        layoutScrollArea();
    }

    /**
     * Turns every pool slot into a text slot, then fills slots by position from the given arrays;
     * a null entry leaves a text slot without text, which gets a background but no text. Arrays
     * are kept by reference with widths measured once in the row font, and the outer array must
     * not be longer than the pool. A null argument changes nothing.
     */
    public void setItemTexts(byte[][] textByteArrays) {
        if (textByteArrays != null) {
            for(int i = itemCount - 1; i >= 0; --i) {
                if (items[i].textBytes != null) {
                    items[i].textBytes = null;
                }

                items[i].itemId = -2;
            }

            for(int i = textByteArrays.length - 1; i >= 0; --i) {
                if (textByteArrays[i] != null) {
                    items[i].textBytes = textByteArrays[i];
                    items[i].textWidth = GameView.fontRenderer.stringWidth(textByteArrays[i], rowFontNumber);
                }
            }

        }
    }

    /**
     * Alternative list renderer with fixed fills and rowHighlightImage rows. It does not drive the
     * slide-in, label or bottom bar animations that drawItems runs.
     */
    public void drawGroupItems(int groupIndex, long deltaTime, boolean drawBackdrop) {
        int visibleLogicalCount = 0;
        int rowHeight = 0;
        int scratchY = 0;
        int screenStart = 0;
        Rect2 clipRect = null;
        Rect2 highlightRect = null;
        if (groupIndex != -1) {
            GameView.setTextFont(GameView.fontRenderer, 4);
            if (drawBackdrop) {
                GameView.drawBackdrop();
            }

            GameView.setTextBounds(GameView.fontRenderer, GameView.screenBounds);
            int itemLineHeight = GameView.fontRenderer.lineHeight(rowFontNumber);
            GameView.cursorValue = groups[groupIndex].selectedItem;
            GameView.setTextFont(GameView.fontRenderer, 4);
            visibleLogicalCount = visibleCount;
            if (items[0].itemId == -2 && items[0].textBytes == null) {
                visibleLogicalCount = 0;
            } else if (items[0].itemId == -1 && items[0].textBytes != null) {
                visibleLogicalCount = 0;
            }

            rowHeight = rowHighlightImage.height;
            highlightRect = new Rect2();
            clipRect = new Rect2();
            clipRect.y = 0;
            clipRect.x = GameView.screenWidth - bottomBarImage.width;
            clipRect.width = bottomBarImage.width;
            clipRect.height = rowHeight + 2;
            if (animated) {
                elapsedTime += deltaTime;
            } else {
                elapsedTime = 0L;
            }

            // Without a backdrop the panel is filled with a fixed color, a different one for group
            // 5.
            if (!drawBackdrop) {
                if (groupIndex == 5) {
                    GameView.screenCanvas.fillRect(panelRect, -12315648, true);
                } else {
                    GameView.screenCanvas.fillRect(panelRect, -5745650, true);
                }
            }

            for(int i = 0; i < visibleLogicalCount && visibleIndexes[i] != -1
                    && items[visibleIndexes[i]].itemId != -1; ++i) {
                int actualIndex = visibleIndexes[i];
                int blinkState = 0;
                // Selected rows use font 8 and blink as in drawItems; others use font 4 and do not
                // blink.
                if (groups[groupIndex].selectedItem == actualIndex) {
                    GameView.setTextFont(GameView.fontRenderer, 8);
                    if (animated) {
                        if (elapsedTime <= 500L) {
                            blinkState = 0;
                        } else {
                            blinkState = 1;
                        }

                        if (elapsedTime >= 1000L) {
                            elapsedTime = 0L;
                        }
                    }
                } else {
                    GameView.setTextFont(GameView.fontRenderer, 4);
                    blinkState = 0;
                }

                clipRect.height = rowHeight + 2;
                if (itemPositions[i].y != -1
                        && (items[actualIndex].textBytes != null || items[actualIndex].itemId != -1)) {
                    scratchY = clipRect.height - rowHeight >> 1;
                    clipRect.y = itemPositions[i].y - scratchY;
                    // Selected rows draw rowHighlightImage clipped to the bottom bar's width at
                    // scrollArea.x; other rows fill a rectangle of that size with a fixed color.
                    if (groups[groupIndex].selectedItem == actualIndex) {
                        clipRect.height = rowHeight;
                        clipRect.y = itemPositions[i].y;
                        GameView.screenCanvas.drawBitmapRegion(rowHighlightImage, scrollArea.x,
                                itemPositions[i].y, 0, 0, bottomBarImage.getWidth(),
                                rowHeight, 0, 1);
                    } else {
                        highlightRect.set(scrollArea.x, itemPositions[i].y,
                                bottomBarImage.getWidth(), rowHeight);
                        GameView.screenCanvas.fillRect(highlightRect, -12315648, true);
                    }
                }

                if (blinkState == 0) {
                    // Text rows are drawn at the row's top, label rows centered by the row font's
                    // line height; group 6 gets the same label 48 prefix as in drawItems.
                    if (items[actualIndex].itemId == -2 && items[actualIndex].textBytes != null) {
                        byte[] itemText = items[actualIndex].textBytes;
                        if (groupIndex == 6) {
                            String itemLabel = GameView.bytesToString(itemText);
                            if (itemLabel.equalsIgnoreCase(GameView.gameTexts[52])
                                    || itemLabel
                                            .equalsIgnoreCase(GameView.gameTexts[53])) {
                                itemLabel = new StringBuilder(String
                                        .valueOf(GameView.gameTexts[48])).append(" ").append(
                                        itemLabel).toString();
                                itemText = itemLabel.getBytes();
                            }
                        }

                        GameView.fontRenderer.drawText(GameView.screenCanvas,
                                itemPositions[i].x, itemPositions[i].y, itemText, 0, 8);
                    } else if (items[actualIndex].itemId != -1 && items[actualIndex].itemId != -2) {
                        byte[] labelBytes = GameView.gameTexts[items[actualIndex].itemId]
                                .getBytes();
                        if (groupIndex == 6) {
                            String labelText = GameView.bytesToString(labelBytes);
                            if (labelText.equalsIgnoreCase(GameView.gameTexts[52])
                                    || labelText
                                            .equalsIgnoreCase(GameView.gameTexts[53])) {
                                labelText = new StringBuilder(String
                                        .valueOf(GameView.gameTexts[48])).append(" ").append(
                                        labelText).toString();
                                labelBytes = labelText.getBytes();
                            }
                        }

                        GameView.fontRenderer.drawText(GameView.screenCanvas,
                                itemPositions[i].x, itemPositions[i].y
                                        + (rowHeight - itemLineHeight >> 1), labelBytes, 0, 8);
                    }
                }
            }

            if (visibleLogicalCount > 0) {
                clipRect.height = rowHeight + 2;
                scratchY = itemPositions[0].y - (clipRect.height - rowHeight >> 1);
                screenStart = panelRect.y;
                scratchY = itemPositions[visibleLogicalCount - 1].y
                        - (clipRect.height - rowHeight >> 1) + clipRect.height;
                scratchY = panelRect.y + panelRect.height - scratchY;
            }

            // Titles use font 7. Custom text sits 20 px below labelPos.y, at labelX or, for group
            // 21, one bar height in from the centered bar's left edge; label titles sit at labelX
            // + 30, centered in a bar height under headerY, or above a bottom bar drawn just over
            // the panel when there is no backdrop.
            if (groups[groupIndex].titleId != -1) {
                GameView.setTextFont(GameView.fontRenderer, 7);
                if (groups[groupIndex].titleId == -2) {
                    if (groups[groupIndex].textBytes != null) {
                        if (groupIndex == 21) {
                            GameView.fontRenderer.drawText(GameView.screenCanvas,
                                    (GameView.screenWidth - bottomBarImage.width >> 1)
                                            + bottomBarImage.height, labelPos.y + 20,
                                    groups[groupIndex].textBytes, 0, 8);
                        } else {
                            GameView.fontRenderer.drawText(GameView.screenCanvas,
                                    labelX, labelPos.y + 20, groups[groupIndex].textBytes,
                                    0, 8);
                        }
                    }
                } else {
                    scratchY = GameView.menuState.headerY
                            + (bottomBarImage.height - GameView.fontRenderer
                                    .lineHeight(titleFontNumber) - 1 >> 1);
                    byte[] headerBytes = GameView.gameTexts[groups[groupIndex].titleId]
                            .getBytes();
                    if (!drawBackdrop) {
                        scratchY = getPanelCopy().y
                                - (GameView.fontRenderer.lineHeight(titleFontNumber) + 1);
                        GameView.screenCanvas.drawBitmapRegion(bottomBarImage, scrollArea.x,
                                getPanelCopy().y - bottomBarImage.height, 0, 0,
                                bottomBarImage.width, bottomBarImage.height, 0, 1);
                    }

                    if (GameView.menuStyle == 2) {
                        GameView.fontRenderer.drawText(GameView.screenCanvas,
                                labelX + 30, scratchY, headerBytes, 0, 8);
                    } else {
                        GameView.fontRenderer.drawText(GameView.screenCanvas,
                                labelX + 30, scratchY, headerBytes, 0, 8);
                    }
                }
            }

            // A footer fills the whole panel after the rows were drawn, so rows are covered
            // whenever a footer is set; -2 then draws the overlay box and any other id its label
            // at (50, 0).
            if (groups[groupIndex].footerId != -1) {
                screenStart = panelRect.y;
                scratchY = labelPos.y;
                int fillColor = -14152703;
                GameView.fontRenderer.lineHeight(titleFontNumber);
                GameView.screenCanvas.fillRect(panelRect, fillColor, true);
                if (groups[groupIndex].footerId == -2) {
                    GameView.overlayCanvas.drawOverlay(GameView.screenCanvas);
                } else {
                    GameView.setTextFont(GameView.fontRenderer, 4);
                    byte[] footerBytes = GameView.gameTexts[groups[groupIndex].footerId]
                            .getBytes();
                    GameView.fontRenderer.drawText(GameView.screenCanvas, 50, 0, footerBytes, 0, 8);
                }
            }

            GameView.drawSoftKeyLabels(groups[groupIndex].leftKeyLabel,
                    groups[groupIndex].rightKeyLabel, false, GameView.screenCanvas);
        }

    }

    /**
     * Switches the group's title to custom text: id -2, width in the title font and a fresh
     * labelPos from centerLabel. The array is kept by reference; null leaves the group unchanged.
     */
    public void setDescription(byte[] textBytes, int groupIndex) {
        if (textBytes != null) {
            if (groups[groupIndex].textBytes != null) {
                groups[groupIndex].textBytes = null;
            }

            groups[groupIndex].titleId = -2;
            groups[groupIndex].textBytes = textBytes;
            groups[groupIndex].titleWidth = GameView.fontRenderer.stringWidth(textBytes, titleFontNumber);
            centerLabel(groupIndex);
        }
    }

    public void clearSelection() {
        selectedIndex = -1;
        cursorPos.reset();
    }

    /**
     * Zeroing the clock restarts the blink in its visible half.
     */
    public void setAnimated(boolean flag) {
        animated = flag;
        elapsedTime = 0L;
    }

    /**
     * Builds the suffix for the first two rows of group 13: the score label for index 0, and label
     * 52 or 53 (depending on simpleBatting) for index 1. Other indexes give an empty label. x and y
     * are not used.
     */
    public byte[] buildLabel(int x, int y, int itemIndex, int selectedItem) {
        String label = "";
        switch(itemIndex) {
        case 0:
            label = new StringBuilder(String.valueOf(GameView.overs))
                    .toString();
            break;
        case 1:
            if (GameScreen.simpleBatting) {
                label = GameView.gameTexts[52];
                break;
            }
            label = GameView.gameTexts[53];
            break;
        default:
            break;
        }

        GameView.fontRenderer.measureText(label.getBytes(), 0, ByteText.length(label.getBytes()));
        if (itemIndex == selectedItem) {
            byte[] markerText = new byte[] { -77 };
            GameView.fontRenderer.measureText(markerText, 0, ByteText.length(markerText));
            GameView.fontRenderer.measureText(markerText, 0, ByteText.length(markerText));
        }

        return label.getBytes();
    }

    /**
     * Returns a copy, so callers can change it without moving cursorPos.
     */
    public Point2 copyCursor() {
        Point2 pointCopy = new Point2();
        pointCopy.copyFrom(cursorPos);
        return pointCopy;
    }

    /**
     * Drops every reference and clears the static images for all instances; afterwards layout and
     * draw calls need init again. The pool loops use maxVisible, itemCount and groupCount as they
     * stand.
     */
    public void destroy() {
        int i;
        if (scrollArea != null) {
            scrollArea = null;
        }

        if (panelRect != null) {
            panelRect = null;
        }

        if (visibleIndexes != null) {
            visibleIndexes = null;
        }

        if (itemPositions != null) {
            for(i = maxVisible - 1; i >= 0; --i) {
                itemPositions[i] = null;
            }

            itemPositions = null;
        }

        if (items != null) {
            for(i = itemCount - 1; i >= 0; --i) {
                if (items[i] != null) {
                    items[i] = null;
                }
            }

            items = null;
        }

        if (groups != null) {
            for(i = groupCount - 1; i >= 0; --i) {
                if (groups[i] != null) {
                    groups[i] = null;
                }
            }

            groups = null;
        }

        releaseImages();
        if (labelPos != null) {
            labelPos = null;
        }

        if (cursorPos != null) {
            cursorPos = null;
        }

    }

    /**
     * Loads each bitmap by resource id only while it is still null, so images are loaded once and
     * shared; shareImageNames then points the aliases at bottomBarImage.
     */
    public void loadImages() {
        if (bannerImage == null) {
            bannerImage = new Bitmap();
            bannerImage.load(38912, null);
        }

        if (titleBarImage == null) {
            titleBarImage = new Bitmap();
            titleBarImage.load(21504, null);
        }

        if (itemImage == null) {
            itemImage = new Bitmap();
            itemImage.load(21506, null);
        }

        if (plainItemImage == null) {
            plainItemImage = new Bitmap();
            plainItemImage.load(21507, null);
        }

        if (bottomBarImage == null) {
            bottomBarImage = new Bitmap();
            bottomBarImage.load(21505, null);
        }

        if (rowHighlightImage == null) {
            rowHighlightImage = new Bitmap();
            rowHighlightImage.load(21508, null);
        }

        if (dimmedImage == null) {
            dimmedImage = new Bitmap();
            dimmedImage.load(21509, null);
        }

        if (stageMarkImage == null) {
            stageMarkImage = new Bitmap();
            stageMarkImage.load(10241, null);
        }

        if (tickImage == null) {
            tickImage = new Bitmap();
            tickImage.load(36866, null);
        }

        if (batterMarkImage == null) {
            batterMarkImage = new Bitmap();
            batterMarkImage.load(36865, null);
        }

        if (bowlerMarkImage == null) {
            bowlerMarkImage = new Bitmap();
            bowlerMarkImage.load(36864, null);
        }

        if (moreGamesImage == null) {
            moreGamesImage = new Bitmap();
            moreGamesImage.load(26624, null);
        }

        if (moreGamesLitImage == null) {
            moreGamesLitImage = new Bitmap();
            moreGamesLitImage.load(26625, null);
        }

        shareImageNames();
    }

    /**
     * Nulls the static bitmaps that every instance draws from, then nulls the aliases.
     */
    public void releaseImages() {
        if (bannerImage != null) {
            bannerImage = null;
        }

        if (titleBarImage != null) {
            titleBarImage = null;
        }

        if (itemImage != null) {
            itemImage = null;
        }

        if (plainItemImage != null) {
            plainItemImage = null;
        }

        if (bottomBarImage != null) {
            bottomBarImage = null;
        }

        if (rowHighlightImage != null) {
            rowHighlightImage = null;
        }

        if (dimmedImage != null) {
            dimmedImage = null;
        }

        if (stageMarkImage != null) {
            stageMarkImage = null;
        }

        if (tickImage != null) {
            tickImage = null;
        }

        if (batterMarkImage != null) {
            batterMarkImage = null;
        }

        if (bowlerMarkImage != null) {
            bowlerMarkImage = null;
        }

        if (moreGamesImage != null) {
            moreGamesImage = null;
        }

        if (moreGamesLitImage != null) {
            moreGamesLitImage = null;
        }

        shareImageNames();
    }

    /**
     * Returns a copy so callers may adjust it without moving panelRect.
     */
    public Rect2 getPanelCopy() {
        Rect2 copy = new Rect2();
        copy.copyFrom(panelRect);
        return copy;
    }

    /**
     * Derives scrollArea from panelRect, so it must run after panelRect is final.
     */
    public void layoutScrollArea() {
        scrollArea.reset();
        int lineHeight = GameView.fontRenderer.lineHeight(titleFontNumber);
        int topOffset = 0;
        int barHeight = 0;
        topOffset = 0;
        barHeight = titleBarImage.getHeight();
        if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 1) {
            topOffset += barHeight;
            topOffset += lineHeight;
            scrollArea.x = -GameView.screenWidth;
            scrollArea.width = GameView.screenWidth;
            scrollArea.y = panelRect.y - topOffset;
            scrollArea.height = panelRect.height + topOffset;
        } else {
            topOffset += lineHeight + bottomBarImage.getHeight() >> 1;
            scrollArea.x = GameView.screenWidth - bottomBarImage.width >> 1;
            scrollArea.width = bottomBarImage.width;
            scrollArea.y = panelRect.y - (topOffset << 1);
            scrollArea.height = topOffset + panelRect.height;
        }

    }

    public void clearMinHeight() {
        minPanelHeight = 0;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Setting a point clears selectedIndex, including any countdown from setDelay.
     */
    public void setCursor(int x, int y) {
        selectedIndex = -1;
        cursorPos.set(x, y);
    }

    /**
     * Marks every window row and row position unused so drawing skips them, and zeroes
     * visibleCount.
     */
    public void resetVisible() {
        for(int i = maxVisible - 1; i >= 0; --i) {
            visibleIndexes[i] = -1;
            itemPositions[i].set(-1, -1);
        }

        visibleCount = 0;
    }

    /**
     * Does nothing when either count is 0, keeping the current state. Otherwise destroys and
     * rebuilds everything, reloading images and resetting the shared font numbers, three colors
     * and maxVisible to 20; it must run before any layout or drawing call.
     */
    public void init(int itemCount, int groupCount) {
        if (itemCount != 0 && groupCount != 0) {
            destroy();
            animated = false;
            minPanelHeight = 0;
            pendingIndex = 0;
            selectedIndex = -1;
            titleFontNumber = 1;
            rowFontNumber = 0;
            textFontNumber = 4;
            textColor = -2241903;
            textHighlightColor = -1;
            dimColor = -1709845;
            scrollArea = new Rect2();
            panelRect = new Rect2();
            labelPos = new Point2();
            cursorPos = new Point2();
            maxVisible = 20;
            visibleIndexes = new int[maxVisible];
            itemPositions = new Point2[maxVisible];

            for(int i = maxVisible - 1; i >= 0; --i) {
                itemPositions[i] = new Point2();
            }

            this.itemCount = itemCount;
            items = new Item[itemCount];

            for(int i = itemCount - 1; i >= 0; --i) {
                items[i] = new Item(this);
            }

            this.groupCount = groupCount;
            groups = new Group[groupCount];

            for(int i = groupCount - 1; i >= 0; --i) {
                groups[i] = new Group(this);
            }

            // reset last copies the screen bounds into the new panelRect and clears the new items
            // and groups.
            loadImages();
            reset();
        }

    }

    /**
     * Maps rows 0.. to slots 0.. up to the smaller of maxVisible and the pool size; later rows
     * keep their old values.
     */
    public void fillVisibleIndexes() {
        for(int i = 0; i < maxVisible && i < itemCount; ++i) {
            visibleIndexes[i] = i;
        }

    }

    /**
     * True when the item has its own target screen, or when the group has a default one.
     */
    public boolean hasTargetScreen(int groupIndex, int itemIndex) {
        return items[itemIndex].targetScreen != -1 ? true
                : groups[groupIndex].defaultTargetScreen != -1;
    }

    /**
     * An item's own target wins, then the group's default, else -1.
     */
    public int getTargetScreen(int groupIndex, int itemIndex) {
        return items[itemIndex].targetScreen != -1 ? items[itemIndex].targetScreen
                : groups[groupIndex].defaultTargetScreen != -1 ? groups[groupIndex].defaultTargetScreen
                        : -1;
    }

    /**
     * Collects ids from slot 0 up to the first empty slot, with text slots counted as -2: ids 4,
     * 9, -1 give {4, 9}. Returns null when the pool is missing or slot 0 is empty.
     */
    public int[] getFilledItemIds() {
        int[] filledIds = null;
        if (items != null) {
            int filledCount = 0;

            for(int i = 0; i < items.length; ++i) {
                if (items[i].itemId == -1) {
                    break;
                }

                ++filledCount;
            }

            if (filledCount > 0) {
                filledIds = new int[filledCount];

                for(int i = 0; i < filledCount; ++i) {
                    filledIds[i] = items[i].itemId;
                }
            }
        }

        return filledIds;
    }

    /**
     * Clears content and position state (timers, points, window, every slot and group, cursors
     * included) and resets panelRect to the screen bounds; fonts, colors, mode, maxVisible and
     * images are kept. Pieces not yet allocated are skipped.
     */
    public void reset() {
        elapsedTime = 0L;
        if (labelPos != null) {
            labelPos.reset();
        }

        if (cursorPos != null) {
            cursorPos.reset();
        }

        if (panelRect != null) {
            panelRect.copyFrom(GameView.screenBounds);
        }

        if (visibleIndexes != null) {
            resetVisible();
        }

        visibleCount = 0;
        int i;
        if (items != null) {
            for(i = itemCount - 1; i >= 0; --i) {
                items[i].reset();
            }
        }

        if (groups != null) {
            for(i = groupCount - 1; i >= 0; --i) {
                groups[i].reset();
            }
        }

        selectedIndex = -1;
    }

    /**
     * Stores the count as a negative selectedIndex; values of 0 or below become 1, so setDelay(5)
     * stores -5 and setDelay(0) stores -1.
     */
    public void setDelay(int ticks) {
        if (ticks <= 0) {
            ticks = 1;
        }

        selectedIndex = -ticks;
    }

    /**
     * Values outside 0..1 keep the current mode.
     */
    public void setMode(int newMode) {
        if (newMode >= 2 || newMode < 0) {
            newMode = displayMode;
        }

        displayMode = newMode;
    }

    public void setMinHeight(int minHeightValue) {
        minPanelHeight = minHeightValue;
    }

    public void layoutPanel(int visibleItemCount) {
        panelRect.reset();
        if (visibleItemCount > maxVisible) {
            visibleItemCount = maxVisible;
        }

        int lineHeight = GameView.fontRenderer.lineHeight(rowFontNumber);
        panelRect.x = 0;
        panelRect.width = GameView.screenWidth;
        panelRect.height = lineHeight + visibleItemCount * lineHeight;
        panelRect.height += (visibleItemCount - 1) * 3;
        if (panelRect.height % 2 != 0) {
            --panelRect.height;
        }

        if (GameScreen2.getInstance().sceneManager.getActiveSlot() == 1) {
            panelRect.y = GameView.menuState.headerY + titleBarImage.height;
        } else {
            panelRect.y = GameView.menuState.headerY;
        }

        Rect2 overlayRect = new Rect2();
        overlayRect.copyFrom(panelRect);
        overlayRect.x += 8;
        overlayRect.width -= 16;
        GameView.setTextBounds(GameView.overlayCanvas.textRenderer, overlayRect);
        layoutScrollArea();
    }

    /**
     * Values above 20 are ignored, matching the 20-entry arrays; negative values are accepted.
     */
    public void setMaxVisible(int maxVisibleItems) {
        if (maxVisibleItems <= 20) {
            maxVisible = maxVisibleItems;
        }

    }

    /**
     * Mode 1 only: lays visibleCount items from the group cursor on side by side, centered, with a
     * gap of an eighth of the screen. Example: screen 480, widths 100 and 80, gap 60 give a total
     * of 240, so x = 120 and 280. The cursor slot and the ones after it must exist in the pool.
     */
    public void layoutHorizontal(int groupIndex) {
        switch(displayMode) {
        case 1:
            int screenWidth = GameView.screenWidth;
            int itemAreaX = 0;
            // The local shadows the field and holds the group's cursor.
            int selectedIndex = groups[groupIndex].selectedItem;
            itemAreaX = 0;

            for(int i = 0; i < visibleCount; ++i) {
                itemAreaX += items[selectedIndex + i].textWidth;
            }

            int itemSpacing = 0;
            if (visibleCount > 1) {
                itemSpacing = screenWidth >> 3;
            }

            if (visibleCount > 1) {
                itemAreaX += (visibleCount - 1) * itemSpacing;
            }

            itemAreaX = screenWidth - itemAreaX;
            itemAreaX >>= 1;

            for(int i = 0; i < visibleCount; ++i) {
                int itemIndex = selectedIndex + i;
                items[itemIndex].posX = itemAreaX;
                itemPositions[i].x = itemAreaX;
                itemAreaX += items[itemIndex].textWidth + itemSpacing;
            }
            break;
        default:
        }

    }

    /**
     * One slot of the shared item pool. itemId is a label index, -2 a text item (textBytes) or -1
     * an empty slot; targetScreen is the screen the item leads to (-1 none).
     */
    public static class Item {
        public int itemId;
        public byte[] textBytes;
        public int textWidth;
        public int targetScreen;
        public int posX;
        public int posY;

        /**
         * The menu argument is not kept; the slot starts empty.
         */
        Item(OptionMenu menu) {
            reset();
        }

        public void reset() {
            itemId = -1;
            textBytes = null;
            textWidth = 0;
            targetScreen = -1;
            posX = 0;
            posY = 0;
        }
    }

    /**
     * One menu screen: its cursor, title and footer (label ids, -2 for custom text or the overlay
     * box, -1 none), soft-key labels, default next screen (defaultTargetScreen) and back target (action).
     */
    public static class Group {
        public int selectedItem;
        public int itemCount;
        public int titleId;
        public int titleWidth;
        public int footerId;
        public int footerWidth;
        public int leftKeyLabel;
        public int rightKeyLabel;
        public int defaultTargetScreen;
        public int action;
        public byte[] textBytes;

        Group(OptionMenu menu) {
            reset();
        }

        /**
         * Cursor back to 0, every id to -1 (none), custom text dropped.
         */
        public void reset() {
            selectedItem = 0;
            itemCount = 0;
            titleId = -1;
            titleWidth = 0;
            footerId = -1;
            footerWidth = 0;
            leftKeyLabel = -1;
            rightKeyLabel = -1;
            defaultTargetScreen = -1;
            action = -1;
            textBytes = null;
        }
    }
}
