/*
 * Binds doctor and group search results to list rows, each showing an avatar and the name with the
 * search keyword highlighted. A row counts as a group when its pushGroupId contains "g". Groups
 * get a composite avatar from up to four member portraits, and other rows get a single portrait or
 * the default head. Rows are recycled through a view holder kept in the view's tag.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.TextHighlighter;
import com.ralsadex.mhs.phone.combine.CircularImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找好友适配器
 */
public class CircleSearchAdapter extends BaseAdapter{

	private Context context;
	private List<CircleDoctor> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private CircleDoctor currentItem;
	/**
	 * Set only in the constructor, so every row highlights the same keyword.
	 */
	private String keyword;
	public CircleSearchAdapter(Context context, List<CircleDoctor> items, String keyword) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.keyword = keyword;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class SearchViewHolder{
		private CircularImageView avatar;
		private TextView nameView;
		private TextView msgView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_circle_search_dc, null);
			holder = new SearchViewHolder();
			holder.avatar = (CircularImageView) convertView.findViewById(R.id.dcImageView);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.msgView = (TextView) convertView.findViewById(R.id.msgTxt);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder)convertView.getTag();
		}
		currentItem = items.get(position); 
        ArrayList<Bitmap> groupBitMap = new ArrayList<>();
		if(currentItem.pushGroupId != null && currentItem.pushGroupId.contains("g")){
			if(currentItem.memberVoList != null && currentItem.memberVoList.length > 0) {
		        // Caps the composite at four members: six members give 4 and two give 2. Portraits
		        // that fail to load are skipped, so the list may hold fewer.
		        int count = currentItem.memberVoList.length < 4 ? currentItem.memberVoList.length : 4;
		        for (int i = 0; i < count; i++) {
		            if(imageLoader.loadImage(null, currentItem.memberVoList[i].headPortrait) != null){
		            	groupBitMap.add(imageLoader.loadImage(null, currentItem.memberVoList[i].headPortrait));
		            }
		        }
		        // Falls back to the group icon when no member portrait loaded; a group with a null
		        // or empty member array gets no bitmap at all.
		        if(groupBitMap.size() < 1){
		            groupBitMap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group_manager));
		        }
		    } 
		} else {
			// Non-group rows use the loaded portrait, or the default friend head when the portrait
			// is null or cannot be loaded.
			if (currentItem.headPortrait != null && imageLoader.loadImage(null, currentItem.headPortrait) != null) {
				groupBitMap.add(imageLoader.loadImage(null, currentItem.headPortrait));
			} else {
				groupBitMap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_circle_friend_head_normal));
			}
		}
		holder.avatar.setImageBitmaps(groupBitMap);
		// Highlights keyword occurrences within the name using the calendar_blue color resource.
		holder.nameView.setText(TextHighlighter.highlight(keyword, currentItem.name, context.getResources().getColor(R.color.calendar_blue)));
		return convertView;
	}
}
