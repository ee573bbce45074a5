/*
 * Drives AshesActivity through Robolectric's ActivityController in the order Android would, while
 * the app's own thread draws into the FrameHolder found under the activity's SurfaceView. Steps
 * are parsed from a string one at a time; after each one the main looper is drained and the
 * activity's requests are checked, so a finish during a step ends in destroy. The surface flag
 * keeps created and destroyed callbacks paired across pause, resume, recreate and restart. waitFor
 * lets real time pass and moves the looper's clock by the same amount.
 */
package com.brivelin.ashes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Android host's part for AshesActivity: runs it through its lifecycle, gives its view a
 * surface, sends the steps it is given and writes what the player sees to PNG files.
 */
public class Host {
	/**
	 * Every line printed, so tests can look for host messages such as the finish.
	 */
	public final List<String> log = new ArrayList<>();
	public ActivityController<AshesActivity> controller;
	public AshesActivity activity;
	public FrameHolder holder;
	public boolean destroyed;
	/**
	 * Folder for shot files, taken from the shots system property, else a relative "shots" folder.
	 */
	private File shots = new File(System.getProperty("shots", "shots"));
	private boolean surface;

	/** Creates the activity as Android starts it, with the state a recreate saved (or null). */
	public Host start(Bundle saved) {
		controller = Robolectric.buildActivity(AshesActivity.class);
		activity = controller.get();
		destroyed = false;
		controller.create(saved).start();
		// A saved bundle is restored after start and before postCreate, in the order Android uses.
		if (saved != null) {
			controller.restoreInstanceState(saved);
		}
		controller.postCreate(saved).resume().visible().windowFocusChanged(true);
		idle();
		// The window's view tree is searched for the SurfaceView; its shadow carries the
		// FrameHolder that frame() reads.
		holder = ((ShadowFrameSurfaceView) Shadow.extract(findSurface(activity.getWindow().getDecorView()))).getFrameHolder();
		createSurface();
		return this;
	}

	public Host start() {
		return start(null);
	}

	/** Runs steps separated by ';' (see README). */
	public Host run(String steps) throws IOException {
		// Empty steps, as from a trailing ';' or the default empty property, are skipped; a step
		// is split on runs of whitespace, so "tap 240 160" gives three words.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (!step.isEmpty()) {
				step(step.split("\\s+"));
			}
		}
		return this;
	}

	void step(String[] s) throws IOException {
		switch (s[0]) {
			case "wait":
				waitFor(Long.parseLong(s[1]));
				break;
			case "key":
				// The key name is given without the prefix, so "key 8" sends KEYCODE_8 and "key
				// DPAD_CENTER" sends KEYCODE_DPAD_CENTER.
				key(KeyEvent.keyCodeFromString("KEYCODE_" + s[1]));
				break;
			case "tap":
				tap(Integer.parseInt(s[1]), Integer.parseInt(s[2]));
				break;
			case "trackball":
				// "trackball press" sends a down and an up with no movement; any other word pair
				// is read as the x and y of a move.
				if (s[1].equals("press")) {
					trackball(MotionEvent.ACTION_DOWN, 0, 0);
					trackball(MotionEvent.ACTION_UP, 0, 0);
				} else {
					trackball(MotionEvent.ACTION_MOVE, Float.parseFloat(s[1]), Float.parseFloat(s[2]));
				}
				break;
			case "pause":
				pause();
				break;
			case "resume":
				resume();
				break;
			case "recreate":
				recreate();
				break;
			case "restart":
				// Unlike recreate, a restart destroys the activity and starts a new one with no
				// saved state.
				destroy();
				start(null);
				break;
			case "shot":
				shot(s[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown step " + s[0]);
		}
		// Work the step posted runs, and any intent or finish it caused is handled before the next
		// step.
		idle();
		checkRequests();
	}

	/** Lets real time pass; the main looper's clock follows it. */
	public void waitFor(long ms) {
		long start = System.currentTimeMillis();
		long last = start;
		// Sleeps in 10 ms slices and advances the looper by the real time that passed, so
		// main-thread work keeps pace with the app's own thread. At least one slice runs even for
		// "wait 0", and a finish seen by checkRequests ends the wait early.
		do {
			sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			checkRequests();
		} while (last - start < ms && !destroyed);
	}

	public void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		// Idling between down and up lets the work the down posted run first.
		idle();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	public void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The up carries an event time 50 ms after the down, though both are sent at once.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	void trackball(int action, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, dx, dy, 0);
		// The source marks the event as coming from a trackball.
		event.setSource(InputDevice.SOURCE_TRACKBALL);
		activity.dispatchTrackballEvent(event);
	}

	/** Another app comes to the front: pause, focus lost, surface gone, stop. */
	public void pause() {
		controller.pause().windowFocusChanged(false);
		destroySurface();
		controller.stop();
	}

	/** Back to the front: restart, start, resume, a new surface, focus. */
	public void resume() {
		controller.restart().start().resume();
		createSurface();
		controller.windowFocusChanged(true);
	}

	/** A configuration change: state saved, activity destroyed, a new one created with that state. */
	public void recreate() {
		Bundle state = new Bundle();
		controller.pause().windowFocusChanged(false);
		destroySurface();
		// State is saved after stop, and the same bundle feeds the new activity's create and
		// restore.
		controller.stop().saveInstanceState(state);
		controller.destroy();
		start(state);
	}

	public void destroy() {
		if (destroyed) {
			return;
		}
		// A finishing activity is paused without a focus change; in both cases the surface goes
		// before stop and destroy.
		if (!activity.isFinishing()) {
			controller.pause().windowFocusChanged(false);
		} else {
			controller.pause();
		}
		destroySurface();
		controller.stop().destroy();
		// Once this is set, checkRequests, waitFor and until stop acting on this activity, and a
		// second destroy returns at once.
		destroyed = true;
		print("host: activity destroyed");
	}

	public Bitmap frame() {
		return holder.copyFrame();
	}

	public File shot(String name) throws IOException {
		// The folder is made on each shot; the file is name.png, and an existing one is
		// overwritten.
		shots.mkdirs();
		File file = new File(shots, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality argument has no effect for PNG; frame() copies under the holder's lock.
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print("host: wrote " + file);
		return file;
	}

	void createSurface() {
		if (surface) {
			return;
		}
		surface = true;
		// The loop runs over a copy, so a callback that adds or removes callbacks does not disturb
		// it.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
			callback.surfaceCreated(holder);
			// The size is always the holder's fixed 480x320.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, FrameHolder.WIDTH, FrameHolder.HEIGHT);
		}
		idle();
	}

	void destroySurface() {
		if (!surface) {
			return;
		}
		surface = false;
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.callbacks)) {
			callback.surfaceDestroyed(holder);
		}
	}

	/** Prints what the app asked of the host; a finishing activity is destroyed as Android would. */
	void checkRequests() {
		if (destroyed) {
			return;
		}
		Intent intent;
		// Drains every intent the app has started since the last check and prints its action and
		// data.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			print("host: start activity " + intent.getAction() + " " + intent.getDataString());
		}
		if (activity.isFinishing()) {
			print("host: finish");
			destroy();
		}
	}

	void print(String line) {
		log.add(line);
		System.out.println(line);
	}

	static void idle() {
		// Runs main-looper tasks that are due now, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Depth-first; returns the first SurfaceView in child order, or null when there is none.
	 */
	static SurfaceView findSurface(View view) {
		if (view instanceof SurfaceView) {
			return (SurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				SurfaceView found = findSurface(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
