/*
 * Lists the diagnoses that match a given diagnosis name for one person. onCreateView inflates the
 * layout and attaches the header and item listeners. onActivityCreated then reads personId,
 * diseaseCourseId and emr_diagnose from the activity intent and starts a HealthRecordApi fetch.
 * DiseaseSearchCallback fills diseaseListView or shows loadFailView, and taps on rows go to
 * DiseaseItemClickListener. The package-private fields are shared with those helper classes.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.adapter.DiagnoseListAdapter;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordApi;
import com.ralsadex.fortunedrpro.emr.model.Collaborator;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSearchFragment extends PhoneBaseFragment
{

	public static final int REQUEST_CODE = 10011;

	private View rootView;
	private HeaderBar listHelper;

	ListView diseaseListView;
	LinearLayout loadFailView;

	DiagnoseListAdapter diseaseAdapter;

	private RelativeLayout contentLayout;

	List<Collaborator> diseases;
	private HealthRecordApi diseaseRepository;

	private long timestamp;
	private int personId;

    /**
     * Starts as an empty string, so initListeners sets an empty header title before the arguments
     * are read.
     */
    private String diagnose = "";
    private int diseaseCourseId;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frg_disease_search_list, container, false);

		initViews();
		initListeners();

		return rootView;
	}

	private void initViews()
	{
		diseaseListView = (ListView)rootView.findViewById(R.id.diseaseListView);
		loadFailView = (LinearLayout)rootView.findViewById(R.id.vLoadingFail);
	}

	private void initListeners()
	{

		listHelper = new HeaderBar(rootView);
		listHelper.setMiddleText(diagnose);
		listHelper.setLeftLayoutVisible(true);
		listHelper.setRightLayoutVisible(false);
		listHelper.setLeftClickListener(new BackClickListener(this));
		diseaseListView.setOnItemClickListener(new DiseaseItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Arguments are read only here, after onCreateView, because loadArguments writes the title
		// into listHelper and that must already exist.
		loadArguments();
	}

	private void loadArguments() {

		// Starts as an empty list, so item clicks never see null before the callback replaces it.
		diseases = new ArrayList<Collaborator>();

		diseaseRepository = new HealthRecordApi(mContext);

		Bundle data = getActivity().getIntent().getExtras();

		// With no extras, no fetch is made, and neither the list nor the failure view is updated.
		if (data != null) {

            personId = data.getInt("personId", -1);
            diseaseCourseId = data.getInt("diseaseCourseId", -1);
			diagnose = data.getString("emr_diagnose");
			listHelper.setMiddleText(diagnose);

			searchDiseases();
		}
	}
	private void searchDiseases()
	{

		// personId is sent as a string, so a missing extra, which defaults to -1, is sent as "-1".
		diseaseRepository.fetchDiagnoses("" + personId, diagnose, new DiseaseSearchCallback(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
