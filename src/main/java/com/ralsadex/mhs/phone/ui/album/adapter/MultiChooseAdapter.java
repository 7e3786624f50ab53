/*
 * Multi-select grid over a fixed image list. addImages wraps every image in a SelectableItem, and
 * getItemView binds each item to a checkbox and makes its image view clickable. onClick checks
 * that the file exists and that the selection limit allows one more, then toggles the item and
 * notifies the listener. getSelectedImages scans the items to collect the checked images.
 */
package com.ralsadex.mhs.phone.ui.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder.ImageInfo;
import com.ralsadex.mhs.phone.utilities.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class MultiChooseAdapter extends AlbumAdapter implements
		View.OnClickListener {
	/**
	 * Called after each toggle with the image and its new state.
	 */
	public interface OnItemCheckedListener {
		public void onItemChecked(ImageInfo image, boolean checked);
	}

	/** 列表ITEM */
	public static class SelectableItem extends AlbumItem {
		/** 选择状态 */
		public boolean checked = false;
		public CheckBox checkBox;

		
		public SelectableItem(AlbumFolder.ImageInfo image) {
			super(image);
		}

		public SelectableItem(ItemType type, AlbumFolder.ImageInfo image) {
			super(type, image);
		}
	}

	OnItemCheckedListener listener;
	/**
	 * Integer.MAX_VALUE turns the limit check in onClick off.
	 */
	private int maxCount = Integer.MAX_VALUE;

	/**
	 * @param enableCamera	是否使用照相机
	 * @param maxCount		最大选择数量
	 */
	public MultiChooseAdapter(Context ctx, boolean enableCamera, ImageLoader2 imageLoader, int maxCount) {
		super(ctx, enableCamera, imageLoader);
		this.maxCount = maxCount;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new cell gets a visible checkbox with the skin applied, and this adapter as the click
		// handler of its image.
		if ((convertView == null) || (convertView == cameraView)) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_album_image,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.isselected);
			holder.checkBox.setVisibility(View.VISIBLE);
			SkinManager.applyCheckBoxSkin(context, holder.checkBox);

			holder.imageView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AlbumItem item = items.get(position);
		if (holder.imageView.getTag() != item) {
			holder.imageView.setTag(item);
			imageLoader.display(holder.imageView, item.image.thumbnailPath, item.image.imagePath,
					loadCallback);
		}

		if (item instanceof SelectableItem) {
			SelectableItem selableItem = (SelectableItem) item;
			selableItem.checkBox = holder.checkBox;
			holder.checkBox.setChecked(selableItem.checked);
		}
		return convertView;
	}

	/**
	 * SelectableItem holds the checked flag; the camera item is not one, so it is never counted as
	 * a selection.
	 */
	@Override
	protected void addImages(List<ImageInfo> list) {
		for (ImageInfo imageInfo : list) {
			items.add(new SelectableItem(imageInfo));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the item bound in getItemView, so a click acts on what the cell currently
		// shows.
		SelectableItem item = (SelectableItem) v.getTag();

		// A file that no longer exists on disk cannot be selected.
		if (!new File(item.image.imagePath).exists()) {
			Toast.makeText(context, R.string.tip_info_no_image, Toast.LENGTH_SHORT).show();
			return;
		}

		// Only new selections are limited. Example: with maxCount 3 and 3 checked, tapping an
		// unchecked image shows the limit toast, while unchecking always goes through.
		if (item.checked == false && maxCount != Integer.MAX_VALUE
				&& this.getSelectedImages().size() >= maxCount) {
			String msg = String
					.format(context.getResources().getString(
							R.string.album_limit_sel_count), maxCount);
			ToastUtils.showToast(context, msg);
			return;
		}

		item.checked = !item.checked;
		// checkBox is the one bound by the last getItemView for this item.
		item.checkBox.setChecked(item.checked);

		if (listener != null) {
			listener.onItemChecked(item.image, item.checked);
		}
	}

	/** 获取已选中的图片 */
	public List<ImageInfo> getSelectedImages() {
		// Images come back in grid order, not in the order they were tapped.
		List<ImageInfo> list = new ArrayList<ImageInfo>();

		for (AlbumItem item : items) {
			if (item instanceof SelectableItem) {
				SelectableItem selItem = (SelectableItem) item;
				if (selItem.checked) {
					list.add(item.image);
				}
			}
		}

		return list;
	}

	public void setOnItemCheckedListener(
			MultiChooseAdapter.OnItemCheckedListener listener) {
		this.listener = listener;
	}
}
