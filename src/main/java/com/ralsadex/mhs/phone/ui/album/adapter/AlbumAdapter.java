/*
 * Feeds a photo grid for picking pictures: each cell is an AlbumItem, and when the camera option
 * is on, a single fixed camera cell is kept at position 0. getView returns that cell for position
 * 0 and hands every other position to the subclass's getItemView. Every adapter shares one
 * ImageLoader2 and one ImageLoadCallback, and release() shuts the loader down.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumAdapter.AlbumItem.ItemType;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder.ImageInfo;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public abstract class AlbumAdapter extends BaseAdapter {
	static final String TAG = "AlbumAdapter";

	/**
	 * 图片ITEM
	 */
	public static class AlbumItem {
		public enum ItemType {
			IMAGE, CAMERA
		}

		ItemType type = ItemType.IMAGE;
		AlbumFolder.ImageInfo image;
		
		public AlbumItem(ItemType type, AlbumFolder.ImageInfo image) {
			this.type = type;
			this.image = image;
		}
		
		public AlbumItem(AlbumFolder.ImageInfo image) {
			this.type = ItemType.IMAGE;
			this.image = image;
		}
	}

	/** 上下文 */
	protected Context context;
	/** 是否使用了拍照选项 */
	protected boolean cameraEnabled = false;
	/** 拍照选项视图 */
	protected View cameraView;
	/**
	 * Row model for the grid; with the camera enabled index 0 is the camera placeholder, so image
	 * N sits at index N+1.
	 */
	List<AlbumItem> items = new ArrayList<AlbumItem> ();
	/** 图片加载器 */
	ImageLoader2 imageLoader;
	
	/**
	 * One callback serves all cells; it checks each loaded bitmap against the view's current tag
	 * before showing it.
	 */
	ImageLoader2.DisplayCallback loadCallback = new ImageLoadCallback(this);

	/**
	 * @param ctx				上下文
	 * @param enableCamera		从照相机读取图片
	 * @param imageLoader		图片加载器
	 */
	public AlbumAdapter(Context ctx, boolean enableCamera, ImageLoader2 imageLoader) {
		this.context = ctx;

		// The camera item is added here and again by setData, so the camera stays first however
		// the list is rebuilt.
		if (enableCamera) {
			items.add(new AlbumItem(ItemType.CAMERA, null));
			this.cameraEnabled = enableCamera;
			cameraView = View.inflate(context, R.layout.item_album_camera, null);
		}
		// A null loader makes the adapter create and own its own ImageLoader2.
		if (imageLoader == null) {
			this.imageLoader = new ImageLoader2();
		} else {
			this.imageLoader = imageLoader;
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @return	是否使用了拍照选项
	 */
	public boolean isCameraEnabled() {
		return cameraEnabled;
	}

	/**
	 * 设置附加数据
	 */
	public void setData(List<ImageInfo> list) {
		// setData swaps in a new list instead of clearing the old one, so callers must call
		// notifyDataSetChanged to refresh the grid.
		items = new ArrayList<AlbumItem> ();
		
		if (cameraEnabled && items != null) {
			items.add(0, new AlbumItem(ItemType.CAMERA, null));
		}
		
		// addImages is the hook subclasses override to wrap each image in their own item type.
		addImages(list);
	}

	protected void addImages(List<ImageInfo> list) {
		for (ImageInfo imageInfo : list) {
			items.add(new AlbumItem(imageInfo));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 always gets the same cameraView instance, so getItemView must never reuse
		// cameraView as an image cell.
		if (cameraEnabled && position == 0) {
			// 使用照相机
			return cameraView;
		} else {
			return getItemView(position, convertView, parent);
		}
	}
	
	/**
	 * Calling release twice is harmless, because the loader is set to null after it is shut down.
	 */
	public void release() {
		if (imageLoader != null) {
			imageLoader.shutdown();
			imageLoader = null;
		}
	}
	
	/**
	 * 获取图片ITEM的视图
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	class ViewHolder {
		public ImageView imageView;
		public CheckBox checkBox;
	}
}
