/*
 * Backs a flat list of ContactItem rows showing avatar, name and job, with an add button only for
 * items whose status is 0. Rows are recycled through a SameViewHolder. Each holder keeps a map of
 * ListenerPair objects keyed by the bound view's hash code, so a recycled row reuses its listeners
 * and only updates the position they report. Clicks and long clicks reach whichever
 * ItemClickCallback and ItemLongClickCallback are set on the adapter at the moment of the tap.
 */
package com.ralsadex.fortunedrpro.same;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.same.ResultAdapter.ContactItem;
import com.ralsadex.mhs.android.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SameAdapter extends BaseAdapter {
    /**
     * Set directly by callers; while null the list reports zero rows and getItemAt returns null.
     */
    public ArrayList<ContactItem> items ;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    public ItemClickCallback clickListener = null ;
    public ItemLongClickCallback longClickListener = null ;
    public SameAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
    }
    
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
    
    public ContactItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }
    
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 保存列表项的视图元素。
     */
    public static class SameViewHolder  {
        public ImageView avatar;
        public TextView nameText;
        public TextView jobText;
        public View addButton;
        /**
         * Keyed by the target view's hashCode; a holder only binds its own child views, so each
         * key stays with the same view across recycling.
         */
        public HashMap<Integer, ListenerPair> listeners = new HashMap<Integer, ListenerPair>();
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final SameViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.item_list_same2_child, null);
            
            holder = new SameViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.vAvatar);
            holder.nameText = (TextView)view.findViewById(R.id.vName);
            holder.jobText = (TextView)view.findViewById(R.id.vJob);
            holder.addButton = view.findViewById(R.id.vAdd);
            view.setTag(holder);
        } else {
            holder = (SameViewHolder)view.getTag();
        }
        
        final ContactItem item = getItemAt(position);
        // Without an avatar address the default picture is set instead of loading one.
        if(!TextUtils.isEmpty(item.avatar)) {
            imageLoader.loadImage(holder.avatar, item.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_default_user);
        }
        
        holder.nameText.setText(item.name);
        holder.jobText.setText(item.job);
        
        // 是否好友
        if(item.status == 0) {
            // Rebound on each call so the button reports the row's current position after
            // recycling.
            bindListeners(holder, holder.addButton, R.id.vAdd, position);
            holder.addButton.setVisibility(View.VISIBLE) ;
        } else {
            holder.addButton.setVisibility(View.GONE) ;
        }
        
        return view;
    }
    
    
    /**
     * 绑定View事件
     */
    protected void bindListeners(SameViewHolder holder, View view, int viewId, int position) { 
        // The first binding for a view creates a pair and attaches it. Later bindings reuse the
        // pair and only change viewId and position, so a row view moved from position 3 to 12 then
        // reports 12.
        ListenerPair listenerPair = holder.listeners.get(view.hashCode());
        if(listenerPair == null) {
            listenerPair = new ListenerPair(viewId, position);
            view.setOnClickListener(listenerPair.clickListener);
            view.setOnLongClickListener(listenerPair.longClickListener);
            holder.listeners.put(view.hashCode(), listenerPair);
        } else {
            listenerPair.clickListener.setPosition(viewId, position);
            listenerPair.longClickListener.setPosition(viewId, position);
            view.setOnClickListener(listenerPair.clickListener);
            view.setOnLongClickListener(listenerPair.longClickListener);
        }
    }
    
    /**
     * Works before or after rows are bound, because the listeners read this field on each tap.
     */
    public void setClickListener(ItemClickCallback listener) {
        clickListener = listener;
    }
    
    public void setLongClickListener(ItemLongClickCallback listener) {
        longClickListener = listener;
    }
    
    /**
     * 回调监听对。
     */
    protected class ListenerPair {
        public ItemClickListener clickListener;
        public ItemLongClickListener longClickListener;
        
        public ListenerPair(int viewId, int position) {
            clickListener = new ItemClickListener(viewId, position);
            longClickListener = new ItemLongClickListener(viewId, position);
        }
    }
    
    public interface ItemClickCallback {
        void onItemClick(int viewId, int position);
    }
    
    public interface ItemLongClickCallback {
        boolean onItemLongClick(int viewId, int position);
    }
    
    /**
     * Reads the adapter's clickListener at tap time, so a callback set after rows were bound still
     * gets clicks; with none set the tap does nothing.
     */
    private class ItemClickListener implements View.OnClickListener {
        int viewId;
        int position;
        
        public ItemClickListener(int viewId, int position) {
            this.viewId = viewId;
            this.position = position;
        }
        
        public void setPosition(int viewId, int position) {
            this.viewId = viewId ;
            this.position = position ;
        }

        @Override
        public void onClick(View v) {
            if(null != clickListener) {
                clickListener.onItemClick(viewId, position);
            }
        }
        
        
    }
    
    /**
     * Returns the callback's result as the consumed flag, or false when no long-click callback is
     * set, leaving the event to other handlers.
     */
    private class ItemLongClickListener implements View.OnLongClickListener {
        
        int viewId;
        int position;
        
        public ItemLongClickListener(int viewId, int position) {
            this.viewId = viewId;
            this.position = position;
        }
        
        public void setPosition(int viewId, int position) {
            this.viewId = viewId ;
            this.position = position ;
        }

        @Override
        public boolean onLongClick(View v) {
            if(null != longClickListener) {
                return longClickListener.onItemLongClick(viewId, position);
            } 

            return false;
        }
        
    }
}
