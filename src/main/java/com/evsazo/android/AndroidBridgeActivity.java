package com.evsazo.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.GameEngine;
import unnamed.MidletBase;
import unnamed.MidletBinding;
import unnamed.Platform;
import unnamed.ResourceManager;

public abstract class AndroidBridgeActivity extends Activity {

	/**
	 * Merges MANIFEST.MF with javaDistrib.jad. When a key is in both files, the .jad value wins
	 * because putAll overwrites it.
	 */
	public static Map readManifest() {
		Map map = readPropertyFile("MANIFEST.MF");
		map.putAll(readPropertyFile("javaDistrib.jad"));
		return map;
	}
	
	/**
	 * Constructor
	 */
	public AndroidBridgeActivity() {
		super();
		Platform.register(this);
	}
	
	/**
	 * Reads all bytes from the input stream.
	 */
	public static byte[] readAllBytes(InputStream stream) {
		
		try {
			
			// Only non-byte-array streams are wrapped, so the byte-by-byte reads below come from a
			// buffer.
			if (!(stream instanceof ByteArrayInputStream)) {
				
				stream = new BufferedInputStream(stream);
			}
			
			int available = stream.available();
			
			// available() is only a size hint. If it returns 0 or less, the buffer starts at 1024
			// bytes and grows as needed.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(
				available <= 0 ? 1024 : available);
			
			for (int character; (character = stream.read()) != -1;) {
				
				buffer.write(character);
			}
			
			return buffer.toByteArray();
		}
		catch (Exception exception) {}
		
		// Any read failure ends up here, so callers get null rather than partial data.
		return null;
	}
	
	/**
	 * Reads "key: value" pairs from the given asset file.
	 */
	private static Map readPropertyFile(String path) {
		
		Map map = new HashMap();
		InputStream stream;
		byte[] bytes;
		
		try {
			
			stream = Platform.getContext().getAssets().open(path);
			bytes = readAllBytes(stream);
		}
		catch (IOException exception) {
			
			exception.printStackTrace();
			throw new RuntimeException("Unable to open file " + path);
		}
		
		try {
			
			stream.close();
		}
		catch (IOException exception) {}
		
		// Lines are split on "\n" only; trim() removes a trailing "\r". Each line is split at its
		// first colon, so values may contain colons. Lines without a colon are skipped. A key
		// repeated later in the file replaces the earlier value.
		for (String line: new String(bytes).split("\n")) {
			
			int index = line.indexOf(':');
			
			if (index != -1) {
				
				String key = line.substring(0, index).trim();
				String value = line.substring(index + 1).trim();
				
				map.put(key, value);
			}
		}
		
		return map;
	}
	
	protected GameEngine engine;
	protected MidletBase midlet;

	protected View view;

	/**
	 * Returns the game engine.
	 */
	public GameEngine getEngine() {
		
		return engine;
	}
	
	/**
	 * Configures the window.
	 */
	public void configureWindow() {
		
		// Request fullscreen display
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Releases all allocated resources.
	 */
	protected void releaseResources() {

		ResourceManager.release();

		// This runs while midlet is still set, before the fields are nulled below.
		MidletBinding.forMidlet(midlet).setCanvas(null);
		
		if (view != null) {
			
			AndroidBridgeView bridgeView = (AndroidBridgeView)view;
			
			// Unregister this activity and the engine from the view
			bridgeView.setEngine(null);
			bridgeView.setActivity(null);
			
			// Remove the view's surface callback from the holder
			SurfaceHolder holder = Platform.getSurfaceHolder();
			
			if (holder != null) {
				
				holder.removeCallback(bridgeView);
			}
		}
		
		// Release all the allocated resources
		midlet = null;
		engine = null;
		view = null;
		
		// Clear platform-dependent resources
		Platform.setActivity(null);
		Platform.setView(null);
		Platform.setSurfaceHolder(null);
		Platform.clear();
	}
	
	/**
	 * Called on destruction, before the resources are released.
	 */
	protected abstract void stopGame();
	
	public void setEngine(GameEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * Called by Android platform when the configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {

		super.onConfigurationChanged(configuration);
	}
	
	/**
	 * Called by the Android system when the activity is created.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
		Platform.setActivity(this);
		
		// Create the view
		view = new AndroidBridgeView(this);
		Platform.setView(view);
		
		// Read the manifest file
		Map manifest = readManifest();
		
		// Begin building the MIDlet
		String midletKey = "MIDlet-1";
		String midletValue = (String)manifest.get(midletKey);
		// Everything after the first colon is split on commas, and the third field is the class
		// name. A missing "MIDlet-1" key throws NullPointerException. Fewer than three fields
		// throws ArrayIndexOutOfBoundsException.
		int index = midletValue.indexOf(":");
		String[] values = midletValue.substring(index + 1).split(",");
		String midletClass = values[2].trim();
		
		try {
			
			@SuppressWarnings("unchecked")
			Class clazz = Class.forName(midletClass);
			
			// Instantiates the MIDlet
			midlet = (MidletBase)clazz.newInstance();
		}
		catch (Throwable throwable) {
			
			throwable.printStackTrace();
			
			throw new RuntimeException(
				"Unable to create an instance of MIDlet class " +
					midletClass);
		}

		// Pass the manifest properties to the MIDlet
		midlet.setProperties(manifest);
	}
	
	/**
	 * Called by Android system upon destruction of the activity.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		// midlet is null if onCreate failed before instantiation. The order is: the MIDlet is
		// destroyed, then stopGame runs, then resources are released.
		if (midlet != null) {
			
			// Notify the MIDlet that it's being destroyed
			midlet.destroy(true);
			
			stopGame();
			
			// Release allocated resources
			releaseResources();
		}
	}
	
	/**
	 * Called by Android system upon pausing the activity.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();

		// Assumes onCreate succeeded; a null midlet throws here.
		midlet.pause();
	}
	
	/**
	 * Called by Android system when resuming the activity.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();

		midlet.resume();
	}
}
