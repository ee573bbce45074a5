package unnamed;

/** The crowd: the in-game sound loop (slot 3) plays between balls while the volume is up. */
public class Effects {
    int volume = 1;
    private final GameView view;

    Effects(GameView view) {
        this.view = view;
    }

    /** 0 silences the crowd (and stops its loop); any other value lets it play again. */
    public void setVolume(int volume) {
        this.volume = volume;
        // Only the crowd's own slot is stopped; another clip already playing goes on.
        if (volume == 0 && Settings2.playingSlot == 3) {
            view.clipPlayer.stop();
        }
    }

    /** Starts the loop when nothing else plays. */
    void play() {
        // The crowd never cuts in on another clip. A volume of 0 keeps it quiet until setVolume
        // raises it again.
        if (volume > 0 && Settings2.soundEnabled && Settings2.playingSlot == -1) {
            view.clipPlayer.start((byte) 3);
        }
    }
}
