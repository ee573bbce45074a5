package unnamed;

public class GameScreen extends Scene {
    static GameProgress league;
    public static Game game;
    public static boolean hasRival;
    public static float speedScale;
    public static boolean bonusRound;
    public static int selectedIndex;
    public static int state;
    public static int ballCount = 150;
    public static int varyRange = 15;
    public static int minOffset = -2;
    public static int maxOffset = 2;
    public static int minStart = 2;
    public static int maxStart = 4;
    boolean dialogOpen;
    int itemIndex;
    float dropInterval;
    byte[] pendingBytes;
    byte[] message;
    int messageWidth;
    long pauseTime;
    long displayTime;
    int baseIndex;
    int cursor;
    int pendingState;
    boolean isSliding;
    boolean isTransitioning;
    boolean cameraLocked;
    boolean clampedView;
    int sampleCount;
    int[] startDelays;
    int[] endOffsets;
    int[] lengthTable;
    int[] xPositions;
    int[] yPositions;
    int hitCount;
    int missCount;
    public int overNumber = 0;
    int barX = 0;
    int barStart = 0;
    Rect2 slidePanel;
    Rect2 fadePanel;
    BallAnimator ballAnim;
    Point pointA;
    Point endPoint;
    Animation textBox;
    Animation frame;
    Animation label;
    Point2 labelPos;
    Animation speedMeter;
    Rect2 bounds;
    public BallView ballView;

    public void centerTextLine(int index) {
        Rect2 pr = textBox.getPartRect(index, 0);
        int tx = GameView.screenWidth - pr.width;
        int ty = GameView.screenHeight
                - pr.height;
        textBox.setPosition(index, 0, tx, ty >> 1);
        textBox.setActive(false);
        textBox.setVisible(false);
    }

    public String getTeamLabel(int side) {
        String s = "";
        switch (GameView.textBank.entries[side].kind) {
            case 0:
                s = GameView.optionLabelsLeft[
                        GameView.awayTeam + 221];
                break;
            case 1:
                s = GameView.mode == 0
                        && GameView.matchType == 1
                        ? "Match Draw"
                        : GameView.optionLabelsLeft[158];
                break;
            case 2:
                s = GameView.optionLabelsLeft[
                        GameView.homeTeam + 221];
                break;
        }
        return s;
    }

    public void updateDelivery() {
        dialogOpen = false;
        pointA.set(ballAnim.getStart());
        endPoint.set(ballAnim.getEnd());
        rotatePoint(pointA, 90.0f);
        rotatePoint(endPoint, 90.0f);
        bindPair(pointA, endPoint);
        dropInterval = ballAnim.getLength() * 0.7f;
        ballView.ballX = pointA.x;
        ballView.ballY = pointA.y;
        speedScale = 1.0f;
        if (game.match.batterIndex == GameView.homeTeam) {
            if (bonusRound) {
                speedScale = 1.09f;
            }
            if (hasRival) {
                speedScale = 1.5f;
            }
        }
        ballAnim.launch(pointA, endPoint, dropInterval, 0.0f);
        speedScale = 1.0f;
        if (game.match.batterIndex == GameView.homeTeam) {
            if (hasRival) {
                resetAnimation();
            }
            if (!dialogOpen) {
                dialogOpen = true;
            }
        }
        if (selectedIndex != 27 && selectedIndex != 28
                && selectedIndex != 29 && selectedIndex != 31) {
            BallView.setSpeed(dropInterval,
                    ballAnim.getDuration());
        }
        ballAnim.setActive(true);
        ballAnim.setVisible(true);
        if (ballAnim.getDuration() == 0.0f
                || dropInterval == 0.0f) {
            cameraLocked = true;
            changeState(11);
            dialogOpen = false;
        }
    }

    public void syncCamera() {
        Game.pointer.x = GameView.menuState.rawX;
        Game.pointer.y = GameView.menuState.rawY;
        clampedView = false;
    }

    // Picks another bowler at random, preferring one whose load is under the threshold.
    public void chooseNextBowler() {
        int candidate = league.schedule.currentIndex + 1;
        int threshold =
                GameView.ballsPerOver * 2 / 10;
        if (GameView.mode == 0
                && GameView.matchType == 1) {
            threshold = GameView.maxBalls >> 1;
        }
        boolean pastOvers = false;
        int attempts = 0;
        while (!pastOvers) {
            attempts++;
            do {
                int nb = GameView.ballsPerOver >> 2;
                if (nb > game.match.maxOvers) {
                    if (league.schedule.currentIndex == 0) {
                        candidate = 1;
                    } else {
                        candidate = 0;
                    }
                } else {
                    candidate = GameView.pickRandom(
                            0, league.schedule.count - 1);
                }
            } while (candidate == league.schedule.currentIndex);
            if (candidate >= league.schedule.count
                    || league.schedule.teams[candidate].id == -1) {
                candidate = 0;
            }
            if (league.schedule.teams[candidate].weight
                    / game.match.ballFactor < threshold) {
                pastOvers = true;
            }
            if (attempts >= league.schedule.count) {
                pastOvers = true;
            }
        }
        game.match.setBatter(candidate);
        league.setSelection(game.match.selectedA,
                game.match.selectedB,
                game.match.currentIndex);
    }

    public int getNextOver() {
        return overNumber + 1;
    }

    void resetBuffers() {
        if (message != null) {
            message = null;
        }
        messageWidth = 0;
        pauseTime = 0L;
        displayTime = 0L;
    }

    void loadBuffer() {
        if (message == null
                && displayTime == 0L) {
            if (message == null) {
                message = game.match.readBuffer(64);
            }
            if (message == null) {
                message = game.match.readBuffer(128);
            }
            setMessage(message);
        }
    }

    void drawSpeedReadout() {
        Rect2 clip = new Rect2();
        int speed = game.displayMode.getType() == 0
                ? 80 : 50;
        Rect2 p =
                speedMeter.getPartRect(2, 0);
        Point2 pt =
                speedMeter.getPosition(2);
        int x = pt.x + 9;
        int y = pt.y;
        clip.set(x, p.height + y - 15, 52, 13);
        GameView.setTextState(
                GameView.fontRenderer, 4);
        GameView.clipTo(
                GameView.fontRenderer, clip);
        GameView.fontRenderer.drawText(
                GameView.screenCanvas, 0, 0,
                (speed + speedMeter.getFrame(2) * 5 + "KPH").getBytes(), 0, 34);
        GameView.clipTo(
                GameView.fontRenderer,
                GameView.screenBounds);
    }

    // Records the best batting or bowling performance of the innings for each side.
    public void updateWicketState() {
        int activeIdx = game.match.batterIndex;
        int i = league.schedule.lastIndex - 1;
        int bestBatter = -1;
        int bestRuns = 0;
        for (; i >= 0; i--) {
            if (league.schedule.overs[i].score >= bestRuns) {
                bestRuns =
                        league.schedule.overs[i].score;
                bestBatter =
                        league.schedule.overs[i].id;
            }
        }
        int activeViewIdx = game.match.bowlerIndex;
        int j = league.schedule.count - 1;
        int bestBowler = -1;
        int bestWickets = 0;
        for (; j >= 0; j--) {
            if (league.schedule.teams[j].rank
                    >= bestWickets) {
                bestWickets =
                        league.schedule.teams[j].rank;
                bestBowler =
                        league.schedule.teams[j].id;
            }
        }
        boolean byBatting;
        int starPlayer;
        int starTeam;
        if (bestWickets >= 5) {
            byBatting = false;
            bestRuns = -1;
            starPlayer = bestBowler;
            starTeam = activeViewIdx;
        } else {
            bestWickets = -1;
            starPlayer = bestBatter;
            starTeam = activeIdx;
            byBatting = true;
        }

        if (byBatting) {
            if (game.state == 1) {
                if (league.awayStarTeam == -1) {
                    league.awayStarTeam = activeIdx;
                    league.awayStarPlayer = starPlayer;
                    league.awayStarRuns = bestRuns;
                    league.awayStarWickets = -1;
                } else if (league.awayStarRuns != -1
                        && bestRuns > league.awayStarRuns) {
                    league.awayStarTeam = activeIdx;
                    league.awayStarPlayer = starPlayer;
                }
            } else if (game.state == 0) {
                if (league.homeStarTeam == -1) {
                    league.homeStarTeam = activeIdx;
                    league.homeStarPlayer = starPlayer;
                    league.homeStarRuns = bestRuns;
                    league.homeStarWickets = -1;
                } else if (league.homeStarRuns != -1
                        && bestRuns > league.homeStarRuns) {
                    league.homeStarTeam = activeIdx;
                    league.homeStarPlayer = starPlayer;
                }
            }
        } else if (game.state == 1) {
            if (league.homeStarTeam == -1) {
                league.homeStarTeam = activeViewIdx;
                league.homeStarPlayer = starPlayer;
                league.homeStarRuns = -1;
                league.homeStarWickets = bestWickets;
            } else if (league.homeStarWickets != -1
                    && bestWickets > league.homeStarWickets) {
                league.homeStarTeam = activeViewIdx;
                league.homeStarPlayer = starPlayer;
            }
        } else if (game.state == 0) {
            if (league.awayStarTeam == -1) {
                league.awayStarTeam = activeViewIdx;
                league.awayStarPlayer = starPlayer;
                league.awayStarRuns = -1;
                league.awayStarWickets = bestWickets;
            } else if (league.awayStarWickets != -1
                    && bestWickets > league.awayStarWickets) {
                league.awayStarTeam = activeViewIdx;
                league.awayStarPlayer = starPlayer;
            }
        }
        league.nextBatter = starTeam;
        league.nextBowler = starPlayer;
        GameView.scrollX = league.homeStarTeam;
        GameView.scrollY = league.homeStarPlayer;
        GameView.ballCount = league.awayStarTeam;
        GameView.wicketCount = league.awayStarPlayer;
        GameView.overCount = league.homeStarRuns;
        GameView.innings = league.homeStarWickets;
        GameView.runsScored = league.awayStarRuns;
        GameView.extrasCount = league.awayStarWickets;
        if (GameView.matchType != 0
                && GameView.matchType != 2
                && GameView.matchType != 0) {
            IntBuffer a = new IntBuffer(3);
            IntBuffer b = new IntBuffer(3);
            a.put(league.homeStarPlayer);
            a.put(league.homeStarRuns);
            a.put(league.homeStarWickets);
            b.put(league.awayStarPlayer);
            b.put(league.awayStarRuns);
            b.put(league.awayStarWickets);
            GameView.textBank.setBuffers(a, b);
        }
        if ((game.match.flags & 4096) == 4096) {
            if (game.match.hasEvent((short) 1)
                    || game.match.hasEvent((short) 2)) {
                if (league.homeStarPlayer == -1) {
                    if (game.state == 1) {
                        league.homeStarPlayer = bestBowler;
                    } else {
                        league.homeStarPlayer = bestBatter;
                    }
                }
                league.nextBatter = GameView.homeTeam;
                league.nextBowler = league.homeStarPlayer;
            } else {
                if (league.awayStarPlayer == -1) {
                    if (game.state == 1) {
                        league.awayStarPlayer = bestBatter;
                    } else {
                        league.awayStarPlayer = bestBowler;
                    }
                }
                league.nextBatter = GameView.awayTeam;
                league.nextBowler = league.awayStarPlayer;
            }
            GameView.scrollX = -1;
            GameView.scrollY = -1;
            GameView.ballCount = -1;
            GameView.wicketCount = -1;
            league.homeStarTeam = -1;
            league.homeStarPlayer = -1;
            league.awayStarTeam = -1;
            league.awayStarPlayer = -1;
            league.homeStarRuns = -1;
            league.awayStarRuns = -1;
            league.homeStarWickets = -1;
            league.awayStarWickets = -1;
        }
    }

    public void initBallTables() {
        sampleCount = 0;
        hitCount = 0;
        missCount = 0;
        startDelays = new int[ballCount];
        endOffsets = new int[ballCount];
        lengthTable = new int[ballCount];
        xPositions = new int[ballCount];
        yPositions = new int[ballCount];
        int i = 0;
        while (i < ballCount) {
            startDelays[i] = GameView.pickRandom(
                    minStart, maxStart);
            endOffsets[i] = GameView.pickRandom(
                    minOffset, maxOffset);
            lengthTable[i] = GameView.pickRandom(
                    0, varyRange - 1);
            xPositions[i] = GameView.pickRandom(
                    0, GameView.screenWidth + 0);
            yPositions[i] = GameView.pickRandom(
                    0, GameView.screenHeight + 0);
            i++;
        }
    }

    public byte[] buildScoreText() {
        String ordinal = "";
        String ovs = "";
        if (game.match.hasFlag(1024)) {
            switch (game.match.getBall()) {
                case 1:
                case 21:
                case 31:
                case 41:
                case 51:
                case 61:
                case 71:
                case 81:
                case 91:
                    ordinal = GameView.optionLabelsLeft[168];
                    break;
                case 2:
                case 22:
                case 32:
                case 42:
                case 52:
                case 62:
                case 72:
                case 82:
                case 92:
                    ordinal = GameView.optionLabelsLeft[169];
                    break;
                case 3:
                case 23:
                case 33:
                case 43:
                case 53:
                case 63:
                case 73:
                case 83:
                case 93:
                    ordinal = GameView.optionLabelsLeft[170];
                    break;
                default:
                    ordinal = GameView.optionLabelsLeft[171];
                    break;
            }
        }
        String lm;
        if (GameView.mode == 0
                && GameView.matchType == 1) {
            overNumber = GameView.ballsBowled
                    / GameView.ballsPerOver;
            if (game.match.hasFlag(262144)) {
                switch (overNumber) {
                    case 1:
                        ovs = "1"
                                + GameView.optionLabelsLeft[168];
                        break;
                    case 2:
                        ovs = "2"
                                + GameView.optionLabelsLeft[169];
                        break;
                    case 3:
                        ovs = "3"
                                + GameView.optionLabelsLeft[170];
                        break;
                    case 4:
                        ovs = "4"
                                + GameView.optionLabelsLeft[171];
                        break;
                    case 5:
                        ovs = "5"
                                + GameView.optionLabelsLeft[171];
                        break;
                }
            }
            if (game.state == 1) {
                if (game.match.getValue(game.match.firstField)
                        != 1) {
                    lm = "2"
                            + GameView.optionLabelsLeft[169]
                            + " ";
                } else {
                    lm = game.match.getValue(game.match.firstField)
                            + GameView.optionLabelsLeft[168]
                            + " ";
                }
            } else if (game.state == 0) {
                if (game.match.getValue(game.match.secondField)
                        != 1) {
                    lm = "2"
                            + GameView.optionLabelsLeft[169]
                            + " ";
                } else {
                    lm = game.match.getValue(game.match.secondField)
                            + GameView.optionLabelsLeft[168]
                            + " ";
                }
            } else {
                lm = "";
            }
        } else {
            lm = "";
        }
        String scoreStr;
        if (game.match.hasFlag(4096)) {
            int wkts = 10 - game.match.getWickets();
            int runs = game.match.getRunsB()
                    - game.match.getRunsA();
            String header = "\f\u0004="
                    + "     "
                    + GameView.optionLabelsLeft[154];
            String rs = " Runs";
            String ws = " Wickets";
            if (wkts == 1) {
                ws = " Wicket";
            }
            if (runs == 1) {
                rs = " Run";
            }
            if (game.match.hasEvent((short) 4)) {
                String margin = game.getState() == 0
                        ? "by \f\u0004=" + runs + rs
                        : game.getState() == 1
                                ? "by \f\u0004=" + wkts + ws
                                : "";
                scoreStr = header
                        + "\f"
                        + '\u0004'
                        + "="
                        + '\n'
                        + "     "
                        + GameView.optionLabelsLeft[
                                GameView.awayTeam + 221]
                        + "\f"
                        + '\u0004'
                        + "="
                        + " Won "
                        + margin;
            } else if (game.match.hasEvent((short) 2)) {
                String margin = game.getState() == 1
                        ? "by \f\u0004=" + runs + rs
                        : game.getState() == 0
                                ? "by \f\u0004=" + wkts + ws
                                : "";
                scoreStr = header
                        + "\f"
                        + '\u0004'
                        + "="
                        + '\n'
                        + "     "
                        + GameView.optionLabelsLeft[
                                GameView.homeTeam + 221]
                        + "\f"
                        + '\u0004'
                        + "="
                        + " Won "
                        + margin;
            } else if (game.match.hasEvent((short) 1)) {
                if (GameView.mode == 0
                        && GameView.matchType == 1) {
                    scoreStr = "\f"
                            + '\u0004'
                            + "="
                            + "     "
                            + "Match Draw";
                } else {
                    scoreStr = "\f\u0004="
                            + "     "
                            + GameView.optionLabelsLeft[158];
                }
            } else {
                scoreStr = header;
            }
        } else if (game.match.hasFlag(2048)) {
            String suffix = "/" + game.match.getWickets();
            String outStr = game.match.getWickets() == 10
                    ? "" : suffix;
            String title;
            if (GameView.mode == 0
                    && GameView.matchType == 1) {
                title = "\f\u0004="
                        + "     "
                        + lm
                        + GameView.optionLabelsLeft[153];
            } else {
                title = "\f\u0004="
                        + "     "
                        + GameView.optionLabelsLeft[153];
            }
            scoreStr = title
                    + "\f"
                    + '\u0004'
                    + "="
                    + '\n'
                    + "     "
                    + GameView.optionLabelsLeft[
                            game.match.batterIndex + 221]
                    + "\f"
                    + '\u0004'
                    + "="
                    + " "
                    + game.match.getRuns()
                    + outStr;
        } else if (game.match.hasFlag(262144)) {
            String suffix = " / " + game.match.getWickets();
            String outStr = game.match.getWickets() == 10
                    ? "" : suffix;
            String title = "\f\u0004="
                    + "     "
                    + GameView.optionLabelsLeft[162]
                    + " "
                    + ovs
                    + " "
                    + GameView.optionLabelsLeft[279];
            scoreStr = title
                    + "\f"
                    + '\u0004'
                    + "="
                    + '\n'
                    + "     "
                    + GameView.optionLabelsLeft[
                            game.match.batterIndex + 221]
                    + "\f"
                    + '\u0004'
                    + "="
                    + " "
                    + GameView.optionLabelsLeft[164]
                    + " "
                    + game.match.getRuns()
                    + outStr;
        } else {
            if (!game.match.hasFlag(1024)) {
                return null;
            }
            String suffix = "/" + game.match.getWickets();
            String outStr = game.match.getWickets() == 10
                    ? "" : suffix;
            String title = "\f\u0004="
                    + "     "
                    + GameView.optionLabelsLeft[162]
                    + " "
                    + game.match.getBall()
                    + ordinal
                    + " "
                    + GameView.optionLabelsLeft[163];
            scoreStr = title
                    + "\f"
                    + '\u0004'
                    + "="
                    + '\n'
                    + "     "
                    + GameView.optionLabelsLeft[
                            game.match.batterIndex + 221]
                    + "\f"
                    + '\u0004'
                    + "="
                    + " "
                    + GameView.optionLabelsLeft[164]
                    + " "
                    + game.match.getRuns()
                    + outStr;
        }
        return scoreStr.getBytes();
    }

    public void layoutText() {
        if (pendingBytes != null
                && pendingBytes.length != 0) {
            GameView.clipTo(
                    GameView.fontRenderer,
                    GameView.screenBounds);
            GameView.setTextState(
                    GameView.fontRenderer, 4);
            int textLen =
                    TextUtil.readLength(pendingBytes);
            int lineHeight =
                    GameView.fontRenderer.getLineHeight();
            int textHeight =
                    GameView.fontRenderer.measureText(
                            pendingBytes, 0, textLen);
            bounds.x = 0;
            bounds.width = GameView.screenWidth;
            bounds.height = textHeight + lineHeight;
            bounds.y = GameView.screenHeight
                    - bounds.height >> 1;
        }
    }

    public void drawTextPanel() {
        if (pendingBytes == null
                || pendingBytes.length == 0) {
            return;
        }
        Rect2 delta = new Rect2();
        game.setDirty(true);
        GameView.clipTo(
                GameView.fontRenderer, bounds);
        GameView.setTextState(
                GameView.fontRenderer, 4);
        GameView.screenCanvas.fillRect(
                bounds, -14152703, true);
        delta.set(bounds.x, bounds.y - 6,
                bounds.width, 6);
        GameView.screenCanvas.fillRect(
                delta, -14152703, true);
        delta.set(bounds.x,
                bounds.y + bounds.height,
                bounds.width, 6);
        GameView.screenCanvas.fillRect(
                delta, -14152703, true);
        GameView.setTextState(
                GameView.fontRenderer, 4);
        // Slide the text in first, then the decorative bars.
        if (barX
                > (GameView.screenWidth - 190)
                        / 2) {
            barX -=
                    GameView.screenWidth / 10;
            if (barX < (
                    GameView.screenWidth - 190)
                            / 2) {
                barX = (
                        GameView.screenWidth - 190)
                                / 2;
            }
        } else if (barStart > GameView.screenWidth / 6) {
            barStart -= GameView.screenWidth / 10;
            if (barStart <= GameView.screenWidth / 6) {
                barStart = GameView.screenWidth / 6;
            }
        }
        GameView.fontRenderer.drawText(
                GameView.screenCanvas, barX, 0,
                pendingBytes, 0, 66);
        if (!game.match.hasEvent((short) 1)) {
            int team = game.match.batterIndex;
            if (game.match.hasFlag(4096)) {
                if (game.match.hasEvent(
                        (short) 2)) {
                    team = GameView.homeTeam;
                } else if (game.match.hasEvent(
                        (short) 4)) {
                    team = GameView.awayTeam;
                }
            }
            if (team == 0) {
                GameView.screenCanvas.drawBitmap(
                        GameView.activeButtonB,
                        barX
                                - (GameView.activeButtonB.width
                                        >> 2),
                        bounds.y
                                + (bounds.height
                                        - GameView.activeButtonB.height
                                        >> 1),
                        0, 0,
                        GameView.activeButtonB
                                .getWidth(),
                        GameView.activeButtonB
                                .getHeight(),
                        0, 1);
            } else if (team == 1) {
                GameView.screenCanvas.drawBitmap(
                        GameView.activeButtonA,
                        barX
                                - (GameView.activeButtonA.width
                                        >> 2),
                        bounds.y
                                + (bounds.height
                                        - GameView.activeButtonA.height
                                        >> 1),
                        0, 0,
                        GameView.activeButtonA
                                .getWidth(),
                        GameView.activeButtonA
                                .getHeight(),
                        0, 1);
            }
        }
        delta.set(bounds.x, bounds.y - 2,
                GameView.screenWidth - barStart, 2);
        GameView.screenCanvas.fillRect(
                delta, -618212, true);
        delta.set(barStart,
                bounds.y + bounds.height,
                GameView.screenWidth - barStart,
                2);
        GameView.screenCanvas.fillRect(
                delta, -618212, true);
    }

    public void layoutTitle() {
        itemIndex = 0;
        Rect2 sz =
                label.getFrameBounds(itemIndex);
        labelPos.set(GameView.screenWidth
                - sz.width >> 1,
                GameView.menuState.titleY);
        if (label.isLoaded()) {
            label.setPosition(
                    0, 0, labelPos.x, labelPos.y);
            label.setVisible(false);
        }
    }

    public void hideLabels() {
        if (frame.isLoaded()) {
            frame.setVisible(false);
            frame.setActive(false);
        }
    }

    public void slideTransition() {
        if (!isTransitioning) {
            return;
        }
        if (!isSliding) {
            int step = slidePanel.x >> 2;
            if (step < 10) {
                step = 10;
            }
            if (slidePanel.x >= step) {
                slidePanel.x -= step;
                if (slidePanel.x < 10) {
                    slidePanel.x = 0;
                }
            } else {
                slidePanel.copyFrom(
                        GameView.screenBounds);
                drawFadeOverlay();
                isSliding = true;
                if (pendingState != -1) {
                    changeState(pendingState);
                }
                state = 0;
            }
        } else {
            int yes =
                    slidePanel.x + slidePanel.width;
            int step = yes >> 2;
            if (step < 10) {
                step = 10;
            }
            if (yes >= step) {
                slidePanel.x -= step;
            } else {
                state = pendingState;
                resetTransition();
                GameView.bottomBar.setActive(true);
                GameView.soundPlayer.reset();
            }
        }
    }

    public void resetTransition() {
        isTransitioning = false;
        isSliding = false;
        pendingState = -1;
        slidePanel.set(
                GameView.screenWidth, 0,
                GameView.screenWidth,
                GameView.screenHeight);
        fadePanel.copyFrom(
                GameView.screenBounds);
    }

    public void drawFadeOverlay() {
        if (game.match.hasFlag(2048)) {
            GameView.screenCanvas.fillRect(
                    slidePanel, -16777216, true);
        }
    }

    public void decrementCursor() {
        int limit;
        if (selectedIndex != 4) {
            limit = 11;
        } else if (game.match.hasFlag(2048)
                || game.match.hasFlag(4096)) {
            limit = countDismissed();
        } else {
            limit = league.schedule.count;
        }
        if (limit - baseIndex <= 0
                || cursor <= 0) {
            return;
        }
        cursor--;
    }

    public void incrementCursor() {
        int limit;
        if (selectedIndex != 4) {
            limit = 11;
        } else if (game.match.hasFlag(2048)
                || game.match.hasFlag(4096)) {
            limit = countDismissed();
        } else {
            limit = league.schedule.count;
        }
        if (limit - baseIndex <= 0
                || cursor >= limit
                        - baseIndex) {
            return;
        }
        cursor++;
    }

    public void startMatch() {
        game.timerA.reset();
        game.timerB.reset();
        game.timerC.reset();
        game.timerA.set(GameView.ballsPerOver);
        game.timerB.set(GameView.ballsPerOver);
        game.timerC.set(GameView.ballsPerOver);
        if (GameView.mode == 0
                && GameView.matchType == 1) {
            SceneSwitcher.switchTo(4);
        } else {
            SceneSwitcher.switchTo(
                    game.timerA.value);
        }
        game.timerA.active = true;
        game.deliveryTimer.setDelay(
                game.timerA.value);
        game.refresh();
    }

}
