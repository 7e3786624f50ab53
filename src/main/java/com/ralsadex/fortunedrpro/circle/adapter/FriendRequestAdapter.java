/*
 * Binds incoming friend requests to rows showing an avatar, a name, hospitalName and deptName
 * joined by "|", and an agree button. Each bind attaches a fresh AgreeClickListener to that
 * button. It leads through the confirm dialog to ForumService.addFriend and then to
 * AddFriendResultHandler. The package-private fields are read by those listeners: friends and
 * context for lookup and dialogs, selectedFriend for the request being accepted, and friendService
 * for the call.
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

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.List;

public class FriendRequestAdapter extends BaseAdapter {
	Context context;
	List<CircleDoctor> friends;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private CircleDoctor currentFriend;
    /**
     * Written by AgreeClickListener on each agree tap and read when the result handler is built,
     * so it holds only the most recent tap.
     */
    CircleDoctor selectedFriend;
    ForumService friendService;

    public FriendRequestAdapter(Context context, List<CircleDoctor> items) {
        this.context = context;
        this.friends = items;
        this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
		friendService = new ForumService(context);
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends == null ? null : friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The private constructor limits creation to this adapter; agreeView stays package-private so
     * the result handler can hide it.
     */
    static class FriendRequestHolder{
    	private CircularImage avatar;
        private TextView nameView;
        private TextView msgView;
        TextView agreeView;

        private FriendRequestHolder() {}
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	FriendRequestHolder holder;
    	if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_circle_request_friends, null);
			holder = new FriendRequestHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.dcImageView);
	        holder.nameView = (TextView) convertView.findViewById(R.id.nameTxt);
	        holder.msgView = (TextView) convertView.findViewById(R.id.msgTxt);
	        holder.agreeView = (TextView) convertView.findViewById(R.id.agreeTxt);
			convertView.setTag(holder);
		} else {
			holder = (FriendRequestHolder)convertView.getTag();
		}
    	
    	// Re-tagged on every bind so a recycled button reports its current row position to the
    	// click listener.
    	holder.agreeView.setTag(position);
    	currentFriend = friends.get(position);
    	// Hidden only when isFriend equals 1; any other value shows the button.
    	if(currentFriend.isFriend==1) {
    		holder.agreeView.setVisibility(View.GONE);
		} else {
			holder.agreeView.setVisibility(View.VISIBLE);
		}
    	if(currentFriend.headPortrait != null) {
			// The loader is given the avatar view. Any exception is swallowed, and the avatar
			// keeps its current image.
			try{
				Bitmap bitmap = imageLoader.loadImage(holder.avatar, currentFriend.headPortrait);
				holder.avatar.setImageBitmap(bitmap);
			}catch (Exception e){
			}
    	} else {
    		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_circle_friend_head_normal);
    		holder.avatar.setImageBitmap(bitmap);
    	}
    	
    	holder.nameView.setText(currentFriend.name);
    	holder.msgView.setText(currentFriend.hospitalName+ "|" + currentFriend.deptName);
    	
    	holder.agreeView.setOnClickListener(new AgreeClickListener(this, holder));
		return convertView;
    }
}
