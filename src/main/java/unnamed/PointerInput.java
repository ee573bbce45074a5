package unnamed;

import java.util.ArrayList;

/**
 * Queue of touch events: the view's thread adds them, the game thread takes one a frame.
 * Event types: 1 pressed, 2 dragged, 3 released.
 */
public class PointerInput {
    /**
     * Guarded by the class lock, since both threads reach it.
     */
    private static final ArrayList<int[]> queue = new ArrayList<int[]>();
    private static boolean enabled;
    private static boolean multiTouch;
    // The event taken by the last hasEvent: {type, pointer id, x, y}.
    private static int[] current = new int[4];

    /** Queues an event; dropped while disabled, or for a second pointer without multi-touch. */
    static synchronized void add(int type, int pointerId, int x, int y) {
        if (!enabled || (pointerId != 0 && !multiTouch)) {
            return;
        }

        int last = queue.size() - 1;

        // Moves of one pointer that the game has not taken yet collapse into the latest one.
        if (type == 2 && last >= 0 && queue.get(last)[0] == 2 && queue.get(last)[1] == pointerId) {
            queue.get(last)[2] = x;
            queue.get(last)[3] = y;
            return;
        }

        queue.add(new int[] {type, pointerId, x, y});
    }

    /**
     * Disabling stops new events only; queued ones stay until clear.
     */
    public static synchronized void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static synchronized void setMultiTouch(boolean enable) {
        multiTouch = enable;
    }

    public static synchronized void clear() {
        queue.clear();
    }

    /** Takes the next event, if any, as the current one. */
    public static synchronized boolean hasEvent() {
        if (queue.isEmpty()) {
            return false;
        }

        // Oldest first; the getters then report this event until the next call.
        current = queue.remove(0);
        return true;
    }

    public static synchronized byte getPointerId() {
        return (byte) current[1];
    }

    public static synchronized int getEventType() {
        return current[0];
    }

    public static synchronized int getX() {
        return current[2];
    }

    public static synchronized int getY() {
        return current[3];
    }
}
