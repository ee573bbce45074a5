package unnamed;

import java.util.Vector;

/**
 * The match: the scoreboard, the ball bowled and the stroke played at it, the players on the
 * field. GameScreen moves it through a ball by its states (reset, prepareRound and beginRound at
 * a new ball, createShot, applyShot and launchBall for the delivery); the frame updates fly the
 * ball, settle what the ball brought and put it on the scoreboard and the lineup.
 * state: 0 the user's team bats (the CPU bowls), 1 the user's team bowls.
 * The delivery is seen from the side on the ground line (menuState.baseline): the batter's stumps
 * on the left, the bowler's on the right. The hit ball flies in the world of BallAnimator.
 */
public class Game {
    /** ms either side of the ball's arrival in which a swing meets it. */
    static final int WINDOW = 220;
    /** x of the batter's and the bowler's stumps. */
    static int leftX;
    static int rightX;

    public static Point2 camera = new Point2();
    public static Point2 scroll = new Point2();
    public static Viewport viewport = new Viewport();
    public static Point2 ballOrigin = new Point2();
    public static Point2 ballAnchor = new Point2();
    public static Point2 batterStart = new Point2();
    /** Where the hit ball comes down, in the world. */
    public static Point marker = new Point();
    public static int savedLevel;
    /** The user's field setting (FieldSetting layout). */
    public static int fieldSet;
    public static Profile current = new Profile();
    public static Vector stage = new Vector();

    public MatchState match;
    public int state;
    public int pendingEvent = -1;
    public int side = -1;
    public boolean started;
    public String message = "";
    public AiPlayer opponent = new AiPlayer();
    public Ball ball;
    public PitchTarget target;
    public Batsman batterActor;
    public Ground ground;
    public Board board;
    public Wickets wickets;
    public Trajectory trajectory = new Trajectory();
    public Fielder[] fielders = new Fielder[9];
    public Pitch pitch;
    public Hud hud;
    public TopBar topBar = new TopBar();
    public Effects effects;
    public FieldSetting fielding = new FieldSetting();
    public Powerplay firstPowerplay = new Powerplay(1);
    public Powerplay secondPowerplay = new Powerplay(2);
    public Powerplay thirdPowerplay = new Powerplay(3);

    BallAnimator hitBall;
    Lineup lineup;
    boolean paused;
    boolean dirty;
    boolean finished;
    boolean resolved;
    boolean hit;
    boolean wide;
    boolean[] panelVisible = new boolean[2];
    boolean[] panelActive = new boolean[2];
    /** The arrow key of the stroke (-1 none yet), the ball clock of the swing (-1 none). */
    int stroke = -1;
    long swingAt = -1;
    /** What the hit brings once the ball stops: runs, flags, dismissal label (-1 none). */
    int plannedRuns;
    int plannedExtra;
    int plannedFlags;
    int plannedOut = -1;
    long hitClock;

    public Game(GameView view) {
        match = new MatchState(view);
        ball = new Ball(view);
        target = new PitchTarget(view);
        batterActor = new Batsman(view);
        ground = new Ground(view);
        board = new Board(this);
        wickets = new Wickets(view);
        pitch = new Pitch();
        hud = new Hud(this);
        effects = new Effects(view);
        SpriteSheet kit = new SpriteSheet(2050, 4);
        for (int i = 0; i < fielders.length; ++i) {
            fielders[i] = new Fielder(kit);
        }
        stage.removeAllElements();
        ground.enter(stage);
        pitch.enter(stage);
        wickets.enter(stage);
        target.enter(stage);
        batterActor.enter(stage);
        ball.enter(stage);
        layout();
    }

    /** Places the pitch, the stumps, the batter, the bowler's hand and the aim's home spot. */
    void layout() {
        int w = GameView.screenWidth;
        int ground = GameView.menuState.baseline;
        // At a width of 240 the stumps stand at x 38 and x 201 (84% of 240 is 201.6, cut to 201).
        leftX = w * 16 / 100;
        rightX = w * 84 / 100;
        Rect2 b = wickets.bounds;
        // Both sets of stumps stand on the ground line, each centred on its x.
        wickets.leftPosition.set(leftX - (b.width >> 1), ground - b.height);
        wickets.rightPosition.set(rightX - (b.width >> 1), ground - b.height);
        // The batter and the ball's arrival point sit a quarter of the stumps' width in from their
        // left edge, on the ground line.
        ballAnchor.set(wickets.leftPosition.x + (b.width >> 2), ground);
        batterStart.copyFrom(ballAnchor);
        // The bowler's hand is 10 left of his stumps and 60 above the ground.
        ballOrigin.set(rightX - 10, ground - 60);
        viewport.focus.set(w >> 1, ground);
        target.home.set(w * 45 / 100, ground);
        this.ground.basePoint.set(leftX - 20, ground - 4);
        camera.set(GameView.menuState.cameraStartX, GameView.menuState.cameraStartY);
        pitch.update();
        target.reset();
        wickets.reset();
        this.ground.reset();
    }

    public static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        // Edges that only touch count as overlapping.
        return !(bx + bw < ax) && !(by + bh < ay) && !(ax + aw < bx) && !(ay + ah < by);
    }

    /** Field units (batter at 0,0, boundary 1000, straight up) to the world of the hit ball. */
    static void toWorld(int fx, int fy, Point2 out) {
        float k = 0.4F;
        // Field y maps to screen x and field x to screen y: fy -1000 (straight, at the boundary)
        // lands 200 right of the centre, while fx 1000 moves only 20 up.
        out.x = (int) ((GameView.screenWidth >> 1) - fy * k * 0.5F) + GameView.menuState.cameraStartX;
        out.y = (int) ((GameView.screenHeight >> 1) - fx * k * 0.05F) + GameView.menuState.cameraStartY;
    }

    public int getState() {
        return state;
    }

    /** Links the hit ball (BallAnimator) and the lineup of the match; a new match starts. */
    public void attach(BallAnimator anim, Lineup lineup) {
        hitBall = anim;
        this.lineup = lineup;
        match.lineup = lineup;
        match.sync();
        // Four innings only in game mode 1 with match mode 0.
        MatchRules.inningsCount = GameView.gameMode == 1 && GameView.matchMode == 0 ? 4 : 2;
        // A Test lasts five times the day's overs. dayOversLeft counts down the overs of the
        // current day.
        GameView.testOvers = GameView.overs * 5;
        GameView.testOversBowled = 0;
        GameView.dayOversLeft = GameView.overs;
        // Mode 2 takes its level from the stage, four stages per level; every other mode plays at
        // level 2.
        GameView.currentLevel = GameView.gameMode == 2 ? Options2.stage / 4 : 2;
        opponent.applyLevel(GameView.currentLevel);
        hud.newOver();
        paused = false;
    }

    /**
     * Sets the innings up with these sides; mode 2 is a Test (four innings). When the last innings
     * has ended, the next one starts; until its first ball (flag 2048 still on) its sides stay, as
     * the practice calls this again at each of its steps.
     */
    public void setUpInnings(int bowlingTeam, int battingTeam, int mode) {
        MatchRules.inningsCount = mode == 2 ? 4 : 2;
        // A new innings starts only once the last one has ended (flag 2048 on, 4096 off). Before
        // the first ball the sides are just set again.
        if (match.hasFlag(2048) && !match.hasFlag(4096) && match.inningsFinished[match.innings]) {
            startInnings(battingTeam, bowlingTeam);
        } else if (!match.hasFlag(2048)) {
            match.setBattingSide(battingTeam);
            match.setBowlingSide(bowlingTeam);
        }
        findState();
        started = true;
    }

    void startInnings(int battingTeam, int bowlingTeam) {
        match.nextInnings(battingTeam, bowlingTeam);
        MessageLog.add(match.getMessage(32768));
        GameScreen.league.setPlayers(battingTeam, bowlingTeam);
        hud.newOver();
        findState();
    }

    void findState() {
        // state 0 when the batting side is the user's team.
        state = match.batterIndex == GameView.firstChoice ? 0 : 1;
        current.selected = state;
        match.opponentTeamId = GameView.secondChoice;
        match.userTeamId = GameView.firstChoice;
    }

    /** A new ball: the last ball's flags and marks go, the players go back to their places. */
    public void reset() {
        // Read before match.reset, so the end of the over is still known once the flags go.
        boolean overEnded = match.hasFlag(1024);
        match.reset();
        match.restartPending = false;
        findState();
        finished = resolved = hit = wide = false;
        stroke = -1;
        swingAt = -1;
        plannedOut = -1;
        ball.flying = false;
        ball.noBall = false;
        ball.moveTo(0, ball.type, ballOrigin);
        target.reset();
        wickets.reset();
        batterActor.spawn(0, ballAnchor, ballAnchor, 0, 0, 0);
        if (overEnded) {
            hud.newOver();
        }
        // no bowler bowls two overs running: one still on after an over is changed
        if (match.ballsThisOver == 0 && lineup.currentBowler == lineup.lastOverBowler) {
            // The limit passed is in balls: the overs a bowler may bowl times the balls in an
            // over.
            lineup.currentBowler = opponent.chooseBowler(lineup, overLimit() * match.ballsPerOver);
        }
        // The ball takes the bowler's type before the field is set.
        reset(1);
        reset(2);
    }

    /** Part 1: the ball takes the current bowler's type and strength; part 2: the field goes back. */
    public void reset(int part) {
        if (part == 1) {
            int b = lineup.currentBowler;
            // the first three bowlers are quick, the others spin; the openers are the strongest
            ball.setBowler(b < 3 ? 0 : 1, b < 2 ? 3 : b < 4 ? 2 : 1);
        } else if (part == 2) {
            advance();
        }
    }

    /** Overs a bowler may bowl: a fifth of the innings, half the Test in a Test. */
    int overLimit() {
        // Examples: 20 overs give 4, a Test of 450 overs gives 225, and 4 overs would give 0,
        // raised to 1.
        return Math.max(1, MatchRules.inningsCount == 4 ? GameView.testOvers >> 1 : GameView.overs * 2 / 10);
    }

    /**
     * The field for the coming ball (also after a powerplay starts or ends): the CPU's when it
     * fields, else the user's setting.
     */
    public void advance() {
        // state 0 means the CPU fields, so it picks the layout.
        int layout = state == 0 ? opponent.fieldLayout() : fielding.layout;
        for (int i = 0; i < fielders.length; ++i) {
            Fielder f = fielders[i];
            f.place.set(FieldSetting.placeX(layout, i), FieldSetting.placeY(layout, i));
            f.chasing = false;
            // The fielder is updated right away so position matches the new place. With chasing
            // off he does not move.
            f.update();
        }
        // The HUD is redrawn on the next updateOverlay.
        dirty = true;
    }


    /** The CPU bowls at its spot; the pitch follows the view. */
    public void prepareRound() {
        pitch.update();
        if (state == 0) {
            opponent.aim(target);
        }
        ground.follow();
    }

    /**
     * Starts the ball. An innings that ended without being moved on (a follow-on) starts here,
     * with the same side batting again when it follows on.
     */
    public void beginRound() {
        // This is the same check as in setUpInnings: the innings has ended and has not yet been
        // moved on.
        if (match.hasFlag(2048) && !match.hasFlag(4096) && match.inningsFinished[match.innings]) {
            boolean again = match.followOn;
            // On a follow-on the batting side stays the same; otherwise the sides swap.
            startInnings(again ? match.batterIndex : match.bowlerIndex, again ? match.bowlerIndex : match.batterIndex);
            // Flag 2048 is cleared so this start does not run again on the next ball. The bowler
            // and the field are then set for the new innings.
            match.flags &= ~2048;
            reset(1);
            reset(2);
        }
        AiPlayer.active = true;
        effects.setVolume(1);
        effects.play();
        // A target is shown only when the user bats the second innings of a two-innings match: 150
        // to beat with 120 scored shows NEED 31.
        if (state == 0 && match.innings == MatchRules.inningsCount - 1 && MatchRules.inningsCount == 2) {
            message = "NEED " + Math.max(0, match.getOpponentScore() + 1 - match.getBattingTotal()) + " FROM " + match.getRemaining();
        } else {
            message = "";
        }
    }

    /** Practice between innings: no ball under way. */
    public void clearRound() {
        ball.flying = false;
        hit = false;
        resolved = true;
        finished = true;
    }

    /** The path to spot: from the hand, pitching there, on to the bat; a spinner's ball is loopier. */
    public Shot createShot(Point2 spot, int ballType) {
        Shot shot = new Shot();
        shot.release.copyFrom(ballOrigin);
        shot.bounce.copyFrom(spot);
        // The ball arrives 12 right of the batter's spot and 25 above the ground.
        shot.arrival.set(ballAnchor.x + 12, ballAnchor.y - 25);
        shot.apex = ballType == 0 ? 12 : 30;
        float before = Math.abs(spot.x - ballOrigin.x);
        float after = Math.abs(shot.arrival.x - spot.x);
        // The share of the flight before pitching: 100 before and 60 after give 0.625. If all
        // three points share an x, the 0.5 avoids a division by zero.
        shot.bounceAt = before + after > 0 ? before / (before + after) : 0.5F;
        return shot;
    }

    /**
     * The delivery's line (the meter's, moved by where the spot sits across the pitch), pace,
     * length (from where it pitches) and movement; a wide or a no-ball is decided here.
     */
    public void applyShot(LevelInfo delivery) {
        Point2 spot = target.getPosition();
        // Integer division: a spot 20 below the ground line adds 2 to the line, and the total is
        // held to -2..2.
        int line = Math.round(delivery.horizontal) + (spot.y - GameView.menuState.baseline) / 8;
        ball.line = Math.max(-2, Math.min(2, line));
        ball.pace = (int) delivery.vertical;
        // A spot at the bowler's stumps gives a length of 0 and one at the batter's stumps gives
        // 100. max(1) keeps the divisor above 0.
        ball.length = Math.max(0, Math.min(100, (rightX - spot.x) * 100 / Math.max(1, rightX - leftX)));
        // A quick ball moves by power/20, a spinner by its spin. The side it moves to is picked at
        // random.
        int movement = ball.type == 0 ? (int) delivery.power / 20 : (int) delivery.spin;
        ball.turn = GameView.randomBelow(2) == 0 ? movement : -movement;
        // frame reaches 16 at pace 160 for a quick bowler and 130 for a spinner; from there a ball
        // is a no-ball 30% of the time.
        int frame = (ball.pace - (ball.type == 0 ? 80 : 50)) / 5;
        ball.noBall = frame >= 16 && GameView.randomBelow(100) < 30;
        // the CPU strays wide less at higher levels
        wide = !ball.noBall && Math.abs(ball.line) == 2 && GameView.randomBelow(100) < (state == 0 ? 20 - opponent.getStrength() * 4 : 25);
        // Pace 80 takes 1000 ms to the batter; pace 160 takes 600 ms.
        ball.flightMs = 120000 / (ball.pace + 40);
    }

    /** The ball leaves the hand; the CPU batting picks its stroke and when to swing. */
    public void launchBall() {
        // A shot already set is kept; one is made from the aim spot only when there is none.
        if (trajectory.shot == null) {
            trajectory.setShot(createShot(target.getPosition(), ball.type));
        }
        ball.flying = true;
        ball.moveTo(1, ball.type, ballOrigin);
        match.setElapsed(0);
        match.hasMessage = false;
        match.bowlerChanged = false;
        GameScreen.league.newBowler = false;
        // The CPU never swings at a wide. When it plays, it swings at arrival plus its timing
        // error.
        if (state == 1 && AiPlayer.active && !wide) {
            if (!opponent.leaves(ball.line)) {
                stroke = opponent.chooseStroke(ball.line);
                swingAt = ball.flightMs + opponent.swingError();
            }
        }
    }

    public boolean isReleased() {
        // The ball counts as released 250 ms into the delivery.
        return ball.flying && match.elapsed >= 250;
    }

    /** The bat has sent the ball into the field and it waits for GameScreen to launch it. */
    public boolean hasHit() {
        return hit && !hitBall.launched;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** The user batting: an arrow picks the stroke, fire swings (once the ball is on its way). */
    public void handleKey(int key) {
        switch (key) {
            case 1:
            case 2:
            case 5:
            case 6:
                // The stroke is locked once the swing is made.
                if (swingAt < 0) {
                    stroke = key;
                }
                break;
            case 8:
            case 21:
            case 27:
                // Each of these keys swings.
                swing();
                break;
            default:
                break;
        }
    }

    /** The ball is on its way: input counts while the batting panel (1) is active. */
    public void handleAim(int key) {
        if (panelActive[1]) {
            handleKey(key);
        }
    }

    void swing() {
        // One swing per ball, only while the user bats and the ball is still unsettled.
        if (state == 0 && ball.flying && !resolved && swingAt < 0) {
            swingAt = match.elapsed;
            batterActor.setAction(strokeAnimation(stroke >= 0 ? stroke : autoStroke(ball.line)));
        }
    }

    /** The batters stop running: the runs already run stand. */
    public void cancel() {
        // Boundaries stand. The runs can only go down, to those already run.
        if (hit && !finished && plannedRuns < 4) {
            plannedRuns = Math.min(plannedRuns, runsRun());
        }
    }

    private int runsRun() {
        // A duration of 0 counts as done. Halfway through with 3 runs planned gives 1.
        float t = hitBall.duration > 0 ? hitBall.elapsed / hitBall.duration : 1;
        return (int) (t * plannedRuns);
    }

    static int autoStroke(int line) {
        // Off side for a positive line, leg side for a negative one, defend when the ball is
        // straight.
        return line > 0 ? 5 : line < 0 ? 2 : 6;
    }

    static int strokeAnimation(int key) {
        switch (key) {
            case 5:
                return new int[] {1, 5, 8, 11}[GameView.randomBelow(4)];
            case 2:
                return new int[] {2, 4, 9, 10}[GameView.randomBelow(4)];
            case 6:
                return GameView.randomBelow(2) == 0 ? 3 : 6;
            default:
                // The lofted stroke (key 1) and any other key get animation 7.
                return 7;
        }
    }

    public void setPanelVisible(int panel, boolean visible) {
        panelVisible[panel] = visible;
    }

    public void setPanelActive(int panel, boolean active) {
        panelActive[panel] = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** A temporary suspend pauses the match; leaving the screen also silences the crowd. */
    public void suspend(boolean temporary) {
        paused = true;
        if (!temporary) {
            effects.setVolume(0);
        }
    }

    public boolean hasStatusText() {
        return message != null && message.length() > 0;
    }

    public String getStatusText() {
        return message;
    }

    public void updateBatter(float dt, long ms) {
        if (paused) {
            return;
        }
        ground.update(ms);
        batterActor.update(ms);
        target.update(ms);
        pitch.update();
    }

    /** Flies the ball: to the batter, then (when hit) into the field; the stroke is met at arrival. */
    public void updateBall(float dt, long ms) {
        if (paused) {
            return;
        }
        if (ball.flying) {
            match.elapsed += ms;
            ball.update(ms);
            if (!hit) {
                ball.fly(trajectory.shot, match.elapsed);
            }
            // A swing made before arrival settles the ball at arrival. Without one, the ball waits
            // up to WINDOW for a late swing, then is settled as a leave.
            if (!resolved && match.elapsed >= ball.flightMs && (swingAt >= 0 || match.elapsed >= ball.flightMs + WINDOW)) {
                resolve();
            }
        }
        if (hit) {
            hitClock += ms;
            hitBall.update(dt);
        }
        if (BallView.current != null) {
            BallView.current.update(dt);
        }
    }

    public void updateFielders(float dt, long ms) {
        if (paused) {
            return;
        }
        for (int i = 0; i < fielders.length; ++i) {
            fielders[i].update();
        }
    }

    /** A hit ball goes on the scoreboard when it stops (or when it is never launched). */
    public void updateScore() {
        if (paused || !hit || finished) {
            return;
        }
        // A hit that never launches still settles after 1000 ms.
        if (hitBall.launched ? !hitBall.moving() : hitClock > 1000) {
            settle(plannedRuns, plannedExtra, plannedFlags, plannedOut);
        }
    }

    public void updateOverlay() {
        if (dirty) {
            hud.update();
            dirty = false;
        }
    }

    /** Settles the ball as it reaches the batter: extras, a miss, an edge or a stroke into the field. */
    void resolve() {
        resolved = true;
        // A no-ball gives one extra under flag 128, and the batter cannot be out from it.
        int extra = ball.noBall ? 1 : 0;
        int extraFlags = ball.noBall ? 128 : 0;
        boolean canBeOut = !ball.noBall;
        if (wide) {
            // A wide gives one extra under flag 64 and ends the ball there: no stroke, no
            // dismissal.
            settle(0, 1, 64, -1);
            return;
        }
        if (swingAt < 0) {
            // Leaving a straight ball puts the batter out 70% of the time: label 139 when the
            // length is over 60, else 141.
            if (canBeOut && ball.line == 0 && GameView.randomBelow(100) < 70) {
                out(extra, extraFlags, ball.length > 60 ? 139 : 141);
            } else {
                settle(0, extra, extraFlags, -1);
            }
            return;
        }
        int bowlerSkill = state == 0 ? opponent.getStrength() : ball.strength;
        int batterSkill = state == 1 ? opponent.getStrength() : 2;
        // a good length is the hardest to score from
        int goodLength = ball.length > 40 && ball.length < 70 ? 8 : 0;
        // Early and late count alike.
        long error = Math.abs(swingAt - ball.flightMs);
        int dir = stroke >= 0 ? stroke : autoStroke(ball.line);
        // Example: 55 ms off gives 75 before the other terms.
        int quality = (int) (100 - error * 100 / WINDOW);
        // The stroke suited to the line, or a lofted stroke at a straight ball, gains 10; any
        // other stroke loses 15.
        quality += dir == autoStroke(ball.line) || dir == 1 && ball.line == 0 ? 10 : -15;
        // Pace 120 costs 10. Each point of bowler strength costs 4, turn costs half its size, a
        // good length 8, and offsetApplied 8 more.
        quality -= (ball.pace - 80) / 4 + bowlerSkill * 4 + Math.abs(ball.turn) / 2 + goodLength + (match.offsetApplied ? 8 : 0);
        quality += batterSkill * 3 + GameView.pickRandom(-12, 12);
        if (quality < 10) {
            // Under 10 counts as a miss. Missing a straight ball by more than 165 ms hits the
            // stumps. Below 0 it may be an edge, caught more often for every slip set.
            if (canBeOut && ball.line == 0 && error > WINDOW * 3 / 4) {
                out(extra, extraFlags, 139);
            } else if (canBeOut && quality < 0 && GameView.randomBelow(100) < 25 + slipCatchers() * 10) {
                out(extra, extraFlags | 8, 140);
            } else {
                settle(0, extra, extraFlags, -1);
            }
            return;
        }
        strike(dir, quality, extra, extraFlags, canBeOut);
    }

    private void out(int extra, int flags, int dismissal) {
        if (dismissal == 139) {
            wickets.breakLeft();
        }
        // Flag 4 is added only when flag 8 is not set, so a dismissal carries exactly one of the
        // two.
        settle(0, extra, flags | ((flags & 8) == 0 ? 4 : 0), dismissal);
    }

    /** Fielders standing close behind square on the off side (slips, gully). */
    private int slipCatchers() {
        int layout = state == 0 ? opponent.fieldLayout() : fielding.layout;
        int count = 0;
        for (int i = 0; i < fielders.length; ++i) {
            // For example, layout 0 has one such fielder (150 degrees at 150); layout 1 has three.
            if (FieldSetting.ANGLES[layout][i] >= 110 && FieldSetting.DISTANCES[layout][i] <= 300) {
                ++count;
            }
        }
        return count;
    }

    /**
     * A stroke into the field: its direction from the arrow, its length from how well it was met.
     * Past the boundary it is four (six when lofted far enough); a lofted ball near a fielder is
     * caught; otherwise the runs depend on how far the nearest fielder has to go.
     */
    private void strike(int dir, int quality, int extra, int extraFlags, boolean canBeOut) {
        int angle;
        switch (dir) {
            case 5:
                angle = GameView.pickRandom(30, 130);
                break;
            case 2:
                angle = GameView.pickRandom(-130, -30);
                break;
            case 1:
                angle = GameView.pickRandom(-25, 25);
                break;
            default:
                angle = GameView.pickRandom(-70, 70);
                break;
        }
        // Quality 91 or more reaches the boundary at 1000. Quality 100 gives 1100, a six if
        // lofted. Defence halves the distance.
        int distance = quality * 11;
        if (dir == 6) {
            distance /= 2;
        }
        // Only the lofted stroke is always in the air. Otherwise offsetApplied lofts 30% of hits.
        boolean lofted = dir == 1 || match.offsetApplied && GameView.randomBelow(100) < 30;
        int fx = (int) (MathUtil.sin(angle) * distance);
        int fy = (int) (-MathUtil.cos(angle) * distance);
        Fielder nearest = fielders[0];
        int gap = Integer.MAX_VALUE;
        for (int i = 0; i < fielders.length; ++i) {
            // Measured from each fielder's set place; on equal gaps the lower index wins.
            int d = (int) Math.hypot(fielders[i].place.x - fx, fielders[i].place.y - fy);
            if (d < gap) {
                gap = d;
                nearest = fielders[i];
            }
        }
        plannedFlags = extraFlags;
        plannedOut = -1;
        if (distance >= 1000) {
            // Boundaries are marked 512 for a six and 256 for a four.
            plannedRuns = lofted && distance >= 1100 ? 6 : 4;
            plannedFlags |= plannedRuns == 6 ? 512 : 256;
        } else if (canBeOut && lofted && gap < 130 && GameView.randomBelow(100) < 75) {
            plannedRuns = 0;
            plannedFlags |= 8;
            plannedOut = 140;
        } else {
            // A gap under 120 gives no run, under 260 one run, under 420 two, else three.
            plannedRuns = gap < 120 ? 0 : gap < 260 ? 1 : gap < 420 ? 2 : 3;
        }
        plannedExtra = extra;
        nearest.chase.set(fx, fy);
        nearest.chasing = true;
        // The hit ball flies from the screen centre, with its path scaled by the same 0.4 as
        // toWorld.
        hitBall.start.set(GameView.screenWidth >> 1, GameView.screenHeight >> 1);
        float k = 0.4F;
        hitBall.end.set(hitBall.start.x + fx * k, hitBall.start.y + fy * k);
        // Quality 60 gives a speed of 11.
        hitBall.setSpeed(6 + quality / 12F);
        hitBall.loft = lofted ? 0.6F : 0.05F;
        Point2 landing = new Point2();
        toWorld(fx, fy, landing);
        marker.set(landing.x, landing.y);
        ball.moveTo(0, ball.type, ball.position);
        hitClock = 0;
        hit = true;
    }

    /**
     * Puts the ball on the scoreboard and the lineup: bat runs off the bat, extra the run of a
     * wide or no-ball, the flags, the striker's dismissal label or -1. Then the over, the innings
     * and the match may end.
     */
    void settle(int bat, int extra, int flags, int dismissal) {
        MatchState m = match;
        boolean wideBall = (flags & 64) != 0;
        boolean noBall = (flags & 128) != 0;
        // Taken before recordBall, while the striker who faced this ball is still on strike.
        GameScreen.league.selectedBatter = lineup.strikerIndex;
        lineup.recordBall(bat, extra, wideBall, noBall, dismissal);
        m.flags |= flags;
        m.lastRuns = bat + extra;
        m.runs += bat + extra;
        m.overRuns += bat + extra;
        hud.addBall(bat + extra, flags);
        MessageLog.add(m.getMessage(64));
        MessageLog.add(m.getMessage(128));
        if (dismissal != -1) {
            ++m.wickets;
        }
        // Only odd runs off the bat change strike; extras never do.
        if (bat % 2 == 1) {
            lineup.swapStrike();
        }
        // Wides and no-balls are not legal balls, so they never move the over on.
        if (!wideBall && !noBall) {
            ++m.balls;
            if (++m.ballsThisOver == m.ballsPerOver) {
                endOver();
            }
        }
        boolean test = MatchRules.inningsCount == 4;
        boolean last = m.innings == MatchRules.inningsCount - 1;
        // The innings ends on 10 wickets, on the limited overs being used, on the chase being
        // passed in the last innings, or on a Test's overs running out.
        if (m.wickets >= 10 || !test && m.oversBowled >= GameView.overs || last && m.getBattingTotal() > m.getOpponentScore()
                || test && GameView.testOversBowled >= GameView.testOvers) {
            m.flags |= 2048;
            m.finish();
            GameScreen.league.record(m.runs, m.wickets, m.balls);
        }
        finished = true;
        dirty = true;
    }

    private void endOver() {
        MatchState m = match;
        ++m.oversBowled;
        m.ballsThisOver = 0;
        m.flags |= 1024;
        // Flag 16384 is set when the over gave no runs, extras included.
        if (m.overRuns == 0) {
            m.flags |= 16384;
        }
        m.overRuns = 0;
        lineup.lastOverBowler = lineup.currentBowler;
        // Strike swaps at every over's end, after any swap for odd runs.
        lineup.swapStrike();
        if (MatchRules.inningsCount == 4) {
            ++GameView.testOversBowled;
            // When a day's overs run out, flag 262144 is set, but only if Test overs are still
            // left.
            if (--GameView.dayOversLeft <= 0) {
                GameView.dayOversLeft = GameView.overs;
                if (GameView.testOversBowled < GameView.testOvers) {
                    m.flags |= 262144;
                }
            }
        }
    }

    /** Layer 1: the delivery view and, while a hit ball is out, the fielders. Layer 0: panels and the top bar. */
    public void paintLayer(int layer) {
        if (layer == 1) {
            Point2 s = ground.scroll;
            for (int i = 0; i < stage.size(); ++i) {
                Actor actor = (Actor) stage.elementAt(i);
                // An actor with a leader is drawn where its leader is.
                if (actor.leader != null) {
                    actor.position.copyFrom(actor.leader.position);
                }
                actor.paint(s);
            }
            // Fielders are drawn only while a hit ball is out.
            if (hit) {
                for (int i = 0; i < fielders.length; ++i) {
                    fielders[i].paint(s);
                }
            }
        } else {
            if (panelVisible[1] && state == 0 && !resolved) {
                byte[] text = ("SHOT: " + strokeName(stroke)).getBytes();
                GameView.setTextFontAndColor(GameView.fontRenderer, 4, -1);
                // Anchor 32 centres the stroke name. The pace below uses anchor 16 with x -4, so
                // it sits 4 pixels in from the right edge.
                GameView.fontRenderer.drawText(GameView.screenCanvas, 0, topBar.getHeight() + 4, text, 0, 32);
            }
            if (panelVisible[0]) {
                byte[] text = (ball.pace + " KPH").getBytes();
                GameView.setTextFontAndColor(GameView.fontRenderer, 4, -1);
                GameView.fontRenderer.drawText(GameView.screenCanvas, -4, topBar.getHeight() + 4, text, 0, 16);
            }
            hud.paint(topBar);
        }
    }

    private static String strokeName(int key) {
        switch (key) {
            case 1:
                return "LOFTED";
            case 2:
                return "LEG SIDE";
            case 5:
                return "OFF SIDE";
            case 6:
                return "DEFEND";
            default:
                return "-";
        }
    }

    /** The field setting being chosen (fielding.layout) as a map: boundary ring, pitch, fielders. */
    public void drawFieldPreview(int x, int y) {
        int cx = (GameView.screenWidth >> 1) + x;
        int cy = (GameView.screenHeight >> 1) + y;
        int r = 60;
        // A dot every 12 degrees: 30 dots on a 60-pixel ring.
        for (int a = 0; a < 360; a += 12) {
            GameView.screenCanvas.fillRect(cx + (int) (MathUtil.sin(a) * r), cy - (int) (MathUtil.cos(a) * r), 2, 2, 0xFFFFFFFF, true);
        }
        GameView.screenCanvas.fillRect(cx - 2, cy - 8, 4, 16, 0xFFE0C080, true);
        for (int i = 0; i < fielders.length; ++i) {
            // Field units are scaled by 60/1000, so the boundary at 1000 falls on the ring.
            int fx = FieldSetting.placeX(fielding.layout, i) * r / 1000;
            int fy = FieldSetting.placeY(fielding.layout, i) * r / 1000;
            GameView.screenCanvas.fillRect(cx + fx - 2, cy + fy - 2, 4, 4, 0xFFFF2020, true);
        }
    }
}
