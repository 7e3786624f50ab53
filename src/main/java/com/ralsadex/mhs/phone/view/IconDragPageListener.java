/*
 * Relays ViewPager scroll and page-selection events to IconDragView's optional pageChangeListener.
 */
package com.ralsadex.mhs.phone.view;

import android.support.v4.view.ViewPager;

class IconDragPageListener implements ViewPager.OnPageChangeListener
{
	final IconDragView iconDragView;
	
	/**
	 * @param iconDragView the outer class to bind with. 
	 */
	IconDragPageListener(IconDragView iconDragView)
	{
		this.iconDragView = iconDragView;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		if (iconDragView.pageChangeListener != null)
			iconDragView.pageChangeListener.onPageScrollStateChanged(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		if (iconDragView.pageChangeListener != null)
			iconDragView.pageChangeListener.onPageScrolled(arg0, arg1, arg2);
	}

	@Override
	public void onPageSelected(int index)
	{
		// Every page's adapter is refreshed, not only the selected one, because all pages read the
		// one shared icons list and any of them may be stale after icons moved.
		if (iconDragView.gridAdapters != null)
		{
			for (IconDragView.IconGridAdapter adapter : iconDragView.gridAdapters)
			{
				adapter.notifyDataSetChanged();
			}
		}
		
		if (iconDragView.pageChangeListener != null)
			iconDragView.pageChangeListener.onPageSelected(index);
	}
}
