package com.brivelin.ashes;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Gives each SurfaceView a holder that locks a real Canvas (Robolectric's own returns none). */
@Implements(SurfaceView.class)
public class ShadowFrameSurfaceView extends ShadowSurfaceView {
	/**
	 * One holder per view, so what the view draws and what the host reads pass through the same
	 * FrameHolder.
	 */
	private final FrameHolder holder = new FrameHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public FrameHolder getFrameHolder() {
		return holder;
	}
}
