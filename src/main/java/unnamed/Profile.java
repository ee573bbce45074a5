package unnamed;

/** Practice marks per role of the user (slot 0 batting, 1 bowling); selected is the current role. */
public class Profile {
    /**
     * selected indexes this array, so it must be 0 or 1.
     */
    public Slot[] slots = {new Slot(), new Slot()};
    public int selected;

    /** dirty: the practice of this role is asked for again. */
    public static class Slot {
        public boolean dirty;
    }
}
