/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: an instant message with a file (image, voice, document).
 */
package com.hisun.phone.core.voice.model.im;

public class IMAttachedMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;

	private String fileUrl;
	private String ext;
	private long fileSize;

	public String getFileUrl() { return fileUrl; }
	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
	public String getExt() { return ext; }
	public void setExt(String ext) { this.ext = ext; }
	public long getFileSize() { return fileSize; }
	public void setFileSize(long fileSize) { this.fileSize = fileSize; }
}
