package unnamed;

/**
 * One player. The text line is the name, optionally followed by ',' and the role flags as a
 * number: 1 bats, 2 bowls (3 both). The lineup screen marks the two roles.
 */
public class Player {
    public byte[] name;
    public int flags;

    public Player(String line) {
        // The last comma splits, so "A, B,3" keeps the name "A, B" with flags 3; without a comma
        // flags stay 0.
        int comma = line.lastIndexOf(',');
        if (comma >= 0) {
            flags = GameCanvas.parseInt(line.substring(comma + 1).trim(), 0);
            line = line.substring(0, comma);
        }
        name = line.trim().getBytes();
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
