/*
 * Lets the user pick a drug and return it to the calling activity. After onActivityCreated creates
 * the database helper, loadData shows progress and starts MedicineLoadTask on a new thread. That
 * task fills cursor and the shared index map, then messages the handler, whose onDataLoaded hands
 * both to the adapter and shows the list. A child tap looks up the drug detail and finishes the
 * activity with it as the result.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.db.dao.DbHelper;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.sortlistview.SortCursorTreeAdapter;
import com.ralsadex.mhs.phone.view.sortlistview.SortExpandableListView;

import java.util.HashMap;

/**
 * 选择药品页面
 */

public class MedicineChoiceFragment extends PhoneBaseFragment {
    /**
     * Message code the handler treats as "load done"; MedicineLoadTask sends it.
     */
    static final int MSG_LOAD_DONE = 100;
    private SortExpandableListView listView;
    private SortCursorTreeAdapter adapter;

    /**
     * Created in onActivityCreated; both the load task and onMedicineSelected depend on it.
     */
    DbHelper medicineDao;

    /**
     * Extra key under which the chosen DrugDetail is returned to the caller.
     */
    public static String medicineExtraKey = "medicine";

    /**
     * Shared by every instance; getIndexMap builds it on first use and reuses it afterwards.
     */
    static HashMap<Integer, Integer> indexCache = null;
    /**
     * MedicineLoadTask writes this on its own thread before it sends MSG_LOAD_DONE.
     */
    Cursor cursor = null;

    /**
     * Created along with the fragment, so its messages run on the looper of the thread that built
     * the fragment.
     */
    Handler handler = new MedicineHandler(this);

    public static HashMap<Integer, Integer> getIndexMap(Context context) {
        if (indexCache == null) {
            DbHelper dao = new DbHelper(context);
            indexCache = dao.buildLetterIndex();
        }
        return indexCache;
    }

    private void loadData() {
        showProgressIconFrg(getActivity(), R.id.vContentBodyView, true);
        new Thread(new MedicineLoadTask(this)).start();
    }

    /**
     * If either result is missing, the progress indicator stays shown and the list stays hidden.
     */
    final void onDataLoaded() {
        if (cursor == null || indexCache == null) {
            return;
        }
        dismissProgressIconFrg();
        listView.setVisibility(View.VISIBLE);
        listView.setIndexMap(indexCache);
        if (adapter != null) {
            adapter.changeCursor(cursor);
            adapter.setIndexMap(indexCache);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_utils_medicine_choice, container, false);
        bindViews(v);

        listView = (SortExpandableListView) v.findViewById(R.id.sortListView1);
        listView.setOnItemClickListener(new MedicineChildClickListener(this));
        // Starts with a null cursor; onDataLoaded swaps in the real cursor once loading finishes.
        adapter = new SortCursorTreeAdapter(null, getActivity(), R.layout.drug_listview_group_item,
                R.layout.drug_listview_child_item, new String[]{
                "name"}, new int[]{R.id.text}, new String[]{
                "vendor"}, new int[]{R.id.text});
        listView.setAdapter(adapter);
        // Hidden until onDataLoaded has data to show.
        listView.setVisibility(View.GONE);
        return v;
    }

    /**
     * An unknown id cancels instead of returning a result. In both cases the activity finishes.
     */
    protected void onMedicineSelected(long id) {
        DrugDetail detail = medicineDao.findDrugDetail(id);
        if (detail == null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(medicineExtraKey, detail);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();
    }

    private void bindViews(View v) {
        TitleBarHelper.setTitleBarTitleRes(v, R.string.utilities_ui_title_medicine_choice);
        TitleBarHelper.setBackButtonListener(v, new MedicineBackListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        medicineDao = new DbHelper(getActivity());
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
