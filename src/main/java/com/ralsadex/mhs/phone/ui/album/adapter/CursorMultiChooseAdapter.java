/*
 * Multi-select grid backed by a database Cursor. setCursor adds one empty SelectableItem per row.
 * getItemView reads a row into an ImageInfo only when its cell is first shown, then caches it on
 * the item. Selection, the item limit and the click handling come from MultiChooseAdapter, which
 * reads the checkbox that getItemView binds to each item.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.album.CursorImageReader;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumAdapter.AlbumItem.ItemType;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder.ImageInfo;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于Cursor的多选适配器
 */
public class CursorMultiChooseAdapter extends MultiChooseAdapter {
	Cursor cursor;

	/**
	 * @param enableCamera	是否使用照相机
	 * @param maxCount		最大选择数量
	 */
	public CursorMultiChooseAdapter(Context ctx, boolean enableCamera,
			ImageLoader2 imageLoader, int maxCount) {
		super(ctx, enableCamera, imageLoader, maxCount);
	}

	@Override
	public void setData(List<ImageInfo> list) {
		// The list is ignored here; image rows come only from setCursor, so this leaves just the
		// camera placeholder.
		items = new ArrayList<AlbumItem> ();
		
		if (cameraEnabled && items != null) {
			items.add(0, new SelectableItem(ItemType.CAMERA, null));
		}
	}
	
	/**
	 * 设置图片列表的游标对象
	 */
	public void setCursor(Cursor cursor) {
		items = new ArrayList<AlbumItem> ();
		
		if (cameraEnabled && items != null) {
			items.add(0, new SelectableItem(ItemType.CAMERA, null));
		}
		
		// The adapter owns the cursor, so the old one is closed before it is replaced, and a
		// failed close does not block the swap.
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
			// Example: camera on and 3 rows gives 4 items. Position 1 later reads cursor row 0.
			for (int index = 0, count = this.cursor.getCount(); index < count; index++ ) {
				items.add(new SelectableItem(ItemType.IMAGE, null));
			}
		}
	}

	/** 读取指定位置的图片信息 */
	private ImageInfo readImageInfo(int position) {
		ImageInfo imageInfo = null;

		// If moveToPosition fails, for example on a closed or shorter cursor, the result is null.
		if (cursor != null && cursor.moveToPosition(position) ) {
			imageInfo = CursorImageReader.getInstance(context).read(cursor);
		}

		return imageInfo;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The camera view has no ViewHolder tag, so it is never recycled as an image cell.
		if ((convertView == null) || (convertView == cameraView)) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_album_image, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.isselected);
			holder.checkBox.setVisibility(View.VISIBLE);
			SkinManager.applyCheckBoxSkin(context, holder.checkBox);
			
			// onClick takes the tapped item from the image view's tag, which is set just below.
			holder.imageView.setOnClickListener(this);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		AlbumItem item = items.get(position);
		// The tag comparison skips the read and reload when the recycled view already shows this
		// item.
		if (holder.imageView.getTag() != item) {
			holder.imageView.setTag(item);

			if (AlbumItem.ItemType.IMAGE == item.type && item.image == null) {
				item.image = readImageInfo(cameraEnabled ? position - 1 : position);
			}

			imageLoader.display(holder.imageView, item.image.thumbnailPath, item.image.imagePath,
					loadCallback);
		}
		
		if (item instanceof SelectableItem) {
			SelectableItem selableItem = (SelectableItem) item;
			// The item keeps the checkbox of the view that now shows it, so onClick can update the
			// visible state.
			selableItem.checkBox = holder.checkBox;
			holder.checkBox.setChecked(selableItem.checked);
		}
		
		return convertView;
	}
}
