/*
 * Stands in for the surface under the app's SurfaceView. The app's drawing thread locks a Canvas
 * over one 480x320 ARGB bitmap and posts it, and the test thread copies that bitmap under the same
 * lock, so a copy waits for any frame being drawn to be posted. The callback list is only stored
 * here; Host fires surfaceCreated, surfaceChanged and surfaceDestroyed on it itself.
 */
package com.brivelin.ashes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/** The host's surface: keeps the callbacks and locks a Canvas over a bitmap that the host reads. */
public class FrameHolder implements SurfaceHolder {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 320;

	final List<Callback> callbacks = new ArrayList<>();
	final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	final ReentrantLock lock = new ReentrantLock();
	/**
	 * Counts posted frames; tests compare it before and after a wait to tell whether anything was
	 * drawn.
	 */
	int posts;

	@Override public void addCallback(Callback callback) { callbacks.add(callback); }
	@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	@Override public Canvas lockCanvas() { return lockCanvas(null); }

	@Override
	public Canvas lockCanvas(Rect dirty) {
		// The lock stays held until unlockCanvasAndPost, so each lock must be matched by a post on
		// the same thread, as ReentrantLock requires; every call draws into the same bitmap.
		lock.lock();
		return new Canvas(frame);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		posts++;
		lock.unlock();
	}

	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
	@Override public Surface getSurface() { return null; }

	/** A copy of the last frame posted. */
	public Bitmap copyFrame() {
		lock.lock();
		try {
			return frame.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			lock.unlock();
		}
	}
}
