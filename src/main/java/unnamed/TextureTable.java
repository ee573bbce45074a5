package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Chunk that places each item in another raw file: a char count, then per item an int kind (0 = a
 * whole image file, otherwise the bytes to skip before the data), an int offset and a UTF path,
 * which BaseResourceReader.resolvePath turns into the raw name.
 */
public class TextureTable extends RpChunk {
    private final int[] kinds;
    private final int[] offsets;
    private final String[] paths;

    TextureTable(int id, byte[] data) throws IOException {
        super(id, data);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // readChar gives an unsigned 16-bit count, so a table holds 0 to 65535 items; a count of 0
        // leaves empty arrays.
        int count = in.readChar();
        this.kinds = new int[count];
        this.offsets = new int[count];
        this.paths = new String[count];
        for (int i = 0; i < count; ++i) {
            // Fields are read big-endian in this order; data shorter than the count promises makes
            // the constructor throw an EOFException.
            this.kinds[i] = in.readInt();
            this.offsets[i] = in.readInt();
            this.paths[i] = in.readUTF();
        }
    }

    public int getKind(int item) {
        return this.kinds[item];
    }

    public int getOffset(int item) {
        return this.offsets[item];
    }

    public String getPath(int item) {
        return this.paths[item];
    }
}
