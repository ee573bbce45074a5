package unnamed;

import android.media.SoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the sound clips of SpriteRegistry by slot, one at a time: slots 0 (menu) and 3 (in game)
 * are music and loop, the others play once.
 */
public class Settings2 {
    /** Sound on or off, asked at start and toggled in the menus. */
    public static boolean soundEnabled;
    /** The slot playing, -1 for none. */
    public static int playingSlot = -1;
    SoundPool pool;
    private int[] soundIds;
    private int streamId;
    /** A slot asked for before its clip was loaded: it plays when the load completes. */
    private int pendingSlot = -1;

    /** Writes each registered clip to the cache folder and loads it into the pool. */
    public void prepare() {
        // With one stream, playing a clip cuts off whatever plays.
        this.pool = new SoundPool.Builder().setMaxStreams(1).build();
        this.pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                loaded(sampleId, status);
            }
        });
        Sprite[] slots = SpriteRegistry.get().slots;
        this.soundIds = new int[slots.length];
        for (int slot = 0; slot < slots.length; ++slot) {
            if (slots[slot] != null) {
                // Each clip is loaded by path, so it is written to a cache file first. A write
                // failure ends preparation with a RuntimeException.
                File file = new File(Platform.getContext().getCacheDir(), "sound" + slot + ".wav");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(slots[slot].data);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e.toString());
                }
                // Loading is asynchronous: loaded is called when it completes, and the slot cannot
                // play before then.
                this.soundIds[slot] = this.pool.load(file.getPath(), 1);
            }
        }
    }

    /** Stops what plays and plays slot (once its clip is loaded). */
    public synchronized void start(byte slot) {
        // Stopping first also drops any slot still waiting for its load.
        this.stop();
        this.streamId = this.play(slot);
        // SoundPool.play returns 0 when the sample is not ready yet, so the slot is kept for
        // loaded to start.
        this.pendingSlot = this.streamId == 0 ? slot : -1;
        playingSlot = slot;
    }

    public synchronized void stop() {
        if (this.pool != null) {
            this.pool.stop(this.streamId);
        }
        this.pendingSlot = -1;
        playingSlot = -1;
    }

    private int play(int slot) {
        // A loop count of -1 repeats forever, which is used only for the music slots 0 and 3.
        return this.pool.play(this.soundIds[slot], 1F, 1F, 1, slot == 0 || slot == 3 ? -1 : 0, 1F);
    }

    synchronized void loaded(int sampleId, int status) {
        // Status 0 means the load succeeded. Only the load of the waiting slot's sample starts it;
        // other completions are ignored.
        if (status == 0 && this.pendingSlot >= 0 && this.soundIds[this.pendingSlot] == sampleId) {
            this.streamId = this.play(this.pendingSlot);
            this.pendingSlot = -1;
        }
    }
}
