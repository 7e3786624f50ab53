/*
 * Stand-in for the CCP (Cloopen) VoIP/IM cloud SDK, which no registry serves and whose cloud
 * cannot be reached here: one attachment to download (its url and the local path; whether it is
 * chunked matters to no caller).
 */
package com.hisun.phone.core.voice.model;

public class DownloadInfo {
	private final String url;
	private final String localPath;

	public DownloadInfo(String url, String localPath, boolean chunked) {
		this.url = url;
		this.localPath = localPath;
	}

	public String getUrl() {
		return url;
	}

	public String getLocalPath() {
		return localPath;
	}
}
