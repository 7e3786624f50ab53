/*
 * Binds forum topics to rows of the my-topic layout, showing title, message, time, view, reply and
 * support counts and up to four picture slots, with no author or avatar. Like ForumTopicAdapter,
 * it caches views in a ViewHolder, writes the row position into the info text tag and sets
 * currentTopic on each bind. It then attaches four MyTopic image click listeners, which read that
 * tag at tap time and overwrite currentTopic with the tapped topic.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;

public class MyTopicAdapter extends BaseAdapter {

	/**
	 * The click listeners read this backing list directly; null makes getCount return 0 and
	 * getItem return null.
	 */
	List<PostInfo> topics;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * This field is shared with the click listeners, so it reflects whichever bind or tap ran
	 * last.
	 */
	PostInfo currentTopic;

	public MyTopicAdapter(Context context, List<PostInfo> data) {

		this.context = context;
		this.topics = data;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	public Object getItem(int position) {
		return topics == null ? null : topics.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * infoText is package-visible so the click listeners can read the position tag from it.
	 */
	static class ViewHolder {
		private TextView titleText;
		TextView infoText;
		private TextView timeText;
		private TextView visitNumText;
		private TextView commentNumText;
		private TextView supportText;
		private ImageView essenceImage;
		private ImageView contentImage1, contentImage2, contentImage3,
				contentImage4;

		private RelativeLayout titleLayout, contentLayout, bottomLayout;
	}

	private LayoutInflater inflater;

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row is inflated and its views are found once, while a recycled row returns the
		// holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_forum_my_topic, null);
			holder = new ViewHolder();

			holder.titleText = ((TextView) convertView
					.findViewById(R.id.postTitleTv));
			holder.supportText = ((TextView) convertView
					.findViewById(R.id.supportTv));
			holder.infoText = ((TextView) convertView
					.findViewById(R.id.postInfoTv));
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.timeTv));
			holder.visitNumText = ((TextView) convertView
					.findViewById(R.id.visitNumTv));
			holder.commentNumText = ((TextView) convertView
					.findViewById(R.id.commentNumTv));
			holder.essenceImage = ((ImageView) convertView
					.findViewById(R.id.topicEssence));
			holder.titleLayout = ((RelativeLayout) convertView
					.findViewById(R.id.titleRelayout));
			holder.contentLayout = ((RelativeLayout) convertView
					.findViewById(R.id.contentRelayout));
			holder.bottomLayout = ((RelativeLayout) convertView
					.findViewById(R.id.bottomRelayout));

			holder.contentImage1 = ((ImageView) convertView
					.findViewById(R.id.cotentView1));
			holder.contentImage2 = ((ImageView) convertView
					.findViewById(R.id.cotentView2));
			holder.contentImage3 = ((ImageView) convertView
					.findViewById(R.id.cotentView3));
			holder.contentImage4 = ((ImageView) convertView
					.findViewById(R.id.cotentView4));

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		currentTopic = topics.get(position);
		// The tag is reset on every bind so a recycled row's listeners resolve to the topic it now
		// shows.
		holder.infoText.setTag(position);
		
		// All four slots are hidden first, then slot i is shown for each set entry i and the slots
		// after it are hidden again, so only slots of set entries stay visible. For entries set at
		// 0 and 2, only slots one and three show. Entries past the fourth are skipped.
		if (currentTopic.getImages() != null
				&& currentTopic.getImages().length > 0) {
			holder.contentImage1.setVisibility(View.GONE);
			holder.contentImage2.setVisibility(View.GONE);
			holder.contentImage3.setVisibility(View.GONE);
			holder.contentImage4.setVisibility(View.GONE);
			// An exception from any load ends the loop, which leaves the later slots hidden.
			try {
				for (int i = 0; i < currentTopic.getImages().length; i++) {
					if (currentTopic.getImages()[i] != null
							&& !currentTopic.getImages()[i].equals("")) {
						if (i == 0) {
							holder.contentImage1.setVisibility(View.VISIBLE);
							holder.contentImage2.setVisibility(View.GONE);
							holder.contentImage3.setVisibility(View.GONE);
							holder.contentImage4.setVisibility(View.GONE);

							// Invisible 0 loads the picture from its path and -2 shows the
							// placeholder drawable. Any other value leaves the slot's previous
							// image in place.
							if (currentTopic.getInvisible() == 0) {
								Bitmap bitmap = imageLoader.loadImage(
										holder.contentImage1,
										currentTopic.getImages()[i].imgPath);
								holder.contentImage1.setImageBitmap(bitmap);
							} else if (currentTopic.getInvisible() == -2) {
								holder.contentImage1
										.setImageResource(R.drawable.forum_image_checking);
							}

						} else if (i == 1) {
							holder.contentImage2.setVisibility(View.VISIBLE);
							holder.contentImage3.setVisibility(View.GONE);
							holder.contentImage4.setVisibility(View.GONE);

							if (currentTopic.getInvisible() == 0) {
								Bitmap bitmap = imageLoader.loadImage(
										holder.contentImage2,
										currentTopic.getImages()[i].imgPath);
								holder.contentImage2.setImageBitmap(bitmap);
							} else if (currentTopic.getInvisible() == -2) {
								holder.contentImage2
										.setImageResource(R.drawable.forum_image_checking);
							}

						} else if (i == 2) {
							holder.contentImage3.setVisibility(View.VISIBLE);
							holder.contentImage4.setVisibility(View.GONE);

							if (currentTopic.getInvisible() == 0) {
								Bitmap bitmap = imageLoader.loadImage(
										holder.contentImage3,
										currentTopic.getImages()[i].imgPath);
								holder.contentImage3.setImageBitmap(bitmap);
							} else if (currentTopic.getInvisible() == -2) {
								holder.contentImage3
										.setImageResource(R.drawable.forum_image_checking);
							}

						} else if (i == 3) {
							holder.contentImage4.setVisibility(View.VISIBLE);
							if (currentTopic.getInvisible() == 0) {
								Bitmap bitmap = imageLoader.loadImage(
										holder.contentImage4,
										currentTopic.getImages()[i].imgPath);
								holder.contentImage4.setImageBitmap(bitmap);
							} else if (currentTopic.getInvisible() == -2) {
								holder.contentImage4
										.setImageResource(R.drawable.forum_image_checking);
							}
						}
					}
				}
			} catch (Exception e) {
			}

		} else {
			// A null or empty image array hides every slot.
			holder.contentImage1.setVisibility(View.GONE);
			holder.contentImage2.setVisibility(View.GONE);
			holder.contentImage3.setVisibility(View.GONE);
			holder.contentImage4.setVisibility(View.GONE);
		}
		
		
		holder.titleText.setText(currentTopic.getSubject() + "");
		holder.infoText.setText(currentTopic.getMessage());
		// The dateline is multiplied by 1000 in long arithmetic for the millisecond formatter, so
		// 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
		holder.timeText.setText(DateUtils.formatDateTimeMillis(Long
				.valueOf(currentTopic.getDateline()).longValue() * 1000l));
		// Appending "" passes a String to setText, since an int would be taken as a resource id.
		holder.visitNumText.setText(currentTopic.getViews() + "");
		holder.commentNumText.setText(currentTopic.getReplies() + "");
		holder.supportText.setText(currentTopic.getRecommendAdd() + "");

		bindImageClicks(holder);

		return convertView;
	}

	/**
	 * Each slot gets one listener, fixed to its image index, and fresh listeners are attached on
	 * every bind. A tap opens the picture only when that entry is set and invisible is 0.
	 */
	private void bindImageClicks(ViewHolder holder) {
		holder.contentImage1.setOnClickListener(new MyTopicFirstImageClickListener(this, holder));
		holder.contentImage2.setOnClickListener(new MyTopicSecondImageClickListener(this, holder));
		holder.contentImage3.setOnClickListener(new MyTopicThirdImageClickListener(this, holder));
		holder.contentImage4.setOnClickListener(new MyTopicFourthImageClickListener(this, holder));
	}
}
