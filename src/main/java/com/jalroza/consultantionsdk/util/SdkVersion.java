/*
 * Holds the descriptive fields of one SDK build as a plain mutable bean with a getter and setter
 * per field and no validation. Until set, strings are null and the two support flags are false.
 */
package com.jalroza.consultantionsdk.util;

public class SdkVersion {
	
	/**
	 * SDK版本
	 */
	private String version;
	
	/**
	 * 平台版本
	 */
	private String platform;
	
	/**
	 * ARM版本
	 */
	private String armVersion;
	
	/**
	 * 是否支持音频
	 */
	private boolean audioSwitch;
	
	/**
	 * 是否支持视频
	 */
	private boolean videoSwitch;
	
	/**
	 * 编译时间
	 */
	private String compileDate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getArmVersion() {
		return armVersion;
	}

	public void setArmVersion(String armVersion) {
		this.armVersion = armVersion;
	}

	public boolean isAudioSwitch() {
		return audioSwitch;
	}

	public void setAudioSwitch(boolean audioSwitch) {
		this.audioSwitch = audioSwitch;
	}

	public boolean isVideoSwitch() {
		return videoSwitch;
	}

	public void setVideoSwitch(boolean videoSwitch) {
		this.videoSwitch = videoSwitch;
	}

	public String getCompileDate() {
		return compileDate;
	}

	public void setCompileDate(String compileDate) {
		this.compileDate = compileDate;
	}

	@Override
	public String toString() {
		// Concatenation prints unset strings as null, e.g. a fresh object gives "SDKVersion
		// [version=null, platform=null, ARMVersion=null, audioSwitch=false, videoSwitch=false,
		// compileDate=null]"; note the labels SDKVersion and ARMVersion differ from the field
		// names.
		return "SDKVersion [version=" + version + ", platform=" + platform
				+ ", ARMVersion=" + armVersion + ", audioSwitch="
				+ audioSwitch + ", videoSwitch=" + videoSwitch
				+ ", compileDate=" + compileDate + "]";
	}

}
