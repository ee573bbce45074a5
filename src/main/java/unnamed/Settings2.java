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
    public static int selectionIndex = -1;
    private SoundPool pool;
    private int[] soundIds;
    private int streamId;

    /** Writes each registered clip to the cache folder and loads it into the pool. */
    public void prepare() {
        this.pool = new SoundPool.Builder().setMaxStreams(1).build();
        Sprite[] slots = SpriteRegistry.get().slots;
        this.soundIds = new int[slots.length];
        for (int slot = 0; slot < slots.length; ++slot) {
            if (slots[slot] != null) {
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
                this.soundIds[slot] = this.pool.load(file.getPath(), 1);
            }
        }
    }

    /** Stops what plays and plays slot. */
    public void start(byte slot) {
        this.stop();
        this.streamId = this.pool.play(this.soundIds[slot], 1F, 1F, 1, slot == 0 || slot == 3 ? -1 : 0, 1F);
        selectionIndex = slot;
    }

    public void stop() {
        if (this.pool != null) {
            this.pool.stop(this.streamId);
        }
        selectionIndex = -1;
    }
}
