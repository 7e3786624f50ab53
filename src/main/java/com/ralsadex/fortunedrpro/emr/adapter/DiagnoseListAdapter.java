/*
 * Shows a list of Collaborator entries, each with an avatar, the creator's name and a creation
 * time. Each bind loads the avatar through ImageLoader when headPortrait is set, or decodes a
 * default drawable otherwise. It then shows only the time for entries created today and only the
 * date for older ones. getCount and getItem treat a null list as empty.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.fortunedrpro.emr.model.Collaborator;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.List;

public class DiagnoseListAdapter extends BaseAdapter {
    private static final String TAG = "DiagnoseListAdapter";

     private Context context;
     private ImageLoader imageLoader;
     private List<Collaborator> collaborators;
     private LayoutInflater inflater;

     /**
      * Holds the item most recently bound by getView. It is overwritten on every bind and is not
      * tied to any row.
      */
     private Collaborator collaborator;

    private ForumService forumService;


    public DiagnoseListAdapter(Context context,List<Collaborator> collaborators) {

        this.context = context;
        this.collaborators = collaborators;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader();
        forumService = new ForumService(context);

    }
    @Override
    public int getCount() {
        return collaborators == null ? 0 :collaborators.size();
    }

    @Override
    public Object getItem(int position) {
        return collaborators == null ? null :collaborators.get(position);
     }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_list_diagnose, null);
            holder = new ViewHolder();
            holder.thumbView = (CircularImage) convertView.findViewById(R.id.dcImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.timeView = (TextView) convertView.findViewById(R.id.timeTxt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly; getCount returns 0 for a null list, so this line is not reached
        // in that case.
        collaborator = collaborators.get(position);
        if(collaborator.headPortrait != null ){
            // Any exception from loading the avatar is swallowed, leaving a recycled row showing
            // its previous image.
            try {
                Bitmap bitmap = imageLoader.loadImage(holder.thumbView, collaborator.headPortrait);
                holder.thumbView.setImageBitmap(bitmap);
            }
                    catch (Exception e){

                    }

        }
        else{
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_circle_friend_head_normal);
            holder.thumbView.setImageBitmap(bitmap);
        }
        holder.nameView.setText(collaborator.creatorName);

        // Both strings come from the same createTime: allTime with the date and time, and nowadays
        // with the date only.
        String allTime = DateUtils.formatDateTimeMillis(Long.valueOf(collaborator.createTime));
        String nowadays = DateUtils.formatDateMillis(Long.valueOf(collaborator.createTime));

        // When the date text is null, the time view is left unchanged and keeps any text from a
        // recycled row.
        if(nowadays != null){
            String nowTime = DateUtils.formatDateMillis(System.currentTimeMillis());
            // For an entry from today, every occurrence of the date text is removed from the full
            // string, leaving only the time part.
            if(nowadays.equals(nowTime)){ //今天
                holder.timeView.setText(allTime.replace(nowadays, ""));
            }else{//其他日期
                holder.timeView.setText(nowadays);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private CircularImage thumbView;
        private TextView nameView;
        private TextView timeView;
    }
}
