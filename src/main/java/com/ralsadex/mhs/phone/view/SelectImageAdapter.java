/*
 * Backs a grid or list of image URI strings that can end with an ADD_IMAGE_ITEM sentinel, which is
 * drawn as an add tile instead of an image. Both the constructor and setItems append the sentinel
 * after the real items when showAddItem is on, so getCount includes it. getView reuses rows
 * through a ViewHolder and loads each non-empty URI from ImageLoader's cache.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends BaseAdapter
{
	/**
	 * Sentinel value stored in items; any entry equal to it, including one passed in by a caller,
	 * is drawn as the add tile.
	 */
	public static final String ADD_IMAGE_ITEM = "add_image_item";
	
	private static final String TAG = "SelectImageAdapter";
	private Context context;
	private LayoutInflater inflater;
	private List<String> items = new ArrayList<String>();
	private boolean showAddItem = false;
	private ImageLoader imageLoader = new ImageLoader();
	
	public SelectImageAdapter(Context context, boolean addItem) 
	{
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		showAddItem = addItem;
		if (showAddItem)
			items.add(ADD_IMAGE_ITEM);
	}

	/**
	 * Copies the given entries into the adapter's own list and does not notify observers itself.
	 */
	public void setItems(List<String> items)
	{
		this.items.clear();
		this.items.addAll(items);
		
		if (showAddItem)
			this.items.add(ADD_IMAGE_ITEM);
	}
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MhsLog.info(TAG, "position="+position+", uri="+items.get(position));
		
		String v = items.get(position);
		
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_image_item, null);
			holder.itemLayout = convertView.findViewById(R.id.image_layout);
			holder.addLayout = convertView.findViewById(R.id.add_image_layout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		// A recycled row may have shown either kind of item, so both layouts are hidden before the
		// matching one is shown.
		holder.itemLayout.setVisibility(View.GONE);
		holder.addLayout.setVisibility(View.GONE);
		
		if (ADD_IMAGE_ITEM.equals(v))
		{
			holder.addLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.itemLayout.setVisibility(View.VISIBLE);
			
			// An empty string shows the image layout without loading anything into it.
			if (!TextUtils.isEmpty(v))
				imageLoader.loadImageFromCache(holder.imageView, v);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views in its tag so that a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder
	{
		View itemLayout;
		View addLayout;
		ImageView imageView;
	}

}
