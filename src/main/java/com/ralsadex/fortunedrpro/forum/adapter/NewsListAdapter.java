/*
 * List adapter that shows news items with title, support count, publish time and an image. Each
 * row view is reused through a NewsViewHolder kept in the view's tag. Items with an image URL get
 * a loaded bitmap; items without one show the forum_image_checking drawable.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;

import java.util.List;

public class NewsListAdapter extends BaseAdapter
{
	private Context context;					
	private List<NewsItem> newsList;
	private LayoutInflater inflater;
	private NewsItem currentNews;
	private ImageLoader imageLoader;
	
	public NewsListAdapter(Context context,List<NewsItem> newsList)
	{
		this.context = context;
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader();
	}
	
	public int getCount() 
	{
		// A null list is shown as an empty list.
		return newsList == null ? 0 : newsList.size();
	}

	public Object getItem(int position) 
	{
		return newsList == null ? 0 : newsList.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		NewsViewHolder viewHolder;
		View view;
		if (convertView == null)
		{   //控制视图的加载 减少滚动时的卡顿
			view= inflater.inflate(R.layout.item_list_forum_news, null);
			viewHolder= new NewsViewHolder();
			//将控件的ID获得 viewHolder方便管理
			viewHolder.titleText = (TextView) view.findViewById(R.id.newsTxt);
			viewHolder.supportText = (TextView) view.findViewById(R.id.supportTxt);
			viewHolder.timeText = (TextView) view.findViewById(R.id.timesTxt);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.cotentView);
			view.setTag(viewHolder);
		}
		else
		{
			//convertView使用setTag方法进行重用，convertView已经保存了上一次使用View，并且可以通过getTag方法快速获取在上一次使用中设置的值。
			view = convertView;
			viewHolder = (NewsViewHolder) view.getTag();
		}
		// currentNews holds only the row last bound.
		currentNews= newsList.get(position);
		viewHolder.titleText.setText(currentNews.title);
		// The leading space also turns the count into text for setText.
		viewHolder.supportText.setText(" " + currentNews.supportCount);
		// publishTime is turned into a long with Long.valueOf and formatted by
		// DateUtils.formatDateTimeMillis.
		viewHolder.timeText.setText(DateUtils.formatDateTimeMillis(Long.valueOf(currentNews.publishTime)));
		//图片设置
		if (currentNews.imageUrl != null && !currentNews.imageUrl.equals(""))
		{
			try {
				Bitmap bit = imageLoader.loadImage(viewHolder.imageView,currentNews.imageUrl);
				// A null bitmap, or an exception while loading, leaves the image view showing
				// whatever it had before.
				if(bit != null) {
					viewHolder.imageView.setImageBitmap(bit);
				}
			} catch (Exception e) {
			}
		}
		else
		{
			// Null and empty URLs land here; the placeholder drawable is decoded from resources on
			// each such bind.
			Bitmap bit = BitmapFactory.decodeResource(context.getResources(),R.drawable.forum_image_checking);
			viewHolder.imageView.setImageBitmap(bit);
		}
		return view;
	}
	private static class NewsViewHolder
	{
		private TextView titleText;
		private TextView supportText;
		private TextView timeText;
		private ImageView imageView;
	}
}
