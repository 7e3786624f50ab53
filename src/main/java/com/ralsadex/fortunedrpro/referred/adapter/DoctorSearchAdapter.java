/*
 * List adapter that renders CircleDoctor entries. Each row shows avatar, name, hospital and
 * department, experience, title, speciality, a score rounded to one decimal with a matching rating
 * bar, and the review count. Rows reuse their views through a ViewHolder kept in the row tag. The
 * add button's tag carries the row position, so DoctorItemClickListener can find the doctor when
 * it is tapped.
 */
package com.ralsadex.fortunedrpro.referred.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.math.BigDecimal;
import java.util.List;

public class DoctorSearchAdapter extends BaseAdapter {
    /**
     * The caller's list is kept, not copied, so clearing it and calling notifyDataSetChanged
     * empties the rows.
     */
    List<CircleDoctor> items;
    /**
     * The last doctor whose add button was tapped; DoctorItemClickListener sets it.
     */
    CircleDoctor selected = new CircleDoctor();

    /**
     * Holds the doctor being bound during a getView call.
     */
    private CircleDoctor current;
    private LayoutInflater inflater;
    private ImageLoader avatarLoader;
    private ForumService dataManager;
    Context context;
    private float rating;

    public DoctorSearchAdapter(Context context, List<CircleDoctor> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        avatarLoader = new ImageLoader();
        dataManager = new ForumService(context);

    }


    @Override
    public int getCount() {
        // A null list reports zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // New rows inflate the layout and cache their child views; recycled rows take the cached
        // holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_search_referred_friends, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (CircularImage) convertView.findViewById(R.id.dcImageView);
            viewHolder.controlText = (TextView) convertView.findViewById(R.id.controTxt);
            viewHolder.experienceText = (TextView) convertView.findViewById(R.id.experTxt);
            viewHolder.hospitalText = (TextView) convertView.findViewById(R.id.hospitalTxt);
            viewHolder.jobText = (TextView) convertView.findViewById(R.id.jobTxt);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameTxt);

            viewHolder.addButton = (LinearLayout) convertView.findViewById(R.id.addBtn);
            viewHolder.totalText = (TextView) convertView.findViewById(R.id.totalTxt);
            viewHolder.totalManText = (TextView) convertView.findViewById(R.id.totalmanTxt);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.vRating1);
            // The max of 100 pairs with the progress below, which is the score times 10, so a
            // score of 10 fills the bar.
            viewHolder.ratingBar.setMax(100);
            // An unfocusable rating bar keeps row taps reaching the list's item click listener.
            viewHolder.ratingBar.setFocusable(false);
            convertView.setTag(viewHolder); // 给convertView附加一个对象

        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 把converHolder对象取出来
        }

        // The tag is reset on every bind because recycled rows move to other positions.
        viewHolder.addButton.setTag(position);//通过position获取不同的对象
        current = items.get(position);

        if (current.headPortrait != null) {
            // If the loader throws, the error is swallowed and the avatar keeps the bitmap a
            // recycled row already had.
            try {
                Bitmap b = avatarLoader.loadImage(viewHolder.avatarView, current.headPortrait);
                viewHolder.avatarView.setImageBitmap(b);
            } catch (Exception e) {
            }
        } else {
            // Without a portrait, the default head drawable is decoded on every bind.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_circle_friend_head_normal);
            viewHolder.avatarView.setImageBitmap(bitmap);
        }

        viewHolder.nameText.setText(current.name);
        // String concatenation writes a null hospital or department as the text "null".
        viewHolder.hospitalText.setText(current.hospitalName + "|" + current.deptName);
        viewHolder.controlText.setText(current.experience);

        viewHolder.jobText.setText(current.jobTitle);

        viewHolder.experienceText.setText(current.speciality);
        // totalScore is text, and parseFloat throws on null or non-numeric input, which stops the
        // row from binding. A score of 3.26 shows as 3.3分.
        viewHolder.totalText.setText( roundScore(Float.parseFloat(current.totalScore)) + "分");
        viewHolder.totalManText.setText(current.evaluateNumber + "人点评");

        roundScore(Float.parseFloat(current.totalScore));
        // The cast applies before the multiplication, so a score of 4.6 becomes 4 and then
        // progress 40.
        viewHolder.ratingBar.setProgress((int) roundScore(Float.parseFloat(current.totalScore)) * 10);
        // A new listener is created on each bind, and it reads the tag at click time rather than
        // capturing the position.
        viewHolder.addButton.setOnClickListener(new DoctorItemClickListener(this));


        return convertView;
    }


    /**
     * Rounds half-up to one decimal through a BigDecimal built from the float's double value. For
     * example, 4.25 gives 4.3 and 4.24 gives 4.2.
     */
    private float roundScore(float score) {
        BigDecimal b = new BigDecimal(score);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private CircularImage avatarView;
        private TextView controlText;
        private TextView experienceText;
        private TextView hospitalText;
        private TextView jobText;
        private TextView nameText;
        private LinearLayout addButton;
        private TextView totalText;
        private TextView totalManText;
        private RatingBar ratingBar;

    }


}
