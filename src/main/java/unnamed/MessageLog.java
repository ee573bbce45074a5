package unnamed;

import java.util.Vector;

/** The messages of the match so far (byte[] texts, oldest first): targets, follow-ons, extras. */
public class MessageLog {
    public static Vector entries = new Vector();

    static void add(byte[] text) {
        // Null texts are dropped, so every entry is a byte array.
        if (text != null) {
            entries.addElement(text);
        }
    }
}
