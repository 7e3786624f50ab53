/*
 * Lets the user write a topic for a room, attach images and post it. Views are bound in
 * onCreateView. onActivityCreated reads ROOMID, creates the RoomApi and wires up the header, the
 * button and the image grid. Picked or viewed images come back through onActivityResult, where
 * handleSelectedImages rebuilds imagePaths, refreshes the grid and compresses every image into
 * temp files held in uploadTypes and imageFiles. sendTopic checks that the text is not empty, then
 * passes those arrays, the text and the room id to RoomApi; TopicSendResultCallback handles the
 * reply.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendTopicFragment extends PhoneBaseFragment {
	private boolean enabled = true;
	private int pageIndex = 1;
	private LinearLayout addImageButton;
	// 照片遍历显示
	private GridView imageGrid;
	private String currentPath = null;
	private EditText topicEditText;
	private Button sendButton;
	private String[] selectedPaths;
	//参数集合
	private HashMap<String, String> params;
	private RoomApi poster;
	private long timestamp;
	private SelectImageAdapter adapter = null;
	/**
	 * Package-visible so TopicImageItemClickListener can read the count and the paths. It is also
	 * the list given to the grid adapter.
	 */
	List<String> imagePaths = new ArrayList<String>();
	private View rootView;
	/**
	 * uploadTypes and imageFiles are parallel arrays, one entry per chosen image. They are null
	 * until images are chosen and rebuilt on every picker or viewer result.
	 */
	private String[] uploadTypes;
	private File[] imageFiles;
	/**
	 * The id is kept as text. It stays null when the intent has no extras.
	 */
	private String roomId;

	private List<String> previousPaths = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bctag = StatIds.PageIds.healthCheckFsdtf;
		rootView = inflater.inflate(R.layout.frg_group_send, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initListeners();
	}

	/**
	 * 初始化各个视图组件
	 */
	private void initViews() {
		topicEditText = (EditText)rootView.findViewById(R.id.topicEditText);
		imageGrid = (GridView)rootView.findViewById(R.id.select_image_gridview);
		addImageButton = (LinearLayout) rootView.findViewById(R.id.addBtn);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		TitleBarHelper.setTitleBarTitleRes(getActivity(), R.string.forum_send_topic_title);
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			// A bundle without ROOMID makes getLong return 0, so roomId becomes "0".
			roomId = bundle.getLong("ROOMID") + "";
		}
		poster = new RoomApi();
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		HeaderBar headerBar = new HeaderBar(rootView);
		headerBar.setMiddleTextRes(R.string.forum_send_new_topic);
		headerBar.setLeftClickListener(new SendTopicCloseListener(this));
		headerBar.setRightLayoutVisible(false);
		// The add button is wired to send the topic, while adding images goes through the last
		// cell of the grid.
		addImageButton.setOnClickListener(new SendTopicClickListener(this));
		imageGrid.setOnItemClickListener(new TopicImageItemClickListener(this));

		adapter = new SelectImageAdapter(getActivity(), true);
		imageGrid.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the album picker, whose paths are appended. Code 2 is the photo
		// viewer, whose returned paths replace the list. Results that were cancelled change
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				handleSelectedImages(data, "image");
			} else if (requestCode == 2) {
				handleSelectedImages(data, "deleted_paths");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleSelectedImages(Intent data, String method) {
		// If the extra is missing, imagePaths and the upload arrays keep their previous values.
		selectedPaths = data.getStringArrayExtra(method);
		if (selectedPaths != null) {
			uploadTypes = null;
			imageFiles = null;
			// For the viewer the list is cleared first, so its returned array becomes the whole
			// selection.
			if (method.equals("deleted_paths")) {
				imagePaths.clear();
				adapter.notifyDataSetChanged();
			}

			for (int i = 0; i < selectedPaths.length; i++) {
				imagePaths.add(selectedPaths[i]);
			}
			// Null paths remain null in the copy and are caught in the compression loop below.
			String[] selectedImagePaths = new String[(imagePaths.size())];
			for (int i = 0; i < imagePaths.size(); ++i) {
				if (imagePaths.get(i) != null) {
					selectedImagePaths[i] = imagePaths.get(i);
				}
			}

			previousPaths.clear();
			previousPaths.addAll(imagePaths);
			adapter.setItems(imagePaths);
			adapter.notifyDataSetChanged();

			// 将所选图片压缩到临时目录，供上传使用
			if (selectedImagePaths != null && selectedImagePaths.length > 0) {
				// Every image is compressed again on each result, not only new ones. With two old
				// paths and one new one, _doctor_image_1.jpg to _doctor_image_3.jpg are written to
				// the temp directory, replacing files of the same name from earlier rounds.
				uploadTypes = new String[selectedImagePaths.length];
				imageFiles = new File[selectedImagePaths.length];
				// The counter starts at 1 for the file names, so the array slots use i - 1.
				for (int i = 1; i <= selectedImagePaths.length; i++) {
					uploadTypes[i - 1] = "files";
					currentPath = selectedImagePaths[i - 1];
					// A null or empty path ends the method here, leaving that slot and every later
					// slot of imageFiles null.
					if (currentPath == null || currentPath.equals("")) {
						return;
					}
					String fn = "_doctor_image_" + i + ".jpg";
					File destFile = new File(StoragePaths.getTempDir(), fn);
					FileUtils.compressImage(currentPath, destFile, 1024.0f);
					imageFiles[i - 1] = destFile;
				}
			}
		}
	}

	/**
	 * 对图片作缩放处理
	 */
	public static Bitmap scaleBitmap(Bitmap origin, double scaleX, double scaleY) {
		// scaleX and scaleY are the target width and height in pixels, not factors. Dividing them
		// by the source size gives the factors, so an 800x600 bitmap with targets 400 and 300 is
		// scaled by 0.5 both ways.
		float width = origin.getWidth();
		float height = origin.getHeight();
		Matrix matrix = new Matrix();
		float scaleResodeX = (float) scaleX / width;
		float scaleResodeY = (float) scaleY / height;
		matrix.postScale(scaleResodeX, scaleResodeY);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
		return newBM;
	}

	final void sendTopic() {
		// Images are optional, so uploadTypes and imageFiles may still be null when the request is
		// made.
		if (checkInput()) {
			showProgressDialog();
			// TopicSendResultCallback dismisses the progress dialog whatever the outcome.
			poster.createDeptStatus(uploadTypes, imageFiles, topicEditText.getText().toString(), roomId, new TopicSendResultCallback(this));
		}
	}

	/**
	 * 检查各个选项输入是否合法
	 */
	protected boolean checkInput() {
		boolean isSucc = true;

		String topicContent = topicEditText.getText().toString();

		// Only the text is checked. Failing shows a toast and blocks the send.
		if (StringUtil.isEmpty(topicContent)) {
			ToastUtils.showLongToast(getActivity(), getString(R.string.forum_write_reply_tip));
			isSucc = false;
		}

		return isSucc;
	}


}
