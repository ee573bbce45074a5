package unnamed;

public class GameScreen extends Scene {
    public static OptionMenu menu;
    static GameProgress league;
    public static Game game;
    public static int selectedIndex;
    public static int state;
    static int panelOffset = GameView.metrics.baseOffset + 380;
    int itemIndex;
    byte[] pendingBytes;
    long timestamp;
    int listTop;
    int baseIndex;
    int cursor;
    boolean isSliding;
    boolean cameraLocked;
    boolean saveRequested;
    boolean ready;
    boolean selectionMade = false;
    String[] testNames = {"Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel"};
    String[] oneDayNames = {"S Mansingh", "Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil", "Chinnaswamy"};
    String[] t20Names = {"Wankhede", "Feroz Shah"};
    int headerOffset = 0;
    GameView connection;
    Bitmap arrowSprite;
    Point2 menuPoint;
    Animation frame;
    Animation label;
    Point2 labelPos;
    Animation animator;
    Rect2 bounds;

    /**
     * Draws at most one label. The flags are tested in a fixed order (256, 512, 4, 8), so if
     * several are set only the first one found is drawn. Nothing is drawn when flag 2048 or 4096
     * is set, when state is 10, or while the camera is locked.
     */
    public void drawSelector() {
        if (this.selectionMade && state != 10 && !this.cameraLocked && !game.matchInfo.hasFlag(2048) && !game.matchInfo.hasFlag(4096)) {
            int[] sourceRect1 = new int[]{200, 51, 73, 12};
            int[] sourceRect2 = new int[]{142, 65, 42, 12};
            int[] sourceRect3 = new int[]{79, 65, 63, 12};
            int[] sourceRect4 = new int[]{273, 51, 67, 12};
            int[] position1 = new int[]{313, 98};
            int[] position2 = new int[]{328, 98};
            int[] position3 = new int[]{319, 98};
            int[] position4 = new int[]{316, 97};
            // Each label is placed in world coordinates and shifted by the camera, so it stays
            // attached to the scene as the camera scrolls.
            if (game.matchInfo.hasFlag(256)) {
                GameView.graphics.drawRegion(this.arrowSprite, position1[0] - Game.camera.x, position1[1] - Game.camera.y + 0, sourceRect1[0], sourceRect1[1], sourceRect1[2], sourceRect1[3], 0, 1);
            } else if (game.matchInfo.hasFlag(512)) {
                GameView.graphics.drawRegion(this.arrowSprite, position2[0] - Game.camera.x, position2[1] - Game.camera.y + 0, sourceRect2[0], sourceRect2[1], sourceRect2[2], sourceRect2[3], 0, 1);
            } else if (game.matchInfo.hasFlag(4)) {
                GameView.graphics.drawRegion(this.arrowSprite, position3[0] - Game.camera.x, position3[1] - Game.camera.y + 0, sourceRect3[0], sourceRect3[1], sourceRect3[2], sourceRect3[3], 0, 1);
            } else if (game.matchInfo.hasFlag(8)) {
                GameView.graphics.drawRegion(this.arrowSprite, position4[0] - Game.camera.x, position4[1] - Game.camera.y + 0, sourceRect4[0], sourceRect4[1], sourceRect4[2], sourceRect4[3], 0, 1);
            }
        }
    }

    /**
     * Draws a fixed three-column table with one row per match: match label, venue and result. The
     * venue comes from the name array for the current matchFormat, indexed by match number. So
     * matchCount must not exceed that array's length: 5 for format 0, 7 for format 1 and 2 for
     * format 2.
     */
    public void drawSeriesTable() {
        // Because shift binds more loosely than minus, this is (screenWidth - panelWidth) / 2. For
        // example, a 480-wide screen and a 400-wide panel give left = 40.
        int left = GameView.screenWidth - OptionMenu.panelImage.width >> 1;
        int top = GameView.metrics.topOffset + OptionMenu.panelImage.height;
        // The widths plus the 2-pixel gaps (2+145+2+145+2+104) give the column layout. The header
        // and result x positions are derived from these same widths.
        int[] columnWidths = new int[]{145, 145, 104};

        GameView.graphics.drawRegion(GameView.backdropImage, 0, 0, 0, 0, GameView.backdropImage.width, GameView.backdropImage.height, 0, 0);
        GameView.graphics.drawRegion(OptionMenu.panelImage, left + 0, top, 0, 0, OptionMenu.panelImage.width, OptionMenu.panelImage.height, 0, 1);
        Rect2 header = new Rect2();
        header.set(left, OptionMenu.panelImage.height + top, OptionMenu.panelImage.width, OptionMenu.panelImage.height);
        GameView.setFontSize(GameView.fontRenderer, 7);
        byte[] titleBytes = GameView.optionLabelsLeft[63].getBytes();
        // In text-bank mode 3 the title uses label 68 instead of label 63.
        if (GameView.textBank.getMode() == 3) {
            titleBytes = GameView.optionLabelsLeft[68].getBytes();
        }

        int titleY = (OptionMenu.panelImage.height - GameView.fontRenderer.lineHeight() >> 1) + top + 2;
        GameView.fontRenderer.drawString(GameView.graphics, (GameView.fontRenderer.stringWidth(titleBytes, GameView.fontRenderer.currentStyle()) >> 1) + left, titleY, titleBytes, 0, 8);
        GameView.graphics.fillRect(header, -16777216, true);
        Rect2 body = new Rect2();
        // Each row takes 27 pixels: a 25-pixel cell plus a 2-pixel gap. The extra 2 is the top
        // margin, so 3 matches give a body 83 pixels high.
        body.set(left + 0, header.y + header.height, OptionMenu.panelImage.width, GameView.textBank.matchCount * 27 + 2);
        GameView.graphics.fillRect(body, -1843897, true);
        Rect2 matchCell = new Rect2();
        Rect2 venueCell = new Rect2();
        Rect2 resultCell = new Rect2();
        GameView.setFontSize(GameView.fontRenderer, 4);
        String matchLabel = "";
        String venue = "";

        // If matchCount is 0 no rows are drawn, but the body rectangle and the headings are still
        // drawn.
        for (int match = 0; match < GameView.textBank.matchCount; ++match) {
            int rowOffset = match * 27;
            int matchY = header.y + header.height + 2 + rowOffset;
            matchCell.set(left + 2, matchY, columnWidths[0], 25);
            GameView.graphics.fillRect(matchCell, -12315648, true);
            String suffix;
            // Matches after the third all share suffix label 171.
            switch (match) {
            case 0:
                suffix = GameView.optionLabelsLeft[168];
                break;
            case 1:
                suffix = GameView.optionLabelsLeft[169];
                break;
            case 2:
                suffix = GameView.optionLabelsLeft[170];
                break;
            default:
                suffix = GameView.optionLabelsLeft[171];
                break;
            }

            // Only formats 0, 1 and 2 set the label and venue. For any other format, both keep
            // their values from the previous iteration, which start out empty.
            if (GameView.matchFormat == 0) {
                matchLabel = " " + (match + 1) + suffix + " Test";
                venue = this.testNames[match];
            } else if (GameView.matchFormat == 1) {
                matchLabel = " " + (match + 1) + suffix;
                venue = this.oneDayNames[match];
            } else if (GameView.matchFormat == 2) {
                matchLabel = " " + (match + 1) + suffix;
                venue = this.t20Names[match];
            }

            byte[] matchBytes = matchLabel.getBytes();
            int matchWidth = GameView.fontRenderer.stringWidth(matchBytes, OptionMenu.bodyFont);
            // Centres the text within its column. The leading 2 is the left margin before the
            // first cell.
            int matchX = (columnWidths[0] - matchWidth >> 1) + 2;
            GameView.fontRenderer.drawString(GameView.graphics, matchX + left, matchY + (25 - GameView.fontRenderer.lineHeight() >> 1), matchBytes, 0, 8);
            int venueY = header.y + header.height + 2 + rowOffset;
            venueCell.set(matchCell.x + matchCell.width + 2, venueY, columnWidths[1], 25);
            GameView.graphics.fillRect(venueCell, -10939383, true);
            byte[] venueBytes = venue.getBytes();
            int venueWidth = GameView.fontRenderer.stringWidth(venueBytes, OptionMenu.bodyFont);
            int venueX = matchCell.x + matchCell.width + 2 + (columnWidths[1] - venueWidth >> 1);
            GameView.fontRenderer.drawString(GameView.graphics, venueX, venueY + (25 - GameView.fontRenderer.lineHeight() >> 1), venueBytes, 0, 8);
            int resultY = header.y + header.height + 2 + rowOffset;
            resultCell.set(venueCell.x + venueCell.width + 2, resultY, columnWidths[2], 25);
            GameView.graphics.fillRect(resultCell, -8310766, true);
            byte[] resultBytes = this.countDismissedLabel(match).getBytes();
            // In format 2 with tournament mode 1, a result equal to label 158 is replaced by a
            // variant label chosen by labelVariant.
            if (GameView.matchFormat == 2 && GameView.tournamentMode == 1) {
                String specialResult = GameView.optionLabelsLeft[158];
                if (this.countDismissedLabel(match) == specialResult) {
                    resultBytes = GameView.optionLabelsLeft[GameView.labelVariant + 221].getBytes();
                }
            }

            int resultWidth = GameView.fontRenderer.stringWidth(resultBytes, OptionMenu.bodyFont);
            int resultX = venueCell.x + venueCell.width + 2 + (columnWidths[2] - resultWidth >> 1);
            GameView.fontRenderer.drawString(GameView.graphics, resultX, resultY + (25 - GameView.fontRenderer.lineHeight() >> 1), resultBytes, 0, 8);
        }

        // The headings are drawn after the loop using matchCell and venueCell from the last row.
        // Every row shares the same x positions, so any row's cells give the column x.
        GameView.setFontSize(GameView.fontRenderer, 10);
        int headingY = header.y + (header.height - GameView.fontRenderer.lineHeight() >> 1);
        byte[] matchHeading = GameView.optionLabelsLeft[65].getBytes();
        int matchHeadingWidth = GameView.fontRenderer.stringWidth(matchHeading, OptionMenu.bodyFont);
        int matchHeadingX = matchCell.x + 2 + (columnWidths[0] - matchHeadingWidth >> 1);
        GameView.fontRenderer.drawString(GameView.graphics, matchHeadingX, headingY, matchHeading, 0, 8);
        byte[] venueHeading = GameView.optionLabelsLeft[66].getBytes();
        int venueHeadingWidth = GameView.fontRenderer.stringWidth(venueHeading, OptionMenu.bodyFont);
        int venueHeadingX = matchCell.x + matchCell.width + 2 + (columnWidths[1] - venueHeadingWidth >> 1);
        GameView.fontRenderer.drawString(GameView.graphics, venueHeadingX, headingY, venueHeading, 0, 8);
        byte[] resultHeading = GameView.optionLabelsLeft[67].getBytes();
        int resultHeadingWidth = GameView.fontRenderer.stringWidth(resultHeading, OptionMenu.bodyFont);
        int resultHeadingX = venueCell.x + venueCell.width + 2 + (columnWidths[2] - resultHeadingWidth >> 1);
        GameView.fontRenderer.drawString(GameView.graphics, resultHeadingX, headingY, resultHeading, 0, 8);
        GameView.drawSoftKeys(menu.entries[selectedIndex].leftCommand, menu.entries[selectedIndex].rightCommand, false, GameView.graphics);
    }

    /**
     * Lists the batsmen in the visible window: rows cursor up to cursor + baseIndex. That range
     * must stay within innings.batsmen.
     */
    public void drawBattingCard() {
        int left = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        GameView.drawBackdrop();
        String title = GameView.optionLabelsLeft[31];
        this.drawScoreboard(game.matchInfo.battingTeam, title);
        int panelLeft = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        int rowHeight = OptionMenu.rowImage.height + 1;
        GameView.setFontStyle(GameView.fontRenderer, OptionMenu.listFont, -1);
        int ballsWidth = GameView.fontRenderer.stringWidth("(444)".getBytes(), OptionMenu.listFont);
        int ballsX = GameView.screenWidth - left - ballsWidth;
        // Derived from ballsX and later passed negated. The right-aligned values in these tables
        // all pair a negated x with anchor 16.
        int runsX = GameView.screenWidth - ballsX + 2;
        int dismissalX = GameView.screenWidth - left - GameView.fontRenderer.stringWidth("NOT OUT   444 (444)".getBytes(), OptionMenu.listFont);

        // Only baseIndex rows are drawn, starting at cursor, so scrolling is done by moving
        // cursor. Each row's y is relative to listTop.
        for (int row = this.cursor; row < this.cursor + this.baseIndex; ++row) {
            int rowY = this.listTop + (row - this.cursor) * rowHeight;
            int textY = (OptionMenu.rowImage.height - GameView.fontRenderer.heightOf(OptionMenu.listFont) >> 1) + rowY - 1;
            byte[] nameBytes = GameView.touchListener.squads[this.connection.resolveTeam(2, game.state)].players[league.innings.batsmen[row].playerIndex].name;
            byte[] ballsBytes = ("[" + league.innings.batsmen[row].balls + "]").getBytes();
            byte[] runsBytes = (league.innings.batsmen[row].runs + "").getBytes();
            byte[] dismissalBytes = GameView.optionLabelsLeft[league.innings.batsmen[row].dismissal].getBytes();
            byte[] notOutBytes = GameView.optionLabelsLeft[142].getBytes();
            Rect2 rowRect = new Rect2();
            rowRect.set((GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2, rowY, OptionMenu.panelImage.getWidth(), OptionMenu.rowImage.height);
            // Only the striker or non-striker whose dismissal is still label 142 gets the
            // highlight colour. Every other row uses the normal row colour.
            if (row != league.innings.strikerIndex && row != league.innings.nonStrikerIndex) {
                GameView.graphics.fillRect(rowRect, -14152703, true);
            } else if (league.innings.batsmen[row].dismissal == 142) {
                GameView.graphics.fillRect(rowRect, -5210879, true);
            } else {
                GameView.graphics.fillRect(rowRect, -14152703, true);
            }

            String name = GameView.bytesToString(nameBytes);
            // An asterisk marks the striker while the striker is still not out (dismissal label
            // 142).
            String shownName = row == league.innings.strikerIndex && league.innings.batsmen[row].dismissal == 142
                    ? name + "*" : name;

            GameView.copyBytes(GameView.fontRenderer, -1);
            GameView.fontRenderer.drawString(GameView.graphics, left + 5, textY, shownName.getBytes(), 0, 8);
            // Figures are shown for batsmen who are out, and for the two at the crease. A not-out
            // batsman who is at neither end shows only a name.
            if (league.innings.batsmen[row].dismissal != 142 || row == league.innings.strikerIndex || row == league.innings.nonStrikerIndex) {
                GameView.copyBytes(GameView.fontRenderer, -618212);
                GameView.fontRenderer.drawString(GameView.graphics, ballsX, textY, ballsBytes, 0, 8);
                GameView.fontRenderer.drawString(GameView.graphics, -runsX, textY, runsBytes, 0, 16);
                if (league.innings.batsmen[row].dismissal != 142) {
                    GameView.copyBytes(GameView.fontRenderer, -1);
                    GameView.fontRenderer.drawString(GameView.graphics, dismissalX, textY, dismissalBytes, 0, 8);
                } else {
                    GameView.copyBytes(GameView.fontRenderer, -1);
                    GameView.fontRenderer.drawString(GameView.graphics, dismissalX, textY, notOutBytes, 0, 8);
                }
            }
        }
    }

    /**
     * Same row window and highlight rules as the batting card, but with balls, runs, fours and
     * sixes in columns.
     */
    public void drawBoundaryStats() {
        int left = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        GameView.drawBackdrop();
        String title = GameView.optionLabelsLeft[32];
        this.drawScoreboard(game.matchInfo.battingTeam, title);
        int rowHeight = OptionMenu.rowImage.height + 1;
        GameView.setFontStyle(GameView.fontRenderer, OptionMenu.listFont, -1);
        int ballsWidth = GameView.fontRenderer.stringWidth("(444)".getBytes(), OptionMenu.listFont);
        int countWidth = GameView.fontRenderer.stringWidth("(4's)".getBytes(), OptionMenu.listFont);
        int rowLeft = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        // Column x values build left to right from sixesX. Each later column adds the previous
        // width plus a 2-pixel gap.
        int sixesX = left + rowLeft / 4;
        int foursX = sixesX + countWidth + 2;
        int ballsX = countWidth + foursX + 2;
        int runsX = ballsWidth + ballsX + 2;
        // Headings sit at headerOffset + 2 and use the same negated-x, anchor-16 positions as the
        // values below them.
        int headingY = this.headerOffset + 2;
        GameView.fontRenderer.drawString(GameView.graphics, -ballsX, headingY, "B'S".getBytes(), 0, 16);
        GameView.fontRenderer.drawString(GameView.graphics, -runsX, headingY, "R'S".getBytes(), 0, 16);
        GameView.fontRenderer.drawString(GameView.graphics, -foursX, headingY, "4'S".getBytes(), 0, 16);
        GameView.fontRenderer.drawString(GameView.graphics, -sixesX, headingY, "6'S".getBytes(), 0, 16);

        for (int row = this.cursor; row < this.cursor + this.baseIndex; ++row) {
            int rowY = this.listTop + (row - this.cursor) * rowHeight;
            int textY = (OptionMenu.rowImage.height - GameView.fontRenderer.heightOf(OptionMenu.listFont) >> 1) + rowY - 1;
            byte[] nameBytes = GameView.touchListener.squads[this.connection.resolveTeam(2, game.state)].players[league.innings.batsmen[row].playerIndex].name;
            byte[] ballsBytes = (league.innings.batsmen[row].balls + "").getBytes();
            byte[] runsBytes = (league.innings.batsmen[row].runs + "").getBytes();
            byte[] foursBytes = (league.innings.batsmen[row].fours + "").getBytes();
            byte[] sixesBytes = (league.innings.batsmen[row].sixes + "").getBytes();
            Rect2 rowRect = new Rect2();
            rowRect.set(rowLeft, rowY, GameView.screenWidth - (rowLeft << 1), OptionMenu.rowImage.height);
            if (row != league.innings.strikerIndex && row != league.innings.nonStrikerIndex) {
                GameView.graphics.fillRect(rowRect, -14152703, true);
            } else if (league.innings.batsmen[row].dismissal == 142) {
                GameView.graphics.fillRect(rowRect, -5210879, true);
            } else {
                GameView.graphics.fillRect(rowRect, -14152703, true);
            }

            String name = GameView.bytesToString(nameBytes);
            String shownName = row == league.innings.strikerIndex && league.innings.batsmen[row].dismissal == 142
                    ? name + "*" : name;

            GameView.fontRenderer.drawString(GameView.graphics, left + 5, textY, shownName.getBytes(), 0, 8);
            if (league.innings.batsmen[row].dismissal != 142 || row == league.innings.strikerIndex || row == league.innings.nonStrikerIndex) {
                GameView.fontRenderer.drawString(GameView.graphics, -ballsX, textY, ballsBytes, 0, 16);
                GameView.fontRenderer.drawString(GameView.graphics, -runsX, textY, runsBytes, 0, 16);
                GameView.fontRenderer.drawString(GameView.graphics, -foursX, textY, foursBytes, 0, 16);
                GameView.fontRenderer.drawString(GameView.graphics, -sixesX, textY, sixesBytes, 0, 16);
            }
        }
    }

    // Counts the bowlers who have bowled at least one ball.
    int countDismissed() {
        int count = 0;

        // ballsPerOver must be non-zero, or the division and remainder throw ArithmeticException.
        // With a positive ballsPerOver the test holds exactly when ballsBowled > 0.
        for (int bowler = 0; bowler < league.innings.bowlerCount; ++bowler) {
            new String(GameView.touchListener.squads[this.connection.resolveTeam(1, game.state)].players[league.innings.bowlers[bowler].playerIndex].name);
            int extraBalls = league.innings.bowlers[bowler].ballsBowled % game.matchInfo.ballsPerOver;
            if (league.innings.bowlers[bowler].ballsBowled / game.matchInfo.ballsPerOver > 0 || extraBalls > 0) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Rows are drawn through an order array from collectVisibleIndices, of length baseIndex.
     * Display row (row - cursor) maps to a bowler index instead of using row directly.
     */
    public void drawBowlingCard() {
        int left = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        GameView.drawBackdrop();
        String title = GameView.optionLabelsLeft[33];
        this.drawScoreboard(game.matchInfo.bowlingTeam, title);
        int rowHeight = OptionMenu.rowImage.height + 1;
        GameView.setFontStyle(GameView.fontRenderer, OptionMenu.listFont, -1);
        int rowLeft = (GameView.screenWidth - OptionMenu.panelImage.getWidth()) / 2;
        int headingY = this.headerOffset + 2;
        int oversWidth = GameView.fontRenderer.stringWidth("(444)".getBytes(), OptionMenu.listFont);
        int runsWidth = GameView.fontRenderer.stringWidth("(44)".getBytes(), OptionMenu.listFont);
        // The columns run wickets, runs, overs, each the previous position plus a reference width
        // and a 2-pixel gap.
        int wicketsX = left + rowLeft / 4;
        int runsX = runsWidth + wicketsX + 2;
        int oversX = oversWidth + runsX + 2;
        GameView.fontRenderer.drawString(GameView.graphics, -oversX, headingY, "O".getBytes(), 0, 16);
        GameView.fontRenderer.drawString(GameView.graphics, -runsX, headingY, "R".getBytes(), 0, 16);
        GameView.fontRenderer.drawString(GameView.graphics, -wicketsX, headingY, "W".getBytes(), 0, 16);
        int firstRowY = this.listTop;
        int[] order = this.collectVisibleIndices(new int[this.baseIndex]);

        for (int row = this.cursor; row < this.cursor + this.baseIndex; ++row) {
            int visible = 0;
            int bowler = order[row - this.cursor];
            int rowY = this.listTop + (row - this.cursor) * rowHeight;
            int textY = (OptionMenu.rowImage.height - GameView.fontRenderer.heightOf(OptionMenu.listFont) >> 1) + rowY - 1;
            int extraBalls = league.innings.bowlers[bowler].ballsBowled % game.matchInfo.ballsPerOver;
            int overs = league.innings.bowlers[bowler].ballsBowled / game.matchInfo.ballsPerOver;
            // Normally every bowler row is shown. With flag 2048 or 4096 set, only bowlers who
            // have bowled at least one ball are shown.
            if (!game.matchInfo.hasFlag(2048) && !game.matchInfo.hasFlag(4096)) {
                visible = 1;
            } else if (overs > 0 || extraBalls > 0) {
                visible = 1;
            }

            // Overs are shown as completed overs plus leftover balls. For example, 14 balls at 6
            // per over give "2.2", while 12 balls give just "2".
            String oversText = extraBalls > 0 ? overs + "." + extraBalls : overs + "";
            if (visible != 0) {
                int highlight = bowler == Game.currentInnings.currentBowler ? 1 : 0;
                // The current bowler's highlight is turned off whenever flag 2048 or 4096 is set.
                if (game.matchInfo.hasFlag(2048) || game.matchInfo.hasFlag(4096)) {
                    highlight = 0;
                }

                byte[] nameBytes = GameView.touchListener.squads[this.connection.resolveTeam(1, game.state)].players[league.innings.bowlers[bowler].playerIndex].name;
                byte[] oversBytes = oversText.getBytes();
                byte[] runsBytes = (league.innings.bowlers[bowler].runsConceded + "").getBytes();
                byte[] wicketsBytes = (league.innings.bowlers[bowler].wickets + "").getBytes();
                Rect2 rowRect = new Rect2();
                rowRect.set(rowLeft, rowY, GameView.screenWidth - (rowLeft << 1), OptionMenu.rowImage.height);
                if (highlight != 0) {
                    GameView.graphics.fillRect(rowRect, -5210879, true);
                } else {
                    GameView.graphics.fillRect(rowRect, -14152703, true);
                }

                String name = GameView.bytesToString(nameBytes);
                GameView.fontRenderer.drawString(GameView.graphics, left + 5, textY, name.getBytes(), 0, 8);
                // Figures appear only if the bowler has delivered anything, including wides and
                // no-balls, or is the highlighted current bowler.
                if (league.innings.bowlers[bowler].ballsBowled + league.innings.bowlers[bowler].wides + league.innings.bowlers[bowler].noBalls > 0 || highlight != 0) {
                    GameView.fontRenderer.drawString(GameView.graphics, -oversX, textY, oversBytes, 0, 16);
                    GameView.fontRenderer.drawString(GameView.graphics, -runsX, textY, runsBytes, 0, 16);
                    GameView.fontRenderer.drawString(GameView.graphics, -wicketsX, textY, wicketsBytes, 0, 16);
                }
            }
        }
    }

    public void onShow() {
    }

    /**
     * Clears the transient data so the screen starts again from an empty, unsaved, not-ready state
     * with a zero timestamp.
     */
    public void resetState() {
        if (this.pendingBytes != null) {
            this.pendingBytes = null;
        }
        this.bounds.reset();
        this.saveRequested = false;
        this.ready = false;
        this.timestamp = 0L;
    }

    /**
     * Paints one layer. Case 0 updates the HUD and draws layer 0 with the overlays. Case 1 draws
     * the background, layer 1 and the side panels. Other values draw nothing.
     */
    void handleCommand(int i) {
        switch (i) {
        case 0:
            game.hud.update();
            game.paintLayer(0);
            // The speed readout is drawn only when not sliding and state is not 0. The animator is
            // set to state 2 first.
            if (!this.isSliding && state != 0) {
                this.animator.setState(2);
                this.drawSpeedReadout();
            }

            // The status text appears only with nothing selected, state not 8, screen 25, flag
            // 4096 clear, game state 0, not paused and some text present.
            if (selectedIndex == -1 && state != 8 && GameView.currentScreen == 25 && !game.matchInfo.hasFlag(4096) && game.getState() == 0 && !game.isPaused()
                    && game.hasStatusText()) {
                byte[] statusBytes = game.getStatusText().getBytes();
                GameView.drawBallOverlay(GameView.fontRenderer, GameView.screenBounds);
                GameView.setFontStyle(GameView.fontRenderer, 0, -16777216);
                GameView.fontRenderer.drawString(GameView.graphics, 0, 0, statusBytes, 0, 34);
            }
            break;
        case 1:
            drawBackground();
            game.paintLayer(1);
            drawSidePanels();
            break;
        default:
            break;
        }
    }

    /**
     * Stores the index and plays that label animation once at labelPos, without looping.
     */
    public void setSelection(int itemIndex) {
        this.itemIndex = itemIndex;
        this.label.play(this.itemIndex, 0, this.labelPos.x, this.labelPos.y);
        this.label.setLoop(false);
    }

    /**
     * Places the menu frame for index at the bottom centre of the screen, adjusted by a per-index
     * offset. Indexes above 3 get no offset.
     */
    public void placeMenuItem(int index) {
        Rect2 itemBounds = this.frame.getFrameBounds(index);
        int offsetY;
        int offsetX;
        switch (index) {
        case 0:
            offsetX = 70;
            offsetY = 0;
            break;
        case 1:
            offsetX = 21;
            offsetY = 44;
            break;
        case 2:
        case 3:
            offsetY = 34;
            offsetX = 0;
            break;
        default:
            offsetY = 0;
            offsetX = 0;
            break;
        }

        // For example, a 100x40 frame for index 1 on a 480x320 screen lands at x = 21 + 190 = 211
        // and y = 320 - 40 + 44 + 4 = 328.
        this.menuPoint.set(offsetX + (GameView.screenWidth - itemBounds.width >> 1), GameView.screenHeight - itemBounds.height + offsetY + 4);
        this.frame.setAnimation(index, 0, this.menuPoint.x, this.menuPoint.y, (byte) 1);
        this.frame.setVisible(true);
        this.frame.setLoop(true);
    }
}
