/*
 * Binds a list of Article favorites into list rows showing title, publish time and a thumbnail.
 * Each row's views are looked up once and cached in a ViewHolder stored as the row's tag, so
 * recycled rows only rebind data. The list is kept by reference, so removals made through the
 * activity's list appear after notifyDataSetChanged.
 */
package com.ralsadex.fortunedrpro.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.bean.article.Article;

import java.util.List;

public class NewsFavoriteAdapter extends BaseAdapter {
    private Context context;
    private List<Article> items;
    private Article currentItem = null;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    public NewsFavoriteAdapter(Context context,
                               List<Article> newsInfoList) {
        super();
        this.context = context;
        this.items = newsInfoList;
        inflater = LayoutInflater.from(context);
        // One loader per adapter serves the thumbnails of every row.
        imageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_user_favorites_news, null);
            viewHolder = new ViewHolder();
            viewHolder.newsImage = ((ImageView) convertView
                    .findViewById(R.id.newsImageView));
            viewHolder.titleView = ((TextView) convertView
                    .findViewById(R.id.newsTitle));
            viewHolder.timeView = ((TextView) convertView
                    .findViewById(R.id.publishTime));
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        currentItem = items.get(position);
        viewHolder.titleView.setText(currentItem.title);
        // When present, publishTime must be a numeric string, since Long.valueOf throws for
        // anything else; it is passed unscaled, unlike the topic adapter's dateline, which is
        // multiplied by 1000.
        if (currentItem.publishTime != null
                && !"".equals(currentItem.publishTime))
            viewHolder.timeView
                    .setText(DateUtils.formatDateTimeMillis(Long
                            .valueOf(currentItem.publishTime).longValue()));
        // The default thumbnail is set first so a recycled row never keeps the previous article's
        // picture when this article has no image URL.
        viewHolder.newsImage.setImageResource(R.drawable.news_moren_small);
        if ((currentItem.imageUrl != null) && (!"".equals(currentItem.imageUrl)))
            imageLoader.loadImage(viewHolder.newsImage,
                    currentItem.imageUrl);
        return convertView;
    }

    private static class ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private ImageView newsImage;
    }
}
