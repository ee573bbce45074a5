/*
 * Links the bridge activity's lifecycle to the game. Stopping blocks until the shared game thread
 * ends, then clears the static thread and instance. Save and restore move the engine's state as
 * one byte array under a fixed bundle key.
 */
package com.brivelin.ashes;

import android.os.Bundle;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.GameCanvas;

public class AshesActivity extends AndroidBridgeActivity {

	@Override
	protected void stopGame() {
		boolean retry = true;
		Thread mainGameThread = GameCanvas.getGameThread();
		// Wait for the game thread to finish before releasing it
		while (retry) {
			try {
				// An interrupted join is retried, so stopGame returns only after the thread has
				// finished.
				mainGameThread.join();
				retry = false;
				GameCanvas.setGameThread(null);
				GameCanvas.activeInstance =  null;
			} catch (InterruptedException e) {
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(engine instanceof GameCanvas){
           // These are the bytes that onSaveInstanceState stored under the same key.
           byte[] state= savedInstanceState.getByteArray("savedInstance");
           ByteArrayInputStream stateStream=new ByteArrayInputStream(state);
           ((GameCanvas)engine).restoreState(stateStream);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(engine instanceof GameCanvas){
			  ByteArrayOutputStream buf = new ByteArrayOutputStream();
              ((GameCanvas)engine).saveState(buf);
              outState.putByteArray("savedInstance",buf.toByteArray()); 
		}
	}

	
}
