package com.ralsadex.fortunedrpro.visit.calendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环使用少量视图的日历页卡适配器：第position页显示views[position % views.length]
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {

	/** 页数足够大，初始页498前后都可以滑动 **/
	private static final int PAGE_COUNT = 1000;

	private T[] views;

	public ViewPagerAdapter(T[] views) {
		this.views = views;
	}

	public T[] getViews() {
		return views;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		T view = views[position % views.length];
		// The same view serves several positions, so it leaves its old place before it is added.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Nothing to remove: the view is reused and is moved in instantiateItem.
	}
}
