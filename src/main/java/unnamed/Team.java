package unnamed;

/**
 * One team: its full name (text 207+id), its short code (text 221+id) and its sixteen players,
 * whose lines in GameView.playerLines start at id*16.
 */
public class Team {
    public static final int PLAYER_COUNT = 16;

    public byte[] name;
    public byte[] code;
    public Player[] players = new Player[PLAYER_COUNT];

    public Team(int id) {
        // Names start at text 207 and codes at 221, so ids 0 to 13 keep the two ranges apart.
        name = GameView.gameTexts[207 + id].getBytes();
        code = GameView.gameTexts[221 + id].getBytes();
        for (int p = 0; p < PLAYER_COUNT; ++p) {
            // Team id owns player lines id * 16 through id * 16 + 15.
            players[p] = new Player(GameView.playerLines[id * PLAYER_COUNT + p]);
        }
    }
}
