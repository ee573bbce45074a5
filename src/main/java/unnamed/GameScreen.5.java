package unnamed;

/**
 * Match screen: drives the cue timers, the tap response, the menu button layout, the power gauges,
 * the camera and the save and restore of match progress. Most of its state is static and shared
 * with GameView and SceneSwitcher.
 */
public class GameScreen extends Scene
{
    public static Game game;
    GameView connection;
    BallAnimator ballAnim;
    Bitmap arena;
    public static Bitmap backdrop;
    Animation slideMenu;
    Animation markerAnim;
    Bitmap gaugeSheet;
    static GameProgress league;
    Point2 offset;
    public static float speedScale;
    public static int state;
    public static int selectedIndex;

    public static boolean hasRival;
    public static int frameCounter2;

    int spriteIndex;
    boolean cameraLocked;
    boolean clampedView;

    static int buttonWidth;
    static int buttonHeight;
    static int exitX;
    static int exitY;
    static int optionAX;
    static int optionAY;
    static int layoutOffset;
    static int optionBY;
    static int playX;
    static int playY;
    static int helpX;
    static int helpY;

    /**
     * Called once per tick. Each active cue counts its own elapsed ticks and expires on the tick
     * where elapsed reaches duration. With duration 30, the 30th call sets expired and advances
     * the game. Only the cue matching SceneSwitcher.selection is counted.
     */
    public void updateTimers() {
        if (GameView.playMode == 1) {
            // In this mode, and in playMode 0, only the first cue is timed. On timeout the
            // fallback choice 4 is selected, and the opponent is told before advancing.
            if (GameView.challengeMode == 2) {
                switch (SceneSwitcher.selection) {
                    case 1:
                        game.firstCue.elapsed++;
                        if (game.firstCue.duration == game.firstCue.elapsed) {
                            game.firstCue.expired = true;
                            SceneSwitcher.select(4);
                            // The opponent hears of the fallback only when game.state is 0.
                            if (game.state == 0) {
                                game.opponent.notifyChoice(4);
                            }
                            game.advance();
                            break;
                        }
                        break;
                }
            }
            else if (GameView.challengeMode == 1) {
                switch (SceneSwitcher.selection) {
                    case 1:
                        game.firstCue.elapsed++;
                        if (game.firstCue.duration == game.firstCue.elapsed) {
                            game.firstCue.expired = true;
                            game.advance();
                            break;
                        }
                        break;
                    case 2:
                        game.secondCue.elapsed++;
                        if (game.secondCue.duration == game.secondCue.elapsed) {
                            game.secondCue.expired = true;
                            game.advance();
                            break;
                        }
                        break;
                    case 3:
                        game.thirdCue.elapsed++;
                        if (game.thirdCue.duration == game.thirdCue.elapsed) {
                            game.thirdCue.expired = true;
                            game.advance();
                            break;
                        }
                        break;
                }
            }
        }
        else if (GameView.playMode == 0) {
            switch (SceneSwitcher.selection) {
                case 1:
                    game.firstCue.elapsed++;
                    if (game.firstCue.duration == game.firstCue.elapsed) {
                        game.firstCue.expired = true;
                        SceneSwitcher.select(4);
                        if (game.state == 0) {
                            game.opponent.notifyChoice(4);
                        }
                        game.advance();
                        break;
                    }
                    break;
            }
        }
    }
    
    /**
     * Reacts to a tap according to the match clock. Any cue choice that is taken sets taken and
     * actionDone and then advances. A tap that matches no cue falls back to choice 4.
     */
    public void handleTap() {
        if (GameView.playMode == 1) {
            if (GameView.challengeMode == 2) {
                // A tap anywhere inside the first cue's window, [startTime, startTime + duration),
                // counts. With startTime 100 and duration 30, clocks 100 to 129 take the cue and
                // 130 onward take choice 4.
                if (game.match.clock < game.firstCue.startTime + game.firstCue.duration) {
                    SceneSwitcher.select(game.firstCue.choice);
                    game.firstCue.taken = true;
                    if (game.state == 0) {
                        game.opponent.notifyChoice(game.firstCue.choice);
                    }
                    game.advance();
                    this.actionDone = true;
                }
                else {
                    SceneSwitcher.select(4);
                    // This branch tests whose turn it is, while the branch above tests game.state,
                    // so the opponent may be notified under different conditions here.
                    if (game.turnOwner == GameView.opponentTeam) {
                        game.opponent.notifyChoice(4);
                    }
                    game.advance();
                }
            }
            else if (GameView.challengeMode == 1) {
                // In this mode a tap counts only on the exact clock tick a cue starts. The cues
                // are tested in order: first, second, third.
                if (game.match.clock == game.firstCue.startTime) {
                    SceneSwitcher.select(game.firstCue.choice);
                    game.firstCue.taken = true;
                    if (game.state == 0) {
                        game.opponent.notifyChoice(game.firstCue.choice);
                    }
                    game.advance();
                    this.actionDone = true;
                }
                else if (game.match.clock == game.secondCue.startTime) {
                    SceneSwitcher.select(game.secondCue.choice);
                    game.secondCue.taken = true;
                    if (game.state == 0) {
                        game.opponent.notifyChoice(game.secondCue.choice);
                    }
                    game.advance();
                    this.actionDone = true;
                }
                else if (game.match.clock == game.thirdCue.startTime) {
                    // The third cue can be taken only once, and not after it has expired.
                    if (!game.thirdCue.taken && !game.thirdCue.expired) {
                        SceneSwitcher.select(game.thirdCue.choice);
                        game.thirdCue.taken = true;
                        if (game.state == 0) {
                            game.opponent.notifyChoice(game.thirdCue.choice);
                        }
                        game.advance();
                        this.actionDone = true;
                    }
                }
                else if (game.match.clock >= game.thirdCue.startTime + game.thirdCue.duration) {
                    SceneSwitcher.select(4);
                    if (game.state == 0) {
                        game.opponent.notifyChoice(4);
                    }
                    game.advance();
                }
            }
            else if (GameView.challengeMode == 0) {
                SceneSwitcher.select(4);
                if (game.state == 0) {
                    game.opponent.notifyChoice(4);
                }
                game.advance();
            }
        }
        else if (GameView.playMode == 0) {
            if (game.match.clock < game.firstCue.startTime + game.firstCue.duration) {
                SceneSwitcher.select(game.firstCue.choice);
                game.firstCue.taken = true;
                if (game.state == 0) {
                    game.opponent.notifyChoice(game.firstCue.choice);
                }
                game.advance();
                this.actionDone = true;
            }
            else {
                SceneSwitcher.select(4);
                if (game.turnOwner == GameView.opponentTeam) {
                    game.opponent.notifyChoice(4);
                }
                game.advance();
            }
        }
    }
    
    /**
     * Returns the label text plus the current selection as bytes in the platform default charset.
     * Returns null when the selection is the fallback 4, so callers must handle null.
     */
    public byte[] getStatusBytes() {
        if (SceneSwitcher.selection != 4) {
            return (GameView.optionLabelsLeft[161] + " " + SceneSwitcher.selection).getBytes();
        }
        return null;
    }
    
    /**
     * Rebuilds the touch buttons. The screen-specific layouts chosen by selectedIndex take
     * priority. rc records whether one of them claimed the screen; if none did, the layout chosen
     * by state is used.
     */
    public void drawMenuButtons() {
        int rc = 0;
        // Cases 9, 17, 20 and 32 leave rc at 0, so a matching state case below clears their
        // buttons and replaces them. ModeFlags.buttonCount must match the number of slots filled.
        switch (GameScreen.selectedIndex) {
            case 0:
                this.clearButtons();
                break;
            case 2:
                ModeFlags.buttonCount = 3;
                this.clearButtons();
                this.drawIndex = 0;
                if (this.layoutType == 8) {
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                }
                else {
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                }
                ++this.drawIndex;
                // Dialog buttons sit one and a half button heights below the screen middle. With a
                // screenHeight of 320 and a button height of 40, that gives 160 + 40 + 20 = 220.
                this.addButton(this.drawIndex, 160, (GameView.screenHeight >> 1) + SkinLoader.buttonImage.height + (SkinLoader.buttonImage.height >> 1), GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 1);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 245, (GameView.screenHeight >> 1) + SkinLoader.buttonImage.height + (SkinLoader.buttonImage.height >> 1), GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 6);
                ++this.drawIndex;
                rc = 1;
                break;
            case 3:
                ModeFlags.buttonCount = 3;
                this.clearButtons();
                this.drawIndex = 0;
                if (this.layoutType == 8) {
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                }
                else if (this.layoutType == 2) {
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                }
                ++this.drawIndex;
                this.addButton(this.drawIndex, 160, (GameView.screenHeight >> 1) + SkinLoader.buttonImage.height + (SkinLoader.buttonImage.height >> 1), GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 1);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 245, (GameView.screenHeight >> 1) + SkinLoader.buttonImage.height + (SkinLoader.buttonImage.height >> 1), GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 6);
                ++this.drawIndex;
                rc = 1;
                break;
            case 4:
                ModeFlags.buttonCount = 3;
                this.clearButtons();
                this.drawIndex = 0;
                if (this.layoutType == 8) {
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                }
                else if (this.layoutType == 3) {
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                }
                ++this.drawIndex;
                this.addButton(this.drawIndex, 160, (GameView.screenHeight >> 1) + SkinLoader.buttonImage.height + (SkinLoader.buttonImage.height >> 1), GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 1);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 245, (GameView.screenHeight >> 1) + SkinLoader.buttonImage.height + (SkinLoader.buttonImage.height >> 1), GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 6);
                ++this.drawIndex;
                rc = 1;
                break;
            case 5:
                ModeFlags.buttonCount = 4;
                this.clearButtons();
                this.drawIndex = 0;
                this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 110, 150, GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 2);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 300, 150, GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 5);
                ++this.drawIndex;
                rc = 1;
                break;
            case 9:
                ModeFlags.buttonCount = 1;
                this.clearButtons();
                this.drawIndex = 0;
                this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                ++this.drawIndex;
                break;
            default:
                break;
            case 11:
                ModeFlags.buttonCount = 3;
                this.clearButtons();
                this.drawIndex = 0;
                this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                ++this.drawIndex;
                this.addButton(this.drawIndex, this.columnX, 245, GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 1);
                ++this.drawIndex;
                this.addButton(this.drawIndex, this.columnX + 90, 245, GameView.menuState.dialogButtonWidth, GameView.menuState.dialogButtonHeight, 6);
                ++this.drawIndex;
                rc = 1;
                break;
            case 15:
                ModeFlags.buttonCount = 2;
                this.clearButtons();
                this.drawIndex = 0;
                // Width is the skin button image width minus 96. The two buttons are stacked 36
                // pixels apart.
                this.addButton(this.drawIndex, 135, 216, SkinLoader.buttonImage.width - 96, SkinLoader.buttonImage.height, 27);
                ++this.drawIndex;
                this.addButton(this.drawIndex, 135, 252, SkinLoader.buttonImage.width - 96, SkinLoader.buttonImage.height, 27);
                ++this.drawIndex;
                rc = 1;
                break;
            case 16:
                if (this.altLayout) {
                    ModeFlags.buttonCount = 2;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, 135, 216, SkinLoader.buttonImage.width - 96, SkinLoader.buttonImage.height, 27);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, 135, 252, SkinLoader.buttonImage.width - 96, SkinLoader.buttonImage.height, 27);
                    ++this.drawIndex;
                }
                else {
                    ModeFlags.buttonCount = 1;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                }
                rc = 1;
                break;
            case 17:
                ModeFlags.buttonCount = 1;
                this.clearButtons();
                this.drawIndex = 0;
                this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                ++this.drawIndex;
                break;
            case 20:
                ModeFlags.buttonCount = 2;
                this.clearButtons();
                this.drawIndex = 0;
                this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                ++this.drawIndex;
                this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                ++this.drawIndex;
                break;
            case 23:
                ModeFlags.buttonCount = 1;
                this.clearButtons();
                this.drawIndex = 0;
                // Only one soft key is shown: the right one when not muted, the left one when
                // muted.
                if (!this.muted) {
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                }
                else {
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                }
                ++this.drawIndex;
                rc = 1;
                break;
            case 32:
                ModeFlags.buttonCount = 1;
                this.clearButtons();
                this.drawIndex = 0;
                this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                ++this.drawIndex;
                break;
        }
        // Runs only when no selectedIndex layout above claimed the screen.
        if (rc == 0) {
            switch (GameScreen.state) {
                case 1: {
                    ModeFlags.buttonCount = 7;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, GameScreen.playX, GameScreen.playY, GameScreen.buttonWidth, GameScreen.buttonHeight, 1);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.helpX, GameScreen.helpY, GameScreen.buttonWidth, GameScreen.buttonHeight, 6);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.optionAX, GameScreen.optionAY, GameScreen.buttonWidth, GameScreen.buttonHeight, 2);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.layoutOffset, GameScreen.optionBY, GameScreen.buttonWidth, GameScreen.buttonHeight, 5);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.exitX, GameScreen.exitY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                    ++this.drawIndex;
                    break;
                }
                case 5: {
                    ModeFlags.buttonCount = 5;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, GameScreen.helpX, GameScreen.helpY, GameScreen.buttonWidth, GameScreen.buttonHeight, 6);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.optionAX, GameScreen.optionAY, GameScreen.buttonWidth, GameScreen.buttonHeight, 2);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.layoutOffset, GameScreen.optionBY, GameScreen.buttonWidth, GameScreen.buttonHeight, 5);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    // The play button is added only while the camera is locked. buttonCount still
                    // says 5, so the count then exceeds the number of buttons added when the
                    // camera is unlocked.
                    if (this.cameraLocked) {
                        this.addButton(this.drawIndex, GameScreen.playX, GameScreen.playY, GameScreen.buttonWidth, GameScreen.buttonHeight, 1);
                        ++this.drawIndex;
                        break;
                    }
                    break;
                }
                case 6: {
                    ModeFlags.buttonCount = 6;
                    this.clearButtons();
                    this.drawIndex = 0;
                    if (this.cameraLocked) {
                        this.addButton(this.drawIndex, GameScreen.exitX, GameScreen.exitY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    }
                    else {
                        // When the camera is not locked, slot 0 becomes a full-width hit area
                        // minus twice the vertical offset, so a tap anywhere there triggers action
                        // 21.
                        this.addButton(this.drawIndex, 0, 0, GameView.screenWidth, GameView.screenHeight - (GameView.getYOffset() << 1), 21);
                    }
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.playX, GameScreen.playY, GameScreen.buttonWidth, GameScreen.buttonHeight, 1);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.helpX, GameScreen.helpY, GameScreen.buttonWidth, GameScreen.buttonHeight, 6);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.optionAX, GameScreen.optionAY, GameScreen.buttonWidth, GameScreen.buttonHeight, 2);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameScreen.layoutOffset, GameScreen.optionBY, GameScreen.buttonWidth, GameScreen.buttonHeight, 5);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    break;
                }
                case 8: {
                    ModeFlags.buttonCount = 2;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                    ++this.drawIndex;
                    break;
                }
                default: {
                    break;
                }
                case 10: {
                    ModeFlags.buttonCount = 2;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, GameView.screenWidth - GameView.menuState.softKeyWidth, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 29);
                    ++this.drawIndex;
                    break;
                }
                case 3: {
                    ModeFlags.buttonCount = 2;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, GameScreen.exitX, GameScreen.exitY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    break;
                }
                case 4: {
                    ModeFlags.buttonCount = 2;
                    this.clearButtons();
                    this.drawIndex = 0;
                    this.addButton(this.drawIndex, GameScreen.exitX, GameScreen.exitY, GameScreen.buttonWidth, GameScreen.buttonHeight, 21);
                    ++this.drawIndex;
                    this.addButton(this.drawIndex, 0, GameView.screenHeight - GameView.menuState.softKeyHeight, GameView.menuState.softKeyWidth, GameView.menuState.softKeyHeight, 27);
                    ++this.drawIndex;
                    break;
                }
            }
        }
    }
    
    /**
     * Saves the match into the league record before leaving. The message log is cleared and the
     * match is synced first, so prepareMatch and prepareSeries see the current match data.
     */
    void storeState() {
        MessageLog.entries.removeAllElements();
        this.connection.dirtyFlag = false;
        game.match.sync();
        switch (GameView.playMode) {
            case 0: {
                GameView.gameSettings.prepareMatch(league.records, game.match);
                break;
            }
            case 1: {
                GameView.gameSettings.prepareSeries(league.records, game.match, GameView.seriesRecord);
                break;
            }
        }
        // Slot 0 always holds the player's team and slot 1 the opponent's team.
        GameView.touchListener.setSlot(0, GameView.playerTeam);
        GameView.touchListener.setSlot(1, GameView.opponentTeam);
        league.scrollX = GameView.scrollX;
        league.scrollY = GameView.scrollY;
        league.ballCount = GameView.ballCount;
        league.wicketCount = GameView.wicketCount;
        league.overCount = GameView.overCount;
        league.innings = GameView.innings;
        league.runsScored = GameView.runsScored;
        league.extrasCount = GameView.extrasCount;
        // The level is applied to the opponent and also kept in Game.savedLevel, so that
        // restoreState can put it back into GameView.currentLevel.
        game.opponent.applyLevel(GameView.currentLevel);
        Game.savedLevel = GameView.currentLevel;
    }
    
    /**
     * The counterpart of storeState. It records the result into the league, flags which mode was
     * played, and then saves the settings. Resetting the sound comes before the save.
     */
    void restoreState() {
        Resources.progressDirty = true;
        GameView.currentLevel = Game.savedLevel;
        switch (GameView.playMode) {
            case 0: {
                GameView.gameSettings.recordMatch(league.records, game.match);
                Resources.quickMatchPlayed = true;
                break;
            }
            case 1: {
                switch (GameView.challengeMode) {
                    case 0: {
                        Resources.challengeZeroPlayed = true;
                        break;
                    }
                    case 1: {
                        Resources.challengeOnePlayed = true;
                        break;
                    }
                    case 2: {
                        Resources.challengeTwoPlayed = true;
                        break;
                    }
                }
                // Series results are recorded for every challenge mode. Only the played flag
                // depends on challengeMode.
                GameView.gameSettings.recordSeries(league.records, game.match, GameView.seriesRecord);
                Resources.seriesPlayed = true;
                break;
            }
        }
        GameView.soundPlayer.reset();
        GameView.gameSettings.save();
    }

    /**
     * Starting values for the gauges: an empty fill and a normal speed scale of 1.0.
     */
    public void resetGauge() {
        GameScreen.hasRival = false;
        this.gaugeLevel = 0;
        this.barLevel = 0;
        GameScreen.speedScale = 1.0f;
    }

    /**
     * Draws the power gauge, and only while the camera is locked. For the player's batting side
     * (state 1 to 7) it draws a horizontal bar. For other sides (state 2 to 7, HUD shown) it draws
     * a vertical bar next to a marker.
     */
    void drawGauge() {
        if (this.cameraLocked) {
            if (game.match.activeTeam == GameView.playerTeam && GameScreen.state < 8 && GameScreen.state > 0) {
                // gauge for the player's own side
                int[] srcX = new int[3];
                int[] srcY = new int[3];
                srcY[1] = 64;
                srcY[2] = 45;
                int[] widths = {43, 51, 51};
                int[] heights = {45, 19, 19};
                // Frame placement is derived from the heights: x = 19 + 45 = 64 and y = 19 >> 1 =
                // 9 for the frame. The bar sits at (9, 19).
                GameView.graphics.drawRegion(this.gaugeSheet, heights[1] + heights[0], heights[1] >> 1, srcX[0], srcY[0], widths[0], heights[0], 0, 1);
                GameView.graphics.drawRegion(this.gaugeSheet, heights[1] >> 1, heights[1], srcX[2], srcY[2], widths[2], heights[2], 0, 1);
                // With a rival present, the bar is drawn full regardless of gaugeLevel.
                if (GameScreen.hasRival) {
                    GameView.graphics.drawRegion(this.gaugeSheet, heights[1] >> 1, heights[1], srcX[1], srcY[1], widths[1], heights[1], 0, 1);
                }
                else {
                    // Each gauge level adds (51 + 3) / 3 = 18 pixels of width. Level 2 gives 36
                    // pixels, and level 3 gives 54, which is wider than the 51-pixel source.
                    int fillWidth = (widths[1] + 3) / 3 * this.gaugeLevel;
                    GameView.graphics.drawRegion(this.gaugeSheet, heights[1] >> 1, heights[1], srcX[1], srcY[1], fillWidth, heights[1], 0, 1);
                }
            }
            else if (GameScreen.state < 8 && GameScreen.state > 1 && !GameView.hudHidden) {
                // vertical gauge beside the marker of the current state
                int[] srcX = {51, 80};
                int[] srcY = new int[2];
                // The step per bar level shrinks as the rival's strength grows, using integer
                // division. Strength 1 gives 82 / 16 = 5 pixels per level; strength 4 gives 82 /
                // 28 = 2. A strength of -3 would divide by zero.
                int fillHeight = 82 / ((game.rival.getStrength() + 3) * 4) * this.barLevel;
                // By default the gauge follows marker 2. States 2 and 3 move it to markers 0 and
                // 1. It is offset 14 pixels left of and 22 pixels below the marker.
                int gaugeX = this.markerAnim.positionOf(2).x - 14;
                int gaugeY = this.markerAnim.positionOf(2).y + 22;
                if (GameScreen.state == 2) {
                    gaugeX = this.markerAnim.positionOf(0).x - 14;
                    gaugeY = this.markerAnim.positionOf(0).y + 22;
                }
                if (GameScreen.state == 3) {
                    gaugeX = this.markerAnim.positionOf(1).x - 14;
                    gaugeY = this.markerAnim.positionOf(1).y + 22;
                }
                // The fill is anchored at the bottom of the 82-pixel bar, so it grows upward. Its
                // source region starts at the same offset within the sheet.
                int fillY = gaugeY + 82 - fillHeight;
                // The gauge is skipped unless its marker lies below the top edge (marker y > 0).
                if (gaugeY > 22) {
                    GameView.graphics.drawRegion(this.gaugeSheet, gaugeX, gaugeY, srcX[1], srcY[1], 29, 82, 0, 1);
                    if (GameScreen.hasRival) {
                        GameView.graphics.drawRegion(this.gaugeSheet, gaugeX, gaugeY, srcX[0], srcY[0], 29, 82, 0, 1);
                    }
                    else {
                        GameView.graphics.drawRegion(this.gaugeSheet, gaugeX, fillY, srcX[0], srcY[0] + 82 - fillHeight, 29, fillHeight, 0, 1);
                    }
                }
            }
        }
    }

    public void enterPlayPhase() {
        game.match.phase = 1;
    }

    /**
     * Places frame 0 of the slide menu at the bottom right, half its width past the right edge. It
     * starts hidden and non-looping. Nothing is placed if the frame is missing or not yet loaded.
     */
    public void showSlideMenu() {
        this.spriteIndex = 0;
        Frame frame = this.slideMenu.frameOf(this.spriteIndex);
        if (frame != null && this.slideMenu.isLoaded()) {
            this.slideMenu.place(this.spriteIndex, 0, GameView.screenWidth - (frame.frameWidth >> 1), GameView.screenHeight - frame.frameHeight);
            this.slideMenu.setLooping(false);
            this.slideMenu.setVisible(false);
        }
    }

    /**
     * Resets all three markers to frame 0 and unmutes. Marker 0 is then placed at x = 20, just
     * above the pitch: pitch y plus 1/16 of the pitch frame height, minus the marker height, minus
     * 5.
     */
    public void resetMarkers() {
        this.muted = false;
        this.markerAnim.setFrame(0, 0);
        this.markerAnim.setFrame(1, 0);
        this.markerAnim.setFrame(2, 0);
        GameScreen.frameCounter2 = 0;
        Frame frame = this.markerAnim.frameAt(0, 0);
        this.offset.set(20, game.pitch.position.y + (game.pitch.image.frameHeight >> 4) - frame.frameHeight - 5);
        this.markerAnim.place(0, 0, this.offset.x, this.offset.y);
    }

    /**
     * Follows the ball only while it has a nonzero position and lies outside the dead zone x 270
     * to 430, y 204 to 384. That rectangle matches the overlap test (270, 204, 160, 180).
     */
    void updateCamera() {
        // Once clampedView is set by hitting an edge, the camera stops following until the flag is
        // cleared elsewhere, unless free camera is on.
        if (this.ballAnim.position.x != 0 && this.ballAnim.position.y != 0 && (!this.clampedView || CameraSettings.freeCamera)
                && (!Game.overlaps(this.ballAnim.position.x, this.ballAnim.position.y, 2, 2, 270, 204, 160, 180) || CameraSettings.freeCamera)) {
            // move the camera by how far the ball is outside the central area
            int leftShift = this.ballAnim.position.x < 270 ? this.ballAnim.position.x - 270 : 0;
            int shiftX = this.ballAnim.position.x > 430 ? this.ballAnim.position.x - 430 : leftShift;
            int topShift = this.ballAnim.position.y < 204 ? this.ballAnim.position.y - 204 : 0;
            int shiftY = this.ballAnim.position.y > 384 ? this.ballAnim.position.y - 384 : topShift;
            Game.camera.x = shiftX + GameView.menuState.cameraStartX;
            Game.camera.y = shiftY + GameView.menuState.cameraStartY;
            if (Game.camera.x < 0) {
                Game.camera.x = 0;
                this.clampedView = true;
            }
            if (Game.camera.y < 0) {
                Game.camera.y = 0;
                this.clampedView = true;
            }
            // The world is the backdrop stacked above the arena, so its height is the sum of the
            // two.
            int worldHeight = this.arena.height + GameScreen.backdrop.height;
            // The right and bottom clamps come after the left and top clamps. If the world is
            // smaller than the screen, the result can be negative again.
            if (Game.camera.x + GameView.screenWidth > this.arena.getWidth()) {
                Game.camera.x = this.arena.getWidth() - GameView.screenWidth;
                this.clampedView = true;
            }
            if (Game.camera.y + GameView.screenHeight > worldHeight) {
                Game.camera.y = worldHeight - GameView.screenHeight;
                this.clampedView = true;
            }
        }
    }

    void drawBackground() {
        if (GameScreen.state == 0 || GameScreen.state == 11) {
            // Centres the camera horizontally; the subtraction binds before the shift. An arena
            // 800 wide on a 480-wide screen gives (800 - 480) >> 1 = 160.
            Game.camera.x = this.arena.width - GameView.screenWidth >> 1;
        }
        GameView.graphics.drawRegion(GameScreen.backdrop, -Game.camera.x, -Game.camera.y, 0, 0, GameScreen.backdrop.width, GameScreen.backdrop.height, 0, 0);
        // The arena is drawn directly below the backdrop, offset by the backdrop height, so both
        // scroll together with the camera.
        GameView.graphics.drawRegion(this.arena, -Game.camera.x, -Game.camera.y + GameScreen.backdrop.height, 0, 0, this.arena.width, this.arena.height, 0, 0);
        this.renderLayers(Game.camera.x, Game.camera.y);
    }

    static {
        GameScreen.buttonWidth = 55;
        GameScreen.buttonHeight = 55;
        GameScreen.exitX = GameView.menuState.originX + 215;
        // All bottom-row buttons share one y, two button heights (110) above the bottom. A
        // screenHeight of 360 gives 250.
        GameScreen.exitY = GameView.screenHeight - (GameScreen.buttonHeight << 1);
        // The bottom row runs at x offsets 50, 130, 215, 300 and 380 from originX: play, help,
        // exit, option A and option B.
        GameScreen.optionAX = GameView.menuState.originX + 300;
        GameScreen.optionAY = GameScreen.exitY;
        GameScreen.layoutOffset = GameView.menuState.originX + 380;
        GameScreen.optionBY = GameScreen.exitY;
        GameScreen.playX = GameView.menuState.originX + 50;
        GameScreen.playY = GameScreen.exitY;
        GameScreen.helpX = GameView.menuState.originX + 130;
        GameScreen.helpY = GameScreen.exitY;
    }

    int columnX;
    boolean altLayout;
    boolean muted;
    public int barLevel;
    public int gaugeLevel;
    boolean actionDone;
    int layoutType;
}
