/*
 * Plays matches without the app. offline sets up an activity and a 480x320 screen, a seeded Random
 * makes bowler choice repeatable, and each ball is a reset followed by settle with runs, a second
 * count, a flag mask and a code, the way ball and wicket pass them. Checks read MatchState flags,
 * messages and totals, the Lineup's batter and bowler figures and the league's last innings
 * figures. nextInnings repeats what GameScreen does at the first ball of the second innings, so a
 * chase starts with its target set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the match as Game, MatchState and Lineup apply them, ball by ball. */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
    /**
     * The game under test, its match state and the league's innings lineup, shared by every
     * helper.
     */
    Game game;
    MatchState m;
    Lineup lineup;

    @Before
    public void setUp() {
        InApp.offline();
        // A fixed seed for setUp's match; the bowler test reseeds for each run.
        GameView.random = new Random(7);
        // The 16 lineup slots in their natural order.
        GameView.lineupOrder = new int[16];
        for (int i = 0; i < 16; i++) {
            GameView.lineupOrder[i] = i;
        }
        GameView.gameMode = 0;
        GameView.matchMode = -1;
        // The user's team is choice 0 and bats first; the opponent is choice 1.
        GameView.firstChoice = 0;
        GameView.secondChoice = 1;
        GameScreen.league = new GameProgress(null);
        game = new Game(null);
        m = game.match;
        lineup = GameScreen.league.innings;
        newMatch(5);
    }

    /** A new ball (as GameScreen starts one) that brings these runs off the bat. */
    void ball(int runs) {
        game.reset();
        // A last argument of -1 records no dismissal; the code wicket passes is the one stored on
        // the striker's record.
        game.settle(runs, 0, 0, -1);
    }

    void wicket() {
        game.reset();
        // Flag 4 with code 139 takes a wicket; the innings test finds 139 stored as the out
        // batter's dismissal.
        game.settle(0, 0, 4, 139);
    }

    /** A new match of overs a side, the user's team batting first. */
    void newMatch(int overs) {
        GameView.overs = overs;
        // attach starts a new match on the same lineup, with the overs just set.
        game.attach(new BallAnimator(), lineup);
        GameScreen.league.setPlayers(m.batterIndex, m.bowlerIndex);
    }

    /** The next innings starts, as GameScreen does at its first ball. */
    void nextInnings() {
        GameScreen.game = game;
        GameScreen.setUpInnings(m.bowlerIndex, m.batterIndex);
        GameScreen.league.setPlayers(m.batterIndex, m.bowlerIndex);
    }

    @Test
    public void noBowlerBowlsTwoOversRunningOrMoreThanAFifthOfThem() {
        // Twenty seeds vary the bowler choice; with 10 overs a side, two overs a bowler is 12
        // balls.
        for (int seed = 0; seed < 20; seed++) {
            GameView.random = new Random(seed);
            newMatch(10);
            int last = -1;
            for (int over = 0; over < 10; over++) {
                // The over's bowler is read after a reset, and none of its six balls may change
                // it.
                game.reset();
                int bowler = lineup.currentBowler;
                assertNotEquals("over " + over, last, bowler);
                for (int b = 0; b < 6; b++) {
                    ball(0);
                    assertEquals(bowler, lineup.currentBowler);
                }
                last = bowler;
            }
            for (int b = 0; b < lineup.bowlerTotal; b++) {
                assertTrue("bowler " + b + " seed " + seed, lineup.bowlers[b].ballsBowled <= 2 * 6);
            }
        }
    }

    @Test
    public void inningsEndsWhenTheOversAreBowledOrAllAreOut() {
        newMatch(5);
        // Balls 1 to 29 score 1 at each multiple of 6 and 0 otherwise, so flag 1024 must show
        // exactly on balls 6, 12, 18 and 24, and flag 2048 must never show.
        for (int b = 1; b < 30; b++) {
            ball(b % 6 == 0 ? 1 : 0);
            assertFalse("ball " + b, m.hasFlag(2048));
            assertEquals("ball " + b, b % 6 == 0, m.hasFlag(1024));
        }
        // The 30th ball ends the fifth over and the innings: 4 singles plus 2 make 6 runs off 30
        // balls.
        ball(2);
        assertTrue(m.hasFlag(2048));
        assertTrue(m.inningsFinished[0]);
        assertFalse(m.hasFlag(4096));
        assertEquals(5, m.oversBowled);
        assertEquals(6, GameScreen.league.lastRuns);
        assertEquals(30, GameScreen.league.lastBalls);

        newMatch(5);
        // Each of nine wickets brings in the next batter, numbered w + 1, so 2 to 10; the tenth
        // wicket ends the innings.
        for (int w = 1; w < 10; w++) {
            int out = lineup.strikerIndex;
            wicket();
            assertFalse(m.hasFlag(2048));
            assertEquals(139, lineup.batsmen[out].dismissal);
            assertTrue("the next batter comes in", lineup.strikerIndex == w + 1 || lineup.nonStrikerIndex == w + 1);
        }
        wicket();
        assertTrue(m.hasFlag(2048));
        assertEquals(10, m.wickets);
        assertEquals(10, GameScreen.league.lastWickets);
    }

    @Test
    public void widesAndNoBallsAreExtrasAndNotBallsOfTheOver() {
        newMatch(5);
        BowlerStats bowler = lineup.bowlers[lineup.currentBowler];
        // Five legal balls, then a wide and a no-ball hit for 4: the over stays at five balls, and
        // runs are 4 + 1 + 1 = 6 with 2 extras, all charged to the bowler.
        for (int b = 0; b < 5; b++) {
            ball(0);
        }
        game.reset();
        game.settle(0, 1, 64, -1);
        assertEquals("WIDE", new String(m.getMessage(64)));
        game.reset();
        game.settle(4, 1, 128 | 256, -1);
        assertEquals("NO BALL", new String(m.getMessage(128)));
        assertFalse("the over goes on", m.hasFlag(1024));
        assertEquals(5, m.balls);
        assertEquals(6, m.runs);
        assertEquals(2, lineup.extras);
        assertEquals(1, bowler.wides);
        assertEquals(1, bowler.noBalls);
        assertEquals(5, bowler.ballsBowled);
        assertEquals(6, bowler.runsConceded);
        // The striker faced the five dot balls and the no-ball, making 6.
        BatterStats striker = lineup.batsmen[lineup.strikerIndex];
        assertEquals("a no-ball is faced, a wide is not", 6, striker.balls);
        assertEquals(4, striker.runs);
        assertEquals(1, striker.fours);
        // The sixth legal ball ends the over.
        ball(0);
        assertTrue(m.hasFlag(1024));

        // Settled as the ball reaches the bat: a wide, and a straight ball left alone, which is
        // often out but never off a no-ball.
        game.reset();
        // With wide set before resolve, resolve raises flag 64 itself.
        game.wide = true;
        game.resolve();
        assertTrue(m.hasFlag(64));
        int outs = 0;
        for (int i = 0; i < 40; i++) {
            boolean noBall = i % 2 == 0;
            game.reset();
            game.ball.noBall = noBall;
            game.ball.line = 0;
            int wickets = m.wickets;
            game.resolve();
            if (noBall) {
                assertEquals(wickets, m.wickets);
                assertTrue(m.hasFlag(128));
            } else {
                outs += m.wickets - wickets;
            }
        }
        assertTrue(outs > 0);
    }

    @Test
    public void theChaseHasItsTargetAndTheResultItsMargin() {
        // The user's team makes 24 in 2 overs; the chase needs 25.
        newMatch(2);
        for (int b = 0; b < 12; b++) {
            ball(2);
        }
        // nextInnings swaps the sides, so the side that bowled first now bats.
        nextInnings();
        assertEquals(1, m.innings);
        assertEquals(GameView.secondChoice, m.batterIndex);
        assertEquals("TARGET 25", new String(m.getMessage(32768)));
        assertEquals(1, game.state);
        // Four sixes make 24, level with the first innings; then a wicket and a single reach 25,
        // won with 10 - 1 = 9 wickets left.
        for (int b = 0; b < 4; b++) {
            ball(6);
        }
        assertFalse("level is not enough", m.hasFlag(2048));
        wicket();
        ball(1);
        assertTrue(m.isComplete());
        assertEquals("the opponent won", 4, m.outcome);
        assertEquals("by 9 wickets", 9, 10 - m.wickets);

        newMatch(2);
        for (int b = 0; b < 12; b++) {
            ball(2);
        }
        nextInnings();
        // The chase is all out for 4, so the user wins by 24 - 4 = 20.
        ball(4);
        for (int w = 0; w < 10; w++) {
            wicket();
        }
        assertTrue(m.isComplete());
        assertEquals("the user won", 2, m.outcome);
        assertEquals("by 20 runs", 20, m.getOpponentScore() - m.getBattingTotal());

        newMatch(2);
        for (int b = 0; b < 12; b++) {
            ball(2);
        }
        nextInnings();
        // Both sides make 24, so the match is a tie.
        for (int b = 0; b < 12; b++) {
            ball(2);
        }
        assertTrue(m.isComplete());
        assertEquals("a tie", 1, m.outcome);

        // The '#' box of the chase: 24 needed off 11 balls is 13.09 an over.
        newMatch(2);
        for (int b = 0; b < 12; b++) {
            ball(2);
        }
        nextInnings();
        // One single leaves 25 - 1 = 24 needed off 12 - 1 = 11 balls, and 24 × 6 / 11 = 13.09.
        ball(1);
        assertTrue(chaseInfo().contains("REQUIRED RUN RATE: 13.09"));
    }

    /** The lines of the run-rate box as drawChaseInfo writes them. */
    String chaseInfo() {
        StringBuilder lines = new StringBuilder();
        // A font whose drawText records each line instead of drawing it, so the box's text can be
        // read back.
        GameView.fontRenderer = new ByteUtil(new Rect2()) {
            @Override
            public void drawText(ScreenCanvas c, int x, int y, byte[] text, int start, int anchor) {
                lines.append(new String(text)).append('\n');
            }
        };
        // These fields are set fresh before the call so drawChaseInfo can run without the game
        // view, and showRunRate makes it write the box.
        GameView.screenCanvas = new ScreenCanvas(480, 320);
        GameView.textState = new PaintState(GameView.fontRenderer);
        GameScreen.scoreRect = new Rect2();
        OptionMenu.bottomBarImage = new Bitmap();
        GameView.showRunRate = true;
        GameView.drawChaseInfo();
        return lines.toString();
    }
}
