package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Settings, challenge progress and the saved matches, kept in one file of the app's private
 * storage. There is one saved-match slot for the quick match and one per series format.
 * loadSettings reads the file into this object, applySettings pushes the values into the game's
 * statics, and save takes them back and writes the file.
 */
public class Resources {
    private static final String FILE_NAME = "settings.dat";
    /**
     * First int of the file; a file with another marker is ignored and the defaults stay.
     */
    private static final int FILE_MARKER = 0x52320001;

    // A saved match exists: quick match, Test series, one-day series, T20 series.
    public static boolean quickMatchSaved;
    public static boolean testSeriesSaved;
    public static boolean oneDaySeriesSaved;
    public static boolean t20SeriesSaved;
    public static boolean seriesSaved;
    // A match was recorded and the file not yet written.
    public static boolean progressDirty;

    static Resources instance;

    // Stored values. The defaults are those of a first start.
    private int displayToggle = 25;
    /**
     * 55 turns special mode on in applySettings; the default 56 leaves it off.
     */
    private int specialToggle = 56;
    private boolean simpleBatting = true;
    private int stage;
    private int unlockedStage;
    private boolean allStagesDone;
    private final boolean[] matchSaved = new boolean[4];
    private boolean anySeriesSaved;
    // Slot 0 = quick match, 1 + matchMode = series; null while empty.
    private final byte[][] slots = new byte[4][];

    public static Resources getInstance() {
        if (instance == null) {
            instance = new Resources();
            // Loaded before applied, so without a file the defaults reach the game.
            instance.loadSettings();
            instance.applySettings();
        }
        return instance;
    }

    private static File storeFile() {
        // Platform must hold the activity by now, since it supplies the files directory.
        return new File(Platform.getContext().getFilesDir(), FILE_NAME);
    }

    /** Reads the stored file, if there is one, into this object. */
    public void loadSettings() {
        File file = storeFile();
        if (!file.exists()) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                if (in.readInt() != FILE_MARKER) {
                    return;
                }
                // Read in exactly the order save writes; any change must go to both.
                displayToggle = in.readInt();
                specialToggle = in.readInt();
                simpleBatting = in.readBoolean();
                stage = in.readInt();
                unlockedStage = in.readInt();
                allStagesDone = in.readBoolean();
                for (int i = 0; i < slots.length; i++) {
                    matchSaved[i] = in.readBoolean();
                    // A length of -1 marks an empty slot.
                    int length = in.readInt();
                    slots[i] = null;
                    if (length >= 0) {
                        slots[i] = new byte[length];
                        in.readFully(slots[i]);
                    }
                }
                anySeriesSaved = in.readBoolean();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Puts the stored values into the option labels, the challenge list and the saved-match flags. */
    public void applySettings() {
        GameView.displayModeLabel = displayToggle;
        GameView.specialModeLabel = specialToggle;
        GameScreen2.getInstance().specialMode = specialToggle == 55;
        GameScreen.simpleBatting = simpleBatting;
        // Simple batting shows label 52, the other mode 53.
        GameView.battingModeLabel = simpleBatting ? 52 : 53;
        Options2.stage = stage;
        Options2.lastUnlockedStage = unlockedStage;
        Options2.lastStageWon = allStagesDone;
        quickMatchSaved = matchSaved[0];
        testSeriesSaved = matchSaved[1];
        oneDaySeriesSaved = matchSaved[2];
        t20SeriesSaved = matchSaved[3];
        seriesSaved = anySeriesSaved;
    }

    /** Takes the current settings, progress and flags and writes everything to the file. */
    public void save() {
        // The statics are read back first, so changes made since applySettings are kept.
        displayToggle = GameView.displayModeLabel;
        specialToggle = GameView.specialModeLabel;
        simpleBatting = GameScreen.simpleBatting;
        stage = Options2.stage;
        unlockedStage = Options2.lastUnlockedStage;
        allStagesDone = Options2.lastStageWon;
        matchSaved[0] = quickMatchSaved;
        matchSaved[1] = testSeriesSaved;
        matchSaved[2] = oneDaySeriesSaved;
        matchSaved[3] = t20SeriesSaved;
        anySeriesSaved = seriesSaved;
        File file = storeFile();
        // Written beside the file, so the rename stays within one directory.
        File temp = new File(file.getPath() + ".tmp");
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(temp));
            try {
                out.writeInt(FILE_MARKER);
                out.writeInt(displayToggle);
                out.writeInt(specialToggle);
                out.writeBoolean(simpleBatting);
                out.writeInt(stage);
                out.writeInt(unlockedStage);
                out.writeBoolean(allStagesDone);
                for (int i = 0; i < slots.length; i++) {
                    out.writeBoolean(matchSaved[i]);
                    out.writeInt(slots[i] == null ? -1 : slots[i].length);
                    if (slots[i] != null) {
                        out.write(slots[i]);
                    }
                }
                out.writeBoolean(anySeriesSaved);
            } finally {
                out.close();
            }
            // Replacing the file in one step keeps the old one whole if writing fails.
            if (!temp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
            // Cleared only once the file is replaced; a failure leaves it set.
            progressDirty = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** true when a saved match exists for the mode (a series: for the current format). */
    public boolean hasSavedMatch(int gameMode) {
        // Modes other than 0 and 1 have no slot and report false.
        int slot = slotOf(gameMode);
        return slot >= 0 && matchSavedFlag(slot);
    }

    /** Puts the match of the current mode into its slot (a new match over the saved one). */
    public void store(Lineup lineup, MatchState match) {
        int slot = slotOf(GameView.gameMode);
        if (slot >= 0) {
            // The quick-match slot has no series record; series slots carry GameView.seriesTable.
            slots[slot] = pack(lineup, match, slot == 0 ? null : GameView.seriesTable);
        }
    }

    /** Loads the saved quick match. */
    public void prepareMatch(Lineup lineup, MatchState match) {
        // An empty slot returns without touching lineup or match.
        unpack(slots[0], lineup, match, null);
    }

    /** Loads the saved series match of the current format, with the series record. */
    public void prepareSeries(Lineup lineup, MatchState match, TextBank series) {
        // The slot follows the current matchMode, which must be 0 to 2 to fit the four slots.
        unpack(slots[slotOf(1)], lineup, match, series);
    }

    /** Keeps the current quick match. */
    public void recordMatch(Lineup lineup, MatchState match) {
        // In memory only; save writes it to the file.
        slots[0] = pack(lineup, match, null);
    }

    /** Keeps the current series match of the current format, with the series record. */
    public void recordSeries(Lineup lineup, MatchState match, TextBank series) {
        slots[slotOf(1)] = pack(lineup, match, series);
    }

    private static int slotOf(int gameMode) {
        if (gameMode == 0) {
            return 0;
        }
        if (gameMode == 1) {
            // Test 0 goes to slot 1, one-day 1 to 2, T20 2 to 3.
            return 1 + GameView.matchMode;
        }
        return -1;
    }

    private static boolean matchSavedFlag(int slot) {
        switch (slot) {
            case 0:
                return quickMatchSaved;
            case 1:
                return testSeriesSaved;
            case 2:
                return oneDaySeriesSaved;
            default:
                // Slot 3 and anything above it read the T20 flag.
                return t20SeriesSaved;
        }
    }

    /** The match with the match settings, the user's batting order and the player-of-the-match record of GameView. */
    private static byte[] pack(Lineup lineup, MatchState match, TextBank series) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Field order must match unpack exactly; the data carries no version or field names.
            out.writeInt(GameView.firstChoice);
            out.writeInt(GameView.secondChoice);
            out.writeInt(GameView.overs);
            out.writeInt(GameView.testOvers);
            out.writeInt(GameView.dayOversLeft);
            out.writeInt(GameView.testOversBowled);
            out.writeInt(GameView.batterIndex);
            out.writeInt(GameView.bowlerIndex);
            out.writeInt(GameView.currentLevel);
            out.writeInt(GameView.playedMatches);
            out.writeInt(GameView.pendingMatches);
            out.writeInt(GameView.savedHomeStarTeam);
            out.writeInt(GameView.savedHomeStarPlayer);
            out.writeInt(GameView.savedAwayStarTeam);
            out.writeInt(GameView.savedAwayStarPlayer);
            out.writeInt(GameView.savedHomeStarRuns);
            out.writeInt(GameView.savedHomeStarWickets);
            out.writeInt(GameView.savedAwayStarRuns);
            out.writeInt(GameView.savedAwayStarWickets);
            // Only the entries are written, not the count, so lineupOrder must have the same
            // length when loaded.
            for (int place : GameView.lineupOrder) {
                out.writeInt(place);
            }
            lineup.write(out);
            match.write(out);
            // Written only with a record, so unpack must be given a series exactly when pack was.
            if (series != null) {
                series.write(out);
            }
            out.flush();
        } catch (IOException e) {
            // A byte array stream does not fail.
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    private static void unpack(byte[] data, Lineup lineup, MatchState match, TextBank series) {
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            GameView.firstChoice = in.readInt();
            GameView.secondChoice = in.readInt();
            GameView.overs = in.readInt();
            GameView.testOvers = in.readInt();
            GameView.dayOversLeft = in.readInt();
            GameView.testOversBowled = in.readInt();
            GameView.batterIndex = in.readInt();
            GameView.bowlerIndex = in.readInt();
            GameView.currentLevel = in.readInt();
            GameView.playedMatches = in.readInt();
            GameView.pendingMatches = in.readInt();
            GameView.savedHomeStarTeam = in.readInt();
            GameView.savedHomeStarPlayer = in.readInt();
            GameView.savedAwayStarTeam = in.readInt();
            GameView.savedAwayStarPlayer = in.readInt();
            GameView.savedHomeStarRuns = in.readInt();
            GameView.savedHomeStarWickets = in.readInt();
            GameView.savedAwayStarRuns = in.readInt();
            GameView.savedAwayStarWickets = in.readInt();
            for (int i = 0; i < GameView.lineupOrder.length; i++) {
                GameView.lineupOrder[i] = in.readInt();
            }
            lineup.read(in);
            match.read(in);
            if (series != null) {
                series.read(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
