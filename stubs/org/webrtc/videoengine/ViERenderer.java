/*
 * Stand-in for the native video renderer of the CCP VoIP SDK (a device, not rebuilt here): the
 * local preview is a plain SurfaceView with nothing drawn on it.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
	public static SurfaceView CreateLocalRenderer(Context context) {
		return new SurfaceView(context);
	}
}
