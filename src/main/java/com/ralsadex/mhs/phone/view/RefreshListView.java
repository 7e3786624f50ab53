/*
 * List view with a pull-to-refresh header. The header is inflated and measured by hand, then
 * hidden above the list with a negative top padding equal to its height. While the list is at its
 * first item, touch moves drive a state machine from DONE to PULL_TO_REFRESH to
 * RELEASE_TO_REFRESH. Lifting the finger in RELEASE_TO_REFRESH moves to REFRESHING and calls the
 * listener, and the caller must then call onRefreshComplete to return to DONE. updateHeaderState
 * turns each state into header visibility, text, arrow animation and padding. Subclasses share
 * state and footerState through the protected constants.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView {
	
	
	
	private final static int STATE_PULL_TO_REFRESH = 1;
	private final static int STATE_RELEASE_TO_REFRESH = 0;
	protected final static int STATE_REFRESHING = 2;
	protected final static int STATE_DONE = 3;
	protected final static int STATE_BUSY = 4;
	/**
	 * Idle is the same value as DONE, so footerState starts in the state that allows a footer
	 * load.
	 */
	private final static int STATE_IDLE = STATE_DONE;
	
	protected LayoutInflater inflater;
	protected int state;
	private LinearLayout headView;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	
	/**
	 * True once a gesture began with the first item visible; only then do moves pull the header.
	 */
	private boolean touchStarted;
	private int headHeight;
	private int startY;
	/**
	 * Marks that the arrow was flipped up, so a return to PULL_TO_REFRESH plays the flip-down
	 * animation.
	 */
	private boolean flipped;
	
	private OnRefreshListener refreshListener;
	private boolean pullRefreshEnabled;
	
	protected int footerState = STATE_IDLE;
	private Context context;
	int pendingState = STATE_PULL_TO_REFRESH;
	
	public interface OnRefreshListener {
		void onRefresh();
	}
	
	public RefreshListView(Context context) {
		super(context);
		init(context);
	}
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.refresh_list_head, null);
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not attached yet, so it is measured by hand to learn the height used for
		// hiding and pull thresholds.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
		
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		
		state = STATE_DONE;
		// Pull handling stays off until a refresh listener is set or setPullRefreshable(true) is
		// called.
		pullRefreshEnabled = false;
	}
	
	@Deprecated
	public void setOnScroll(int firstVisibleItem) {
		// do nothing
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if ( pullRefreshEnabled ) {
			switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded only when the list is already at its top, so a pull
				// never begins mid-list.
				if ( !touchStarted && getFirstVisiblePosition()==0 ) {
					touchStarted = true;
					startY = (int)event.getY();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Release is ignored while refreshing or busy; PULL_TO_REFRESH snaps back to DONE,
				// and only RELEASE_TO_REFRESH starts a refresh.
				if ( state!=STATE_REFRESHING && state!=STATE_BUSY ) {
					if ( state==STATE_DONE ) {
					}
					if ( state==STATE_PULL_TO_REFRESH ) {
						state = STATE_DONE;
						updateHeaderState();
					}
					if ( state==STATE_RELEASE_TO_REFRESH ) {
						state = STATE_REFRESHING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				touchStarted = false;
				flipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY(); 
				// A drag that began lower in the list can start a pull here, from the move where
				// the top item first becomes visible.
				if ( !touchStarted && getFirstVisiblePosition()==0 ) {
					touchStarted = true;
					startY = y;
				}
				
				// These checks run in sequence rather than as else-if branches, so one move can
				// change state and then apply that state's padding.
				if ( state!=STATE_REFRESHING && touchStarted && state!=STATE_BUSY ) {
					if ( state==STATE_RELEASE_TO_REFRESH ) {
						setSelection(0);
						
						// Pull distance is divided by 3; with headHeight 60 the header is fully
						// shown, and release arms, once the finger has moved 180 pixels.
						if ( (y-startY)/3<headHeight && y-startY>0 ) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderState();
						}
						else if ( y-startY<=0 ) {
							state = STATE_DONE;
							updateHeaderState();
						}
					}
					
					if ( state==STATE_PULL_TO_REFRESH ) {
						setSelection(0);
						
						if ((y-startY)/3>=headHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							flipped = true;
							updateHeaderState();
						}
						else if ( y-startY<=0 ) {
							state = STATE_DONE;
							updateHeaderState();
						}
					}

					if ( state==STATE_DONE && y-startY>0 ) {
						state = STATE_PULL_TO_REFRESH;
						updateHeaderState();
					}
					
					if ( state==STATE_PULL_TO_REFRESH ) {
						// Padding grows from -headHeight; with headHeight 60 and a 90 pixel drag
						// it is -60+30=-30, so half the header shows.
						headView.setPadding(0, -1 * headHeight + (y-startY)/3, 0, 0);
					}
					
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Past the threshold the padding goes above zero, so the header pushes
						// further down than its own height.
						headView.setPadding(0, (y-startY)/3 - headHeight, 0, 0);
					}
				}
				break;
			}
		}
		// The event always reaches ListView, so normal scrolling continues alongside pulling.
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	private void updateHeaderState() {
		switch ( state ) {
		case STATE_RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			
			tipsText.setText(context.getString(R.string.release_to_refresh));
			break;
			
		case STATE_PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if ( flipped ) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
			}
			tipsText.setText(context.getString(R.string.pull_to_refresh));
			break;
			
		case STATE_REFRESHING:
			// Zero padding holds the header at its natural height while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(context.getString(R.string.refreshing));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
			
		case STATE_DONE:
			// Negative padding hides the header again above the first row.
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.list_pulltorefresh_arrow);
			tipsText.setText(context.getString(R.string.refresh_done));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * A null listener turns pulling off and resets the header to DONE, so no refresh indicator is
	 * left showing.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		
		if ( refreshListener==null ) {
			pullRefreshEnabled = false;
			onRefreshComplete();
		}
		else
			pullRefreshEnabled = true;
	}
	
	public void onRefreshComplete() {
		state = STATE_DONE;
		lastUpdatedText.setText(context.getString(R.string.last_updated_time) + formatTime(new Date()));
		updateHeaderState();
	}
	
	/**
	 * Lets the caller show the refreshing header without a pull gesture.
	 */
	public void onRefreshing() {
		state = STATE_REFRESHING;
		lastUpdatedText.setText(context.getString(R.string.last_updated_time) + formatTime(new Date()));
		updateHeaderState();
	}
	
	public void setPullRefreshable(boolean enabled) {
		pullRefreshEnabled = enabled;
	}
	
	private void notifyRefresh() {
		if ( refreshListener!=null ) {
			refreshListener.onRefresh();
		}
	}
	
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();

		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A positive explicit layout height is measured EXACTLY; otherwise UNSPECIFIED lets the
		// header take its content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;

		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * This overloads setAdapter(ListAdapter) rather than overriding it, so only calls whose
	 * argument is typed as BaseAdapter stamp the update time.
	 */
	public void setAdapter(BaseAdapter adapter) {
		lastUpdatedText.setText(context.getString(R.string.last_updated_time) + formatTime(new Date()));
		super.setAdapter(adapter);
	}
	
	public ListAdapter getWrapperdAdapter() {
		ListAdapter adapter = super.getAdapter();
		
		// addHeaderView makes ListView wrap the adapter in a HeaderViewListAdapter; this unwraps
		// it to return the caller's adapter.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter)adapter).getWrappedAdapter() : adapter;
	}
	
	private String formatTime(Date date) {
		// A new formatter on each call gives a year-month-day, 24-hour hour:minute text.
		final SimpleDateFormat formatter = new SimpleDateFormat();  
		formatter.applyPattern("yyyy-MM-dd HH:mm");
		
		return formatter.format(date);
	}
	
}
