/*
 * Shows one drug's details: a header with the drug name, three formatted scores and two ratings,
 * above an expandable list with one group per attribute, each holding that attribute's text in a
 * single child. Each resume shows any drug name passed in the intent. The first resume also tries
 * the local DbHelper cache and falls back to a MainService request, whose reply reaches populate
 * through DrugCallback. Every resume also requests scores, which DrugScoreCallback parses and
 * writes into the package-visible header views. The back button finishes the host activity through
 * DrugBackListener.
 */
package com.ralsadex.fortunedrpro.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.db.dao.DbHelper;
import com.ralsadex.mhs.phone.http.MainService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrugInfoFragment extends PhoneBaseFragment
{
    private DbHelper dbCache;

    private MainService drugApi;

    private HeaderBar titleBar;

    private View contentView;
    private View headerView;
    private ExpandableListView attrList;
    private TextView drugNameView;

    /**
     * These views are package-visible so that DrugScoreCallback can write the fetched scores and
     * ratings into them.
     */
    TextView totalScoreView;
    TextView netScoreView;
    TextView reputationScoreView;
    RatingBar effectRating;
    RatingBar sideEffectRating;

    /**
     * Keys from the drug_attr resource array. Their order sets the group order, and the first one
     * names the key holding the drug name, which populate shows in the header rather than as a
     * group.
     */
    String[] attrKeys = null;
    List<DrugItem> items = null;
    DrugAdapter adapter = null;

    /**
     * Maps known attribute keys to the labels used as group titles; getGroupView shows unknown
     * keys as they are.
     */
    HashMap<String, String> labelMap = buildLabels();
    /**
     * Set from the intent on each resume, defaulting to 0 when the extra is absent. The same id
     * goes to the cache lookup, the detail request and the score request.
     */
    private Long drugId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.frg_toolbox_drug_info, container, false);
        // The header must be inflated before initViews, because initViews looks up all of its
        // score and rating views.
        headerView = inflater.inflate(R.layout.item_toolbox_drug_info_header, null);
        initViews(contentView);

        initServices();

        return contentView;
    }

    private HashMap<String, String> buildLabels()
    {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("name", "药品名称");
        map.put("englishName", "药品英文名称");
        map.put("aliasName", "药品别名");
        map.put("companyName", "公司名称");
        map.put("approvalCode", "国药准字号");
        map.put("otc", "药品处方类别");
        map.put("type", "药品类型");
        map.put("healthInstance", "是否纳入医保");
        map.put("formulation", "剂型");
        map.put("specification", "包装规格");
        map.put("indications", "功能主治");
        map.put("ingredients", "主要成分");
        map.put("usage", "用法用量");
        map.put("attention", "注意事项");
        map.put("adverseReaction", "不良反应");
        map.put("contraindication", "禁忌");
        map.put("interaction", "药物相互作用");
        map.put("childrenDrug", "儿童用药");
        map.put("pregnantDrug", "孕妇用药");
        map.put("elderDrug", "老年用药");
        map.put("pharmacology", "药理作用");

        return map;
    }

    private void initViews(View contentView)
    {
        initTitleBar(contentView);
        drugNameView = (TextView)headerView.findViewById(R.id.vDrugName);
        totalScoreView = (TextView)headerView.findViewById(R.id.vTotalScore);
        netScoreView = (TextView)headerView.findViewById(R.id.vNetScore);
        reputationScoreView = (TextView)headerView.findViewById(R.id.vReputationScore);
        effectRating = (RatingBar) headerView.findViewById(R.id.vRatingEffect);
        // The ratings take progress from 0 to 10. DrugScoreCallback truncates each score to an
        // int, so 7.8 shows as 7 of 10.
        effectRating.setMax(10);
        sideEffectRating = (RatingBar)headerView.findViewById(R.id.vRatingSideEffect);
        sideEffectRating.setMax(10);

        attrKeys = this.getResources().getStringArray(R.array.drug_attr);

        adapter = new DrugAdapter(getActivity());

        attrList = (ExpandableListView)contentView.findViewById(R.id.vAttrList);
        // Attached before setAdapter as a first row that cannot be selected and carries no data.
        // Row counts include it.
        attrList.addHeaderView(headerView, null, false);
        attrList.setAdapter(adapter);
        // There is no built-in indicator, because getGroupView draws its own up or down arrow.
        attrList.setGroupIndicator(null);
        attrList.setDivider(null);

    }

    private void initTitleBar(View contentView)
    {
        titleBar = new HeaderBar(contentView);
        titleBar.setMiddleText("药品信息");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new DrugBackListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    private void initServices()
    {
        dbCache = new DbHelper(getActivity());
        drugApi = new MainService(getActivity());
    }

    /**
     * Formats a score with one decimal place and gives 0.0 for a missing score; for example, 3.14
     * becomes 3.1. The width of 2 never pads, since the result always has at least three
     * characters.
     */
    String formatScore(Double score)
    {
        return null != score ? String.format("%2.1f", score) : "0.0";
    }

    @Override
    public void onResume()
    {
        Intent intent = getActivity().getIntent();

        drugId = intent.getLongExtra(ParamKeys.DRUG_ID_KEY, 0);
        String drugName = intent.getStringExtra(ParamKeys.DRUG_NAME_KEY);
        // A name passed by the caller is shown at once, before the details load. populate later
        // replaces it with the name from the attribute map.
        if(null != drugName)
        {
            titleBar.setMiddleText(drugName);
            drugNameView.setText(drugName);
        }

        // The cache lookup and the detail request run only on the first resume, while the scores
        // below are requested on every resume.
        if(!loaded)
        {
            loaded = true;
            Map<String, String> attrs = dbCache.loadDrugMap(drugId);
            boolean hasLocalData = populate(attrs);
            if(!hasLocalData)
            {
                // The dialog stays up until DrugCallback dismisses it, whatever the response
                // status turns out to be.
                this.showProgressDialog();

                drugApi.getDrugInfo(drugId, new DrugCallback(this));
            }
        }

        // Scores are fetched separately from the attribute data and fill the header when
        // DrugScoreCallback receives them.
        this.requestScore(drugId);

        super.onResume();
    }

    /**
     * Sends drugId as a form parameter to the score service through MainService.getForm, and
     * passes the string reply to DrugScoreCallback.
     */
    private void requestScore(Long drugId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("drugId", "" + drugId);

        String url = "http://api.healthapp.example:80/1/drugs/evaluate_score";

        drugApi.getForm(url, params, new DrugScoreCallback(this));

    }

    /**
     * Gson target for the score reply. Field names must match the JSON keys, including
     * itemscoreList, and missing keys stay null, which formatScore and DrugScoreCallback treat as
     * no score. Gson creates instances reflectively, so the private constructor does not block
     * parsing.
     */
    static class DrugScore implements Serializable
    {
        public Double totalScore;
        public Double netScore;
        public Double reputationScore;

        public ItemScore[] itemscoreList;

        private DrugScore()
        {
        }

        /**
         * One per-item score. DrugScoreCallback sends itemId 1 to the effect rating and itemId 2
         * to the side-effect rating, and ignores other ids.
         */
        public static class ItemScore implements Serializable
        {
            public Long itemId;
            public Double total;
        }
    }

    /**
     * Guards onResume so that the cache lookup and the detail request happen once per fragment
     * instance.
     */
    private boolean loaded = false;
    /**
     * Shows a non-empty attribute map and returns true, or changes nothing and returns false for a
     * null or empty map. onResume and DrugCallback use the result to decide between a request and
     * a toast. buildItems removes the known keys from the map.
     */
    boolean populate(Map<String, String> attrs)
    {
        boolean hasLocalData = false;
        if(null != attrs && attrs.size() > 0)
        {
            hasLocalData = true;

            // The first drug_attr key holds the drug name, which is shown in the title and the
            // header; buildItems leaves it out of the list.
            titleBar.setMiddleText(attrs.get(attrKeys[0]));
            drugNameView.setText(attrs.get(attrKeys[0]));
            items = buildItems(attrs);
            MhsLog.debug("attrs", "" + items.size());
            adapter.notifyDataSetChanged();

            // getCount includes the header row, so with every group collapsed this leaves one row
            // per group. For example, a header plus 12 groups gives 13 rows, and groups 0 to 11
            // are expanded. The bound is fixed before any group expands.
            int count = attrList.getCount() - 1;
            for(int i = 0; i < count; i++)
            {
                attrList.expandGroup(i);
            }
        }
        return hasLocalData;
    }

    // Turns stored escape sequences back into quotes and line breaks, dropping tabs
    private String unescape(String str)
    {
        // A backslash before a single quote is dropped, so \' becomes '.
        String s2 = str.replace("\\\'", "\'");
        String s3 = s2.replace("\t", "");
        // The two-character sequence backslash-n becomes a real newline. Real tabs were already
        // removed on the line above.
        String s4 = s3.replace("\\n", "\n");

        return s4;
    }

    /**
     * Builds the list in two passes: first the drug_attr keys present in the map, in resource
     * order and without the name key, then whatever keys remain, in the map's own iteration order.
     */
    private List<DrugItem> buildItems(Map<String, String> attrs)
    {
        List<DrugItem> items = new ArrayList<DrugItem>();
        for(int i = 0; i < attrKeys.length; i++)
        {
            String key = attrKeys[i];
            // The key is removed even when it is skipped below, so the name key cannot reappear
            // among the leftovers.
            String value = attrs.remove(key);
            // Absent keys and null values get no group.
            if(!key.equals(attrKeys[0]) && null != value)
            {
                DrugItem item = new DrugItem();
                item.key = key;
                item.value = unescape(value);
                items.add(item);
            }
        }

        // After the first pass, attrs holds only keys that drug_attr does not list; their groups
        // show the raw key unless labelMap knows it.
        if(!attrs.isEmpty())
        {
            Set<String> keys = attrs.keySet();
            for(String key : keys)
            {
                String value = attrs.get(key);
                DrugItem item = new DrugItem();
                item.key = key;
                item.value = unescape(value);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * One list group: the attribute key, which picks the label, and its unescaped text.
     */
    private static class DrugItem
    {
        public String key;
        public String value;
    }


    /**
     * Adapter over items, with one group per item whose single child shows the item's value. Group
     * rows and child rows share one row layout and hide opposite halves of it.
     */
    private class DrugAdapter extends BaseExpandableListAdapter
    {
        private LayoutInflater mInflater;

        public DrugAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // childPosition is ignored because every group has exactly one child.
            return items.get(groupPosition).value;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Every id is 0 and hasStableIds reports false, so ids carry no meaning here.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            DrugViewHolder holder;
            // A new row gets a holder stored in its tag, with the head half hidden; a recycled row
            // reuses the holder from its tag.
            if(null == convertView)
            {
                holder = new DrugViewHolder();
                convertView = mInflater.inflate(R.layout.item_main_drug_info, null);
                holder.headView = convertView.findViewById(R.id.vHead);
                holder.keyView = (TextView)convertView.findViewById(R.id.vKey);
                holder.expandIcon = (ImageView)convertView.findViewById(R.id.vExpand);
                holder.bodyView = convertView.findViewById(R.id.vBody);
                holder.valueView = (TextView)convertView.findViewById(R.id.vValue);
                holder.lineView = convertView.findViewById(R.id.vLine123);

                holder.headView.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            else
            {
                holder = (DrugViewHolder)convertView.getTag();
            }


            DrugItem item = items.get(groupPosition);

            holder.valueView.setText(item.value);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return null != items ? items.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            DrugViewHolder holder;
            if(null == convertView)
            {
                holder = new DrugViewHolder();
                convertView = mInflater.inflate(R.layout.item_main_drug_info, null);
                holder.headView = convertView.findViewById(R.id.vHead);
                holder.keyView = (TextView)convertView.findViewById(R.id.vKey);
                holder.expandIcon = (ImageView)convertView.findViewById(R.id.vExpand);
                holder.bodyView = convertView.findViewById(R.id.vBody);
                holder.valueView = (TextView)convertView.findViewById(R.id.vValue);
                holder.lineView = convertView.findViewById(R.id.vLine123);

                // Group rows hide the body half and keep the label, the arrow and the divider
                // line.
                holder.bodyView.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            else
            {
                holder = (DrugViewHolder)convertView.getTag();
            }

            DrugItem item = items.get(groupPosition);
            if(labelMap.containsKey(item.key))
            {
                holder.keyView.setText(labelMap.get(item.key));
            }
            else
            {
                holder.keyView.setText(item.key);
            }

            // An expanded group shows the up arrow and hides its divider line, while a collapsed
            // group shows the down arrow and the line.
            if(isExpanded)
            {
                holder.expandIcon.setImageResource(R.drawable.icon_up);
                holder.lineView.setVisibility(View.GONE);
            }
            else
            {
                holder.expandIcon.setImageResource(R.drawable.icon_down);
                holder.lineView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Value rows cannot be selected or clicked.
            return false;
        }
    }

    /**
     * Caches a row's subviews so that recycled rows skip the findViewById lookups.
     */
    private static class DrugViewHolder
    {
        public View headView;
        public TextView keyView;
        public ImageView expandIcon;
        public View bodyView;
        public TextView valueView;
        public View lineView;
    }

}
