/*
 * Shows the doctor news feed: a list whose header carries an image switcher rotating up to three
 * lead items. onCreateView builds the services and views, and onActivityCreated requests the first
 * page and binds listeners. NewsLoadCallback2 fills the list, takes its first three items as
 * banner news and starts their image downloads through loadBanner. BannerAutoScrollTask calls
 * switchBanner every 3000 ms from initBanner until onDestroyView. Scrolling to the end requests
 * the next page, guarded by canLoadMore and noMoreData, which NewsMoreCallback resets.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.forum.adapter.NewsListAdapter;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.stat.StatIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 园地 - 医圈头条
 */
public class DoctorNewsFragment extends PhoneBaseFragment implements ViewSwitcher.ViewFactory {

    /**
     * Static, so any code can set it; onResume clears it and reloads the first page.
     */
    public static boolean needReload = false;
    ListView newsListView;
    LinearLayout loadingFailView;
    NewsListAdapter newsAdapter;
    /**
     * Replaced by NewsLoadCallback2 with the first page minus its banner items, then grown by
     * NewsMoreCallback. The list header puts list positions one ahead of this list's indexes.
     */
    List<NewsItem> newsList;
    /**
     * 页面视图
     */
    private View rootView;
    private View footerView;
    private LinearLayout footerFrame;
    private TextView titleView;
    private ImageSwitcher bannerSwitcher;
    private LinearLayout bannerPointContainer;
    private ImageView[] bannerPointViews;
    /**
     * 是否自动加载数据
     */
    private boolean autoLoad = true;
    private boolean initialized = false;
    /**
     * 允许加载标志
     */
    boolean canLoadMore = true;
    /**
     * 无更多数据标志
     */
    boolean noMoreData = false;
    /**
     * switchBanner advances bannerPosition only while it is below this value. It stays 1 for a
     * two-item rotation (0→1→0) and becomes 2 once a third banner image is requested (0→1→2→0).
     */
    int bannerCount = 1;//banner 轮播一轮的最大位置
    /**
     * NewsBannerClickListener reads this to pick the news opened by a banner tap.
     */
    int currentBannerType = 0;//顶闻类型  0：无顶闻 1：第一个顶闻  2：第二个顶闻 3：第三个顶闻
    ImageLoader imageLoader;
    // banner 轮播控制器
    final Handler bannerHandler = new Handler();
    /**
     * A single instance, so removeCallbacks in onDestroyView can cancel every pending repost.
     */
    private final Runnable bannerTask = new BannerAutoScrollTask(this);
    private int bannerPosition;
    private float bannerRatio;
    /**
     * Filled later by BannerBitmapHandler and null until each image arrives; while the first or
     * second is null, switchBanner does nothing.
     */
    Drawable firstBanner, secondBanner, thirdBanner;
    /**
     * Set by NewsLoadCallback2 from the first three items of the first page; the second and third
     * may be null.
     */
    NewsItem firstBannerNews, secondBannerNews, thirdBannerNews;
    private int[] bannerResIds;
    private ForumService newsService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.DOCTOR_NEWS;
        rootView = inflater.inflate(R.layout.frg_doctor_forum_news, container, false);
        newsList = new ArrayList<NewsItem>();
        newsService = new ForumService(getActivity());
        imageLoader = new ImageLoader();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first request goes out before listeners are bound, and its answer arrives in
        // NewsLoadCallback2.
        loadNewsIfEnabled(autoLoad);
        bindListeners();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 是否进行数据加载。
     *
     * @param autoLoad true－自动加载，false－不加载数据。
     */
    private void loadNewsIfEnabled(boolean autoLoad) {
        if (autoLoad) {
            loadNews();
        }
    }

    /**
     * ListView 数据加载入口
     */
    private void loadNews() {
        // Sends 0 and id 0 for the first page, whereas the paging request in NewsScrollListener
        // sends 2 and the last loaded item's id.
        newsService.requestNewsOperate(0, "doctor", 0L, new NewsLoadCallback2(this));
    }

    /**
     * 初始化页面控件对象
     *
     * @param parent
     */
    private void initViews(View parent) {
        //界面的布局
        footerView = getActivity().getLayoutInflater().inflate(R.layout.news_list_footer, null);
        footerFrame = (LinearLayout) footerView.findViewById(R.id.newsFrameLayout); //底下的布局帧
        loadingFailView = (LinearLayout) parent.findViewById(R.id.vLoadingFail);
        newsListView = (ListView) parent.findViewById(R.id.newsListView);
        titleView = (TextView) footerView.findViewById(R.id.textTitle);  //顶上闻的文字
        // The banner layout, held in footerView, becomes the list header, so list position 0 is
        // the banner and news rows start at 1. It is added here, before any adapter is set.
        newsListView.addHeaderView(footerView);
        initBanner(footerView);
    }

    private void initBanner(View parent) {
        bannerSwitcher = (ImageSwitcher) parent.findViewById(R.id.imageSwitcher1);  //第一条顶上闻
        // setFactory makes the switcher build its two child views through makeView, so it must
        // come before any image is set.
        bannerSwitcher.setFactory(this);
        // The starting position comes from the activity's "position" intent extra, defaulting to
        // 0, and mContext is cast to Activity for this.
        bannerPosition = ((Activity) mContext).getIntent().getIntExtra("position", 0);
        // On first creation the drawables are still null and the default image shows. If the view
        // is rebuilt on an instance that already loaded banners, the first available one is shown
        // with its title.
        if (firstBanner != null) {
            bannerSwitcher.setImageDrawable(firstBanner);
            currentBannerType = 1;
            titleView.setText(firstBannerNews.title);
        } else if (secondBanner != null) {
            bannerSwitcher.setImageDrawable(secondBanner);
            currentBannerType = 2;
            titleView.setText(secondBannerNews.title);
        } else {
            bannerSwitcher.setImageResource(R.drawable.forum_news_title_bg01);
        }
        // Runs the task at once, and it then reposts itself every 3000 ms.
        bannerHandler.post(bannerTask);
    }

    /**
     * Moves the banner one step and is called by BannerAutoScrollTask on the main handler. With
     * bannerCount 1 the cycle is 0→1 (second)→0 (first). With bannerCount 2 it is 0→1 (second)→2
     * (third, or first if that image has not arrived)→0 (first).
     */
    final void switchBanner() {
        if (bannerSwitcher == null) {
            return;
        }
        // Rotation needs at least the first two images; until both are loaded the banner stays as
        // initBanner left it.
        if (firstBanner == null || secondBanner == null) {
            return;
        }
        if (bannerPosition < bannerCount) {
            bannerSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.right_in));
            bannerSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.left_out));
            bannerPosition++;
            if (bannerPosition == 1) {
                bannerSwitcher.setImageDrawable(secondBanner);
                titleView.setText(secondBannerNews.title);
                currentBannerType = 2;
            } else if (bannerPosition == 2) {
                // bannerCount is 2 as soon as the third image is requested, but the image may
                // still be missing, so the first banner is shown instead.
                if (thirdBanner != null) {
                    bannerSwitcher.setImageDrawable(thirdBanner);
                    titleView.setText(thirdBannerNews.title);
                    currentBannerType = 3;
                } else {
                    bannerSwitcher.setImageDrawable(firstBanner);
                    titleView.setText(firstBannerNews.title);
                    currentBannerType = 1;
                }
            } else {
                // Reached when the incremented position is 0 or less, which only a negative
                // starting "position" extra produces; for example, -1 becomes 0 and shows the
                // first banner.
                bannerSwitcher.setImageDrawable(firstBanner);
                titleView.setText(firstBannerNews.title);
                currentBannerType = 1;
            }

        } else {
            // Wraps to the first banner once the position reaches bannerCount; this also resets a
            // starting position at or above bannerCount, such as 5.
            bannerPosition = 0;
            bannerSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.right_in));
            bannerSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.left_out));
            bannerSwitcher.setImageDrawable(firstBanner);
            titleView.setText(firstBannerNews.title);
            currentBannerType = 1;
        }
    }

    /**
     * 监听器绑定
     */
    private void bindListeners() {
        //滚动监听
        newsListView.setOnScrollListener(new NewsScrollListener());
        //帖子详情监听
        newsListView.setOnItemClickListener(new NewsItemClickListener(this));
        //顶闻详情监听
        footerFrame.setOnClickListener(new NewsBannerClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否需要重新加载数据
        if (needReload) {
            needReload = false;
            // Both views stay hidden during the reload, until NewsLoadCallback2 shows either the
            // list or the failure view.
            loadingFailView.setVisibility(View.GONE);
            newsListView.setVisibility(View.GONE);
            loadNews();
        }
    }

    @Override
    public void onDestroyView() {
        // Without this the task would keep reposting every 3000 ms and switching views after the
        // view is gone.
        bannerHandler.removeCallbacks(bannerTask);
        super.onDestroyView();
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(mContext);
        i.setBackgroundColor(0xFF000000);
        i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return i;
    }

    /**
     * Marks only the dot at selectIndex as selected; an index outside the array leaves every dot
     * unselected.
     */
    private void updateBannerPoints(int selectIndex) {
        for (int index = 0; index < bannerPointViews.length; index++) {
            if (index == selectIndex) {
                bannerPointViews[index].setBackgroundResource(R.drawable.icon_forum_banner_point_sel);
            } else {
                bannerPointViews[index]
                        .setBackgroundResource(R.drawable.icon_forum_banner_point);
            }
        }
    }

    /**
     * 下载图片
     * @param url banner图片url
     * @param bannerType 顶闻类型
     */
    final void loadBanner(String url,int bannerType) {
        // Each call starts its own thread. The handler is created here, so it delivers on the
        // calling thread's looper, which that thread must have.
        Handler handler = new BannerBitmapHandler(this,bannerType);
        Thread t = new BannerBitmapLoader(this, url, handler);
        t.start();
    }

    /**
     * 新闻列表滚动监听器
     */
    final class NewsScrollListener implements AbsListView.OnScrollListener {

        // 供回调访问所属页面
        final DoctorNewsFragment fragment = DoctorNewsFragment.this;

        private NewsScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: the header plus 20 news rows give totalItemCount 21, so a load fires when
            // the last visible position is 20. With only the header, count is 0 and nothing loads.
            int endPos = newsListView.getLastVisiblePosition(); //当前可见的最后一项
            int count = totalItemCount - 1; //最后一项的位置
            // 当前可见的是列表的最后一项，则加载数据。但满足以下条件时不能加载
            // 1、列表项不足时，不进行加载。
            // 2、当进行加载下一页，请求未响应时。
            // 3、已经没有更多的数据。
            if (count > 0 && endPos == count && !noMoreData && canLoadMore) {
                // Cleared before the request, so further scroll events cannot send a duplicate
                // while it is pending. NewsMoreCallback sets it again, and the request uses the id
                // of the last item in newsList.
                canLoadMore = false;
                //开始请求加载数据
                newsService.requestNewsOperate(2, "doctor", newsList.get(newsList.size() - 1).id, new NewsMoreCallback(this));
            }
        }
    }
}
