/*
 * Supplies the rows of the folder-choice list, reading the popup's buckets and selectedBucket
 * fields live rather than keeping its own copy. Each row shows the folder's bucketId, a thumbnail
 * loaded through the popup's shared loader and callback, and a check mark for the selected folder.
 */
package com.ralsadex.mhs.phone.ui.album;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.album.AlbumBucketPopup.BucketViewHolder;
import com.ralsadex.mhs.phone.ui.album.adapter.AlbumFolder;
import com.ralsadex.mhs.phone.utilities.R;

class AlbumBucketAdapter extends BaseAdapter {
	final AlbumBucketPopup popup;

	AlbumBucketAdapter(AlbumBucketPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list; getItem and getView assume a non-null list, since
		// ListView only asks for positions below this count.
		return popup.buckets == null ? 0 : popup.buckets.size();
	}
	@Override
	public Object getItem(int id) {
		return popup.buckets.get(id);
	}
	@Override
	public long getItemId(int index) {
		return index;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder;
		if(convertView == null){
			convertView = this.popup.inflater.inflate(R.layout.list_item_album_bucket_choose, null);
			holder = new BucketViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.list_item_album_bucket_name);
			// The label colour is set once, when the row view is created, from the skin's
			// title_bar_bg colour with the app's title_bar_bg as fallback.
			holder.nameView.setTextColor(SkinManager.getSkinColor(popup.context, "title_bar_bg", popup.context.getResources().getColor(R.color.title_bar_bg)));
			holder.thumbView = (ImageView) convertView.findViewById(R.id.list_item_album_bucket_thumb);
			holder.checkView = (ImageView) convertView.findViewById(R.id.list_item_album_bucket_check);
			convertView.setTag(holder);
		}else{
			holder = (BucketViewHolder) convertView.getTag();
		}
		AlbumFolder item = popup.buckets.get(position);
		holder.nameView.setText(item.bucketId);
		// Clearing to a transparent drawable first keeps a recycled row from showing the previous
		// folder's picture; folders with neither path nor name stay blank.
		holder.thumbView.setImageDrawable(new ColorDrawable(0));
		if(!TextUtils.isEmpty(item.path) || !TextUtils.isEmpty(item.name)){
			// The tag records which folder this view now shows, so AlbumBucketImageCallback can
			// ignore a bitmap that arrives after the row was reused.
			holder.thumbView.setTag(item);
			popup.imageLoader.display(holder.thumbView, item.path, item.name, popup.imageCallback);
		}
		// Folders are matched by index, not by object identity.
		if(popup.selectedBucket != null && item.index == popup.selectedBucket.index){
			holder.checkView.setVisibility(View.VISIBLE);
		}else{
			holder.checkView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
