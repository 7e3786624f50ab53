/*
 * Shows a list of icon items as swipeable pages in a ViewPager, where each page is a GridView
 * holding up to PAGE_SIZE items. setIconList copies the items into the shared icons list, rebuilds
 * one page per PAGE_SIZE items and refreshes every adapter. Each page's IconGridAdapter reads its
 * cells straight from that shared list by page offset. addPageIfFull and removePageIfEmpty keep
 * the page count in step as items change. flipLeft, flipRight and resetEdgeFlags turn pages when a
 * drag's x position enters a strip at either edge of the pager.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.pressedzoom.GridItemClickListener;
import com.ralsadex.mhs.phone.view.pressedzoom.TouchZoomListener;

import java.io.Serializable;
import java.util.ArrayList;

public class IconDragView extends LinearLayout {

	public static String TAG = "IconDragView";


	/**
	 * One grid cell's data; the grid adapter draws iconId, name and isVisible from it.
	 */
	public static class IconItem implements Serializable {
		public int iconId;
		public String name;
		public boolean isFixed;
		public boolean isVisible;
		public boolean isDummy;
		public String ticket;
	}

	
	public interface OnIconListChangeListener {
		public void onIconListChanged(ArrayList<IconItem> icons);
	}
	
	
	/**
	 * Slots per page; getCount, rebuildPages and getEmptySlotCount all split the shared icons list
	 * by this size.
	 */
	static int PAGE_SIZE =21; //item 的个数
	

	/**
	 * Here it only sizes the edge strips that trigger page flips; each strip is the pager width
	 * divided by this.
	 */
	private int columns =8;
	
	
	ArrayList<View> pageViews = new ArrayList<View>();
	ArrayList<GridView> gridViews = new ArrayList<GridView>();
	ArrayList<IconGridAdapter> gridAdapters = new ArrayList<IconGridAdapter>();
	/**
	 * Every page's adapter reads this one list; page p shows indices from p*PAGE_SIZE up to the
	 * next page start.
	 */
	ArrayList<IconItem> icons = new ArrayList<IconItem>(); //总的item个数
	
	ViewPager.OnPageChangeListener pageChangeListener = null;
	AdapterView.OnItemClickListener itemClickListener = null;
	OnIconListChangeListener iconListChangeListener = null;
	
	
	private ViewPager pager;
	private LayoutInflater inflater;
	private IconPagerAdapter pagerAdapter;

	private ViewPager.OnPageChangeListener pageListener = new IconDragPageListener(this);
	private AdapterView.OnItemClickListener itemClickHandler = new IconDragItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickHandler = new IconDragItemLongClickListener(this);

	//icon
	IconItem selectedIcon = null;
	
	Context context;
	
	
	//startDrag	
	private OnDragListener dragListener = new IconDragDragListener(this);
	
	
	/**
	 * Set when a flip fires so that a drag resting in an edge strip turns only one page;
	 * resetEdgeFlags clears both once the pointer is back in the middle.
	 */
	private boolean flippedLeft = false;
	private boolean flippedRight = false;
	
	
	
	public class IconGridAdapter extends BaseAdapter {
		
		
		int imageViewId=0;
		
		
		LayoutInflater inflater;
		
		public int pageIndex;
		
		public IconGridAdapter(Context context, int pageIndex, int imageViewId) {
			inflater = LayoutInflater.from(context);
			this.pageIndex = pageIndex;
			this.imageViewId =imageViewId;
		}

		@Override
		public int getCount() {
			int result = 0;
			
			// With 45 icons, page 0 gives 21-45=-24, so it shows a full 21; page 2 gives 63-45=18,
			// so it shows 21-18=3.
			int tmp_int = (pageIndex + 1) * PAGE_SIZE - icons.size(); //（当前页+1）*21 - 总的显示数目 
			result = tmp_int <= 0 ? PAGE_SIZE : PAGE_SIZE- tmp_int;
			
			return result;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = convertView;
			// The touch listener is attached only to newly inflated cells, so a recycled cell
			// never gains a second one.
			if ( result==null ) {
				result = inflater.inflate(R.layout.item_icon_drag_view_table_item, null);
				
				if (this.imageViewId!=0){
					//一个灵动的点击效果
					result.setOnTouchListener(new TouchZoomListener(result, this.imageViewId));
				}
				
			}
			
			
			TextView tv = (TextView)result.findViewById(R.id.textView1);
			ImageView iv = (ImageView)result.findViewById(R.id.imageView1);
			
			IconItem i = icons.get(pageIndex * PAGE_SIZE + position);
			// INVISIBLE rather than GONE keeps the cell's space, so a hidden item still holds its
			// grid slot.
			if ( i.isVisible ) {
				tv.setVisibility(View.VISIBLE);
				iv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.INVISIBLE);
				iv.setVisibility(View.INVISIBLE);
			}
			iv.setImageResource(i.iconId);
			tv.setText(i.name);
			
	        return result;
		}
	}
	
	
	public class IconPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
		}

		/**
		 * Returning the page view itself lets isViewFromObject match pages by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		/**
		 * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		 * pages added or removed by the page helpers show up.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	
	
	public IconDragView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public IconDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public IconDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		
		pagerAdapter = new IconPagerAdapter();
		pager = new ViewPager(context);
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageListener);
		addView(pager);
	}
	public ViewPager getViewPager(){
		return pager;
	}
	
	/**
	 * Only swaps the reference used by the other pager methods; no adapter or listener is attached
	 * to the new pager, and it is not added as a child.
	 */
	public void setvViewPager(ViewPager pager){
		this.pager=pager;
	}
	
	/**
	 * Puts the internal page listener back on the current pager, replacing any listener set on it
	 * directly.
	 */
	public void restorePageListener() {
		pager.setOnPageChangeListener(pageListener);
	}
	
	/**
	 * Only stores the listener; the pager itself keeps the internal pageListener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		pageChangeListener = l;
	}
	
	/**
	 * Pages are rebuilt before the refresh so that refreshAll notifies adapters sized for the new
	 * list.
	 */
	public void setIconList(ArrayList<IconItem> list) {
		icons.clear();
		icons.addAll(list);
		rebuildPages();
		refreshAll();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}
	
	public void setIconListChangeListener(OnIconListChangeListener iconlistchangelistener) {
		iconListChangeListener = iconlistchangelistener;
		// Drag handling on the pager is on only while someone is listening for list changes.
		if (iconListChangeListener != null)
			pager.setOnDragListener(dragListener);
		else
			pager.setOnDragListener(null);
	}
	
	
	public void refreshAll() {
		pagerAdapter.notifyDataSetChanged();
		for (IconGridAdapter adapter : gridAdapters) {
			adapter.notifyDataSetChanged();
		}
	}
	
	// one page for every PAGE_SIZE icons, the last one possibly partly filled
	private void rebuildPages() {
		// Rounds up: 45 icons give 2 full pages plus a partial one, so 3 pages; 42 give 2; an
		// empty list gives none.
		int pageCount = (icons.size() % PAGE_SIZE == 0) ? icons.size() / PAGE_SIZE : icons.size() / PAGE_SIZE + 1;
		gridViews.clear();
		gridAdapters.clear();
		pageViews.clear();
		
		for (int i=0; i < pageCount; i++) {
			addPage();
		}
	}
	
	private void addPage() {
	
		// The new page's index equals the current page count, so appended pages number 0, 1, 2 and
		// so on in order.
		int currentPage = pageViews.size();
		View page = inflater.inflate(R.layout.item_icon_drag_view_table, null);
		GridView gridView = (GridView)page.findViewById(R.id.gridView1);
		IconGridAdapter adapter = new IconGridAdapter(context, currentPage,R.id.imageView1);
		gridView.setAdapter(adapter);
		gridView.setOnItemLongClickListener(itemLongClickHandler);
		gridView.setOnItemClickListener(new GridItemClickListener(R.id.imageView1,itemClickHandler));
		gridViews.add(gridView);
		gridAdapters.add(adapter);
		pageViews.add(page);
	}
	
	private void removePage() {
		gridViews.remove(gridViews.size() - 1);
		gridAdapters.remove(gridAdapters.size() - 1);
		pageViews.remove(pageViews.size() - 1);
	}
	
	/**
	 * Free cells across all pages; for example, 3 pages and 45 icons leave 63-45=18.
	 */
	private int getEmptySlotCount() {
		return pageViews.size() * PAGE_SIZE - icons.size();
	}
	
	/**
	 * Zero free cells means every page is full, so a fresh page is added to give the next item a
	 * slot.
	 */
	final void addPageIfFull() {
		if ( getEmptySlotCount() == 0 ) {
			addPage();
			refreshAll();			
		}
	}
	
	/**
	 * At least PAGE_SIZE free cells means the last page holds nothing; for example, 2 pages and 21
	 * icons leave 21 free.
	 */
	final void removePageIfEmpty() {
		if ( getEmptySlotCount() >= PAGE_SIZE ) {
			removePage();
			refreshAll();			
		}
	}
	
	/**
	 * With width 800 and 8 columns the strips are x<100 and x>700; the flags clear only when
	 * 100<x<700.
	 */
	void resetEdgeFlags(ViewPager pager, int eventX) {
		if ( flippedLeft || flippedRight ) {
			int w = pager.getWidth();
			if ( w/columns < eventX && eventX < w/columns*(columns-1) ) {
				flippedLeft = false;
				flippedRight = false;
			}
		}
	}
	
	final void flipLeft(ViewPager pager, int eventX) {
		if ( !flippedLeft ) {
			// Fires only when x is inside the left strip; page 0 sets the flag but does not move.
			if ( eventX < pager.getWidth() / columns ) {
				flippedLeft = true;
				int iCurrPage = pager.getCurrentItem();
				if (iCurrPage > 0)
				{
					iCurrPage -= 1;
					pager.setCurrentItem(iCurrPage);
				}
			}
		}
	}
	
	final void flipRight(ViewPager pager, int eventX) {
		if ( !flippedRight ) {
			// The threshold is w/columns*(columns-1) using integer division; the page advances
			// only while the current index is below 3.
			if ( eventX > pager.getWidth() / columns * (columns-1) )  {
				flippedRight = true;
				int iCurrPage = pager.getCurrentItem();
				if (iCurrPage <3)
				{
					iCurrPage += 1;
					pager.setCurrentItem(iCurrPage);
				}
			}
		}
	}

	/**
	 * Stops the parent from taking over this touch stream while disallow is true; a view with no
	 * parent is skipped.
	 */
	void setParentDisallowIntercept(View v, boolean disallow) {
		ViewParent p = v.getParent();
		if ( p!=null ) {
			p.requestDisallowInterceptTouchEvent(disallow);
		}		
	}
}
