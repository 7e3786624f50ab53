/*
 * Shows one news item passed in the launching intent under "detail_news": a WebView loads its
 * page, and a praise, favorite and comment bar lets the user act on it. onCreateView inflates and
 * binds the views, then onActivityCreated builds the four service clients before loadNewsInfo, so
 * every request method has its client. Each request hands a small callback class a reference to
 * this fragment. Those callbacks write back into the package-visible fields favoriteBtn,
 * praiseBtn, webView and favoriteState, while ShareClickListener reads the share fields filled by
 * loadNewsInfo.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.FavoriteService;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.NewsService;

public class NewsDetailFragment extends PhoneBaseFragment implements View.OnClickListener
{
    private View rootView;
    private HeaderBar titleBar;

    private LinearLayout loadFailLayout;

    private NewsItem newsInfo;

    private HealthForumService2 commentHttp;

    private NewsService favoriteHttp;

    private LinearLayout praiseLayout, favoriteLayout, commentLayout;

    ImageView favoriteBtn;

    ImageView praiseBtn;

    private ImageView commentBtn;

    private RelativeLayout headerLayout;

    private LinearLayout commentArea;

    private EditText commentEdit;

    private ImageView headerImage;

    WebView webView;

    /**
     * Page URL built from the news id; loaded by the WebView and, with an extra type parameter,
     * passed as the share link.
     */
    String imageUrlStr;

    /**
     * 1 means not favorited and 0 favorited; the click handler only adds a favorite while it is 1,
     * and FavoriteAddCallback, FavoriteCancelCallback and FavoriteStateCallback change it.
     */
    int favoriteState = 1;

    private FavoriteService tagHttp;

    /**
     * shareTitle, shareId and shareImageUrl are set by loadNewsInfo and read by ShareClickListener
     * when the share button is tapped.
     */
    String shareTitle;

    private ForumService forumApi;

    String shareId;

    String shareImageUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The clients must exist before loadNewsInfo, because it immediately fires the favorite
        // and praise status requests.
        forumApi = new ForumService(getActivity());
        favoriteHttp = new NewsService(getActivity());
        commentHttp = new HealthForumService2(getActivity());
        tagHttp = new FavoriteService(getActivity());
        loadNewsInfo();
        setupTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frg_doctor_forum_news_detail,
                container, false);
        titleBar = new HeaderBar(rootView);
        bindViews(rootView);
        DoctorNewsFragment.needReload = true;
        return rootView;
    }

    /**
     * Looks up the action bar views and the WebView in the inflated layout and routes the three
     * action layouts' clicks to onClick. The clicks then go through this fragment's switch on view
     * id.
     */
    private void bindViews(View rootView)
    {
        loadFailLayout = (LinearLayout) rootView
                .findViewById(R.id.vLoadingFail);

        favoriteLayout = (LinearLayout) rootView
                .findViewById(R.id.favoriteLayout);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.commentLayout);

        praiseLayout = (LinearLayout) rootView.findViewById(R.id.praiseLayout);

        favoriteBtn = (ImageView) rootView.findViewById(R.id.favoriteBtn);
        commentBtn = (ImageView) rootView.findViewById(R.id.commentBtn);

        praiseBtn = (ImageView) rootView.findViewById(R.id.praiseBtn);

        webView = (WebView) rootView.findViewById(R.id.webView1);

        favoriteLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // Praise and favorite require a logged-in user via LoginChecker; opening the comments does
        // not.
        switch (v.getId())
        {
            case R.id.praiseLayout:
                if (LoginChecker.checkLogin(this, true))
                {
                    praise();
                }
                break;
            case R.id.favoriteLayout:
                if (LoginChecker.checkLogin(this, true))
                {
                    // A tap only adds a favorite; with favoriteState 0 no request is sent.
                    if (favoriteState == 1)
                    {
                        addFavorite();
                    }

                }
                break;
            case R.id.commentLayout:
                // Opens the comment screen for the same NewsItem through ForumNavigator.
                ForumNavigator.openNewsArticle(getActivity(), newsInfo);
                break;
        }
    }

    /**
     * Sends a favorites delete for this item with the id wrapped in brackets as a one-element
     * list, so id 42 gives "[42]"; FavoriteCancelCallback applies the result.
     */
    private void loadTagInfo()
    {
        String userId = "";
        String tagIds = "[" + newsInfo.id + "]";
        tagHttp.deleteNewsFavorites(userId, tagIds, new FavoriteCancelCallback(this));
    }

    /**
     * Hides the soft keyboard using the decor view's window token. peekDecorView returns null when
     * the window has no decor yet, and then nothing is done.
     */
    private void hideKeyboard()
    {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null)
        {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the favorite status of this item, passing a fixed type argument with the id;
     * FavoriteStateCallback updates the button.
     */
    private void loadFavoriteState()
    {

        String userId = "";
        commentHttp.fetchFavoriteStatus(userId, newsInfo.id, 4,
                new FavoriteStateCallback(this));

    }

    /**
     * Sends the add request with the id converted to a string; FavoriteAddCallback updates
     * favoriteState and the icon.
     */
    private void addFavorite()
    {
        String userId = "";
        favoriteHttp.addNewsFavorite(userId, newsInfo.id + "",
                new FavoriteAddCallback(this));
    }

    /**
     * Sends a praise for this item; PraiseCallback shows the outcome as a toast and icon.
     */
    private void praise()
    {
        forumApi.supportNews(newsInfo.id, new PraiseCallback(this));
    }

    /**
     * Reads the NewsItem from the activity's intent extras, fills the share fields and the page
     * URL, and sets a title with the comment count. It then loads the page and requests the
     * favorite and praise status. The three calls at the end rely on newsInfo and imageUrlStr set
     * in this block.
     */
    private void loadNewsInfo()
    {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null)
        {
            newsInfo = (NewsItem) bundle.get("detail_news");
            if (newsInfo != null)
            {
                shareId = newsInfo.id + "";
                shareTitle = newsInfo.title;
                // Page URL with the news id and type 0 as query values; ShareClickListener appends
                // a second type value to it for the shared link.
                imageUrlStr = "http://api.clinic.example:80/1/news/info?newsId=" + newsInfo.id + "&type=0";
                int newsCount = newsInfo.commentCount;
                titleBar.setMiddleText(R.string.forum_doctor_news_detail + "("
                        + newsCount + ")");
                shareImageUrl = newsInfo.imageUrl;
            }
        }

        setupWebView();
        loadFavoriteState();
        loadPraiseState();
    }

    private void loadPraiseState()
    {
        forumApi.requestSupportStatus(newsInfo.id, new PraiseStateCallback(this));
    }

    private void setupWebView()
    {
        // JavaScript is on for the loaded page, while zoom and the wide viewport are off, so the
        // page lays out to the view's own width without zoom controls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);

        // Removes the "searchBoxJavaBridge_" interface that some older WebView versions add, so
        // scripts in the page cannot call it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // NewsWebViewClient keeps link navigation inside this WebView. When a page finishes, it
        // dismisses the progress icon and reveals the view.
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.loadUrl(imageUrlStr);
    }

    /**
     * The left button closes the activity, and the right button opens sharing through
     * ShareClickListener.
     */
    private void setupTitleBar()
    {
        titleBar.setMiddleTextRes(R.string.forum_doctor_news_detail);
        titleBar.setLeftClickListener(new NewsBackListener(this));

        titleBar.setRightImageRes(R.drawable.slc_pro_share_bg);
        titleBar.setRightClickListener(new ShareClickListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
