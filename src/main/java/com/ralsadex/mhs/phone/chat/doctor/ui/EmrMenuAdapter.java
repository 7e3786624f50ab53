/*
 * List adapter that shows one text row per member in the public items array, which callers assign
 * directly. Each row shows only the member's name, and rows reuse their inflated views through a
 * tagged holder.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.mhs.phone.chat.R;

class EmrMenuAdapter extends BaseAdapter
{
    /**
     * While null, getCount reports 0, so no rows are requested.
     */
    public ChatApi.AuthorizedMembers.Member[]              items = null;
    private LayoutInflater inflater;
    
    @Override
    public Object getItem( int position )
    {
        return getItemAt(position);
    }
    public EmrMenuAdapter(Context context)
    {
        inflater = LayoutInflater.from( context );
    }
    @Override
    public int getCount()
    {
        return items != null ? items.length : 0;
    }
    
    public ChatApi.AuthorizedMembers.Member getItemAt(int position)
    {
        // Returns null only when items is null; a position outside the array throws instead.
        return items == null ? null : items[position];
    }
    
    @Override
    public long getItemId( int position )
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    private static class ViewHolder
    {
        private TextView label;
    }
    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        ViewHolder holder;
        // Inflates and tags a holder only for a new row; recycled rows reuse the TextView cached
        // in their tag.
        if(convertView == null)
        {
            convertView = inflater.inflate( R.layout.item_emr_menu, null );
            holder = new ViewHolder();
            holder.label = (TextView)convertView.findViewById( R.id.vText );
            convertView.setTag( holder );
        }
        else
            holder = (ViewHolder)convertView.getTag();
        ChatApi.AuthorizedMembers.Member item = getItemAt( position );
        // Concatenating with an empty string shows a null name as the text "null" rather than
        // throwing.
        holder.label.setText(""+item.name);
        return convertView;
    }
    

}
