package com.evsazo.android;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import unnamed.GameEngine;
import unnamed.InputDispatcher;
import unnamed.KeyMapper;
import unnamed.Platform;

/**
 * Surface-backed view that forwards Android key, touch, trackball and visibility events to the
 * engine through InputDispatcher.
 */
public class AndroidBridgeView extends SurfaceView implements SurfaceHolder.Callback {
	
	private AudioManager audioManager;

	protected AndroidBridgeActivity activity;
	protected GameEngine engine;
	
	private float trackballX;
	private float trackballY;
	private boolean surfaceReady;
	
	/**
	 * Constructor
	 */
	public AndroidBridgeView(Context context) {
		super(context);
		Platform.register(this);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The context must be an AndroidBridgeActivity, or this cast throws ClassCastException.
		activity = (AndroidBridgeActivity)context;
	}

	/**
	 * Returns true if the view has non-zero layout width and height.
	 */
	private boolean hasSize() {
		
		return getWidth() > 0 && getHeight() > 0;
	}
	
	/**
	 * Updates view visibility.
	 */
	private void setVisible(boolean visible) {
		
		if (visible) {
			
			// Show requires both a created surface and a laid-out size. The focus, visibility and
			// surface callbacks arrive in any order, so whichever one completes both conditions
			// triggers the show. Hide needs no conditions.
			if (surfaceReady && hasSize()) {
				
				InputDispatcher.show(getEngine());
			}
		}
		else {
			
			InputDispatcher.hide(getEngine());
		}
	}
	
	/**
	 * Returns the game engine.
	 */
	public GameEngine getEngine() {

		// Fetched lazily because the activity may get its engine after this view is built. Once a
		// non-null engine is found, it is cached.
		if (engine == null && activity != null) {

			engine = activity.getEngine();
		}

		return engine;
	}
	
	/**
	 * Adjusts the system volume in response to a specified volume event.
	 */
	public void adjustVolume(int keyCode) {
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
			keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			
			if (audioManager == null) {
				
				audioManager = (AudioManager)Platform.getContext().getSystemService(Context.AUDIO_SERVICE);
			}
			
			int direction = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ?
				AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE;
			
			audioManager.adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				direction,
				AudioManager.FLAG_SHOW_UI);
		}
	}
	
	public void setActivity(AndroidBridgeActivity activity) {
		this.activity = activity;
	}
	
	public void setEngine(GameEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * Called when the view focus changes.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		
		setVisible(focused);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	/**
	 * Called when the key is pressed down.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		
		// Volume keys also reach the engine. Returning true consumes every key.
		adjustVolume(keyCode);
		InputDispatcher.keyPressed(getEngine(), KeyMapper.toRawKey(keyCode, keyEvent));
		
		try {
			// Sleeping on the UI thread throttles how fast input events are delivered.
			Thread.sleep(35);
		}
		catch (InterruptedException e) {}
		
		return true;
	}
	
	/**
	 * Called when the key is released.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		
		InputDispatcher.keyReleased(getEngine(), KeyMapper.toRawKey(keyCode, keyEvent));
		 
		try {
			Thread.sleep(35);
		}
		catch (InterruptedException e) {}
		
		return true;
	}
	
	/**
	 * Called when the view size changes.
	 */
	@Override
	protected void onSizeChanged(int viewWidth, int viewHeight, int previousViewWidth, int previousViewHeight) {
		
		super.onSizeChanged(viewWidth, viewHeight, previousViewWidth, previousViewHeight);
		InputDispatcher.sizeChanged(getEngine(), viewWidth, viewHeight);
	}
	
	/**
	 * Called when a touch screen motion event occurs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Like getEngine, this tolerates a null activity after releaseResources.
		if (engine == null && activity != null) {

			engine = activity.getEngine();
		}

		// Raw screen coordinates, not view-relative ones. Actions other than down, up and move are
		// ignored.
		int x = Math.round(event.getRawX());
		int y = Math.round(event.getRawY());
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				InputDispatcher.pointerPressed(engine, x, y);
				break;
			case MotionEvent.ACTION_UP:
				
				InputDispatcher.pointerReleased(engine, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				
				InputDispatcher.pointerDragged(engine, x, y);
				break;
		}
		
		Thread.yield();
			
		try {
			Thread.sleep(50);
		}
		catch (InterruptedException e) {}
		
		return true;
	}
	
	/**
	 * Called when a trackball motion event occurs.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent motionEvent) {
		
		// The trackball press and release are sent as key -5. Movement below uses -4/-3 for
		// right/left and -2/-1 for down/up.
		int key = -5;
		
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
			
				InputDispatcher.keyPressed(getEngine(), key);
				break;
			case MotionEvent.ACTION_UP:
				InputDispatcher.keyReleased(getEngine(), key);
				break;
			case MotionEvent.ACTION_MOVE:
				// Accumulate movement and emit a key press once a threshold is crossed
				float x = motionEvent.getX() + trackballX;
					
				if (x > 0.75f || x < -0.75f) {
					
					boolean right = x > 0;
					int keyCode = right ? -4 : -3;

					InputDispatcher.keyPressed(getEngine(), keyCode);

					InputDispatcher.keyReleased(getEngine(), keyCode);
					x = right ? x - 0.75f : x + 0.75f;
				}
				
				trackballX = x;
				float y = motionEvent.getY() + trackballY;
				
				if (y > 0.75f || y < -0.75f) {
					
					boolean down = y > 0;
					int keyCode = down ? -2 : -1;

					InputDispatcher.keyPressed(getEngine(), keyCode);

					InputDispatcher.keyReleased(getEngine(), keyCode);
					y = down ? y - 0.75f : y + 0.75f;
				} 
				
				trackballY = y;
				break;
		}
				
		try {
			Thread.sleep(35);
		}
		catch (InterruptedException e) {}
		
		return true;
	}
	
	/**
	 * Called when the window focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean focused) {

		setVisible(focused);
		super.onWindowFocusChanged(focused);
	}
	
	/**
	 * Called when the window visibility changes.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		setVisible(visibility == View.VISIBLE);
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * Called when the surface is changed.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// The engine is resized to the surface size, which may differ from the view size sent in
		// onSizeChanged.
		Platform.setPixelFormat(format);
		InputDispatcher.sizeChanged(getEngine(), width, height);
	}
	
	/**
	 * Called when the surface is created.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// Make the holder accessible globally through Platform
		Platform.setSurfaceHolder(getHolder());

		// Set the surface var
		surfaceReady = true;
		
		// Notify that the view is visible
		setVisible(true);
	}
	
	/**
	 * Called when the surface is to be destroyed.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// reset the surfaceholder accessor
		Platform.setSurfaceHolder(null);

		// Clear the surface var
		surfaceReady = false;
		
		// Notify that the view is hidden
		setVisible(false);
	}
}
