/*
 * Edit screen for the current room's name, brief and avatar. onResume fills the fields from
 * UserInfoCache. Tapping the avatar runs a pick and then a crop activity through onActivityResult,
 * and the cropped file is shown in the avatar. Save sends the brief and crop path through
 * RoomApi.modifyDept; ModifyRoomCallback then refetches the room, and ModifyRoomSuccessCallback
 * finishes the activity with RESULT_OK.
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

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.io.File;

public class RoomModifyFragment extends PhoneBaseFragment{

	private View rootView;

	private CircularImage ivHead;
	private EditText etRoomName;
	private EditText etRoomBrief;
	private EditText etRoomAddr;
	private View btnSave;
	HeaderBar titleBar;
	
	private RoomApi roomApi;
	private ImageLoader imageLoader;
	
	private Room room = null;
	
	private String pickedPath = null;
	/**
	 * Package-private, like cropUri, so CropImageRunnable can pass the source and target files to
	 * the crop intent.
	 */
	Uri pickedUri = null;

	/**
	 * Null until a crop result arrives; saveRoom sends whatever value it holds at that moment.
	 */
	private String cropPath = null;
	Uri cropUri = null;
	
	/**
	 * Distinct request codes let onActivityResult tell the picker's result from the crop result.
	 * Both are static so the listener and the runnable can refer to them.
	 */
	static int REQUEST_PICK_IMAGE = 0x1000;
	static int REQUEST_CROP_IMAGE = 0x1010;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_room_modify, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View rootView) {
		initTitleBar(rootView);
	
		ivHead = (CircularImage) rootView.findViewById(R.id.vHeadLike);
		ivHead.setOnClickListener(clickListener);
		etRoomName = (EditText) rootView.findViewById(R.id.vRoomName);
		etRoomBrief = (EditText) rootView.findViewById(R.id.vRoomBrief);
		etRoomAddr = (EditText) rootView.findViewById(R.id.vRoomAddr);
		btnSave = rootView.findViewById(R.id.vSave);
		btnSave.setOnClickListener(clickListener);
		
		roomApi = new RoomApi();
		imageLoader = new ImageLoader();
	}
	
	private void initTitleBar(View rootView) {
		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleText("修改科室");

		titleBar.setLeftLayoutVisible(true);
		titleBar.setLeftClickListener(new BackClickListener(this));
		titleBar.setRightLayoutVisible(false);
	}
	
	/**
	 * Returns without a request when onResume found no room. Otherwise it sends room.id, the
	 * brief, an empty string and cropPath, and the dialog shown here stays up until a callback
	 * dismisses it.
	 */
	final void saveRoom() {
		String name = etRoomName.getText().toString();
		String brief = etRoomBrief.getText().toString();
		if (room == null) {
			return;
		}
		showProgressDialog();
		roomApi.modifyDept(room.id, brief, "", cropPath, new ModifyRoomCallback(this));
	}
	
	/**
	 * A field initializer, so the listener exists before initViews attaches it.
	 */
	private View.OnClickListener clickListener = new RoomModifyClickListener(this);
	
	@Override
	public void onResume() {
		super.onResume();
		room = UserInfoCache.getInstance(mContext).getRoomInfo();
		if (room != null) {
			// Concatenation turns a null name or brief into the literal text null.
			etRoomName.setText(""+room.name);
			etRoomBrief.setText(""+room.brief);
			etRoomAddr.setText("");
			// The cached avatar is loaded only while no crop target is set, so returning from the
			// cropper keeps the cropped image in ivHead.
			if(cropUri == null && TextUtils.isEmpty(room.image)==false) {
				imageLoader.loadImage(ivHead, room.image);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so the avatar and crop path stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PICK_IMAGE) {
				// The picker returns the selected paths in the "image" array; only the first is
				// used.
				String[] paths = data.getStringArrayExtra("image");
				if(paths!=null && paths.length>0) {
					pickedPath = paths[0];
					pickedUri = Uri.fromFile(new File(pickedPath));
					
					// The crop always writes to this one fixed file, so each new crop replaces the
					// last one.
					cropPath = StoragePaths.getExternalRoot()+"/FortuneDr/tmp_room_icon.jpg";
					cropUri = Uri.fromFile(new File(cropPath));
					(new Handler()).post(new CropImageRunnable(this));
					// Cleared right away, so saveRoom sends no image until the crop result sets it
					// again; cropUri still points at the target.
					cropPath = null;
				}
			} else if (requestCode == REQUEST_CROP_IMAGE) {
				// Rebuilt from the same fixed location and decoded into the avatar. This path is
				// what saveRoom then passes to modifyDept.
				cropPath = StoragePaths.getExternalRoot()+"/FortuneDr/tmp_room_icon.jpg";
				Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
				ivHead.setImageBitmap(bitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
