/*
 * Shows a three-page doctor forum screen: a ViewPager over three inflated page views, three tab
 * labels that jump to their page, and a cursor bar one tab wide that slides under the selected
 * tab. A page's content fragment is added into that page's container only the first time the page
 * becomes current, and pageLoaded records which pages are done. Page 0's fragment is added from
 * the adapter's setPrimaryItem, which also hands it the finish listener taken from
 * mFinishCallback. onActivityCreated must run initCursor before initPager, because the page
 * listener copies tabWidth when it is constructed.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * [医生论坛页面]
 */
public class DoctorForumFragment extends PhoneBaseFragment {
	
	public static boolean sHasLoaded = false;
	
	private View rootView;
	
	private ViewPager viewPager;
	private List<View> pageViews;
	private TextView tabNews; // 医生新闻
	private TextView tabPeer; // 同行论坛
	private TextView tabMy; // 我的论坛
	private HeaderBar headerBar;
	/**
	 * Selected page index, 0 to 2; onPageSelected writes it before updateTabColors and
	 * setPrimaryItem read it.
	 */
	private int currentTab = 0; // 当前显示的tab
	private int tabWidth = 0; // tab的宽度
	private View cursorView; // 顶部游标
	
	/**
	 * One flag per page, set right after that page's fragment is added; both add paths check it,
	 * so each page's fragment is added at most once.
	 */
	private boolean[] pageLoaded = new boolean[] { false, false, false };
	
	private int screenWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Moves the inherited mFinishCallback into loadFinishListener and clears the inherited
		// field before any view setup.
		loadFinishListener = mFinishCallback;
		mFinishCallback = null;
		bctag = StatIds.PageIds.healthCheckBcf;
		
		rootView = inflater.inflate(R.layout.frg_doctor_forum_content, container, false);
		initFields();
		return rootView;
	}
	
	/**
	 * Passed only to the news fragment created in setPrimaryItem; the fragment added from
	 * onPageSelected for page 0 gets no listener.
	 */
	private LoadFinishListener loadFinishListener = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		handleIntent();
		initCursor();
		initTabs();
		initPager();
		initTitleBar();
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 实例化字段
	 */
	private void initFields() {
		
	}
	
	/**
	 * 将传递过来的Intent在这里处理
	 */
	private void handleIntent() {
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			
		}
	}
	
	private void initTitleBar() {
		headerBar = new HeaderBar(rootView);
		
		headerBar.setMiddleTextRes(R.string.forum_doctor);
		
		headerBar.setLeftLayoutVisible(true);
		headerBar.setRightLayoutVisible(false);
		
		headerBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	/**
	 * 初始化顶部tab
	 */
	private void initTabs() {
		
		tabNews = (TextView) rootView.findViewById(R.id.orderTypeTv1);
		tabPeer = (TextView) rootView.findViewById(R.id.orderTypeTv2);
		tabMy = (TextView) rootView.findViewById(R.id.orderTypeTv3);
		
		tabNews.setOnClickListener(new TabClickListener(0));
		tabPeer.setOnClickListener(new TabClickListener(1));
		tabMy.setOnClickListener(new TabClickListener(2));
		
	}
	
	/**
	 * 初始化cursor
	 */
	private void initCursor() {
		cursorView = rootView.findViewById(R.id.cursorView);
		
		Point outSize = new Point();
		
		getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
		
		screenWidth = outSize.x;
		// Integer division, so a 1080 px wide screen gives 360 px per tab; that value is both the
		// cursor width and the step for its slide animations.
		tabWidth = screenWidth / 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(tabWidth, 0);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = screenWidth / 3;
		lp.height = dpToPx(2);
		cursorView.setLayoutParams(lp);
		
	}
	
	private int dpToPx(float dp) {
		// Scales by display density and adds 0.5 before truncating, rounding to the nearest pixel:
		// 2 dp at density 1.75 is 3.5, plus 0.5 gives 4.
		return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
		
	}
	
	private void initPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent; the adapter adds each view to the pager when it instantiates
		// that page.
		View newsView = inflater.inflate(R.layout.view_doctor_forum_news_item, null);
		View peerView = inflater.inflate(R.layout.view_doctor_forum_peer_item, null);
		View myForum = inflater.inflate(R.layout.view_doctor_forum_my_item, null);
		
		pageViews.add(newsView);
		pageViews.add(peerView);
		pageViews.add(myForum);
		
		ForumPagerAdapter pagerAdapter = new ForumPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the initial selection does not go
		// through onPageSelected and page 0's fragment comes from setPrimaryItem.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * one, two and three are copied from tabWidth when this listener is constructed in initPager,
	 * which runs after initCursor, so they hold real pixel offsets.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		
		int one = tabWidth;
		int two = tabWidth * 2;
		int three = tabWidth * 3;
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			// Each case picks a translate animation from the cursor's previous x offset to the new
			// one based on currentTab, then adds that page's fragment on first visit; selecting
			// the tab already shown leaves the animation null.
			Animation animation = null;
			
			switch (position) {
			case 0:
				if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth, 0, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				currentTab = position;
				if (!pageLoaded[position]) {
					// The fragment goes into the newsBody container inside the first page view;
					// commit schedules the add rather than running it at once.
					getFragmentManager().beginTransaction().add(R.id.newsBody, new DoctorNewsFragment()).commit();
					pageLoaded[position] = true;
				}
				break;
			
			case 1:
				if (currentTab == 0) {
					animation = new TranslateAnimation(tabWidth, one, 0, 0);
				} else if (currentTab == 2) {
					// From tab 2 to tab 1 with 360 px tabs, the cursor moves from x offset 720 to
					// 360.
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				currentTab = position;
				if (!pageLoaded[position]) {
					getFragmentManager().beginTransaction().add(R.id.peerBody, new PeerForumFragment()).commit();
					pageLoaded[position] = true;
				}
				break;
			
			case 2:
				if (currentTab == 0) {
					animation = new TranslateAnimation(tabWidth, two, 0, 0);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				currentTab = position;
				if (!pageLoaded[position]) {
					getFragmentManager().beginTransaction().add(R.id.myForumBody, new PlateTopicFragment()).commit();
					pageLoaded[position] = true;
				}
				break;
			
			default:
				break;
			}
			currentTab = position;
			if (animation != null) {
				// Fill-after keeps the cursor at its end offset once the 100 ms slide ends, since
				// a TranslateAnimation does not move the view's real position.
				animation.setFillAfter(true);
				animation.setDuration(100);
				cursorView.startAnimation(animation);
			}
			
			// Runs after currentTab is updated because the colors are chosen from it.
			updateTabColors();
			
		}
		
	}
	
	/**
	 * Colors the selected tab with the highlight color and the other two gray, and shows the title
	 * bar's first right icon only on page 0.
	 */
	private void updateTabColors() {
		Resources resource = getResources();
		
		switch (currentTab) {
		case 0:
			tabNews.setTextColor(resource.getColor(R.color.c_19b4ed));
			tabPeer.setTextColor(resource.getColor(R.color.gray_87));
			tabMy.setTextColor(resource.getColor(R.color.gray_87));
			TitleBarHelper.setRightIcon1Visibility(getActivity() , View.VISIBLE);
			break;
		
		case 1:
			tabPeer.setTextColor(resource.getColor(R.color.c_19b4ed));
			tabMy.setTextColor(resource.getColor(R.color.gray_87));
			tabNews.setTextColor(resource.getColor(R.color.gray_87));
			TitleBarHelper.setRightIcon1Visibility(getActivity() , View.GONE);
			break;
		case 2:
			tabMy.setTextColor(resource.getColor(R.color.c_19b4ed));
			tabPeer.setTextColor(resource.getColor(R.color.gray_87));
			tabNews.setTextColor(resource.getColor(R.color.gray_87));
			TitleBarHelper.setRightIcon1Visibility(getActivity() , View.GONE);
			break;
		default:
			break;
		}
	}
	
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;
		
		public TabClickListener(int i) {
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which runs the cursor animation, the
			// first-visit fragment add and the tab colors; tapping the tab already shown changes
			// nothing.
			viewPager.setCurrentItem(index);
		}
		
	}
	
	/**
	 * Serves the three prebuilt page views; each view is its own page key, matched by identity in
	 * isViewFromObject.
	 */
	public class ForumPagerAdapter extends PagerAdapter {
		
		public List<View> views;
		
		public ForumPagerAdapter(List<View> views) {
			this.views = views;
		}
		
		/**
		 * Removes the page view from the pager but keeps it in the list, so instantiateItem can
		 * add the same view again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {
		}
		
		@Override
		public int getCount() {
			return views.size();
		}
		
		/**
		 * The pager calls this when it sets its current page; it adds the news fragment with the
		 * finish listener only while page 0 is current and not yet loaded, and otherwise does
		 * nothing.
		 */
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			
			if (!pageLoaded[currentTab] && currentTab == 0) {
				DoctorNewsFragment fragment = new DoctorNewsFragment();
				fragment.setLoadFinishCallback(loadFinishListener);
				getFragmentManager().beginTransaction().add(R.id.newsBody, fragment).commit();
				pageLoaded[currentTab] = true;
			}
			
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void startUpdate(View container) {
		}
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
	
}
