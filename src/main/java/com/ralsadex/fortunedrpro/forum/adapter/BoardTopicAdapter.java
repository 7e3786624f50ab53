/*
 * Binds a list of PostInfo topics to rows built from a topic layout, reusing each row's views
 * through a TopicViewHolder kept in the view's tag. getView writes the row position into
 * postInfo's tag and fills in the head image, up to four content image slots, and the title,
 * message, author, time and count fields. It then binds a new click listener to each image slot.
 * Those four listeners read the position back from postInfo's tag, store the topic in the shared
 * currentItem field and open the chosen image.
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
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.mhs.phone.view.CircularImage;

import java.util.List;

public class BoardTopicAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list, which the image listeners index with the position held in postInfo's tag.
     */
    List<PostInfo> items;
    private LayoutInflater inflater;
    /**
     * Shared with the image listeners, which overwrite it on each click, so it only reflects the
     * last bind or click.
     */
    PostInfo currentItem;
    /**
     * One loader for all rows. The head image keeps its current bitmap when loadImage returns
     * null.
     */
    private ImageLoader imageLoader;
    public BoardTopicAdapter(Context context, List<PostInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so an id is tied to a place in the list, not to a topic.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater applies no layout params from the root of
            // the row layout.
            convertView = inflater.inflate(R.layout.item_list_forum_board_topic, null);
            holder = new TopicViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.postTitleTv);
            holder.support = (TextView) convertView.findViewById(R.id.supportTv);
            holder.postInfo = (TextView) convertView.findViewById(R.id.postInfoTv);
            holder.time = (TextView) convertView.findViewById(R.id.timeTv);
            holder.visitNum = (TextView) convertView.findViewById(R.id.visitNumTv);
            holder.commentNum = (TextView) convertView.findViewById(R.id.commentNumTv);
            holder.author = (TextView) convertView.findViewById(R.id.authorTv);
            holder.essence = (ImageView) convertView.findViewById(R.id.topicEssence);
            
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleRelayout);
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.headRelayout);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentRelayout);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottomRelayout);
            holder.headView = (CircularImage) convertView.findViewById(R.id.headView);
            holder.contentView1 = (ImageView) convertView.findViewById(R.id.cotentView1);
            holder.contentView2 = (ImageView) convertView.findViewById(R.id.cotentView2);
            holder.contentView3 = (ImageView) convertView.findViewById(R.id.cotentView3);
            holder.contentView4 = (ImageView) convertView.findViewById(R.id.cotentView4);

            // The holder is stored on the view so that recycled rows reuse its looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        // Read after the holder is ready, because nothing earlier in getView needs it.
        currentItem = items.get(position);
        // Written on every bind, because the image listeners keep the holder and must find the row
        // this view shows now.
        holder.postInfo.setTag(position);
        // A null or empty head path shows the bundled default picture instead.
        if((currentItem.getHeadPortrait() == null)||(currentItem.getHeadPortrait().equals(""))){
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.forum_user_man);
            holder.headView.setImageBitmap(bitmap);
        }else{
            try{
                // An exception or a null bitmap leaves the head view as it was.
                Bitmap bitmap = imageLoader.loadImage(holder.headView, currentItem.getHeadPortrait());
                if (bitmap != null){
                    holder.headView.setImageBitmap(bitmap);
                }
            }catch (Exception e){

            }
        }
        // With no images, or an empty array, all four slots are hidden.
        if((currentItem.getImages() == null)||(currentItem.getImages().length<=0)){
            holder.contentView1.setVisibility(View.GONE);
            holder.contentView2.setVisibility(View.GONE);
            holder.contentView3.setVisibility(View.GONE);
            holder.contentView4.setVisibility(View.GONE);
        }else{
            // All four slots are hidden first. Showing a slot in the loop below does not hide the
            // later ones, so this reset is what clears slots a recycled row no longer needs.
            holder.contentView1.setVisibility(View.GONE);
            holder.contentView2.setVisibility(View.GONE);
            holder.contentView3.setVisibility(View.GONE);
            holder.contentView4.setVisibility(View.GONE);
            // Any exception ends the loop, and the slots it has not reached stay hidden.
            try{
                // Only indices 0 to 3 map to a slot, so later images are skipped. An empty entry
                // leaves its slot hidden.
                for(int i=0; i<currentItem.getImages().length; i++){
                    if((currentItem.getImages()[i] == null)||(currentItem.getImages()[i].equals(""))){
                        continue;
                    }
                    if(i == 0){
                        holder.contentView1.setVisibility(View.VISIBLE);
                        // An invisible value of 0 loads the image from imgPath, and -2 shows the
                        // checking placeholder. Other values show the slot without setting a new
                        // image.
                        if ( currentItem.getInvisible() == 0) {
                            Bitmap bitmap = imageLoader.loadImage(holder.contentView1, currentItem.getImages()[i].imgPath);
                            holder.contentView1.setImageBitmap(bitmap);
                        }else if( currentItem.getInvisible() == -2){
                            holder.contentView1.setImageResource(R.drawable.forum_image_checking);
                        }
                    }else if (i == 1){
                        holder.contentView2.setVisibility(View.VISIBLE);
                        if ( currentItem.getInvisible() == 0) {
                            Bitmap bitmap = imageLoader.loadImage(holder.contentView2, currentItem.getImages()[i].imgPath);
                            holder.contentView2.setImageBitmap(bitmap);
                        }else if( currentItem.getInvisible() == -2){
                            holder.contentView2.setImageResource(R.drawable.forum_image_checking);
                        }
                    }else if(i == 2){
                        holder.contentView3.setVisibility(View.VISIBLE);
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
        // Subject, author and the counts are joined with an empty string, so numbers become their
        // decimal text and a null object shows as the text null.
        holder.title.setText(currentItem.getSubject()+"");
        // The message is set directly, without the string joining used for the other fields.
        holder.postInfo.setText(currentItem.getMessage());
        holder.author.setText(currentItem.getAuthor()+"");
        // getDateline is scaled from seconds to milliseconds, so 120 becomes 120000 before
        // formatting.
        holder.time.setText(DateUtils.formatDateTimeMillis(Long.valueOf(currentItem.getDateline()) * 1000));
        holder.visitNum.setText(currentItem.getViews()+"");
        holder.commentNum.setText(currentItem.getReplies()+"");
        // The support label shows getRecommendAdd.
        holder.support.setText(currentItem.getRecommendAdd()+"");
        // Listeners are rebound on every call, after the position tag is set, whether or not the
        // topic has images.
        bindImageClicks(holder);
        return convertView;
    }

    /**
     * Each listener is fixed to one image index from 0 to 3. It does nothing when that entry is
     * null or empty, or when the topic's invisible value is not 0.
     */
    private void bindImageClicks(TopicViewHolder holder){
        holder.contentView1.setOnClickListener(new TopicFirstImageClickListener(this, holder));
        holder.contentView2.setOnClickListener(new TopicSecondImageClickListener(this, holder));
        holder.contentView3.setOnClickListener(new TopicThirdImageClickListener(this, holder));
        holder.contentView4.setOnClickListener(new TopicFourthImageClickListener(this, holder));
    }

    /**
     * 对应R.layout.item_list_forum_board_topic
     */
    static class TopicViewHolder {
        private TextView title;
        private TextView support;
        TextView postInfo;
        private TextView author;
        private TextView time;

        private TextView visitNum;
        private TextView commentNum;

        private ImageView essence;

        private CircularImage headView;
        private ImageView contentView1;
        private ImageView contentView2;
        private ImageView contentView3;
        private ImageView contentView4;

        private RelativeLayout titleLayout;
        private RelativeLayout headLayout;
        private RelativeLayout contentLayout;
        private RelativeLayout bottomLayout;

        /**
         * The private constructor means only code inside BoardTopicAdapter makes holders.
         */
        private TopicViewHolder() {}
    }
}
