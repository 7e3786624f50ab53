/*
 * The main follow-up template screen. It reads the user id, consult id and entry type from the
 * launching intent, lists the user's templates, and hands taps, long presses and the two header
 * rows to small listener classes that read its package-private fields. The list is reloaded
 * through MyTemplatesCallback on every resume, so coming back from other screens refreshes it.
 * Those listeners call back into the dialog and toast helpers here for delete confirmation and
 * results.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.followup.DoctorService;
import com.ralsadex.fortunedrpro.followup.adapter.MyTemplateAdapter;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.List;

public class TemplateMainActivity extends BaseModulesActivity {
	private static final String TAG = "followUpFragment";
	ListView templateListView;
	MyTemplateAdapter templateAdapter;
	RelativeLayout followUpLayout;
	RelativeLayout followUpLibLayout;
	List<MyTemplateListBean> templates;
	DoctorService followUpService;
	/**
	 * Both ids default to -1 when the intent lacks them and are passed unchanged to the plan
	 * screen.
	 */
	long userId;
	long consultId;
	/**
	 * TemplateDetailCallback sends 0 to the plan screen and 1 to the detail screen; any other
	 * value, including this default, makes a tap show an error.
	 */
	int enterType = -1;
	LinearLayout loadingFailLayout;

	@Override
	public void onResume() {
		super.onResume();
		// This also runs after onCreate on first start, so the first load happens only after
		// initViews has created followUpService.
		loadTemplates();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getLongExtra("userId", -1);
		consultId = getIntent().getLongExtra("consultId", -1);
		enterType = getIntent().getIntExtra("enterType", -1);
		setContentView(R.layout.frg_follow_up_main);
		initViews();
		bindListeners();
	}

	private void initViews() {
		// DeleteTemplateCallback shows this layout when the last template is deleted.
		loadingFailLayout = (LinearLayout) findViewById(R.id.loadingFail);
		followUpService = new DoctorService(this);
		TitleBarHelper.setTitleBarTitle(this, "随访模板");
		TitleBarHelper.setBackButtonListener(this, new CloseClickListener(this));
		templateListView = (ListView) findViewById(R.id.lvMyFollowUpLib);
		followUpLayout = (RelativeLayout) findViewById(R.id.rlFollowUp);
		followUpLibLayout = (RelativeLayout) findViewById(R.id.rlFollowUpLib);
	}

	@Override
	protected void showAlert(int msgResId, DialogInterface.OnClickListener onOkListen) {
		// Builds the same dialog as showConfirmDialog, but takes its message from a resource and
		// has no title.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(msgResId);
		builder.setPositiveButton(R.string.ok, onOkListen);
		// A null negative listener only dismisses the dialog, so cancel triggers no action.
		builder.setNegativeButton(R.string.cancel, null);
		// 创建
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Used by TemplateItemLongClickListener; only the OK button runs onOkListen.
	 */
	protected void showConfirmDialog(String title, String txt, DialogInterface.OnClickListener onOkListen) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(txt);
		builder.setPositiveButton(R.string.ok, onOkListen);
		builder.setNegativeButton(R.string.cancel, null);
		// 创建
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	protected void showMessage(String msg) {
		ToastUtils.showToast(this, msg);
	}

	private void loadTemplates() {
		this.showLoading();
		followUpService.loadTemplateList(new MyTemplatesCallback(this));
	}

	private void bindListeners() {
		followUpLayout.setOnClickListener(new FollowUpClickListener(this));
		followUpLibLayout.setOnClickListener(new FollowUpLibClickListener(this));
		templateListView.setOnItemClickListener(new TemplateItemClickListener(this));
		templateListView.setOnItemLongClickListener(new TemplateItemLongClickListener(this));
	}

}
