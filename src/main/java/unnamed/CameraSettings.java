package unnamed;

/** Camera options of the match view. */
public class CameraSettings {
    /** The camera follows the hit ball even when it is clamped or inside the dead zone. */
    public static boolean freeCamera;
}
