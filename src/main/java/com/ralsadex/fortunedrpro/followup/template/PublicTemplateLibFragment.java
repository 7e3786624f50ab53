/*
 * Lists template summaries handed over in the launching intent, under a title from the same
 * intent, and opens a template's full view when a row is tapped. It fetches nothing for the list
 * itself. The service is kept only for the per-row detail load, which
 * PublicTemplateItemClickListener runs while reading templates, followUpService and topicInfo from
 * here.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.MyTemplateAdapter;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.ArrayList;

public class PublicTemplateLibFragment extends PhoneBaseFragment {
	private static final String TAG = "followUpFragment";
	private ListView listView;
	private MyTemplateAdapter adapter;
	/**
	 * Mode constants; in this package only TYPE_PICK is passed, by FollowUpLibClickListener.
	 */
	public static final int TYPE_PICK = 1;
	public static final int TYPE_BROWSE = 2;
	ArrayList<MyTemplateListBean> templates;
	String topicInfo;
	DoctorService followUpService = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		followUpService = new DoctorService(mContext);
		viewLayout = inflater.inflate(R.layout.frg_public_template_libs, container, false);
		// Read once here; showing the screen again does not reload the list.
		templates = getActivity().getIntent().getParcelableArrayListExtra("beans");
		topicInfo = getActivity().getIntent().getStringExtra("topic_info");
		initViews();
		bindListeners();
		return viewLayout;
	}

	private void initViews() {
		// The same topic text is later passed to the template view by
		// PublicTemplateDetailCallback.
		TitleBarHelper.setTitleBarTitle(viewLayout, topicInfo);
		TitleBarHelper.setBackButtonListener(viewLayout, new PublicTemplateLibBackListener(this));
		listView = (ListView) viewLayout.findViewById(R.id.lvFollowUpLib);
		adapter = new MyTemplateAdapter(mContext, templates);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new PublicTemplateItemClickListener(this));
	}

}
