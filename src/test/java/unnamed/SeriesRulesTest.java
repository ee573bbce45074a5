/*
 * Unit tests that drive the match, the series table and the save records directly, with no screens
 * or keys, under Robolectric. setUp rebuilds the shared static state on GameView, GameScreen and
 * Settings2 before each test, so a series, league or game left by one test never reaches the next.
 * newMatch starts a series match. ball, endInnings and practice then step it the way play and the
 * in-game menu do. bytes and read copy a TextBank through its own write and read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the series and the Test match rest on: days, follow-on, the series record, the tie-break. */
@RunWith(RobolectricTestRunner.class)
public class SeriesRulesTest {
    Game game;
    /**
     * Read once in setUp; the tests keep using it after newMatch, so they rely on game.match
     * staying the same object.
     */
    MatchState m;

    @Before
    public void setUp() {
        InApp.offline();
        // A seeded Random makes every draw from GameView.random repeat from run to run.
        GameView.random = new Random(3);
        GameView.lineupOrder = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        // The user's side is 0 and the opponent is 1, the sides the later saveResult(0, 1, ...)
        // calls name.
        GameView.firstChoice = 0;
        GameView.secondChoice = 1;
        // A fresh table, so no series results carry over from an earlier test.
        GameView.seriesTable = new TextBank();
        Settings2.soundEnabled = false;
        GameScreen.league = new GameProgress(null);
        game = new Game(null);
        GameScreen.game = game;
        m = game.match;
    }

    /** A new series match of this format and overs (per day in a Test); the user's team bats first. */
    void newMatch(int format, int overs) {
        GameView.gameMode = 1;
        GameView.matchMode = format;
        GameView.overs = overs;
        // The series is started before the match is attached, so the match sees this format's
        // table.
        GameView.seriesTable.startSeries(format);
        game.attach(new BallAnimator(), GameScreen.league.innings);
        GameScreen.league.setPlayers(m.batterIndex, m.bowlerIndex);
    }

    void ball(int runs) {
        game.reset();
        // reset comes before each delivery, so every call counts as exactly one ball; the first
        // test relies on that count.
        game.settle(runs, 0, 0, -1);
    }

    /** The innings ends with these runs, as the in-game menu's END INNINGS ends it. */
    void endInnings(int runs) {
        m.runs = runs;
        // Flag 2048 is the same one the first test finds set when a drawn Test ends; finish and
        // then commit close the innings.
        m.flags |= 2048;
        m.finish();
        m.commit();
    }

    /** The next innings starts as the practice starts it: once at each of its steps. */
    void practice() {
        GameScreen.setUpInnings(m.bowlerIndex, m.batterIndex);
        // The second call copies the practice's second step. The sides must not swap back here,
        // which the follow-on test checks.
        GameScreen.setUpInnings(m.bowlerIndex, m.batterIndex);
        GameScreen.league.setPlayers(m.batterIndex, m.bowlerIndex);
    }

    @Test
    public void aTestDayEndsAfterItsOversAndTheTestIsDrawnAfterFiveDays() {
        // Two overs a day makes 12 balls a day, so 60 balls are 10 overs (testOvers) over five
        // days. The day-end flag is set at balls 12, 24, 36 and 48 but not at 60, where the match
        // itself ends as a draw.
        newMatch(0, 2);
        assertEquals(4, MatchRules.inningsCount);
        assertEquals(10, GameView.testOvers);
        for (int b = 1; b <= 60; b++) {
            ball(0);
            boolean dayEnds = b % 12 == 0 && b < 60;
            assertEquals("ball " + b, dayEnds, m.hasFlag(262144));
        }
        assertEquals(10, GameView.testOversBowled);
        assertEquals(2, GameView.dayOversLeft);
        assertTrue(m.hasFlag(2048));
        assertTrue("five days are the whole Test", m.isComplete());
        assertEquals("a draw", 1, m.outcome);
    }

    @Test
    public void farBehindTheSideFollowsOnAndLosesByAnInningsOtherwiseTheSidesChange() {
        // The follow-on line is a 200-run lead. 300 against 101 leads by 199, so the sides change;
        // 300 against 100 leads by 200, so it is enforced.
        newMatch(0, 90);
        endInnings(300);
        practice();
        assertEquals("the sides change, and stay so through the practice", 1, m.batterIndex);
        assertEquals(0, m.bowlerIndex);
        endInnings(101);
        assertFalse("a lead of 199 is short of 200", m.followOn);
        practice();
        assertEquals(2, m.innings);
        assertEquals(0, m.batterIndex);

        newMatch(0, 90);
        endInnings(300);
        practice();
        endInnings(100);
        assertTrue("a lead of 200 enforces the follow-on", m.followOn);
        game.beginRound();
        assertEquals(2, m.innings);
        assertEquals("the same side bats again", 1, m.batterIndex);
        assertEquals("FOLLOW ON", new String(m.getMessage(32768)));
        // 100 plus 199 is 299, still short of 300, so the user's side wins without batting again.
        endInnings(199);
        assertTrue("still behind after two innings: the match is over", m.isComplete());
        assertEquals("the user's side wins", 2, m.outcome);
    }

    @Test
    public void theSeriesRecordsEachResultMovesToTheNextFixtureAndEndsAfterTheLast() throws Exception {
        // Sides 3 and 7 show up as the fixture's home and away sides, and nextOpponent returns 7.
        GameView.firstChoice = 3;
        GameView.secondChoice = 7;
        TextBank series = GameView.seriesTable;
        series.startSeries(1);
        assertEquals(7, series.matchCount);
        assertEquals(TextBank.MODE_RUNNING, series.getMode());
        int[] results = {2, 0, 1, 2, 2, 0, 2};
        for (int i = 0; i < 7; i++) {
            assertEquals(7, series.nextOpponent());
            assertEquals("no match is skipped", i, series.index);
            assertEquals(-1, series.entries[i].kind);
            assertEquals(3, series.currentFixture().homeSide);
            assertEquals(7, series.currentFixture().awaySide);
            assertEquals(7, series.nextOpponent());
            assertEquals("without a result the fixture stays", i, series.index);
            // Only saveResult moves the index on; the two calls to nextOpponent above leave it
            // where it is.
            series.saveResult(3, 7, results[i]);
            assertEquals(i < 6 ? TextBank.MODE_RUNNING : TextBank.MODE_FINISHED, series.getMode());
        }
        series.nextOpponent();
        assertEquals("the last match stays the current one", 6, series.index);
        TextBank copy = read(bytes(series));
        assertEquals(TextBank.MODE_FINISHED, copy.getMode());
        for (int i = 0; i < 7; i++) {
            assertEquals(results[i], copy.entries[i].kind);
        }
    }

    @Test
    public void aTiedT20IsDecidedByOneTossOfTheCoinAndATiedTestIsADraw() throws Exception {
        TextBank series = GameView.seriesTable;
        series.startSeries(2);
        series.nextOpponent();
        // -5 is a marker: if it stays, no coin was tossed.
        GameView.tieBreakWinner = -5;
        series.saveResult(0, 1, 1);
        int winner = GameView.tieBreakWinner;
        assertTrue("one of the two sides wins the tie-break", winner == 0 || winner == 1);
        GameView.tieBreakWinner = -5;
        series.saveResult(0, 1, 1);
        assertEquals("the result shown again tosses no coin", -5, GameView.tieBreakWinner);
        // The winner is put back before saving, so read must restore it from the bytes and not
        // keep the -5 set after the save.
        GameView.tieBreakWinner = winner;
        byte[] saved = bytes(series);
        GameView.tieBreakWinner = -5;
        TextBank copy = read(saved);
        assertEquals("the tie-break winner is kept with the series", winner, GameView.tieBreakWinner);
        assertEquals(1, copy.entries[0].kind);

        GameView.tieBreakWinner = -5;
        // Format 0 is a Test, where result 1 is a draw and leaves the marker untouched.
        series.startSeries(0);
        series.nextOpponent();
        series.saveResult(0, 1, 1);
        assertEquals("a drawn Test has no tie-break", -5, GameView.tieBreakWinner);
    }

    @Test
    public void aSavedSeriesMatchComesBackWithItsSeries() throws Exception {
        newMatch(2, 5);
        GameView.seriesTable.nextOpponent();
        // One result is recorded and a four is hit, so both the series and the match in progress
        // must survive the save.
        GameView.seriesTable.saveResult(0, 1, 2);
        ball(4);
        Resources saved = new Resources();
        saved.recordSeries(GameScreen.league.innings, m, GameView.seriesTable);
        saved.save();

        // A fresh match and a fresh Resources, so the checks below only pass if the values come
        // from what was saved.
        newMatch(2, 5);
        Resources loaded = new Resources();
        loaded.loadSettings();
        loaded.prepareSeries(GameScreen.league.innings, m, GameView.seriesTable);
        assertEquals(2, GameView.seriesTable.entries[0].kind);
        assertEquals(-1, GameView.seriesTable.entries[1].kind);
        assertEquals(4, m.runs);
        assertEquals(1, GameView.seriesTable.nextOpponent());
        assertEquals("the next fixture follows the saved result", 1, GameView.seriesTable.index);
    }

    static byte[] bytes(TextBank series) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        series.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static TextBank read(byte[] saved) throws Exception {
        TextBank copy = new TextBank();
        copy.read(new DataInputStream(new ByteArrayInputStream(saved)));
        return copy;
    }
}
