/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: one camera and its capture sizes.
 */
package com.CCP.phone;

public class CameraInfo {
	public int index;
	public CameraCapbility[] caps;

	public CameraInfo(int index, CameraCapbility[] caps) {
		this.index = index;
		this.caps = caps;
	}
}
