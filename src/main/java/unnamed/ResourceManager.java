package unnamed;

/**
 * Frees what the game keeps loaded, when the activity is destroyed.
 */
public class ResourceManager {
    public static void release() {
        // The next load opens its pack again.
        ResourceLoader.releaseCache();
    }
}
