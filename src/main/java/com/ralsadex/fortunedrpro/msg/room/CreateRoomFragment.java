/*
 * Shows a form for creating a room (name, brief, address, icon and licence image) and submits it
 * through RoomApi. The mode passed at construction decides in onResume which buttons show and
 * which inputs stay editable, and a supplied Room pre-fills the fields on every resume. All clicks
 * go to one shared RoomClickHandler. Image choices come back through onActivityResult, which
 * records the icon and licence file paths. submitRoom needs both paths to be set before it will
 * send anything. Results of the create and revoke calls arrive asynchronously in
 * CreateRoomResultHandler and RevokeRoomResultHandler.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.io.File;

public class CreateRoomFragment extends PhoneBaseFragment {
	/**
	 * Compared against mode in onResume; any value other than MODE_NEW or MODE_PENDING gets the
	 * fully read-only layout, so MODE_READONLY and MODE_CLOSED behave the same there.
	 */
	public static int MODE_NEW = 0;
	public static int MODE_PENDING = 1;
	public static int MODE_READONLY = 2;
	public static int MODE_CLOSED = 3;

	HeaderBar titleBar;
	// 界面控件
	private View 				rootView;
	private CircularImage 		headImage; 	// 科室图标
	private EditText 			nameInput;	
	private EditText 			briefInput;
	private EditText 			addressInput;

	private View createButton;
	View cancelButton;

	private ImageView 			licenceImage;
	// 标识信息
	private int mode = 0;
	private Room room = null;

	private String headImagePath = null;
	Uri headImageUri = null;
	/**
	 * Path of the icon file that submitRoom uploads; it must be non-empty to submit, and in the
	 * shown code only the REQUEST_CAPTURE_ICON result leaves it set.
	 */
	private String iconPath = null;

	/**
	 * Request codes must stay distinct because onActivityResult tells the results apart only by
	 * these values.
	 */
	static int REQUEST_PICK_ICON = 0x1000;
	static int REQUEST_CAPTURE_ICON = 0x1010;
	Uri iconUri = null;

	private String licencePath = null;
	static int REQUEST_PICK_LICENCE = 0x1100;

	private RoomApi roomManager;
	private ImageLoader imageLoader;

	/**
	 * One listener instance serves the head image, the licence image and the create and cancel
	 * buttons.
	 */
	private View.OnClickListener clickListener = new RoomClickHandler(this);


	public CreateRoomFragment(){
		mode = 0;
	}

	/**
	 * room may be null; onResume only fills the fields from it when it is non-null.
	 */
	public CreateRoomFragment(int mode, Room room){
		this.mode = mode;
		this.room = room;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup collaborator, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.frg_room_new, collaborator, false);

		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView){

		initTitleBar(rootView);

		headImage = (CircularImage) rootView.findViewById(R.id.vHeadLike);
		headImage.setOnClickListener(clickListener);

		licenceImage = (ImageView) rootView.findViewById(R.id.vLicence);
		licenceImage.setOnClickListener(clickListener);

		nameInput = (EditText) rootView.findViewById(R.id.vRoomName);
		briefInput = (EditText) rootView.findViewById(R.id.vRoomBrief);
		addressInput = (EditText) rootView.findViewById(R.id.vRoomAddr);

		createButton = rootView.findViewById(R.id.vCreate);
		createButton.setOnClickListener(clickListener);
		cancelButton = rootView.findViewById(R.id.vCancel);
		cancelButton.setOnClickListener(clickListener);

		roomManager = new RoomApi();

		imageLoader = new ImageLoader();
	}

	/**
	 * 初始化头部控件
	 */
	private void initTitleBar(View rootView){
		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleText("创建科室");
		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new CloseClickListener(this));
		titleBar.setRightLayoutVisible(false);
	}

	@Override
	public void onResume(){
		super.onResume();

		// Re-applied on every resume, so any edits to these fields are overwritten by the room's
		// values whenever the fragment comes back.
		if(room != null) {
			nameInput.setText("" + room.name);
			briefInput.setText("" + room.brief);
			addressInput.setText("" + room.address);

			if (!TextUtils.isEmpty(room.image)){
				imageLoader.loadImage(headImage, room.image);
			}

			if (!TextUtils.isEmpty(room.authorizationImage)){
				imageLoader.loadImage(licenceImage, room.authorizationImage);
			}
		}

		// New-room mode hides cancel and tries to pre-fill and lock the name from the cached
		// doctor profile.
		if(mode == MODE_NEW){
			cancelButton.setVisibility(View.GONE);
			String deptName = null;

			UserInfoCache uic = UserInfoCache.getInstance(mContext);
			DoctorProfile dp = uic.getDoctorInfo();
			if(dp != null){
				// Department identity info wins over doctor info; the name is built as department,
				// a pipe, hospital, then a pending-review suffix.
				if(dp.deptIdentifyInfo != null){
					deptName = dp.deptIdentifyInfo.deptName + "|" + dp.deptIdentifyInfo.hospitalName + "(待审核)";
				}
				else if(dp.doctorInfo != null){
					deptName = dp.doctorInfo.dept + "|" + dp.doctorInfo.hospital + "(待审核)";
				}
				else if(dp.deptIdentifyInfo != null){
					deptName = dp.deptIdentifyInfo.deptName + "|" + dp.deptIdentifyInfo.hospitalName + "(待审核)";
				}
			}

			// With no name derived from the profile, the field is left empty and editable for
			// manual entry.
			if(TextUtils.isEmpty(deptName)) {
				nameInput.setText("");
				nameInput.setEnabled(true);
			}
			else{
				nameInput.setText("" + deptName);
				nameInput.setEnabled(false);
			}
		}
		else if(mode == MODE_PENDING){
			titleBar.setHeaderVisibility(View.GONE);
			createButton.setVisibility(View.GONE);

			nameInput.setEnabled(false);
			briefInput.setEnabled(false);

			headImage.setEnabled(false);
			licenceImage.setEnabled(false);
		}
		else {
			titleBar.setHeaderVisibility(View.GONE);
			createButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);

			nameInput.setEnabled(false);
			briefInput.setEnabled(false);

			headImage.setEnabled(false);
			licenceImage.setEnabled(false);
		}
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns. The address input is
	 * never read; an empty string is sent in its place. The progress dialog is shown before the
	 * asynchronous call, and the result handler receives the outcome.
	 */
	final void submitRoom(){

		String roomName = nameInput.getText().toString();
		if (TextUtils.isEmpty(roomName)){
			showToast("请输入科室名称");
			return;
		}

		String roomBrief = briefInput.getText().toString();
		if (TextUtils.isEmpty(roomBrief)){
			showToast("请输入科室简介");
			return;
		}

		if (TextUtils.isEmpty(iconPath)){
			showToast("请选择图标");
			return;
		}

		if (TextUtils.isEmpty(licencePath)){
			showToast("请选择授权书");
			return;
		}

		showProgressDialog();

		roomManager.createDept(roomName, roomBrief, "", iconPath, licencePath, new CreateRoomResultHandler(this));
	}

	/**
	 * Needs a non-null room, because room.id is read without a check.
	 */
	final void applyRoom(){
		showProgressDialog();

		roomManager.revokeDept(room.id, new RevokeRoomResultHandler(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, but super.onActivityResult is called for every result.
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == REQUEST_PICK_ICON){
				// The picker returns an array extra named "image"; only its first path is used.
				String[] picPath = data.getStringArrayExtra("image");
				if (picPath != null&& picPath.length>0){
					headImagePath = picPath[0];

					headImageUri = Uri.fromFile(new File(headImagePath));

					// The crop output goes to a fixed temp file, and iconUri points there for the
					// posted crop task.
					iconPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp_room_icon.jpg";
					iconUri = Uri.fromFile(new File(iconPath));

					// Posting defers the crop launch to a later message, so iconPath is cleared
					// before the task runs.
					new Handler().post(new LaunchCropTask(this));
					iconPath = null;

				}
			}
			else if (requestCode == REQUEST_CAPTURE_ICON){
				// A capture result reads the same fixed temp file and shows it directly.
				iconPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp_room_icon.jpg";
				Bitmap bmp = BitmapFactory.decodeFile(iconPath);

				headImage.setImageBitmap(bmp);
			}
			else if (requestCode == REQUEST_PICK_LICENCE) {
				String[] picPath = data.getStringArrayExtra("image");
				if (picPath != null&& picPath.length>0){
					// The chosen licence is compressed into a fixed temp file with a 1024
					// argument, so each new pick overwrites the previous one before it is decoded
					// for display.
					licencePath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp_licence.jpg";;
					File out = new File(licencePath);
					FileUtils.compressImage(picPath[0], out, 1024.0f);

					Bitmap bmp = BitmapFactory.decodeFile(licencePath);
					licenceImage.setImageBitmap(bmp);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
