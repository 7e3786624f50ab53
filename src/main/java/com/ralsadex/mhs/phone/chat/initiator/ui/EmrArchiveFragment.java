/*
 * Shows an archived medical record in three text fields: summary, related drugs and description.
 * On each resume it uses a CaseFile passed in the intent if there is one; otherwise it fetches a
 * record by a non-zero archive id through ClinicService and shows it when the call returns 200. An
 * optional title extra replaces the default title. Skin painting recolors the three section labels
 * with the title-bar color and sets their icons.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.ClinicService.ClinicInfoCallback;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

/**
 * <strong>病历归档。</strong> <br>
 */
public class EmrArchiveFragment extends BaseFragment {
	/**
	 * 标题
	 */
	public static final String EXTRA_TITLE = "title";
	/**
	 * 病历归档ID
	 */
	public static final String EXTRA_EMRARCHIVE_ID = "emrarchive_id";
	/**
	 * 病历归档对象
	 */
	public static final String EXTRA_CASEFILE = "casefile";
	
	
	//- View Field ---------------------------------------------------------------------------------
	private View rootView;
	
	/**
	 * These three views are filled only by showCaseFile.
	 */
	private TextView summaryView;
	private TextView medicalView;
	private TextView descView;
	
	// Fragment Lifecycle --------------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_conversation_emrarchive, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View parentView) {
		TitleBarHelper.setTitleBarTitleRes(parentView, R.string.chat_con_emrarc_title);
		// The back button finishes the host activity; the resource title set above can later be
		// replaced by the intent title in onResume.
		TitleBarHelper.setBackButtonListener(parentView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		summaryView = (TextView) parentView.findViewById(R.id.vEMRArcSummary);
		medicalView = (TextView) parentView.findViewById(R.id.vEMRArcMedicel);
		descView = (TextView) parentView.findViewById(R.id.vEMRArcDesc);
	}
	
	@Override
	public void onResume() {
		// All loading happens here rather than in onCreateView, so the record is shown or fetched
		// again each time the screen resumes.
		super.onResume();
		
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			CaseFile caseFile = (CaseFile) intent.getSerializableExtra(EXTRA_CASEFILE);
			// A passed CaseFile takes priority. The archive id is read only when there is none,
			// and an id of 0, the default, skips loading.
			if (caseFile != null) {
				showCaseFile(caseFile);
			}
			else {
				long emrarchiveId = intent.getLongExtra(EXTRA_EMRARCHIVE_ID, 0);
				if (0 != emrarchiveId) {
					loadEmrArchive(emrarchiveId);
				}
			}
			
			// An empty or missing title keeps the resource title set in initViews.
			String title = intent.getStringExtra(EXTRA_TITLE);
			if (!TextUtils.isEmpty(title)) {
				TitleBarHelper.setTitleBarTitle(rootView, title);
			}
		}
	}
	
	// Data Loading --------------------------------------------------------------------------------
	private void loadEmrArchive(long emrarchiveId) {
		ClinicService service = new ClinicService(mContext);
		service.fetchRecordInfo(emrarchiveId, new ClinicInfoCallback() {
			@Override
			public void onResult(Integer retCode, CaseFile entity) {
				// Only 200 with a non-null entity updates the view, and 200 with null does
				// nothing. Any other code is shown through ErrorUtils.
				if (retCode.intValue() == 200) {
					if (entity != null) {
						showCaseFile(entity);
					}
				}
				else {
					ErrorUtils.showError(mContext, retCode.intValue());
				}
			}
		});
	}
	
	
	// UI State Managing ---------------------------------------------------------------------------
	protected void showCaseFile(CaseFile caseFile) {
		// Each field is set on both branches, so text from an earlier record never lingers; null
		// or empty values become an empty string.
		if (!TextUtils.isEmpty(caseFile.getConsultContent())) {
			summaryView.setText(caseFile.getConsultContent());
		}
		else {
			summaryView.setText("");
		}
		
		
		if (!TextUtils.isEmpty(caseFile.getRelatedDrugs())) {
			medicalView.setText(caseFile.getRelatedDrugs());
		}
		else {
			medicalView.setText("");
		}
		
		
		if (!TextUtils.isEmpty(caseFile.getConsultDesc())) {
			descView.setText(caseFile.getConsultDesc());
		}
		else {
			descView.setText("");
		}
	}
	
	
	// Skin Supports -------------------------------------------------------------------------------
	@Override
	public void paintFragmentSkin() {
		// Base painting comes first, then views are looked up in rootView, so onCreateView must
		// already have run.
		super.paintFragmentSkin();
		
		// The title-bar background color, with the resource color as fallback, becomes the text
		// color for all three section labels.
		int textColor = SkinManager.getSkinColor(mContext, "title_bar_bg", getResources().getColor(R.color.title_bar_bg));
		TextView vTv1 = (TextView) rootView.findViewById(R.id.vTv1);
		vTv1.setTextColor(textColor);
		TextView vTv2 = (TextView) rootView.findViewById(R.id.vTv2);
		vTv2.setTextColor(textColor);
		TextView vTv3 = (TextView) rootView.findViewById(R.id.vTv3);
		vTv3.setTextColor(textColor);
		
		// Each icon is looked up by skin name, with the bundled drawable as fallback.
		ImageView vIV1 = (ImageView) rootView.findViewById(R.id.vIV1);
		vIV1.setImageDrawable(SkinManager.getSkinDrawable(mContext, "ic_chat_con_emrarc_summary", R.drawable.ic_chat_con_emrarc_summary));

		ImageView vIV2 = (ImageView) rootView.findViewById(R.id.vIV2);
		vIV2.setImageDrawable(SkinManager.getSkinDrawable(mContext, "ic_chat_con_emrarc_summary", R.drawable.ic_chat_con_emrarc_medical));

		ImageView vIV3 = (ImageView) rootView.findViewById(R.id.vIV3);
		vIV3.setImageDrawable(SkinManager.getSkinDrawable(mContext, "ic_chat_con_emrarc_describe", R.drawable.ic_chat_con_emrarc_describe));
	}
}
