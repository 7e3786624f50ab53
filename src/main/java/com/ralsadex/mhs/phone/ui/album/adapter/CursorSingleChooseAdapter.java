/*
 * Single-select grid backed by a database Cursor. setCursor adds one empty AlbumItem per row, and
 * getItemView reads a row into an ImageInfo only when its cell is first shown, then caches it on
 * the item. No checkboxes or click handlers are attached here.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.ui.album.CursorImageReader;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumAdapter.AlbumItem.ItemType;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder.ImageInfo;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于Cursor的单选适配器
 */
public class CursorSingleChooseAdapter extends SingleChooseAdapter {
	Cursor cursor;
	/**
	 * @param context				上下文
	 * @param enableCamera		从照相机读取图片
	 * @param imageLoader		图片加载器
	 */
	public CursorSingleChooseAdapter(Context context, boolean enableCamera, ImageLoader2 imageLoader) {
		super(context, enableCamera, imageLoader);
	}
	
	@Override
	public void setData(List<ImageInfo> imageInfo){
		// Image rows come only from setCursor; here only the camera placeholder is rebuilt.
		items = new ArrayList<AlbumItem> ();
		
		if (cameraEnabled && items != null) {
			items.add(0, new AlbumItem(ItemType.CAMERA, null));
		}
	}

	public void setCursor(Cursor cursor) {
		items = new ArrayList<AlbumItem> ();
		
		if (cameraEnabled && items != null) {
			items.add(0, new AlbumItem(ItemType.CAMERA, null));
		}

		// The previous cursor is closed before it is replaced, and close errors are swallowed.
		if (this.cursor != null) {
			try{
				this.cursor.close();
			}catch(Exception e){
				// 忽略关闭异常
			}
			this.cursor = null;
		}

		this.cursor = cursor;
		if (this.cursor != null) {
			// Each row gets an empty item. Example: camera on and 5 rows gives 6 items, with row 0
			// at position 1.
			for (int index = 0, count = this.cursor.getCount(); index < count; index++ ) {
				items.add(new AlbumItem(ItemType.IMAGE, null));
			}
		}
	}

	/** 读取指定位置的图片信息 */
	private ImageInfo readImageInfo(int position) {
		ImageInfo imageInfo = null;
		// A failed move leaves the result null, and the display step below then skips the cell.
		if (cursor != null && cursor.moveToPosition(position) ) {
			imageInfo = CursorImageReader.getInstance(context).read(cursor);
		}

		return imageInfo;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if ((convertView == null) || (convertView == cameraView)) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_album_image, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AlbumItem item = items.get(position);
		// A cell is loaded only when its view is bound to a different item than before.
		if (holder.imageView.getTag() != item) {
			holder.imageView.setTag(item);
			if (AlbumItem.ItemType.IMAGE == item.type && item.image == null) {
				item.image = readImageInfo(cameraEnabled ? position - 1 : position);
			}
			// A row that could not be read leaves the cell showing whatever image it had before.
			if(item.image != null)
				imageLoader.display(holder.imageView, item.image.thumbnailPath, item.image.imagePath,
					loadCallback);
		}

		return convertView;
	}
}
