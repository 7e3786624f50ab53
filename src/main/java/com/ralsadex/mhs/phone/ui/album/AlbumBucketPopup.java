/*
 * Builds a full-screen, focusable, outside-touchable PopupWindow holding a ListView of album
 * folders. The popup object is shared state: AlbumBucketAdapter reads buckets, selectedBucket,
 * inflater, context, imageLoader and imageCallback from its package-visible fields. Row taps go to
 * the listener passed in, and taps on the body view go to BodyClickListener. Callers set the
 * selected folder before showAt so the check mark matches.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.ImageLoader2;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;

public class AlbumBucketPopup {

	PopupWindow popupWindow;
	private View contentView;
	Context context;
	LayoutInflater inflater;
	
	List<AlbumFolder> buckets;
	
	ImageLoader2 imageLoader;
	/**
	 * Created at field initialization, before the constructor body runs, so it exists before
	 * setupList builds the adapter.
	 */
	ImageLoader2.DisplayCallback imageCallback = new AlbumBucketImageCallback(this);
	
	AlbumFolder selectedBucket;
	private AdapterView.OnItemClickListener itemClickListener;
	
	@SuppressWarnings("deprecation")
	public AlbumBucketPopup(final Context context, List<AlbumFolder> buckets, ImageLoader2 imageLoader
			, AdapterView.OnItemClickListener itemClickListener
			) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.buckets = buckets;
		this.itemClickListener = itemClickListener;
		// With a null loader, the popup creates its own ImageLoader2.
		if(imageLoader == null){
			this.imageLoader = new ImageLoader2();
		}else{
			this.imageLoader = imageLoader;
		}
		this.contentView = inflater.inflate(R.layout.frg_album_bucket_choose_popup, null, false);
		// setupList runs before the PopupWindow exists and needs only contentView and the fields
		// assigned above, so itemClickListener must be set before this call.
		this.setupList(contentView);
		Point screenSize = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(screenSize);
		this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Giving the window a background drawable lets outside touches and Back dismiss it.
		popupWindow.setBackgroundDrawable(new PaintDrawable(context.getResources().getColor(R.color.trans)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.anim.anim_album_popup_bottom_enter);
	}
	
	public void setSelectedBucket(AlbumFolder selectedBucket) {
		this.selectedBucket = selectedBucket;
	}

	public View getContentView(){
		return contentView;
	}
	private void setupList(View root){
		root.findViewById(R.id.album_bucket_choose_dlg_body).setOnClickListener(new BodyClickListener(this));	
		ListView list = (ListView) root.findViewById(R.id.album_bucket_choose_list);
		// With no listener, tapping a row does nothing.
		if(itemClickListener != null){
			list.setOnItemClickListener(itemClickListener);
		}		
		AlbumBucketAdapter adapter = new AlbumBucketAdapter(this);
		list.setAdapter(adapter);
	}
	@SuppressWarnings("deprecation")
	public void showAt(View anchor, int gravity, int x, int y){
		if(popupWindow != null){
			popupWindow.showAtLocation(anchor, gravity, x, y);
		}
	}
	public void dismiss(){
		if(popupWindow != null){			
			popupWindow.dismiss();
		}
	}
	public boolean isShowing(){
		return popupWindow == null ? false: popupWindow.isShowing();
	}
	static class BucketViewHolder{
		TextView nameView;
		ImageView checkView;
		ImageView thumbView;
	}
}
