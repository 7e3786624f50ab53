package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel: a scrollable list of items of which one, the current item, sits in the middle.
 * Dragging moves the items; when scrolling stops the nearest item becomes current.
 */
public abstract class AbstractWheel extends View {

	protected WheelViewAdapter viewAdapter;
	protected int currentItem = 0;
	/** Pixels the items are moved from their rest position while scrolling. */
	protected int scrollingOffset;
	protected final WheelScroller scroller;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = createScroller(new ScrollingListener() {
			@Override
			public void onScroll(int distance) {
				doScroll(distance);
			}

			@Override
			public void onStarted() {
				for (WheelScrollListener l : scrollingListeners) {
					l.onScrollStart(AbstractWheel.this);
				}
			}

			@Override
			public void onFinished() {
				scrollingOffset = 0;
				invalidate();
				for (WheelScrollListener l : scrollingListeners) {
					l.onScrollEnd(AbstractWheel.this);
				}
			}
		});
	}

	protected abstract WheelScroller createScroller(ScrollingListener listener);

	/** Height (or width) of one item in pixels. */
	protected abstract int getItemDimension();

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.viewAdapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item (indexes outside the adapter are ignored) and tells the
	 * changing listeners. With animated true the wheel scrolls there.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		if (animated) {
			scroller.scroll((currentItem - index) * getItemDimension(), 0);
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Moves the items by distance pixels; whole items passed change the current item. */
	void doScroll(int distance) {
		scrollingOffset += distance;
		int itemSize = getItemDimension();
		if (itemSize <= 0 || viewAdapter == null) {
			return;
		}
		int count = scrollingOffset / itemSize;
		int target = currentItem - count;
		int max = viewAdapter.getItemsCount() - 1;
		if (target < 0) {
			count = currentItem;
			target = 0;
		} else if (target > max) {
			count = currentItem - max;
			target = max;
		}
		if (target != currentItem) {
			setCurrentItem(target, false);
		}
		scrollingOffset -= count * itemSize;
		if (Math.abs(scrollingOffset) > itemSize) {
			scrollingOffset = scrollingOffset % itemSize;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.onTouchEvent(event);
	}
}
