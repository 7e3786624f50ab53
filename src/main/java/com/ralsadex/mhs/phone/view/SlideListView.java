/*
 * Extends ListView with two features driven by its own touch and scroll callbacks. For
 * pull-to-refresh, a header inflated in initView is hidden by a negative top padding equal to its
 * measured height. Finger movement from the top of the list moves the state through normal,
 * pulling and release, and lifting the finger in release fires a refresh that lasts until
 * finishRefresh. For load-more, each time scrolling goes idle onLoad is called, then blocked until
 * finishLoad clears the loading flag; setResultSize stops further loads after a short page.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * List view with a pull-to-refresh header that loads more items when scrolling stops.
 */
public class SlideListView extends ListView implements AbsListView.OnScrollListener
{
	public static final int LOAD = 0;
	public static final int REFRESH = 1;

	private final static int STATE_NORMAL = 0;
	private final static int STATE_PULLING = 1;
	private final static int STATE_RELEASE = 2;
	private final static int STATE_REFRESHING = 3;
	
	/**
	 * Current header state, one of the STATE_ constants, which updateHeader renders.
	 */
	private int state;

	private LayoutInflater inflater;
	private View headerView;
	private TextView tipText;
	private TextView lastUpdateText;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Finger y at ACTION_DOWN, the origin for every pull distance.
	 */
	private int startY;
	/**
	 * Index of the first visible row from onScroll; a pull can only begin when it is 0.
	 */
	private int firstVisibleItem;
	/**
	 * Latest scroll state; release is only armed while the list reports SCROLL_STATE_TOUCH_SCROLL.
	 */
	private int scrollState;
	/**
	 * The header's inflated top padding, restored while refreshing so that the whole header shows.
	 */
	private int headerPaddingTop;
	private int headerHeight;

	/**
	 * True from an ACTION_DOWN at the top of the list until the finger lifts; move events do
	 * nothing otherwise.
	 */
	private boolean pulling;
	
	/**
	 * Set when onLoad is fired and cleared only by finishLoad, so at most one load is outstanding.
	 */
	private boolean loading;
	/**
	 * Set by setResultSize when a page came back short, and blocks further loads.
	 */
	private boolean noMore;

	private boolean loadEnabled = true;
	
	
	private OnRefreshListener refreshListener;

	private OnLoadListener loadListener;

	/**
	 * Pixels the finger must travel beyond the header height before release arms a refresh.
	 */
	private static final int PULL_OFFSET = 20;

	private int pageSize = 10;
	private boolean refreshEnabled = false;
	private boolean loadListenerSet = false;

	public SlideListView(Context context)
	{
		super(context);
		initView(context);
	}

	public SlideListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Registering a refresh listener is the only way pulling gets turned on.
	 */
	public void setOnRefreshListener(OnRefreshListener listener)
	{
		refreshListener = listener;
		refreshEnabled = true;
	}

	public void setOnLoadListener(OnLoadListener listener)
	{
		loadEnabled = true;
		loadListener = listener;
		loadListenerSet = true;
	}
	
	/**
	 * 
	 * @return the loadEnabled
	 */
	public boolean isLoadEnabled()
	{
		return loadEnabled;
	}
	
	/**
	 * Enables or disables the load more function.
	 * @param loadEnabled the loadEnabled to set
	 */
	public void setLoadEnable(boolean loadEnabled)
	{
		this.loadEnabled = loadEnabled;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int size)
	{
		pageSize = size;
	}

	private void initView(Context context)
	{
		// Flips the arrow 180 degrees about its centre in 100 ms; fillAfter keeps the final angle
		// after the animation stops.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(100);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(100);
		rotateDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.view_list_pull_to_refresh_header, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
		tipText = (TextView) headerView.findViewById(R.id.tip);
		lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
		progressBar = (ProgressBar) headerView.findViewById(R.id.refreshing);
		
		headerPaddingTop = headerView.getPaddingTop();
		// The header is not laid out yet, so it is measured by hand to learn its height.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A negative padding of the full height pushes the header out of sight.
		setHeaderPadding(-headerHeight);
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
	}

	public void notifyRefresh()
	{
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	public void notifyLoad()
	{
		if (loadListener != null)
			loadListener.onLoad();
	}

	/**
	 * Returning to normal hides the header again.
	 */
	public void resetHeader(String timeButton)
	{
		state = STATE_NORMAL;
		updateHeader();
	}

	public void finishRefresh()
	{
		resetHeader("");
	}

	public void finishLoad()
	{
		loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.scrollState = scrollState;
		checkLoadMore(view, scrollState);
	}

	/**
	 * An exception from the listener is swallowed before loading is set, so the next idle state
	 * tries again.
	 */
	private void checkLoadMore(AbsListView view, int scrollState)
	{
		if (loadEnabled && scrollState == SCROLL_STATE_IDLE)
		{
			try
			{
				if (!loading && !noMore)
				{
					notifyLoad();
					
					loading = true;
				}
			}
			catch (Exception e)
			{
				// failures of the load listener are ignored
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (firstVisibleItem == 0 && refreshEnabled)
				{
					pulling = true;
					startY = (int) ev.getY();
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				// Lifting before the release threshold snaps the header back; lifting after it
				// starts the refresh and calls the listener.
				if (state == STATE_PULLING)
				{
					state = STATE_NORMAL;
					updateHeader();
				}
				else if (state == STATE_RELEASE)
				{
					state = STATE_REFRESHING;
					updateHeader();
					notifyRefresh();
				}
				
				pulling = false;
				
				break;
			}
			
			case MotionEvent.ACTION_MOVE:
			{
				handlePull(ev);
				break;
			}
		}
		// Events still reach ListView, so normal scrolling works during a pull.
		return super.onTouchEvent(ev);
	}

	private void handlePull(MotionEvent ev)
	{
		if (pulling){
			int moveY = (int) ev.getY();
			// largeY is the drag distance and smallY the top padding that reveals that much of the
			// header: with a 100 px header, a 60 px drag gives padding -40, showing 60 px.
			int largeY = moveY - startY;
			int smallY = largeY - headerHeight;
			
			// Moves during refreshing change nothing.
			switch (state)
			{
				case STATE_NORMAL:
				{
					if (largeY > 0){
						state = STATE_PULLING;
						updateHeader();
					}
					
					break;
				}
				case STATE_PULLING:
				{
					setHeaderPadding(smallY);
					// With PULL_OFFSET 20 and a 100 px header, the drag must exceed 120 px.
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL && largeY > headerHeight + PULL_OFFSET){
						state = STATE_RELEASE;
						updateHeader();
					}
					
					break;
				}
				case STATE_RELEASE:
				{
					setHeaderPadding(smallY);
					// Moving back below the threshold disarms release; moving back to or above the
					// start point cancels the pull.
					if (largeY > 0 && largeY < headerHeight + PULL_OFFSET){
						state = STATE_PULLING;
						updateHeader();
					}
					else if (largeY <= 0){
						state = STATE_NORMAL;
						updateHeader();
					}
					break;
				}
			}
		}
	}

	/**
	 * Only the top padding changes; the other sides are kept.
	 */
	private void setHeaderPadding(int padding)
	{
		headerView.setPadding(headerView.getPaddingLeft(), padding, headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}

	public void setResultSize(int size)
	{
		// With pageSize 10, a size of 0 to 9 marks the end, exactly 10 means more may follow, and
		// any other size leaves noMore as it was.
		if (size == 0)
			noMore = true;
		else if (size > 0 && size < pageSize)
			noMore = true;
		else if (size == pageSize)
			noMore = false;
	}

	private void updateHeader()
	{
		switch (state)
		{
			case STATE_NORMAL:
			{
				// Normal hides the header fully, whatever padding the pull left behind.
				setHeaderPadding(-headerHeight);
				tipText.setText(R.string.pull_to_refresh);
				progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
				
				break;
			}
			case STATE_PULLING:
			{
				arrowImage.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				lastUpdateText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipText.setText(R.string.pull_to_refresh);
				arrowImage.clearAnimation();
				arrowImage.setAnimation(rotateDownAnimation);
				
				break;
			}
			case STATE_RELEASE:
			{
				arrowImage.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				lastUpdateText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipText.setText(R.string.pull_to_refresh);
				tipText.setText(R.string.release_to_refresh);
				arrowImage.clearAnimation();
				arrowImage.setAnimation(rotateUpAnimation);
				
				break;
			}
			case STATE_REFRESHING:
			{
				// The original padding shows the whole header, with only the progress bar visible.
				setHeaderPadding(headerPaddingTop);
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				tipText.setVisibility(View.GONE);
				lastUpdateText.setVisibility(View.GONE);
				
				break;
			}
		}
	}

	/**
	 * Measures a view that has no parent yet: missing layout params default to match-parent width
	 * and wrap-content height, and the height is exact only when the params give a positive size,
	 * otherwise unconstrained.
	 */
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		
		if (lpHeight > 0)
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		else
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Called when a pull is released past the threshold; the header stays refreshing until
	 * finishRefresh.
	 */
	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	/**
	 * Called when scrolling settles; no further call comes until finishLoad.
	 */
	public interface OnLoadListener
	{
		public void onLoad();
	}
}
