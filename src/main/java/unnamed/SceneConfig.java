package unnamed;

/** Settings given with a scene to SceneController.setScene. */
public class SceneConfig {
    public boolean fullScreen;
    public boolean persistent;
    /** The frame period in ms. */
    public int frameInterval;

    /**
     * SceneController.setScene reads only frameInterval, which it copies into
     * ModeFlags.frameDelay.
     */
    public SceneConfig() {
    }
}
