/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: one capture size of a camera.
 */
package com.CCP.phone;

public class CameraCapbility {
	public int width;
	public int height;

	public CameraCapbility(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
