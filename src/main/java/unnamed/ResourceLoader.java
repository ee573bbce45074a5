package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Loads items by id = (pack << 10) | item. The reader of the last pack used is kept until
 * releaseCache, since loads come in runs from one pack.
 */
public class ResourceLoader {
    /**
     * -1: no pack cached.
     */
    private static int cachedPack = -1;
    private static RpPackReader cachedReader;

    /** The reader of the id's pack, opened through RpPackReader (chunked or plain). */
    static synchronized RpPackReader open(int id) {
        // Example: pack 3, item 5 is id 3077; id >> 10 gives 3 and id & 1023 gives 5.
        int pack = id >> 10;
        if (cachedReader == null || cachedPack != pack) {
            RpPackReader reader = new RpPackReader();
            // The stream is closed at once; only the reader is kept. A failed close becomes an
            // unchecked exception.
            DataInputStream input = reader.openChunkedStream(pack);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.toString());
                }
            }
            cachedReader = reader;
            cachedPack = pack;
        }
        return cachedReader;
    }

    public static synchronized byte[] getBytes(int id) {
        RpPackReader reader = open(id);
        byte[] data = new byte[reader.getSize(id & 1023)];
        reader.readChunkBytes(id & 1023, data);
        return data;
    }

    /** The image of the id's item, or decoded from data when given. */
    public static synchronized RpImage getImage(int id, byte[] data) {
        return open(id).createImageAt(id & 1023, data);
    }

    public static synchronized void releaseCache() {
        cachedReader = null;
        cachedPack = -1;
    }
}
