/*
 * Tab strip over a ViewPager: a horizontally scrollable row of tab views built from a TabAdapter,
 * a cursor view animated under the selected tab, and a pager whose adapter subclasses create.
 * onCreateView builds the views; refreshTabs rebuilds the tabs and runs from onActivityCreated and
 * from each setTabAdapter, but only once the fragment is added and an adapter is set. Tab clicks
 * move the pager, and PageChangeForwarder moves the cursor and highlight when the page changes. A
 * selectTab call made before the pager exists is stored in pendingPage and applied on resume.
 */
package com.ralsadex.mhs.phone.ui.tab;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.tab.adapter.TabAdapter;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;
import com.ralsadex.mhs.phone.utilities.R;

public abstract class TabFragment extends PhoneBaseFragment {
    protected View rootView;
    protected HorizontalScrollView tabScroll;
    protected LinearLayout tabLayout;
    protected LinearLayout tabNamesLayout;
    protected View selCursor;
    protected ViewPager pager;

    protected final int animDuration = 250;

    protected ViewPager.OnPageChangeListener pageListener = null;
    protected TabAdapter tabAdapter = null;

    /**
     * Page requested before the pager existed; -1 means none.
     */
    int pendingPage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_genic_tab_view_pager, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshTabs();
    }

    protected void refreshTabs() {
        if (!isAdded() || tabAdapter == null) return;

        int tabLayoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A tab width of MATCH_PARENT, or 0 with weight 1, means the tabs should share the strip,
        // so both layouts are set to the visible window width, for example 1080 px; otherwise they
        // wrap their content and can scroll.
        if (tabAdapter.getTabLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT || (tabAdapter.getTabLayoutParams().width == 0 && tabAdapter.getTabLayoutParams().weight == 1)) {
            Rect rect = new Rect();
            tabScroll.getWindowVisibleDisplayFrame(rect);
            tabLayoutWidth = rect.width();
        }
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        params.width = tabLayoutWidth;
        tabLayout.setLayoutParams(params);

        params = tabNamesLayout.getLayoutParams();
        params.width = tabLayoutWidth;
        tabNamesLayout.setLayoutParams(params);

        // Old tab views are removed first so repeated refreshes do not duplicate them.
        tabNamesLayout.removeAllViews();
        if (tabAdapter != null) {
            for (int i = 0; i < tabAdapter.getCount(); ++i) {
                View tabView = tabAdapter.getTabView(getActivity(), i);
                if (tabView != null) {
                    // The index comes from the child count rather than i, so a skipped null tab
                    // view does not shift the click indices of later children.
                    tabView.setOnClickListener(new TabClickListener(tabNamesLayout.getChildCount()));
                    tabNamesLayout.addView(tabView, tabAdapter.getTabLayoutParams());
                }
            }
        }

        // An old page of -1 snaps the cursor under the first tab in 10 ms instead of sliding it.
        animateCursor(-1, 0);
        highlightTab(-1, 0);
        pager.getAdapter().notifyDataSetChanged();
        // Each refresh returns the pager to the first page.
        pager.setCurrentItem(0);
    }

    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (pager != null) {
                pager.setCurrentItem(tabIndex);
            }
        }
    }

    private void initViews() {
        tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.vTabScroll);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.vTabLayout);

        tabNamesLayout = (LinearLayout) rootView.findViewById(R.id.vTabNamesLayout);

        selCursor = rootView.findViewById(R.id.vTabSelCursor);


        pager = (ViewPager) rootView.findViewById(R.id.vPager);
        pager.setAdapter(createPagerAdapter());
        pager.setOnPageChangeListener(new PageChangeForwarder(this));
        // Keeping count pages offscreen holds every page in memory; it applies only when the
        // adapter is set before the views are built.
        if (tabAdapter != null && tabAdapter.keepAllPages()){
            pager.setOffscreenPageLimit(tabAdapter.getCount());
        }
    }

    protected abstract PagerAdapter createPagerAdapter();

    protected void highlightTab(int last, int cur) {
        // Out-of-range pages are ignored. Each child is cast to TextView, so tab views must be
        // TextViews; all turn gray, then the current one takes the skin colour.
        if (tabNamesLayout.getChildCount() <= cur || cur < 0) return;
        for (int i = 0, len = tabNamesLayout.getChildCount(); i < len; ++i) {
            ((TextView) tabNamesLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray_87));
        }
        ((TextView) tabNamesLayout.getChildAt(cur)).setTextColor(SkinManager.getSkinColor(mContext, "title_bar_bg", getResources().getColor(R.color.title_bar_bg)));
    }

    protected void animateCursor(int oldPage, int newPage) {
        if (tabNamesLayout.getChildCount() <= newPage || newPage < 0) return;

        View widthRef = tabNamesLayout.getChildAt(newPage);
        // Falls back to the measured width before the first layout pass, when getWidth is still 0.
        int curWidth = widthRef.getWidth() == 0 ? widthRef.getMeasuredWidth() : widthRef.getWidth();
        int curOffset = widthRef.getLeft();
        // Before layout getLeft is 0, so a positive left margin stands in as the tab's offset.
        if (curOffset < 1 && widthRef.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widthRef.getLayoutParams();
            if (layoutParams.leftMargin > 0) {
                curOffset = layoutParams.leftMargin;
            }
        }

        // widthRef now becomes the starting point: the old tab, or the cursor itself when there is
        // no valid old page.
        if (oldPage >= 0 && tabNamesLayout.getChildCount() > oldPage) {
            widthRef = tabNamesLayout.getChildAt(oldPage);
        } else {
            widthRef = selCursor;
        }
        // oldWidth is the cursor's own width, and oldOffset holds the old tab's width; the scale
        // runs from old tab width to new tab width relative to the cursor, e.g. a 100 px cursor
        // going from a 120 px tab to an 80 px one scales from 1.2 to 0.8.
        int oldWidth = selCursor.getWidth() == 0 ? selCursor.getMeasuredWidth() : selCursor.getWidth();
        int oldOffset = widthRef.getWidth() == 0 ? widthRef.getMeasuredWidth() : widthRef.getWidth();

        int animTime = oldPage < 0 ? 10 : animDuration;

        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillAfter(true);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // A cursor of zero width would make the scale divide by zero, so only the slide is run
        // then.
        if (oldWidth != 0) {
            ScaleAnimation scaleAnim = new ScaleAnimation(oldOffset / (float) oldWidth, curWidth / (float) oldWidth, 1, 1);
            scaleAnim.setDuration(animTime);
            animSet.addAnimation(scaleAnim);
        }
        // Slides from the old tab's left edge, or the cursor's, to the new tab's offset;
        // setFillAfter keeps the cursor where it ends.
        int shiftX = widthRef.getLeft();
        TranslateAnimation transAnim = new TranslateAnimation(shiftX, curOffset, 0, 0);
        transAnim.setDuration(animTime);
        animSet.addAnimation(transAnim);
        // Clearing first makes a new move replace one still running.
        selCursor.clearAnimation();
        selCursor.startAnimation(animSet);
        Rect rect = new Rect();
        tabScroll.getWindowVisibleDisplayFrame(rect);
        // Scrolls the strip just enough to show the whole tab: with 1080 px visible, scrollX 0 and
        // a 200 px tab at 1000, the right edge 1200 exceeds 1080, so it scrolls to 120.
        if (tabScroll.getScrollX() > curOffset) {
            tabScroll.scrollTo(curOffset, tabScroll.getScrollY());
        } else if (tabScroll.getScrollX() + rect.width() < curOffset + curWidth) {
            tabScroll.scrollTo(curOffset + curWidth - rect.width(), tabScroll.getScrollY());
        }
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        refreshTabs();
    }

    public void selectTab(int page) {

        // Pages at or beyond the tab count are ignored.
        if (tabAdapter != null && tabAdapter.getCount() > page) {
            if (pager == null) {
                pendingPage = page;
            }
            else {
                pager.setCurrentItem(page, true);
            }
        }
    }

    public int getCurrentTab() {
        // -1 before the views exist.
        return pager != null ? pager.getCurrentItem() : -1;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a page stored by selectTab, through a posted task rather than directly inside
        // onResume.
        if (pendingPage > -1 && pager != null) {
            WeakReferenceHandler handler = new WeakReferenceHandler(this);
            handler.post(new SelectPageTask(this));
        }
    }

    @Override
    public void paintFragmentSkin() {
        // Recolours the cursor with the skin colour and reapplies the highlight to the current
        // tab.
        int r = SkinManager.getSkin(mContext).getColor(mContext, "title_bar_bg");
        selCursor.setBackgroundColor(r);
        highlightTab(-1, pager.getCurrentItem());
        super.paintFragmentSkin();
    }
}
