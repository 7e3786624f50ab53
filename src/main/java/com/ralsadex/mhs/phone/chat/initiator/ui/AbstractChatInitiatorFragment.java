/*
 * Base for consultation chat pages. It turns the consultation's own question, up to three question
 * images and a fixed waiting reply into leading rows, converts SDK chat messages into
 * ExtendedChatMessage rows, and starts camera, album and web pages for results. Subclasses build
 * the view and refresh the content. onCreateView creates the tone player and UI handler,
 * onActivityCreated registers the news receiver, and onDestroy unregisters it and releases the
 * tone player and reply reporter. The conversation must be set before onActivityCreated for the
 * receiver to be registered, and before onDataLoaded or addMessage run, since both read it without
 * a null check. Pictures, voice and rich messages show in full only when lastMessageTime equals
 * the conversation's userId; otherwise they are replaced by the privacy text.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalroza.consultantionsdk.im.CcpManager;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.callback.TextResultCallback;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.message2.ChatMessage;
import com.ralsadex.mhs.phone.chat.message2.ChatMessageAdapter;
import com.ralsadex.mhs.phone.chat.message2.ExtendedChatMessage;
import com.ralsadex.mhs.phone.chat.voice.ReplyStatusReporter;
import com.ralsadex.mhs.phone.chat.voice.StorageChecker;
import com.ralsadex.mhs.phone.chat.voice.TonePlayer;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractChatInitiatorFragment extends BaseChatFragment {
	// 启动子Activity用的请求码

	protected static final int requestCamera = 18;
	protected static final int requestAlbum = 19;
	protected static final int requestMemberSelect = 20;
	protected static final int requestAppraise = 21;
	/**
	 * requestWebView is also the code ItemClickHandler uses when it opens OnlineWebViewer.
	 */
	protected static final int requestWebView = 22;

	/**
	 * Set by openCamera to the file the camera app is asked to write the photo into.
	 */
	protected File captureFile = null;
	protected ImConsultation conversation = null;
	/**
	 * Leading rows built by buildInquiryItems and returned in this order by loadCachedMessages;
	 * each one is null when its part is absent.
	 */
	protected ExtendedChatMessage questionItem = null, imageItem1 = null, imageItem2 = null, imageItem3 = null, answerItem = null;
	protected ReplyStatusReporter replyStatusReporter = null;
	protected TonePlayer voiceHelper = null;
	/**
	 * doctorState 2 and pageType "doctor_home" each stop ItemClickHandler from opening a doctor's
	 * home page from an avatar.
	 */
	protected int doctorState = 0;
	protected int pageIndex = 0;
	protected String pageType = null;

	/**
	 * Non-null while registered; registerNewsReceiver and onDestroy use it as the guard against
	 * registering or unregistering twice.
	 */
	private MessageReceiver newsReceiver = null;
	/**
	 * Created in onCreateView; MessageReceiver posts received messages through it.
	 */
	private WeakReferenceHandler uiHandler = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		voiceHelper = new TonePlayer(mContext);
		uiHandler = new WeakReferenceHandler(this);

		return createContentView(inflater, container, savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// If conversation is still null at this point nothing is registered, and a later
		// registerNewsReceiver call is needed.
		super.onActivityCreated(savedInstanceState);

		// 注册消息接收广播
		registerNewsReceiver();
	}

	@Override
	public void onDestroy() {
		// Each resource is released and its field cleared, so a second release of the same
		// resource cannot happen.
		if (null != newsReceiver) {
			mContext.unregisterReceiver(newsReceiver);
			newsReceiver = null;
		}
		if (null != voiceHelper) {
			voiceHelper.release();
			voiceHelper = null;
		}
		if (null != replyStatusReporter) {
			replyStatusReporter.stop();
			replyStatusReporter = null;
		}

		super.onDestroy();
	}

	/**
	 * 请求重试VoIP登录
	 */
	protected void requestLoginRetry() {
		// Sends the local VoIP login retry broadcast only when initWakeLock() returns neither 1
		// nor 2.
		if (1 != CcpManager.getInstance(mContext).initWakeLock() && 2 != CcpManager.getInstance(mContext).initWakeLock()) {
			LocalBroadcastManager
					.getInstance(mContext)
					.sendBroadcast(new Intent(IntentActions.withPackagePrefix(mContext, ".ACTION_LOGIN_VOIP_LOGIN_RETRY")));
		}
	}


	protected void registerNewsReceiver() {
		// Runs at most once per receiver, and only once a conversation exists.
		if (null != conversation && newsReceiver == null) {
			newsReceiver = new MessageReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_NEWS_RECIVE"));
			filter.addAction(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE"));
			// The permission argument admits only senders holding .permission.IM_NEWS, and the
			// high priority puts this receiver ahead of lower-priority ones for ordered
			// broadcasts, which is what lets MessageReceiver abort delivery.
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			mContext.registerReceiver(newsReceiver, filter, IntentActions.withPackagePrefix(mContext, ".permission.IM_NEWS"), null);
		}
	}

	protected void openCamera() {
		// Without mounted external storage the camera is not started and a short toast is shown
		// instead.
		if (StorageChecker.isSdCardMounted()) {
			// Named by the current time in milliseconds, e.g. chat1500.jpg at time 1500. The
			// directory is created first because ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT writes the
			// full-size photo to that location instead of returning it.
			captureFile = new File(StoragePaths.getTempDir(), "chat" + System.currentTimeMillis() + ".jpg");
			captureFile.getParentFile().mkdirs();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(captureFile));

			startActivityForResult(intent, requestCamera);
		} else {
			Toast.makeText(mContext, "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		}
	}

	protected void openAlbum() {
		Intent intent = new Intent(mContext, AlbumPickActivity.class).putExtra("camera", true)
				.putExtra("exclude", StoragePaths.getAppRoot())
				.putExtra("selmulti", true).putExtra("limitmulti", 1);

		startActivityForResult(intent, requestAlbum);
	}

	/**
	 * 整理问题详情到界面
	 */
	protected void buildInquiryItems() {
		// Does nothing without a conversation. Existing row objects are reused, and rows whose
		// source is empty are set to null.
		if (null != conversation) {
			// 问题
			if (!TextUtils.isEmpty(conversation.getDescription())) {
				// 问题内容
				if (null == questionItem) {
					questionItem = new ExtendedChatMessage();
				}
				questionItem.state = 0;
				questionItem.direction = 2;
				questionItem.contentType = 1;
				questionItem.content = conversation.getDescription();
				questionItem.time = conversation.getCreateTime();

				// The avatar is shown only when lastMessageTime equals the conversation's userId.
				if (lastMessageTime == conversation.userId) {
					questionItem.avatarUrl = conversation.userHeadPortrait;
				} else {
					questionItem.avatarUrl = null;
				}
			} else {
				questionItem = null;
			}

			if (!TextUtils.isEmpty(conversation.image)) {
				// 保密问题，直接显示文字
				if (lastMessageTime != conversation.userId) {
					if (null == imageItem1) {
						imageItem1 = new ExtendedChatMessage();
					}
					imageItem1.state = 0;
					imageItem1.direction = 2;
					imageItem1.contentType = 1;
					imageItem1.time = conversation.getCreateTime();

					imageItem1.content = mContext.getString(R.string.chat_detail_init_msg_privacy);

					imageItem1.avatarUrl = null;

				} else {
					// 构建问题图片消息
					StringBuilder bufFile = new StringBuilder(StoragePaths.getConsultDir()).append("/").append(conversation.id)
							.append("/");

					File file = new File(bufFile.toString());
					if (!file.exists()) {
						file.mkdirs();
					}

					// The image field holds comma-separated URLs; indexes 0, 1 and 2 map to
					// imageItem1, imageItem2 and imageItem3 through getImageItem.
					String[] images = conversation.image.split(",");

					int i = 0;
					int len = images.length;
					for (i = 0; i < len; i++) {
						// 填充图片消息数据
						ExtendedChatMessage item = getImageItem(i);
						// State 1 stays until the file is found locally below or
						// ImageDownloadCallback sets 0 or 2.
						item.state = 1;
						item.direction = 2;
						item.contentType = 2;
						item.time = conversation.getCreateTime();

						// 发件人头像
						item.avatarUrl = conversation.userHeadPortrait;

						// The first image is named by the bare id and later ones add _index, so id
						// 42 gives 42, 42_1 and 42_2.
						StringBuilder buf = new StringBuilder().append(conversation.id);
						if (i > 0) {
							buf.append("_").append(i);
						}

						String fileName = buf.toString();
						String localFile = bufFile.toString() + fileName;
						file = new File(localFile);
						if (file.exists()) {
							// 本地文件存在时，直接显示
							item.state = 0;
							item.imagePath = file.getPath();
						} else {
							// 下载网络问题图片
							downloadImage(i, images[i], bufFile.toString(), fileName, item);
						}
					}

					// After the loop i equals the image count, and slots past it are cleared; two
					// images keep imageItem1 and imageItem2 and null imageItem3.
					if (i < 3) {
						imageItem3 = null;
					}
					if (i < 2) {
						imageItem2 = null;
					}
					if (i < 1) {
						imageItem1 = null;
					}
				}
			} else {
				imageItem1 = null;
				imageItem2 = null;
				imageItem3 = null;
			}

			// The fixed waiting reply appears only when userId equals lastMessageTime and a
			// question row exists. Its timestamp of -1 keeps ItemClickHandler from opening a
			// doctor page from its avatar.
			if (null != conversation && conversation.userId == lastMessageTime
					&& null != questionItem) {
				if (null == answerItem) {
					answerItem = new ExtendedChatMessage();
				}
				answerItem.contentType = 1;
				answerItem.direction = 1;
				answerItem.content = "问题已经提交给医生，请耐心等待答复。";
				answerItem.time = conversation.createTime;
				answerItem.state = 0;
				answerItem.timestamp = -1;
			} else {
				answerItem = null;
			}
		}
	}

	/**
	 * Lazily creates the image row for index 0 to 2; any other index returns null.
	 */
	protected ExtendedChatMessage getImageItem(int idx) {
		ExtendedChatMessage item = null;
		switch (idx) {
		case 0:
			if (null == imageItem1) {
				imageItem1 = new ExtendedChatMessage();
			}
			item = imageItem1;
			break;
		case 1:
			if (null == imageItem2) {
				imageItem2 = new ExtendedChatMessage();
			}
			item = imageItem2;
			break;
		case 2:
			if (null == imageItem3) {
				imageItem3 = new ExtendedChatMessage();
			}
			item = imageItem3;
			break;
		}
		return item;
	}

	protected void downloadImage(int i, String url, String bufFile, String fileName, ExtendedChatMessage item) {
		// The row goes to an ImageDownloadCallback, which sets its state and image path when the
		// callback fires.
		ConsultApi.uploadConsultImage(conversation.id, url, bufFile, fileName, new ImageDownloadCallback(this, item));
	}

	/**
	 * 置用户头像
	 */
	protected void updateUserHeadPortrait() {
		// Only the logged-in user's own consultation gets an avatar (that user's avatarUrl); for
		// any other consultation it is cleared.
		if (null != conversation) {
			UserInfo user = UserSession.getCurrentUser(mContext);
			if (conversation.userId == user.userId.longValue()) {
				conversation.userHeadPortrait = user.avatarUrl;
			} else {
				conversation.userHeadPortrait = null;
			}
		}
	}

	@Override
	protected synchronized void addMessage(com.jalroza.consultantionsdk.model.ChatMessage om) {
		// Null input is ignored.
		if (null != om) {
			ExtendedChatMessage em = new ExtendedChatMessage();
			em.messageId = om.messageId;
			em.extraInfo = om.getExtraInfo();

			// A message counts as sent by this side when its sender is the conversation's user
			// with a positive id, or when imState is 1, 2 or 4. Every other message is incoming
			// and, unless its type is 10, gets sender details from fillUserInfo.
			if ((om.getSenderId() > 0 && conversation.userId == om.getSenderId())
					|| (2 == om.imState || 1 == om.imState 
							|| 4 == om.imState)) {
				// 我发送的
				em.direction = 2;
				
				if (conversation.userId == lastMessageTime) {
					em.avatarUrl = conversation.userHeadPortrait;
				}
			} else {
				em.direction = 1;
				
				if (10 != om.type) {

					fillUserInfo(em, true);
				}
			}

			// 兼容部分服务下发消息类型
			em.contentType = convertMsgType(om.type, em.direction);
			// The time falls back from send to receive to create to update time and takes the
			// first positive one, e.g. send 0 and receive 500 gives 500.
			em.time = om.getSendTime();
			if (em.time <= 0) {
				em.time = om.getReceiveTime();
			}
			if (em.time <= 0) {
				em.time = om.getCreateTime();
			}
			if (em.time <= 0) {
				em.time = om.getUpdateTime();
			}

			// State is 0 by default and 3 when unread; imState then overrides it with 2 for
			// imState 2 or 6 and 1 for imState 4 or 5. The privacy substitution below resets it to
			// 0.
			em.state = 0;

			if (om.isRead == 0) {
				em.state = 3;
			}

			switch (om.imState) {
			case 2:
			case 6:
				em.state = 2;
				break;
			case 4:
			case 5:
				em.state = 1;
				break;
			}

			em.content = om.getContent();

			// Types 1 and 9 keep their content. Types 2 and 3 keep file path, URL and duration
			// only when userId equals lastMessageTime and otherwise become privacy text, and so do
			// the rich types listed next.
			switch (om.type) {
			case 1:
			case 9:
				break;
			case 2:
				if (conversation.userId == lastMessageTime) {
					em.imagePath = om.filePath;
					em.imageUrl = om.fileUrl;
				} else {
					em.contentType = 1;
					em.content = mContext.getString(R.string.chat_detail_init_msg_privacy);

					em.state = 0;
				}
				break;
			case 3:
				if (conversation.userId == lastMessageTime) {
					em.voicePath = om.filePath;
					em.voiceUrl = om.fileUrl;
					em.duration = om.duration;
				} else {
					em.contentType = 1;
					em.content = mContext.getString(R.string.chat_detail_init_msg_privacy);

					em.state = 0;
				}
				break;
			case 4:
			case 5:
			case 6:
			case 8:
			case 11:
			case 12:
			case 118:
			case 119:
			case 120:
			case 121:
				if (conversation.userId != lastMessageTime) {
					em.contentType = 1;
					em.content = mContext.getString(R.string.chat_detail_init_msg_privacy);

					em.state = 0;
				}
				break;
			case 10:
				// Type 10 content is unwrapped to its msg only when it parses as a GroupMessage
				// whose own type is also 10; these rows get direction 0 and content type 10.
				GroupMessage group = GroupMessage.parse(em.content);
				if (null != group && group.type == 10) {
					em.content = group.getMsg();
				}
				em.direction = 0;
				em.contentType = 10;
				break;
			default:
				// Unknown types show the fixed upgrade notice as plain text.
				em.contentType = 1;
				em.content = "[版本太旧无法解析消息格式，请升级软件]";
				break;
			}

			// a message already shown (a file whose download has ended) takes its own row again
			for (int i = messages.size() - 1; i >= 0; i--) {
				// Searches from the end for the same messageId. A match replaces that row and
				// refreshes the adapter; a new message is only appended to the list here.
				if (em.messageId != null && em.messageId.equals(messages.get(i).messageId)) {
					messages.set(i, em);
					chatAdapter.notifyDataSetChanged();
					return;
				}
			}
			messages.add(em);
		}
	}

	/**
	 * 对URI消息内容类型进行兼容处理，转换为IM消息类型
	 */
	private int convertMsgType(int from, int currentDirection) {
		// Only types 118 to 121 change. Direction matters only for 118 (incoming 8, otherwise 11),
		// and every other value passes through unchanged.
		int cur = from;
		switch (from) {
		case 118:
			if (currentDirection == 1) {
				cur = 8;
			}else{
				cur = 11;
			}
			break;
		case 119:
			cur = 9;
			break;
		case 120:
			cur = 12;
			break;
		case 121:
			cur = 11;
			break;
		}
		
		return cur;
	}

	@Override
	protected void initTitle() {
		// Retries the VoIP login if needed and lets the subclass refresh before sending the
		// ordered IM_CLEAR_NEWS_NOTIFI broadcast that carries the conversation id.
		requestLoginRetry();
		refreshContent();

		// 标示该用户消息已读
		if (null != conversation && null != mContext) {
			Intent intent = new Intent(
					IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
			intent.putExtra("id", conversation.id);

			mContext.sendOrderedBroadcast(intent, null);
		}
	}

	/**
	 * 刷新详情页面内容
	 */
	protected abstract void refreshContent();

	/**
	 * 创建页面内容
	 */
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 生成录音文件路径
	 */
	protected String createRecordPath() {
		// Returns null without a conversation. Otherwise it creates <consultDir>/<id> and returns
		// a time-named .amr file inside it, e.g. <consultDir>/42/1500.amr.
		String path = null;

		if (null != conversation) {
			StringBuilder buf = new StringBuilder(StoragePaths.getConsultDir()).append("/").append(conversation.id);
			File dir = new File(buf.toString());
			dir.mkdirs();

			buf.append("/").append(System.currentTimeMillis()).append(".amr");
			path = buf.toString();
		}

		return path;
	}

	/**
	 * 消息已加载
	 */
	@Override
	protected void onDataLoaded() {
		// Starts the reply status reporter once per fragment, and onDestroy stops it. conversation
		// must be non-null here because its id is read.
		if (null == replyStatusReporter) {
			replyStatusReporter = new ReplyStatusReporter(mContext, conversation.id);
			replyStatusReporter.start();
		}
	}

	/**
	 * 返回问题详情相关的消息项
	 */
	@Override
	protected List<ChatMessage> loadCachedMessages() {
		// Rows that are null are skipped, so the list holds between zero and five entries.
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();

		if (null != questionItem) {
			msgs.add(questionItem);
		}

		if (null != imageItem1) {
			msgs.add(imageItem1);
		}
		if (null != imageItem2) {
			msgs.add(imageItem2);
		}
		if (null != imageItem3) {
			msgs.add(imageItem3);
		}

		if (null != answerItem) {
			msgs.add(answerItem);
		}

		return msgs;
	}

	/**
	 * The three callbacks are created with the fragment, hold it as owner and read its fields
	 * directly.
	 */
	protected ChatMessageAdapter.ItemLongClickCallback longClickListener = new LongClickHandler(this);

	protected ChatMessageAdapter.ItemClickCallback clickListener = new ItemClickHandler(this);

	protected TextResultCallback connectListener = new ConnectResultHandler(this);

	/**
	 * 收到消息后的内部处理
	 */
	protected abstract void onMessageReceived(com.jalroza.consultantionsdk.model.ChatMessage message);

	/**
	 * 消息发送重试
	 */
	protected abstract void resend(ExtendedChatMessage msg);

	/**
	 * 长按消息对话框
	 */
	protected abstract boolean onItemLongClick(ExtendedChatMessage item);

	/**
	 * Acts only on a serialized ChatMessage under IMChatMessageDetail whose consultId matches this
	 * conversation.
	 */
	class MessageReceiver extends BroadcastReceiver {
		final AbstractChatInitiatorFragment fragment = AbstractChatInitiatorFragment.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				com.jalroza.consultantionsdk.model.ChatMessage message = (com.jalroza.consultantionsdk.model.ChatMessage) intent.getSerializableExtra("IMChatMessageDetail");
				if (null != message && null != conversation && (message.getConsultId() == conversation.id)) {
					// Handling is posted on uiHandler. The ordered broadcast is aborted only while
					// the fragment is resumed, so other receivers still get the message when this
					// page is in the background.
					uiHandler.post(new SendResultRunnable(this, message));

					if (isResumed()) {
						// 中断广播
						this.abortBroadcast();
					}
				}
			}
		}
	}

	/** The patient's head portrait on the page, under the name the pages and callbacks call. */
	protected void refreshConsultationViews() {
		updateUserHeadPortrait();
	}

	/** The voice file's path, under the name the record callback calls. */
	protected String createVoiceFilePath() {
		return createRecordPath();
	}
}
