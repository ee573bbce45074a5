package com.brivelin.ashes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: runs the app in Robolectric with the steps given in -Dsteps and
 * writes the frames asked for to shots/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ShadowFrameSurfaceView.class)
public class AppLauncher {
	@Test
	public void run() throws Exception {
		Host host = new Host().start();
		// With no -Dsteps the app only starts and is destroyed, and no frames are written.
		host.run(System.getProperty("steps", ""));
		host.destroy();
	}
}
