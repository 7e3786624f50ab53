/*
 * Shows a list of NewsDetail replies. Each row holds the reply's comment text, its creation time
 * and the title of the item it answers, using a holder kept in the view's tag. The title layout
 * carries the row position in its tag, and a ReplyClickListener made on each bind uses that
 * position to open the item.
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
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsDetail;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
    Context context;
    /**
     * Overwritten by getView and by ReplyClickListener, so it holds only the last bound or clicked
     * reply.
     */
    NewsDetail currentReply;
    List<NewsDetail> replies;

    // LayoutInflater
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public ReplyAdapter(Context context, List<NewsDetail> replies) {
        this.context = context;
        this.replies = replies;

        this.inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies == null ? 0 : replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not applied.
            convertView = inflater.inflate(R.layout.item_list_forum_topic_replys, null);

            holder = new ReplyViewHolder();

            holder.replyText = (TextView) convertView.findViewById(R.id.replyTxt);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeTxt);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentTxt);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.layoutTitle);

            // The holder is kept on the view, so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        currentReply = replies.get(position);
        holder.replyText.setText(currentReply.comments);
        // createTime is used as milliseconds without scaling, unlike the seconds-based dateline in
        // the board adapters.
        holder.timeText.setText(DateUtils.formatDateTimeMillis(Long.valueOf(currentReply.createTime)));
        // The title follows a fixed label prefix.
        holder.contentText.setText("原文： " + currentReply.title);

        // The position tag and the listener are set on every bind, so a recycled row opens its
        // current reply. The listener is a new object each time.
        holder.titleLayout.setTag(position);
        holder.titleLayout.setOnClickListener(new ReplyClickListener(this));
        return convertView;
    }

    /**
     * 对应R.layout.item_list_forum_topic_replys
     */
    private static class ReplyViewHolder {
        private TextView replyText;
        private TextView timeText;
        private TextView contentText;
        private LinearLayout titleLayout;
    }
}
