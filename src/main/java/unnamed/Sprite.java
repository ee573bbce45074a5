package unnamed;

/** A sound clip loaded by id (a WAV file in pack 19), played through Settings2. */
public class Sprite {
    byte[] data;

    public Sprite() {
    }

    public void load(int id, Object extra) {
        // The extra argument is not used. The bytes are written unchanged to a cache file by
        // Settings2.prepare.
        this.data = ResourceLoader.getBytes(id);
    }
}
