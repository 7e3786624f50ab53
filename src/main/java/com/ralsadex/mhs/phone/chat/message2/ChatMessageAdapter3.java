/*
 * Extends the base chat list adapter with five more row kinds and patient-side layouts.
 * getItemViewType maps a message's direction and content type to a view type. createView inflates
 * the matching layout and stores an ExtraViewHolder as the view's tag, and initHolder then reads
 * that tag to find child views and apply skin drawables. bindContent fills the extra rows through
 * small per-kind binders and hands everything else to the base class. Voice rows are drawn from
 * the message state, and a cached download starts when only a remote file id is known.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ShareLink;
import com.ralsadex.mhs.android.tools.PendingDownloads;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatBaseFragment;
import com.ralsadex.mhs.phone.chat.initiator.consultation.MessageTextHelper;
import com.ralsadex.mhs.phone.skin.SkinManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ChatMessageAdapter3 extends ChatMessageAdapter{

	/**
	 * Extra view types are numbered 8 to 12, above the values 2 to 7 that createView also handles.
	 */
	protected static final int VIEW_TYPE_SURVEY=8;
	protected static final int VIEW_TYPE_ARTICLE=9;
	protected static final int VIEW_TYPE_DOCUMENT=10;
	protected static final int VIEW_TYPE_EVALUATE=11;
	protected static final int VIEW_TYPE_WRITE_FINISH=12;
	
	public ChatMessageAdapter3(Context context) {
		super(context);
	}
	
	/**
	 * ListView requires each value from getItemViewType to be below this count. Since the largest
	 * extra type is 12, this holds only while the base count is at least 8.
	 */
	@Override
	public int getViewTypeCount() {
		// 增加了5个View 类型
		return super.getViewTypeCount()+5;
	}

	/**
	 * Direction 1 picks among the received extra kinds by content type: 9 is survey, 5 document, 8
	 * article and 12 evaluate. Any other direction sends content types 4 and 6 to the sent-text
	 * row 5, and 11 to the write-finish row. For example, direction 0 with content type 6 yields
	 * 5. Combinations that match nothing keep type -1 and fall back to the base mapping.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = messages.get(position);
		int type = -1;

		if (chatMessage.direction == 1) {
			if (9 == chatMessage.contentType) {
				type = VIEW_TYPE_SURVEY;
			}else if(5==chatMessage.contentType){
				type = VIEW_TYPE_DOCUMENT;
			}else if (8  == chatMessage.contentType){
				type = VIEW_TYPE_ARTICLE;
			}else if (12  == chatMessage.contentType){
				type = VIEW_TYPE_EVALUATE;
			}
		} else {
			// these message types are shown in the sent text bubble (view type 5)
			if (6  == chatMessage.contentType){
				type = 5;
			}else
				if (4  == chatMessage.contentType){
					type = 5;
			}else if(11 == chatMessage.contentType){
				type = VIEW_TYPE_WRITE_FINISH;
			}
		}

		if (type < 0) {
			return super.getItemViewType(position);
		}
		return type;
	}

	/**
	 * Only the types listed in the switch get a view inflated here, and each such view gets an
	 * ExtraViewHolder. Survey and article share the thumbnail layout, and document and evaluate
	 * share the button layout. Any other type leaves view null and is built by the base class.
	 */
	@Override
	protected View createView(int viewType) {
		View view = null;
		ExtraViewHolder holder = new ExtraViewHolder();

		switch (viewType) {
		case 5:
			view = inflater.inflate(R.layout.item_row_patient_sended_text, null);
			break;
		case 6:
			view = inflater.inflate(R.layout.item_row_patient_sended_picture, null);
			break;
		case 7:
			view = inflater.inflate(R.layout.item_row_patient_sended_voice, null);
			break;

		case 2:
			view = inflater.inflate(R.layout.item_row_patient_received_text, null);
			break;
		case 3:
			view = inflater.inflate(R.layout.item_row_patient_received_picture, null);
			break;
		case 4:
			view = inflater.inflate(R.layout.item_row_patient_received_voice, null);
			break;

		case VIEW_TYPE_SURVEY:
		case VIEW_TYPE_ARTICLE:
			view = inflater.inflate(R.layout.item_row_patient_received_articles, null);
			holder.thumbView = (ImageView)view.findViewById(R.id.vThumb);
			holder.descView = (TextView)view.findViewById(R.id.vDesc);
			break;
		case VIEW_TYPE_DOCUMENT:
		case VIEW_TYPE_EVALUATE:
			view = inflater.inflate(R.layout.item_row_patient_received_special, null);
			holder.buttonView = (TextView)view.findViewById(R.id.vButton);
			holder.descView = (TextView)view.findViewById(R.id.vDesc);
			break;
			
		case VIEW_TYPE_WRITE_FINISH:
			view = inflater.inflate(R.layout.item_row_patient_sended_special, null);
			holder.buttonView = (TextView)view.findViewById(R.id.vButton);
			break;
		}   

		// The holder must be set as the tag before initHolder runs, because initHolder reads it
		// back from the view to fill its fields.
		if (view == null) {
			view = super.createView(viewType);
		} else {
			view.setTag(holder);
			initHolder(view, viewType);
		}

		return view;
	}
	
	/**
	 * A field whose id is absent from the inflated layout is left null, which is why some binders
	 * null-check their views. Views from createView always carry an ExtraViewHolder, so the extra
	 * fields are filled for them.
	 */
	private void initHolder(View view, int viewType){
		ChatMessageAdapter.ViewHolder holder = (ChatMessageAdapter.ViewHolder)view.getTag();
		holder.avatarView   	= (ImageView)        view.findViewById(R.id.userheadIv);
		holder.pictureView  	= (ImageView)        view.findViewById(R.id.pictureIv);
		holder.timeView    		= (TextView)         view.findViewById(R.id.chatTimeTv);
		holder.contentView 		= (TextView)         view.findViewById(R.id.chatContentTv);		
		holder.redPointView     = (ImageView)        view.findViewById(R.id.vRedPoint);
		holder.progressBar      = (ProgressBar)      view.findViewById(R.id.vPBar);
		holder.statusView       = (ImageView)        view.findViewById(R.id.stausIv);					
		
		holder.voiceLayout      = view.findViewById(R.id.vVoiceLayout);
		holder.voiceIconView    = (ImageView)        view.findViewById(R.id.vVoiceIcon);

		if(holder instanceof ExtraViewHolder){
			ExtraViewHolder extHolder = (ExtraViewHolder)holder;
			extHolder.chatContentLayout = view.findViewById(R.id.vChatContentLayout);
			extHolder.textContentLayout = view.findViewById(R.id.vTextContentLayout);
			extHolder.additionView = (TextView) view.findViewById(R.id.chatContentAddTv);
		}
		
		// Received rows 2 to 4 get a skinned bubble background, and the button rows get a skinned
		// button background. Each getSkinDrawable call passes a skin key plus a local drawable
		// resource. Article rows keep the layout's own look.
		switch (viewType) {
		case 2:
		case 3:
		case 4:
			if(holder instanceof ExtraViewHolder){
				((ExtraViewHolder)holder).chatContentLayout.setBackgroundDrawable(
						SkinManager.getSkinDrawable(context, "slc_chat_msg_recv_bg", R.drawable.slc_initiator_chat_msg_bg_recv));
			}
			break;
			
		case VIEW_TYPE_DOCUMENT:
		case VIEW_TYPE_SURVEY:
		case VIEW_TYPE_EVALUATE:
		case VIEW_TYPE_WRITE_FINISH:
			if(holder instanceof ExtraViewHolder){
				ExtraViewHolder h = (ExtraViewHolder) holder;
				// Survey rows use the thumbnail layout, which createView gives no buttonView, so
				// the field is null there.
				if(h.buttonView!=null){
					h.buttonView.setBackgroundDrawable(
							SkinManager.getSkinDrawable(context, "slc_master_color_btn_bg", R.drawable.slc_btn_green));
				}
			}
			break;
		case VIEW_TYPE_ARTICLE:
			break;
		}
	}

	/**
	 * Only holders of type ExtraViewHolder take the extended path. The message must then be an
	 * ExtendedChatMessage, or the cast throws ClassCastException.
	 */
	@Override
	protected void bindContent(int position, ChatMessage chatMessage, ChatMessageAdapter.ViewHolder viewHolder){
		if(viewHolder instanceof ExtraViewHolder){
			ExtendedChatMessage ecMsg = (ExtendedChatMessage)chatMessage;
			ExtraViewHolder holder = (ExtraViewHolder)viewHolder;
			// The addition line joins subject and summary with " - ". Subject "A" and summary "B"
			// give "A - B", and a summary alone gives just "B". When both are empty the line is
			// hidden, so a recycled row does not keep old text.
			if(holder.additionView!=null){
				StringBuilder aFinalMessage = new StringBuilder();
				if(!TextUtils.isEmpty(ecMsg.subject))
					aFinalMessage.append(ecMsg.subject);
				if(!TextUtils.isEmpty(ecMsg.summary)){
					if(aFinalMessage.length() > 0){
						aFinalMessage.append(" - ");
					}
					aFinalMessage.append(ecMsg.summary);
				}
				if(aFinalMessage.length()>0){
					holder.additionView.setText(aFinalMessage.toString());
					holder.additionView.setVisibility(View.VISIBLE);
				}else{
					holder.additionView.setVisibility(View.GONE);
				}
			}
			
			// The switch compares the position argument with the view-type constants. A matching
			// case binds through one of the per-kind methods and returns without calling the base
			// binder. In case 5, content types 4 and 6 get their text from MessageTextHelper by
			// type; any other content type breaks out to super.
			switch (position){
			case VIEW_TYPE_SURVEY:
				bindArticleItem(ecMsg, holder);
				return;
			case VIEW_TYPE_ARTICLE:
				bindSurveyItem(chatMessage, holder);
				return;
			case VIEW_TYPE_DOCUMENT:
				bindDocumentItem(chatMessage, holder);
				return;
			case VIEW_TYPE_EVALUATE:
				bindEvaluateItem(chatMessage, holder);
				return;
			case VIEW_TYPE_WRITE_FINISH:
				bindWriteFinishItem(chatMessage, holder);
				return;
			case 5:
				switch (chatMessage.contentType){
				case 4:
				case 6:
					viewHolder.contentView.setText(MessageTextHelper.getTextByType(context, chatMessage.contentType, chatMessage.content) );
					return;
				}
				break;
			}
		}
		
		// Reached for base holders and for any case value not handled above.
		super.bindContent(position, chatMessage, viewHolder);
	}
	
	/**
	 * The default avatar is set first, so a row with no avatar URL shows it instead of a previous
	 * message's image. The tag is set to an empty string when there is no URL.
	 */
	@Override
	protected void loadAvatar(ChatMessage chatMessage, ChatMessageAdapter.ViewHolder holder){
		if( holder.avatarView != null){
			holder.avatarView.setImageResource(R.drawable.ic_chat_consult_default_sm);
			if (StringUtil.isNotEmpty(chatMessage.avatarUrl) && holder.avatarView != null) {
				imageLoader.loadImage(holder.avatarView, chatMessage.avatarUrl); 
			} else {
				holder.avatarView.setTag("");
			}
		}
	}
	
	/**
	 * Shows the parsed addition as the title, or a default string when it is empty. The title is
	 * tinted with the skin color keyed title_bar_bg, with the app's own color resource passed
	 * along. This expects GroupMessage.parse to return an object, since its result is dereferenced
	 * directly.
	 */
	private void bindSurveyItem(ChatMessage chatMessage, ExtraViewHolder holder){
		holder.thumbView.setImageResource(R.drawable.ic_uchat_qweb);
		GroupMessage gmsg = GroupMessage.parse(chatMessage.content);
		if(TextUtils.isEmpty(gmsg.addition)){
			holder.contentView.setText(R.string.attach_quest);
		}else{
			holder.contentView.setText(gmsg.addition);
		}
		
		if(holder.contentView!=null){
			holder.contentView.setTextColor(SkinManager.getSkinColor(context, "title_bar_bg", context.getResources().getColor(R.color.title_bar_bg)));
		}
		holder.descView.setText(R.string.chat_detail_init_msg_survey_desc);
	}
	
	/**
	 * The addition is inserted into the write_fin2 format string through String.format. A null
	 * parse result or an empty addition falls back to the plain survey description.
	 */
	private void bindWriteFinishItem(ChatMessage chatMessage, ExtraViewHolder holder){
		holder.buttonView.setText(R.string.chat_detail_init_msg_open_now);
		
		GroupMessage gmsg = GroupMessage.parse(chatMessage.content);
		if(gmsg == null || TextUtils.isEmpty(gmsg.addition)){
			holder.contentView.setText(R.string.chat_detail_init_msg_survey_desc);
		}else{
			holder.contentView.setText(String.format(context.getString(R.string.chat_detail_init_msg_write_fin2), gmsg.addition));
		}
	}
	
	/**
	 * The title is fixed. descView shows the addition and is hidden when there is none, so
	 * recycled rows do not keep stale text.
	 */
	private void bindEvaluateItem(ChatMessage chatMessage, ExtraViewHolder holder){
		holder.buttonView.setText(R.string.chat_detail_init_msg_open_now);
		
		GroupMessage gmsg = GroupMessage.parse(chatMessage.content);
		holder.contentView.setText(R.string.chat_detail_init_msg_qwebevaluate_desc);
		if( gmsg == null || TextUtils.isEmpty(gmsg.addition)){
			holder.descView.setVisibility(View.GONE);
		}else{
			holder.descView.setText(gmsg.addition);
			holder.descView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A non-empty subject is prefixed to the document label with no separator, giving the subject
	 * followed directly by that string. Otherwise only the label is shown.
	 */
	private void bindDocumentItem(ChatMessage chatMessage, ExtraViewHolder holder){
		holder.buttonView.setText(R.string.chat_detail_init_msg_open_now);
		if(chatMessage instanceof ExtendedChatMessage){
			ExtendedChatMessage ecMsg = (ExtendedChatMessage)chatMessage;
			if(!TextUtils.isEmpty(ecMsg.subject)){
				holder.contentView.setText(ecMsg.subject+context.getString(R.string.chat_detail_init_msg_document));
				return;
			}
		}
		holder.contentView.setText(R.string.chat_detail_init_msg_document);
	}
	
	/**
	 * Only the first shared link is used: its title becomes the row title, and its thumb, when
	 * present, is loaded into the thumbnail through imageLoader. A null or empty article list
	 * shows a placeholder title. The description is prefixed with the subject when one is set.
	 */
	private void bindArticleItem(ExtendedChatMessage ecMsg, ExtraViewHolder holder){
		// Reset to the default thumbnail first, so a recycled row does not keep an earlier
		// article's image when this one has no thumb.
		holder.thumbView.setImageResource(R.drawable.ic_chat_article_thumb);
		
		GroupMessage gmsg = GroupMessage.parse(ecMsg.content);
		if(gmsg.article==null || gmsg.article.size()<1){
			holder.contentView.setText(R.string.attach_mydoc);
		}else {
			ShareLink share = gmsg.article.get(0);
			holder.contentView.setText(gmsg.article.get(0).title);
			if(!TextUtils.isEmpty(share.thumb)){
				imageLoader.loadImage(holder.thumbView, share.thumb);
			}
		}
		if(holder.contentView!=null){
			holder.contentView.setTextColor(SkinManager.getSkinColor(context, "title_bar_bg", context.getResources().getColor(R.color.title_bar_bg)));
		}
		String aDescMessage = context.getString(R.string.chat_detail_init_msg_articls_desc);
		if(!TextUtils.isEmpty(ecMsg.subject)){
			aDescMessage = ecMsg.subject  + context.getText(R.string.chat_detail_init_msg_articls_desc);
		}
		holder.descView.setText(aDescMessage);
	}
	
	/**
	 * A message with a local voicePath is drawn according to its state: 2 failed, 1 downloading, 3
	 * unheard, 4 playing, and anything else idle. A message with only a voiceFileId is marked
	 * downloading, and its file is fetched into the cache directory. With neither set, only the
	 * click listeners are changed.
	 */
	@Override
	protected void bindVoiceMessage(ChatMessage chatMessage, ViewHolder holder){
		// Listeners are looked up by the voice layout's hash code. An entry for that key must
		// already exist in clickListenerMap, or the next line throws NullPointerException.
		ClickHandlers listeners = holder.clickListenerMap.get(holder.voiceLayout.hashCode());
		holder.voiceLayout.setOnClickListener(listeners.clickHandler);
		holder.voiceLayout.setOnLongClickListener(listeners.longClickHandler);		

		if (chatMessage.voicePath != null){
			// download failed
			if (chatMessage.state == 2){
				if (chatMessage.direction == 1){
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_left_play_2);
				} else{
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_right_play_2);
				}
				holder.statusView.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				holder.redPointView.setVisibility(View.GONE);
	
				holder.contentView.setText(" ");
				setVoiceBubbleWidth(holder.voiceLayout, 0);
			// downloading
			} else if (chatMessage.state == 1){
				if (chatMessage.direction == 1){
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_left_play_2);
				} else{
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_right_play_2);
				}
				holder.statusView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.redPointView.setVisibility(View.GONE);
	
				holder.contentView.setText(" ");
	
				// Listeners are removed while downloading, so taps do nothing until the row is
				// bound again in another state.
				holder.voiceLayout.setOnClickListener(null);	
				holder.voiceLayout.setOnLongClickListener(null);			
	
				setVoiceBubbleWidth(holder.voiceLayout, 0);
			// not heard yet
			} else if (chatMessage.state == 3){
				if (chatMessage.direction == 1){
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_left_play_2);
				} else{
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_right_play_2);
				}
				holder.statusView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.redPointView.setVisibility(View.VISIBLE);
	
				// The duration is divided by 1000 with integer division, so 4500 gives 4 and the
				// label reads 4". The same seconds value is passed to size the bubble.
				if (chatMessage.duration != null){
					holder.contentView.setText(Math.abs(chatMessage.duration / 1000) + "\"");
					setVoiceBubbleWidth(holder.voiceLayout, chatMessage.duration / 1000);
				} else{
					holder.contentView.setText(" ");
					setVoiceBubbleWidth(holder.voiceLayout, 0);
				}
			// playing
			}  else if (chatMessage.state == 4){
				if (chatMessage.direction == 1){
					holder.voiceIconView.setImageResource(R.drawable.anim_ls_chat_voice_play_left);
				} else{
					holder.voiceIconView.setImageResource(R.drawable.anim_ls_chat_voice_play_right);
				}
	
				AnimationDrawable animation = null;
				// If the drawable is not an AnimationDrawable, the cast throws, the exception is
				// swallowed and the icon stays static.
				try{
					animation = (AnimationDrawable) holder.voiceIconView.getDrawable();
					animation.start();
				} catch (Exception e){
				}
	
				holder.statusView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.redPointView.setVisibility(View.GONE);
	
				if (chatMessage.duration  != null){
					holder.contentView.setText(Math.abs(chatMessage.duration / 1000) + "\"");
					setVoiceBubbleWidth(holder.voiceLayout, chatMessage.duration / 1000);
				} else{
					holder.contentView.setText(" ");
					setVoiceBubbleWidth(holder.voiceLayout, 0);
				}
			} else{
				if (chatMessage.direction == 1){
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_left_play_2);
				} else{
					holder.voiceIconView.setImageResource(R.drawable.ic_chat_voice_right_play_2);
				}
	
				holder.statusView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.redPointView.setVisibility(View.GONE);
	
				if (chatMessage.duration != null){
					holder.contentView.setText(Math.abs(chatMessage.duration / 1000) + "\"");
					setVoiceBubbleWidth(holder.voiceLayout, chatMessage.duration / 1000);
				} else{
					holder.contentView.setText(" ");
					setVoiceBubbleWidth(holder.voiceLayout, 0);
				}
			}
		} else if (!TextUtils.isEmpty(chatMessage.voiceFileId)){
			// State 1 is written into the message itself, so code that later reads its state sees
			// it as downloading.
			chatMessage.state = 1;

			if (chatMessage.direction == 1){
				holder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_left_2);
			} else{
				holder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_right_2);
			}

			holder.statusView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.redPointView.setVisibility(View.GONE);

			holder.contentView.setText(" ");

			holder.voiceLayout.setOnClickListener(null);
			holder.voiceLayout.setOnLongClickListener(null);

			setVoiceBubbleWidth(holder.voiceLayout, 0);
			
			// Slashes in the file id are replaced so it becomes a single file name in the cache
			// directory; for example, a/b becomes a_b. The path is built by plain concatenation,
			// so imCacheDir must end with a separator.
			String localPath = chatMessage.voiceFileId.replace("/", "_");
			boolean aflgClean = false;
			// A file left from a download that is no longer pending is deleted before fetching
			// again. While a download for that name is pending, the file is left in place. Errors
			// from the delete are ignored.
			if(!PendingDownloads.isPending(ChatBaseFragment.imCacheDir, localPath)){
				aflgClean = true;
			}else {
				aflgClean = false;
			}
			
			try{
				File existFile = new File(ChatBaseFragment.imCacheDir+localPath);
				if(existFile.exists() && aflgClean){
					existFile.delete();
				}
			}catch (Exception e){
			}
			// The download is requested with the file id as its only parameter and reports to a
			// VoiceDownloadCallback bound to this message.
			Map<String, String> params = new HashMap<String, String>();
			params.put("fileId", chatMessage.voiceFileId);
			PendingDownloads.fetchNamed("http://api.consult.example:80/1/contact/consult/history_message/accessory/download", params, ChatBaseFragment.imCacheDir, localPath, 
					new VoiceDownloadCallback(chatMessage));
		}
	}
	
	/**
	 * The button and text layout of extended rows get item click listeners keyed by their view
	 * ids, in addition to whatever the base class attaches.
	 */
	@Override
	protected void bindClickListeners(ViewHolder hldr, int position){
		if(hldr instanceof ExtraViewHolder){
			ExtraViewHolder holder = (ExtraViewHolder)hldr;
			if(holder!=null){
				if(holder.buttonView!=null)
					setItemClickListeners(holder, holder.buttonView, R.id.vButton, position);
				if(holder.textContentLayout!=null)
					setItemClickListeners(holder, holder.textContentLayout, R.id.vTextContentLayout, position);
			}
		}

		super.bindClickListeners(hldr, position);
	}

	/**
	 * Types 2 and 5 get text highlighted by MessageTextHelper, each with a different color
	 * resource. Any other value returns the text without spans.
	 */
	@Override
	protected SpannableString analyzeText(String text, int chatType) {
		if (chatType == 2){
			return MessageTextHelper.createHighlightedText(context, text, context.getResources().getColor(R.color.fortune_dr_pro_title_bg));
		} else if (chatType == 5){
			return MessageTextHelper.createHighlightedText(context, text, context.getResources().getColor(R.color.chat_word_linked_send));
		} else {
			return new SpannableString(text);
		}
	}
	
	/**
	 * Holds the child views used by the extended layouts. createView fills thumbView, descView and
	 * buttonView per type, and initHolder fills the rest. Each field stays null when the layout
	 * lacks that id.
	 */
	protected static class ExtraViewHolder extends ViewHolder{
		View chatContentLayout;
	    TextView buttonView;
	    ImageView thumbView;       
	    TextView descView;
	    TextView additionView;
	    View textContentLayout;
	}
	
}
