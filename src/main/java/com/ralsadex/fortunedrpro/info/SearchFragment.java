/*
 * Runs a drug and disease search screen with a keyword input, a history list and an expandable
 * result list, showing one list at a time. On the first resume the stored history is shown.
 * submitSearch runs search, which resets paging and fetches the first page of each kind, either
 * from the server through two counting callbacks or synchronously from the local database.
 * refreshResults then flattens the diseases and drugs into the groups rows that ResultAdapter
 * draws. The listener classes of this package read and change the package-visible fields directly,
 * so these fields are the shared state for paging and drawing.
 */
package com.ralsadex.fortunedrpro.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.db.SearchHistoryStore;
import com.ralsadex.mhs.phone.db.bean.DiseaseInfo;
import com.ralsadex.mhs.phone.db.bean.DrugGroup;
import com.ralsadex.mhs.phone.db.bean.SearchHistory;
import com.ralsadex.mhs.phone.db.dao.DbHelper;
import com.ralsadex.mhs.phone.http.MainService;
import com.ralsadex.mhs.phone.view.ZeroAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends PhoneBaseFragment
{
    /**
     * Rows per page for both kinds. search resets both page sizes to it, and a page shorter than
     * it means there are no more pages.
     */
    private static long PAGE_SIZE = 5;

    /**
     * Package-visible so that the history listener can write a chosen keyword into it.
     */
    ZeroAutoCompleteTextView searchInput;
    private View searchButton;
    /**
     * Local database, used for the whole search when no network is found, including its later
     * pages.
     */
    DbHelper searchDb;
    /**
     * Server client, used for online searches and for their more taps.
     */
    MainService api;
    private ExpandableListView resultList;
    private ListView historyList;
    /**
     * Read by the child listener to find the tapped drug item.
     */
    ResultAdapter resultAdapter;
    /**
     * Read by the history listener to find the tapped row.
     */
    HistoryAdapter historyAdapter;

    /**
     * Page index of the drug list, not a row count. It is 0 on a new search, rises by one per more
     * tap, and drops by one when a network page fails.
     */
    Long drugOffset = 0L;
    Long drugPageSize = PAGE_SIZE;
    /**
     * Decides whether refreshResults appends the drug more row.
     */
    boolean hasMoreDrugs = false;

    /**
     * Follows the same paging rules as the drug fields, applied to diseases.
     */
    Long diseaseOffset = 0L;
    Long diseasePageSize = PAGE_SIZE;
    boolean hasMoreDiseases = false;

    /**
     * Flat row list that ResultAdapter and the group listener index by group position. It is
     * changed only in refreshResults, which ends by notifying the adapter.
     */
    List<ResultGroup> groups = new ArrayList<>();
    /**
     * Pages of drug groups. The list is cleared only when a new search succeeds and is appended to
     * by more taps.
     */
    List<DrugGroup> drugs = new ArrayList<>();
    List<DiseaseInfo> diseases = new ArrayList<>();

    /**
     * Makes onResume show the history only the first time, so coming back from a detail screen
     * keeps the results on show.
     */
    private boolean initialLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is not attached here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.frg_toolbox_search, container, false);
        initServices();
        initViews(view);
        return view;
    }

    private void initServices()
    {
        searchDb = new DbHelper(getActivity());
        api = new MainService(getActivity());
    }

    private void initViews(View view)
    {
        initTitleBar(view);

        searchInput = (ZeroAutoCompleteTextView) view.findViewById(R.id.vText);

        resultAdapter = new ResultAdapter(getActivity());
        resultList = (ExpandableListView) view.findViewById(R.id.vResultList);
        resultList.setAdapter(resultAdapter);
        // There is no default indicator, because drug group rows draw their own arrow in
        // getGroupView.
        resultList.setGroupIndicator(null);
        resultList.setDivider(null);
        // These listener fields are declared at the end of the class but set at construction, so
        // they are ready here.
        resultList.setOnGroupClickListener(groupClickListener);
        resultList.setOnChildClickListener(childClickListener);

        historyAdapter = new HistoryAdapter(getActivity());
        historyList = (ListView) view.findViewById(R.id.vHistoryList);
        historyList.setDivider(null);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(itemClickListener);

        searchButton = view.findViewById(R.id.vSearch);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    private void initTitleBar(View view)
    {
        HeaderBar headerBar = new HeaderBar(view);

        headerBar.setMiddleText("搜索药品或疾病");

        // The left button closes the screen, and the right one is hidden.
        headerBar.setLeftLayoutVisible(true);
        headerBar.setLeftClickListener(new CloseClickListener(this));

        headerBar.setRightLayoutVisible(false);
    }

    /**
     * Does nothing on an empty input, so no blank keyword is searched or saved. Otherwise the
     * search starts first, and the keyword is then stored under bctag whatever the search result.
     */
    final void submitSearch()
    {
        String query = searchInput.getText().toString();
        if (!TextUtils.isEmpty(query))
        {
            search(query);

            // The store is opened and closed around each use, here and in the history code.
            SearchHistoryStore historyStore = new SearchHistoryStore(mContext);
            historyStore.saveHistory(bctag, query);
            historyStore.close();
        }
    }

    @Override
    public void onResume()
    {
        if (initialLoad)
        {
            initialLoad = false;

            // Results stay hidden until refreshResults runs.
            resultList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            loadSearchHistory();
        }

        super.onResume();
    }

    /**
     * Builds one keyword row per stored entry, in the order the store returns them, plus a single
     * button row at the end. A null or empty history gives no rows at all, so no button shows.
     * Three keywords give four rows.
     */
    final void loadSearchHistory()
    {
        ArrayList<HistoryItem> items = new ArrayList<>();

        SearchHistoryStore historyStore = new SearchHistoryStore(mContext);
        List<SearchHistory> histories = historyStore.getHistory(bctag);
        historyStore.close();
        if (histories != null && histories.size() > 0)
        {
            for (int i = 0; i < histories.size(); i++)
            {
                HistoryItem item = new HistoryItem();
                item.type = HistoryItem.HistoryItemType.string;
                item.text = histories.get(i).keyword;

                items.add(item);
            }

            HistoryItem item = new HistoryItem();
            item.type = HistoryItem.HistoryItemType.btn;

            items.add(item);
        }

        // The adapter's list is replaced, not merged, before the redraw.
        historyAdapter.setItems(items);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Last searched keyword. More taps page with it, and the empty-result message quotes it.
     */
    String keyword = null;

    /**
     * Hides the keyboard, resets both kinds of paging to the first page, and picks online or
     * offline mode by the network state at this moment.
     */
    private void search(String keyword)
    {
        hideSoftKeyBoard();

        this.keyword = keyword;
        //药品
        this.drugOffset = 0L;
        this.drugPageSize = PAGE_SIZE;
        this.hasMoreDrugs = false;
        //疾病
        this.diseaseOffset = 0L;
        this.diseasePageSize = PAGE_SIZE;
        this.hasMoreDiseases = false;

        // The mode chosen here also drives later more taps through offlineMode.
        if (ValidationUtils.isNetworkAvailable(getActivity()))
        {
            offlineMode = false;

            // Both counters start at zero, and requestCount reaches 2 below. Each callback raises
            // responseCount and redraws when the two match, so the progress icon stays until both
            // replies arrive, in either order.
            requestCount = 0;
            responseCount = 0;
            showProgressIconFrg(getActivity(), R.id.vContentBodyView, false);

            //药品
            requestCount++;
            api.queryGroupList(keyword, drugOffset, drugPageSize, new DrugSearchCallback(this));

            //疾病
            requestCount++;
            api.searchDiseases(keyword, diseaseOffset, diseasePageSize, new DiseaseSearchCallback(this));
        } else
        {
            // Offline, both pages are read at once and drawn without a progress icon.
            offlineMode = true;

            //药品
            List<DrugGroup> drugList = searchDb.searchDrugs(keyword, drugOffset, drugPageSize);
            // The boxed page size unboxes for this compare. With a size of 5, a page of 3 ends
            // paging, and a full page of 5 shows a more row even if a later tap then returns
            // nothing.
            if (drugList.size() < drugPageSize)
            {
                hasMoreDrugs = false;
            } else
            {
                hasMoreDrugs = true;
            }
            // Clearing first replaces an earlier search's results instead of adding to them.
            drugs.clear();
            drugs.addAll(drugList);

            //疾病
            List<DiseaseInfo> diseaseList = searchDb.pageDiseasesByName(keyword, diseaseOffset, diseasePageSize);
            if (diseaseList.size() < diseasePageSize)
            {
                hasMoreDiseases = false;
            } else
            {
                hasMoreDiseases = true;
            }
            diseases.clear();
            diseases.addAll(diseaseList);

            refreshResults();
        }
    }

    /**
     * Read by the group listener so that more pages come from the same source the search used.
     */
    boolean offlineMode = false;
    /**
     * requestCount is set by search, and responseCount is raised by the two search callbacks.
     */
    int requestCount = 0;
    int responseCount = 0;

    /**
     * Hides the history, shows the results and rebuilds groups from the current lists. The order
     * is the disease title, disease rows and an optional disease more row, then a split, the drug
     * title, drug rows and an optional drug more row. With 2 diseases and 5 drugs with more to
     * come, that is title, 2 rows, split, title, 5 rows and more, 11 rows in all.
     */
    final void refreshResults()
    {
        historyList.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);

        if (groups == null)
        {
            groups = new ArrayList<>();
        } else
        {
            groups.clear();
        }

        //疾病结果
        if (diseases != null && diseases.size() > 0)
        {
            ResultGroup titleGroup = new ResultGroup();
            titleGroup.groupType = ResultGroup.ResultGroupType.title;
            titleGroup.name = "疾病";
            // -1 marks a row with no record behind it, and getGroupId returns it.
            titleGroup.id = -1L;
            groups.add(titleGroup);

            for (DiseaseInfo disease : diseases)
            {
                ResultGroup diseaseGroup = new ResultGroup();
                diseaseGroup.name = disease.name;
                diseaseGroup.id = disease.did;
                diseaseGroup.groupType = ResultGroup.ResultGroupType.disease;

                groups.add(diseaseGroup);
            }

            if (hasMoreDiseases)
            {
                ResultGroup moreGroup = new ResultGroup();
                moreGroup.groupType = ResultGroup.ResultGroupType.diseaseMoreBtn;
                moreGroup.id = -1L;

                groups.add(moreGroup);
            }
        }

        //分隔符
        if (drugs != null && drugs.size() > 0)
        {
            // The split row comes before the drug section whenever there are drugs, even when
            // there are no diseases above it.
            ResultGroup splitGroup = new ResultGroup();
            splitGroup.groupType = ResultGroup.ResultGroupType.split;
            splitGroup.id = -1L;
            groups.add(splitGroup);
        }

        //药品结果
        if (drugs != null && drugs.size() > 0)
        {
            ResultGroup titleGroup = new ResultGroup();
            titleGroup.groupType = ResultGroup.ResultGroupType.title;
            titleGroup.name = "药品";
            titleGroup.id = -1L;
            groups.add(titleGroup);

            for (DrugGroup drugGroup : drugs)
            {
                ResultGroup drugItem = new ResultGroup();
                drugItem.name = drugGroup.name;
                drugItem.id = drugGroup.id;
                // The drug items become the row's children, so only these rows can expand.
                drugItem.drugs = drugGroup.drugSimpleList;
                drugItem.groupType = ResultGroup.ResultGroupType.drugClassify;

                groups.add(drugItem);
            }

            if (hasMoreDrugs)
            {
                ResultGroup moreGroup = new ResultGroup();
                moreGroup.groupType = ResultGroup.ResultGroupType.drugMoreBtn;
                moreGroup.id = -1L;

                groups.add(moreGroup);
            }
        }

        //没有结果
        if ((drugs == null || drugs.size() == 0) && (diseases == null || diseases.size() == 0))
        {
            // Used only when both lists are empty: a title and one text row naming the keyword.
            ResultGroup titleGroup = new ResultGroup();
            titleGroup.groupType = ResultGroup.ResultGroupType.title;
            titleGroup.name = "搜索结果";
            titleGroup.id = -1L;
            groups.add(titleGroup);

            //没有相关疾病/药品
            ResultGroup textGroup = new ResultGroup();
            textGroup.groupType = ResultGroup.ResultGroupType.text;
            textGroup.name = String.format("暂无“%s”相关疾病或药品", keyword);
            textGroup.id = -1L;
            groups.add(textGroup);
        }

        // Redraws the rows from groups, since the adapter keeps no copy of its own.
        resultAdapter.notifyDataSetChanged();
    }

    private HistoryItemClickListener itemClickListener = new HistoryItemClickListener(this);

    /**
     * A row of the history list. A string row carries a stored keyword, and the single btn row
     * carries no text and clears the history when tapped.
     */
    static class HistoryItem
    {
        public HistoryItemType type;
        public String text;

        private HistoryItem()
        {
        }

        public enum HistoryItemType
        {
            string,
            btn,
        }
    }

    /**
     * Draws the history rows from an items list that stays null, giving a count of zero, until
     * loadSearchHistory first sets it.
     */
    class HistoryAdapter extends BaseAdapter
    {
        private ArrayList<HistoryItem> items = null;

        private LayoutInflater inflater;
        public HistoryAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<HistoryItem> getItems()
        {
            return items;
        }

        public void setItems(ArrayList<HistoryItem> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are not used, so every row reports 0.
            return 0;
        }

        /**
         * Rows are recycled through a holder tag, so each call sets the visibility of both
         * layouts, because a reused view may have shown the other row type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            HistoryViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_toolbox_search_history, null);

                holder = new HistoryViewHolder();
                holder.textLayout = convertView.findViewById(R.id.vTextLayout);
                holder.text = (TextView) convertView.findViewById(R.id.vText);

                holder.buttonLayout = convertView.findViewById(R.id.vButtonLayout);

                convertView.setTag(holder);
            } else
            {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            HistoryItem item = (HistoryItem) getItem(position);
            if (item != null)
            {
                if (item.type == HistoryItem.HistoryItemType.string)
                {
                    holder.textLayout.setVisibility(View.VISIBLE);
                    holder.buttonLayout.setVisibility(View.GONE);

                    holder.text.setText(item.text);
                } else
                {
                    holder.textLayout.setVisibility(View.GONE);
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                }
            } else
            {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);

                holder.text.setText("NULL NULL NULL");
            }

            return convertView;
        }
    }

    private static class HistoryViewHolder
    {
        public View textLayout;
        public TextView text;
        public View buttonLayout;
    }

    /**
     * One row of the result list. The name and id come from a disease or drug group, drugs is set
     * only for drug group rows, and rows with no record use id -1.
     */
    static class ResultGroup
    {
        public String name;
        public Long id;

        public DrugGroup.DrugSimpleItem[] drugs;
        public ResultGroupType groupType;

        private ResultGroup()
        {
        }

        /**
         * Each type picks which section of the shared row layout getGroupView shows and what a tap
         * does in GroupClickListener.
         */
        public enum ResultGroupType
        {
            title,
            drugClassify,
            drugMoreBtn,
            disease,
            diseaseMoreBtn,
            split,
            text,
        }
    }

    /**
     * Reads the fragment's groups list directly. Result rows are its groups, and the drug items of
     * a drug group row are its children.
     */
    class ResultAdapter extends BaseExpandableListAdapter
    {
        private LayoutInflater inflater;

        public ResultAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Returns null for rows without a drug array, and ChildClickListener then leaves the
            // tap unhandled.
            if (groups == null || groups.get(groupPosition) == null)
            {
                return null;
            } else
            {
                return groups.get(groupPosition).drugs == null ? null : groups.get(groupPosition).drugs[childPosition];
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            DrugGroup.DrugSimpleItem child = (DrugGroup.DrugSimpleItem) getChild(groupPosition, childPosition);
            return child == null ? -1 : child.id;
        }

        /**
         * Children reuse the group row layout and show only its body section, filled with the
         * item's company name.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ResultViewHolder holder;
            if (convertView == null)
            {
                holder = new ResultViewHolder();

                convertView = inflater.inflate(R.layout.item_main_self_check_search, null);

                holder.titleLayout = convertView.findViewById(R.id.vTitle);
                holder.titleText = (TextView) convertView.findViewById(R.id.vTitleText);
                holder.splitView = convertView.findViewById(R.id.vSplit);
                holder.headLayout = convertView.findViewById(R.id.vHead);
                holder.headText = (TextView) convertView.findViewById(R.id.vHeadText);
                holder.arrow = (ImageView) convertView.findViewById(R.id.vArrow);
                holder.bodyLayout = convertView.findViewById(R.id.vBody);
                holder.bodyText = (TextView) convertView.findViewById(R.id.vBodyText);
                holder.moreButton = convertView.findViewById(R.id.vMore);

                convertView.setTag(holder);
            } else
            {
                holder = (ResultViewHolder) convertView.getTag();
            }

            DrugGroup.DrugSimpleItem child = (DrugGroup.DrugSimpleItem) getChild(groupPosition, childPosition);
            if (child != null)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.GONE);

                holder.bodyText.setText(child.companyName);
            }

            return convertView;
        }

        /**
         * Only drug group rows have a drug array, so only they report children and can expand.
         */
        @Override
        public int getChildrenCount(int groupPosition)
        {
            ResultGroup group = (ResultGroup) getGroup(groupPosition);
            return group == null || group.drugs == null ? 0 : group.drugs.length;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return groups == null ? null : groups.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // Yields -1 for rows that have no record.
            return groups == null ? -1 : groups.get(groupPosition).id;
        }

        /**
         * One layout serves every row type. Each branch shows one section and hides the rest,
         * because a recycled view may have shown another type.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            ResultViewHolder holder;
            if (convertView == null)
            {
                holder = new ResultViewHolder();

                convertView = inflater.inflate(R.layout.item_main_self_check_search, null);

                holder.titleLayout = convertView.findViewById(R.id.vTitle);
                holder.titleText = (TextView) convertView.findViewById(R.id.vTitleText);
                holder.splitView = convertView.findViewById(R.id.vSplit);
                holder.headLayout = convertView.findViewById(R.id.vHead);
                holder.headText = (TextView) convertView.findViewById(R.id.vHeadText);
                holder.arrow = (ImageView) convertView.findViewById(R.id.vArrow);
                holder.bodyLayout = convertView.findViewById(R.id.vBody);
                holder.bodyText = (TextView) convertView.findViewById(R.id.vBodyText);
                holder.moreButton = convertView.findViewById(R.id.vMore);

                convertView.setTag(holder);
            } else
            {
                holder = (ResultViewHolder) convertView.getTag();
            }

            ResultGroup group = groups.get(groupPosition);
            if (group.groupType == ResultGroup.ResultGroupType.title)
            {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);

                holder.titleText.setText(group.name);
            } else if (group.groupType == ResultGroup.ResultGroupType.disease)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.VISIBLE);
                // The arrow shows only on drug group rows, which are the rows that expand.
                holder.arrow.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);

                holder.headText.setText(group.name);
            } else if (group.groupType == ResultGroup.ResultGroupType.diseaseMoreBtn)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            } else if (group.groupType == ResultGroup.ResultGroupType.drugClassify)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);

                holder.headText.setText(group.name);
            } else if (group.groupType == ResultGroup.ResultGroupType.drugMoreBtn)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            } else if (group.groupType == ResultGroup.ResultGroupType.split)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.VISIBLE);
                holder.headLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
            } else if (group.groupType == ResultGroup.ResultGroupType.text)
            {
                holder.titleLayout.setVisibility(View.GONE);
                holder.splitView.setVisibility(View.GONE);
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);

                holder.headText.setText(group.name);
            }

            // The arrow image follows the row's expanded state on every call.
            if (isExpanded)
            {
                holder.arrow.setImageResource(R.drawable.icon_arrow_up);
            } else
            {
                holder.arrow.setImageResource(R.drawable.icon_arrow_down);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            // Ids are not stable, because many rows share -1.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children must be selectable for the list to pass their taps to ChildClickListener.
            return true;
        }
    }

    /**
     * Caches the sub-views of the shared result row layout, used for both groups and children.
     */
    private static class ResultViewHolder
    {
        public View titleLayout;
        public TextView titleText;
        public View splitView;

        public View headLayout;
        public TextView headText;
        public ImageView arrow;

        public View bodyLayout;
        public TextView bodyText;

        public View moreButton;
    }

    /**
     * Created at construction, before onCreateView hands them to the result list.
     */
    private GroupClickListener groupClickListener = new GroupClickListener(this);
    private ChildClickListener childClickListener = new ChildClickListener(this);
}
