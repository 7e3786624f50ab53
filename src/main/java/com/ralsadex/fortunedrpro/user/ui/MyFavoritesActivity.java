/*
 * Shows the user's favourites in a two-page ViewPager with two tab labels and a sliding cursor.
 * Page 0 lists news favourites fetched through FavoriteService, and page 1 lists forum threads
 * fetched through HealthForumService2. onCreate runs its init steps in a fixed order, because
 * later steps read fields set by earlier ones. Each page's request is sent at most once per
 * instance, guarded by tabLoaded. Callbacks such as CancelFavoriteCallback read and change this
 * activity's package-private lists, adapters and idle flag.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.ui.adapter.NewsFavoriteAdapter;
import com.ralsadex.fortunedrpro.user.ui.adapter.TopicFavoriteAdapter;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.http.FavoriteService;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.view.progress.ProgressIconInflater;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesActivity extends BaseModulesActivity {

    /**
     * Static, so one value is shared by every instance; onResume only resets it to false.
     */
    public static boolean needRefresh = false;
    /**
     * Set back to true by CancelFavoriteCallback whenever a deletion reply arrives.
     */
    boolean idle = true;
    String pageId;

    /**
     * The page to open first, taken from the optional "index" extra; it stays 0 when the intent
     * has no extras.
     */
    private int initialIndex = 0;
    private ViewPager viewPager; // viewpager对象
    private List<View> pageViews; // viewpager中的列表
    private View cursorView;
    private TextView firstTab, secondTab;
    private int tabMargin = 0; // 动画图片偏移量
    private int tabOffset; // 动画图片移动的距离
    private int screenWidth; // 屏幕宽度
    /**
     * Also read by the pager adapter's setPrimaryItem, which decides what to load from this value
     * rather than from its position argument.
     */
    private int currentTab = 0; // 第一个页面 0: info,1: forum
    private boolean[] tabLoaded = new boolean[] {false, false}; // 标志每个页面是否已经加载数据过

    List<View> loadingViews;
    List<LinearLayout> failViews;
    List<ListView> listViews;
    /**
     * Backs the list whose rows CancelFavoriteCallback removes by position.
     */
    List<ThreadSummary> infoFavorites;
    List<Article> forumFavorites;
    FavoriteService infoApi;
    HealthForumService2 communityApi;
    NewsFavoriteAdapter favoriteAdapter;
    TopicFavoriteAdapter infoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageId = StatIds.PageIds.profileFollowOrder;

        View content = View.inflate(this, R.layout.act_user_favorites, null);
        setContentView(content);

        // The order of these calls matters. initCursor must set tabMargin and tabOffset before
        // initViewPager creates the page-change listener, whose field initialisers copy them.
        // initViewPager must fill listViews before initListeners indexes it.
        this.initTitleBar(content);
        this.initData();
        this.initCursor();
        this.initTabs();
        this.initViewPager();
        this.initListeners();
    }

    private void initTitleBar(View content) {
        HeaderBar titleBar = new HeaderBar(content);
        titleBar.setMiddleText("我的收藏");
        titleBar.setRightLayoutVisible(false);
        titleBar.setLeftClickListener(new CloseClickListener(this));
    }

    private void initData() {
        infoApi = new FavoriteService(this);
        communityApi = new HealthForumService2(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so a bundle without "index" also opens page 0.
            initialIndex = bundle.getInt("index");
            System.out.println("index=" + initialIndex);
        }

        forumFavorites = new ArrayList<Article>();
        infoFavorites = new ArrayList<ThreadSummary>();
    }

    private void initListeners() {
        // Index 0 is the news page and index 1 the forum page, matching the order in which
        // initViewPager adds them.
        listViews.get(0).setOnItemClickListener(new NewsItemClickListener(this));
        listViews.get(0).setOnItemLongClickListener(new InfoFavoriteLongClickListener());

        listViews.get(1).setOnItemClickListener(new TopicItemClickListener(this));
        listViews.get(1).setOnItemLongClickListener(new ForumFavoriteLongClickListener());
    }

    private void initTabs() {
        firstTab = (TextView) findViewById(R.id.newsTypeTv1);
        secondTab = (TextView) findViewById(R.id.newsTypeTv2);
        firstTab.setOnClickListener(new TabClickListener(0));
        secondTab.setOnClickListener(new TabClickListener(1));
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        cursorView = findViewById(R.id.cursorView);

        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // Example: on a 1080 px wide screen, tabMargin is 27 and tabOffset is 540 - 54 = 486. The
        // listener's step is then one = 2 * 27 + 486 = 540, exactly half the width.
        screenWidth = outSize.x;

        // 动画图片偏移量
        tabMargin = screenWidth / 40;
        // 动画图片宽度
        tabOffset = screenWidth / 2 - tabMargin * 2;

        // 平移动画
        Matrix matrix = new Matrix();
        matrix.postTranslate(tabMargin, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The cursor is half the screen wide, one tab's width, and 2 dp high.
        layoutParams.width = screenWidth / 2;
        layoutParams.height = dpToPx(2);
        cursorView.setLayoutParams(layoutParams);
    }

    private int dpToPx(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. density 2.625 and 2 dp
        // give 5.25 + 0.5 = 5.75, which truncates to 5.
        float px = getResources().getDisplayMetrics().density * dp + 0.5f;
        return (int) px;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);

        // 将要分页显示的View装入数组中
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();

        listViews = new ArrayList<ListView>();
        loadingViews = new ArrayList<View>();
        failViews = new ArrayList<LinearLayout>();

        // Both pages inflate the same layout. Each gets its own ListView, progress icon and
        // failure view, stored at the same index in the three parallel lists.
        View news = inflater.inflate(R.layout.view_user_favorites_list, null);
        View info = inflater.inflate(R.layout.view_user_favorites_list, null);

        pageViews.add(news);
        pageViews.add(info);

        listViews.add((ListView) news.findViewById(R.id.newsList));
        listViews.add((ListView) info.findViewById(R.id.newsList));

        loadingViews.add(ProgressIconInflater.inflateIcon((ViewGroup) news));
        loadingViews.add(ProgressIconInflater.inflateIcon((ViewGroup) info));

        failViews.add((LinearLayout) news.findViewById(R.id.loadingFail));
        failViews.add((LinearLayout) info.findViewById(R.id.loadingFail));

        viewPager.setAdapter(new FavoritesPagerAdapter(pageViews));
        // The listener is attached first, so an initial page other than 0 runs onPageSelected,
        // which loads that page, moves the cursor and recolours the tabs.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        // When the initial page is 0, the first load comes from the adapter's setPrimaryItem.
        viewPager.setCurrentItem(initialIndex);
    }

    public class FavoritesPagerAdapter extends PagerAdapter {
        public List<View> pageViews;

        public FavoritesPagerAdapter(List<View> pageViews) {
            super();
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size(); // 获得size
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object; // 判断是否由对象生成界面
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position)); // 删除页卡
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0); // 添加页卡
            return pageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, which is why restoreState has nothing to do.
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Runs whenever the pager settles on a primary page; the tabLoaded check limits the
            // work to the time before that tab's request is sent. Only tab 0 requests data from
            // here. For tab 1 this branch just shows the progress icon and hides the failure view,
            // and onPageSelected sends the request.
            if (!tabLoaded[currentTab]) {
                loadingViews.get(currentTab).setVisibility(View.VISIBLE);
                failViews.get(currentTab).setVisibility(View.GONE);
                if (currentTab == 0) {
                    listViews.get(0).setVisibility(View.GONE);
                    loadInfoFavorites();
                }
            }
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * 页卡切换监听
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * These initialisers copy tabMargin and tabOffset when the listener is constructed, so
         * later changes to those fields are not seen. one is the distance between the two tab
         * positions.
         */
        int one = tabMargin * 2 + tabOffset; // 页卡1 -> 页卡2 偏移量
        int two = one * 2;
        int three = one * 3;
        int four = one * 4;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pageIndex) {
            // 平移动画
            Animation animation = null;
            // Each case picks the cursor animation from currentTab, which still holds the previous
            // page until it is reassigned.
            switch (pageIndex) {
                case 0:
                    if (currentTab == 1) {
                        animation = new TranslateAnimation(tabMargin, 0, 0, 0);
                    } else if (currentTab == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    currentTab = pageIndex;

                    // Shows the progress icon and hides the list while the one-time request is
                    // pending.
                    if (!tabLoaded[pageIndex]) {
                        loadingViews.get(pageIndex).setVisibility(View.VISIBLE);
                        listViews.get(pageIndex).setVisibility(View.GONE);
                        loadInfoFavorites();
                    }
                    break;
                case 1:
                    if (currentTab == 0) {
                        animation = new TranslateAnimation(tabMargin, one, 0, 0);
                    } else if (currentTab == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    currentTab = pageIndex;

                    if (!tabLoaded[pageIndex]) {
                        loadingViews.get(pageIndex).setVisibility(View.VISIBLE);
                        listViews.get(pageIndex).setVisibility(View.GONE);
                        loadForumFavorites();
                    }
                    break;
            }
            currentTab = pageIndex;
            // When no case produced an animation, the cursor is left where it is.
            if (animation != null) {
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                cursorView.startAnimation(animation);
            }
            // Recolours the labels from the newly assigned currentTab.
            updateTabColors();
        }
    }

    private void loadInfoFavorites() {
        // The result is delivered to NewsListCallback, which receives this activity.
        infoApi.getNewsFavorites("", new NewsListCallback(this));
        // The flag is set as soon as the request is sent, not on success, so revisiting the tab
        // never sends the request again, even after a failure.
        tabLoaded[0] = true;
    }

    private void loadForumFavorites() {
        communityApi.getFavoriteThreads("doctor_community", new TopicListCallback(this));
        // Same rule as for page 0: the flag is set on sending, and the result goes to
        // TopicListCallback.
        tabLoaded[1] = true;
    }

    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            super();
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view) {
            // Only moves the pager; switching, loading and recolouring all follow from
            // onPageSelected. Tapping the tab already shown selects nothing new.
            viewPager.setCurrentItem(tabIndex);
        }
    }

    private void updateTabColors() {
        Resources res = getResources();
        // Any value other than 0 or 1 leaves both label colours unchanged.
        switch (currentTab) {
            case 0:
                firstTab.setTextColor(res.getColor(R.color.c_19b3ff));
                secondTab.setTextColor(res.getColor(R.color.gray_87));
                break;
            case 1:
                secondTab.setTextColor(res.getColor(R.color.c_19b3ff));
                firstTab.setTextColor(res.getColor(R.color.gray_87));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears the static flag; nothing is reloaded here.
        if (needRefresh) {
            needRefresh = false;
        }
    }

    final class ForumFavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
        final MyFavoritesActivity activity = MyFavoritesActivity.this;

        /**
         * The private constructor means only this activity creates these listeners, in
         * initListeners.
         */
        private ForumFavoriteLongClickListener() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The positive button gets this listener and the row position, which
            // CancelFavoriteCallback later uses to drop that row.
            AlertDialog.Builder builder = new AlertDialog.Builder(MyFavoritesActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("确定删除论坛文章收藏吗?");
            builder.setPositiveButton("确定", new CancelTopicFavoriteClickListener(this, position));
            builder.setNegativeButton("取消", new DismissDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
            // Returning true consumes the long press, so the item-click listener does not also
            // fire.
            return true;
        }
    }

    final class InfoFavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
        final MyFavoritesActivity activity = MyFavoritesActivity.this;

        private InfoFavoriteLongClickListener() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Same confirmation flow as the forum listener, but for news rows, using
            // CancelNewsFavoriteClickListener and DismissDialogListener2.
            AlertDialog.Builder builder = new AlertDialog.Builder(MyFavoritesActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("确定删除资讯收藏吗?");
            builder.setPositiveButton("确定", new CancelNewsFavoriteClickListener(this, position));
            builder.setNegativeButton("取消", new DismissDialogListener2(this));
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
    }
}
