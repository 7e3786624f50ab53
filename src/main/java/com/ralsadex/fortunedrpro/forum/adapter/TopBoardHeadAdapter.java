/*
 * List adapter that shows the name of each ForumPlate in a single text view. Rows are reused
 * through a holder kept in the view tag.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.doctorforum.bean.ForumPlate;

import java.util.List;

public class TopBoardHeadAdapter extends BaseAdapter
{
	private Context context;					
	private List<ForumPlate> items;
	private LayoutInflater inflater;
	private ForumPlate currentItem;
	
	public TopBoardHeadAdapter(Context context,List<ForumPlate> items)
	{
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() 
	{
		// A null list counts as empty, and getItem returns null for it.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) 
	{
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) 
	{
		// The position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TopBoardHeadViewHolder viewHolder;
		View view;
		if (convertView == null)
		{   //控制视图的加载 减少滚动时的卡顿
			view= inflater.inflate(R.layout.item_list_top_board_head, null);
			viewHolder= new TopBoardHeadViewHolder();
			//将控件的ID获得 viewHolder方便管理
			viewHolder.titleText = (TextView) view.findViewById(R.id.postTitleTv);
			view.setTag(viewHolder);
		}
		else
		{
			//convertView使用setTag方法进行重用，convertView已经保存了上一次使用View，并且可以通过getTag方法快速获取在上一次使用中设置的值。
			view = convertView;
			viewHolder = (TopBoardHeadViewHolder) view.getTag();
		}
		// currentItem holds only the row last bound. The title is set on every call, so a recycled
		// row never keeps an old name.
		currentItem= items.get(position);
		viewHolder.titleText.setText(currentItem.getName());
		return view;
	}
	private static class TopBoardHeadViewHolder
	{
		private TextView titleText;
	}
	
}
