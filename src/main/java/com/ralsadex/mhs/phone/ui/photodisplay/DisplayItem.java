package com.ralsadex.mhs.phone.ui.photodisplay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 显示的元素数据模型
 * 
 */
public class DisplayItem implements Parcelable {
	/**
	 * Unused in the code shown.
	 */
	private static final String TAG = DisplayItem.class.getSimpleName();
	
	private String localPath; // 本地有缓存的路径
	private String sourcePath; // 服务器的资源路径
	
	public DisplayItem(String localPath, String sourcePath) {
		this.localPath = localPath;
		this.sourcePath = sourcePath;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes localPath and then sourcePath. DisplayItemCreator.readItem reads them in the same
	 * order, so both must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(localPath);
		dest.writeString(sourcePath);
	}

	/**
	 * Lets getParcelableArray in PhotoDisplayActivity rebuild items from the "pitems" extra.
	 */
	public static final Parcelable.Creator<DisplayItem> CREATOR = new DisplayItemCreator();
	
	/**
	 * Get the local path.
	 * 
	 * @return the local path
	 */
	public String getLocalPath() {
		return localPath;
	}

	/**
	 * Set the local path.
	 * 
	 * @param localPath
	 *            the local path to set
	 */
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Get the source path.
	 * 
	 * @return the source path
	 */
	public String getSourcePath() {
		return sourcePath;
	}

	/**
	 * Set the source path.
	 * 
	 * @param sourcePath
	 *            the source path to set
	 */
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	
}
