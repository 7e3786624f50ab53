/*
 * Lets the user pick one or several images from the device's MediaStore, grouped into folders, or
 * take a new photo, and returns the chosen paths as string arrays in the result Intent. onCreate
 * reads the options, builds a single- or multi-choice cursor adapter, shows a loading overlay and
 * starts AllBucketsTask. When folders arrive, onBucketsLoaded puts the synthetic all-images folder
 * first and calls switchBucket, which queries a cursor for the chosen folder and removes the
 * overlay. The folder popup shares the buckets list and imageLoader with this activity.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumAdapter;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder.ImageInfo;
import com.ralsadex.mhs.phone.ui.album.adapter.CursorMultiChooseAdapter;
import com.ralsadex.mhs.phone.ui.album.adapter.CursorSingleChooseAdapter;
import com.ralsadex.mhs.phone.ui.album.adapter.MultiChooseAdapter;
import com.ralsadex.mhs.phone.ui.album.adapter.MultiChooseAdapter.OnItemCheckedListener;
import com.ralsadex.mhs.phone.ui.album.adapter.SingleChooseAdapter;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.progress.IconProgressFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlbumPickActivity extends BaseModulesActivity implements AdapterView.OnItemClickListener,
		OnItemCheckedListener {
	public static final String EXTRA_CAMERA = "camera";
	/** 是否多选 */
	public static final String EXTRA_SELECT_MULTI = "selmulti";
	/** 多选最大数量限制 */
	public static final String EXTRA_LIMIT_MULTI = "limitmulti";
	/** 排除的文件夹 */
	public static final String EXTRA_EXCLUDE = "exclude";
	
	/** 默认显示的文件夹 */
	public static final String EXTRA_DEF_BUCKET = "def_bucket";
	/** 默认显示全部 */
	public static final int DEF_BUCKET_ALL = 0;
	/** 默认显示相机相册 */
	public static final int DEF_BUCKET_CAMERA = 1;
	
	/** 返回参数：缩略图 */
	public static final String EXTRA_THUMBNAIL = "thumbnail";
	/** 返回参数：图像 */
	public static final String EXTRA_IMAGE = "image";

	private final static String CAMERA_FILE_NAME = "camer.jpg";

	private final static int REQUEST_CAPTURE = 1;

	private final static String STATE_CAMERA_IMAGE_PATH = "camera_image_path";

	private AlbumAdapter adapter;
	private GridView gridView;
	/**
	 * Synthetic folder shown first in the popup; its label is set in initData, and its cover is
	 * filled from the first image found, since the code treats folder index -1 as this folder.
	 */
	private AlbumFolder allBucket = new AlbumFolder("ALL");
	List<AlbumFolder> buckets;
	private AlbumFolder currentBucket = allBucket;

	private String excludePath;

	/** 显示底部栏容器 */
	protected View commitLayout;
	/** 文件夹选择按钮区 */
	private View bucketSelectView;
	/** 文件夹选择按钮名称 */
	private TextView bucketNameView;
	/** 完成按钮 */
	private Button finishButton;
	/** 已选择的图像数量 */
	private int selectedCount = 0;
	/** 选择的图像上限，仅当多选时生效 */
	private int limitCount = Integer.MAX_VALUE;

	/**
	 * Path handed to the camera app; it is saved and restored across recreation so
	 * onActivityResult can still find the photo.
	 */
	private String cameraImagePath;

	private ImageLoader2 imageLoader;
	/**
	 * Stays false until the first folder list arrives; showBucketPopup does nothing until then.
	 */
	private boolean bucketsLoaded = false;

	private IconProgressFragment.IconProgressFragmentBuilder loadingDialogBuilder;
	private IconProgressFragment loadingDialog2;
	AlbumBucketPopup bucketPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
		}
		setContentView(getLayoutId());
		imageLoader = new ImageLoader2();
		initData();
		// On a new instance the overlay is shown here, and loadingDialogBuilder is kept so
		// switchBucket can show it again later.
		if (loadingDialog2 == null) {
			loadingDialogBuilder = new IconProgressFragment.IconProgressFragmentBuilder();
			loadingDialogBuilder.setBackgroundResource(R.color.trans_gray);
			loadingDialog2 = loadingDialogBuilder.show(this, R.id.vContentView);
		}
		// Folders load off the main thread; the grid stays empty until onBucketsLoaded calls
		// switchBucket.
		new AllBucketsTask().execute();
	}

	protected int getLayoutId(){
		return R.layout.activity_album_pick;
	}

	private void initData() {
		this.initTitleBar();
		allBucket.bucketId = getString(R.string.album_all_bucket);
		gridView = (GridView) findViewById(R.id.gridview);
		boolean isMulti = false;
		boolean isCamera = false;
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bd = intent.getExtras();
			if (null != bd) {
				isMulti = bd.getBoolean(EXTRA_SELECT_MULTI, false);
				isCamera = bd.getBoolean(EXTRA_CAMERA, false);
				excludePath = null;
				String _exPath = bd.getString(EXTRA_EXCLUDE);
				// An exclude path is kept only when it is non-empty and exists on disk; otherwise
				// nothing is excluded.
				if(_exPath != null && _exPath.length() > 0 && new File(_exPath).exists()){
					excludePath = _exPath;
				}
				limitCount = bd.getInt(EXTRA_LIMIT_MULTI, Integer.MAX_VALUE);
				// Limits below 1, such as 0 or -5, become 1, and a limit of 1 makes the finish
				// button show its label without a count.
				if(limitCount < 1){
					limitCount = 1;
				}
			}
		}
		
		// Both choices are cursor adapters, so switchBucket takes its cursor branch for either
		// mode.
		if(isMulti){
			adapter = new CursorMultiChooseAdapter(this, isCamera, imageLoader, limitCount);
			((MultiChooseAdapter) adapter).setOnItemCheckedListener(this);
		}else{
			adapter = new CursorSingleChooseAdapter(this, isCamera, imageLoader);
		}
		
		this.initBottomBar(isMulti);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	private void initBottomBar(boolean isMultiSelect) {
		commitLayout = findViewById(R.id.layout_commit);
		
		bucketSelectView = findViewById(R.id.album_bucket_sel);
		bucketSelectView.setOnClickListener(new BucketSelectListener(this));
		bucketNameView = (TextView) findViewById(R.id.album_bucket_name);
		
		// Only multi-choice mode has a finish button; otherwise finishButton stays null, which
		// updateFinishText checks.
		if(isMultiSelect){
			finishButton = (Button) findViewById(R.id.finish);
			updateFinishText();
			finishButton.setVisibility(View.VISIBLE);
			finishButton.setOnClickListener(new FinishClickListener(this));
		}
	}

	/** 选择完成 */
	protected void returnSelectedImages() {
		// An empty selection cancels instead of returning empty arrays; single-choice mode returns
		// through onItemClick, so here it also cancels.
		if (adapter instanceof MultiChooseAdapter) {
			List<ImageInfo> selImages = ((MultiChooseAdapter) adapter).getSelectedImages();
			if (selImages.size() < 1) {
				cancelAndFinish();
			} else {
				String imagePaths[] = new String[selImages.size()];
				String thumbnailPaths[] = new String[selImages.size()];
				int i = 0;
				for (ImageInfo img : selImages) {
					imagePaths[i] = img.imagePath;
					thumbnailPaths[i] = img.thumbnailPath;
					++i;
				}
				returnResult(imagePaths, thumbnailPaths);
			}
		} else {
			cancelAndFinish();
		}
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		TitleBarHelper.setTitleBarTitleRes(this, R.string.title_sel_image);
		TitleBarHelper.setBackButtonListener(this, new BackButtonListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int viewIndex, long index) {
		// When the camera tile is on, it occupies grid position 0, so later positions shift down
		// by one; a tap at position 3 reads image 2.
		if (adapter.isCameraEnabled()) {
			if (viewIndex == 0) {
				// The current time in milliseconds prefixes the name, giving each capture a new
				// file in the temp directory.
				cameraImagePath = StoragePaths.getTempDir() + "/"	+ Calendar.getInstance().getTimeInMillis() + CAMERA_FILE_NAME;
				File cameraImage = new File(cameraImagePath);
				if(cameraImage.exists()){
					cameraImage.delete();
				}
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImage));
				startActivityForResult(cameraIntent, REQUEST_CAPTURE);
				return;
			}
			viewIndex = viewIndex - 1;
		}

		// 单选
		if (adapter instanceof SingleChooseAdapter) {
			ImageInfo img = ((SingleChooseAdapter) adapter).getImage(viewIndex);
			if (null != img) {
				// A listed image may no longer exist on disk; a toast is shown instead of
				// returning its path.
				if(new File(img.imagePath).exists()){
					this.returnResult(new String[] { img.imagePath }, new String[] { img.thumbnailPath });
				}else{
					Toast.makeText(this, R.string.tip_info_no_image, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// 多选 什么都不做
	}

	/**
	 * Camera captures pass null thumbnails, so EXTRA_THUMBNAIL is then absent from the result.
	 */
	private void returnResult(String[] imagePath, String[] thumbPath) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IMAGE, imagePath);
		if (null != thumbPath) {
			intent.putExtra(EXTRA_THUMBNAIL, thumbPath);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	protected void cancelAndFinish() {
		setResult(Activity.RESULT_CANCELED);
		this.finish();
	}

	class AllBucketsTask extends AsyncTask<Void, Object, List<AlbumFolder>> {

		protected List<AlbumFolder> doInBackground(Void... params) {
			// 读取所有图片文件夹
			return loadAllBuckets(params);
		}
		@Override
		protected void onPostExecute(List<AlbumFolder> result) {
			// 加载相册文件夹完成
			onAllBucketsLoaded(result);
			super.onPostExecute(result);
			
		}
		protected List<AlbumFolder> loadAllBuckets(Void ... params){
			return CursorImageReader.getInstance(AlbumPickActivity.this).loadBucketFolders(false, excludePath);
		}
		protected void onAllBucketsLoaded(List<AlbumFolder> results){
			onBucketsLoaded(results);
		}

	}

	class BucketListTask extends AsyncTask<Void, Object, List<AlbumFolder>> {

		protected List<AlbumFolder> doInBackground(Void... params) {
			return loadBuckets(params);
		}

		@Override
		protected void onPostExecute(List<AlbumFolder> result) {
			onBucketsQueried(result);
			super.onPostExecute(result);
		}
		protected List<AlbumFolder> loadBuckets(Void... params){
			return CursorImageReader.getInstance(AlbumPickActivity.this).loadBucketFolders(true, excludePath);
		}
		protected void onBucketsQueried(List<AlbumFolder> results){
			// Runs on the main thread and fills allBucket's images before the folder list is
			// applied.
			allBucket.images = CursorImageReader.getInstance(null).loadAllImages(false, excludePath);
			onBucketsLoaded(results);
		}
	}

	class BucketImageTask extends AsyncTask<Integer, Object, List<ImageInfo>> {
		int bucketId = -1;
		protected List<ImageInfo> doInBackground(Integer... params) {
			return loadBucketImages(params);
		}

		@Override
		protected void onPostExecute(List<ImageInfo> result) {
			onImagesLoaded(result);
			super.onPostExecute(result);
		}
		protected List<ImageInfo> loadBucketImages(Integer... params){
			// The index is kept on the task so onImagesLoaded knows which folder the results
			// belong to.
			bucketId = params[0];
			return CursorImageReader.getInstance(AlbumPickActivity.this).loadBucketImages(bucketId, excludePath);
		}
		protected void onImagesLoaded(List<ImageInfo> results){
			setBucketImages(bucketId, results);
			// Results for index -1 also give the all-images folder its cover: the first image's
			// path and thumbnail.
			if (bucketId == -1 && results.size() > 0) {
				allBucket.name = results.get(0).imagePath;
				allBucket.path = results.get(0).thumbnailPath;
			}
			// The grid is refreshed only if the user is still on this folder; results for a folder
			// already left are stored but not shown.
			if (bucketId == currentBucket.index) {
				refreshAdapter();
			}
		}
		
	}

	public void onBucketsLoaded(List<AlbumFolder> buckets) {
		this.buckets = buckets;
		if(this.buckets == null){
			this.buckets = new ArrayList<AlbumFolder>();
		}
		// Inserting allBucket at position 0 makes it the first popup row.
		this.buckets.add(0, allBucket);
		Intent intent = getIntent();
		if(intent != null){
			int def_bucket = intent.getIntExtra(EXTRA_DEF_BUCKET, DEF_BUCKET_ALL);
			// The first folder whose name contains /DCIM/Camera/ becomes current; if none matches,
			// currentBucket is left unchanged.
			if(def_bucket == DEF_BUCKET_CAMERA){
				for(AlbumFolder fds : this.buckets){
					if(!TextUtils.isEmpty(fds.name) && -1 != fds.name.indexOf("/DCIM/Camera/")){
						currentBucket = fds;
						break;
					}
				}
			}
		}
		switchBucket(resolveBucket(currentBucket));
		bucketsLoaded = true;
	}

	/**
	 * Without a list yet, a placeholder folder labelled UNKNOWN is made to hold the images; only
	 * the first folder with a matching index receives them.
	 */
	public void setBucketImages(int index, List<ImageInfo> images) {
		if (buckets == null) {
			buckets = new ArrayList<AlbumFolder>();
			AlbumFolder bucket = new AlbumFolder("");
			bucket.index = index;
			bucket.bucketId = "UNKNOWN";
			buckets.add(bucket);
		}
		for (AlbumFolder bucket : buckets) {
			if (bucket.index == index) {
				bucket.images = images;
				break;
			}
		}
	}

	private AlbumFolder resolveBucket(AlbumFolder target) {
		for (AlbumFolder bucket : buckets) {
			// On a label match, ignoring case, the passed folder itself is returned, not the list
			// element; with no match the all-images folder is used.
			if (bucket.bucketId.equalsIgnoreCase(target.bucketId)) {
				return target;
			}
		}
		return allBucket;
	}

	void switchBucket(AlbumFolder bucket) {
		// The overlay is shown again unless it is still up from onCreate.
		if (loadingDialog2 == null) {
			loadingDialog2 = loadingDialogBuilder.show(this, R.id.vContentView);
		}
		currentBucket = bucket;
		// Switching folders resets the count to 0, and the finish text is redrawn to match.
		selectedCount = 0;
		updateFinishText();
		if (null != bucketNameView) {
			bucketNameView.setText(currentBucket.bucketId);
		}
		if (adapter instanceof CursorSingleChooseAdapter || adapter instanceof CursorMultiChooseAdapter) {		
			refreshAdapter();
		} else if (bucket.images == null) {
			bucket.images = new ArrayList<ImageInfo>();
			new BucketImageTask().execute(currentBucket.index);
		} else {
			refreshAdapter();
		}
	}

	protected void refreshAdapter() {
		if (adapter instanceof CursorSingleChooseAdapter) {			
			((CursorSingleChooseAdapter) adapter).setCursor(queryBucketCursor(currentBucket));
			adapter.notifyDataSetChanged();
		} else if (adapter instanceof CursorMultiChooseAdapter) {
			((CursorMultiChooseAdapter) adapter).setCursor(queryBucketCursor(currentBucket));
			adapter.notifyDataSetChanged();
		} else {
			setAdapterData(currentBucket.images);
		}
		
		if(loadingDialog2!=null){
			loadingDialog2.dismiss();			
			// Clearing the reference lets switchBucket show a fresh overlay next time.
			loadingDialog2 = null;
		}
	}

	private Cursor queryBucketCursor(AlbumFolder bucket) {
		Cursor cursor = null;
		if (bucket != null) {
			cursor = CursorImageReader.getInstance(this).queryBucketCursor(bucket.index);			
			// 如果文件夹信息并没有加载完成，而点击全部相册，则自动尝试从cursor中读取一张图片为封面
			if(bucket.index == -1 && TextUtils.isEmpty(bucket.name) && TextUtils.isEmpty(bucket.path)){
				// Any exception here, such as from an empty cursor, is swallowed; the cover stays
				// empty and the cursor is still returned.
				try{
					cursor.moveToFirst();
					ImageInfo img = CursorImageReader.getInstance(this).readImageInfo(cursor);
					bucket.name = img.imagePath;
					bucket.path = img.thumbnailPath;
				}catch(Exception e){}
			}
		}	
		return cursor;			
	}

	private void setAdapterData(List<ImageInfo> images) {		
		adapter.setData(images);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_CAPTURE:
			// Only RESULT_OK with an existing file returns the photo; any other outcome leaves the
			// picker open.
			if(resultCode == RESULT_OK && !TextUtils.isEmpty(cameraImagePath) && new File(cameraImagePath).exists()){
				returnResult(new String[]{cameraImagePath}, null);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemChecked(ImageInfo item, boolean checked) {
		if(checked){
			++selectedCount;
		}else{
			--selectedCount;
			// The count never goes below 0, even after extra unchecks.
			if(selectedCount < 0){
				selectedCount = 0;
			}
		}
		updateFinishText();
	}
	private void updateFinishText(){
		if(finishButton != null){
			// With a limit of 9 and 2 images checked, the text is the finish label followed by
			// (2/9).
			if(limitCount > 1){
				// 完成(x/y)
				finishButton.setText(String.format("%s(%d/%d)", getResources().getString(R.string.finish), selectedCount, limitCount));
			}else{
				finishButton.setText(R.string.finish);
			}
		}
	}
	
	final void showBucketPopup(){
		if(bucketsLoaded){
			if(bucketPopup == null){
				// The popup is built once and keeps the buckets list object current at that
				// moment.
				bucketPopup = new AlbumBucketPopup(this, buckets, imageLoader, new BucketItemClickListener(this));
			}
			if(bucketPopup.isShowing()){
				bucketPopup.dismiss();
			}else{
				bucketPopup.setSelectedBucket(currentBucket);
				int location[] = new int[2];
				bucketSelectView.getLocationOnScreen(location);
				Point screenSize = new Point();
				getWindowManager().getDefaultDisplay().getSize(screenSize);
				int screenBottomY = screenSize.y;
				// The offset is screen height minus the button's top, less one pixel, so the popup
				// ends just above the button; a 1920-pixel screen with the button at 1800 gives
				// 119.
				bucketPopup.showAt(bucketSelectView, Gravity.LEFT | Gravity.BOTTOM, 0, (screenBottomY - location[1]) - 1);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open folder popup instead of leaving the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && bucketPopup != null && bucketPopup.isShowing()){
			bucketPopup.dismiss();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(imageLoader != null){
			// The loader, which the popup shares, is shut down and cleared, so it must not be used
			// after this.
			imageLoader.shutdown();
			imageLoader = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void refreshModule() {
		// The bottom bar takes the skin's title_bar_bg colour, with the app's title_bar_bg as
		// fallback.
		commitLayout.setBackgroundColor(SkinManager.getSkinColor(this, "title_bar_bg", getResources().getColor(R.color.title_bar_bg)));
		super.refreshModule();
	}

}
