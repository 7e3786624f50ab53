/*
 * Binds group summaries to rows showing a composite avatar, the group name and its member count in
 * parentheses. The avatar is built from up to four member portraits. It falls back to the group
 * icon when no member portrait loads or the member array is null or empty. Rows are recycled
 * through a view holder kept in the view's tag, and currentGroup is overwritten on each bind.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.combine.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private Context context;
    private List<GroupInfo> groups;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private GroupInfo currentGroup;

    public GroupAdapter(Context context, List<GroupInfo> items) {
        this.context = context;
        this.groups = items;
        this.inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for a position.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_circle_group, null);
            holder = new GroupViewHolder();
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.dcImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.countView = (TextView) convertView.findViewById(R.id.msgTxt);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        currentGroup = groups.get(position);
        ArrayList<Bitmap> groupBitMap = new ArrayList<>();
        if (currentGroup.memberVoList != null && currentGroup.memberVoList.length > 0) {
            // Takes the first four members at most: ten members give 4 and three give 3.
            int count = currentGroup.memberVoList.length < 4 ? currentGroup.memberVoList.length
                    : 4;
            for (int i = 0; i < count; i++) {
                // Each portrait is loaded once to test for null and again to add it, so a failed
                // load is skipped.
                if (imageLoader.loadImage(null, currentGroup.memberVoList[i].headPortrait) == null)
                    continue;
                groupBitMap.add(imageLoader.loadImage(null, currentGroup.memberVoList[i].headPortrait));
            }
            // Ensures at least one bitmap when members exist but none of their portraits loaded.
            if(groupBitMap.size() < 1){
                groupBitMap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group_manager));
            }
        } else {
            groupBitMap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group_manager));
        }
        holder.avatar.setImageBitmaps(groupBitMap);
        holder.nameView.setText(currentGroup.name);
        // For a memberCount of 12 the row reads (12).
        holder.countView.setText("(" + currentGroup.memberCount + ")");
        return convertView;
    }

    private static class GroupViewHolder {
        private CircularImageView avatar;
        private TextView nameView;
        private TextView countView;
    }
}
