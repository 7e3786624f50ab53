/*
 * Binds forum topic favorites into rows with an avatar, up to four image slots, title,
 * description, author, time and view, reply and recommend counts. getView caches each row's views
 * in a TopicViewHolder kept as the row tag, stores the row position as the tag of infoView, and
 * attaches four click listeners that later read that tag plus the package-visible context, items
 * and currentItem to open the tapped image. The items list is kept by reference, so changes made
 * through the activity's list show after notifyDataSetChanged.
 */
package com.ralsadex.fortunedrpro.user.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.List;

public class TopicFavoriteAdapter extends BaseAdapter {
    /**
     * Package-visible, like items and currentItem, because the image click listeners in this
     * package read them.
     */
    Context context;
    List<ThreadSummary> items;
    /**
     * Last item bound or clicked; getView and every image listener overwrite it, so it only holds
     * meaning right after assignment.
     */
    ThreadSummary currentItem;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    public TopicFavoriteAdapter(Context context,
                                List<ThreadSummary> topicInfoList) {
        super();
        this.context = context;
        this.items = topicInfoList;
        inflater = LayoutInflater.from(context);
        // One loader per adapter serves the avatar and all four image slots of every row.
        imageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; any other position goes straight to List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder = null;
        // A new row has all its child views found once and cached in the holder; a recycled one
        // gets the holder back from its tag, so whatever is set below must be set on every bind or
        // the previous row's data stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_list_user_favorites_cureand_topic, null);
            viewHolder = new TopicViewHolder();
            viewHolder.titleView = ((TextView) convertView
                    .findViewById(R.id.postTitleTv));
            viewHolder.supportView = ((TextView) convertView
                    .findViewById(R.id.supportTv));
            viewHolder.infoView = ((TextView) convertView
                    .findViewById(R.id.postInfoTv));
            viewHolder.timeView = ((TextView) convertView
                    .findViewById(R.id.timeTv));
            viewHolder.visitNumView = ((TextView) convertView
                    .findViewById(R.id.visitNumTv));
            viewHolder.commentNumView = ((TextView) convertView
                    .findViewById(R.id.commentNumTv));
            viewHolder.authorView = ((TextView) convertView
                    .findViewById(R.id.authorTv));

            viewHolder.essenceView = ((ImageView) convertView
                    .findViewById(R.id.topicEssence));

            viewHolder.titleLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.titleRelayout));
            viewHolder.headLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.headRelayout));
            viewHolder.contentLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.contentRelayout));
            viewHolder.bottomLayout = ((RelativeLayout) convertView
                    .findViewById(R.id.bottomRelayout));

            viewHolder.headView = ((CircularImage) convertView
                    .findViewById(R.id.headView));
            viewHolder.contentView1 = ((ImageView) convertView
                    .findViewById(R.id.cotentView1));
            viewHolder.contentView2 = ((ImageView) convertView
                    .findViewById(R.id.cotentView2));
            viewHolder.contentView3 = ((ImageView) convertView
                    .findViewById(R.id.cotentView3));
            viewHolder.contentView4 = ((ImageView) convertView
                    .findViewById(R.id.cotentView4));

            convertView.setTag(viewHolder);
        } else
            viewHolder = (TopicViewHolder) convertView.getTag();

        // Overwritten on each bind; the click listeners find their row through the position tag
        // set next, not through this field.
        currentItem = items.get(position);
        // the image click listeners read the row position from this tag
        viewHolder.infoView.setTag(Integer.valueOf(position));

        // A non-empty avatar URL goes through the loader; otherwise the bundled default avatar
        // drawable is shown.
        if ((currentItem.getHeadPortrait() != null)
                && (!currentItem.getHeadPortrait().equals("")))
            try {
                Bitmap bitmap = imageLoader.loadImage(
                        viewHolder.headView, currentItem.getHeadPortrait());
                // A bitmap returned right away is shown directly; any exception from loading is
                // swallowed so the rest of the row still binds.
                if (bitmap != null)
                    viewHolder.headView.setImageBitmap(bitmap);
            } catch (Exception localException) {
            }
        else {
            // Decoded from resources on each bind of a row without an avatar.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.forum_user_man);
            viewHolder.headView.setImageBitmap(bitmap);
        }
        // Each non-empty entry at index 0 to 3 shows its slot and hides the later ones, so the
        // highest non-empty index decides the last visible slot. Example: three images show slots
        // 1 to 3 and hide slot 4. All slots are hidden first, so an empty entry's slot stays
        // hidden, and entries past index 3 are ignored.
        if ((currentItem.getImages() != null)
                && (currentItem.getImages().length > 0)) {
            viewHolder.contentView1.setVisibility(View.GONE);
            viewHolder.contentView2.setVisibility(View.GONE);
            viewHolder.contentView3.setVisibility(View.GONE);
            viewHolder.contentView4.setVisibility(View.GONE);
            // One try covers the whole loop, so an exception on one entry skips the remaining
            // entries, yet the text fields below are still set.
            try {
                for (int i = 0; i < currentItem.getImages().length; i++)
                    if ((currentItem.getImages()[i] != null)
                            && (!currentItem.getImages()[i].equals(""))) {
                        // Inside each branch the invisible value picks what the slot shows: 0
                        // loads the image from imgPath and sets the returned bitmap, -2 sets the
                        // checking background, and any other value leaves the slot visible without
                        // loading. Example: entries at index 0 and 2 with invisible -2 show slots
                        // one and three with the checking background and hide slots two and four.
                        if (i == 0) {
                            viewHolder.contentView1.setVisibility(View.VISIBLE);
                            viewHolder.contentView2.setVisibility(View.GONE);
                            viewHolder.contentView3.setVisibility(View.GONE);
                            viewHolder.contentView4.setVisibility(View.GONE);
                            // Only 0 loads images here, and the image click listeners also require
                            // 0 before opening the viewer, so -2 slots show the checking
                            // background but never open.
                            if (currentItem.getInvisible() == 0) {
                                Bitmap bitmap = imageLoader.loadImage(
                                        viewHolder.contentView1,
                                        currentItem.getImages()[i].imgPath);

                                viewHolder.contentView1.setImageBitmap(bitmap);
                            } else if (currentItem.getInvisible() == -2)
                                viewHolder.contentView1
                                        .setBackgroundResource(R.drawable.forum_image_checking);
                        } else if (i == 1) {
                            viewHolder.contentView2.setVisibility(View.VISIBLE);
                            viewHolder.contentView3.setVisibility(View.GONE);
                            viewHolder.contentView4.setVisibility(View.GONE);
                            if (currentItem.getInvisible() == 0) {
                                Bitmap bitmap = imageLoader.loadImage(
                                        viewHolder.contentView2,
                                        currentItem.getImages()[i].imgPath);

                                viewHolder.contentView2.setImageBitmap(bitmap);
                            } else if (currentItem.getInvisible() == -2)
                                viewHolder.contentView2
                                        .setBackgroundResource(R.drawable.forum_image_checking);
                        } else if (i == 2) {
                            viewHolder.contentView3.setVisibility(View.VISIBLE);
                            viewHolder.contentView4.setVisibility(View.GONE);
                            if (currentItem.getInvisible() == 0) {
                                Bitmap bitmap = imageLoader.loadImage(
                                        viewHolder.contentView3,
                                        currentItem.getImages()[i].imgPath);

                                viewHolder.contentView3.setImageBitmap(bitmap);
                            } else if (currentItem.getInvisible() == -2)
                                viewHolder.contentView3
                                        .setBackgroundResource(R.drawable.forum_image_checking);
                        } else if (i == 3) {
                            viewHolder.contentView4.setVisibility(View.VISIBLE);
                            if (currentItem.getInvisible() == 0) {
                                Bitmap bitmap = imageLoader.loadImage(
                                        viewHolder.contentView4,
                                        currentItem.getImages()[i].imgPath);

                                viewHolder.contentView4.setImageBitmap(bitmap);
                            } else if (currentItem.getInvisible() == -2)
                                viewHolder.contentView4
                                        .setBackgroundResource(R.drawable.forum_image_checking);
                        }
                    }
            } catch (Exception e) {
            }
        } else {
            // No array, or an empty one, hides all four slots, so a recycled row can't keep
            // earlier images.
            viewHolder.contentView1.setVisibility(View.GONE);
            viewHolder.contentView2.setVisibility(View.GONE);
            viewHolder.contentView3.setVisibility(View.GONE);
            viewHolder.contentView4.setVisibility(View.GONE);
        }
        // Appending an empty string makes a null title or author show as the text null.
        viewHolder.titleView.setText(currentItem.getTitle() + "");
        viewHolder.infoView.setText(currentItem.getDescription());
        viewHolder.authorView.setText(currentItem.getAuthor() + "");
        // Dateline is parsed as a whole number of seconds and multiplied by 1000 into
        // milliseconds, so "1500000000" becomes 1500000000000; it must be numeric, since
        // Long.valueOf throws NumberFormatException here, outside the try blocks.
        viewHolder.timeView.setText(DateUtils.formatDateTimeMillis(Long
                .valueOf(currentItem.getDateline()).longValue() * 1000L));

        // Counts are appended to an empty string to turn them into text, so 120 views show as 120.
        viewHolder.visitNumView.setText(currentItem.getViews() + "");
        viewHolder.commentNumView.setText(currentItem.getReplies() + "");
        viewHolder.supportView.setText(currentItem.getRecommendAdd() + "");
        // Fresh listeners are attached on every bind; because they read the position tag at click
        // time, a recycled holder always opens images of the row it currently shows.
        bindImageClicks(viewHolder);

        return convertView;
    }

    /**
     * The four listeners differ only in the image index they open, 0 to 3, matching contentView1
     * to contentView4.
     */
    private void bindImageClicks(TopicViewHolder viewHolder) {
        viewHolder.contentView1
                .setOnClickListener(new FirstTopicImageClickListener(this,
                        viewHolder));
        viewHolder.contentView2
                .setOnClickListener(new SecondTopicImageClickListener(this,
                        viewHolder));
        viewHolder.contentView3
                .setOnClickListener(new ThirdTopicImageClickListener(this,
                        viewHolder));
        viewHolder.contentView4
                .setOnClickListener(new FourthTopicImageClickListener(this,
                        viewHolder));
    }

    /**
     * Only infoView is package-visible, since the listeners read its tag; the private constructor
     * lets only this adapter create holders.
     */
    static class TopicViewHolder {
        private TextView titleView;
        TextView infoView;
        private TextView authorView;
        private TextView timeView;
        private TextView visitNumView;
        private TextView commentNumView;
        private TextView supportView;
        private ImageView essenceView;
        private RelativeLayout titleLayout;
        private RelativeLayout headLayout;
        private RelativeLayout contentLayout;
        private RelativeLayout bottomLayout;
        private CircularImage headView;
        private ImageView contentView1;
        private ImageView contentView2;
        private ImageView contentView3;
        private ImageView contentView4;

        private TopicViewHolder() {
        }
    }
}
