/*
 * Adds chat-list rows for record, question, answer, evaluation and article messages on top of the
 * base chat adapter. Record rows exist only on the left. The other four kinds each have a left and
 * a right layout. getItemViewType maps a message's direction and msgType to a view type.
 * createView inflates the matching layout and fills a RecordViewHolder through bindViews, and
 * bindContent sends each added type to its own binder before the parent's binding runs. With
 * privacyAllowed false, private messages go to the parent's plain text types 2 or 5 and carry a
 * privacy notice only while bound. Record portraits come from a local file or a download, and
 * PortraitDownloadCallback draws the result only if the row still shows that file.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;

/**
 * 增加对消息类型：档案、问题、文章的处理
 * 
 */
public class ChatMessageAdapter2 extends ChatMessageAdapter {

	/**
	 * Types 8 to 16 are added after the parent's types 2, 3, 5 and 6. Android requires every value
	 * returned by getItemViewType to be below getViewTypeCount, which this class raises by nine.
	 */
	private static final int VIEW_TYPE_LEFT_RECORD = 8;

	private static final int VIEW_TYPE_LEFT_QUESTION = 9;

	private static final int VIEW_TYPE_LEFT_QUESTION_RESP = 10;

	private static final int VIEW_TYPE_LEFT_QUESTION_EVALUATE = 11;

	private static final int VIEW_TYPE_LEFT_ARTICLE = 12;


	/**
	 * Right-side types follow. Record messages have no right-side type, so a right msgType 4 is
	 * resolved by the parent.
	 */
	private static final int VIEW_TYPE_RIGHT_QUESTION = 13;

	private static final int VIEW_TYPE_RIGHT_QUESTION_RESP = 14;

	private static final int VIEW_TYPE_RIGHT_QUESTION_EVALUATE = 15;
	private static final int VIEW_TYPE_RIGHT_ARTICLE = 16;

	/**
	 * 是否允许倾听隐私消息</br> true----允许；false----不允许
	 */
	public boolean privacyAllowed = true;

	/** 右侧用户头像 */
	public String rightPortrait;
	/** 左侧医生头像 */
	public String leftPortrait;

	public ChatMessageAdapter2(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 9;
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
		// Direction 1 is the left side and any other value the right side. A type of -1 means
		// nothing matched here. Example: a left msgType 2 gives type 3 with privacy allowed and 2
		// without, while a right one gives 6 or 5.
		ChatMessage msg = messages.get(position);
		int type = -1;

		if (msg.direction == 1) // 左侧显示
		{

			if (msg.msgType == 4) // 档案
			{
				if (privacyAllowed)// 允许隐私
					type = VIEW_TYPE_LEFT_RECORD;
				else {
					// The notice is put in place only while the row is bound, so msg.content keeps
					// the original content.
					type = 2;
				}
			} else if (msg.msgType == 5)
			{
				// Left msgType 5 and 6 always use text type 2 and, unlike types 2 and 4, keep
				// their own content in bindContent.
				type = 2;
			} else if (msg.msgType == 6)
			{
				type = 2;
			} else if (msg.msgType == 2)
			{
				if (privacyAllowed)// 允许隐私
					type = 3;
				else {
					type = 2;
				}
			} else if(msg .msgType == 8){
				type =VIEW_TYPE_LEFT_QUESTION;
			}else if (msg.msgType == 11) {
				type = VIEW_TYPE_LEFT_QUESTION_RESP;
			}else if (msg.msgType == 12) {
				type = VIEW_TYPE_LEFT_QUESTION_EVALUATE;
			}else if (msg.msgType == 9) {
				type = VIEW_TYPE_LEFT_ARTICLE;
			}

		} else { // 右侧显示
			// On the right, msgType 2 with privacy off and msgType 5 both use text type 5. Only
			// msgType 2 gets the privacy notice.
			if (msg.msgType == 2)
			{
				if (privacyAllowed)// 允许隐私
					type = 6;
				else {
					type = 5;
				}
			} else if (msg.msgType == 5) {
				type = 5;
			} else if(msg .msgType == 8){
				type =VIEW_TYPE_RIGHT_QUESTION;
			}else if (msg.msgType == 11) {
				type = VIEW_TYPE_RIGHT_QUESTION_RESP;
			}else if (msg.msgType == 12) {
				type = VIEW_TYPE_RIGHT_QUESTION_EVALUATE;
			}else if (msg.msgType == 9) {
				type = VIEW_TYPE_RIGHT_ARTICLE;
			}

		}

		// Any pair not listed above, such as a right msgType 4 or 6, gets the parent's type.
		if (type < 0)
			type = super.getItemViewType(position);
		return type;
	}

	@Override
	protected View createView(int viewType) {
		View view = null;
		// Each added type gets a new RecordViewHolder and its own layout. bindViews looks up every
		// record id in each layout, so an id a layout lacks leaves that field null.
		if (viewType == VIEW_TYPE_LEFT_RECORD) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_left_record, null);
			bindViews(view, holder);
			view.setTag(holder);
		} else if (viewType == VIEW_TYPE_LEFT_QUESTION) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_left_question, null);
			bindViews(view, holder);
			view.setTag(holder);
		}else if (viewType == VIEW_TYPE_LEFT_QUESTION_RESP) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_left_question_resp, null);
			bindViews(view, holder);
			view.setTag(holder);
		} else if (viewType == VIEW_TYPE_LEFT_QUESTION_EVALUATE) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_left_question_evaluate, null);
			bindViews(view, holder);
			view.setTag(holder);
		}else if (viewType == VIEW_TYPE_LEFT_ARTICLE) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_left_article, null);
			bindViews(view, holder);
			view.setTag(holder);
		}else if (viewType == VIEW_TYPE_RIGHT_QUESTION) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_right_question, null);
			bindViews(view, holder);
			view.setTag(holder);
		}else if (viewType == VIEW_TYPE_RIGHT_QUESTION_RESP) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_right_question_resp, null);
			bindViews(view, holder);
			view.setTag(holder);
		} else if (viewType == VIEW_TYPE_RIGHT_QUESTION_EVALUATE) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_right_question_evaluate, null);
			bindViews(view, holder);
			view.setTag(holder);
		}else if (viewType == VIEW_TYPE_RIGHT_ARTICLE) {
			RecordViewHolder holder = new RecordViewHolder();
			view = inflater.inflate(R.layout.item_uchat_right_article, null);
			bindViews(view, holder);
			view.setTag(holder);
		}else {
			view = super.createView(viewType);
		}
		return view;
	}

	@Override
	protected void bindViews(View view, ChatMessageAdapter.ViewHolder holder) {
		// The parent fills its shared fields first. The record fields are looked up only for
		// RecordViewHolder instances, so holders the parent creates are left alone.
		super.bindViews(view, holder);
		if (holder instanceof ChatMessageAdapter2.RecordViewHolder)
		{
			RecordViewHolder provideHolder = (RecordViewHolder) holder;
			provideHolder.pictureLayout = view.findViewById(R.id.pictureLayout);
			provideHolder.recordImage =(ImageView) view.findViewById(R.id.recordImageIv);
			provideHolder.recordName = (TextView) view.findViewById(R.id.recordNameTv);
			provideHolder.recordSex = (TextView) view.findViewById(R.id.recordSexTv);
			provideHolder.recordLayout = (LinearLayout) view.findViewById(R.id.recordLayout);
			provideHolder.messageText = (TextView) view.findViewById(R.id.vMsg1);
			provideHolder.seeButton = view.findViewById(R.id.vSeeBtn);
		}
	}

	@Override
	protected void bindContent(int viewType, ChatMessage msg, ViewHolder holder) {
		// The added types are bound by their own methods, and the parent's bindContent still runs
		// afterwards for every type.
		if (viewType == VIEW_TYPE_LEFT_RECORD)// 档案
			bindRecord(msg, (RecordViewHolder) holder);
		else if (viewType == VIEW_TYPE_LEFT_QUESTION ||viewType == VIEW_TYPE_RIGHT_QUESTION) {
			bindQuestion(msg, (RecordViewHolder) holder);
		}else if (viewType == VIEW_TYPE_LEFT_QUESTION_RESP ||viewType == VIEW_TYPE_RIGHT_QUESTION_RESP) {
			bindQuestionResp(msg, (RecordViewHolder) holder);
		}else if (viewType == VIEW_TYPE_LEFT_QUESTION_EVALUATE ||viewType == VIEW_TYPE_RIGHT_QUESTION_EVALUATE) {
			bindQuestionEvaluate(msg, (RecordViewHolder) holder);
		}else if (viewType == VIEW_TYPE_LEFT_ARTICLE || viewType == VIEW_TYPE_RIGHT_ARTICLE) {
			bindArticle(msg, (RecordViewHolder) holder);
		}
		
		// The notice replaces content only for the parent's bind, and the saved content is put
		// back afterwards. The message in the list keeps its real text and shows it once privacy
		// is allowed. Example: a left msgType 4 with privacy off arrives as type 2 and shows the
		// notice, while a left msgType 5 as type 2 keeps its text.
		String content = msg.content;
		if ((viewType == 2 || viewType == 5) && (msg.msgType == 2 || (msg.msgType == 4 && msg.direction == 1)))
			msg.content = this.context.getString(R.string.chat_detail_init_msg_privacy);
		super.bindContent(viewType, msg, holder);
		msg.content = content;
	}

	@Override
	protected void bindClickListeners(ViewHolder holder, int position) {
		// Each part a record row has is registered under its own view id. The null checks cover
		// layouts that lack that part.
		if (holder instanceof RecordViewHolder)
		{
			RecordViewHolder question = (RecordViewHolder) holder;
			if (question.recordLayout != null)
				setItemClickListeners(holder, question.recordLayout, R.id.recordLayout, position);
			if (question.seeButton != null)// 查看
				setItemClickListeners(holder, question.seeButton, R.id.vSeeBtn, position);
			if (question.pictureLayout != null)
				setItemClickListeners(holder, question.pictureLayout, R.id.pictureLayout, position);
		}
		
		// The parent's listeners are set for every holder, whether record or not.
		super.bindClickListeners(holder, position);
	}

	/**
	 * 加载头像</br>
	 */
	@Override
	protected void loadAvatar(ChatMessage msg, ViewHolder holder) {
		// The avatar is taken from the message's own URL, then from the portrait set for that
		// side, and otherwise the default picture is used. A direction other than 1 or 2 leaves
		// the avatar as it was.
		if (msg.direction == 1) {
			if (StringUtil.isNotEmpty(msg.avatarUrl)) {
				// The default picture is set before the load so a reused row does not keep the
				// previous person's picture until the loader replaces it.
				holder.avatarView.setImageResource(R.drawable.ic_default_user);
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, msg.avatarUrl);

			} else if (StringUtil.isNotEmpty(this.leftPortrait)) {
				holder.avatarView.setImageResource(R.drawable.ic_default_user);
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, this.leftPortrait);
			} else {
				holder.avatarView.setImageResource(R.drawable.ic_default_user);
			}
		} else if (msg.direction == 2) {
			if (StringUtil.isNotEmpty(msg.avatarUrl)) {
				holder.avatarView.setImageResource(R.drawable.ic_default_user);
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, msg.avatarUrl);
			} else if (StringUtil.isNotEmpty(this.rightPortrait)) {
				holder.avatarView.setImageResource(R.drawable.ic_default_user);
				if (holder.avatarView != null)
					imageLoader.loadImage(holder.avatarView, this.rightPortrait);
			} else {
				holder.avatarView.setImageResource(R.drawable.ic_default_user);
			}
		}
	}

	protected void bindRecord(ChatMessage msg, RecordViewHolder holder) {
		// content is parsed as a GroupMessage. If parsing yields null, the record fields are not
		// set on this bind.
		GroupMessage mess = GroupMessage.parse(msg.content);

		if (mess != null) {
			AttachmentInfo info = mess.getEmr();
			// Sex 1 shows the female string, and any other value shows the male one.
			String sex = info.getSex() == 1 ? context.getString(R.string.female) : context.getString(R.string.male);
			holder.recordSex.setText(sex);
			holder.recordName.setText(info.getName());
			// The portrait is chosen by the id of the attached record, not by the message.
			loadPortrait(holder, info.id);
		}

	}

	/**
	 * The question, answer, evaluation and article binders set the main text from content. The
	 * question and article binders also put subContent into messageText.
	 */
	protected void bindQuestion(ChatMessage msg, RecordViewHolder holder) {
		holder.contentView.setText(msg.content);
		holder.messageText.setText(msg.subContent);
		updateProgressState(holder, msg.progress);
	}
	protected void bindQuestionResp(ChatMessage msg, RecordViewHolder holder) {
		holder.contentView.setText(msg.content);
		updateProgressState(holder, msg.progress);
	}
	protected void bindQuestionEvaluate(ChatMessage msg, RecordViewHolder holder) {
		holder.contentView.setText(msg.content);
		updateProgressState(holder, msg.progress);
	}
	protected void bindArticle(ChatMessage msg, RecordViewHolder holder) {
		holder.contentView.setText(msg.content);
		holder.messageText.setText(msg.subContent);
		updateProgressState(holder, msg.progress);
	}

	/**
	 * Portraits are cached as "p" + id + ".jpg" in a fixed folder under the external root; for
	 * example, id 42 maps to p42.jpg.
	 */
	protected void loadPortrait(RecordViewHolder holder, long id) {
		String fileName = "p" + id + ".jpg";
		String path = StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/";
		File file = new File(path, fileName);
		// The tag is set before either branch, so even a cached record invalidates a download
		// still pending for this row's earlier record.
		holder.recordImage.setTag(file.getPath());
		if (file.exists()) {
			// A cached file is decoded and shown at once, with no download.
			Bitmap bitmap = imageLoader.decodeBitmap(file.getPath());
			holder.recordImage.setImageBitmap(bitmap);
		} else {
			holder.recordImage.setImageResource(R.drawable.ic_default_user);// 设置前景图片
			// The placeholder stays until the callback replaces it, unless the holder has since been
			// bound to another record. The cast keeps only the low 32 bits of the id, so ids must
			// fit in an int.
			ConsultApi.downloadHeadImage((int) id, path, fileName, new PortraitDownloadCallback(this, holder, file.getPath()));
		}
	}

	/**
	 * One holder type serves all nine added layouts. Each field is null in a layout that lacks its
	 * view.
	 */
	protected static class RecordViewHolder extends ChatMessageAdapter.ViewHolder {
		public ImageView recordImage;
		public TextView recordName;
		public TextView recordSex;
		public TextView messageText;
		public LinearLayout recordLayout;
		/** 查看详情 */
		public View seeButton;
		public View pictureLayout;
	}


}
