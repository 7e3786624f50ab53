/*
 * List adapter that shows forum comments with the author name, the comment text and the creation
 * time. Each row's text views are cached in a holder kept in the view tag.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.doctorforum.bean.Article;
import com.ralsadex.mhs.android.tools.DateUtils;

import java.util.List;

public class CommentListAdapter extends BaseAdapter
{
	private Context context;					
	private List<Article> comments;
	private String extra;
	private LayoutInflater inflater;
	private Article currentComment;
	
	public CommentListAdapter(Context context,List<Article> comments, String extra)
	{
		this.context = context;
		this.comments = comments;
		this.extra = extra;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() 
	{
		// A null list counts as empty, and getItem returns null for it.
		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) 
	{
		return comments == null ? null : comments.get(position);
	}

	public long getItemId(int position) 
	{
		// The row position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		CommentViewHolder viewHolder;
		View view;
		if (convertView == null)
		{   //控制视图的加载 减少滚动时的卡顿
			view= inflater.inflate(R.layout.item_list_forum_news_comment, null);
			viewHolder= new CommentViewHolder();
			//将控件的ID获得 viewHolder方便管理
			viewHolder.nameText = (TextView) view.findViewById(R.id.nameTxt);
			viewHolder.commentText = (TextView) view.findViewById(R.id.newsCommentTxt);
			viewHolder.timeText = (TextView) view.findViewById(R.id.timeTxt);
			view.setTag(viewHolder);
		}
		else
		{
			//convertView使用setTag方法进行重用，convertView已经保存了上一次使用View，并且可以通过getTag方法快速获取在上一次使用中设置的值。
			view = convertView;
			viewHolder = (CommentViewHolder) view.getTag();
		}
		// currentComment holds only the row last bound.
		currentComment = comments.get(position);
		// All three fields are set on every call, so a recycled row keeps nothing from its earlier
		// comment.
		viewHolder.nameText.setText(currentComment.name);
		viewHolder.commentText.setText(currentComment.comments);
		// createTime is turned into a long with Long.valueOf and formatted by
		// DateUtils.formatDateTimeMillis.
		viewHolder.timeText.setText(DateUtils.formatDateTimeMillis(Long.valueOf(currentComment.createTime)));
		return view;
	}
	private static class CommentViewHolder
	{
		private TextView nameText;
		private TextView commentText;
		private TextView timeText;
	}
	
}
