/*
 * Screen that lists the user's articles. onCreateView inflates the layout, wires the list and its
 * two buttons to listener objects that hold a back-reference to this fragment, and creates the
 * ArticleApi. Each onResume reads the WITHSEND intent flag into sendMode and reloads the list, and
 * the load callback fills the inner adapter. A tap opens an article for result, a long press leads
 * to a confirmed delete that reloads the list on success, and the new-document button offers PC or
 * phone editing. A RESULT_OK reply to requestCode is passed on to the host activity, which then
 * finishes.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class MyArticleCenterFragment extends PhoneBaseFragment {
    private HeaderBar headerBar;
    private View articleCenterButton;
    private View newDocButton;
    private ListView listView;
    /**
     * Package-visible so that ArticlesLoadedHandler and the item listeners can read it and replace
     * its data.
     */
    ArticleAdapter adapter;
    /**
     * Set by initService; loadArticles and DeleteConfirmListener call through it, so it must exist
     * before onResume.
     */
    ArticleApi articleService;
    /**
     * Picks the open mode in ItemClickListener and is refreshed from the activity intent on every
     * resume.
     */
    boolean sendMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_contacts_my_article_center, container, false);
        initViews(rootView);
        initService();
        return rootView;
    }

    private void initViews(View rootView) {
        initTitleBar(rootView);
        adapter = new ArticleAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.vList);
        listView.setDivider(getResources().getDrawable(R.drawable.shape_list_divider));
        listView.setAdapter(adapter);
        // The listener fields are initialised when the fragment is constructed, before
        // onCreateView runs, so they are already non-null here.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        articleCenterButton = rootView.findViewById(R.id.vArticleCenter);
        articleCenterButton.setOnClickListener(clickListener);

        newDocButton = rootView.findViewById(R.id.vNewDoc);
        newDocButton.setOnClickListener(clickListener);
    }

    private void initService() {
        articleService = new ArticleApi();
    }

    private void initTitleBar(View rootView) {
        headerBar = new HeaderBar(rootView);
        headerBar.setMiddleText("我的患教资料");
        headerBar.setLeftLayoutVisible(true);
        headerBar.setLeftClickListener(new CloseClickListener(this));
        headerBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendMode = getActivity().getIntent().getBooleanExtra("WITHSEND", false);
        loadArticles();
    }

    final void loadArticles() {
        articleService.loadArticleList(new ArticlesLoadedHandler(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to this screen's own request code with RESULT_OK are forwarded;
        // cancellations and other codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == MyArticleCenterFragment.requestCode) {
            // 通知结果；直接关闭当前页面；
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Shared by both buttons; ArticleCenterClickListener tells them apart by view id.
     */
    private View.OnClickListener clickListener = new ArticleCenterClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    class ArticleAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        Article[] articles;

        public ArticleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before the first load completes the array is null, so the list shows zero rows.
            return articles == null ? 0 : articles.length;
        }

        @Override
        public Object getItem(int position) {
            return getArticle(position);
        }

        public Article getArticle(int pos) {
            // Returns null only while no list is loaded; a position past the end of the array
            // would throw.
            return articles == null ? null : articles[pos];
        }

        @Override
        public long getItemId(int position) {
            Article article = getArticle(position);
            // An article without an id reports -1; for example, id null gives -1 and id 42 gives
            // 42.
            return article != null && article.id != null ? article.id.longValue() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only when a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_my_article, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.vTitle);
                holder.doctorNameView = (TextView) convertView.findViewById(R.id.vName);
                holder.jobTitleView = (TextView) convertView.findViewById(R.id.vJob);
                holder.hospitalView = (TextView) convertView.findViewById(R.id.vHospital);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Article article = getArticle(position);
            if (article != null) {
                // Appending an empty string turns a null title or name into the text "null"; job
                // title and hospital are set unchanged.
                holder.titleView.setText(article.title + "");
                holder.doctorNameView.setText(article.doctorName + "");
                holder.jobTitleView.setText(article.jobTitle);
                holder.hospitalView.setText(article.hospitalName);
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView titleView;
            public TextView doctorNameView;
            public TextView jobTitleView;
            public TextView hospitalView;
        }
    }

    final void showEditModeDialog() {
        // mContext is inherited from PhoneBaseFragment. The positive button goes to
        // PcEditClickListener and the negative button to PhoneEditClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("选择编辑方式");
        builder.setPositiveButton("去电脑上编写", new PcEditClickListener(this));
        builder.setNegativeButton("在手机上编写", new PhoneEditClickListener(this));
        builder.create().show();
    }

    /**
     * Request code for every article opened from the list; onActivityResult matches replies
     * against it.
     */
    static int requestCode = 21;
}
