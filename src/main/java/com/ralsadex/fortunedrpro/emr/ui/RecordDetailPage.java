/*
 * Builds the content view for one tab of a patient's health record from a PatientRecord that is
 * already in memory. Each create*View method inflates a layout and binds adapters to its views.
 * The disease, checkup and health-history views also start AsyncTasks that build rows in the
 * background and fill the adapters in onPostExecute; the checkup and drug rows are enriched from
 * local database tables. The health-history view fills its three sections through a chain of
 * tasks. Listeners must be set before the matching create method runs, because they are read only
 * while the view is built.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.fortunedrpro.emr.EmrModels.AllergyRecord;
import com.ralsadex.fortunedrpro.emr.EmrModels.CheckupRecord;
import com.ralsadex.fortunedrpro.emr.EmrModels.DiseaseRecord;
import com.ralsadex.fortunedrpro.emr.EmrModels.ImmunizationRecord;
import com.ralsadex.fortunedrpro.emr.adapter.CheckupExpandableAdapter;
import com.ralsadex.fortunedrpro.emr.adapter.ChoiceAdapter;
import com.ralsadex.fortunedrpro.emr.adapter.DiseaseRecordAdapter;
import com.ralsadex.fortunedrpro.emr.adapter.MedHistoryAdapter;
import com.ralsadex.fortunedrpro.emr.model.CheckupItem;
import com.ralsadex.fortunedrpro.emr.model.Record;
import com.ralsadex.fortunedrpro.emr.model.SortedItems;
import com.ralsadex.fortunedrpro.emr.view.AutoFitListView;
import com.ralsadex.fortunedrpro.emr.view.CheckupExpListView;
import com.ralsadex.fortunedrpro.emr.view.PlainListView;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.db.bean.BodyExam;
import com.ralsadex.mhs.phone.db.dao.BodyExamDbHelper;
import com.ralsadex.mhs.phone.db.dao.DbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordDetailPage
{

    /**
     * These values are stored in tabType, but nothing in this class branches on them.
     */
    public static final int TAB_BASE_INFO = 1;
    public static final int TAB_CHECKUP = 2;
    public static final int TAB_TREATMENT = 3;
    public static final int TAB_HEALTH_HISTORY = 4;
    public static final int TAB_OTHER = 5;

    public static final String TAG = RecordDetailPage.class.getSimpleName();
    public Context context = null;

    public EmrModels.PatientRecord person = null;

    public String title = "";
    public String summary = null;

    /**
     * Copied from person.personId and passed to the disease and health tasks, but those tasks read
     * the record from person instead of using this parameter.
     */
    public int personId = -1;
    public int tabType = TAB_BASE_INFO;
    public int selectedIndex = 0;
    public int scrollPosition = 0;

    private DiseaseRecordAdapter diseaseAdapter;
    /**
     * Filled once by the first CheckupLoadTask from the local body exam table, then reused by any
     * later checkup load on this page.
     */
    private Map<Integer, BodyExam> examMap;

    private CheckupExpListView checkupListView;
    private CheckupExpandableAdapter checkupAdapter;

    private ChoiceAdapter allergyAdapter;
    private ChoiceAdapter vaccineAdapter;

    private TextView allergyNoneText;
    private TextView vaccineNoneText;
    private TextView medicineNoneText;

    private PlainListView allergyContainer;
    private PlainListView vaccineContainer;
    private PlainListView medicineContainer;

    private MedHistoryAdapter drugAdapter;
    private List<EmrModels.AllergyRecord> allergyList;
    private List<ImmunizationRecord> vaccineList;

    protected View.OnClickListener clickListener;
    protected AdapterView.OnItemClickListener itemClickListener;

    /**
     * person must not be null, because its personId is read immediately.
     */
    public RecordDetailPage(Context context, EmrModels.PatientRecord person, int tabType)
    {
        this.context = context;
        this.tabType = tabType;
        this.person = person;
        this.personId = person.personId;
    }

    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public View createBaseInfoView()
    {
        View view = View.inflate(context, R.layout.emr_frg_record_detail_base_info, null);
        fillBaseInfo(view);
        return view;
    }

    private void fillBaseInfo(View view)
    {
        if (person == null)
        {
            return;
        }

        TextView labelView = (TextView) view.findViewById(R.id.txt_birthdate);
        labelView.setText(person.birthdate);

        labelView = (TextView) view.findViewById(R.id.txt_age);
        labelView.setText(String.valueOf(person.age));

        labelView = (TextView) view.findViewById(R.id.txt_gender);

        // A sex of 0 shows male, and any other value shows female.
        if (person.sex == 0)
        {
            labelView.setText(R.string.label_gender_male);
        }
        else
        {
            labelView.setText(R.string.label_gender_female);
        }

        labelView = (TextView) view.findViewById(R.id.txt_marriage);
        // A marry value of 0 shows unmarried, and any other value shows married.
        if (person.marry == 0)
        {
            labelView.setText(R.string.label_marriage_no);
        }
        else
        {
            labelView.setText(R.string.label_marriage_yes);
        }

        String[] relationDatas = context.getResources().getStringArray(R.array.member_relationship);
        labelView = (TextView) view.findViewById(R.id.txt_relation);
        // relation is an index into the member_relationship array. A value at or past the array's
        // length leaves the field with its layout text.
        if (person.relation < relationDatas.length)
        {
            labelView.setText(relationDatas[person.relation]);
        }

        labelView = (TextView) view.findViewById(R.id.txt_blood_type);
        // The blood type is upper-cased, so "ab" shows as "AB", and null shows as empty.
        labelView.setText(person.blood != null ? person.blood.toUpperCase() : "");

        labelView = (TextView) view.findViewById(R.id.txt_contact_phone);
        labelView.setText(person.phone);

        labelView = (TextView) view.findViewById(R.id.txt_contact_address);
        labelView.setText(person.address);

    }

    public View createDiseaseView()
    {
        View view = View.inflate(context, R.layout.emr_frg_record_detail_disease, null);
        initDiseaseView(view);
        return view;
    }

    private void initDiseaseView(View view)
    {
        diseaseAdapter = new DiseaseRecordAdapter(context);

        AutoFitListView diseaseListView = (AutoFitListView) view.findViewById(R.id.lv_disease_records);
        // itemClickListener is read at this point, so setItemClickListener must be called before
        // createDiseaseView; RecordDetailFragment does this for the treatment page.
        diseaseListView.setOnItemClickListener(itemClickListener);
        diseaseListView.setAdapter(diseaseAdapter);

        // personId is passed here, but loadDiseases reads person.diseases directly.
        new DiseaseLoadTask().execute(personId);
    }

    public View createCheckupView()
    {
        View view = View.inflate(context, R.layout.emr_frg_record_detail_checkup, null);
        initCheckupView(view);
        return view;
    }

    private void initCheckupView(View view)
    {
        checkupAdapter = new CheckupExpandableAdapter(context);

        checkupListView = (CheckupExpListView) view.findViewById(R.id.expListViewCheckup);
        checkupListView.setAdapter(checkupAdapter);

        // With no checkup items, the task never runs, the list stays empty and examMap is not
        // loaded.
        if (person.chkupItems != null && person.chkupItems.length > 0)
        {
            new CheckupLoadTask().execute();
        }
    }

    // 对适配器中有多少组数据根据其大小动态调整ExpandableListView的高度
    private void fitListHeight(ExpandableListView list)
    {
        ListAdapter adapter = list.getAdapter();
        int totalHeight = 0;
        // ExpandableListView.getAdapter returns the flattened list, so the count includes the
        // child rows of expanded groups. Each row is inflated without a convertView and measured
        // with measure(0, 0), which is UNSPECIFIED in both directions.
        for (int i = 0, len = adapter.getCount(); i < len; i++)
        {
            View listItem = adapter.getView(i, null, list);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Dividers sit only between rows, hence count - 1; for example, three rows of 40px with a
        // 2px divider give 40*3 + 2*2 = 124.
        params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }

    public View createHealthView()
    {
        // The adapters exist before inflation so that initHealthView can attach them and the
        // chained tasks can fill them later.
        allergyAdapter = new ChoiceAdapter(context);
        vaccineAdapter = new ChoiceAdapter(context);
        drugAdapter = new MedHistoryAdapter(context);

        View view = View.inflate(context, R.layout.emr_frg_record_detail_health_history, null);

        initHealthView(view);

        return view;
    }

    private void initHealthView(View view)
    {
        // Each of the three history blocks reuses a layout containing its own txt_title, so the
        // title is looked up inside each block.
        ViewGroup viewTitle = (ViewGroup) view.findViewById(R.id.lay_block_history_allergy);
        TextView textView = (TextView) viewTitle.findViewById(R.id.txt_title);
        textView.setText(context.getString(R.string.title_history_allergy));

        viewTitle = (ViewGroup) view.findViewById(R.id.lay_block_history_vaccine);
        textView = (TextView) viewTitle.findViewById(R.id.txt_title);
        textView.setText(context.getString(R.string.title_history_vaccine));

        viewTitle = (ViewGroup) view.findViewById(R.id.lay_block_history_medicine);
        textView = (TextView) viewTitle.findViewById(R.id.txt_title);
        textView.setText(context.getString(R.string.title_history_medicine));

        allergyNoneText = (TextView) view.findViewById(R.id.txt_history_allergy_none);

        allergyContainer = (PlainListView) view.findViewById(R.id.lay_allergy_container);
        allergyContainer.setAdapter(allergyAdapter);

        vaccineNoneText = (TextView) view.findViewById(R.id.txt_history_vaccine_none);

        vaccineContainer = (PlainListView) view.findViewById(R.id.lay_vaccine_container);
        vaccineContainer.setAdapter(vaccineAdapter);

        medicineNoneText = (TextView) view.findViewById(R.id.txt_history_medicine_none);
        medicineContainer = (PlainListView) view.findViewById(R.id.lay_medicine_container);
        medicineContainer.setAdapter(drugAdapter);

        new AllergyLoadTask().execute(personId);
    }

    /**
     * 过敏史加载任务
     *
     */
    class AllergyLoadTask extends AsyncTask<Integer, List<Record>, List<Record>>
    {

        @Override
        protected List<Record> doInBackground(Integer... params)
        {

            return loadAllergies(params);
        }

        @Override
        protected void onPostExecute(List<Record> data)
        {
            showAllergies(data);
        }

        protected List<Record> loadAllergies(Integer[] params)
        {

            Map<Integer, String> allergyMap = new HashMap<Integer, String>();

            String[] allergyArr = context.getResources().getStringArray(R.array.allergy_items);

            for (int i = 0; i < allergyArr.length; i++)
            {

                // The map key is the position in allergy_items, which is matched against
                // AllergyRecord.allergenId.
                allergyMap.put(i, allergyArr[i]);
            }
            
            List<Record> list = new ArrayList<Record>();

            // When the record has no allergy array, an empty list is returned, which makes
            // showAllergies display the none text.
            if (null == person.allergies) {
            	
            	return list;
            }
            
            for (AllergyRecord item : person.allergies) {

            	// Records with deleted == 1 are skipped, and any other value is shown.
            	if ( item.deleted != 1 ) {
            		
            		Record r = new Record();
            		
            		// An allergenId outside the array gives a null title, which is shown as empty;
            		// for example, id 7 with only five allergy_items.
            		String title = allergyMap.get(item.allergenId);
            		
            		r.setTitle(title == null ? "" : title);
            		// The record's own id, narrowed to int, becomes the row id.
            		r.setId(item.id.intValue());;
            		
            		list.add(r);
            	}
            }

            return list;
        }

        protected void showAllergies(List<Record> list)
        {
        	
            // A null or empty list hides the container and shows the none text instead.
            if (null != list && list.size() > 0 ) {

            	allergyAdapter.setData(list); // the rows; setRecords only marks them checked
            	allergyAdapter.setRecords(list);
                allergyAdapter.notifyDataSetChanged();

            	allergyContainer.setVisibility(View.VISIBLE);
            	allergyNoneText.setVisibility(View.GONE);
            }
            else {
            	
            	allergyContainer.setVisibility(View.GONE);
            	allergyNoneText.setVisibility(View.VISIBLE);
            }

            // This runs whether or not any allergies were found, so the vaccine section always
            // loads next.
            new VaccineLoadTask().execute(personId);
        }

    }

    /**
     * 疫苗加载任务
     *
     */
    class VaccineLoadTask extends AsyncTask<Integer, List<Record>, List<Record>>
    {

        @Override
        protected List<Record> doInBackground(Integer... params)
        {

            return loadVaccines(params);
        }

        @Override
        protected void onPostExecute(List<Record> result)
        {
            showVaccines(result);
        }

        protected List<Record> loadVaccines(Integer[] params)
        {

            Map<Integer, String> vaccineMap = new HashMap<Integer, String>();
            String[] vaccineArr = context.getResources().getStringArray(R.array.vaccine_items);

            for (int i = 0; i < vaccineArr.length; i++)
            {

                // The key is the position in vaccine_items and is matched against
                // ImmunizationRecord.immunizationId; an id outside the array gives an empty title.
                vaccineMap.put(i, vaccineArr[i]);
            }
            
            List<Record> list = new ArrayList<Record>();

            if (null == person.vaccines) {
            	
            	return list;
            }
            
            for (ImmunizationRecord item : person.vaccines) {

            	// Uses the same deleted filter as the allergies.
            	if ( item.deleted != 1 ) {
            		
            		Record r = new Record();
            		
            		String title = vaccineMap.get(item.immunizationId);
            		
            		r.setTitle(title == null ? "" : title);
            		r.setId(item.id.intValue());;
            		
            		list.add(r);
            	}
            }

            return list;
        }

        protected void showVaccines(List<Record> list)
        {
            if (null != list && list.size() > 0 ) {

            	vaccineAdapter.setData(list);
            	vaccineAdapter.setRecords(list);
                vaccineAdapter.notifyDataSetChanged();

            	vaccineContainer.setVisibility(View.VISIBLE);
            	vaccineNoneText.setVisibility(View.GONE);
            }
            else {
            	
            	vaccineContainer.setVisibility(View.GONE);
            	vaccineNoneText.setVisibility(View.VISIBLE);
            }
            
            // This is the last step of the chain, and it always starts the drug load after the
            // vaccine views are updated.
            new DrugLoadTask().execute(personId);
        }

    }

    /**
     * 药物记录加载任务
     *
     */
    class DrugLoadTask extends AsyncTask<Integer, List<CheckupRecord>, List<CheckupRecord>>
    {

        @Override
        protected List<CheckupRecord> doInBackground(Integer... params)
        {

            return loadDrugs(params);
        }

        @Override
        protected void onPostExecute(List<CheckupRecord> result)
        {
            showDrugs(result);
        }

        protected List<CheckupRecord> loadDrugs(Integer[] params)
        {

        	// Stays null when person.drugs is null, and showDrugs treats null the same as an empty
        	// list.
        	List<CheckupRecord> list = null;
        	
            if (person.drugs != null)
            {

            	list = new ArrayList<CheckupRecord>();
                // One DbHelper is created per load and shared by every drug lookup.
                DbHelper dbHelper = new DbHelper(context);
                for (CheckupRecord item : person.drugs)
                {
                    if ( item.deleted != 1 )
                    {

                    	// Each item is added before its lookup, so a failed lookup still shows the
                    	// drug with whatever names it already had.
                    	list.add(item);
                        try
                        {
                            // Index 0 fills the medicine name and index 1 the vendor name. Any
                            // exception, such as a short result, is printed and ignored. The names
                            // are written into the record's own drug objects.
                            String[] strArry = dbHelper.findDrugKeyValues(Long.valueOf(item.drugId));
                            item.medicineName = strArry[0];
                            item.vendorName = strArry[1];
                        }
                        catch (Exception e)
                        {

                            e.printStackTrace();
                        }
                    }
                }
            }
            
            return list;
        }

        protected void showDrugs(List<CheckupRecord> list)
        {

            if (null != list && list.size() > 0 ) {

                // Unlike the allergy and vaccine adapters, only setData is called here.
                drugAdapter.setData(list);
                drugAdapter.notifyDataSetChanged();
            	
            	medicineContainer.setVisibility(View.VISIBLE);
            	medicineNoneText.setVisibility(View.GONE);
            }
            else {
            	
            	medicineContainer.setVisibility(View.GONE);
            	medicineNoneText.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Hands the record's disease array to the adapter; the background step only wraps the array
     * and runs no query.
     */
    class DiseaseLoadTask extends AsyncTask<Integer, List<DiseaseRecord>, List<DiseaseRecord>>
    {

        @Override
        protected List<DiseaseRecord> doInBackground(Integer... params)
        {
            List<DiseaseRecord> diseaseList = loadDiseases(params);
            return diseaseList;
        }

        @Override
        protected void onPostExecute(List<DiseaseRecord> result)
        {
            showDiseases(result);
        }

        protected List<DiseaseRecord> loadDiseases(Integer... params)
        {

            List<DiseaseRecord> diseaseList = null;

            // A missing or empty array yields null rather than an empty list, and that null is
            // passed on to the adapter unchanged.
            if (person.diseases != null && person.diseases.length > 0)
            {
                // Arrays.asList wraps the array without copying it, so list positions equal
                // indexes into person.diseases.
                diseaseList = Arrays.asList(person.diseases);
            }

            if (diseaseList != null)
            {
                MhsLog.debug(TAG, "diseaseList size=" + diseaseList.size());
            }

            return diseaseList;
        }

        protected void showDiseases(List<DiseaseRecord> diseaseList)
        {
            diseaseAdapter.setDiseases(diseaseList);
            diseaseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Combines the record's checkup items with the cached local exam definitions, groups them by
     * groupName and shows every group expanded.
     */
    class CheckupLoadTask extends AsyncTask<Object, ArrayList<SortedItems<CheckupItem>>, ArrayList<SortedItems<CheckupItem>>>
    {

        @Override
        protected ArrayList<SortedItems<CheckupItem>> doInBackground(Object... v)
        {

            ArrayList<SortedItems<CheckupItem>> groups = loadCheckups(v);

            return groups;
        }

        @Override
        protected void onPostExecute(ArrayList<SortedItems<CheckupItem>> result)
        {
            showCheckups(result);
        }

        protected ArrayList<SortedItems<CheckupItem>> loadCheckups(Object... v)
        {

            // The array is non-empty here, because initCheckupView starts this task only in that
            // case.
            List<CheckupItem> checkupList = Arrays.asList(person.chkupItems);

            if (examMap == null)
            {

                examMap = new HashMap<Integer, BodyExam>();
                // If listExams returns null, the map stays empty, so no item gets a name or a
                // reference text.
                List<BodyExam> latestExams = BodyExamDbHelper.getInstance(context).listExams();
                if (latestExams != null)
                {
                    for (BodyExam item : latestExams)
                    {
                        // Keyed by record id narrowed to int, which is matched against
                        // CheckupItem.itemId.
                        examMap.put((int) item.getRecordId(), item);
                    }
                }
            }

            ArrayList<SortedItems<CheckupItem>> groups = new ArrayList<SortedItems<CheckupItem>>();

            if (null == checkupList || examMap == null) {
            	
            	return groups;
            }

            // Groups are keyed by groupName, and a null name is a valid HashMap key, so all such
            // items share one group. The values come back in no set order, which is why
            // showCheckups sorts them.
            Map<Object, SortedItems<CheckupItem>> groupsMap = new HashMap<Object, SortedItems<CheckupItem>>();

            for (CheckupItem item : checkupList)
            {

                SortedItems<CheckupItem> group = groupsMap.get(item.groupName);

                if (group == null)
                {

                    group = new SortedItems<CheckupItem>();
                    group.setName(item.groupName);
                    groupsMap.put(item.groupName, group);
                }

                MhsLog.debug(TAG, "[" + person.getSexLabel() + "|" + person.age + "]");
                // Items are looked up by itemId against the narrowed record ids. An item with no
                // matching exam keeps its own fields and is still added to its group.
                BodyExam exam = examMap.get(item.itemId);
                if (exam != null)
                {
                    item.itemName = exam.getItemName();
                    item.normalRangeValue = exam.getNormalRangeValue();
                    // checkFlag receives the sex label, the age and the measured value, and a
                    // result of 1 selects the single-bound reference text below.
                    item.flag = exam.checkFlag(person.getSexLabel(), person.age, item.value);

                    String rangeText = exam.getNormalRange(person.getSexLabel(), person.age);
                    if (rangeText != null)
                    {

                        // The range text is split on commas and needs at least two parts; for
                        // example, "3.5,5.5" gives a low of 3.5 and a high of 5.5. A single part
                        // leaves referenceText unset.
                        String[] rangArry = rangeText.split(",");

                        if (rangArry.length > 1)
                        { // 判断是不是合法的数据

                            if (item.flag == 1)
                            {

                                // Only the first part of the range is shown in this case.
                                item.referenceText = String.format(context.getString(R.string.label_normal_reference), rangArry[0]);
                            }
                            else if (TextUtils.isEmpty(item.normalRangeValue))
                            { // 参考范围取检测值

                                item.referenceText = String.format(context.getString(R.string.label_normal_range_reference2),
                                        rangArry[0], rangArry[1]);
                            }
                            else
                            {

                                // A stored normal range value is added after the low and high
                                // bounds.
                                item.referenceText = String.format(context.getString(R.string.label_normal_range_reference),
                                        rangArry[0], rangArry[1], item.normalRangeValue);
                            }
                        }
                    }
                    else
                    { // 没有参考值提示

                        item.referenceText = context.getString(R.string.label_no_reference_value);
                    }
                }

                group.add(item);
            }

            groups.addAll(groupsMap.values());

            return groups;
        }

        protected void showCheckups(ArrayList<SortedItems<CheckupItem>> groups)
        {

            if (groups != null)
            {

                // This sort relies on SortedItems being Comparable, and it replaces the HashMap's
                // arbitrary order with a fixed display order.
                Collections.sort(groups);
                checkupAdapter.setGroups(groups);
                checkupAdapter.notifyDataSetChanged();

                int count = checkupAdapter.getGroupCount();
                // Every group is expanded before measuring, so fitListHeight counts the child rows
                // as well as the group headers.
                for (int i = 0; i < count; i++)
                {
                    checkupListView.expandGroup(i);
                }

                // The list's height is set to the measured total of all its visible rows.
                fitListHeight(checkupListView);
            }
        }

    }
}
