package unnamed;

public class TextUtil {
    /** Length of a text that may end with a 0 byte (ByteText.length). */
    public static int readLength(byte[] text) {
        return ByteText.length(text);
    }
}
