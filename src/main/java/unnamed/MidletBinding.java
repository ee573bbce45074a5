package unnamed;

import android.view.View;

import com.evsazo.android.AndroidBridgeActivity;

/**
 * Shows a MIDlet's canvas in the activity: the canvas becomes the activity's engine and the view
 * its content.
 */
public class MidletBinding {
    /**
     * One binding at a time, for the MIDlet that asked last.
     */
    private static MidletBinding binding;

    private final MidletBase midlet;
    // The canvas shown, or null.
    GameCanvas current;

    private MidletBinding(MidletBase midlet) {
        this.midlet = midlet;
    }

    /** The binding of m, made on first use. */
    public static MidletBinding forMidlet(MidletBase m) {
        // A different MIDlet gets a fresh binding, with no canvas shown.
        if (binding == null || binding.midlet != m) {
            binding = new MidletBinding(m);
        }

        return binding;
    }

    /**
     * Makes canvas the activity's engine, and on the first call sets the window full screen and
     * the view as content. Runs on the UI thread; null detaches the canvas.
     */
    public void setCanvas(GameCanvas canvas) {
        AndroidBridgeActivity activity = Platform.getActivity();
        View view = Platform.getView();

        current = canvas;

        // The window features must be requested before the content is set.
        if (canvas != null && view.getParent() == null) {
            activity.configureWindow();
            activity.setContentView(view);
        }

        activity.setEngine(canvas);

        if (canvas != null) {
            // Focus lets the view receive key events.
            view.requestFocus();
        }
    }
}
