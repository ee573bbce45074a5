package unnamed;

public class ByteText {
    /** The text's length: up to the first 0 byte, else the whole array. */
    public static int length(byte[] text) {
        int length = 0;
        // A text that fills its whole array has no 0 byte, so the array bound also stops the
        // count.
        while (length < text.length && text[length] != 0) {
            ++length;
        }
        return length;
    }
}
