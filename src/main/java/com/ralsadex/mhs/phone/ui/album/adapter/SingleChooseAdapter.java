/*
 * Single-select grid over a fixed image list. Its cells show only thumbnails, and getImage maps an
 * image index to its item, skipping the camera cell when it is present.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * 单选图片适配器
 */
public class SingleChooseAdapter extends AlbumAdapter {
	static final String TAG3 = "singleChooseImageAdapter";

	/**
	 * @param ctx				上下文
	 * @param enableCamera		从照相机读取图片
	 * @param imageLoader		图片加载器
	 */
	public SingleChooseAdapter(Context ctx, boolean enableCamera, ImageLoader2 imageLoader) {
		super(ctx, enableCamera, imageLoader);
	}
	
	/**
	 * 获取指定位置的图片信息
	 */
	public AlbumFolder.ImageInfo getImage(int position) {
		// Image indexes leave out the camera cell. Example: with the camera on, getImage(0)
		// returns items[1].
		if ( cameraEnabled ) {
			position++;
		}

		// Out-of-range or negative indexes return null.
		if ((items != null) && (items.size() > position) && (position >= 0)) {
			return items.get(position).image;
		}

		return null;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The camera view is never reused, because it carries no ViewHolder.
		if ((convertView == null) || (convertView == cameraView)) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_album_image, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AlbumItem item = items.get(position);
		// Rebinding the same item skips a redundant load.
		if (holder.imageView.getTag() != item) {
			holder.imageView.setTag(item);
			imageLoader.display(holder.imageView, item.image.thumbnailPath, item.image.imagePath,
					loadCallback);
		}

		return convertView;
	}
}
