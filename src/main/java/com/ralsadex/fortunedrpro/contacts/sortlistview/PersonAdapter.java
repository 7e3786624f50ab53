/*
 * Renders contact rows for a sorted, letter-grouped list. Each row shows a group letter header, a
 * check box, an avatar and a name taken from a SortPersonItem. getView inflates a row once and
 * caches its child views in a PersonViewHolder stored as the view tag. On every call it rebinds
 * all fields from the model at that position, so recycled rows never keep stale state. Section
 * lookups come from the inherited SortAdapter.
 */
package com.ralsadex.fortunedrpro.contacts.sortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.CircularImage;
import com.ralsadex.mhs.phone.view.sortlistview.SortAdapter;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;

import java.util.List;

public class PersonAdapter extends SortAdapter {

    /**
     * One loader per adapter, shared by every row whose person has a portrait address.
     */
    protected ImageLoader imageLoader = new ImageLoader();
    
    public PersonAdapter(Context c, List<SortModel> itemList) {
        super(c, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PersonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_person_listview, null);
            viewHolder.letterLayout = convertView.findViewById(R.id.vLetterLayout);
            viewHolder.letterText = (TextView) convertView.findViewById(R.id.vLetter);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.vCheck);
            viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.vAvatar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.vName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonViewHolder) convertView.getTag();
        }

        // Every model in the list must be a SortPersonItem; any other SortModel subtype would fail
        // this cast.
        SortPersonItem item = (SortPersonItem) sortModels.get(position);
        // 获取section的首字母
        int section = getSectionForPosition(position);

        // 如果该项是该组的第一项则显示该组的首字母
        if (position == getPositionForSection(section)) {
            viewHolder.letterLayout.setVisibility(View.VISIBLE);
            viewHolder.letterText.setText(item.getLetter());
        } else {
            // GONE rather than INVISIBLE, so rows after the first in a group take no header space;
            // resetting it matters because a recycled view may have had the header visible.
            viewHolder.letterLayout.setVisibility(View.GONE);
        }
        viewHolder.checkBox.setChecked(item.isChecked());
        
        if(item.getPerson() != null) {
            if (!TextUtils.isEmpty(item.getPerson().headPortrait)) {
                // The default image is set first so a recycled row starts from the placeholder
                // rather than the previous contact's picture, whatever loadImage then does.
                viewHolder.avatar.setImageResource(R.drawable.ic_default_user);
                imageLoader.loadImage(viewHolder.avatar, item.getPerson().headPortrait);
            } else {
                viewHolder.avatar.setImageResource(R.drawable.ic_default_user);
            }
        } else {
            viewHolder.avatar.setImageResource(R.drawable.ic_default_user);
        }

        viewHolder.nameText.setText(this.sortModels.get(position).getName());

        return convertView;
    }
    
    
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static final class PersonViewHolder {

        View letterLayout;
        TextView letterText;
        CheckBox checkBox;
        CircularImage avatar;
        TextView nameText;
    }
}
