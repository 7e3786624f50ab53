package com.ralsadex.mhs.phone.ad.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter whose pages are prebuilt views. Each page's key object is the view itself.
 */
public class AdPagerAdapter extends PagerAdapter {
	
	private List<View> views = null;
	
	/**
	 * Constructor with the pager views.
	 */
	public AdPagerAdapter(List<View> views) {
		super();
		
		this.views = views;
	}

	/**
	 * Setter method to change pager views
	 * @param views
	 */
	public void setViews(List<View> views) {
		// This does not notify the pager. The caller must call notifyDataSetChanged.
		this.views = views;
	}
	
	/**
	 * Return the number of views available.
	 */
	public int getCount() {
		// A null list counts as zero pages.
		return this.views != null ? this.views.size() : 0;
	}

	/**
	 * Determines whether a page View is associated with a specific key object
	 * as returned by instantiateItem(ViewGroup, int). 
	 * This method is required for a PagerAdapter to function properly.
	 *
	 * Parameters
	 * view Page View to check for association with object
	 * object Object to check for association with view
	 *
	 * Returns
	 * Returns true if view is associated with the key object object.
	 */
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key.
		return (view == object);
	}
	/**
	 * Remove a page for the given position. The adapter is responsible for removing the view from its container. 
	 * This method must always be matched with instantiateItem(ViewGroup, int)
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view must be detached here. Adding a view that still has a parent throws when the
		// page is instantiated again.
		container.removeView( (View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
		// a swapped list through setViews needs.
		return POSITION_NONE;
	}
	
	/**
	 * Create the page for the given position. The adapter is responsible for adding the view to the container given here,
	 *  although it only must ensure this is done by the time it returns from finishUpdate(ViewGroup).
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiatePage(container, position);
	}
	
	/**
	 * The container must be a ViewPager, because of the cast.
	 */
	public View instantiatePage(ViewGroup container, int position) {
		((ViewPager) container).addView(this.views.get(position));
		
		return this.views.get(position);
	}

}
