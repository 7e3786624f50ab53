/*
 * Activity screen where a doctor writes a case file for one consultation and submits it. The
 * consultation arrives as a serializable intent extra, and its patient summary, question and up to
 * three images are shown. Tapping either photo area opens a RecordEditPopup that edits the patient
 * info or the treatment text and photo list. Saving compresses all collected photos into temp
 * files, checks the required fields and sends everything through ClinicService. Back navigation
 * asks for confirmation before discarding edited text.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;
import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.mhs.phone.ui.photodisplay.PhotoDisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加病历页面
 */
public class NewCaseFileFragment extends BaseModulesActivity implements
		OnClickListener {

	public static final String EXTRA_CHECK_EXIST = "check_exist";

	// UI Elements
	private TextView patientInfoTv;
	private EditText drugEdit;
	private EditText descEdit;
	TextView contentTv2;
	TextView contentTv3;
	TextView questionTv;
	ImageView patientPic1;
	ImageView patientPic2;
	ImageView patientPic3;
	ImageView treatPic1;
	ImageView treatPic2;
	ImageView treatPic3;

	private View patientPhotoLayout;
	private View treatPhotoLayout;

	private View saveBtn;

	private RecordEditPopup patientPicker;
	private RecordEditPopup treatPicker;

	// 网络请求
	private ClinicService api;

	private ImConsultation consultation = null;

	/**
	 * Set by any text change in the disease-name or description field; while saved is false, it
	 * makes confirmExit ask for confirmation before closing.
	 */
	private boolean dirty = false;
	private boolean saved = false;

	private CaseFile caseFile = null;
	List<String> patientPhotos = new ArrayList<String>();
	List<String> treatPhotos = new ArrayList<String>();

	/**
	 * Working list for one submit: patient photos first, then treatment photos, so an index below
	 * patientPhotos.size() marks a patient photo; it is cleared once the files are built.
	 */
	private List<String> pendingPhotos = new ArrayList<String>();

	/**
	 * True after the patient popup is opened and false after the treatment popup is opened;
	 * onActivityResult uses it to choose which popup receives a result.
	 */
	private boolean inPatientMode = false;
	ImageLoader fileHelper=new ImageLoader();
	/**
	 * uploadFiles and fileTypes are parallel arrays indexed the same way as pendingPhotos.
	 */
	private File[] uploadFiles;
	private String[] fileTypes;
	String[] imageUrls = new String[3];
	String uploadPaths = "";
	String question;
	String treatment;
	private String patientInfoText = "";
	/**
	 * Folder under the app root where the consultation images fetched in loadImage are saved.
	 */
	private String emrDir = StoragePaths.getAppRoot() + "emr/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_clinic_new_case_file);
		initViews();
		bindBackButton();
		loadConsultation();
	}

	private void initViews() {
		patientInfoTv = (TextView) findViewById(R.id.consultContentTv);
		drugEdit = (EditText) findViewById(R.id.relatedDrugTv);
		descEdit = (EditText) findViewById(R.id.relatedDescTv);
		// afterTextChanged also fires for programmatic setText, so any change to either field
		// counts as an edit.
		TextWatcher dirtyWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				dirty = true;
			}
		};
		drugEdit.addTextChangedListener(dirtyWatcher);
		descEdit.addTextChangedListener(dirtyWatcher);

		contentTv2 = (TextView) findViewById(R.id.consultContentTv2);
		contentTv3 = (TextView) findViewById(R.id.consultContentTv3);
		questionTv = (TextView) findViewById(R.id.consultContentTvInfo);

		patientPic1 = (ImageView) findViewById(R.id.vPic);
		patientPic2 = (ImageView) findViewById(R.id.vPic2);
		patientPic3 = (ImageView) findViewById(R.id.vPic3);

		treatPic1 = (ImageView) findViewById(R.id.vPic0);
		treatPic2 = (ImageView) findViewById(R.id.vPic02);
		treatPic3 = (ImageView) findViewById(R.id.vPic03);
		saveBtn = findViewById(R.id.saveBtn);
		patientPhotoLayout = findViewById(R.id.photoLayout);
		treatPhotoLayout = findViewById(R.id.photoLayout2);
		patientPhotoLayout = findViewById(R.id.photoLayout);
		patientPic1.setOnClickListener(this);
		patientPic2.setOnClickListener(this);
		patientPic3.setOnClickListener(this);

		treatPic1.setOnClickListener(this);
		treatPic2.setOnClickListener(this);
		treatPic3.setOnClickListener(this);

		saveBtn.setOnClickListener(this);
		patientPhotoLayout.setOnClickListener(this);
		treatPhotoLayout.setOnClickListener(this);
		patientPhotoLayout.setOnClickListener(this);

		patientInfoTv.setMovementMethod(LinkMovementMethod.getInstance());

		// Both popups anchor on the window's decor view; each has its own save listener, one for
		// the patient part and one for the treatment part.
		patientPicker = new RecordEditPopup(this, this.getWindow().getDecorView());
		patientPicker.setSaveListener(new SymptomTagsCallback(this));

		treatPicker = new RecordEditPopup(this, getWindow().getDecorView());
		treatPicker.setSaveListener(new DiseaseTagsCallback(this));
	}

	private void bindBackButton() {
		findViewById(R.id.backBtn).setOnClickListener(new NewCaseFileClickListener(this));
	}

	private void submitCase() {
		// Example: two patient photos and one treatment photo give fileTypes "descfiles",
		// "descfiles", "curefiles" and temp files _doctor_image_0.jpg to _doctor_image_2.jpg.
		pendingPhotos.addAll(patientPhotos);
		pendingPhotos.addAll(treatPhotos);
		if (pendingPhotos != null && pendingPhotos.size() > 0) {
			fileTypes = new String[patientPhotos.size() + treatPhotos.size()];
			uploadFiles = new File[patientPhotos.size() + treatPhotos.size()];
			for (int i = 0; i < pendingPhotos.size(); i++) {
				fileTypes[i] = "descfiles";
				if (i >= patientPhotos.size()) {
					fileTypes[i] = "curefiles";
				}
				// Temp file names depend only on the index, so each submit overwrites the files
				// written by the previous one.
				File attachment = new File(StoragePaths.getTempDir(), "_doctor_image_" + i + ".jpg");
				String path = pendingPhotos.get(i);
				// A null path ends the whole submit with no message and no request.
				if (path == null)
					return;
				// The compressed temp file, not the original photo, is what gets uploaded.
				FileUtils.compressImage(path, attachment, 1024.0F);
				uploadFiles[i] = attachment;
			}

			pendingPhotos.clear();
		}

		// Disease name (drugEdit) and treatment text are both required; if either is empty, a
		// toast is shown and the method returns before the loading view or any request, after the
		// photos have already been compressed.
		if (DateFormats.isEmpty(drugEdit.getText().toString())) {
			ToastUtils.showLongToast(this, "疾病名称不能为空");
			return;
		} else if (DateFormats.isEmpty(treatment)) {
			ToastUtils.showLongToast(this, "治疗方案不能为空");
			return;
		}
		this.showLoading();
		// 判断path是否为空
		if (!DateFormats.isEmpty(uploadPaths)) {
			uploadPaths.substring(0, uploadPaths.length() - 1);
		}
		// A consultation from the intent extras is required here; ids are sent as strings, and the
		// result goes to CaseFileSubmitCallback. If no photos were collected, fileTypes and
		// uploadFiles keep their earlier values, which are null on the first save.
		api.submitDoctorCourse("" + consultation.getId(), "" + consultation.memberId, question, drugEdit.getText()
				.toString(), descEdit.getText().toString(), treatment, fileTypes, uploadFiles, uploadPaths,
				new CaseFileSubmitCallback(this));

	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		// One intent serves all six thumbnails and opens the viewer without delete; each thumbnail
		// passes its whole group's photo list, not just its own photo.
		Intent i = new Intent(NewCaseFileFragment.this, PhotoDisplayActivity.class);
		i.putExtra("allow_delete", false);
		if (vId == R.id.vPic) {
			// patienticon
			i.putExtra("paths", toPathArray(patientPhotos));
			startActivity(i);
		} else if (vId == R.id.vPic2) {
			i.putExtra("paths", toPathArray(patientPhotos));
			startActivity(i);

		} else if (vId == R.id.vPic3) {
			i.putExtra("paths", toPathArray(patientPhotos));
			startActivity(i);
		} else if (vId == R.id.vPic0) {
			// treateicon
			i.putExtra("paths", toPathArray(treatPhotos));
			startActivity(i);

		} else if (vId == R.id.vPic02) {
			i.putExtra("paths", toPathArray(treatPhotos));
			startActivity(i);

		} else if (vId == R.id.vPic03) {
			i.putExtra("paths", toPathArray(treatPhotos));
			startActivity(i);
		} else if (vId == R.id.photoLayout) {
			// The popup is filled with the current question or treatment text (an empty string
			// when null) and the live photo list of its group.
			inPatientMode = true;
			patientPicker.setContent(getResources().getString(R.string.clinic_new_create_patient_info), question == null ? ""
					: question, patientPhotos);
			patientPicker.showAtCenter();
		} else if (vId == R.id.photoLayout2) {
			inPatientMode = false;
			treatPicker.setContent(getResources().getString(R.string.clinic_new_create_treat), treatment == null ? ""
					: treatment, treatPhotos);
			treatPicker.showAtCenter();

		} else if (vId == R.id.saveBtn) {
			submitCase();
		} else if (vId == R.id.vPic03) {
		}
	}

	/**
	 * Copies the list into an array in iteration order; a null or empty list yields null, so the
	 * viewer then receives a null "paths" extra.
	 */
	private String[] toPathArray(List<String> photos) {
		String[] array = null;
		int length;
		if (photos != null && (length = photos.size()) >= 1) {
			array = new String[length];
			Iterator<String> iter = photos.iterator();
			for (int i = 0; i < array.length; i++) {
				array[i] = iter.next();
			}
		}
		return array;
	}

	protected void confirmExit() {
		if (dirty && !saved) {
			// With unsaved edits, a dialog appears whose button is handled by
			// FinishDialogClickListener; otherwise the activity closes at once.
			showAlertText(getString(R.string.casefile_tip_title_nosave), new FinishDialogClickListener(this));
		} else {
			finish();
		}
	}

	private void loadConsultation() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra key is spelled "consultantion", and the sending side must use exactly that
			// key.
			consultation = (ImConsultation) bundle.getSerializable("consultantion");
		}
		api = new ClinicService(this);
		MhsLog.printObject(consultation);
		if (consultation != null) {

			showConsultation();
		}
	}

	private void showConsultation() {
		// A sex code of 1 shows the female string and any other value shows the male string; the
		// summary joins nickname, sex and age with commas.
		String sex = consultation.getSex() == 1 ? getString(R.string.female) : getString(R.string.male);
		patientInfoText = consultation.nickName + "," + sex + "," + consultation.age;
		patientInfoTv.setText(patientInfoText);
		question = consultation.question;
		questionTv.setText(consultation.question);
		if (!DateFormats.isEmpty(consultation.image)) {
			// The image field is comma separated; the first three URLs go to patientPic1 to
			// patientPic3 and are saved as <id>cons_image<n>.jpg. Blank second and third entries
			// are skipped, and any entries beyond the third are ignored.
			imageUrls = consultation.image.split(",");
			loadImage(imageUrls[0], patientPic1, consultation.id + "cons_image" + 0 + ".jpg");
			if (imageUrls.length > 1) {
				if (!DateFormats.isEmpty(imageUrls[1]))
					loadImage(imageUrls[1], patientPic2, consultation.id + "cons_image" + 1 + ".jpg");
			}
			if (imageUrls.length > 2) {
				if (!DateFormats.isEmpty(imageUrls[2]))
					loadImage(imageUrls[2], patientPic3, consultation.id + "cons_image" + 2 + ".jpg");
			}
		}
	}

	private void loadImage(String url, final ImageView pic, String saveName) {
		// The callback receives the target ImageView so it can show the fetched image there.
		ConsultApi.uploadConsultImage(consultation.id, url, emrDir, saveName, new ImageUploadCallback(this, pic));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The back key first pops a fragment back-stack entry if there is one; confirmExit
				// runs only when nothing was popped. Any exception falls through to the default
				// key handling.
				FragmentManager fm = getFragmentManager();
				if (fm.getBackStackEntryCount() >= 1) {
					if (fm.popBackStackImmediate()) {
						return true;
					}
				}
				confirmExit();
				return true;
			}
		} catch (Exception e) {

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only one popup receives each result: the one opened most recently, as recorded by
		// inPatientMode.
		if (inPatientMode) {
			patientPicker.handleActivityResult(requestCode, resultCode, data);
		} else {
			treatPicker.handleActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
