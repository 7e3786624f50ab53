/*
 * Binds discussion-group members to cells showing an avatar, a name and a delete mark. The avatar
 * depends on headPortrait: longer values are loaded as images, the short markers "5" and "6"
 * select the icon_group_add_user and icon_group_del_user drawables, and null gives the default
 * portrait. A jobTitle of "del" turns on the delete mark.
 */
package com.ralsadex.fortunedrpro.circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组成员适配器
 */
public class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    private List<GroupMember> members;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private GroupMember currentMember;
    private List<GroupMember> extraMembers = new ArrayList<>();

    public GroupMemberAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
        this.inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null member list reports zero cells.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members == null ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class GroupMemberViewHolder {
        private CircularImage avatar;
        private TextView nameView;
        private ImageView deleteMark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New cells inflate the layout and cache their child views in a holder on the tag;
        // recycled cells reuse that holder.
        GroupMemberViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_group_user_info, null);
            holder = new GroupMemberViewHolder();
            holder.avatar = (CircularImage) convertView.findViewById(R.id.dcImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.deleteMark = (ImageView)convertView.findViewById(R.id.vDoctorDelPoint);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }

        currentMember = members.get(position);
        holder.nameView.setText(currentMember.name);
        if (currentMember.headPortrait != null) {
            // Values longer than two characters are loaded as portraits; a loading exception is
            // swallowed, leaving the current image.
            if (currentMember.headPortrait.length() > 2) {
                try{
                    Bitmap bitmap = imageLoader.loadImage(holder.avatar, currentMember.headPortrait);
                    holder.avatar.setImageBitmap(bitmap);
                }catch (Exception e){
                }
            } else {
                // Short values other than "5" or "6", such as "" or "7", set no image, so the
                // avatar keeps whatever the view already showed.
                if (currentMember.headPortrait.equals("5")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group_add_user);
                    holder.avatar.setImageBitmap(bitmap);
                } else if (currentMember.headPortrait.equals("6")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_group_del_user);
                    holder.avatar.setImageBitmap(bitmap);
                }
            }
        } else {
            // A null portrait always resets the avatar to the default image.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait_default);
            holder.avatar.setImageBitmap(bitmap);
        }
        // Compared only to the exact text "del". Null or other titles hide the mark, which also
        // clears it on a recycled cell.
        if(currentMember.jobTitle != null && currentMember.jobTitle.equals("del")){
            holder.deleteMark.setVisibility(View.VISIBLE);
        }else {
            holder.deleteMark.setVisibility(View.GONE);
        }
        return convertView;
    }
}
