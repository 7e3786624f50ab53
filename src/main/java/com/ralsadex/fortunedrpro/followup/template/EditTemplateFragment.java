/*
 * Shows a template for editing. It reads the template passed in the intent, puts its name in the
 * title field and its items in an editable list, and wires back, save, add-item and delete to
 * listener classes that reach into its package-private fields. The item list is shared by
 * reference with the template and the adapter, so adding rows, attaching reports and saving all
 * act on the same list. onActivityResult attaches a returned report to one item.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.TitleBarWrapV2;
import com.ralsadex.fortunedrpro.followup.adapter.FollowUpEditAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.fortunedrpro.followup.bean.ReportBean;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EditTemplateFragment extends PhoneBaseFragment {
	private static final String TAG = "followUpFragment";
	EditText titleEdit;
	ListView itemListView;
	Button deleteButton;
	RelativeLayout addItemLayout;
	DoctorService followUpService;
	List<FollowUpItem> items;
	FollowUpEditAdapter itemAdapter;
	FollowUpLib template;

	View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.frg_new_follow_up_template, container, false);
		// The intent must carry a FollowUpLib under "bean"; initViews dereferences it at once, so
		// a missing extra fails there.
		template = (FollowUpLib) getActivity().getIntent().getSerializableExtra("bean");
		initViews();
		bindListeners();
		return contentView;
	}

	private void initViews() {
		// The save and delete listeners send their requests through this instance.
		followUpService = new DoctorService(mContext);
		TitleBarWrapV2.setTitleBarTitle(contentView, "编辑模板");
		TitleBarWrapV2.setBackButtonListener(contentView, new EditTemplateBackListener(this));
		TitleBarWrapV2.setRightText(contentView, "保存", new SaveTemplateClickListener(this));
		titleEdit = (EditText) contentView.findViewById(R.id.etNewFollowUpTitle);
		titleEdit.setText(template.name);
		itemListView = (ListView) contentView.findViewById(R.id.lvContent);
		// No copy is made: the adapter, AddItemClickListener and SaveTemplateClickListener all
		// work on template.items itself.
		items = template.items;
		itemAdapter = new FollowUpEditAdapter(mContext, items, this);
		itemListView.setAdapter(itemAdapter);
		addItemLayout = (RelativeLayout) contentView.findViewById(R.id.rlAdd);
		deleteButton = (Button) contentView.findViewById(R.id.btnDelete);
		deleteButton.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		deleteButton.setOnClickListener(new DeleteTemplateClickListener(this));
		addItemLayout.setOnClickListener(new AddItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of data is checked; requestCode and resultCode are ignored.
		if (data != null) {
			// If "position" is missing, it defaults to 0, so the report goes to the first item.
			int position = data.getIntExtra("position", 0);
			List<ReportBean> reports = new ArrayList<ReportBean>();
			// Any earlier reports on the item are replaced by this one-element list.
			reports.add((ReportBean) data.getSerializableExtra("reportBean"));
			items.get(position).flupItemMp = reports;
			// The report's surveyId becomes its item id, its type is set to 0, and its name is
			// copied into message before the list is redrawn.
			items.get(position).flupItemMp.get(0).flupItemId = items.get(position).flupItemMp.get(0).surveyId;
			items.get(position).flupItemMp.get(0).flupItemType = 0;
			items.get(position).flupItemMp.get(0).message = items.get(position).flupItemMp.get(0).name;
			itemAdapter.notifyDataSetChanged();
		}
	}

}
