/*
 * Shows one template from the intent read-only, with its name, a topic line and a preview list of
 * its items, plus an add button. Tapping add loads the template through the service.
 * AddTemplateCallback then disables the button, rewrites this template's id and name, and opens
 * the confirm dialog defined here, whose positive button opens the template for editing.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.FollowUpPreviewAdapter;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.List;

public class ViewTemplateFragment extends PhoneBaseFragment {
	private static final String TAG = "followUpFragment";
	TextView titleView;
	TextView departmentView;
	ListView itemListView;
	Button addButton;
	FollowUpPreviewAdapter itemAdapter;
	List<FollowUpItem> items;
	/**
	 * This object is shared: AddTemplateCallback overwrites its id and name, and
	 * EditTemplateConfirmListener passes it on.
	 */
	FollowUpLib template;
	DoctorService followUpService = null;
	String topicInfo;
	View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		followUpService = new DoctorService(mContext);
		contentView = inflater.inflate(R.layout.frg_view_follow_up_template, container, false);
		// Both extras come from the launcher; a missing "bean" makes initViews fail on
		// template.items.
		template = (FollowUpLib) getActivity().getIntent().getSerializableExtra("bean");
		topicInfo = getActivity().getIntent().getStringExtra("topic_info");
		initViews();
		bindListeners();
		return contentView;
	}

	private void initViews() {
		TitleBarHelper.setTitleBarTitle(contentView, "查看模板");
		TitleBarHelper.setBackButtonListener(contentView, new ViewTemplateBackListener(this));
		items = template.items;
		titleView = (TextView) contentView.findViewById(R.id.tvTemplateTitle);
		titleView.setText(template.name);
		departmentView = (TextView) contentView.findViewById(R.id.tvTemplateDepartment);
		departmentView.setText(topicInfo);
		itemListView = (ListView) contentView.findViewById(R.id.lvContent);
		itemAdapter = new FollowUpPreviewAdapter(mContext, items);
		itemListView.setAdapter(itemAdapter);
		addButton = (Button) contentView.findViewById(R.id.btnAdd);
		// A template that is already collected starts with the button disabled, the same state
		// AddTemplateCallback sets after a successful add.
		if (template.collected) {
			addButton.setText("已添加该模板");
			addButton.setEnabled(false);
		}
	}

	private void bindListeners() {
		addButton.setOnClickListener(new AddTemplateClickListener(this));
	}

	/**
	 * Overrides the base dialog to use custom button labels; the negative button has a null
	 * listener, so it only closes the dialog.
	 */
	@Override
	public void showConfirmDialog(String title, String txt, DialogInterface.OnClickListener onOkListen) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(txt);
		builder.setPositiveButton("立即编辑", onOkListen);
		builder.setNegativeButton("返回", null);
		// 创建
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
