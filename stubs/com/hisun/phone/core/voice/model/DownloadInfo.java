/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: one attachment to download (its url, the local path, chunked or not).
 */
package com.hisun.phone.core.voice.model;

public class DownloadInfo {
	private final String url;
	private final String localPath;
	private final boolean chunked;

	public DownloadInfo(String url, String localPath, boolean chunked) {
		this.url = url;
		this.localPath = localPath;
		this.chunked = chunked;
	}

	public String getUrl() {
		return url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public boolean isChunked() {
		return chunked;
	}
}
