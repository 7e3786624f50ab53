/*
 * Shows doctors in three groups of an expandable list, each filled from a separate similar-search
 * type. On creation it requests the first page of each group. Each reply goes to its own listener,
 * which edits that group's list through removeLoadMore, appendDoctors and appendLoadMore and then
 * calls refreshGroups to rebuild the adapter's group data. Tapping a group's trailing "more" row
 * asks for its next page, and three separate counters track each group's paging.
 */
package com.ralsadex.fortunedrpro.same;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.same.ResultAdapter.ContactItem;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class SameFragment extends PhoneBaseFragment {
    private View rootView;
    private SameApi api;
    ForumService friendApi;
    private ExpandableListView listView;
    ResultAdapter adapter;
    private ArrayList<String> groupTitles;
    private ArrayList<ArrayList<ContactItem>> groupItems;
    
    /**
     * When true, refreshGroups expands every group; ChildClickListener clears it before loading a
     * further page so later refreshes stop forcing groups open.
     */
    boolean expandGroups = true;
    
    private int pageSize = 10;

    /**
     * Each counter holds the zero-based index of the next page to request for its group and is
     * advanced as soon as a request is queued.
     */
    private int hospitalDeptPage = 0;
    private int hospitalPage = 0;
    private int deptPage = 0;
    
    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
    private ResultAdapter.OnChildClickListener itemClickListener = new AddClickListener(this);
    
    /**
     * Backing lists for the three groups. refreshGroups hands these same list objects to the
     * adapter, not copies, so listeners edit them in place.
     */
    ArrayList<ContactItem> hospitalDeptItems = new ArrayList<ContactItem>();
    ArrayList<ContactItem> hospitalItems = new ArrayList<ContactItem>();
    ArrayList<ContactItem> deptItems = new ArrayList<ContactItem>();
    
    private View searchButton;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_same_same, container, false);

        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        api = new SameApi();
        friendApi = new ForumService(mContext);

        initTitle(view);
        searchButton = view.findViewById(R.id.vSearchBtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
        
        adapter = new ResultAdapter(mContext);
        adapter.setChildClickListener(itemClickListener);
        
        listView = (ExpandableListView) view.findViewById(R.id.vList);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnGroupClickListener(groupClickListener);
        listView.setGroupIndicator(null);
        listView.setDivider(getResources().getDrawable(R.drawable.shape_list_divider));
        listView.setChildDivider(getResources().getDrawable(R.drawable.shape_list_divider));
        listView.setAdapter(adapter);
        
        // The adapter and list view are set up first, since every reply calls refreshGroups, which
        // uses both.
        loadAll();
    }

    private void initTitle(View view) {
        HeaderBar bar = new HeaderBar(view);
        bar.setMiddleText("院科诊所");
        bar.setRightLayoutVisible(false);
        bar.setLeftLayoutVisible(true);
        bar.setLeftClickListener(new BackClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGroups();
    }

    private void loadAll() {
        // Three requests go out together; each shows the progress dialog and each reply dismisses
        // it.
        loadHospitalDeptPage();
        loadHospitalPage();
        loadDeptPage();
    }
    
    final void loadHospitalDeptPage() {
        showProgressDialog();
        // Type 1 results go to hospitalDeptItems through SameHospitalDeptListener. The first call
        // sends page index 0, which SameApi turns into currentPage 1, and leaves the counter at 1.
        api.searchSimilar(hospitalDeptPage, pageSize, 1, new SameHospitalDeptListener(this));
        hospitalDeptPage++;
    }
    
    final void loadHospitalPage() {
        showProgressDialog();
        api.searchSimilar(hospitalPage, pageSize, 2, new SameHospitalListener(this));
        hospitalPage++;
    }
    
    final void loadDeptPage() {
        showProgressDialog();
        api.searchSimilar(deptPage, pageSize, 3, new SameDeptListener(this));
        deptPage++;
    }

    final void appendDoctors(ArrayList<ContactItem> listItems, SameApi.DoctorInfo[] doctors) {
        if(doctors != null) {
            ContactItem item;
            for(int i = 0 ; i < doctors.length ; i++) {
                item = new ContactItem();
                item.itemType = ResultAdapter.TYPE_ITEM ;

                // 加入分组信息
                item.listType = 0 ;
                // listType 0 marks a doctor row; only more rows carry a group type from 1 to 3.
                item.id = doctors[i].userId;
                item.avatar = doctors[i].headPortrait;
                item.name = doctors[i].name;
                // A null hospital name or job title appears as the text "null" in the job line,
                // since the parts are joined by string concatenation.
                item.job = doctors[i].hospitalName + " " + doctors[i].jobTitle;
                item.status = doctors[i].isFriend;
                listItems.add(item);
            }
        }
    }
    // 删除加载项
    final void removeLoadMore( ArrayList<ContactItem> listItems ) {
        // Removing through the iterator avoids a ConcurrentModificationException while scanning,
        // and every more row is removed, not just the first.
        for(Iterator<ContactItem> it = listItems.iterator(); it.hasNext(); ) {
            if(it.next().itemType == ResultAdapter.TYPE_MORE) {
                it.remove() ;
            }
        }
    }
    
    final void appendLoadMore(ArrayList<ContactItem> listItems, int listType, int count ) {
        // 加入分页数据 
        if(count >= pageSize) {
            // A more row is added only after a full page: with pageSize 10, a reply of 10 doctors
            // adds one, while a reply of 7 or a null reply adds none.
            ContactItem item = new ContactItem();
            item.itemType = ResultAdapter.TYPE_MORE ;
            // 加入分组信息
            item.listType = listType ;
            listItems.add(item);
        }
    }

    final void refreshGroups() {
        // Titles and item lists are rebuilt as parallel lists, so adapter group i is title i with
        // list i. Empty groups are left out, so a group's index depends on which groups before it
        // have items.
        groupTitles = new ArrayList<String>();
        groupItems = new ArrayList<ArrayList<ContactItem>>();
        
        if(hospitalDeptItems != null && hospitalDeptItems.size() > 0) {
            groupTitles.add("同院同科");
            groupItems.add(hospitalDeptItems);
        }
        if(hospitalItems != null && hospitalItems.size() > 0) {
            groupTitles.add("同院/同诊所");
            groupItems.add(hospitalItems);
        }
        if(deptItems != null && deptItems.size() > 0) {
            groupTitles.add("同科室");
            groupItems.add(deptItems);
        }
        adapter.groupNames = groupTitles;
        adapter.childItems = groupItems;
        adapter.notifyDataSetChanged();
        if(expandGroups) {
            int groupCount = adapter.getGroupCount();
            for(int i = 0 ; i < groupCount ; i++) {
                listView.expandGroup(i);
            }
        }
    }
    
}
