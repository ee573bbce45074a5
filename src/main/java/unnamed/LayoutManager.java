package unnamed;

/** Holds the layout record (18432): the screen width and height it was laid out for, as text. */
public class LayoutManager {
    public byte[] record;

    public LayoutManager() {
    }

    public void load(int id, Object extra) {
        // Replaces any record loaded before.
        this.record = ResourceLoader.getBytes(id);
    }
}
