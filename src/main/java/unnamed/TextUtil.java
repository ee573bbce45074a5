package unnamed;

public class TextUtil {
    /** Length of a text that may end with a 0 byte: the bytes before the first 0. */
    public static int readLength(byte[] text) {
        int length = 0;
        while (length < text.length && text[length] != 0) {
            length++;
        }
        return length;
    }
}
