/*
 * Shows one health record. On view creation it inflates the layout, binds the text views and six
 * image views, sets up the header, then reads "cure_id" from the hosting activity's intent and
 * asks HealthRecordApi for that record. RecordInfoLoadCallback fills the text views and the
 * descImages and cureImages arrays, then calls showImages. showImages downloads each non-empty
 * image id into the emr folder under the app root, with a file name built from cureId.
 * ImageLoadCallback draws each downloaded file and records its local path in imageViewPaths, which
 * onClick reads to open that picture in PhotoDisplayActivity.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.api.HealthRecordApi;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.PendingDownloads;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.photodisplay.PhotoDisplayActivity;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.HashMap;

public class EMRHealthRecordFrg extends PhoneBaseFragment implements View.OnClickListener{

	public static final String CHECK_EXIST_KEY="check_exist";
	
	/**
	 * 从我们自定义的标题栏
	 */
	private HeaderBar titleBar;
	/**
	 * Record id from the "cure_id" intent extra. It is sent with the record request and with every
	 * image request, and it prefixes the cached image file names.
	 */
	private String cureId;
	private ImConsultation consultation = null;
	/**
	 * Package-private so RecordInfoLoadCallback can write to these views directly;
	 * consultContentTv receives the name, sex and age summary.
	 */
	TextView consultContentTv;
	TextView consultContentTv2;
	TextView consultInfoTv;
	TextView relatedDrugTv;
	TextView relatedDescTv;
	/**
	 * picView, picView2 and picView3 show up to three description images; picView0, picView02 and
	 * picView03 show up to three cure images.
	 */
	private ImageView picView;
	private ImageView picView2;
	private ImageView picView3;
	private ImageView picView0;
	private ImageView picView02;
	private ImageView picView03;
	private View photoLayout;
	private View photoLayout2;
	private View rootView;
	private View spareView;
	private HealthRecordApi recordRepo;

	/**
	 * Shared with ImageLoadCallback, which draws each downloaded file into its view through this
	 * loader.
	 */
	ImageLoader imageLoader = new ImageLoader();
	/**
	 * Each array starts as three nulls and is replaced by the comma-split id string from the
	 * record, so it can end up with fewer or more than three entries. For example, "a,b" gives
	 * length 2, and showImages then skips the third slot.
	 */
	String[] descImages = new String[3];
	String[] cureImages=new String[3];
	/**
	 * Filled by ImageLoadCallback as downloads finish, mapping each image view to the local file
	 * drawn in it; onClick looks the tapped view up here.
	 */
	HashMap<ImageView,String> imageViewPaths = new HashMap<ImageView, String>();
	
	private static final String API_BASE_URL = "https://api.health-service.example:443/1";
	
	/**
	 * Image download endpoint; loadImage sends the image id as "imageId" and the record id as
	 * "id".
	 */
	private static String COURSE_IMAGE_URL=API_BASE_URL+"/health_record/course/image";//获取病例图片
	/**
	 * Set by RecordInfoLoadCallback to the member name, sex text and age joined by commas.
	 */
	String memberInfo = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be bound before setupTitleBar and loadRecord, since the header wraps rootView
		// and the record callback writes into the bound text views.
		rootView = inflater.inflate(R.layout.frg_emr_health_record_info, container, false);
		bindViews();
		setupTitleBar();
		loadRecord();
		return rootView;
	}

	/**
	 * bind widgets
	 */
	private void bindViews() {
		consultContentTv = (TextView) rootView.findViewById(R.id.consultContentTv);
		relatedDrugTv = (TextView) rootView.findViewById(R.id.relatedDrugTv);
		relatedDescTv = (TextView) rootView.findViewById(R.id.relatedDescTv);
		consultContentTv2 = (TextView) rootView.findViewById(R.id.consultContentTv2);
		consultInfoTv = (TextView) rootView.findViewById(R.id.consultContentTvInfo);
		picView = (ImageView) rootView.findViewById(R.id.vPic);
		picView2 = (ImageView) rootView.findViewById(R.id.vPic2);
		picView3 = (ImageView) rootView.findViewById(R.id.vPic3);
		
		picView0 = (ImageView) rootView.findViewById(R.id.vPic0);
		picView02 = (ImageView) rootView.findViewById(R.id.vPic02);
		picView03 = (ImageView) rootView.findViewById(R.id.vPic03);
		photoLayout=rootView.findViewById(R.id.photoLayout);
		photoLayout2=rootView.findViewById(R.id.photoLayout2);
		
		
		photoLayout = rootView.findViewById(R.id.photoLayout);
		
		picView.setOnClickListener(this);
		picView2.setOnClickListener(this);
		picView3.setOnClickListener(this);
		
		picView0.setOnClickListener(this);
		picView02.setOnClickListener(this);
		picView03.setOnClickListener(this);
		
		// Lets any links in the summary text respond to taps.
		consultContentTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setupTitleBar() {
		titleBar = new HeaderBar(rootView);
		titleBar.setMiddleTextRes(R.string.title_disease_treatments);
		titleBar.setLeftLayoutVisible(true);
		titleBar.setRightLayoutVisible(false);
		// The back button finishes the whole hosting activity.
		titleBar.setLeftClickListener(new RecordInfoBackListener(this));

	}
	
	@Override
	public void onClick(View v) {
		// Copies the tapped view's stored local path into a one-element array and opens it in
		// PhotoDisplayActivity with deletion turned off.
		int id = v.getId();

		Intent intent = new Intent(getActivity(), PhotoDisplayActivity.class);
		intent.putExtra("allow_delete", false);
		String[] paths = new String[1];
		
		if(R.id.vPic == id){
			paths[0]=imageViewPaths.get(picView);
		}
		else if(R.id.vPic2 == id){
			paths[0]=imageViewPaths.get(picView2);
		}
		else if(R.id.vPic3 == id){
			paths[0]=imageViewPaths.get(picView3);
		}
		else if(R.id.vPic0 == id){
			paths[0]=imageViewPaths.get(picView0);
		}
		else if(R.id.vPic02 == id){
			paths[0]=imageViewPaths.get(picView02);
		}
		else if(R.id.vPic03 == id){
			paths[0]=imageViewPaths.get(picView03);
		}
		
		intent.putExtra("paths", paths);
		startActivity(intent);
	}
	
	private void loadRecord(){
		recordRepo = new HealthRecordApi();
		// Reads the activity's intent extras, not fragment arguments; with no extras, no request
		// is made and the views keep their layout defaults.
		Bundle bundle = getActivity().getIntent().getExtras();
		if(null!=bundle){
			cureId = bundle.getString("cure_id");
			requestRecord();
		}
	}
	
	private void requestRecord(){
		// Asynchronous; RecordInfoLoadCallback fills the views when the record arrives.
		recordRepo.fetchHealthRecordById(cureId, new RecordInfoLoadCallback(this));
	}
	
	/**
	 * 显示病例图
	 */
	final void showImages(){
		// Each slot loads only when its id is present, and the length checks guard arrays
		// shortened by the split. Description images are saved as cureId plus emr1 to emr3, and
		// cure images as cureId plus emr4 to emr6. For example, cureId "12" and the second cure
		// image give "12emr5.jpg".
		if(descImages[0]!=null&&!descImages[0].equals("")){
			loadImage( descImages[0],picView, cureId + "emr1"
					+ ".jpg");
		}
		if(descImages.length>1&&!DateFormats.isEmpty(descImages[1])){
			loadImage( descImages[1],picView2, cureId + "emr2"
					+ ".jpg");
		}
		if(descImages.length>2&&!DateFormats.isEmpty(descImages[2])){
			loadImage(descImages[2], picView3, cureId + "emr3"
					+ ".jpg");
		}
		
		if(!DateFormats.isEmpty(cureImages[0])){
			loadImage( cureImages[0],picView0, cureId + "emr4"
					+ ".jpg");
		}
		if(cureImages.length>1&&!DateFormats.isEmpty(cureImages[1])){
			loadImage(cureImages[1], picView02, cureId + "emr5"
					+ ".jpg");
		}
		if(cureImages.length>2&&!DateFormats.isEmpty(cureImages[2])){
			loadImage(cureImages[2], picView03, cureId + "emr6"
					+ ".jpg");
		}
	}
	
	/**
	 * Downloaded images are stored in the "emr/" folder under the app's root storage path.
	 */
	private String imageDir = StoragePaths.getAppRoot()
			+ "emr/";
	private void loadImage(String imageId, 
			final ImageView imageView,
			final String urlFileName) {
		
		HashMap<String, String> params = new HashMap<String, String>();
		// A null or empty id returns early, without a request, and the view keeps its layout
		// state.
		if (null != imageId && !imageId.equals("")) {
			params.put("imageId", imageId);
		}else{
			return;
		}
		params.put("id", cureId);
		
		// Saves the file under imageDir with the given name, then hands the result to an
		// ImageLoadCallback bound to this view.
		PendingDownloads.downloadNamed(COURSE_IMAGE_URL, params, imageDir, urlFileName, new ImageLoadCallback(this,imageView));
	}
}
