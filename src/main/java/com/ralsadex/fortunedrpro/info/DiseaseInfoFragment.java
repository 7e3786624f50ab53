/*
 * Shows one disease's details: a header holding its name above an expandable list with one group
 * per attribute, where each group's single child holds that attribute's text. On the first resume
 * it reads the disease id from the host activity's intent and tries the local DbHelper cache. Only
 * when the cache yields nothing does it show a progress dialog and ask MainService, whose reply
 * reaches populate through DiseaseCallback. populate orders the attribute map by the disease_attr
 * resource array, refreshes the adapter and expands the groups. The title bar's back button
 * finishes the host activity through DiseaseBackListener.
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
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.db.dao.DbHelper;
import com.ralsadex.mhs.phone.http.MainService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiseaseInfoFragment extends PhoneBaseFragment
{
    private DbHelper dbCache;

    private MainService diseaseApi;

    private HeaderBar titleBar;

    private View contentView;
    private View headerView;
    private TextView nameView;
    private ExpandableListView attrList;
    /**
     * Keys from the disease_attr resource array. Their order sets the order of the list groups,
     * and the first entry names the key whose value becomes the disease name.
     */
    private String[] attrKeys = null;
    /**
     * Rows shown by the adapter, rebuilt by each successful populate. It is null until then, which
     * the adapter reports as zero groups.
     */
    private List<DiseaseItem> items = null;
    private DiseaseAdapter adapter = null;

    /**
     * Maps known attribute keys to the labels used as group titles; getGroupView shows keys
     * missing here as they are.
     */
    HashMap<String, String> labelMap = buildLabels();

    /**
     * Read from the intent on every resume, defaulting to 0 when the extra is absent.
     */
    long diseaseId;
    /**
     * Set on the first resume so that the cache lookup and the network request run at most once
     * per fragment instance.
     */
    boolean loaded = false;
    String diseaseName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.frg_toolbox_disease_info, container, false);
        // The header must exist before initViews, because initViews finds the name view inside it
        // and attaches it to the list.
        headerView = inflater.inflate(R.layout.item_toolbox_disease_info_header, null);
        initViews(contentView);

        // The services are not touched by initViews; onResume is the first to use them.
        initServices();

        return contentView;
    }

    private HashMap<String, String> buildLabels()
    {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("name", "疾病名称");
        map.put("aliasName", "疾病别称");
        map.put("brief", "疾病简介");
        map.put("symptom", "症状(临床表现)");
        map.put("etiology", "病理病因");
        map.put("diagnose", "疾病诊断");
        map.put("cure", "用药治疗");
        map.put("nurse", "预防护理");
        map.put("healthCare", "饮食保健");
        map.put("complication", "并发症");
        map.put("untowardEffect", "不良反应");

        return map;
    }

    private void initViews(View contentView)
    {
        initTitleBar(contentView);

        attrKeys = this.getResources().getStringArray(R.array.disease_attr);

        adapter = new DiseaseAdapter(getActivity());

        nameView = (TextView)headerView.findViewById(R.id.vName);

        attrList = (ExpandableListView)contentView.findViewById(R.id.vAttrList);
        // The header is attached before setAdapter, which older ListView implementations require.
        // It becomes the list's first row, so row counts include it.
        attrList.addHeaderView(headerView);
        attrList.setAdapter(adapter);
        // There is no built-in indicator, because getGroupView draws its own up or down arrow in
        // each group row.
        attrList.setGroupIndicator(null);
        attrList.setDivider(null);
    }

    private void initServices()
    {
        dbCache = new DbHelper(getActivity());
        diseaseApi = new MainService(getActivity());
    }

    @Override
    public void onResume()
    {
        Intent intent = getActivity().getIntent();
        diseaseId = intent.getLongExtra(ParamKeys.DISEASE_ID_KEY, 0);

        if(!loaded)
        {
            loaded = true;
            // Cache first: a non-empty map is shown directly and no request is sent.
            Map<String, String> attrs = dbCache.loadDiseaseNames(diseaseId);
            boolean hasLocalData = populate(attrs);
            if(!hasLocalData)
            {
                // The dialog stays up until DiseaseCallback dismisses it, whatever the response
                // status turns out to be.
                this.showProgressDialog();
                diseaseApi.getDiseaseDetail(diseaseId, new DiseaseCallback(this));
            }
        }

        super.onResume();
    }

    /**
     * Shows a non-empty attribute map and returns true, or changes nothing and returns false for a
     * null or empty map. onResume and DiseaseCallback both use the result to choose their next
     * step. buildItems removes the known keys from the map, so callers see it altered afterwards.
     */
    boolean populate(Map<String, String> attrs)
    {
        boolean hasLocalData = false;
        if(null != attrs && attrs.size() > 0)
        {
            hasLocalData = true;

            // The first disease_attr key holds the name. Its value fills both the title bar and
            // the header, and it also stays in the list as an ordinary group.
            diseaseName = attrs.get(attrKeys[0]);
            titleBar.setMiddleText(diseaseName);
            nameView.setText(diseaseName);

            items = buildItems(attrs);
            adapter.notifyDataSetChanged();

            // getCount includes the header row, so with every group collapsed this leaves one row
            // per group. For example, a header plus 6 groups gives 7 rows, and groups 0 to 5 are
            // expanded. The bound is taken before the loop, so the child rows added by expanding
            // do not change it.
            int count = attrList.getCount() - 1;
            for(int i = 0; i < count; i++)
            {
                attrList.expandGroup(i);
            }
        }

        return hasLocalData;
    }

    private void initTitleBar(View contentView)
    {
        // The title starts generic and is replaced by the disease name once populate succeeds.
        titleBar = new HeaderBar(contentView);
        titleBar.setMiddleText("疾病信息");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new DiseaseBackListener(this));
        titleBar.setRightLayoutVisible(false);

    }

    // Turns stored escape sequences back into quotes and line breaks, dropping tabs
    private String unescape(String str)
    {
        // A backslash before a single quote is dropped, so \' becomes '.
        String s2 = str.replace("\\\'", "\'");
        String s3 = s2.replace("\t", "");
        // The two-character sequence backslash-n becomes a real newline, so stored text a\nb comes
        // out as a and b on two lines.
        String s4 = s3.replace("\\n", "\n");

        return s4;
    }

    /**
     * Builds the list in two passes: first each disease_attr key present in the map, in resource
     * order, then whatever keys remain. Each known key is removed from attrs as it is read, which
     * keeps it out of the second pass and leaves the caller's map holding only unknown keys.
     */
    private List<DiseaseItem> buildItems(Map<String, String> attrs)
    {
        List<DiseaseItem> items = new ArrayList<DiseaseItem>();
        for(int i = 0; i < attrKeys.length; i++)
        {
            String key = attrKeys[i];
            String value = attrs.remove(key);
            // Absent keys and null values are skipped, so only attributes that have text get a
            // group.
            if(null != value)
            {
                DiseaseItem item = new DiseaseItem();
                item.key = key;
                item.value = unescape(value);

                MhsLog.info("疾病", key + " : " + value);
                items.add(item);
            }
        }

        // Leftover keys follow in the map's own iteration order. Their groups show the raw key
        // unless labelMap knows it.
        if(!attrs.isEmpty())
        {
            Set<String> keys = attrs.keySet();
            for(String key : keys)
            {
                String value = attrs.get(key);
                if(null != value)
                {
                    DiseaseItem item = new DiseaseItem();
                    item.key = key;
                    item.value = unescape(value);
                    items.add(item);
                }
            }

        }

        return items;
    }

    /**
     * One list group: the attribute key, which picks the label, and its unescaped text.
     */
    private static class DiseaseItem
    {
        public String key;
        public String value;
    }


    /**
     * Adapter over items, with one group per item whose single child shows the item's value. Group
     * rows and child rows inflate the same row layout and hide opposite halves of it.
     */
    private class DiseaseAdapter extends BaseExpandableListAdapter
    {
        private LayoutInflater mInflater;

        public DiseaseAdapter(Context context)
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
            DiseaseViewHolder holder;
            // A new row gets a holder stored in its tag, with the head half hidden so that only
            // the value body shows. A recycled row reuses the holder from its tag.
            if(null == convertView)
            {
                holder = new DiseaseViewHolder();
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
                holder = (DiseaseViewHolder)convertView.getTag();
            }


            DiseaseItem item = items.get(groupPosition);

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
            DiseaseViewHolder holder;
            if(null == convertView)
            {
                holder = new DiseaseViewHolder();
                convertView = mInflater.inflate(R.layout.item_main_drug_info, null);
                holder.headView = convertView.findViewById(R.id.vHead);
                holder.keyView = (TextView)convertView.findViewById(R.id.vKey);
                holder.expandIcon = (ImageView)convertView.findViewById(R.id.vExpand);
                holder.bodyView = convertView.findViewById(R.id.vBody);
                holder.valueView = (TextView)convertView.findViewById(R.id.vValue);
                holder.lineView = convertView.findViewById(R.id.vLine123);

                // Group rows hide the body half and show only the label, the arrow and the divider
                // line.
                holder.bodyView.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            else
            {
                holder = (DiseaseViewHolder)convertView.getTag();
            }

            DiseaseItem item = items.get(groupPosition);
            // Known keys get their display label; any other key is shown as it is.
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
     * Caches a row's subviews so that recycled rows skip the findViewById lookups. Group rows and
     * child rows both fill all six fields.
     */
    private static class DiseaseViewHolder
    {
        public View headView;
        public TextView keyView;
        public ImageView expandIcon;
        public View bodyView;
        public TextView valueView;
        public View lineView;
    }

}
