package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evsazo.android.AndroidBridgeActivity;

import java.util.Map;

/**
 * Base of the MIDlet: the activity drives its life cycle (resume, pause, destroy) and it reads
 * the manifest and jad properties.
 */
public abstract class MidletBase {
    private Map<?, ?> properties;

    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    public void resume() {
        startApp();
    }

    public void pause() {
        pauseApp();
    }

    /** Ends the canvas's frame loop, then lets the MIDlet clean up. */
    public void destroy(boolean unconditional) {
        GameCanvas canvas = MidletBinding.forMidlet(this).current;

        // The binding may hold no canvas. destroyApp runs in either case.
        if (canvas != null) {
            canvas.stop();
        }

        destroyApp(unconditional);
    }

    public void setProperties(Map<?, ?> props) {
        properties = props;
    }

    /**
     * The manifest or jad value of key, or null. Works in the subclass constructor too: the
     * activity sets the properties only after that, so they are read here on first use.
     */
    public String getAppProperty(String key) {
        // The manifest is read only while no map is set. A later setProperties replaces it.
        if (properties == null) {
            properties = AndroidBridgeActivity.readManifest();
        }

        // A value that is not a String throws ClassCastException here.
        return (String) properties.get(key);
    }

    /**
     * Opens url with the application that views it. Returns false: the MIDlet need not exit
     * first.
     */
    public boolean platformRequest(String url) {
        final Activity activity = Platform.getActivity();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // Posted to the UI thread, so this returns before the viewer starts. An exception from
        // startActivity is raised there, not to the caller.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.startActivity(intent);
            }
        });
        return false;
    }

    /** Asks the activity to finish; Android then destroys it, which calls destroyApp. */
    public void notifyDestroyed() {
        final Activity activity = Platform.getActivity();

        // Only posted. The activity finishes, and destroyApp runs, after this returns.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.finish();
            }
        });
    }
}
