package unnamed;

/**
 * GameScreen's frame driver and the builder of its in-game menus. Each frame it moves the match on
 * where no key or Game call does (the new ball, the aim, the computer's meters, the ball in play,
 * the event label and the milestone banner) and draws the screen for GameScreen.state or for the
 * open menu. showMenu builds the menus from the label table, as MenuScreen.setScreen does for the
 * main menus.
 */
public class MenuController {
    /** Menu targets past the last group (GameScreen.setup builds 37). */
    static final int CLOSE = 37;
    /**
     * QUIT and NEXT_MATCH lie past CLOSE, so they are never menu indices and never enter disabled.
     */
    static final int QUIT = 38;
    static final int NEXT_MATCH = 39;

    /** The computer bowler's time from the new ball to its aim, and how long the aim shows. */
    static final long NEW_BALL_MS = 1500L;
    static final long AIM_MS = 1000L;
    /** The line meter runs at least this long before the computer stops it. */
    static final long LINE_MS = 600L;
    /** How long the keys stay held back. */
    static final long INPUT_PAUSE_MS = 1500L;

    private final GameScreen owner;
    /** Menus left out of the pause menu. */
    private final boolean[] disabled = new boolean[CLOSE];
    /**
     * -2 is never a state, so the first tick always counts as a change.
     */
    private int lastState = -2;
    private long stateTime;
    private long frame;
    private boolean hit;

    public MenuController(GameScreen owner) {
        this.owner = owner;
    }

    /** Puts the pause-menu item that opens menu index back (true) or leaves it out (false). */
    public void setOption(int index, boolean enabled) {
        // index must be below CLOSE.
        disabled[index] = !enabled;
    }

    /**
     * The scene's enter hook: false when the menu screen switches to the game (a new or a
     * continued match), true when the app comes back to the front.
     */
    public void onEnter(boolean resumeOnly) {
        // Reset both ways, so time spent away never arrives as one long frame.
        GameView.frameClock.reset();
        if (resumeOnly) {
            return;
        }
        GameScreen.backdrop.load(27650, null);
        owner.appCanvas.paused = false;
        if (GameView.gameMode == 2) {
            // A challenge skips the team choice: the user's team of the last match (the first
            // team at first) plays the other one.
            if (GameView.secondChoice == GameView.firstChoice) {
                // Flips between 0 and 1 only when the two choices are equal.
                GameView.secondChoice = GameView.firstChoice == 0 ? 1 : 0;
            }
            GameView.teamStore.setSelected(0, GameView.firstChoice);
            GameView.teamStore.setSelected(1, GameView.secondChoice);
        }
        // Makes the next tick treat the current state as new, with stateTime from 0.
        lastState = -2;
        if (owner.sharedView.resumeSavedMatch && GameView.gameMode == 1) {
            // A series saved between two matches (clearSavedMatch) goes on with the next match.
            owner.loadSavedMatch();
            // Resuming stays on only while the loaded match is unfinished.
            owner.sharedView.resumeSavedMatch = !GameScreen.game.match.isComplete();
        }
        owner.setup();
        // The pace readout (drawn in play from the first ball) sits by the meter before it first runs.
        owner.meterAnim.setPosition(2, owner.offset.x, owner.offset.y);
    }

    public void tick() {
        GameView.frameClock.update();
        long ms = GameView.frameClock.getTime();
        // Seconds for motion; milliseconds for animations and timers.
        float dt = ms / 1000.0F;
        frame++;
        // stateTime counts from the first tick in a state. hit is cleared so each ball's stroke is
        // handled once.
        if (GameScreen.state != lastState) {
            lastState = GameScreen.state;
            stateTime = 0L;
            hit = false;
        } else {
            stateTime += ms;
        }
        // The keys are held back (keysEnabled false) after the practice and at a new batter; idleTime
        // counts that pause, which the right soft key or the pause menu ends at once.
        if (!GameScreen.keysEnabled && GameScreen.state != 10) {
            owner.idleTime += ms;
            if (owner.idleTime >= INPUT_PAUSE_MS) {
                GameScreen.keysEnabled = true;
                owner.idleTime = 0L;
            }
        }
        // An open menu replaces play, so the match does not move on behind it.
        if (GameScreen.selectedIndex != -1) {
            drawMenu(GameScreen.selectedIndex, dt, ms);
        } else if (GameScreen.state == -1) {
            GameView.screenCanvas.fillScreen(0xFF000000);
        } else {
            play(dt, ms);
        }
    }

    private void play(float dt, long ms) {
        GameScreen s = owner;
        Game game = GameScreen.game;
        int state = GameScreen.state;
        // While paused, or in the practice, the models stand still but the scene is still drawn.
        if (state != 10 && !GameScreen.paused) {
            game.updateBatter(dt, ms);
            game.updateBall(dt, ms);
            game.updateFielders(dt, ms);
            game.updateScore();
            game.updateOverlay();
        }
        if (state == 6) {
            s.updateCamera();
        }
        // Layer 1 first, so layer 0 is drawn over it.
        s.drawLayer(1);
        s.drawLayer(0);
        if (state == 10) {
            // The practice draws its own pad, hints and soft keys.
            s.drawPractice(dt, ms);
            return;
        }
        s.drawOutcomeTag();
        s.drawGauge();
        s.drawScoreboard(ms);
        s.drawOverHint();
        s.updateSlide(ms);
        if (s.fadePlaying) {
            s.updateFade(ms);
        }
        s.loadBuffer();
        GameView.bottomBar.update(ms);

        switch (state) {
        case 0:
            s.slideTransition();
            break;
        case 1:
            // The user aims the ball and confirms with fire; the computer takes a moment.
            if (game.getState() == 1 ? game.target.launched : stateTime >= NEW_BALL_MS) {
                s.changeState(2);
            }
            break;
        case 2:
            s.arcRenderer.update(dt);
            // The aim shows for AIM_MS from entering state 2.
            if (stateTime >= AIM_MS) {
                s.changeState(3);
            }
            break;
        case 3:
            // Line meter: lineMeterLoops counts its loops (0..4). The user stops it with fire; the
            // computer stops it on the line it drew at random.
            s.arcRenderer.update(dt);
            s.meterAnim.update(ms, 1);
            if (s.meterAnim.isFinished(1)) {
                GameScreen.lineMeterLoops++;
                // Wraps 4 to 0, so the count stays 0..4.
                if (GameScreen.lineMeterLoops > 4) {
                    GameScreen.lineMeterLoops = 0;
                }
                s.meterAnim.start(1, 0, s.offset.x, s.offset.y);
            }
            s.meterAnim.render(1);
            // The computer waits LINE_MS and then stops on the loop it drew (camera.horizontal).
            if (game.getState() == 0 && stateTime >= LINE_MS
                    && GameScreen.lineMeterLoops == (int) s.camera.horizontal) {
                s.changeState(4);
            }
            break;
        case 4:
            // Pace meter (drawn with its readout by drawLayer): the computer stops it on the
            // frame it drew, also when a long frame carried the meter past it and round again.
            s.arcRenderer.update(dt);
            s.meterAnim.update(ms, 2);
            if (s.meterAnim.isFinished(2)) {
                // The computer's meter restarts at its target frame, so the test below stops it at
                // once.
                s.meterAnim.start(2, game.getState() == 0 ? (int) s.camera.vertical : 0, s.offset.x, s.offset.y);
            }
            // >= catches a frame that carried the meter past the target.
            if (game.getState() == 0 && s.meterAnim.currentFrameIndex(2) >= (int) s.camera.vertical) {
                s.changeState(5);
            }
            break;
        case 5:
            if (game.isReleased()) {
                s.changeState(6);
            }
            break;
        case 6:
            // hit keeps enterPlayPhase to once per ball.
            if (!hit && game.hasHit()) {
                hit = true;
                s.enterPlayPhase();
                // A stroke with no flight (no length or no speed) would make launchHitBall end the
                // ball before Game scored it; Game scores such a ball itself (updateScore) and it
                // ends below like any other.
                if (s.ballAnim.getLength() > 0 && s.ballAnim.getSpeed() > 0) {
                    s.launchHitBall();
                    if (s.fadePlaying) {
                        // The user's stroke: the fade plays over the field (updateFade) while it flies.
                        s.fadeAnim.start(s.fadeFrame, 0, 0, 0);
                    }
                }
            }
            // Reads the live state, not the copy taken at the top, so a state change earlier in
            // this frame stops the scoring here.
            if (GameScreen.state == 6 && game.isFinished()) {
                // The runs are taken before the change to state 7.
                s.trackRuns(game.match.lastRuns, wicketFell());
                s.changeState(7);
            }
            break;
        case 7:
            s.label.update(ms, s.itemIndex);
            s.label.render(s.itemIndex);
            s.frame.update(ms, s.itemIndex);
            s.frame.render(s.itemIndex);
            if (s.label.isFinished(s.itemIndex)) {
                s.changeState(11);
            }
            break;
        case 8:
            s.drawTextPanel();
            break;
        case 11:
            // The milestone banner that centerMilestoneBanner placed plays once, then the ball ends.
            if (s.milestone != -1) {
                // stateTime is 0 only on the first tick in state 11, so the banner is shown once.
                if (stateTime == 0L) {
                    s.milestoneBanner.setVisible(true);
                    s.milestoneBanner.setActive(true);
                }
                s.milestoneBanner.update(ms, s.milestone);
                s.milestoneBanner.render(s.milestone);
                if (s.milestoneBanner.isFinished(s.milestone)) {
                    // A finished match goes to the player of the match; otherwise to the
                    // between-balls text.
                    if (game.match.isComplete()) {
                        showMenu(21, true);
                    } else {
                        s.changeState(8);
                    }
                }
            }
            break;
        default:
            break;
        }

        // Touch set 0 for the meters, set 1 for the aim, the release and the flight.
        if (state == 3 || state == 4) {
            GameScreen.drawTouchButtons(0);
        } else if (state == 1 || state == 5 || state == 6) {
            GameScreen.drawTouchButtons(1);
        }
        // Soft-key set 2 for the between-balls text. State 0 gets no soft keys.
        if (state == 8) {
            GameView.drawSoftKeyLabels(2, -1, false, GameView.screenCanvas);
        } else if (state != 0) {
            GameView.drawSoftKeyLabels(1, -1, false, GameView.screenCanvas);
        }
    }

    /** The match as it stands, behind a menu. */
    private void drawField() {
        owner.drawLayer(1);
        owner.drawLayer(0);
        // 0 ms, so the scoreboard's animations stand still behind a menu.
        owner.drawScoreboard(0L);
    }

    private void drawMenu(int id, float dt, long ms) {
        GameScreen s = owner;
        OptionMenu menu = GameScreen.menu;
        switch (id) {
        case 2:
            s.drawBattingCard();
            break;
        case 3:
            s.drawBoundaryStats();
            break;
        case 4:
        case 23:
            s.drawBowlingCard();
            break;
        case 9:
        case 32:
            s.drawSeriesTable();
            break;
        case 15:
        case 16:
            menu.drawBackdrop(s.arena, GameScreen.backdrop);
            s.renderSelection(ms);
            softKeys(id);
            // Idle until the coin is tossed, then the swing, then (menu 15 only) the result.
            if (!s.coinTossed) {
                s.playerAnim.update(ms, s.idleAnim);
            } else if (!s.playerAnim.isFinished(s.swingAnim)) {
                s.playerAnim.update(ms, s.swingAnim);
            } else if (id == 15) {
                // The coin has fallen: once the outcome has played, the winner chooses.
                int outcome = s.tossWon ? s.successAnim : s.failAnim;
                s.playerAnim.update(ms, outcome);
                if (s.playerAnim.isFinished(outcome)) {
                    // Menu 16 takes over selectedIndex, so this opens only once.
                    showMenu(16, true);
                }
            }
            break;
        case 17:
            s.renderGame(dt, ms);
            GameView.bottomBar.update(ms);
            softKeys(id);
            break;
        case 21:
        case 33:
        case 35:
        case 36:
            GameView.drawBackdrop();
            menu.drawGroupItems(id, ms, false);
            if (id == 35 || id == 36) {
                // Sparkles only on menus 35 and 36.
                s.drawSparkles(frame);
            }
            break;
        case 5:
            drawField();
            s.drawCurrentField(0, 0);
            softKeys(id);
            break;
        default:
            drawField();
            menu.drawGroupItems(id, ms, false);
            break;
        }
    }

    private void softKeys(int id) {
        OptionMenu.Group group = GameScreen.menu.groups[id];
        GameView.drawSoftKeyLabels(group.leftKeyLabel, group.rightKeyLabel, false, GameView.screenCanvas);
    }

    /**
     * Opens in-game menu id, or closes the menu for -1 and CLOSE; QUIT leaves for the main menu
     * and NEXT_MATCH starts the next match of the series. reset starts the menu's cursor afresh.
     */
    void showMenu(int id, boolean reset) {
        GameScreen s = owner;
        OptionMenu menu = GameScreen.menu;
        Game game = GameScreen.game;
        // QUIT and NEXT_MATCH return before previousMenuId is touched.
        if (id == QUIT) {
            quit();
            return;
        }
        if (id == NEXT_MATCH) {
            s.setup();
            return;
        }
        // -1 when the menu opens straight from play. card() looks for 8, the scorecard list.
        s.previousMenuId = GameScreen.selectedIndex;
        if (id == -1 || id == CLOSE) {
            close();
            return;
        }
        GameScreen.selectedIndex = id;
        // State -1 (toss and intro) is not paused.
        if (GameScreen.state != -1) {
            GameScreen.setPaused(true);
        }
        GameView.prepareFont(GameView.fontRenderer);
        GameView.prepareOverlay(GameView.overlayCanvas);
        if (reset) {
            menu.groups[id].reset();
        }
        menu.setMode(0);
        boolean matchOver = game.match.hasFlag(4096);
        int next;
        switch (id) {
        case 0:
            pauseMenu();
            break;
        case 1:
            bowlerMenu();
            break;
        case 2:
            // Only the batting card opened straight from play at the end of a series match saves.
            if (matchOver && s.previousMenuId == -1 && GameView.gameMode == 1) {
                // The series match is over: the series is saved (or its save cleared) at once.
                clearSavedMatch();
            }
            // Fire leads through cards 2, 3 and 4, then after the match.
            card(id, 3);
            break;
        case 3:
            card(id, 4);
            break;
        case 4:
            card(id, matchOver ? afterMatch() : -1);
            break;
        case 5:
            fieldMenu();
            break;
        case 6:
            // Each toggle shows its current label; one not set yet (-1) is left out.
            int[] toggles = {GameView.soundLabel, GameView.displayModeLabel, GameView.battingModeLabel, GameView.specialModeLabel};
            int count = 0;
            for (int i = 0; i < toggles.length; i++) {
                if (toggles[i] != -1) {
                    toggles[count++] = toggles[i];
                }
            }
            int[] shown = new int[count];
            System.arraycopy(toggles, 0, shown, 0, count);
            list(id, shown, null, 10, 6, 0, 6);
            break;
        case 8:
            // Items 31..33 open cards 2..4. Each card sees previousMenuId 8 and returns here.
            list(id, new int[] {31, 32, 33}, new int[] {2, 3, 4}, 30, -1, 0, 6);
            break;
        case 9:
            menu.setGroup(id, null, null, -1, -1, 0, -1, 0, -1, 6);
            break;
        case 11:
            // Read once and kept for later openings.
            if (GameView.helpTexts == null) {
                GameView.helpTexts = new String[s.sharedView.countLines(40960)];
                s.sharedView.readLines(40960, GameView.helpTexts);
            }
            dialog(id, 75, GameView.helpTexts[1].getBytes(), true, -1, 0, -1, 6);
            break;
        case 15:
            s.coinTossed = false;
            tossMenu(id, new int[] {46, 47}, 50, -1, -1);
            break;
        case 16:
            if (s.tossWon) {
                // The winner chooses from two items. The loser sees only the title, and left
                // returns to menu 15.
                tossMenu(id, new int[] {48, 49}, 132, 17, -1);
            } else {
                tossMenu(id, null, 133, 17, 15);
            }
            break;
        case 17:
            // The intro panel: HOME and AWAY beside the badges, the overs between them.
            s.indexBase = 0;
            s.displayValue = GameView.overs;
            menu.setGroup(id, null, null, -1, -1, 0, CLOSE, -1, 15, -1);
            break;
        case 20:
            // Yes saves the match (GameScreen's handler) and leaves; no goes back to the pause
            // menu, or on with the match at the end of an over or an innings, where the user
            // picks the next bowler first.
            if (GameScreen.state != 8) {
                // Outside state 8 "no" returns to the pause menu. After a completed over that does
                // not end the innings, it goes to the bowler choice.
                next = 0;
            } else if (game.getState() == 1 && game.match.hasFlag(1024) && !game.match.hasFlag(2048)) {
                next = 1;
            } else {
                next = CLOSE;
            }
            dialog(id, 34, label(265), false, QUIT, next, 3, 4);
            break;
        case 21:
            // The last ball is done (state 11): the player of the match, then the result.
            byte[] star = playerOfTheMatch();
            // No player of the match: the menu closes at once.
            if (star == null) {
                close();
                return;
            }
            dialog(id, 81, star, false, CLOSE, -1, 15, -1);
            break;
        case 23:
            // The bowling card at the end of an over; GameScreen's handler goes on to menu 20.
            s.cursor = 0;
            menu.setGroup(id, null, null, -1, -1, 0, -1, -1, -1, -1);
            break;
        case 31:
            dialog(id, 37, label(266), false, CLOSE, 0, 3, 4);
            break;
        case 32:
            // A finished series leaves for the main menu; otherwise the next toss (15).
            next = GameView.seriesTable.getMode() == TextBank.MODE_FINISHED ? QUIT : 15;
            menu.setGroup(id, null, null, -1, -1, 0, next, -1, next == QUIT ? 16 : 15, -1);
            break;
        case 33:
            dialog(id, 54, label(127), false, QUIT, -1, 15, -1);
            break;
        case 35:
            dialog(id, 54, label(126), false, QUIT, -1, 15, -1);
            break;
        case 36:
            dialog(id, 54, label(128), false, QUIT, -1, 15, -1);
            break;
        default:
            break;
        }
        // drawGroupItems writes the title on the bar it draws at scrollArea.x; nothing slides it in.
        OptionMenu.labelX = menu.scrollArea.x;
        // The touch layouts GameScreen has for these menus; list() and dialog() add the others.
        switch (id) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 9:
        case 11:
        case 15:
        case 16:
        case 17:
        case 20:
        case 23:
        case 32:
            s.layoutButtons();
            break;
        default:
            break;
        }
    }

    private static byte[] label(int index) {
        return GameView.gameTexts[index].getBytes();
    }

    /** Where the last card of a finished match leads. */
    private static int afterMatch() {
        return GameView.gameMode == 1 ? NEXT_MATCH : QUIT;
    }

    private void pauseMenu() {
        Game game = GameScreen.game;
        int[] ids = new int[9];
        int[] targets = new int[9];
        int count = 0;
        int[][] entries = {
            {9, CLOSE},
            {28, game.side != -1 ? -1 : -2},
            {29, 5},
            {30, 8},
            {10, 6},
            {40, GameView.gameMode == 1 ? 9 : -2},
            {75, 11},
            {37, GameView.gameMode != 2 ? 31 : -2},
            {GameView.gameMode != 2 ? 34 : 16, GameView.gameMode != 2 ? 20 : QUIT},
        };
        for (int i = 0; i < entries.length; i++) {
            int target = entries[i][1];
            if (target == -2 || (target >= 0 && target < CLOSE && disabled[target])) {
                continue;
            }
            ids[count] = entries[i][0];
            targets[count] = target;
            count++;
        }
        int[] shownIds = new int[count];
        int[] shownTargets = new int[count];
        System.arraycopy(ids, 0, shownIds, 0, count);
        System.arraycopy(targets, 0, shownTargets, 0, count);
        list(0, shownIds, shownTargets, 8, CLOSE, CLOSE, 6);
    }

    /** The bowlers who may bowl the next over, in the order pickNextBowler counts them. */
    private void bowlerMenu() {
        GameScreen s = owner;
        OptionMenu menu = GameScreen.menu;
        Lineup lineup = GameScreen.league.innings;
        // A fifth of the overs each: 50 overs gives 10, and 20 gives 4. A Test series allows half
        // the Test overs.
        int limit = (GameView.overs << 1) / 10;
        if (GameView.matchMode == 0 && GameView.gameMode == 1) {
            limit = GameView.testOvers >> 1;
        }
        Team team = GameView.teamStore.squads[s.sharedView.resolveTeam(1, GameScreen.game.state)];
        // Sized for every slot; only the first count entries are filled.
        byte[][] names = new byte[lineup.bowlerTotal][];
        int count = 0;
        for (int g = 0; g < lineup.bowlerTotal; g++) {
            BowlerStats bowler = lineup.bowlers[g];
            // Leaves out empty slots, the bowler of the current over, and anyone with limit full
            // overs.
            if (bowler.playerIndex != -1 && g != lineup.currentBowler
                    && bowler.ballsBowled / GameScreen.game.match.ballsPerOver < limit) {
                names[count++] = team.players[bowler.playerIndex].name;
            }
        }
        // The panel is sized for the rows actually listed.
        menu.layoutPanel(count);
        menu.setGroup(1, null, null, 36, -1, 0, CLOSE, -1, -1, -1);
        menu.setItemTexts(names);
        placeRows(1, null, count);
        itemZones(count, -1);
    }

    private void fieldMenu() {
        OptionMenu menu = GameScreen.menu;
        int count = FieldSetting.COUNT;
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            // One label per setting, from 241.
            ids[i] = 241 + i;
        }
        menu.setMode(1);
        menu.layoutPanel(1);
        // The cursor starts on the current field setting.
        menu.groups[5].selectedItem = Game.fieldSet;
        menu.setGroup(5, ids, null, 29, -1, count, CLOSE, 0, 2, 6);
        menu.setGroupItems(5, ids, count);
    }

    /** A card of the match: the next card on fire, or back to the scorecard menu it came from. */
    private void card(int id, int next) {
        // Opened from the scorecard list: fire leads nowhere and back returns to 8. Otherwise fire
        // goes on and there is no back.
        boolean fromList = owner.previousMenuId == 8;
        owner.cursor = 0;
        GameScreen.menu.setGroup(id, null, null, -1, -1, 0, fromList ? -1 : next, fromList ? 8 : -1, -1, -1);
    }

    private void tossMenu(int id, int[] ids, int title, int next, int left) {
        OptionMenu menu = GameScreen.menu;
        int count = ids == null ? 0 : ids.length;
        // The two choices lie over GameScreen's two toss buttons (layoutButtons, y 216 and 252).
        Rect2 panel = new Rect2();
        // At least as wide as the title bar above it, which the menu's own rows follow.
        int width = Math.max((GameView.teamZeroFlag.width << 1) + OptionMenu.itemImage.width,
                OptionMenu.bottomBarImage.width);
        // Centred. y 206 with height 90 spans both toss buttons (216 and 252).
        panel.set((GameView.screenWidth - width) >> 1, 206, width, 90);
        menu.showPanelAt(panel);
        menu.setGroup(id, ids, null, title, -1, count, next, -1, left, -1);
        if (ids != null) {
            menu.setGroupItems(id, ids, count);
        }
    }

    /** A list of label items whose targets are the menus they open; back goes to menu back. */
    private void list(int id, int[] ids, int[] targets, int title, int next, int back, int right) {
        OptionMenu menu = GameScreen.menu;
        menu.layoutPanel(ids.length);
        menu.setGroup(id, ids, targets, title, -1, ids.length, next, back, -1, right);
        placeRows(id, ids, ids.length);
        itemZones(ids.length, right);
    }

    /**
     * Lays out the rows, moved down as far as the title bar's height when they leave room above
     * the soft keys, so the title drawn above the panel stays on screen.
     */
    private void placeRows(int id, int[] ids, int count) {
        OptionMenu menu = GameScreen.menu;
        menu.setGroupItems(id, ids, count);
        if (count > 0) {
            // The free height between the last row's bottom and the ball icons. A 320 screen with
            // 20 of icons and the last row at 200 + 27 leaves 73. A bar of 30 then shifts the rows
            // by 30.
            int room = GameView.screenHeight - GameView.ballIconHeight()
                    - (menu.itemPositions[count - 1].y + OptionMenu.rowHighlightImage.height);
            int shift = Math.min(OptionMenu.bottomBarImage.height, room);
            if (shift > 0) {
                menu.panelRect.y += shift;
                // Laid out again, so the item positions follow the moved panel.
                menu.setGroupItems(id, ids, count);
            }
        }
    }

    /** A row of 27 for each item (its slot is the row), then the right soft key. */
    private void itemZones(int count, int right) {
        GameScreen s = owner;
        OptionMenu menu = GameScreen.menu;
        s.clearTouchRegions();
        for (int i = 0; i < count; i++) {
            // Each row's region carries code 27 in the slot of its row number.
            s.setTouchRegion(i, menu.scrollArea.x, menu.itemPositions[i].y, OptionMenu.bottomBarImage.width,
                    OptionMenu.rowHighlightImage.height, 27);
        }
        // Later regions take the slots after the rows.
        s.nextRegionSlot = count;
        if (right != -1) {
            softKeyZone(29);
        }
    }

    /** A titled text in the overlay box with soft keys left and right (label ids, -1 none). */
    private void dialog(int id, int title, byte[] text, boolean bold, int next, int back, int left, int right) {
        GameScreen s = owner;
        OptionMenu menu = GameScreen.menu;
        Rect2 panel = new Rect2();
        panel.x = 10;
        panel.y = GameView.menuState.headerY + OptionMenu.titleBarImage.height + GameView.fontRenderer.lineHeight();
        // A 10-pixel margin on both sides.
        panel.width = GameView.screenWidth - (panel.x << 1);
        // Reaches down to the ball icons at the bottom.
        panel.height = GameView.screenHeight - GameView.ballIconHeight() - panel.y;
        menu.showPanelAt(panel);
        GameView.setTextBounds(GameView.overlayCanvas.textRenderer, panel);
        s.showMessage(text, bold, bold ? 136 : 162);
        menu.setGroup(id, null, null, title, -2, 0, next, back, left, right);
        // Menus 11 and 20 keep the touch layout that layoutButtons sets after showMenu's switch.
        if (id == 11 || id == 20) {
            return;
        }
        s.clearTouchRegions();
        if (left != -1) {
            softKeyZone(27);
        }
        if (right != -1) {
            softKeyZone(29);
        }
    }

    private void softKeyZone(int code) {
        // Code 27 sits at the left edge; any other code at the right.
        int x = code == 27 ? 0 : GameView.screenWidth - GameView.menuState.softKeyRegionWidth;
        owner.addTouchRegion(x, GameView.screenHeight - GameView.menuState.softKeyRegionHeight,
                GameView.menuState.softKeyRegionWidth, GameView.menuState.softKeyRegionHeight, code);
    }

    /** The player of the match, named with his team, or null when there is none. */
    private static byte[] playerOfTheMatch() {
        GameProgress league = GameScreen.league;
        if (league.matchStarPlayer < 0) {
            return null;
        }
        // Squad slot 0 holds the user's team and slot 1 the other.
        int slot = league.matchStarTeam == GameView.firstChoice ? 0 : 1;
        String name = GameView.bytesToString(GameView.teamStore.squads[slot].players[league.matchStarPlayer].name);
        return (name + "\n" + GameView.gameTexts[207 + league.matchStarTeam]).getBytes();
    }

    private void close() {
        GameScreen s = owner;
        Game game = GameScreen.game;
        GameScreen.selectedIndex = -1;
        GameScreen.setPaused(false);
        s.layoutButtons();
        int state = GameScreen.state;
        // The next state depends on where the match stood when the menu opened.
        if (state == -1) {
            // The toss and the intro are done: the first ball.
            s.changeState(0);
        } else if (state == 11) {
            s.changeState(8);
        } else if (state == 8) {
            // At the end of a match the text stays up; no new ball follows.
            if (!game.match.hasFlag(4096)) {
                s.changeState(0);
            }
        } else if (game.match.hasFlag(2048) && state != 0 && state != 10) {
            // The innings was ended from the menu: it ends as after its last ball (state 11 keeps
            // the innings' star, then the player of the match or the innings-over text).
            s.changeState(11);
        }
    }

    private void quit() {
        // A finished match must not be offered for resuming.
        if (GameScreen.game.match.hasFlag(4096)) {
            clearSavedMatch();
        }
        GameScreen.selectedIndex = -1;
        GameScreen.setPaused(false);
        owner.switchScene(1, true);
    }

    /**
     * A finished match is not one to continue: its mode's save is cleared, as a new game does. A
     * series still running is saved instead, its last match with it, to go on with the next one.
     */
    private void clearSavedMatch() {
        switch (GameView.gameMode) {
        case 0:
            Resources.quickMatchSaved = false;
            break;
        case 1:
            // A running series is saved instead and keeps its flag.
            if (GameView.seriesTable.getMode() == TextBank.MODE_RUNNING) {
                owner.saveMatchProgress();
                return;
            }
            switch (GameView.matchMode) {
            case 0:
                Resources.testSeriesSaved = false;
                break;
            case 1:
                Resources.oneDaySeriesSaved = false;
                break;
            default:
                Resources.t20SeriesSaved = false;
                break;
            }
            break;
        default:
            // Other modes have no save to clear.
            return;
        }
        // Writes out the cleared flag.
        GameScreen.saveMatch();
    }

    // What the flow asks of the match model.

    private static boolean wicketFell() {
        // Flag 4 is bowled or lbw; flag 8 is caught.
        return GameScreen.game.match.hasFlag(4) || GameScreen.game.match.hasFlag(8);
    }
}
