package unnamed;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;

import com.evsazo.android.AndroidBridgeActivity;

/**
 * Holds the Android objects the game layer works with: the activity, its view, and the surface
 * holder while the surface exists.
 */
public class Platform {
    /** Held while the surface holder is replaced and while a frame is posted to the surface. */
    static final Object surfaceLock = new Object();

    /**
     * One activity and view at a time; a later register or set replaces them.
     */
    private static AndroidBridgeActivity activity;
    private static View view;
    private static SurfaceHolder surfaceHolder;
    private static int pixelFormat;

    /**
     * Remembers the activity or view being built. Runs in their constructors, before the activity
     * has a usable Context.
     */
    public static void register(Object o) {
        // Other objects are ignored.
        if (o instanceof AndroidBridgeActivity) {
            activity = (AndroidBridgeActivity) o;
        } else if (o instanceof View) {
            view = (View) o;
        }
    }

    public static void setActivity(AndroidBridgeActivity a) {
        activity = a;
    }

    public static AndroidBridgeActivity getActivity() {
        return activity;
    }

    /**
     * The activity is the Context; null before it is set and after clear.
     */
    public static Context getContext() {
        return activity;
    }

    public static void setView(View v) {
        view = v;
    }

    public static View getView() {
        return view;
    }

    public static void setSurfaceHolder(SurfaceHolder h) {
        // Under the lock, so the holder never changes while a frame is being posted.
        synchronized (surfaceLock) {
            surfaceHolder = h;
        }
    }

    public static SurfaceHolder getSurfaceHolder() {
        synchronized (surfaceLock) {
            return surfaceHolder;
        }
    }

    /** The android.graphics.PixelFormat of the surface. */
    public static void setPixelFormat(int format) {
        pixelFormat = format;
    }

    public static int getPixelFormat() {
        return pixelFormat;
    }

    public static void clear() {
        activity = null;
        view = null;
        // Through the setter, so the lock is taken.
        setSurfaceHolder(null);
        pixelFormat = 0;
    }
}
