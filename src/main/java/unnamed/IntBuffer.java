package unnamed;

/**
 * A short growable list of ints: the star player of a side as (player, runs, wickets).
 */
public class IntBuffer {
    private int[] data;
    private int size;

    public IntBuffer(int capacity) {
        data = new int[capacity];
    }

    public void put(int value) {
        if (size == data.length) {
            // Grows to twice plus one, so a buffer made with capacity 0 still grows: 0, 1, 3, 7.
            int[] grown = new int[data.length * 2 + 1];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
        data[size++] = value;
    }

    public int get(int index) {
        return data[index];
    }

    public int size() {
        return size;
    }
}
