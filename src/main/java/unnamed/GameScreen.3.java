package unnamed;

public class GameScreen extends Scene {

    public static boolean hasRival = false;

    public static boolean bonusRound = false;
    static GameProgress league = null;
    public static Game game = null;
    public static Bitmap backdrop;
    public static boolean roundStarted = false;
    GameScreen2 input;

    public static int frameCounter2 = 0;

    boolean keyReleased = false;
    public static int state;
    public static boolean paused = false;
    public static boolean firstPlay = true;

    Stage arcRenderer;
    Bitmap tileSheet;
    Animation animator;

    LevelInfo camera;
    boolean paintPending;
    float dropInterval;

    int[] stepSequence;
    int[] altStepSequence;

    boolean shotFired;
    boolean shotFiredAlt;
    int pathIndex;
    int pathTarget;
    float angle;

    int phase;
    int elapsed;
    GameView connection;
    byte[] pendingBytes;

    int nextPiece;

    Point2 offset;
    int pendingState;

    public static int aimIndex = -1;
    BallAnimator ballAnim;
    public static boolean isSliding = false;
    boolean isTransitioning;
    boolean touchHeld;

    static int layoutOffset = GameView.menuState.top + 380;

    boolean cameraLocked;
    short hoverIndexA = -1;
    int milestonePlayer;
    short hoverIndexB = -1;
    int milestone;
    int secondMilestone;
    int cursorX = GameView.screenWidth;

    void changeState(int newState) {
        // Calls are ignored while paused, and a value of -1 means no change. nextPiece keeps the
        // previous state before state is overwritten.
        if (!paused && newState != -1) {
            nextPiece = state;
            state = newState;
            GameView.fontRenderer.readStyle(GameView.drawState);
            // The value -16777216 is opaque black in ARGB, 0xFF000000. The style is read, changed
            // and written back, so its other fields are kept.
            GameView.drawState.color = -16777216;
            GameView.fontRenderer.applyStyle(GameView.drawState);
            GameView.bottomBar.setBounds(0, GameView.screenHeight - GameView.ballIconHeight(), GameView.screenWidth, GameView.ballIconHeight());
            GameView.bottomBar.setVisible(true);
            GameView.soundPlayer.reset();
            hoverIndexA = -1;
            hoverIndexB = -1;
            // Hover indices and pause are reset on every state change, so the state branches below
            // always start unpaused with no hover.
            setPaused(false);
            boolean textFlag = true;
            byte[] message = null;

            switch (newState) {
                case 0:
                    resetState();

                    // The phase is chosen only when no state is pending. Under flag 2048 it
                    // depends on whether the local player batted first. In mode 0 with playMode 1
                    // the host and the guest take opposite phases, 0 and 4, for the same first
                    // player.
                    if (pendingState == -1) {
                        if (game.netState.hasFlag(2048)) {
                            if (GameView.gameMode == 0 && GameView.playMode == 1) {
                                if (game.netState.isHost) {
                                    if (game.netState.firstPlayer == GameView.localPlayer) {
                                        phase = 0;
                                    } else {
                                        phase = 4;
                                    }
                                } else if (game.netState.firstPlayer == GameView.localPlayer) {
                                    phase = 4;
                                } else {
                                    phase = 0;
                                }

                                this.elapsed = 0;
                                this.setScrollArea((Rect2) null, 10);
                            } else {
                                if (game.netState.firstPlayer == GameView.localPlayer) {
                                    phase = 4;
                                } else {
                                    phase = 0;
                                }

                                elapsed = 0;
                                this.setScrollArea((Rect2) null, 10);
                            }
                        } else {
                            // Without flag 2048 the scroll area uses step 1 instead of 10, and
                            // phase is left as it was.
                            this.setScrollArea((Rect2) null, 1);
                        }
                    }

                    isTransitioning = true;
                    break;
                case 1:

                    this.roundStarted = false;
                    shotFired = false;
                    shotFiredAlt = false;
                    if (!game.netState.restored) {

                        // A zero score, zero balls and zero wickets means a fresh innings. Unless
                        // flag 2048 is set, every stored scroll, count and marker value is reset
                        // to -1.
                        if (game.netState.totalScore == 0 && game.netState.ballCount == 0 && game.netState.wicketCount == 0) {
                            if (!game.netState.hasFlag(2048)) {
                                GameView.scrollX = GameView.scrollY = GameView.ballCount = GameView.wicketCount = -1;
                                league.scrollX = league.scrollY = league.ballCount = league.wicketCount = -1;
                                league.firstMarkerX = league.firstMarkerY = league.secondMarkerX = league.secondMarkerY = -1;
                            }

                            league.setPlayers(game.netState.firstPlayer, game.netState.secondPlayer);
                            this.playShot(game.netState.firstPlayer, game.netState.secondPlayer);
                            shotFired = true;
                        } else if (game.netState.hasFlag(2048)) {
                            this.startMatch();

                            game.pendingEvent = -1;
                            if (!game.netState.isHost) {
                                this.playShot(game.netState.secondPlayer, game.netState.firstPlayer);
                            }

                            if (GameView.linkMode == 2) {
                                backdrop.drawRegion(27650, null);
                                MatchSync.sync();
                            }

                            BallView.refresh();
                            shotFired = true;
                        } else if (game.netState.hasFlag(1024)) {
                            this.updateTimers();
                            this.handleTap();
                            shotFiredAlt = true;
                            BallView.refresh();
                            game.pendingEvent = -1;
                        }
                    }


                    GameView.drawBallOverlay(GameView.fontRenderer);
                    GameView.drawBallOverlay(GameView.overlayCanvas);
                    keyReleased = true;

                    this.paintPending = false;
                    this.league.active = false;
                    this.drawSprite();

                    this.layoutPanel();

                    this.cameraLocked = true;

                    this.arcRenderer.reset();
                    camera.reset();
                    game.reset();
                    // The target's strength is copied from the ball before prepareRound, so the
                    // round is set up with the current strength.
                    game.target.setStrength(game.ball.getStrength());
                    Settings.speed = 8;
                    game.prepareRound();
                    // This runs only when a shot fired on the fresh or resumed path and the
                    // flag-1024 path did not already run these two calls.
                    if (shotFired && !shotFiredAlt) {
                        this.updateTimers();
                        this.handleTap();
                    }

                    game.beginRound();
                    ballAnim.reset();
                    ballAnim.start();


                    // The target level is cleared only when the game state is 0. Any other state
                    // keeps its level.
                    if (game.getState() != 0) {
                    } else {
                        game.target.setLevel(-1);
                    }

                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    game.netState.setPhase(5);
                    camera.set(50.0F, 45.0F, 0.0F, 3.0F);
                    this.resetBuffers();
                    if (GameView.gameMode == 0 && GameView.playMode == 1 && GameView.hostId == GameView.deviceId) {
                        cursorX = GameView.screenWidth;
                    }

                    // A pending network message replaces the bottom-bar buffers. If shotFired is
                    // also set, the status bytes below overwrite it.
                    if (game.netState.hasMessage) {

                        this.resetState();
                        this.resetBuffers();
                        this.setMessage(game.netState.getMessage(32768));
                    }


                    if (shotFired) {
                        this.resetState();
                        this.resetBuffers();
                        this.setMessage(this.getStatusBytes());
                    }

                    // builds "<name> TO <name>" from the two current players
                    if (game.netState.firstPlayer == GameView.localPlayer) {
                        // The buffer is the bowler's name length plus the batter's name length
                        // plus 4 for the separator bytes, so names of 5 and 7 bytes give a 16-byte
                        // message. In this branch the local player is the first player, so the
                        // bowler comes from team 1 and the batter from team 0.
                        message = new byte[GameView.teamData.teams[1].players[league.innings.bowlers[league.innings.bowlerIndex].playerId].name.length + GameView.teamData.teams[0].players[league.innings.batters[league.innings.batterIndex].playerId].name.length + 4];
                        GameView.clearBytes(message);
                        connection.copyBytes(message, GameView.teamData.teams[1].players[league.innings.bowlers[league.innings.bowlerIndex].playerId].name, 0);
                        int pos = 0 + GameView.teamData.teams[1].players[league.innings.bowlers[league.innings.bowlerIndex].playerId].name.length;
                        int next = pos + 1;
                        // The separator is written at offsets len, len+1, len+2 and len+3, where
                        // len is the bowler's name length. With a 5-byte name it fills offsets 5
                        // to 8, and the batter's name starts at offset 9.
                        message[pos] = 32;
                        pos = next + 1;
                        message[next] = 84;
                        next = pos + 1;
                        message[pos] = 79;
                        message[next] = 32;
                        ++next;
                        // At this point next equals the bowler's name length plus 4, which is the
                        // first byte after the separator. The batter's name fills the buffer
                        // exactly up to its end.
                        connection.copyBytes(message, GameView.teamData.teams[0].players[league.innings.batters[league.innings.batterIndex].playerId].name, next);
                    } else {
                        // This branch mirrors the one above with the teams swapped: the bowler
                        // comes from team 0 and the batter from team 1. The length rule is the
                        // same, both name lengths plus 4.
                        message = new byte[GameView.teamData.teams[0].players[league.innings.bowlers[league.innings.bowlerIndex].playerId].name.length + GameView.teamData.teams[1].players[league.innings.batters[league.innings.batterIndex].playerId].name.length + 4];
                        GameView.clearBytes(message);
                        connection.copyBytes(message, GameView.teamData.teams[0].players[league.innings.bowlers[league.innings.bowlerIndex].playerId].name, 0);
                        int pos = 0 + GameView.teamData.teams[0].players[league.innings.bowlers[league.innings.bowlerIndex].playerId].name.length;
                        int next = pos + 1;
                        message[pos] = 32;
                        pos = next + 1;
                        message[next] = 84;
                        next = pos + 1;
                        message[pos] = 79;
                        message[next] = 32;
                        ++next;
                        connection.copyBytes(message, GameView.teamData.teams[1].players[league.innings.batters[league.innings.batterIndex].playerId].name, next);
                    }

                    // The restored flag is cleared after use, so the next entry into state 1 does
                    // not skip the setup.
                    game.netState.restored = false;
                    // firstPlay is cleared only when the current batter has faced no balls and is
                    // not retired.
                    if (Game.innings.batters[Game.innings.batterIndex].ballsFaced == 0 && firstPlay &&
                            !Game.innings.batters[Game.innings.batterIndex].retired) {
                        this.firstPlay = false;
                    }

                    this.drawMenuButtons();
                    textFlag = false;
                    break;

                case 2: {
                    Point2 targetPosition = game.target.getPosition();
                    this.layoutPanel();
                    Point arcStart = new Point();
                    Point arcEnd = new Point();
                    // Frame 0 of the ball's current animation sets the height offset, so the arc
                    // starts at the bottom edge of the ball sprite.
                    Rect2 frameRect = game.ball.animation.getFrameRect(game.ball.getAnimationIndex(), 0);
                    float originX = Game.ballOrigin.x;
                    int originY = Game.ballOrigin.y;
                    arcStart.set(originX, frameRect.height + originY);
                    arcEnd.set(targetPosition.x, targetPosition.y);
                    game.marker.animation.getFrameRect(0, 0);
                    Shot shot = game.createShot(targetPosition, game.ball.getType());
                    game.trajectory.setShot(shot);
                    // The arc's vertical reference is the viewport focus minus the ground scroll.
                    // In the phase 1 to 3 setup further down, the raw focus is used instead,
                    // because there the origin already includes the scroll.
                    this.arcRenderer.setupArc(arcStart, arcEnd, this.camera, shot, (int) (Game.viewport.focus.y - game.ground.scroll.y));
                    this.arcRenderer.mainPath.setVisible(true);
                    this.arcRenderer.mainPath.setActive(true);
                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    drawMenuButtons();
                    break;
                }

                case 3:
                    isSliding = false;
                    aimIndex = -1;
                    animator.start(1, 0, offset.x, offset.y);
                    angle = 5.0F;


                    // A random horizontal value from pickRandom(0, 4) is chosen only when the game
                    // state is 0.
                    if (this.game.getState() != 0) {
                    } else {
                        this.camera.horizontal = (float) GameView.pickRandom(0, 4);
                    }

                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    this.drawMenuButtons();
                    break;
                case 4:
                    this.camera.horizontal = (float) LevelInfo.horizontalFor(this.frameCounter2, game.ball.getType());
                    animator.start(2, 0, offset.x, offset.y);
                    angle = 5.0F;


                    if (this.game.getState() != 0) {
                    } else {
                        int frame = GameView.pickRandom(0, animator.getFrameCount(2));

                        // When the random frame is 14 or higher, it is pulled back by 0 to 3, and
                        // then by 4, 6 or 2 depending on a second draw. A remainder of 3 adds
                        // nothing. For example, frame 16 minus 1 minus 6 gives 9.
                        if (frame >= 14) {
                            frame -= GameView.randomBelow(79) % 4;
                            switch (GameView.randomBelow(79) % 4) {
                                case 0:
                                    frame -= 4;
                                    break;
                                case 1:
                                    frame -= 6;
                                    break;
                                case 2:
                                    frame -= 2;
                            }
                        }

                        camera.vertical = (float) frame;
                    }

                    arcRenderer.selectPath(arcRenderer.altPath);
                    arcRenderer.altPath.setVisible(true);
                    arcRenderer.altPath.setActive(true);
                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    this.drawMenuButtons();
                    break;
                case 5:
                    this.camera.horizontal = (float) LevelInfo.horizontalFor(this.frameCounter2, game.ball.getType());
                    // Horizontal, vertical, power and spin are all derived before applyShot. Spin
                    // depends on the power already computed, so the order of these lines matters.
                    this.camera.vertical = (float) LevelInfo.verticalFor(this.animator.getCurrentFrame(2), game.ball.getType());
                    this.camera.power = LevelInfo.powerFor(game.target.getSpeed(), game.target.getPosition().y, game.ball.getType());
                    this.camera.spin = LevelInfo.spinFor(this.camera.power);
                    this.camera.setActive(true);
                    game.applyShot(this.camera);
                    game.launchBall();
                    game.setPanelVisible(0, false);
                    game.setPanelVisible(1, false);
                    game.setPanelActive(1, false);
                    this.drawMenuButtons();
                    break;
                case 6:
                    this.resetBuffers();
                    keyReleased = true;
                    touchHeld = false;
                    this.league.active = false;
                    this.arcRenderer.reset();
                    GameView.fontRenderer.readStyle(GameView.drawState);
                    GameView.drawState.color = -16777216;
                    GameView.fontRenderer.applyStyle(GameView.drawState);

                    game.netState.setPhase(0);

                    // Frames beyond 13 lift the ball by 3 pixels per extra frame. For example,
                    // frame 17 moves it up 12. Earlier frames return the ball to its origin.
                    if (this.animator.getCurrentFrame(2) > 13) {
                        Point2 ballPosition = new Point2();
                        ballPosition.copyFrom(game.ball.getPosition());
                        this.game.netState.offsetApplied = true;
                        this.game.netState.offsetSynced = true;
                        ballPosition.y -= (this.animator.getCurrentFrame(2) - 13) * 3;
                        this.game.ball.moveTo(1, this.game.ball.getAnimationIndex(), ballPosition);
                    } else {
                        this.game.ball.moveTo(1, this.game.ball.getAnimationIndex(), Game.ballOrigin);
                    }

                    // This applies only when a rival exists and the local player is second. The
                    // change is (3 - strength) * 1.3. Below speed 6 it shrinks to a quarter and
                    // reverses sign: strength 1 gives +2.6, or -0.65 at low speed.
                    if (this.hasRival && game.netState.secondPlayer == GameView.localPlayer) {
                        float speed = this.ballAnim.getSpeed();
                        float change = (float) (3 - this.game.ball.getStrength()) * 1.3F;
                        if (speed < 6.0F) {
                            change *= -0.25F;
                        }

                        this.ballAnim.setSpeed(speed + change);
                    }

                    this.game.setPanelVisible(0, false);
                    this.game.setPanelVisible(1, true);
                    this.game.setPanelActive(1, true);
                    this.drawMenuButtons();
                    break;
                case 7:
                    this.layoutTitle();
                    this.hideLabels();
                    // The flags are checked in the order 256, 512, 4 and 8, and the first match
                    // picks the menu item. Sound needs the setting enabled and a connection with a
                    // sound channel. For items 2 and 3, game state 0 plays sound 2 and state 1
                    // plays sound 1.
                    if (this.game.netState.hasFlag(256)) {
                        setSelection(0);
                        placeMenuItem(0);
                        if (Settings2.soundOn && this.connection != null && this.connection.soundChannel != null) {
                            this.connection.soundChannel.play((byte) 1);
                        }
                    } else if (this.game.netState.hasFlag(512)) {
                        setSelection(1);
                        placeMenuItem(1);
                        if (Settings2.soundOn && this.connection != null && this.connection.soundChannel != null) {
                            this.connection.soundChannel.play((byte) 1);
                        }
                    } else if (this.game.netState.hasFlag(4)) {
                        setSelection(2);
                        placeMenuItem(2);
                        if (this.game.getState() == 0) {
                            if (Settings2.soundOn && this.connection != null && this.connection.soundChannel != null) {
                                this.connection.soundChannel.play((byte) 2);
                            }
                        }

                        if (this.game.getState() == 1) {
                            if (Settings2.soundOn && this.connection != null && this.connection.soundChannel != null) {
                                this.connection.soundChannel.play((byte) 1);
                            }
                        }
                    } else if (this.game.netState.hasFlag(8)) {
                        setSelection(3);
                        placeMenuItem(3);
                        if (this.game.getState() == 0) {
                            if (Settings2.soundOn && this.connection != null && this.connection.soundChannel != null) {
                                this.connection.soundChannel.play((byte) 2);
                            }
                        }

                        if (this.game.getState() == 1) {
                            if (Settings2.soundOn && this.connection != null && this.connection.soundChannel != null) {
                                this.connection.soundChannel.play((byte) 1);
                            }
                        }
                    } else {
                        // No flag matched, so the flow moves straight to state 11.
                        this.changeState(11);
                    }
                    break;
                case 8:
                    this.game.setFinished(true);
                    if (this.game.netState.hasFlag(4096)) {
                        if (GameView.playMode == 1) {
                            int result;
                            // The result is 0 when result 4 is set, 1 when result 1 is set, and 2
                            // otherwise. It is saved only in playMode 1.
                            if (this.game.netState.hasResult((short) 4)) {
                                result = 0;
                            } else if (this.game.netState.hasResult((short) 1)) {
                                result = 1;
                            } else {
                                result = 2;
                            }

                            GameView.textBank.saveResult(GameView.localPlayer, GameView.localTeam, result);
                        }

                        this.saveGame(false);
                        this.resetBuffers();
                        this.setMessage(this.game.netState.getMessage(8192));
                    } else if (!this.game.netState.hasFlag(262144) && !this.game.netState.hasFlag(1024) && !this.game.netState.hasFlag(
                            2048)) {
                        this.changeState(0);
                        if (this.game.netState.isComplete()) {
                            this.firstPlay = false;
                        }
                    } else {
                        this.saveGame(false);
                        this.resetBuffers();
                        this.setMessage(this.game.netState.getMessage(8192));
                    }


                    // A non-null but empty pending buffer without flag 4096 also restarts at state
                    // 0. This can happen after one of the branches above has already changed
                    // state.
                    if (!this.game.netState.hasFlag(4096) && this.pendingBytes != null && this.pendingBytes.length == 0) {
                        this.changeState(0);
                    }

                    this.drawMenuButtons();
                    break;

                case 10: {
                    this.game.clearRound();
                    GameView.bottomBar.reset();
                    game.ground.reset();
                    // Phases 4 to 7 keep the current ground and wicket animations. All other
                    // phases restart them at the current scroll.
                    if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
                        this.game.ground.startPoint.copyFrom(this.game.ground.scroll);
                        this.game.ground.endPoint.copyFrom(this.game.ground.scroll);
                        this.game.ground.animation.start(0, this.game.ground.animation.getFrameCount(0), this.game.ground.basePoint.x + this.game.ground.scroll.x, this.game.ground.basePoint.y + this.game.ground.scroll.y);
                    }

                    game.target.reset();
                    game.wickets.reset();
                    if (phase != 4 && phase != 5 && phase != 6 && phase != 7) {
                        Animation leftAnimation = game.wickets.leftAnimation;
                        int leftX = game.wickets.leftPosition.x;
                        int startX = leftX + this.game.ground.scroll.x;
                        int leftY = this.game.wickets.leftPosition.y;
                        leftAnimation.startWithFlags(0, 0, startX, leftY + this.game.ground.scroll.y, (byte) 8);
                        this.game.wickets.rightAnimation.startWithFlags(1, 0, this.game.wickets.rightPosition.x + this.game.ground.scroll.x, this.game.wickets.rightPosition.y + this.game.ground.scroll.y, (byte) 8);
                    }

                    this.game.reset(2);
                    this.game.reset(1);
                    // The anchor x is a quarter of the wicket width past the left wicket.
                    Game.ballAnchor.set(this.game.wickets.leftPosition.x + (this.game.wickets.bounds.width >> 2), GameView.menuState.baseline);
                    GameView.drawBallOverlayFrame(GameView.fontRenderer, 4);
                    angle = 0.0F;
                    this.pathTarget = -1;
                    this.pathIndex = 0;
                    this.stepSequence = null;
                    this.altStepSequence = null;
                    Rect2 textArea = new Rect2();
                    // The text area starts at three tenths of the tile sheet width plus 5, and it
                    // is three tiles tall. For a 200-pixel sheet, x is 65. It sits just above the
                    // bottom bar and reaches the right edge of the screen.
                    textArea.set(this.tileSheet.getWidth() / 10 * 3 + 5, 0, 0, this.tileSheet.getHeight() * 3);
                    textArea.y = GameView.screenHeight - GameView.ballIconHeight() - textArea.height;
                    textArea.width = GameView.screenWidth - textArea.x;
                    GameView.overlayCanvas.fontRenderer.readStyle(GameView.drawState);
                    GameView.drawState.font = OptionMenu.font;
                    GameView.drawState.color = -1;
                    GameView.drawState.margin = 0;
                    GameView.drawState.alignment = 2;
                    GameView.drawState.bounds.setTo(textArea);
                    GameView.overlayCanvas.fontRenderer.applyStyle(GameView.drawState);
                    GameView.overlayCanvas.readTextStyle(GameView.overlayFont);
                    GameView.overlayFont.width = 136;
                    GameView.overlayFont.lineSpacing = 6;
                    // The value -1973791 is 0xFFE1E1E1, an opaque light grey.
                    GameView.overlayFont.textColor = -1973791;
                    GameView.overlayFont.shadowColor = -16777216;
                    GameView.overlayFont.outlined = false;
                    GameView.overlayFont.shadowed = false;
                    GameView.overlayCanvas.applyTextStyle(GameView.overlayFont);
                    this.elapsed = 0;


                    // Only the guest replays the shot here. Flag 2048 swaps the player order, as
                    // in state 1.
                    if (!game.netState.isHost) {
                        if (game.netState.hasFlag(2048)) {
                            this.playShot(game.netState.secondPlayer, game.netState.firstPlayer);
                        } else {
                            this.playShot(game.netState.firstPlayer, game.netState.secondPlayer);
                        }
                    }


                    byte[] labelBytes = null;
                    switch (phase) {
                        case 0: {
                            labelBytes = GameView.optionLabelsLeft[255].getBytes();
                            if (bonusRound) {
                                labelBytes = GameView.optionLabelsLeft[261].getBytes();
                            }

                            // The step sequences are filled with zeros by default, so only the
                            // listed slots hold non-zero steps.
                            int[] steps = new int[4];
                            steps[1] = 11;
                            steps[3] = 10;
                            this.stepSequence = steps;
                            break;
                        }
                        case 1:
                        case 2:
                        case 3: {
                            layoutPanel();
                            arcRenderer.reset();
                            camera.reset();
                            game.target.setStrength(game.ball.getStrength());
                            Point arcStart = new Point();
                            Point arcEnd = new Point();
                            Point2 targetPosition = new Point2();
                            if (phase == 1) {
                                // The target x is a percentage of the screen width past the
                                // ground's start point: 49, 48 or 42 percent. On a 480-pixel
                                // screen, 49 percent gives 235.
                                targetPosition.set(GameView.screenWidth * 49 / 100 + game.ground.startPoint.x, game.ground.startPoint.y + 120);
                                camera.horizontal = 4.0F;
                                camera.vertical = 6.0F;
                            } else if (phase == 2) {
                                targetPosition.set(GameView.screenWidth * 48 / 100 + game.ground.startPoint.x, game.ground.startPoint.y + 120);
                                camera.horizontal = 4.0F;
                                camera.vertical = 6.0F;
                            } else {
                                targetPosition.set(GameView.screenWidth * 42 / 100 + game.ground.startPoint.x, game.ground.startPoint.y + 110);
                                camera.horizontal = 0.0F;
                                camera.vertical = 6.0F;
                            }

                            game.target.center.copyFrom(targetPosition);
                            Rect2 targetRect = game.target.animation.getFrameRect(1, 0);
                            game.target.animation.start(1, 0, game.target.center.x - (targetRect.width >> 1), game.target.center.y - (targetRect.height >> 1));
                            Rect2 ballRect = game.ball.animation.getFrameRect(game.ball.getAnimationIndex(), 0);
                            // In this setup the ball origin is offset by the ground scroll,
                            // because the ground may have moved during the earlier phases.
                            float originX = Game.ballOrigin.x + game.ground.scroll.x;
                            int originY = Game.ballOrigin.y + game.ground.scroll.y;
                            arcStart.set(originX, ballRect.height + originY);
                            arcEnd.set(targetPosition.x, targetPosition.y);
                            Shot shot = game.createShot(targetPosition, game.ball.getType());
                            game.trajectory.setShot(shot);
                            this.frameCounter2 = 0;
                            arcRenderer.setupArc(arcStart, arcEnd, this.camera, shot, (int) Game.viewport.focus.y);
                            arcRenderer.mainPath.setVisible(true);
                            arcRenderer.mainPath.setActive(true);
                            labelBytes = GameView.optionLabelsLeft[257].getBytes();
                            if (phase == 1) {
                                int[] steps = new int[21];
                                steps[3] = 6;
                                steps[5] = 11;
                                steps[6] = 3;
                                steps[8] = 11;
                                steps[9] = 11;
                                steps[10] = 9;
                                steps[12] = 1;
                                steps[14] = 10;
                                steps[15] = 10;
                                steps[16] = 5;
                                steps[18] = 11;
                                steps[19] = 11;
                                steps[20] = 4;
                                this.stepSequence = steps;
                            } else if (phase == 2) {
                                int[] steps = new int[4];
                                steps[1] = 10;
                                steps[2] = 10;
                                steps[3] = 8;
                                this.stepSequence = steps;
                            } else {
                                int[] steps = new int[5];
                                steps[1] = 11;
                                steps[2] = 11;
                                steps[3] = 2;
                                this.stepSequence = steps;
                            }
                            drawMenuButtons();
                            break;
                        }
                        case 4:
                            labelBytes = GameView.optionLabelsLeft[258].getBytes();
                            // The leading -1 entries mark steps with no action. The repeated
                            // values keep the same step for several entries.
                            this.stepSequence = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
                            break;
                        case 5: {
                            layoutPanel();
                            arcRenderer.reset();
                            camera.reset();
                            game.target.setStrength(game.ball.getStrength());
                            Point arcStart = new Point();
                            Point arcEnd = new Point();
                            Point2 targetPosition = this.game.target.getPosition();
                            Rect2 ballRect = game.ball.animation.getFrameRect(game.ball.getAnimationIndex(), 0);
                            float originX = Game.ballOrigin.x;
                            int originY = Game.ballOrigin.y;
                            arcStart.set(originX, ballRect.height + originY);
                            arcEnd.set(targetPosition.x, targetPosition.y);
                            Shot shot = game.createShot(targetPosition, this.game.ball.getType());
                            game.trajectory.setShot(shot);
                            this.arcRenderer.setupArc(arcStart, arcEnd, this.camera, shot, (int) (Game.viewport.focus.y - game.ground.scroll.y));
                            this.arcRenderer.mainPath.setVisible(true);
                            this.arcRenderer.mainPath.setActive(true);
                            this.frameCounter2 = 0;
                            this.animator.start(1, 0, offset.x, offset.y);
                            labelBytes = GameView.optionLabelsLeft[259].getBytes();
                            this.stepSequence = new int[]{-1, 8};
                            break;
                        }
                        case 6:
                            this.animator.start(2, 0, offset.x, offset.y);
                            this.arcRenderer.selectPath(this.arcRenderer.altPath);
                            this.arcRenderer.altPath.setVisible(true);
                            this.arcRenderer.altPath.setActive(true);
                            labelBytes = GameView.optionLabelsLeft[260].getBytes();
                            this.stepSequence = new int[]{-1, 8};
                            break;
                        case 7:
                            this.arcRenderer.selectPath(this.arcRenderer.altPath);
                            this.arcRenderer.altPath.setTarget(-1, 0, 0);
                            this.stepSequence = new int[]{-1, 8};
                            break;
                        default:
                            break;
                    }

                    if (labelBytes != null) {
                        GameView.overlayCanvas.showText(labelBytes, null);
                    }

                    Point2 markerPosition = new Point2();
                    markerPosition.copyFrom(Game.ballAnchor);
                    // The marker is placed relative to the ground, so the scroll is subtracted
                    // from the anchor.
                    markerPosition.subtract(game.ground.scroll);
                    game.marker.place(0, markerPosition, markerPosition, 0, 0, 0);

                    this.drawMenuButtons();
                    GameView.soundPlayer.reset();
                    break;
                }
                case 11:
                    hoverIndexA = -1;
                    hoverIndexB = -1;
                    milestone = -1;
                    secondMilestone = -1;
                    milestonePlayer = -1;
                    if (this.game.netState.hasFlag(2048) || this.game.netState.hasFlag(4096)) {
                        this.updateWicketState();
                    }

                    // looks for a 50-run milestone passed by the team or the selected batter
                    for (int step = 11; step > 0; --step) {
                        int threshold = step * 50;
                        if (this.league.innings.previousTotalRuns < threshold && this.league.innings.totalRuns >= threshold) {
                            milestone = step;
                        }

                        // A batter milestone goes into milestone only when no team milestone was
                        // found for this step or a higher one. Otherwise it goes into
                        // secondMilestone. Either way milestonePlayer records which batter it
                        // belongs to.
                        if (this.league.selectedBatter != -1 && this.league.innings.batters[this.league.selectedBatter].previousRuns < threshold && this.league.innings.batters[this.league.selectedBatter].runs >= threshold) {
                            if (milestone == -1) {
                                milestone = step;
                            } else {
                                secondMilestone = step;
                            }

                            milestonePlayer = this.league.selectedBatter;
                        }
                    }

                    // Flag 16384 forces milestone 0, or secondMilestone 0 when a run milestone
                    // already exists, so the text step below still runs.
                    if (this.game.netState.hasFlag(16384)) {
                        if (milestone == -1) {
                            milestone = 0;
                        } else {
                            secondMilestone = 0;
                        }
                    }

                    // Values above 11 are treated as no milestone. The loop never produces one, so
                    // only a value set elsewhere could land here.
                    if (milestone > 11) {
                        milestone = -1;
                        milestonePlayer = -1;
                    }

                    // Three outcomes: a milestone shows text, a complete match opens menu 21, and
                    // anything else moves on to state 8. The call to state 8 re-enters
                    // changeState, which recurses.
                    if (milestone != -1) {
                        this.centerTextLine(milestone);
                    } else if (this.game.netState.isComplete()) {
                        this.setMenuState(21, true);
                    } else {
                        this.changeState(8);
                    }
                    break;
                default:
                    break;
            }


            GameView.soundPlayer.reset();
            // A message is set only in state 1. textFlag is false there, so the text is passed
            // with that setting.
            if (message != null && message.length > 0) {
                GameView.bottomBar.reset();
                GameView.bottomBar.setText(message, textFlag);
            }
        }
    }
}
