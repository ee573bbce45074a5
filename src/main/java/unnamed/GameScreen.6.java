package unnamed;

public class GameScreen extends Scene {

    public static boolean paused;

    public static OptionMenu menu;

    public static Game game;

    public static Bitmap backdrop;

    static Bitmap scoreBanner;

    public static boolean hasRival;

    static Rect2 scoreRect;

    public static int selectedIndex;

    public int barLevel;

    public int gaugeLevel;

    Bitmap primaryBanner;
    Bitmap fallbackBanner;

    Bitmap leftIcon;
    Bitmap rightIcon;

    Bitmap arena;

    Bitmap panelImage;

    Bitmap digitSheet;

    boolean dialogOpen;

    boolean scrolled;

    byte fontIndex;

    int slideFrame;

    int fadeFrame;

    byte[] message;

    int messageWidth;

    Point2 messagePos;

    long pauseTime;

    long displayTime;

    int panelState = -1;
    int indexBase = -1;
    int displayValue = -1;

    // Animation ids used by the player animation
    int idleAnim = 1;
    int swingAnim = 2;
    int readyAnim = 3;
    int successAnim = 4;
    int failAnim = 5;

    boolean swingStarted = false;

    boolean fadeShown = false;

    String[] testNames = {"Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel"};
    String[] oneDayNames = {"S Mansingh", "Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil", "Chinnaswamy"};
    String[] t20Names = {"Wankhede", "Feroz Shah"};

    int textOffset = 0;

    Animation playerAnim;

    Animation slideAnim;

    Animation fadeAnim;

    void drawSidePanels() {
        // Side panels are skipped while a dialog is open, and also while the horizontal scroll
        // lies within [-115, 580]. They are drawn only once the view has scrolled outside that
        // range.
        if (dialogOpen || Game.scroll.x >= -115 && Game.scroll.x <= 580) return;

        Rect2 clipRect = new Rect2();

        GameView.screenCanvas.drawRegion(arena, 0, 0, 287, 246 - backdrop.height, 63, 46, 0, 0);
        GameView.screenCanvas.drawRegion(arena, 63, 0, 287, 246 - backdrop.height, 63, 46, 2, 0);

        clipRect.set(0, 0, 126, 46);
        GameView.screenCanvas.fillRect(clipRect, -1, false);

        drawMarker(287, 246);

        for (int i = 0; i < 2; i++) {
            // Fielder positions are in arena coordinates. Subtracting the sprite's half size
            // centres it, and the fixed offsets 287 and 244 move it into the panel's local space.
            int fx = (int) (game.fielders[i].position.x - game.fielders[i].width / 2.0f - 287.0f);
            int fy = (int) (game.fielders[i].position.y - game.fielders[i].height / 2.0f - 244.0f);

            game.fielders[i].sprite.draw(game.fielders[i].frameIndex, fx, fy);

            // Each fielder is advanced right after it is drawn, so the frame drawn here is the one
            // from the previous update.
            game.fielders[i].update();
        }
    }

    public void drawHud(long elapsed) {
        int bx = (GameView.screenWidth - GameView.backdropImage.width) >> 1;
        int by = (GameView.screenHeight - GameView.backdropImage.height) >> 1;

        GameView.screenCanvas.drawRegion(GameView.backdropImage, bx, by, 0, 0, GameView.backdropImage.width, GameView.backdropImage.height, 0, 0);

        if (panelState != 3) {
            if (panelState == 1) {
                GameView.screenCanvas.drawRegion(panelImage, ((GameView.screenWidth - 126) >> 1) + 5, 10, 0, 0, 126, 26, 0, 1);
            }
            else if (panelState == 0) {
                GameView.screenCanvas.drawRegion(panelImage, ((GameView.screenWidth - 152) >> 1) + 42, 10, 0, 29, 152, 26, 0, 1);
            }

            int srcY = 2;
            int destY = 20;

            // Only phase 0 with layout mode 1 uses the alternate row and height. The compact flag
            // then picks between row 4 at y 12 and row 2 at y 27. Every other combination keeps
            // row 2 at y 20.
            if (GameView.phase == 0 && GameView.layoutMode == 1) {
                if (compact) {
                    destY = 12;
                    srcY = 4;
                } else {
                    srcY = 2;
                    destY = 27;
                }
            }

            if (compact)
                GameView.screenCanvas.drawRegion(panelImage, destY, 41, 0, srcY * 26 + 8, panelImage.width, 26, 0, 1);
            else
                GameView.screenCanvas.drawRegion(panelImage, destY, 41, 0, srcY * 26 + 4, panelImage.width, 26, 0, 1);

            if (GameView.phase == 0 && GameView.layoutMode == 1) {
                if (compact)
                    GameView.screenCanvas.drawRegion(panelImage, 172, 43, 77, 86, 88, 26, 0, 1);
                else
                    GameView.screenCanvas.drawRegion(panelImage, 158, 42, 77, 86, 88, 26, 0, 1);
            }
            else {
                GameView.screenCanvas.drawRegion(panelImage, 163, 43, 88, 86, 55, 26, 0, 1);
            }

            if (GameView.phase == 0 && GameView.layoutMode == 1) {
                if (compact) {
                    GameView.screenCanvas.drawRegion(primaryBanner,
                            (GameView.screenWidth - primaryBanner.width) >> 1,
                            GameView.screenHeight - (primaryBanner.height + (GameView.ballIconHeight() >> 1)),
                            0, 0,
                            primaryBanner.getWidth(), primaryBanner.getHeight(),
                            0, 1);
                }
                else {
                    GameView.screenCanvas.drawRegion(primaryBanner,
                            (GameView.screenWidth - primaryBanner.width) >> 1,
                            GameView.screenHeight - (primaryBanner.height + GameView.ballIconHeight()),
                            0, 0,
                            primaryBanner.getWidth(), primaryBanner.getHeight(),
                            0, 1);
                }
            }
            else {
                GameView.screenCanvas.drawRegion(fallbackBanner,
                        (GameView.screenWidth - fallbackBanner.width) >> 1,
                        GameView.screenHeight - (fallbackBanner.height + GameView.ballIconHeight()),
                        0, 0,
                        fallbackBanner.getWidth(), fallbackBanner.getHeight(),
                        0, 1);
            }
        }
        else {
            if (GameView.layoutMode == 1) {
                // Starts two rows of 26 pixels above the vertical centre, then steps down by 26 +
                // 17 for each following element, giving three evenly spaced rows.
                int offsetY = ((GameView.screenHeight - 26) >> 1) - (26 * 2);

                if (GameView.phase == 1) {
                    GameView.screenCanvas.drawRegion(panelImage, (GameView.screenWidth - 58) >> 1, offsetY, 0, 140, 44, 28, 0, 1);
                }
                else if (GameView.phase == 2) {
                    GameView.screenCanvas.drawRegion(panelImage, (GameView.screenWidth - (panelImage.width - 58)) >> 1, offsetY, 44, 140, 129, 28, 0, 1);
                }

                offsetY += (26 + 17);

                GameView.screenCanvas.drawRegion(panelImage, (GameView.screenWidth - 112) >> 1, offsetY, 0, 168, 92, 28, 0, 1);

                int x = (GameView.screenWidth - 120) >> 1;

                GameView.screenCanvas.drawRegion(panelImage, x, offsetY + (26 + 17), 98, 168, 98, 28, 0, 1);
            }
        }

        // Both this method and renderGame read menu.groups[selectedIndex], so selectedIndex must
        // be a valid group index before either is called.
        GameView.drawBallOverlay(menu.groups[selectedIndex].posY, menu.groups[selectedIndex].posX, false, GameView.screenCanvas);
    }

    /**
     * The order matters. The second actor is attached to the first before the first enters the
     * stage and the second leaves it.
     */
    public void linkActors(Actor first, Actor second) {
        second.attach(first);
        first.enter(Game.stage);
        second.leave(Game.stage);
    }

    public void renderSelection(long elapsed) {
        game.pitch.update();

        if (!swingStarted) {
            playerAnim.selectSheet(GameView.cpuTeam + GameView.sheetOffset);
            playerAnim.render(idleAnim);
            playerAnim.selectSheet(GameView.userTeam + GameView.sheetOffset);
            playerAnim.render(0);
        }
        else {
            playerAnim.selectSheet(GameView.cpuTeam + GameView.sheetOffset);
            playerAnim.render(readyAnim);
            playerAnim.selectSheet(GameView.userTeam + GameView.sheetOffset);
            playerAnim.render(swingAnim);
        }

        game.match.sprite.render(0);
        game.striker.setAction(0);

        // Once the swing animation finishes, the outcome animation is chosen by altLayout: success
        // when it is set, failure otherwise.
        if (playerAnim.isFinished(swingAnim)) {
            if (altLayout)
                playerAnim.render(successAnim);
            else
                playerAnim.render(failAnim);
        }

        Rect2 bounds = menu.getBounds();
        menu.update(selectedIndex, elapsed, false);

        int firstWidth = 0;
        Rect2 itemRect = new Rect2();

        int secondLabel;
        int firstLabel;
        int mode;

        // Only indices 15 and 16 have a label pair. Index 16 without altLayout sets mode -2, which
        // skips the whole panel. All other indices use mode -1 with no labels, so only the
        // background and team button are drawn.
        if (selectedIndex == 15) {
            secondLabel = 47;
            firstLabel = 46;
            mode = -1;
        }
        else if (selectedIndex == 16) {
            if (altLayout) {
                secondLabel = 49;
                firstLabel = 48;
                mode = -1;
            } else {
                secondLabel = -1;
                firstLabel = -1;
                mode = -2;
            }
        }
        else {
            secondLabel = -1;
            firstLabel = -1;
            mode = -1;
        }

        if (mode == -1) {
            int lineHeight = GameView.fontRenderer.lineHeight(OptionMenu.fontStyle);
            int firstY = (lineHeight >> 2) + bounds.y;
            int left = bounds.x;
            int quarterWidth = GameView.screenWidth >> 2;

            itemRect.x = bounds.x;
            itemRect.y = firstY;
            itemRect.width = OptionMenu.itemImage.width - 1;
            itemRect.height = OptionMenu.itemImage.height;

            GameView.screenCanvas.fillRect(bounds, 0xFF441400, true);

            if (firstLabel != -1) {
                byte[] text = GameView.optionLabelsLeft[firstLabel].getBytes();
                firstWidth = GameView.fontRenderer.textWidth(text, OptionMenu.fontStyle);
                int textX = bounds.x + (GameView.activeButtonB.width >> 1) + ((OptionMenu.itemImage.width - firstWidth) >> 1);

                if (menu.getSelection(selectedIndex) == 0) {
                    GameView.screenCanvas.drawRegion(OptionMenu.highlightImage, bounds.x, firstY, 0, 0, bounds.width, OptionMenu.highlightImage.height, 0, 1);
                    GameView.setFontColor(GameView.fontRenderer, 8);
                }
                else {
                    GameView.screenCanvas.fillRect(itemRect, 0xFFA8540E, true);
                    GameView.setFontColor(GameView.fontRenderer, 4);
                }

                GameView.fontRenderer.drawText(GameView.screenCanvas, textX, firstY + ((OptionMenu.highlightImage.height - GameView.fontRenderer.fontHeight()) >> 1), text, 0, 8);
            }

            if (secondLabel != -1) {
                byte[] text = GameView.optionLabelsLeft[secondLabel].getBytes();
                // This reuses firstWidth from the first label instead of measuring the second one,
                // so both labels share the same x offset.
                int textX = bounds.x + (GameView.activeButtonB.width >> 1) + ((OptionMenu.itemImage.width - firstWidth) >> 1);
                int secondY = bounds.y + (bounds.height >> 1) + (lineHeight >> 1) - 8;
                itemRect.y = secondY;

                if (menu.getSelection(selectedIndex) == 1) {
                    GameView.screenCanvas.drawRegion(OptionMenu.highlightImage, bounds.x, secondY, 0, 0, bounds.width, OptionMenu.highlightImage.height, 0, 1);
                    GameView.setFontColor(GameView.fontRenderer, 8);
                }
                else {
                    GameView.screenCanvas.fillRect(itemRect, 0xFFA8540E, true);
                    GameView.setFontColor(GameView.fontRenderer, 4);
                }

                GameView.fontRenderer.drawText(GameView.screenCanvas, textX, secondY + ((OptionMenu.highlightImage.height - GameView.fontRenderer.fontHeight()) >> 1), text, 0, 8);
            }

            // The bounds rectangle returned by the menu is narrowed here to the width of two
            // buttons before it is refilled. That refill paints over the left part of the labels
            // area.
            bounds.width = GameView.activeButtonB.width * 2;
            GameView.screenCanvas.fillRect(bounds, 0xFF441400, true);

            if (GameView.userTeam == 0) {
                GameView.screenCanvas.drawRegion(GameView.activeButtonB,
                        bounds.x + (GameView.activeButtonB.width >> 1), bounds.y + ((bounds.height - 47) >> 1),
                        0, 0,
                        GameView.activeButtonB.width, 47,
                        0, 1);
            }
            else if (GameView.userTeam == 1) {
                GameView.screenCanvas.drawRegion(GameView.activeButtonA,
                        bounds.x + (GameView.activeButtonA.width >> 1), bounds.y + ((bounds.height - 47) >> 1),
                        0, 0,
                        GameView.activeButtonA.width, 47,
                        0, 1);
            }
        }
    }

    void showMessage(byte[] message) {
        // A null message is ignored, so the current message keeps showing.
        if (message != null) {
            this.message = message;
            messageWidth = GameView.fontRenderer.textWidth(this.message, fontIndex);
            // start just off the right edge so the message scrolls in
            messagePos.x = GameView.screenWidth + messageWidth;
            pauseTime = 0L;
            displayTime = 0L;
        }
    }

    public void trackRuns(int runs, boolean reset) {
        // Selection indices 27, 28, 29 and 31 end the challenge immediately, whatever the runs
        // are.
        if (selectedIndex != 29 && selectedIndex != 27 && selectedIndex != 28 && selectedIndex != 31) {
            if (game.match.batterIndex == GameView.userTeam) {
                // For the batting user, a dot ball, or a single while flag 64 is set, counts
                // toward the gauge. A scoring shot resets the gauge unless flag 128 is set. Three
                // such balls in a row set hasRival.
                if (runs != 0 && (runs != 1 || !game.match.hasFlag(64))) {
                    if (runs > 0 && !game.match.hasFlag(128)) {
                        gaugeLevel = 0;
                    }
                }
                else {
                    gaugeLevel++;
                }

                if (gaugeLevel >= 3) {
                    hasRival = true;
                }
            }
            else if (game.match.fieldingIndex == GameView.userTeam) {
                if (hasRival && runs == 0) {
                    finishChallenge();
                }
                else {
                    // The fielding threshold grows with opponent strength. Strength 0 needs 12
                    // runs and strength 2 needs 20. A reset clears the bar after this ball's runs
                    // are added, so that ball cannot trigger the threshold.
                    int threshold = (game.opponent.getStrength() + 3) * 4;
                    barLevel += runs;
                    if (reset) {
                        barLevel = 0;
                    }
                    if (barLevel >= threshold) {
                        hasRival = true;
                    }
                }
            }
        }
        else {
            finishChallenge();
        }
    }

    public void updateFade(long elapsed) {
        if (!paused) {
            fadeAnim.update(elapsed, fadeFrame);
            if (fadeAnim.isFinished(fadeFrame)) {
                fadeShown = true;
                dialogOpen = false;
            }
        }

        // fadeShown ends up true after every call, whether or not the fade finished. Only
        // dialogOpen depends on the animation finishing.
        fadeShown = true;
        fadeAnim.render(fadeFrame);
    }

    // Draws a number of up to three digits from the digit sheet, without leading zeros
    public void drawNumber(int value, int x, int y) {
        // Assumes the digit sheet holds ten equal-width glyphs side by side, so glyph n starts at
        // n * digitWidth. Only the hundreds, tens and units places are drawn, so values of 1000 or
        // more are not split into three single digits.
        int digitWidth = digitSheet.getWidth() / 10;
        int divisor = 100;
        int started = 0;

        for (int i = 0; i < 3; i++) {
            int digit = value / divisor;
            if (digit != 0) {
                started = 1;
            }
            // The units place is always drawn, so a value of 0 shows a single "0" instead of
            // nothing. For example, 7 draws one glyph in the third slot and 42 draws in slots two
            // and three, leaving the leading slots blank but keeping the positions fixed.
            if (started != 0 || i == 2) {
                GameView.screenCanvas.drawRegion(digitSheet, i * digitWidth + x, y, digit * digitWidth, 0, digitWidth, digitSheet.getWidth(), 0, 1);
            }
            // Strips the digit just drawn, then moves the divisor from 100 to 10 to 1. For 305
            // this yields 3, then 0 (drawn because a digit has already started), then 5.
            value %= divisor;
            divisor /= 10;
        }
    }

    void setMenuOption(int index, boolean enabled) {
        menu2.setOption(index, enabled);
    }

    public void updateSlide(long elapsed) {
        slideAnim.update(elapsed, slideFrame);

        // Phase 0 plays once and then hands its end position to phase 1. Phase 1 restarts from its
        // own end position until its frame's right edge passes x = 0, and then the slide is hidden
        // and stops looping.
        if (slideAnim.isFinished(0) && slideFrame == 0) {
            Point2 pos = slideAnim.getPosition(0);
            slideFrame = 1;
            slideAnim.start(slideFrame, 0, pos.x, pos.y);
        }
        else if (slideAnim.isFinished(1) && slideFrame == 1) {
            Point2 pos = slideAnim.getPosition(1);
            if (slideAnim.getFrameRect(1, slideAnim.getCurrentFrame(1)).width + pos.x > 0) {
                slideAnim.start(slideFrame, 0, pos.x, pos.y);
            }
            else {
                slideAnim.setLooping(false);
                slideAnim.setVisible(false);
            }
        }

        slideAnim.render(slideFrame);
    }

    boolean altLayout;

    boolean keyReleased;

    boolean compact;

    void drawScoreboard(long elapsed) {
        GameView.drawRunRateHud();

        // The run-rate HUD is drawn every frame, but the scoreboard itself appears only after
        // keyReleased is set.
        if (!keyReleased) return;

        Rect2 r = new Rect2();

        GameView.setFontColor(GameView.fontRenderer, 4);

        int lineHeight = GameView.fontRenderer.lineHeight(fontIndex);

        r.set(0,
                ((scoreRect.y + scoreRect.height) - 20) - 10,
                GameView.screenWidth,
                20);

        if (GameView.showRunRate) {
            GameView.screenCanvas.fillArea(0, r.y - 1, GameView.screenWidth, 1, 0xff000000, true);
        }

        GameView.screenCanvas.fillRect(r, 0xFF280C01, true);
        GameView.screenCanvas.drawRegion(scoreBanner, 0, scoreRect.y, 0, 0, scoreBanner.getWidth(), scoreBanner.getHeight(), 0, 1);

        int baseX = scoreRect.x + 8;
        int baseY = (scoreRect.y + (scoreRect.height - lineHeight)) + (lineHeight >> 4);

        int nameWidth = GameView.fontRenderer.textWidth("AUS".getBytes(), fontIndex);
        int scoreWidth = GameView.fontRenderer.textWidth("999  ".getBytes(), fontIndex);
        int wicketWidth = GameView.fontRenderer.textWidth("10".getBytes(), fontIndex);
        int oversWidth = GameView.fontRenderer.textWidth("OVERS: 99.9".getBytes(), fontIndex);

        messagePos.y = baseY;

        byte[] teamCode = GameView.optionLabelsLeft[game.match.batterIndex + 221].getBytes();
        GameView.fontRenderer.drawText(GameView.screenCanvas, baseX + nameWidth - 4, baseY, teamCode, 0, 8);

        if (game.match.batterIndex == 0) {
            GameView.screenCanvas.drawRegion(GameView.activeButtonB,
                    0, (scoreRect.y + scoreRect.height) - GameView.activeButtonB.height,
                    0, 0,
                    GameView.activeButtonB.getWidth(), GameView.activeButtonB.getHeight(),
                    0, 1);
        }
        else
        if (game.match.batterIndex == 1) {
            GameView.screenCanvas.drawRegion(GameView.activeButtonA,
                    0, (scoreRect.y + scoreRect.height) - GameView.activeButtonA.height,
                    0, 0,
                    GameView.activeButtonA.getWidth(), GameView.activeButtonA.getHeight(),
                    0, 1);
        }

        GameView.setFontColor(GameView.fontRenderer, 8);

        byte[] scoreText;
        // Flag 4096 switches the score source from plain runs to a value lookup. In phase 0 with
        // layout mode 1, if no more than one side has batted, runs plus extras are shown instead.
        if ((game.match.flags & 4096) != 4096) {
            scoreText = ("" + game.match.getRuns()).getBytes();
        }
        else {
            scoreText = ("" + game.match.getValue((Screen.width >> 1) - 1)).getBytes();

            if (GameView.phase == 0 && GameView.layoutMode == 1 && game.match.sideCount <= 1) {
                scoreText = ("" + (game.match.getRuns() + game.match.getExtras())).getBytes();
            }
        }

        int runsX = baseX + nameWidth + 16 + 8;
        Rect2 clip = new Rect2();
        // The score is drawn at (0, 0) inside a clip rectangle, so the clip alone decides where it
        // appears. The clip is reset to the full screen right after, so later text is not cut off.
        clip.set(runsX + 15, baseY, scoreWidth, lineHeight);
        GameView.setFontClip(GameView.fontRenderer, clip);
        GameView.fontRenderer.drawText(GameView.screenCanvas, 0, 0, scoreText, 0, 16);
        GameView.setFontClip(GameView.fontRenderer, GameView.screenBounds);

        byte[] wicketText;
        // At ten wickets the "/wickets" suffix is left out.
        if (game.match.getWickets() < 10) {
            wicketText = ("/" + game.match.getWickets()).getBytes();
        }
        else {
            wicketText = "".getBytes();
        }

        int wicketX = runsX + wicketWidth + 32 + 8 + 4;
        GameView.fontRenderer.drawText(GameView.screenCanvas, wicketX, baseY, wicketText, 0, 8);

        GameView.setFontColor(GameView.fontRenderer, 4);

        byte[] oversText;
        if (game.match.getBallsInOver() > 0) {
            oversText = ("OVRS: " + game.match.getOvers() + "." + game.match.getBallsInOver()).getBytes();
        }
        else {
            oversText = ("OVRS: " + game.match.getOvers()).getBytes();
        }

        int oversX = wicketX + scoreWidth + 8;
        GameView.fontRenderer.drawText(GameView.screenCanvas, oversX, baseY - 10, oversText, 0, 8);

        int labelX = oversX + oversWidth + 8 + 8;
        drawScoreLabel(labelX, baseY - 10);

        if (message != null) {
            // The scroll speed is one eighth of the message width per frame, so longer messages
            // move faster. Scrolling stops once the message's left edge reaches a quarter of its
            // width before the right-aligned position.
            int speed = messageWidth >> 3;

            GameView.setFontColor(GameView.fontRenderer, 4);

            displayTime += elapsed;
            // Messages last 5000 ms in total. After scrolling stops, the text is visible for the
            // first 500 ms of each 1000 ms cycle, then hidden until the cycle resets.
            if (displayTime <= 5000) {
                if (messagePos.x > GameView.screenWidth - messageWidth - (messageWidth >> 2)) {
                    messagePos.x -= speed;
                    GameView.fontRenderer.drawText(GameView.screenCanvas, messagePos.x, messagePos.y - 10, message, 0, 8);
                }
                else {
                    // blink the message once it has stopped scrolling
                    pauseTime += elapsed;
                    if (pauseTime <= 500) {
                        GameView.fontRenderer.drawText(GameView.screenCanvas, messagePos.x, messagePos.y - 10, message, 0, 8);
                    }
                    else if (pauseTime >= 1000L) {
                        pauseTime = 0;
                    }
                }
            }
            else {
                message = null;
            }
        }

        r.set(scoreRect.x,  scoreRect.y + scoreRect.height, scoreRect.width, GameView.screenHeight - (scoreRect.y + scoreRect.height));
        GameView.screenCanvas.fillRect(r, 0xFF000000, true);
    }

    public void renderGame(float delta, long elapsed) {
        menu.drawBackdrop(arena, backdrop);

        Point2 m = menu.copyCursor();

        Game.scroll.set(-m.x, -m.y);

        // The batter update begins only on the frame after the scroll first passes one sixteenth
        // of the arena width. The frame that sets scrolled does not update the batter.
        if (!scrolled && -m.x >= arena.getWidth() >> 4) {
            scrolled = true;
        }
        else {
            if (scrolled)
                game.updateBatter(delta, elapsed);
        }

        game.updateBall(delta, elapsed);

        game.updateFielders(delta, elapsed);

        game.updateScore();

        game.updateOverlay();

        GameView.setFontColor(GameView.fontRenderer, 7);

        if (GameView.layoutMode != 2) {
            int ty = GameView.fontRenderer.fontHeight() * 2;
            int tx = (GameView.screenWidth - OptionMenu.bottomBarImage.width) >> 1;
            ty = ((GameView.screenHeight - ty) >> 1) - 32;

            GameView.screenCanvas.drawRegion(OptionMenu.bottomBarImage, tx, ty, 0, 0, OptionMenu.bottomBarImage.width, OptionMenu.bottomBarImage.height, 0, 1);

            Rect2 r = new Rect2();

            r.x = tx;
            r.y = ty + OptionMenu.bottomBarImage.height;
            r.width = OptionMenu.bottomBarImage.width;
            r.height = (rightIcon.height << 1) - 6;

            GameView.screenCanvas.fillRect(r, 0xFF280C01, true);

            r.width = (rightIcon.width << 1) - 9;
            r.y = ty + OptionMenu.bottomBarImage.height + 4;
            r.height = (rightIcon.height << 1) - 16;

            int buttonY = ((OptionMenu.bottomBarImage.height - GameView.activeButtonB.height) >> 1) + ty - 15;

            GameView.screenCanvas.drawRegion(GameView.activeButtonB,
                    r.x + OptionMenu.bottomBarImage.getWidth() - GameView.activeButtonB.getWidth(),
                    buttonY,
                    0, 0,
                    GameView.activeButtonB.width, GameView.activeButtonB.height,
                    0, 1);

            GameView.screenCanvas.drawRegion(GameView.activeButtonA,
                    r.x,
                    ((OptionMenu.bottomBarImage.height - GameView.activeButtonA.height) >> 1) + ty - 15,
                    0, 0,
                    GameView.activeButtonA.width, GameView.activeButtonA.height,
                    0, 1);

            byte[] _text = GameView.optionLabelsLeft[textOffset + 111].getBytes();

            if (GameView.layoutMode == 1) {
                // The loop body does not depend on i, so the name is simply picked by
                // textBank.index for the current phase. The index must stay within that phase's
                // name array: 5 names for phase 0, 7 for phase 1 and 2 for phase 2.
                for (int i = 0; i < GameView.textBank.count; i++) {
                    if (GameView.phase == 0)
                        _text = testNames[GameView.textBank.index].getBytes();
                    else if (GameView.phase == 1)
                        _text = oneDayNames[GameView.textBank.index].getBytes();
                    else if (GameView.phase == 2)
                        _text = t20Names[GameView.textBank.index].getBytes();
                }
            }

            int _tx = (OptionMenu.bottomBarImage.height - GameView.fontRenderer.fontHeight()) >> 1;
            GameView.fontRenderer.drawText(GameView.screenCanvas, r.x + GameView.activeButtonA.width + 10, ty + _tx, _text, 0, 8);;

            GameView.setFontColor(GameView.fontRenderer, 4);

            byte[] text = GameView.optionLabelsLeft[indexBase + 182].getBytes();
            byte[] text2 = GameView.optionLabelsLeft[indexBase + 184].getBytes();

            for (int i = 0; i < 3; i++) {
                r.x = tx + (5 * (i + 1)) + (r.width * i);
                GameView.screenCanvas.fillRect(r, 0xFFA63D01, true);

                int ix = r.x + ((r.width - leftIcon.width) >> 1);
                int ty_ = r.y + ((r.height - leftIcon.height) >> 1) - 8;

                if (i == 0) {
                    GameView.screenCanvas.drawRegion(leftIcon, ix, ty_, 0, 0, leftIcon.width, leftIcon.height, 0, 1);
                    ix = r.x + ((r.width - GameView.fontRenderer.textWidth(text, 0)) >> 1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, ix, ty_ + leftIcon.height + 4, text, 0, 8);
                }
                if (i == 1) {
                    // Centres a slot four digits wide, while drawNumber draws at most three digits
                    // from numberX.
                    int numberX = r.x + ((r.width - ((digitSheet.width / 10) << 2)) >> 1);
                    drawNumber(displayValue, numberX, ty_ + (digitSheet.height >> 2));

                    ix = r.x + ((r.width - GameView.fontRenderer.textWidth(GameView.optionLabelsLeft[181].getBytes(), 0)) >> 1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, ix, ty_ + leftIcon.height + 4, GameView.optionLabelsLeft[181].getBytes(), 0, 8);
                }
                if (i == 2) {
                    // The right icon reuses ix as it was last set in the previous iteration, which
                    // is the label-centred x from slot 1, not a position computed for this icon.
                    GameView.screenCanvas.drawRegion(rightIcon, ix, ty_, 0, 0, rightIcon.width, rightIcon.height, 0, 1);

                    int labelX = r.x + ((r.width - GameView.fontRenderer.textWidth(text2, 0)) >> 1);
                    GameView.fontRenderer.drawText(GameView.screenCanvas, labelX, ty_ + leftIcon.height + 4, text2, 0, 8);;
                }
            }
        }

        GameView.drawBallOverlay(menu.groups[selectedIndex].posY, menu.groups[selectedIndex].posX, false, GameView.screenCanvas);
    }

    MenuController menu2;

    @Override
    public void onActive(boolean active) {
        // A failure while switching the menu controller is printed and swallowed, so the scene
        // change still goes ahead.
        try {
            menu2.setActive(active);
        }
        catch (Exception exception) {
            System.out.println("Error " + exception);
            exception.printStackTrace();
        }
    }
}
