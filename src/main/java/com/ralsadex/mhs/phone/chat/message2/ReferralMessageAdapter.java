/*
 * Adds referral messages (msgType 106) to the chat list as a patient card with a layout for each
 * side, and treats msgType 107 like private text (msgType 2). getItemViewType maps direction,
 * msgType and privacyAllowed to a view type. createView inflates the referral layouts and fills a
 * ReferralViewHolder directly, and bindContent parses the patient JSON for referral rows before
 * always letting the parent bind. With privacy off, message types 2, 106 and 107 become the
 * parent's text types 2 or 5 and show a notice only while bound. Picture messages that carry a URL
 * are loaded from it; all others are left to the parent.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;

/**
 * 增加对消息类型：转诊咨询消息的的处理
 * 
 */
public class ReferralMessageAdapter extends ChatMessageAdapter {

	/**
	 * Android requires every returned type to be below getViewTypeCount, which is raised by two
	 * for these types.
	 */
	private static final int VIEW_TYPE_LEFT_REFERRAL = 8;

	private static final int VIEW_TYPE_RIGHT_REFERRAL = 9;

	/**
	 * 是否允许倾听隐私消息</br> true----允许；false----不允许
	 */
	public boolean privacyAllowed = true;

	/** 右侧用户头像 */
	public String rightPortrait;
	/** 左侧医生头像 */
	public String leftPortrait;

	public ReferralMessageAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 2;
	}

	public void setRightPortrait(String rightPortrait) {
		this.rightPortrait = rightPortrait;
	}

	public void setLeftPortrait(String leftPortrait) {
		this.leftPortrait = leftPortrait;
	}

	/**
	 * 处理消息显示类型，2、3、5、6 为父类的视图类型
	 */
	@Override
	public int getItemViewType(final int position) {
		// Direction 1 is the left side and any other value the right side, and -1 defers to the
		// parent. msgType 107 is mapped exactly like 2: left 3 or 2, right 6 or 5, depending on
		// privacyAllowed.
		ChatMessage msg = messages.get(position);
		int type = -1;

		if (msg.direction == 1) // 左侧显示
		{
			if (msg.msgType == 2)
			{
				if (privacyAllowed)// 允许隐私
					type = 3;
				else {
					type = 2;
				}
			} else if (msg.msgType == 107) {
				if (privacyAllowed)// 允许隐私
					type = 3;
				else {
					type = 2;
				}
			} else if (msg.msgType == 106) {
				// With privacy off, the row becomes type 2 and shows the notice, so bindReferral is
				// never called.
				if (privacyAllowed)// 允许隐私
					type = VIEW_TYPE_LEFT_REFERRAL;
				else {
					type = 2;
				}
			} else if (msg.msgType == 6) {
				// Left msgType 6 always uses text type 2 and keeps its own content.
				type = 2;
			}
		} else {
			if (msg.msgType == 2)
			{
				if (privacyAllowed)// 允许隐私
					type = 6;
				else {
					type = 5;
				}
			} else if (msg.msgType == 5) {
				// Right msgType 5 always uses text type 5. It is not in bindContent's notice list,
				// so its content is shown as is.
				type = 5;
			} else if (msg.msgType == 107)
			{
				if (privacyAllowed)// 允许隐私
					type = 6;
				else {
					type = 5;
				}
			} else if (msg.msgType == 106) {
				// With privacy off, a right referral also becomes text type 5 and shows the notice
				// instead of the card.
				if (privacyAllowed)// 允许隐私
					type = VIEW_TYPE_RIGHT_REFERRAL;
				else {
					type = 5;
				}
			}

		}

		if (type < 0)
			type = super.getItemViewType(position);
		return type;
	}

	@Override
	protected View createView(int viewType) {
		View view = null;
		// Referral holders are filled by the direct lookups below, so base holder fields not set
		// here stay null.
		if (viewType == VIEW_TYPE_LEFT_REFERRAL) {
			ReferralViewHolder holder = new ReferralViewHolder();
			view = inflater.inflate(R.layout.item_row_received_referred_paitent, null);
			holder.avatarView = (ImageView) view.findViewById(R.id.userheadIv);
			holder.pictureView = (ImageView) view.findViewById(R.id.pictureIv);
			holder.portraitImage = (ImageView) view.findViewById(R.id.recordImageIv);
			holder.nameText = (TextView) view.findViewById(R.id.recordNameTv);
			holder.sexAgeText = (TextView) view.findViewById(R.id.recordSexTv);
			holder.timeView = (TextView) view.findViewById(R.id.chatTimeTv);
			holder.patientLayout =(LinearLayout) view.findViewById(R.id.PaitentLayout);
			view.setTag(holder);
		} else if (viewType == VIEW_TYPE_RIGHT_REFERRAL) {
			ReferralViewHolder holder = new ReferralViewHolder();
			view = inflater.inflate(R.layout.item_row_send_referred_paitent, null);
			holder.avatarView = (ImageView) view.findViewById(R.id.userheadIv);
			holder.pictureView = (ImageView) view.findViewById(R.id.pictureIv);
			holder.portraitImage = (ImageView) view.findViewById(R.id.recordImageIv);
			holder.nameText = (TextView) view.findViewById(R.id.recordNameTv);
			holder.sexAgeText = (TextView) view.findViewById(R.id.recordSexTv);
			holder.timeView = (TextView) view.findViewById(R.id.chatTimeTv);
			holder.patientLayout =(LinearLayout) view.findViewById(R.id.PaitentLayout);
			view.setTag(holder);
		} else {
			view = super.createView(viewType);
		}
		return view;
	}

	@Override
	protected void bindContent(int viewType, ChatMessage msg, ViewHolder holder) {
		// The referral card is bound first, and then the parent's bindContent runs for every type,
		// referral rows included.
		if (viewType == VIEW_TYPE_LEFT_REFERRAL || viewType == VIEW_TYPE_RIGHT_REFERRAL)
		{
			bindReferral(msg, (ReferralViewHolder) holder);
		}
		// For text types 2 and 5, message types 2, 106 and 107 show the privacy notice during the
		// parent's bind only. The saved content is restored afterwards, so a later bind with
		// privacy allowed parses the real patient JSON.
		String content = msg.content;
		if ((viewType == 2 || viewType == 5) && (msg.msgType == 2 || msg.msgType == 106 || msg.msgType == 107))
			msg.content = this.context.getString(R.string.chat_detail_init_msg_privacy);
		super.bindContent(viewType, msg, holder);
		msg.content = content;
	}

	@Override
	protected void bindClickListeners(ViewHolder holder, int position) {
		// Only the patient card area gets an extra listener, registered under its view id. The
		// parent's listeners follow for every holder.
		if (holder instanceof ReferralViewHolder) // 转诊消息
		{
			ReferralViewHolder referral = (ReferralViewHolder) holder;
			if (referral.patientLayout != null)
				setItemClickListeners(holder, referral.patientLayout, R.id.PaitentLayout, position);
		}
		super.bindClickListeners(holder, position);
	}

	/**
	 * 加载头像</br>
	 */
	@Override
	protected void loadAvatar(ChatMessage msg, ViewHolder holder) {
		// The message's own avatar URL wins over the portrait set for that side. With neither set,
		// or with a direction other than 1 or 2, the avatar view is not touched here.
		if (msg.direction == 1) {
			if (StringUtil.isNotEmpty(msg.avatarUrl)) {
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, msg.avatarUrl);
			} else if (StringUtil.isNotEmpty(this.leftPortrait)) {
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, this.leftPortrait);
			}
		} else if (msg.direction == 2) {
			if (StringUtil.isNotEmpty(msg.avatarUrl)) {
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, msg.avatarUrl);
			} else if (StringUtil.isNotEmpty(this.rightPortrait)) {
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, this.rightPortrait);
			}
		}
	}

	protected void bindReferral(ChatMessage msg, ReferralViewHolder holder) {
		// content holds the patient as JSON. Content that fromJson cannot parse throws, and the
		// catch absorbs it, so the card text is not set on this bind.
		Gson gson = new Gson();
		try {
			PatientInfo patient = gson.fromJson(msg.content, PatientInfo.class);
			if (patient != null) {
				String sex = patient.sex == 1 ? context.getString(R.string.female) : context.getString(R.string.male);
				// Example: age 30 and sex 1 give "30岁," followed by the female string. Any other
				// sex value uses the male string.
				holder.sexAgeText.setText(patient.age + "岁," + sex);
				holder.nameText.setText(patient.name);
				// The patient's picture is loaded straight from headPortrait, not through
				// loadPortrait's file cache.
				if (holder.portraitImage != null)
					imageLoader.loadImage(holder.portraitImage, patient.headPortrait);
			}

		} catch (Exception e) {
		}

	}

	/** 处理图片消息 */
	@Override
	protected void bindPictureMessage(ChatMessage msg, ChatMessageAdapter.ViewHolder holder) {
		// A picture message with a URL is loaded from it and its progress is set to 0. Without a
		// URL, the parent handles it.
		if (StringUtil.isNotEmpty(msg.pictureUrl)) {
			imageLoader.loadImage(holder.pictureView, msg.pictureUrl);
			updateProgressState(holder, 0);
		} else
			super.bindPictureMessage(msg, holder);
	}

	@Override
	protected void updateProgressState(ChatMessageAdapter.ViewHolder holder, int progress) {
		super.updateProgressState(holder, progress);
	}

	protected void loadPortrait(ReferralViewHolder holder, long id) {
		// The file cache works as in ChatMessageAdapter2: id 7 becomes p7.jpg in the portraits
		// folder. The tag set here lets ReferralPortraitCallback skip a result once the row has
		// been rebound.
		String fileName = "p" + id + ".jpg";
		String path = StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/";
		File file = new File(path, fileName);
		holder.portraitImage.setTag(file.getPath());
		if (file.exists()) {
			Bitmap bitmap = imageLoader.decodeBitmap(file.getPath());
			holder.portraitImage.setImageBitmap(bitmap);
		} else {
			holder.portraitImage.setImageResource(R.drawable.ic_default_user);
			ConsultApi.downloadHeadImage((int) id, path, fileName, new ReferralPortraitCallback(this, holder, file.getPath()));
		}
	}

	/**
	 * 针对该类型的消息增加了其他显示的布局信息
	 */
	protected static class ReferralViewHolder extends ViewHolder {
		/**
		 * Card fields added on top of the base holder. They are set only for the two referral
		 * layouts.
		 */
		public ImageView portraitImage;
		public TextView nameText;
		public TextView sexAgeText;
		public LinearLayout patientLayout;
	}

}
