/*
 * Shows the photos passed in the launch Intent as swipeable pages, under a title bar that gives
 * the page number and an optional delete button. onCreate first wires the views, then initData
 * builds the DisplayItem list and hands it to a PhotoPagerAdapter; the adapter and this activity
 * share that list. Page changes rewrite the title, the adapter's item click listener fades the bar
 * in or out, and a delete removes the current item only after a confirmation dialog. The back
 * button, the back key and deleting the last photo all close the activity through
 * finishWithResult.
 */
package com.ralsadex.mhs.phone.ui.photodisplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的显示页面,支持左右滑动观看
 * 
 */
public class PhotoDisplayActivity extends Activity {

	private ViewPager viewPager;
	private PhotoPagerAdapter adapter;
	private List<DisplayItem> items;
	/**
	 * This is the path array from the Intent; finishWithResult compares its length with the item
	 * count to decide whether to return a result.
	 */
	private String[] paths;
	/**
	 * Collects the source path of each item removed in deleteCurrentItem.
	 */
	private List<String> deletedPaths = new ArrayList<String>();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_display);
		initViews();
		initData();
	}

	/**
	 * This field is package-visible so that PhotoBarAnimationListener can change its visibility.
	 */
	View titleBar;
	private ImageButton deleteButton;
	private TextView titleView;

	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));

		titleBar = findViewById(R.id.title_bar);
		titleView = ((TextView) findViewById(R.id.txt_title));

		findViewById(R.id.btn_back).setOnClickListener(new PhotoBackClickListener(this));

		deleteButton = ((ImageButton) findViewById(R.id.btn_delete));
		deleteButton.setOnClickListener(new PhotoDeleteClickListener(this));
	}
	
	/**
	 * 更新标题中的页码
	 */
	protected void updateTitle(int index) {
		// Shows the page as "index/count", for example "3/7"; index is 1-based, so callers add 1
		// to pager positions. Until initData builds the list, this does nothing.
		if (items != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("%d").append("/").append("%d");
			titleView.setText(String.format(buffer.toString(), index, items.size()));
		}
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			finishWithResult();
		} else {
			
			// The delete button is shown unless the caller passes allow_delete as false.
			boolean allowDelete = bundle.getBoolean("allow_delete", true);
			if (allowDelete) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
			
			paths = bundle.getStringArray("paths");
			Parcelable[] ps = bundle.getParcelableArray("pitems");
			// If neither array has any entries there is nothing to show, so the activity finishes
			// at once.
			if ((null == ps || ps.length < 1) && (null == paths || paths.length < 1)) {
				finishWithResult();
				return;
			}
			items = new ArrayList<DisplayItem>();
			// When both arrays are present, pitems is used and paths is ignored for the list.
			// Entries with an empty source path are dropped, so the list can be shorter than the
			// input.
			if (ps != null) {
				for (Parcelable p : ps) {
					// Each parcelable must be a DisplayItem, or this cast throws
					// ClassCastException.
					if (!TextUtils.isEmpty(((DisplayItem) p).getSourcePath())) {
						items.add((DisplayItem) p);
					}
				}
			} else {
				for (String p : paths) {
					if (!TextUtils.isEmpty(p)) {
						// Plain paths have no local cache path, so the adapter loads them from the
						// source path alone.
						items.add(new DisplayItem(null, p));
					}
				}
			}
			int idx = bundle.getInt("init_index", 0);

			adapter = new PhotoPagerAdapter(this, items);

			viewPager.setAdapter(adapter);
			adapter.setItemClickListener(new PhotoTitleToggleListener(this));

			// The title starts at page 1; if init_index selects a different page, the page change
			// listener rewrites it.
			updateTitle(1);

			// Any exception from setting the start index is ignored, and the viewer stays open.
			try {
				viewPager.setCurrentItem(idx);
			} catch (Exception e) {

			}
		}
	}


	/**
	 * 切换标题栏的显示
	 */
	protected void toggleTitleBar() {
		// Picks fade-out when the bar is visible and fade-in otherwise. The visibility itself
		// changes only in PhotoBarAnimationListener, after the animation ends.
		boolean isShown = titleBar.getVisibility() == View.VISIBLE;
		Animation anim = AnimationUtils.loadAnimation(this, isShown ? android.R.anim.fade_out : android.R.anim.fade_in);
		anim.setAnimationListener(new PhotoBarAnimationListener(this));
		titleBar.startAnimation(anim);
	}

	/**
	 * 提示要删除
	 */
	protected void confirmDelete() {
		// Before initData builds the list there is nothing to delete, so no dialog is shown.
		if (null == items) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.title_tip_phototo_delete);
		builder.setMessage(R.string.label_tip_phototo_delete);
		builder.setPositiveButton(R.string.btn_ok, new PhotoDeleteConfirmListener(this));
		builder.setNegativeButton(R.string.btn_cancel, new PhotoDeleteCancelListener(this));
		builder.show();

	}

	/**
	 * 删除当前元素
	 */
	protected void deleteCurrentItem() {
		// Removes the current item from the list the adapter shares. Because the adapter returns
		// POSITION_NONE, notifyDataSetChanged rebuilds every page. For example, deleting page 2 of
		// 3 leaves 2 items, and the title is recomputed from the pager's position after the
		// refresh.
		int index = viewPager.getCurrentItem();
		DisplayItem item = items.remove(index);
		deletedPaths.add(item.getSourcePath());
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		updateTitle(viewPager.getCurrentItem() + 1);
		// Deleting the last photo closes the viewer.
		if (null == items || items.size() < 1) {
			finishWithResult();
		}
	}

	/**
	 * 带结果完成
	 */
	protected void finishWithResult() {
		// The result is RESULT_OK only when paths was given and fewer items remain than it held.
		// For example, 5 paths with 3 left returns the 3 remaining source paths under
		// "deleted_paths". In every other case the result is RESULT_CANCELED.
		if (null != items && null != paths && paths.length > items.size()) {
			Intent data = new Intent();
			String[] resPaths = new String[items.size()];
			int i = 0;
			for (DisplayItem item : items) {
				resPaths[i++] = item.getSourcePath();
			}
			data.putExtra("deleted_paths", resPaths);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		// The back key goes through finishWithResult so the result is set; returning true consumes
		// the key.
		case KeyEvent.KEYCODE_BACK:
			finishWithResult();
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the cached bitmaps of the items that remain when the activity is destroyed.
		if (adapter != null) {
			adapter.releaseImages();
		}
	}

}
