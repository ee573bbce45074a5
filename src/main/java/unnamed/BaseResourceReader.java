package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads one resource pack. A plain pack is the single raw file "rp" + pack: its item table
 * (see readHeader) followed by the item data. Chunked packs are read by RpPackReader, which
 * keeps the same item table in its header chunk.
 */
public class BaseResourceReader {
    protected boolean hasItemData;
    protected byte[] itemData;
    protected boolean legacyHeader;
    protected boolean openingHeader;
    protected String basePath;
    /** Item i is at itemOffsets[i] in itemData, itemOffsets[i + 1] - itemOffsets[i] bytes long. */
    protected int[] itemOffsets;

    /** Opens the raw resource of that name in the app package. */
    protected static DataInputStream openStream(String name) {
        android.content.res.Resources res = Platform.getContext().getResources();
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws.
        int id = res.getIdentifier(name, "raw", "com.brivelin.ashes");
        return new DataInputStream(res.openRawResource(id));
    }

    protected String partName(int pack, int part) {
        return "rp" + pack + "part" + part;
    }

    /** Opens plain pack "rp" + pack and reads its item table and data. */
    public DataInputStream openChunkedStream(int pack) {
        DataInputStream input = openStream("rp" + pack);
        try {
            // Set before readHeader, so the data in the same stream is read too.
            this.legacyHeader = true;
            this.readHeader(input);
        } catch (IOException e) {
            // Rethrown unchecked, carrying only the message text.
            throw new RuntimeException(e.toString());
        }
        return input;
    }

    /**
     * The item table: a char item count n, then n + 1 ints, the offset of each item and the
     * total size. In a plain (legacy) pack the data follows in the same stream.
     */
    protected void readHeader(DataInputStream input) throws IOException {
        // readChar is unsigned, so a pack holds 0..65535 items.
        int count = input.readChar();
        this.itemOffsets = new int[count + 1];
        for (int i = 0; i <= count; ++i) {
            this.itemOffsets[i] = input.readInt();
        }
        if (this.legacyHeader) {
            // The total size is the last offset; a stream shorter than that makes readFully throw.
            this.itemData = new byte[this.itemOffsets[count]];
            input.readFully(this.itemData);
            this.hasItemData = true;
        }
    }

    public int getSize(int item) {
        this.validateIndex(item);
        // With offsets 0, 3, 8, item 1 is 5 bytes.
        return this.itemOffsets[item + 1] - this.itemOffsets[item];
    }

    /** Chunked packs with a texture table override this; other packs keep no item names. */
    public String readStringAt(int item) {
        throw new IllegalStateException("No texture table for item " + item);
    }

    protected void readChunkBytes(int item, byte[] data) {
        this.validateIndex(item);
        // Copies data.length bytes, so callers size data with getSize.
        System.arraycopy(this.itemData, this.itemOffsets[item], data, 0, data.length);
    }

    /** Decodes data when given, else the item's bytes. */
    public RpImage createImageAt(int index, byte[] data) {
        if (data == null) {
            data = new byte[this.getSize(index)];
            this.readChunkBytes(index, data);
        }
        return RpImage.decode(data);
    }

    protected void validateIndex(int index) {
        // Items run 0..n-1; itemOffsets holds n + 1 values.
        if (index < 0 || index >= this.itemOffsets.length - 1) {
            throw new IndexOutOfBoundsException("No item " + index + " in pack");
        }
    }

    /** The raw name of a texture entry: basePath + path, then "part" + offset unless negative. */
    protected String resolvePath(String base, int offset, String path) {
        // With base null and path "rp3", offset 0 gives "rp3part0" and -1 gives "rp3".
        return (base == null ? "" : base) + path + (offset < 0 ? "" : "part" + offset);
    }
}
