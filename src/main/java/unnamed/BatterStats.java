package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A batter's innings. dismissal is a label index of gameTexts: 142 NOT OUT (also before he
 * bats), 139 BOWLED, 140 CAUGHT, 141 LBW. previousRuns are his runs before the last ball.
 */
public class BatterStats {
    public static final int NOT_OUT = 142;
    public int playerIndex;
    public int runs;
    public int balls;
    public int previousRuns;
    /**
     * NOT_OUT is also the value before he bats.
     */
    public int dismissal = NOT_OUT;
    public int fours;
    public int sixes;
    public boolean retired;

    /**
     * Only the given playerIndex survives from an earlier innings.
     */
    void clear(int playerIndex) {
        this.playerIndex = playerIndex;
        runs = balls = previousRuns = fours = sixes = 0;
        dismissal = NOT_OUT;
        retired = false;
    }

    /**
     * The field order must match read; changing either makes earlier saves read wrongly.
     */
    void write(DataOutputStream out) throws IOException {
        out.writeInt(playerIndex);
        out.writeInt(runs);
        out.writeInt(balls);
        out.writeInt(previousRuns);
        out.writeInt(dismissal);
        out.writeInt(fours);
        out.writeInt(sixes);
        // retired is kept apart from dismissal, which can still read NOT_OUT.
        out.writeBoolean(retired);
    }

    void read(DataInputStream in) throws IOException {
        playerIndex = in.readInt();
        runs = in.readInt();
        balls = in.readInt();
        previousRuns = in.readInt();
        dismissal = in.readInt();
        fours = in.readInt();
        sixes = in.readInt();
        retired = in.readBoolean();
    }
}
