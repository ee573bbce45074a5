/*
 * Extends BaseResourceReader to load resource packs stored in a chunked format, chosen per pack
 * index by bit masks in openChunkedStream. For such a pack it opens part 0, checks the marker and
 * version 4, reads the chunk table, reads the header chunk, then keeps either a texture table or
 * the pixel data joined from numbered parts into itemData. When a texture table is present,
 * readStringAt, readChunkBytes and createImageAt resolve entries through it; otherwise, and for
 * packs in the plain format, they defer to the base class.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class RpPackReader extends BaseResourceReader {
    /**
     * Set only while openChunkedStream reads a pack and cleared again once it finishes, so
     * findChunk and requireChunk rely on being called during that read.
     */
    private RpChunk[] chunks;
    /**
     * Non-null makes the overrides resolve entries through the table; cleared at the start of
     * every openChunkedStream.
     */
    private TextureTable textureTable;

    /**
     * The chunk holds the total size, then the size of each part. The parts are read into
     * itemData one after another, so an offset is the sum of the earlier sizes.
     */
    private void readPixelChunk(int index) throws IOException {
        RpChunk chunk = this.requireChunk(RpChunk.CHUNK_PART_SIZES);
        DataInputStream input = new DataInputStream(
                new ByteArrayInputStream(chunk.getData()));
        this.hasItemData = true;
        this.itemData = new byte[input.readInt()];
        int count = input.readInt();
        int[] sizes = new int[count];

        for (int i = 0; i < count; ++i) {
            sizes[i] = input.readInt();
        }

        int offset = 0;

        for (int i = 0; i < sizes.length; ++i) {
            // Parts are numbered from 1 because part 0 holds the chunk table: sizes 100 and 50
            // read part 1 into offset 0 and part 2 into offset 100.
            DataInputStream part = this.openStream(this.partName(index, i + 1));

            try {
                part.readFully(this.itemData, offset, sizes[i]);
            } finally {
                part.close();
            }

            offset += sizes[i];
        }

    }

    private boolean hasChunk(int id) {
        return this.findChunk(id) != null;
    }

    /**
     * Returns the first chunk matching id, or null when none does.
     */
    private RpChunk findChunk(int id) {
        RpChunk found = null;

        for (int i = 0; i < this.chunks.length; ++i) {
            RpChunk chunk = this.chunks[i];
            if (chunk.matches(id)) {
                found = chunk;
                break;
            }
        }

        return found;
    }

    private void readTextureTable() throws IOException {
        this.hasItemData = false;
        // The chunk found under the texture id must be a TextureTable object; hasItemData is
        // cleared as no pixel buffer is read in this case.
        this.textureTable = (TextureTable) this
                .requireChunk(RpChunk.CHUNK_TEXTURES);
    }

    private void checkFileMarker(DataInputStream input) throws IOException {
        int marker;
        if ((marker = input.readInt()) != RpChunk.FILE_MARKER) {
            throw new IOException("Invalid chunked RP file marker, expecting '"
                    + fourCc(RpChunk.FILE_MARKER) + "' instead of '"
                    + fourCc(marker) + "'");
        } else {
            char version;
            // The version follows the marker as a 2-byte char and must equal 4.
            if ((version = input.readChar()) != 4) {
                throw new IOException("Invalid RP version, expecting '4' instead of '" + version + "'");
            }
        }
    }

    private void readChunkTable(DataInputStream input) throws IOException {
        char count;
        // The chunk count is an unsigned 16-bit value, so 0 to 65535 chunks.
        this.chunks = new RpChunk[count = input.readChar()];

        for (int i = 0; i < count; ++i) {
            this.chunks[i] = RpChunk.read(input);
        }

    }

    /**
     * Close errors are swallowed so they cannot replace the exception being reported.
     */
    private void closeQuietly(DataInputStream input) {
        try {
            input.close();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Renders the int low byte first as four characters for error messages: 0x64636261 gives
     * "abcd".
     */
    private static String fourCc(int value) {
        byte[] bytes = new byte[4];

        for (int i = 0; i < 4; ++i) {
            bytes[i] = (byte) (value >> i * 8 & 255);
        }

        return new String(bytes);
    }

    @Override
    public RpImage createImageAt(int index, byte[] data) {
        this.validateIndex(index);
        RpImage image = null;
        // Only applies when no data is passed and a table exists; the index keeps its low 10 bits,
        // 0 to 1023.
        if (data == null && this.textureTable != null) {
            index &= 1023;
            // Only kind 0 entries load an image from a resolved path; other kinds, or a null
            // image, fall back to the base class with the masked index.
            if (this.textureTable.getKind(index) == 0) {
                try {
                    image = RpImage.createImage(this.resolvePath(this.basePath,
                            this.textureTable.getOffset(index), this.textureTable.getPath(index)));
                } catch (IOException e) {
                    throw new RuntimeException(e.toString());
                }
            }
        }

        if (image == null) {
            image = super.createImageAt(index, data);
        }

        return image;
    }

    @Override
    protected void readChunkBytes(int index, byte[] data) {
        int skip;
        if (this.textureTable != null) {
            DataInputStream input = this.openStream(this.readStringAt(index));

            try {
                // A nonzero kind is used as the number of bytes to skip before the data, which
                // then fills the whole array.
                if ((skip = this.textureTable.getKind(index)) != 0) {
                    input.skipBytes(skip);
                }

                input.readFully(data, 0, data.length);
            } catch (Exception e) {
                this.closeQuietly(input);
                throw new RuntimeException(e.toString());
            }

            // The stream is closed on both paths, and any read error is rethrown unchecked.
            this.closeQuietly(input);
        } else {
            super.readChunkBytes(index, data);
        }

    }

    @Override
    public String readStringAt(int index) {
        this.validateIndex(index);
        String result;
        if (this.textureTable != null) {
            int offset = this.textureTable.getOffset(index);
            String path = this.textureTable.getPath(index);
            result = this.resolvePath(this.basePath, offset, path);
        } else {
            result = super.readStringAt(index);
        }

        return result;
    }

    @Override
    public DataInputStream openChunkedStream(int index) {
        this.chunks = null;
        this.textureTable = null;
        DataInputStream result;
        // bit masks selecting which resource packs use the chunked format
        boolean chunked = index <= 32 ? (~0xa60100 & 1 << index - 1) != 0 : (0x2bfeec3f & 1 << index - 33) != 0;
        if (chunked) {
            String name = this.partName(index, 0);
            // openingHeader is raised only while part 0 is opened.
            this.openingHeader = true;
            DataInputStream input = this.openStream(name);
            this.openingHeader = false;

            try {
                this.checkFileMarker(input);
                this.readChunkTable(input);
                RpChunk header = this.requireChunk(RpChunk.CHUNK_HEADER);
                // Cleared before readHeader so the header chunk is parsed in the current layout.
                this.legacyHeader = false;
                this.readHeader(new DataInputStream(new ByteArrayInputStream(header.getData())));
                if (this.hasChunk(RpChunk.CHUNK_TEXTURES)) {
                    this.readTextureTable();
                } else {
                    this.readPixelChunk(index);
                }

                this.closeQuietly(input);
                this.chunks = null;
                // A chunked pack returns null; its data is left in textureTable or itemData
                // instead.
                result = null;
            } catch (Exception e) {
                this.closeQuietly(input);
                e.printStackTrace();
                throw new RuntimeException(e.toString());
            }
        } else {
            result = super.openChunkedStream(index);
        }
        return result;
    }

    /**
     * Throws an IOException naming the chunk when the table has no match, so callers need not
     * check for null.
     */
    public RpChunk requireChunk(int id) throws IOException {
        RpChunk chunk;
        if ((chunk = this.findChunk(id)) == null) {
            throw new IOException("Missing RP chunk '"
                    + RpChunk.describe(id) + "'");
        } else {
            return chunk;
        }
    }
}
