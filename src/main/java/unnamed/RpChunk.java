package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One chunk of a chunked pack header: an int id, an int length, then that many bytes. Ids are four
 * characters, the first in the least significant byte.
 */
public class RpChunk {
    /**
     * Ids are compared as ints built by fourCc, so this marker is the int of the four characters
     * read in the same byte order.
     */
    public static final int FILE_MARKER = fourCc("RPAK");
    /** The item table, read by BaseResourceReader.readHeader. */
    public static final int CHUNK_HEADER = fourCc("HEAD");
    /** Items kept in other raw files, see TextureTable. */
    public static final int CHUNK_TEXTURES = fourCc("TXTR");
    /** int total, int count, then count ints: the sizes of data parts 1..count. */
    public static final int CHUNK_PART_SIZES = fourCc("SIZE");

    private final int id;
    private final byte[] data;

    RpChunk(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    private static int fourCc(String name) {
        // The first character goes in bits 0 to 7 and the fourth in bits 24 to 31. Each char must
        // be below 256, or its bits spill into the next byte.
        return name.charAt(0) | name.charAt(1) << 8 | name.charAt(2) << 16 | name.charAt(3) << 24;
    }

    public static RpChunk read(DataInputStream in) throws IOException {
        int id = in.readInt();
        // A negative length read here makes the array allocation throw NegativeArraySizeException.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        // Only TXTR chunks become a TextureTable; every other id stays a plain chunk.
        return id == CHUNK_TEXTURES ? new TextureTable(id, data) : new RpChunk(id, data);
    }

    public boolean matches(int id) {
        return this.id == id;
    }

    public byte[] getData() {
        return this.data;
    }

    public static String describe(int id) {
        char[] name = new char[4];
        for (int i = 0; i < 4; ++i) {
            // This is the inverse of fourCc: byte i becomes character i.
            name[i] = (char) (id >> i * 8 & 255);
        }
        return new String(name);
    }
}
