package unnamed;

/**
 * Game screen scene: routes key actions to in-game menus and match flow, and rebuilds per-match
 * state in reset and setup. Much state is static and shared across instances.
 */
public class GameScreen extends Scene {

    public static boolean paused = false;
    public static OptionMenu menu;
    static GameProgress league;
    public static Game game;
    static Bitmap scoreBanner;
    public static boolean bonusRound;
    static Rect2 scoreRect;
    public static int selectedIndex; // switch on this
    public static int state; // switch on this
    public static boolean firstPlay = true;
    public static boolean confirmPending = false;
    public static boolean actionHandled = false;
    public static int aimIndex = -1;
    boolean paused2 = false;
    boolean levelSelected = false;
    boolean skipNext;
    float scrollOffset;
    int frameCounter;
    boolean altLayout;
    boolean levelLocked;
    boolean keyReleased;
    boolean muted;
    boolean backRequested;
    boolean dialogOpen;
    byte fontIndex;
    boolean actionDone;
    float dropInterval;
    float lockDelay;
    int pieceIndex;
    int phase;
    int elapsed;
    byte[] pendingBytes;
    byte[] message;
    int nextPiece;
    int layoutType;
    int lineCount;
    int levelCount;
    boolean gameOver;
    boolean cameraLocked;
    boolean soundPlayed;
    boolean holdUsed;
    long idleTime;
    GameScreen2 input;
    GameView connection;
    BallAnimator ballAnim;
    Point pointA;
    Point endPoint;
    Point centerPoint;
    Bitmap arena;
    Point2 viewCenter;
    Animation soundPlayer;
    boolean paintPending;

    @Override
    protected void handleKeyAction(int keyAction, int keyCode) {
        // Cleared on every key so a value set by an earlier key never carries into this one.
        actionHandled = false;
        aimIndex = -1;

        // While the run-rate overlay is up, actions 21 and 8 are swallowed entirely, so the
        // highlight reset at the end is skipped too; action 29 closes the overlay and then falls
        // through to normal handling.
        if (GameView.showRunRate) {
            if (keyAction == 21 || keyAction == 8) {
                return;
            }
            if (keyAction == 29) {
                GameView.showRunRate = false;
            }
        }

        // Results screen with no menu open: actions 8, 21 and 27 all advance the flow.
        if (selectedIndex == -1 && state == 8) {
            switch (keyAction) {
                default:
                    break;
                case 8: // '\b'
                case 21: // '\025'
                case 27: // '\033'
                    resetState();
                    // Flag 4096 marks a finished match; the other branches continue play within
                    // it.
                    if (game.match.hasFlag(4096)) {
                        keyReleased = false;
                        if (GameView.gameMode == 2) {
                            input.paused = true;
                            if (game.match.outcome == 2) {
                                // Stage 19 is the last one: finishing it marks every stage done
                                // instead of advancing, so stage never goes past 19.
                                if (Options2.stage == 19) {
                                    Options2.allStagesDone = true;
                                    GameView.gameSettings.save();
                                    setMenuState(36, true);
                                } else {
                                    // Raise the unlock level only when winning the highest stage
                                    // reached, so replaying an earlier stage never lowers it. The
                                    // byte cast is safe because stage is below 19 here.
                                    if (Options2.stage >= Options2.unlockedStage) {
                                        Options2.unlockedStage = (byte) (Options2.stage + 1);
                                    }
                                    if (Options2.stage < 19) {
                                        Options2.stage++;
                                    }
                                    GameView.gameSettings.save();
                                    setMenuState(35, true);
                                }
                            } else {
                                setMenuState(33, true);
                            }
                        } else if (!confirmPending && GameView.matchType == 2 && GameView.gameMode == 1) {
                            if (game.match.isResult((short) 1)) {
                                confirmPending = true;
                                changeState(8);
                            } else {
                                confirmPending = false;
                                setMenuState(2, true);
                            }
                        } else {
                            confirmPending = false;
                            setMenuState(2, true);
                        }
                    } else if (!game.match.hasFlag(1024) && !game.match.hasFlag(2048)) {
                        changeState(0);
                    } else if (GameView.gameMode == 2) {
                        chooseNextBowler();
                        changeState(0);
                    } else {
                        paintPending = false;
                        // muted marks that menu 20 is being shown because of this path; the
                        // generic back branch below uses it to reopen menu 20 once.
                        muted = true;
                        if (layoutType == 27 || layoutType == 28 || layoutType == 29 || selectedIndex == 31) {
                            muted = false;
                            setMenuState(20, true);
                        } else if (skipNext) {
                            skipNext = false;
                            muted = false;
                            setMenuState(20, true);
                        } else {
                            if (game.getState() == 1) {
                                setMenuState(23, true);
                            } else {
                                setMenuState(20, true);
                            }
                        }
                    }
                    resetAnimation();
                    break;
            }
        } else if (selectedIndex == -1 && !input.paused && pendingBytes == null && keyAction == 27) {
            switch (state) {
                case 0:
                case 10:
                    break;
                default:
                    backRequested = false;
                    setMenuState(0, true);
                    // Only when an action was mid-way: re-arm firstPlay and mark the current slot
                    // dirty so it is redrawn, and restart the idle timer.
                    if (!firstPlay) {
                        firstPlay = true;
                        Game.current.slots[Game.current.selected].dirty = true;
                        idleTime = 0L;
                    }
                    break;
            }
        } else if (selectedIndex != -1) {
            switch (keyAction) {
                case 1: // '\001'
                case 18: // '\022'
                    // When firstPlay is false, navigation keys return at once, which also skips
                    // the highlight reset at the end.
                    if (firstPlay) {
                        boolean blocked = false;
                        switch (selectedIndex) {
                            case 2:
                            case 3:
                            case 4:
                                decrementCursor();
                                break;
                            case 15:
                                // Menu 15 locks navigation while its animation runs, so the
                                // selection cannot change under it.
                                if (soundPlayer.isActive()) {
                                    blocked = true;
                                }
                                break;
                            default:
                                break;
                        }
                        if (!blocked) {
                            menu.selectPrevious(selectedIndex);
                        }
                        // Stats are refreshed only when the menu has visible items.
                        if (!blocked && menu.getVisibleCount() > 0) {
                            showPlayerStats(selectedIndex);
                        }
                        break;
                    }
                    return;
                case 2: // '\002'
                case 20: // '\024'
                    if (firstPlay) {
                        if (!(selectedIndex == 15 && soundPlayer.isActive())) {
                            menu.stepBack(selectedIndex);
                            if (selectedIndex == 5) {
                                // Field-set labels start at id 241, so label 241 maps to layout 0,
                                // 242 to layout 1, and so on. The preview updates live as the
                                // selection moves.
                                int layout = menu.items[menu.groups[selectedIndex].selection].labelId - 241;
                                game.fielding.setLayout(layout);
                                game.refresh();
                            }
                        }
                        break;
                    }
                    return;
                case 5: // '\005'
                case 22: // '\026'
                    if (firstPlay) {
                        if (!(selectedIndex == 15 && soundPlayer.isActive())) {
                            menu.stepForward(selectedIndex);
                            if (selectedIndex == 5) {
                                int layout = menu.items[menu.groups[selectedIndex].selection].labelId - 241;
                                game.fielding.setLayout(layout);
                                game.refresh();
                            }
                        }
                        break;
                    }
                    return;
                case 6: // '\006'
                case 24: // '\030'
                    if (firstPlay) {
                        boolean blocked = false;
                        switch (selectedIndex) {
                            case 2:
                            case 3:
                            case 4:
                                incrementCursor();
                                break;
                            case 15:
                                if (soundPlayer.isActive()) {
                                    blocked = true;
                                }
                                break;
                            default:
                                break;
                        }
                        if (!blocked) {
                            menu.selectNext(selectedIndex);
                        }
                        if (!blocked && menu.getVisibleCount() > 0) {
                            showPlayerStats(selectedIndex);
                        }
                        break;
                    }
                    return;
                case 8: // '\b'
                case 21: // '\025'
                case 27: // '\033'
                    {
                        // when set, the menu's own navigation below is skipped
                        boolean handled;
                        if (selectedIndex == 0) {
                            // Label 28 swaps sides between 0 and 1; any other side value, such as
                            // the -1 set by reset, is left as it is. The match then restarts in
                            // state 1.
                            switch (menu.items[menu.groups[selectedIndex].selection].labelId) {
                                case 28:
                                    switch (game.side) {
                                        case 0:
                                            game.side = 1;
                                            break;
                                        case 1:
                                            game.side = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                    setPaused(false);
                                    GameView.soundPlayer.reset();
                                    layoutType = -1;
                                    selectedIndex = -1;
                                    game.match.restartPending = true;
                                    changeState(1);
                                    handled = true;
                                    break;
                                default:
                                    handled = false;
                                    break;
                            }
                        } else if (selectedIndex == 11) {
                            // keyAction is never 29 in this case branch, so this assignment is
                            // never reached from here.
                            if (keyAction == 29) {
                                GameView.commentaryLines = null;
                            }
                            handled = false;
                        } else if (selectedIndex == 6) {
                            // toggles an option; some of them are saved right away
                            boolean save;
                            // Each label toggles to its partner label, so the menu shows the
                            // opposite choice next time. Only the display and special-mode toggles
                            // are saved.
                            switch (menu.items[menu.groups[selectedIndex].selection].labelId) {
                                case 23:
                                    GameView.playbackLabel = 24;
                                    Settings2.playbackEnabled = false;
                                    if (connection != null && connection.keyState != null) {
                                        connection.keyState.stop();
                                    }
                                    save = false;
                                    break;
                                case 24:
                                    GameView.playbackLabel = 23;
                                    Settings2.playbackEnabled = true;
                                    if (connection != null && connection.keyState != null) {
                                        connection.keyState.start((byte) 3);
                                    }
                                    save = false;
                                    break;
                                case 25:
                                    GameView.displayLabel = 26;
                                    save = true;
                                    break;
                                case 26:
                                    GameView.displayLabel = 25;
                                    save = true;
                                    break;
                                case 52:
                                    bonusRound = false;
                                    GameView.bonusLabel = 53;
                                    save = false;
                                    break;
                                case 53:
                                    bonusRound = true;
                                    GameView.bonusLabel = 52;
                                    save = false;
                                    break;
                                case 55:
                                    input.specialMode = false;
                                    GameView.specialLabel = 56;
                                    save = true;
                                    break;
                                case 56:
                                    input.specialMode = true;
                                    GameView.specialLabel = 55;
                                    // Turning special mode on waits for that screen's loading
                                    // before the save.
                                    GameScreen2.getInstance().waitForLoad();
                                    save = true;
                                    break;
                                default:
                                    save = false;
                                    break;
                            }
                            if (save) {
                                GameView.gameSettings.save();
                            }
                            handled = false;
                        } else if (selectedIndex == 16 && altLayout) {
                            // Selection 0 makes the player's team bat and selection 1 makes it
                            // bowl; the sides are pushed to the match right after.
                            switch (menu.groups[selectedIndex].selection) {
                                case 0:
                                    GameView.batterIndex = GameView.playerTeam;
                                    GameView.bowlerIndex = GameView.opponentTeam;
                                    break;
                                case 1:
                                    GameView.batterIndex = GameView.opponentTeam;
                                    GameView.bowlerIndex = GameView.playerTeam;
                                    break;
                                default:
                                    break;
                            }
                            game.match.setBattingSide(GameView.batterIndex);
                            game.match.setBowlingSide(GameView.bowlerIndex);
                            handled = false;
                        } else if (selectedIndex == 30) {
                            // In menu 30 only action 27 confirms the replay; actions 21 and 8 are
                            // treated as handled and do nothing.
                            handled = keyAction == 21 || keyAction == 8;
                            if (!handled) {
                                game.match.replayRequested = true;
                                game.match.replayConfirmed = true;
                            }
                        } else if (selectedIndex == 20) {
                            // In menu 20 only the first 27 press restores state; while
                            // paintPending stays true, later presses are absorbed.
                            handled = paintPending;
                            if (keyAction == 21 || keyAction == 8) {
                                handled = true;
                            }
                            if (!paintPending && !handled) {
                                paintPending = true;
                                restoreState();
                            }
                        } else if (selectedIndex == 1) {
                            pickNextBatter();
                            handled = false;
                        } else if (selectedIndex == 31) {
                            // The match counters change only in this match type and mode, and only
                            // when the match still has remaining balls.
                            if (GameView.matchType == 0 && GameView.gameMode == 1 && game.match.getRemaining() > 0) {
                                GameView.pendingMatches--;
                                GameView.playedMatches++;
                            }
                            // Sets flag 2048 before finishing so the match is treated as ended;
                            // the league is updated before commit and records the totals after it.
                            game.match.flags |= 0x800;
                            game.match.finish();
                            game.match.setElapsed(0L);
                            league.update(game.match.matchId, game.match.runs, game.match.wickets, game.match.balls);
                            game.match.commit();
                            league.record(game.match.runs, game.match.wickets, game.match.balls);
                            handled = false;
                        } else if (selectedIndex == 15) {
                            prepareSelection();
                            levelSelected = true;
                            soundPlayer.setRunning(true);
                            soundPlayer.setVisible(true);
                            handled = true;
                        } else if (selectedIndex != 7 && selectedIndex != 31 && selectedIndex != 33 && selectedIndex != 35) {
                            if (muted) {
                                muted = false;
                                setMenuState(20, true);
                                return;
                            }
                            handled = false;
                        } else {
                            handled = keyAction == 21 || keyAction == 8;
                        }
                        // The key-specific target is followed only when nothing above consumed the
                        // key; a target equal to the current menu is passed as unchanged.
                        if (!handled && menu.hasExtra(selectedIndex, keyCode)) {
                            int target = menu.getExtra(selectedIndex, keyCode);
                            boolean changed = target != selectedIndex;
                            drawMenuButtons();
                            setMenuState(target, changed);
                        }
                        break;
                    }
                case 29:
                    {
                        boolean changed;
                        if (selectedIndex == 20) {
                            // Menu 20 counts as changed only if painting was not started yet.
                            changed = !paintPending;
                        } else if (selectedIndex == 30) {
                            game.match.replayRequested = false;
                            game.match.replayConfirmed = false;
                            changed = false;
                        } else {
                            // Cancelling the field menu reverts the live preview to the stored
                            // field set.
                            if (selectedIndex == 5) {
                                game.fielding.setLayout(Game.fieldSet);
                                game.refresh();
                            }
                            changed = false;
                        }
                        if (menu.hasAction(selectedIndex)) {
                            setMenuState(menu.getAction(selectedIndex), changed);
                        }
                        break;
                    }
                default:
                    break;
            }
        }

        switch (keyAction) {
            case 27:
                GameView.leftHighlight = false;
                break;
            case 29:
                GameView.rightHighlight = false;
                break;
            default:
                break;
        }
    }

    /**
     * Puts the screen into the state for a new match. The order matters: the league is reset
     * before the game attaches its data, and sets are reset before defaults are applied and a
     * scene is chosen.
     */
    void reset() {
        GameView.showRunRate = false;
        paused2 = false;
        dialogOpen = false;
        actionDone = false;
        holdUsed = false;
        paintPending = false;
        altLayout = false;
        levelLocked = false;
        keyReleased = true;
        game.match.restartPending = false;
        paused = false;
        selectedIndex = -1;
        layoutType = -1;
        lineCount = 0;
        levelCount = 0;
        frameCounter = 0;
        gameOver = false;
        cameraLocked = true;
        dropInterval = 35F;
        scrollOffset = 0.0F;
        pieceIndex = -1;
        lockDelay = 0.0F;
        // Center of the screen: a 240x320 screen gives 120,160.
        centerPoint.set(GameView.screenWidth >> 1, GameView.screenHeight >> 1);
        pointA.set(121F, 223F);
        endPoint.set(121F, 67F);
        ballAnim.reset();
        league.reset();
        game.attach(ballAnim, league.data);
        soundPlayed = false;
        game.started = false;
        layoutTitle();
        resetTransition();
        resetState();
        drawSprite();
        viewCenter.set(GameView.screenWidth >> 1, GameView.screenHeight >> 1);
        fontIndex = 1;
        game.primarySet.reset();
        game.secondarySet.reset();
        game.tertiarySet.reset();
        game.primarySet.set(GameView.defaultSet);
        game.secondarySet.set(GameView.defaultSet);
        game.tertiarySet.set(GameView.defaultSet);
        if (GameView.matchType == 0 && GameView.gameMode == 1) {
            SceneSwitcher.switchTo(4);
        } else {
            SceneSwitcher.switchTo(game.primarySet.index);
        }
        game.primarySet.active = true;
        game.fielding.applyLayout(game.primarySet.index);
        game.refresh();
        GameView.drawBallOverlay(GameView.fontRenderer);
        GameView.drawBallOverlay(GameView.overlayCanvas);
        menu.setDelay(1);
        menu.setMode(0);
        menu.setFonts((byte) 1, (byte) 0, (byte) 0);
        // ARGB ints: -1 is opaque white, -16777216 is opaque black.
        menu.setColors(-2241903, -1, -1709845, -1, -16777216, -16777216);
        state = -1;
        nextPiece = -1;
        game.side = -1;
        // Bottom bar spans the full width along the bottom edge, with the ball-icon height.
        GameView.bottomBar.setBounds(0, GameView.screenHeight - GameView.ballIconHeight(), GameView.screenWidth, GameView.ballIconHeight());
        GameView.bottomBar.setBackground(-16777216);
        GameView.bottomBar.setBorder((byte) 4, -1);
        // The score banner sits directly above the bottom bar padding.
        scoreRect.set(0, GameView.screenHeight - scoreBanner.getHeight() - GameView.bottomBar.padding.height, GameView.screenWidth, scoreBanner.getHeight());
        hideLabels();
        phase = 0;
        elapsed = 0;
        GameView.paused = false;
        BallView.clear();
    }

    /**
     * Reset runs before the connection check, so a resumed match then overrides the fresh state.
     */
    void setup() {
        resetAnimation();
        menu.init(23, 37);
        reset();
        if (GameView.menuOpen) {
            requestRedraw();
        }
        // A dirty connection means a match is being resumed. With flag 2048 it resumes at phase 4
        // if the player is batting and phase 0 otherwise.
        if (connection.dirtyFlag) {
            storeState();
            if (game.match.hasFlag(2048)) {
                if (game.match.battingSide == GameView.playerTeam) {
                    phase = 4;
                } else {
                    phase = 0;
                }
                elapsed = 0;
                changeState(10);
            } else {
                changeState(1);
                if (game.match.bowlingSide == GameView.playerTeam) {
                    paused2 = true;
                    setMenuState(1, true);
                }
            }
        } else {
            if (GameView.gameMode == 1) {
                GameView.opponentTeam = GameView.textBank.nextOpponent();
                Fixture fixture = GameView.textBank.currentFixture();
                // If the next fixture does not involve the player, the game view is paused.
                if (fixture.battingSide != GameView.playerTeam && fixture.bowlingSide != GameView.playerTeam) {
                    GameView.paused = true;
                }
                GameView.touchListener.post(1, GameView.opponentTeam);
            }
            if (GameView.gameMode == 2) {
                GameView.tickerView.prepare();
                GameView.tickerView.show();
                setMenuState(17, true);
            } else if (GameView.gameMode == 0) {
                setMenuState(15, true);
            } else {
                setMenuState(32, true);
            }
        }
    }

    public void drawCurrentField(int i, int j) {
        GameView.drawBallOverlay(GameView.fontRenderer, 4);
        int k = GameView.fontRenderer.getLineHeight((byte) 4);
        byte prefix[] = {
                -77, 32, 32, 32, 32, 32
        };
        byte suffix[] = {
                32, 32, 32, 32, 32, -76
        };
        // Builds a line of the form prefix bytes, five spaces, label, five spaces, suffix bytes
        // around the selected option label.
        byte label[] = GameView.optionLabelsLeft[menu.items[menu.groups[selectedIndex].selection].labelId].getBytes();
        byte line[] = new byte[prefix.length + label.length + suffix.length];
        connection.copyBytes(line, prefix, 0);
        int l = prefix.length + 0;
        connection.copyBytes(line, label, l);
        l += label.length;
        connection.copyBytes(line, suffix, l);
        l += suffix.length;
        Rect2 rect = new Rect2();
        rect.x = 0;
        rect.width = GameView.screenWidth;
        rect.height = k;
        if (GameView.gameMode == 2) {
            // Mode 2 places the line a quarter font height below the top bar plus j; other modes
            // place it half a font height plus 15 below.
            rect.y = game.topBar.getHeight() + j + (GameView.fontRenderer.getFontHeight() >> 2);
        } else {
            rect.y = game.topBar.getHeight() + j + (GameView.fontRenderer.getFontHeight() >> 1) + 15;
        }
        GameView.fontRenderer.drawText(GameView.screenCanvas, 0, rect.y, line, 0, 32);
        game.drawFieldPreview(i, j);
        GameView.drawBallOverlay(GameView.fontRenderer, 4);
        String s = "CURRENT FIELD SET: " + GameView.optionLabelsLeft[Game.fieldSet + 241];
        if (GameView.gameMode == 2) {
            GameView.fontRenderer.drawText(GameView.screenCanvas, 0, rect.y + GameView.fontRenderer.getFontHeight() + 1, s.getBytes(), 0, 32);
        } else {
            GameView.fontRenderer.drawText(GameView.screenCanvas, 0, rect.y + (k >> 1) + GameView.fontRenderer.getFontHeight() + 1, s.getBytes(), 0, 32);
        }
    }

    void drawMarker(int i, int j) {
        Rect2 rect2 = new Rect2();
        // Draws a 1x9 marker, then a second one mirrored about the arena's vertical center. With
        // width 240 and marker x 100, the second lands at x 380 minus i.
        rect2.set((int) (Game.marker.x - (float) i), (int) (Game.marker.y - (float) j), 1, 9);
        GameView.screenCanvas.fillRect(rect2, -10092544, true);
        // The two offset adjustments by i cancel out, so the net shift is twice the distance from
        // the marker to the arena width.
        rect2.x += ((int) (arena.getWidth() - Game.marker.x) << 1) + i;
        rect2.x -= i;
        GameView.screenCanvas.fillRect(rect2, -10092544, true);
    }

    public void drawScoreLabel(int i, int j) {
        GameView.drawBallOverlay(GameView.fontRenderer, 4);
        // Target text is shown only after the second-to-last innings has finished and no message
        // is on screen. The target is the opponent score plus one minus the runs still to get.
        if (game.match.innings > 0 && game.match.inningsFinished[MatchRules.inningsCount - 2] && message == null) {
            String s;
            if ((game.match.flags & 0x1000) != 4096) {
                s = "TAR: " + (game.match.getOpponentScore() + 1 - game.match.getScore());
            } else if (GameView.matchType == 0 && GameView.gameMode == 1) {
                s = "";
                if (game.match.innings == MatchRules.inningsCount - 1) {
                    // In this mode the target counts against first-innings runs, and only during
                    // the last innings.
                    s = "TAR: " + (game.match.getOpponentScore() + 1 - game.match.getInningsScore(0));
                }
            } else {
                s = "TAR: " + (game.match.getOpponentScore() + 1);
            }
            byte text[] = s.getBytes();
            GameView.fontRenderer.drawText(GameView.screenCanvas, i, j, text, 0, 8);
        } else if (GameView.matchType == 0 && GameView.gameMode == 1 && game.match.innings > 0 && message == null) {
            int k;
            // Until flag 2048 is set, bonus runs count toward the comparison total.
            if ((game.match.flags & 0x800) != 2048) {
                k = game.match.getBonusScore() + game.match.getScore();
            } else {
                k = game.match.getScore();
            }
            String s1;
            if (game.match.getOpponentScore() == k) {
                s1 = "SCORES LEVEL";
            } else if (game.match.getOpponentScore() > k) {
                s1 = "TRAIL BY: " + (game.match.getOpponentScore() - k);
            } else {
                s1 = "LEAD BY: " + (k - game.match.getOpponentScore());
            }
            byte text[] = s1.getBytes();
            GameView.fontRenderer.drawText(GameView.screenCanvas, i, j, text, 0, 8);
        }
    }
}
