package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The series record: format, the result of each match and the star players, plus the two teams
 * and the last tie-break winner (GameView.tieBreakWinner).
 * The user's team is the home side, so a result kind is 0 away won, 1 draw or tie, 2 home won,
 * and -1 while the match is still to be played.
 */
public class TextBank {
    static final int MODE_NONE = 0;
    static final int MODE_RUNNING = 1;
    static final int MODE_FINISHED = 3;

    /** Series length per format: one venue each in GameScreen's Test, one-day and T20 lists. */
    static final int[] SERIES_LENGTH = {5, 7, 2};

    public static class Entry {
        public int kind = -1;
        IntBuffer home;
        IntBuffer away;
    }

    int format;
    int mode;
    public int matchCount;
    /** The current match: the one being played, or the last one once the series is over. */
    public int index;
    public Entry[] entries = new Entry[0];
    int homeTeam;
    int awayTeam;

    /** Starts a new series of the given format (0 Test, 1 one-day, 2 T20). */
    public void startSeries(int format) {
        this.format = format;
        matchCount = SERIES_LENGTH[format];
        entries = new Entry[matchCount];
        for (int i = 0; i < matchCount; i++) {
            entries[i] = new Entry();
        }
        index = 0;
        mode = MODE_RUNNING;
        // The teams stay -1 until nextOpponent takes the user's picks.
        homeTeam = -1;
        awayTeam = -1;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Moves on to the next match once the current one has a result and returns its opponent.
     * The teams are those the user picked for the first match.
     */
    public int nextOpponent() {
        if (homeTeam == -1) {
            homeTeam = GameView.firstChoice;
            awayTeam = GameView.secondChoice;
        }
        // Moves on only once the current match has a result and is not the last. Calling again
        // before a result returns the same match, and the last match is never passed.
        if (entries[index].kind != -1 && index < matchCount - 1) {
            index++;
        }
        return awayTeam;
    }

    public Fixture currentFixture() {
        return new Fixture(homeTeam, awayTeam);
    }

    /**
     * Records the result of the current match; the last match ends the series. A tied T20 match
     * is decided by the toss of a coin, whose winner (GameView.tieBreakWinner) the result shows.
     */
    public void saveResult(int homeTeam, int awayTeam, int result) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        // The coin is tossed only for a T20 tie not already saved as a tie, so saving the same tie
        // again keeps the earlier winner.
        if (result == 1 && format == 2 && entries[index].kind != 1) {
            GameView.tieBreakWinner = GameView.randomBelow(2) == 0 ? homeTeam : awayTeam;
        }
        entries[index].kind = result;
        // Saving the last match ends the series; saving any earlier match never changes the mode.
        if (index == matchCount - 1) {
            mode = MODE_FINISHED;
        }
    }

    /** Keeps the star player of each side, as (player, runs, wickets), for the current match. */
    public void setStars(IntBuffer home, IntBuffer away) {
        entries[index].home = home;
        entries[index].away = away;
    }

    /**
     * The layout is seven ints, then for each match its kind and the two buffers. read must take
     * them in the same order.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(format);
        out.writeInt(mode);
        out.writeInt(matchCount);
        out.writeInt(index);
        out.writeInt(homeTeam);
        out.writeInt(awayTeam);
        out.writeInt(GameView.tieBreakWinner);
        for (int i = 0; i < matchCount; i++) {
            out.writeInt(entries[i].kind);
            writeBuffer(out, entries[i].home);
            writeBuffer(out, entries[i].away);
        }
    }

    public void read(DataInputStream in) throws IOException {
        format = in.readInt();
        mode = in.readInt();
        matchCount = in.readInt();
        index = in.readInt();
        homeTeam = in.readInt();
        awayTeam = in.readInt();
        GameView.tieBreakWinner = in.readInt();
        // The entry count comes from the stream and is not checked against SERIES_LENGTH for the
        // format.
        entries = new Entry[matchCount];
        for (int i = 0; i < matchCount; i++) {
            entries[i] = new Entry();
            entries[i].kind = in.readInt();
            entries[i].home = readBuffer(in);
            entries[i].away = readBuffer(in);
        }
    }

    private static void writeBuffer(DataOutputStream out, IntBuffer buffer) throws IOException {
        // A null buffer is written as size 0 and read back as null, so an empty buffer also comes
        // back as null.
        int size = buffer == null ? 0 : buffer.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(buffer.get(i));
        }
    }

    private static IntBuffer readBuffer(DataInputStream in) throws IOException {
        int size = in.readInt();
        // Matches the size 0 that writeBuffer writes for a null buffer.
        if (size == 0) {
            return null;
        }
        IntBuffer buffer = new IntBuffer(size);
        for (int i = 0; i < size; i++) {
            buffer.put(in.readInt());
        }
        return buffer;
    }
}
