package unnamed;

/** The frame clock: update once a frame, then read the time since the previous update. */
public class SoundPlayer {
    private long resetTime;
    private long lastTime;
    private long delta;

    public SoundPlayer() {
        this.reset();
    }

    public void update() {
        long now = System.currentTimeMillis();
        // The first update after a reset counts from the reset.
        this.delta = now - this.lastTime;
        this.lastTime = now;
    }

    /** Milliseconds between the last two updates. */
    public long getTime() {
        return this.delta;
    }

    /** Seconds from the last reset to the last update. */
    public float getElapsedSeconds() {
        // Measured up to the last update, not to now, so it stays fixed between updates.
        return (this.lastTime - this.resetTime) / 1000F;
    }

    /** Restarts the clock: the next delta counts from now. */
    public void reset() {
        this.resetTime = System.currentTimeMillis();
        this.lastTime = this.resetTime;
        this.delta = 0;
    }
}
