/*
 * A bordered vertical panel that lists treatment drug rows through a MedTreatmentAdapter in an
 * AutoFitListView from the inflated layout. Rows arrive in three ways: set as a whole, appended
 * one at a time, or through loadDrugs. loadDrugs runs LoadDrugsTask, which fills each row's
 * drugName and drugInfo from the local DbHelper by drugId off the main thread. It then sets the
 * list and shows the panel, or hides the panel when no rows remain.
 */
package com.ralsadex.fortunedrpro.emr.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels.VaccineRecord;
import com.ralsadex.fortunedrpro.emr.adapter.MedTreatmentAdapter;
import com.ralsadex.mhs.phone.db.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class TreatmentMedListView extends LinearLayout {
    private View.OnClickListener itemClickListener;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private MedTreatmentAdapter adapter;
    private AutoFitListView drugListView;

    private Context context;

    private DbHelper medicineService = null;
    private boolean drugsLoaded = false;
    /**
     * Holds the very list passed to setTreatmentDrugList or to the task, not a copy.
     */
    private List<VaccineRecord> drugList = null;

    public TreatmentMedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.shape_border_gray_bg_white);

        inflate(context, R.layout.emr_view_med_treatment, this);

        adapter = new MedTreatmentAdapter(context);
        // list_container in emr_view_med_treatment must be an AutoFitListView, or this cast fails.
        drugListView = (AutoFitListView) findViewById(R.id.list_container);

        drugListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * @return the drugsList
     */
    public List<VaccineRecord> getTreatmentDrugList() {
        return drugList;
    }

    /**
     * @param drugsList
     *            the drugsList to set
     */
    public void setTreatmentDrugList(List<VaccineRecord> drugsList) {
        // Stores the caller's list by reference, so a later addDrug appends to that same list.
        this.drugList = drugsList;

        adapter.setItems(drugsList);
        adapter.notifyDataSetChanged();
    }

    public void addDrug(VaccineRecord drug) {
        // With no list set yet, a new one is created, so the first added drug becomes the only
        // row.
        if (drugList == null) drugList = new ArrayList<VaccineRecord>();
        drugList.add(drug);

        adapter.setItems(drugList);
        adapter.notifyDataSetChanged();
    }

    public void loadDrugs(List<VaccineRecord> reportDetail) {
        new LoadDrugsTask().execute(reportDetail);
    }

    /***
     * 处方药物加载异步任务：根据药品Id，读取本地的药品详细信息
     */

    class LoadDrugsTask extends AsyncTask<Object, Integer, List<VaccineRecord>> {

        /**
         * Runs fillDrugDetails off the main thread. onPostExecute then hands the same list back on
         * the main thread, where visibility and adapter changes are made.
         */
        @Override
        protected List<VaccineRecord> doInBackground(Object... params) {
            return fillDrugDetails(params);
        }

        @Override
        protected void onPostExecute(List<VaccineRecord> drugs) {
            showDrugs(drugs);
        }

        protected List<VaccineRecord> fillDrugDetails(Object... params) {
            // Only the first parameter is read, and it is expected to be the list passed to
            // loadDrugs.
            @SuppressWarnings("unchecked")
            List<VaccineRecord> drugs = (List<VaccineRecord>) params[0];

            if (drugs != null) {
                // The DbHelper is created on the first run that has rows and is kept for later
                // loads.
                if (medicineService == null) medicineService = new DbHelper(context);

                for (VaccineRecord drugRow : drugs) {
                    try {
                        // The lookup returns the name at index 0 and the info at index 1. Any
                        // failure, including a null drugId, is caught per row, so that row keeps
                        // its old name and info while the others still load.
                        String[] drugDetails = medicineService
                                .findDrugKeyValues(drugRow.drugId.longValue());
                        drugRow.drugName = drugDetails[0];
                        drugRow.drugInfo = drugDetails[1];
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            return drugs;
        }

        protected void showDrugs(List<VaccineRecord> drugs) {
            // A null or empty result hides the whole panel. Otherwise, the filled list becomes the
            // shown list.
            if (drugs != null && drugs.size() > 0) {
                setVisibility(View.VISIBLE);
                setTreatmentDrugList(drugs);
            } else{
                setVisibility(View.GONE);
            }
        }

    }
}
