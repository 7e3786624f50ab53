package com.ralsadex.mhs.phone.ui.photodisplay;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ImageLoader.SizeType;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.photoview.PhotoView;

import java.io.File;
import java.util.List;

/**
 * 图片的显示适配器
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {

	public static final String TAG = PhotoPagerAdapter.class.getSimpleName();
	Context context;

	List<DisplayItem> items;

	View.OnClickListener clickListener;
	private ImageLoader imageLoader;

	public PhotoPagerAdapter(Context context, List<DisplayItem> items) {
		this.context = context;
		setItems(items);
		imageLoader = new ImageLoader();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.
	 * View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup
	 * , int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup
	 * , int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return addItemView(container, position);
	}

	/**
	 * 添加指定位置的视图
	 * 
	 * @param container
	 *            父视图
	 * @param position
	 *            当前位置
	 * @return 返回新的子视图
	 */
	public View addItemView(ViewGroup container, int position) {
		View page = buildItemView(container, position);
		container.addView(page);
		return page;
	}

	/**
	 * 创建指定位置的子视图.
	 * 
	 * @param parent
	 *            父窗口.
	 * @param position
	 *            位置.
	 * @return 子视图.
	 */
	private View buildItemView(ViewGroup parent, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.item_vp_photo_display, null);
		final PhotoView photoView = (PhotoView) page.findViewById(R.id.vPhotoView);
		final View progressBar = page.findViewById(R.id.vProgress);
		// The double-tap listener is attached only once setItemClickListener has supplied a
		// listener; pages built before that get none.
		if (null != clickListener) {
			photoView.setOnDoubleTapListener(new PhotoDoubleTapListener(this, photoView));
		}
		//加载图片
		photoView.setZoomable(false);
		final DisplayItem item = items.get(position);
		// A cached local copy is shown right away while the source loads.
		if (!TextUtils.isEmpty(item.getLocalPath())) {
			photoView.setImageURI(Uri.fromFile(new File(item.getLocalPath())));
		}
		if (!TextUtils.isEmpty(item.getSourcePath()) && item.getSourcePath().startsWith("http://")) {
			imageLoader.loadImage(photoView, item.getSourcePath(), SizeType.SIZE_TYPE_NORMAL, new PhotoImageLoadCallback(this, progressBar, photoView));
		} else {
			// Other sources are treated as file paths; the page becomes zoomable and the spinner
			// is hidden at once, without waiting for the load.
			File file = new File(item.getSourcePath());
			photoView.setZoomable(true);
			imageLoader.loadImageFromCache(photoView, file.getPath(), SizeType.SIZE_TYPE_NORMAL);
			progressBar.setVisibility(View.GONE);
		}
		return page;
	}

	public void setItemClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setItems(List<DisplayItem> items) {
		this.items = items;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so deleted
		// items disappear and the positions shift.
		return POSITION_NONE;
	}

	/**
	 * 释放图片
	 */
	public void releaseImages() {
		// Evicts each remaining item's source path at SIZE_TYPE_NORMAL, the size the pages load
		// with; items already deleted are no longer in the list.
		if (null != items && items.size() >= 1) {
			for (DisplayItem item : items) {
				ImageLoader.evict(item.getSourcePath(), SizeType.SIZE_TYPE_NORMAL);
			}
		}
	}

}
