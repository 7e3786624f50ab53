/*
 * Feeds a list of replies into list rows, each showing the reply text, its time and the subject of
 * the original post. Rows reuse a cached holder. Every bind tags the title area with the row
 * position and attaches a ReplyClickListener2, which reads that tag to open the related post.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;

import java.util.List;

public class ForumReplyAdapter extends BaseAdapter {

	List<PostDetail> replies;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * Holds the reply last bound by getView; ReplyClickListener2 later overwrites it with the
	 * reply that was tapped.
	 */
	PostDetail currentReply;

	public ForumReplyAdapter(Context context, List<PostDetail> data) {
		this.context = context;
		this.replies = data;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	public int getCount() {
		return replies == null ? 0 : replies.size();
	}

	public Object getItem(int position) {
		return replies == null ? 0 : replies.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private TextView replyText;
		private TextView timeText;
		private TextView contentText;
		private LinearLayout titleLayout;
	}

	private LayoutInflater inflater;

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views are looked up once, while a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_forum_topic_replys,
					null);
			holder = new ViewHolder();
			holder.replyText = ((TextView) convertView
					.findViewById(R.id.replyTxt));
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.timeTxt));
			holder.contentText = ((TextView) convertView
					.findViewById(R.id.contentTxt));

			holder.titleLayout = ((LinearLayout) convertView
					.findViewById(R.id.layoutTitle));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		currentReply = replies.get(position);
		holder.replyText.setText(currentReply.replyMessage + "");
		// The dateline is multiplied by 1000 in long arithmetic for the millisecond formatter, so
		// 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
		holder.timeText
				.setText(DateUtils.formatDateTimeMillis(Long
						.valueOf(currentReply.replyDateline).longValue() * 1000l));
		holder.contentText.setText("原文： " + currentReply.subject);
		// ReplyClickListener2 reads this position tag, so it must be reset on every bind for
		// recycled rows to open the right reply.
		holder.titleLayout.setTag(position);
		holder.titleLayout.setOnClickListener(new ReplyClickListener2(this));

		return convertView;
	}
}
