/*
 * Binds a list of ReplyInfo replies to list rows, one inflated reply layout per row, and reuses
 * each row's views through a holder kept in the view's tag. getView fills in the head image, up to
 * four content image slots, the text fields and the quoted-floor block, and stores the row
 * position in the replyTopic view's tag. The click listeners in this package read that tag to find
 * the reply and write it into the shared currentItem field. They then open an image, open the
 * reply input through the TopicDetailFragment presenter, or call supportReply, whose
 * SupportResultCallback updates the support label.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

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
import com.ralsadex.fortunedrpro.doctorforum.TopicDetailFragment;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.List;

public class BoardReplyAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list, which the package's click listeners also index directly. A null list gives a
     * count of zero, so the list widget does not ask for any row.
     */
    List<ReplyInfo> items;

    // LayoutInflater
    private LayoutInflater inflater;
    /**
     * Last reply that was bound or clicked. getView and every listener overwrite it before use, so
     * it holds no lasting row state.
     */
    ReplyInfo currentItem;
    /**
     * Fragment that the support and reply listeners hand to LoginChecker, and the target of
     * showReplyInput when a row's reply view is clicked.
     */
    TopicDetailFragment presenter;
    /**
     * One loader shared by every row. Each loadImage call gets the target view and a path.
     */
    private ImageLoader imageLoader;

    public BoardReplyAdapter(TopicDetailFragment presenter, Context context, List<ReplyInfo> items) {
        this.context = context;
        this.items = items;

        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the reply, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set before any holder work, so the rest of getView reads this row's reply through the
        // shared field.
        currentItem = items.get(position);

        BoardReplyViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // row layout's root.
            convertView = inflater.inflate(R.layout.item_list_forum_board_reply_new, null);

            holder = new BoardReplyViewHolder();
            holder.floorText = (TextView) convertView.findViewById(R.id.authorFloorTv);
            holder.supportText = (TextView) convertView.findViewById(R.id.supportTv);
            holder.postInfo = (TextView) convertView.findViewById(R.id.postInfoTv);
            holder.publishTime = (TextView) convertView.findViewById(R.id.publishTimeTv);
            holder.replyFloor = (TextView) convertView.findViewById(R.id.replyFloorTv);
            holder.replyAuthor = (TextView) convertView.findViewById(R.id.replyAuthorTv);
            holder.authorText = (TextView) convertView.findViewById(R.id.authorTv);
            holder.replyTopic = (TextView) convertView.findViewById(R.id.replyTopicTv);
            holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.relatLayout);

            holder.contentView1 = (ImageView) convertView.findViewById(R.id.cotentView1);
            holder.contentView2 = (ImageView) convertView.findViewById(R.id.cotentView2);
            holder.contentView3 = (ImageView) convertView.findViewById(R.id.cotentView3);
            holder.contentView4 = (ImageView) convertView.findViewById(R.id.cotentView4);
            holder.headView = (CircularImage) convertView.findViewById(R.id.headView);
            // The holder rides on the view's tag, so a recycled view skips the findViewById calls.
            convertView.setTag(holder);

            // These listeners are attached once per inflated view and keep this holder. They look
            // up the reply at click time from replyTopic's tag, not from a captured position, so
            // they stay correct after the view is reused for another row.
            holder.supportText.setOnClickListener(new ReplySupportClickListener(this, holder));
            holder.replyTopic.setOnClickListener(new ReplyTopicClickListener(this, holder));

        } else {
            holder = (BoardReplyViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, recycled or not. Every reply listener reads this tag, so
        // without it a click would act on the row this view showed before.
        holder.replyTopic.setTag(position);
        // A null or empty head path falls back to the bundled default picture, which is decoded
        // again on each bind.
        if((currentItem.getHeadPortrait() == null)||(currentItem.getHeadPortrait().equals(""))){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.forum_user_man);
            holder.headView.setImageBitmap(bitmap);
        }else{
            try{
                // A null result, or an exception from loading, leaves the head view's current
                // bitmap in place.
                Bitmap bitmap = imageLoader.loadImage(holder.headView, currentItem.getHeadPortrait());
                if (bitmap != null){
                    holder.headView.setImageBitmap(bitmap);
                }
            }catch (Exception e){
                 
            }
        }
        // A null image array, or one with length zero, hides all four slots.
        if((currentItem.getImages() == null)||(currentItem.getImages().length<=0)){
            holder.contentView1.setVisibility(View.GONE);
            holder.contentView2.setVisibility(View.GONE);
            holder.contentView3.setVisibility(View.GONE);
            holder.contentView4.setVisibility(View.GONE);
        }else{
            // New listener objects are made on each bind that has images. They also read the reply
            // from replyTopic's tag when clicked.
            bindImageClicks(holder);
            // All slots start hidden, so the loop only has to show the ones it fills.
            holder.contentView1.setVisibility(View.GONE);
            holder.contentView2.setVisibility(View.GONE);
            holder.contentView3.setVisibility(View.GONE);
            holder.contentView4.setVisibility(View.GONE);
            // Any exception ends the loop, and the slots it has not reached stay hidden.
            try{
                // Each shown slot hides the slots after it, so a recycled row that had more images
                // drops the extras. For example, images at 0 and 1 leave slots 3 and 4 hidden. An
                // empty entry is skipped and its slot stays hidden. Only indices 0 to 3 have a
                // slot.
                for(int i=0; i<currentItem.getImages().length; i++){
                    if((currentItem.getImages()[i] == null)||(currentItem.getImages()[i].equals(""))){
                        continue;
                    }
                    if(i == 0){
                        holder.contentView1.setVisibility(View.VISIBLE);
                        holder.contentView2.setVisibility(View.GONE);
                        holder.contentView3.setVisibility(View.GONE);
                        holder.contentView4.setVisibility(View.GONE);
                        // An invisible value of 0 loads the image at imgPath into the slot, and -2
                        // shows the checking placeholder. Any other value makes the slot visible
                        // without setting a new image.
                        if ( currentItem.getInvisible() == 0) {
                            Bitmap bitmap = imageLoader.loadImage(holder.contentView1, currentItem.getImages()[i].imgPath);
                            holder.contentView1.setImageBitmap(bitmap);
                        }else if( currentItem.getInvisible() == -2){
                            holder.contentView1.setImageResource(R.drawable.forum_image_checking);
                        }
                    }else if (i == 1){
                        holder.contentView2.setVisibility(View.VISIBLE);
                        holder.contentView3.setVisibility(View.GONE);
                        holder.contentView4.setVisibility(View.GONE);
                        if ( currentItem.getInvisible() == 0) {
                            Bitmap bitmap = imageLoader.loadImage(holder.contentView2, currentItem.getImages()[i].imgPath);
                            holder.contentView2.setImageBitmap(bitmap);
                        }else if( currentItem.getInvisible() == -2){
                            holder.contentView2.setImageResource(R.drawable.forum_image_checking);
                        }
                    }else if(i == 2){
                        holder.contentView3.setVisibility(View.VISIBLE);
                        holder.contentView4.setVisibility(View.GONE);
                        if ( currentItem.getInvisible() == 0) {
                            Bitmap bitmap = imageLoader.loadImage(holder.contentView3, currentItem.getImages()[i].imgPath);
                            holder.contentView3.setImageBitmap(bitmap);
                        }else if( currentItem.getInvisible() == -2){
                            holder.contentView3.setImageResource(R.drawable.forum_image_checking);
                        }

                    }else if(i == 3){
                        holder.contentView4.setVisibility(View.VISIBLE);
                        if ( currentItem.getInvisible() == 0) {
                            Bitmap bitmap = imageLoader.loadImage(holder.contentView4, currentItem.getImages()[i].imgPath);
                            holder.contentView4.setImageBitmap(bitmap);
                        }else if( currentItem.getInvisible() == -2){
                            holder.contentView4.setImageResource(R.drawable.forum_image_checking);
                        }
                    }

                }

            } catch (Exception e){

            }


        }

        // The text fields are set after the image block, so they are filled even when image
        // loading threw, because that exception is caught above.
        holder.postInfo.setText(currentItem.getMessage());
        holder.authorText.setText(currentItem.getAuthor()+"");
        // getDateline is treated as seconds and scaled to milliseconds before formatting. For
        // example, 90 becomes 90000.
        holder.publishTime.setText(DateUtils.formatDateTimeMillis(Long.valueOf(currentItem.getDateline()) * 1000));
        holder.supportText.setText(currentItem.getSupport()+"");
        // The floor label is the number followed by a fixed suffix, so position 7 gives "7 楼".
        holder.floorText.setText(currentItem.getPosition()+" 楼");
        // A positive reply position shows the quoted-floor block with that floor and author. Zero
        // or below hides it, which also clears the block on a recycled view.
        if(currentItem.getReplyPosition()>0){
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyFloor.setText(currentItem.getReplyPosition()+" 楼");
            holder.replyAuthor.setText(currentItem.getReplyAuthor());
        }else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Makes a new listener of each kind on every call. Each listener reads one fixed image index
     * from 0 to 3 and opens the image only when the reply's invisible value is 0.
     */
    private void bindImageClicks(BoardReplyViewHolder holder){
        holder.contentView1.setOnClickListener(new ReplyFirstImageClickListener(this, holder));
        holder.contentView2.setOnClickListener(new ReplySecondImageClickListener(this, holder));
        holder.contentView3.setOnClickListener(new ReplyThirdImageClickListener(this, holder));
        holder.contentView4.setOnClickListener(new ReplyFourthImageClickListener(this, holder));
    }

    /**
     * 回复点赞
     *
     * @param replyInfo
     */
    public void supportReply(final BoardReplyViewHolder holder, final ReplyInfo replyInfo) {
        // Sends the support request with the reply's tid and pid as strings. The result goes to
        // SupportResultCallback, which updates this holder's support label.
        new HealthForumService(context).support("", replyInfo.getTid()+"", replyInfo.getPid()+"", 2, new SupportResultCallback(this, holder, replyInfo));
    }

    /**
     * 对应R.layout.item_list_forum_board_reply_new
     */
    static class BoardReplyViewHolder {
        private TextView floorText;
        TextView supportText;
        private TextView postInfo;
        private TextView authorText;
        TextView replyTopic;
        private TextView publishTime;
        private RelativeLayout replyLayout;
        private TextView replyFloor;
        private TextView replyAuthor;

        private ImageView contentView1;
        private ImageView contentView2;
        private ImageView contentView3;
        private ImageView contentView4;
        private CircularImage headView;

        /**
         * The private constructor limits holder creation to code inside BoardReplyAdapter.
         */
        private BoardReplyViewHolder() {}
    }
}
