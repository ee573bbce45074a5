/*
 * Checks the app's resource readers under Robolectric by putting in a Resources object that serves
 * byte arrays built here for listed raw names and hands every other name to the real resources.
 * Helpers write chunked pack headers, item tables and text files with DataOutputStream and
 * register them as raw files. Tests read them back through ResourceLoader and GameView; ids are
 * pack × 1024 + item, so 1024 is item 0 of pack 1 and 40960 item 0 of pack 40. Other tests read
 * the app's own tables and images and check their format and sizes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivelin.ashes.AshesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The pack readers, the text tables and the image sizes, on packs made here and on the app's own. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** Raw files given here by name; any other name is the app's own raw resource. */
    private final List<String> names = new ArrayList<String>();
    /**
     * Runs parallel to names: files.get(i) holds the bytes of the raw file named names.get(i).
     */
    private final List<byte[]> files = new ArrayList<byte[]>();

    @Before
    public void setUp() {
        final android.content.res.Resources real = RuntimeEnvironment.getApplication().getResources();
        final android.content.res.Resources raw = new android.content.res.Resources(real.getAssets(),
                real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // A listed name gets id index + 1, so the first test file is id 1 and no test file
                // gets 0.
                int i = names.indexOf(name);
                return i < 0 ? real.getIdentifier(name, type, pkg) : i + 1;
            }

            @Override
            public InputStream openRawResource(int id) {
                // Ids from 1 to files.size() mean test files; any larger id goes to the real
                // resources.
                return id <= files.size() ? new ByteArrayInputStream(files.get(id - 1)) : real.openRawResource(id);
            }
        };
        // The loader reaches resources through the platform's activity, so this activity's
        // getResources must return the wrapper for the test files to be seen.
        Platform.setActivity(new AshesActivity() {
            @Override
            public android.content.res.Resources getResources() {
                return raw;
            }
        });
        // Drops packs cached by an earlier test, so each test reads the files it registers.
        ResourceLoader.releaseCache();
    }

    @After
    public void tearDown() {
        ResourceLoader.releaseCache();
    }

    @Test
    public void chunkedPackJoinsItsPartsAndChecksIndexes() throws Exception {
        // Items "abc" and "defgh" split over two parts of 4 bytes: item 1 spans both.
        pack1(header(RpChunk.FILE_MARKER, 4, chunk("HEAD", table(3, 5)), chunk("SIZE", ints(8, 2, 4, 4))),
                "abcd".getBytes(), "efgh".getBytes());
        // Item 0 takes data bytes 0 to 2 ("abc") and item 1 bytes 3 to 7, which starts in the
        // first part at "d" and ends in the second.
        assertArrayEquals("abc".getBytes(), ResourceLoader.getBytes(1024));
        assertArrayEquals("defgh".getBytes(), ResourceLoader.getBytes(1025));
        try {
            ResourceLoader.getBytes(1026);
            fail("item 2 of a two-item pack");
        } catch (IndexOutOfBoundsException e) {
            // The error names the index asked for: id 1026 is item 2, past the table's two items.
            assertTrue(e.getMessage(), e.getMessage().contains("2"));
        }
    }

    @Test
    public void chunkedPackRejectsWrongMarkerVersionOrMissingChunks() throws Exception {
        byte[] head = chunk("HEAD", table(3));
        byte[] size = chunk("SIZE", ints(3, 1, 3));
        // The cases in order: a marker one off, version 3 where 4 is read, and a header lacking
        // HEAD or lacking SIZE.
        expectFailure("file marker", header(RpChunk.FILE_MARKER + 1, 4, head, size));
        expectFailure("version", header(RpChunk.FILE_MARKER, 3, head, size));
        expectFailure("Missing RP chunk 'HEAD'", header(RpChunk.FILE_MARKER, 4, size));
        expectFailure("Missing RP chunk 'SIZE'", header(RpChunk.FILE_MARKER, 4, head));
    }

    @Test
    public void textTablesFollowTheRulesOfReadLinesAndCountLines() throws Exception {
        GameView view = new GameView();
        // '~' breaks a line inside an entry and counts as one more; CR LF ends a line; '#' ends the table.
        byte[] text = "A~B\r\nC\n#".getBytes();
        names.add("rp40");
        files.add(concat(table(text.length), text));
        // Counted as 3: "A", then one more for the '~', then "C", with '#' ending the count.
        assertEquals(3, view.countLines(40960));
        String[] lines = new String[3];
        view.readLines(40960, lines);
        // The '~' becomes a line break inside the first entry, so only two entries are filled and
        // the third slot stays null.
        assertArrayEquals(new String[] {"A\nB", "C", null}, lines);

        // The app's tables: ASCII, one non-empty line an entry, '#' only at the end, enough entries.
        int[][] tables = {{41984, 280}, {43008, 3}, {40960, 2}, {39937, 192}};
        names.clear();
        files.clear();
        for (int[] t : tables) {
            // The cache is released for each id because an earlier test file may have been cached
            // under the same pack.
            ResourceLoader.releaseCache();
            // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets and any
            // byte above 0x7F fails the ASCII match.
            String data = new String(ResourceLoader.getBytes(t[0]), "ISO-8859-1");
            int end = data.indexOf('#');
            assertTrue(t[0] + " ends with a new line and '#'", end > 0 && data.charAt(end - 1) == '\n');
            // trim drops trailing whitespace, so '#' must be the last visible char of the table.
            assertEquals(t[0] + ": '#' only at the end", data.trim().length() - 1, end);
            assertTrue(t[0] + ": no empty line", !data.substring(0, end).replace("\r", "").contains("\n\n"));
            assertTrue(t[0] + ": ASCII", data.matches("[\\x00-\\x7F]*"));
            int count = view.countLines(t[0]);
            assertTrue(t[0] + " has " + count + " lines", count >= t[1]);
            lines = new String[count];
            view.readLines(t[0], lines);
            // Each '~' adds one to countLines without filling a slot, so only the first count -
            // tildes entries are checked as non-empty.
            int tildes = data.length() - data.replace("~", "").length();
            for (int i = 0; i < count - tildes; i++) {
                assertTrue(t[0] + " line " + i, lines[i].length() > 0);
            }
        }
    }

    @Test
    public void imagesHaveTheSizesTheCodeCutsFromThem() {
        // id, least width, least height, cells side by side (the width must split evenly)
        int[][] sizes = {{3074, 109, 83, 1}, {16386, 340, 77, 1}, {49152, 196, 196, 1},
                {29696, 39, 13, 3}, {37888, 398, 20, 1}, {32768, 40, 4, 10}, {16388, 40, 16, 10},
                {10241, 2, 2, 2}, {27648, 350, 246, 1}, {2050, 40, 16, 4}, {1032, 360, 24, 1}};
        for (int[] s : sizes) {
            Bitmap image = new Bitmap();
            image.load(s[0], null);
            // The width must divide by the cell count: for 32768 a width of 40 or more in 10 cells
            // side by side.
            assertTrue(s[0] + " is " + image.width + "x" + image.height,
                    image.width >= s[1] && image.height >= s[2] && image.width % s[3] == 0);
        }
        // The list rows: one row height for the selected and the other rows.
        Bitmap selected = new Bitmap();
        Bitmap other = new Bitmap();
        selected.load(21506, null);
        other.load(21507, null);
        assertEquals(selected.height, other.height);
        // The tutorial pad has two looks of one size.
        Bitmap pad = new Bitmap();
        pad.load(32768, null);
        // After moving to frame 1, the image handed out must be as wide as the width the Bitmap
        // reports.
        pad.setFrame(1);
        assertEquals(pad.width, pad.getImage().getWidth());
    }

    /**
     * Resets the cache and the file lists, registers pack 1 with this header and one data part,
     * and expects reading item 0 to throw with the message given.
     */
    private void expectFailure(String message, byte[] header) throws IOException {
        ResourceLoader.releaseCache();
        names.clear();
        files.clear();
        pack1(header, "abc".getBytes());
        try {
            ResourceLoader.getBytes(1024);
            fail("read a pack with a bad header: " + message);
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    /** Pack 1 (chunked) made of its header file and data parts. */
    private void pack1(byte[] header, byte[]... parts) {
        names.add("rp1part0");
        files.add(header);
        for (int i = 0; i < parts.length; i++) {
            names.add("rp1part" + (i + 1));
            files.add(parts[i]);
        }
    }

    /**
     * Layout: 4-byte marker, 2-byte version, 2-byte chunk count, then the chunks back to back.
     */
    private static byte[] header(int marker, int version, byte[]... chunks) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(marker);
        out.writeChar(version);
        out.writeChar(chunks.length);
        for (byte[] chunk : chunks) {
            out.write(chunk);
        }
        return bytes.toByteArray();
    }

    private static byte[] chunk(String id, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The four letters pack into one int low byte first, and writeInt writes it high byte
        // first, so "HEAD" lands on disk as D, A, E, H.
        out.writeInt(id.charAt(0) | id.charAt(1) << 8 | id.charAt(2) << 16 | id.charAt(3) << 24);
        out.writeInt(data.length);
        out.write(data);
        return bytes.toByteArray();
    }

    /** The item table of items of these sizes. */
    private static byte[] table(int... sizes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A 2-byte item count, then each item's start offset and a final end offset: table(3, 5)
        // writes 2, 0, 3, 8.
        out.writeChar(sizes.length);
        int offset = 0;
        for (int size : sizes) {
            out.writeInt(offset);
            offset += size;
        }
        out.writeInt(offset);
        return bytes.toByteArray();
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) {
            out.writeInt(v);
        }
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
