package unnamed;

/** The sound clips by slot: Settings2 plays slot n. */
public class SpriteRegistry {
    private static final SpriteRegistry instance = new SpriteRegistry();
    /**
     * Slots run 0 to 10. A slot outside that range throws ArrayIndexOutOfBoundsException, and
     * registering a slot again replaces its clip.
     */
    final Sprite[] slots = new Sprite[11];

    public static SpriteRegistry get() {
        return instance;
    }

    public void register(int slot, Sprite sprite) {
        this.slots[slot] = sprite;
    }
}
