/*
 * Binds a list of Attachment objects to reusable cells, each showing either an add indicator or an
 * image thumbnail. getView inflates or recycles a cell and tags the thumbnail with the current
 * attachment. For ordinary items it decodes the image through ImageLoader.loadEncryptedImage,
 * reading from the attachment's path or, when that path is empty, from a fixed attachment folder.
 * One click listener is shared by the thumbnail and the add indicator and is attached only when a
 * cell is inflated.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.image.ImageLoader;
import com.ralsadex.fortunedrpro.emr.model.Attachment;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {

	private static final String TAG = AttachmentAdapter.class.getSimpleName();

	private ImageLoader diagnoseDao = null;

	private List<Attachment> attachments = null;
	private Context context = null;

	private View.OnClickListener itemClickListener;

	/**
	 * Must be set before the list first draws, because cells inflated earlier keep the listener
	 * that was current then, possibly null.
	 */
	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public AttachmentAdapter(Context context){
		this.context = context;
		diagnoseDao = new ImageLoader();
		this.attachments = new ArrayList<Attachment>();
	}

	/**
	 * The list is stored by reference and must not be null, because getCount calls size() on it
	 * directly.
	 */
	public void setAttachments(List<Attachment> attachments){
		this.attachments = attachments;
	}

	@Override
	public int getCount() {
		return this.attachments.size();
	}

	@Override
	public Object getItem(int i) {
		return attachments.get(i);
	}

	@Override
	public long getItemId(int i) {
		return attachments.get(i).id;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;

		if(convertView == null){
			convertView = (ViewGroup) View.inflate(this.context, R.layout.emr_list_item_attachment, null);
			holder = new ViewHolder();
			holder.thumbView = (ImageView)convertView.findViewById(R.id.img_item_thumb);
			holder.thumbView.setOnClickListener(this.itemClickListener);
			holder.addIndicatorView = (ViewGroup)convertView.findViewById(R.id.lay_add_indicator);
			holder.addIndicatorView.setOnClickListener(this.itemClickListener);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		Attachment item = (Attachment)this.getItem(i);

		// The tag is refreshed on every bind, so a click on a recycled thumbnail reports the
		// attachment now shown rather than an earlier one.
		holder.thumbView.setTag(item);

		if(item.addPlaceholder){
			holder.addIndicatorView.setVisibility(View.VISIBLE);
			holder.thumbView.setVisibility(View.GONE);
		}else{
			holder.addIndicatorView.setVisibility(View.GONE);
			holder.thumbView.setVisibility(View.VISIBLE);
			loadThumbnail(holder.thumbView, item);
		}

		return convertView;
	}

	private void loadThumbnail(ImageView imageView, Attachment attachment) {
		String imageLocalPath = attachment.path;

		// A null or empty path falls back to the external root plus the fixed attachment folder.
		if(imageLocalPath == null ||"".equals(imageLocalPath) ){
			imageLocalPath = StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/attachment/";
		}

		MhsLog.debug(TAG, "imageLocalPath=" + imageLocalPath);
		MhsLog.debug(TAG, "imageName=" + attachment.fileName);

		// The image is decoded again on every bind of a non-placeholder cell, including recycled
		// cells.
		Bitmap thumb = ImageLoader.loadEncryptedImage(context, imageLocalPath, attachment.fileName, 4);
		BitmapDrawable bd = new BitmapDrawable(thumb);

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(bd);
	}

	class ViewHolder {
		public ImageView thumbView;
		public ViewGroup addIndicatorView;
	}


}
