package unnamed;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A decoded image item. The item holds one or more PNG files back to back; each is one frame
 * (Bitmap.setFrame), all of the same size.
 */
public class RpImage {
    final android.graphics.Bitmap[] frames;

    private RpImage(android.graphics.Bitmap[] frames) {
        this.frames = frames;
    }

    public static RpImage createImage(String path) throws IOException {
        DataInputStream in = BaseResourceReader.openStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            // Copies until read reports no more bytes, so the whole item ends up in memory before
            // decoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return decode(out.toByteArray());
    }

    static RpImage decode(byte[] data) {
        ArrayList<android.graphics.Bitmap> frames = new ArrayList<android.graphics.Bitmap>();
        int start = 0;
        // The data must be whole PNG files back to back. A cut-off file makes the chunk walk index
        // past the array and throw ArrayIndexOutOfBoundsException.
        while (start < data.length) {
            // Skip the 8-byte signature, then the chunks (length, type, data, CRC) up to IEND.
            int end = start + 8;
            boolean last = false;
            while (!last) {
                // PNG chunk lengths are 4-byte big-endian.
                int length = (data[end] & 255) << 24 | (data[end + 1] & 255) << 16 | (data[end + 2] & 255) << 8 | data[end + 3] & 255;
                last = new String(data, end + 4, 4).equals("IEND");
                // A chunk takes 12 bytes beyond its data: 4 for the length, 4 for the type and 4
                // for the CRC.
                end += 12 + length;
            }
            // Each frame is decoded from its own byte range, signature through IEND.
            frames.add(BitmapFactory.decodeByteArray(data, start, end - start));
            start = end;
        }
        return new RpImage(frames.toArray(new android.graphics.Bitmap[0]));
    }
}
