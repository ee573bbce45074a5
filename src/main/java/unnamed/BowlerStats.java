/*
 * Holds one bowler's figures for an innings and saves them as six ints through the Data streams;
 * read takes them back in the same order that write puts them out.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A bowler's figures in the innings. playerIndex is his place in his squad (-1: empty slot). */
public class BowlerStats {
    public int playerIndex = -1;
    public int ballsBowled;
    public int runsConceded;
    public int wickets;
    public int wides;
    public int noBalls;

    /**
     * Sets the squad place and zeroes all five counts, so a reused slot starts from nothing.
     */
    void clear(int playerIndex) {
        this.playerIndex = playerIndex;
        ballsBowled = runsConceded = wickets = wides = noBalls = 0;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeInt(playerIndex);
        out.writeInt(ballsBowled);
        out.writeInt(runsConceded);
        out.writeInt(wickets);
        out.writeInt(wides);
        out.writeInt(noBalls);
    }

    /**
     * A stream that ends early throws EOFException, leaving the fields read before it already
     * changed.
     */
    void read(DataInputStream in) throws IOException {
        playerIndex = in.readInt();
        ballsBowled = in.readInt();
        runsConceded = in.readInt();
        wickets = in.readInt();
        wides = in.readInt();
        noBalls = in.readInt();
    }
}
