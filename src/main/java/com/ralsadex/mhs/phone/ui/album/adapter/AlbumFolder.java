/*
 * Plain data holders: an album folder with its name, path, bucket ID, index and image list, and a
 * serializable ImageInfo holding an image's name, file path, thumbnail path and ID.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * 相册
 */
public class AlbumFolder {
	/** 相册名称 */
	public String name;
	/** 文件路径 */
	public String path;
	/** 图片列表 */
	public List<ImageInfo> images;
	/** 相册ID */
	public String bucketId;
	/** 索引 */
	public int index = -1;

	/**
	 * 图片信息
	 */
	public static class ImageInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 图片名称 */
		public String name;
		/** 图片文件路径 */
		public String imagePath;
		/** 图片缩略图文件路径 */
		public String thumbnailPath;
		/** 图片ID */
		public String imageId;
	}

	public AlbumFolder() {
	}
	
	public AlbumFolder(String bucketId) {
		this.bucketId = bucketId;
	}
}
