package unnamed;

/**
 * The team store. The twelve teams are built from the text tables on first use; the two slots
 * hold the teams of the match in hand: slot 0 the user's team, slot 1 the opponent.
 */
public class TouchListener {
    public static final int TEAM_COUNT = 12;

    public Team[] squads = new Team[2];
    Team[] allTeams = new Team[TEAM_COUNT];

    public TouchListener(GameView view) {
    }

    /** Puts team number team (0..11) into slot 0 or 1. */
    public void setSelected(int slot, int team) {
        // Each team is built once and shared, so both slots given the same number hold the same
        // Team object.
        if (allTeams[team] == null) {
            allTeams[team] = new Team(team);
        }
        squads[slot] = allTeams[team];
    }
}
