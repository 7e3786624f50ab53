/*
 * Runs a doctor–patient chat screen. User actions (typed text, camera or gallery images, recorded
 * voice, and activity results for archives, articles and surveys) become outgoing ChatMessage
 * objects. Each gets an avatar, goes to subclasses through onPreSend, and is routed to
 * FileDownloadHelper by message type and the chatType field. Incoming messages arrive through an
 * ordered broadcast: status updates of type 0 patch matching local image or voice entries, and all
 * other types go to the subclass's handleReceivedMessage. Stored and server-side messages are
 * turned into display messages by convertMessage and convertConsultMessages. Sending reads
 * chatType, conversationId, userToken and myVoipId, so these need values before the first send.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.chat.FileDownloadHelper;
import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.MemberInfo;
import com.jalroza.messaging.model.SessionInfo;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.callback.TextResultCallback;
import com.jalroza.consultantionsdk.model.ConsultationId;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.model.ShareLink;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.voice.SafeVoiceRecorder;
import com.ralsadex.mhs.phone.chat.voice.StorageChecker;
import com.ralsadex.mhs.phone.chat.voice.TonePlayer;
import com.ralsadex.mhs.phone.chat.voice.VoiceAmplitudePopup;
import com.ralsadex.mhs.phone.db.bean.ReportReturn;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.user.v2.bean.LoginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the message list (getMessages), the redraw (refreshList) and the handling of
 * incoming chat messages; this class owns the receiver, the IM helper, the photo file and the tone
 * player, and frees them in onDestroy.
 */
public abstract class ChatBaseFragment extends PhoneBaseFragment {
	   //缓存路径
	    public static String imCacheDir = StoragePaths.getExternalRoot() + "/ClinicApp/imcache/";
	    
	    //拍照请求码
	    protected static final int REQUEST_CAPTURE = 18;
	    //选择图片请求码
	    protected static final int REQUEST_PICK_IMAGE = 19;
	    //新建档案请求码
	    protected static final int REQUEST_NEW_DOCUMENT = 20;
	    protected static final int REQUEST_DAILY_FOLLOWUP = 29;
	    //发送文章请求码
	    protected static final int REQUEST_SEND_ARTICLE = 21;
	    //未签收调查答卷列表
	    protected static final int REQUEST_REPORT_RETURN = 22;
	    //调查问卷
	    protected static final int REQUEST_SURVEY = 23;
	    //保存的拍照路径
	    private static final String STATE_PHOTO_FILE = "photo_file";
	    
	    
	    
	    // 文本类型
	    public static final int TYPE_TEXT = 1;
	    // 图片类型
	    public static final int TYPE_IMAGE = 2;
	    // 语音类型
	    public static final int TYPE_VOICE = 3;
	    // 患者卡片信息
	    public static final int TYPE_CARD = 4;
	    /**
	     * The numbers 11, 12 and 13 are also chatType values that sendByType branches on.
	     */
	    public static final int TYPE_DOCUMENT = 11;
	    public static final int TYPE_ARTICLE = 12;
	    public static final int TYPE_SURVEY = 13;
	    
	    // 当前聊天类型
		protected int chatType = 0;

		/**
		 * isLoggedIn requires this to be non-null, flagged as logged in, and holding a userId
		 * different from LoginInfo.anonymousId.
		 */
		protected LoginInfo loginInfo = null;
		protected long lastSyncTime = 0;

		/**
		 * Every send, sendLink and queryMessages call passes this id. sendText and the send
		 * methods also receive it as a string target, built with conversationId + "".
		 */
		protected long conversationId = 0;
		/**
		 * Key for marking the session read and resetting its unread count on resume, and the
		 * folder name under the consult directory for recorded voice files.
		 */
		protected String chatId = null;
		/**
		 * Source of the stored member backfilled on resume, and of the nickname in article and
		 * completed-survey labels, so those paths need it non-null.
		 */
		protected ImConsultation patient = null;

		// 当前账号信息
		protected String myVoipId = null;

		/**
		 * Passed unchanged to every FileDownloadHelper send call.
		 */
		protected String userToken = null;

		// 发送者信息
		protected SessionInfo fromInfo = null;
		// 接收者信息
		protected SessionInfo toInfo = null;

		// im回话服务
		FileDownloadHelper imManager = new FileDownloadHelper(mContext);
		// im数据仓库
		ImDao imDataStore = ImDao.getInstance();

		/**
		 * At most one receiver is registered at a time, because registerNewsReceiver first
		 * unregisters any previous one.
		 */
		private BroadcastReceiver newsReceiver = null;

		/**
		 * Creates the cache folder and registers the broadcast receiver before the base class
		 * builds the view. It also restores the pending camera file, so a capture started before
		 * the fragment was recreated can still be sent in onActivityResult.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			ensureCacheDir();
			String savedPhoto = savedInstanceState != null ? savedInstanceState.getString(STATE_PHOTO_FILE) : null;
			if (savedPhoto != null) {
				photoFile = new File(savedPhoto);
			}

			registerNewsReceiver();
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onDestroy() {
			// The receiver is removed first, so no broadcast reaches handleReceivedMessage or
			// onNewMessage while the helper and player are being torn down.
			unregisterNewsReceiver();
			if (imManager != null) {
				imManager.destroy();
			}
			// closeDb is a static call on FileDownloadHelper, so it closes the helper's database
			// rather than anything owned by this instance alone.
			FileDownloadHelper.closeDb();
            // tonePlayer exists only after setupTouchRecord, so a screen without voice input skips
            // this.
            if(tonePlayer != null){
            	tonePlayer.release();
            	tonePlayer = null;
            }
			super.onDestroy();
		}

		@Override
		public void onStart() {
			super.onStart();
			// onInitChat runs on every start, not just once, so subclass setup placed there must
			// tolerate repeats.
			onInitChat();
		}

		@Override
		public void onResume() {
			super.onResume();
			// Each resume marks the session read and clears its unread count before backfilling
			// the patient member.
			syncMessages();
			syncPatientInfo();
		}

		/**
		 * 确保缓存文件存在
		 */
		private static void ensureCacheDir() {
			File path = new File(imCacheDir);
			// The mkdirs result is not checked; if creation fails, nothing here reports it.
			if (!path.exists()) {
				path.mkdirs();
			}
		}

		/**
		 * Empty by default; subclasses override it to set up the chat each time the fragment
		 * starts.
		 */
		protected void onInitChat() {
		}

		protected boolean isLoggedIn() {
			return (loginInfo != null) && loginInfo.loggedIn
					&& !loginInfo.userId.equals(LoginInfo.anonymousId);
		}

		/**
		 * 同步更新本地标记
		 */
		private void syncMessages() {
			// Exceptions from the store are printed and swallowed, so a failure here does not stop
			// onResume.
			try {
				imDataStore.setSessionRead(chatId, 1);
				imDataStore.resetUnreadCount(chatId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void syncPatientInfo() {
			try {
				if (patient != null) {
					MemberInfo m = imDataStore
							.getMemberByVoip(patient.patientSubAccountName);
					// A member is created only when none is stored for the patient's voip id and
					// the patient has a head portrait. name and nickName are both copied from the
					// patient's nickname.
					if (m == null
							&& !TextUtils.isEmpty(patient.userHeadPortrait)) {
						m = new MemberInfo();
						m.userId = patient.userId;
						m.nickName = patient.nickName;
						m.voipId = patient.patientSubAccountName;
						m.name = patient.nickName;
						m.sex = patient.sex;
						m.age = patient.age;
						m.deptName = patient.deptName;
						m.headPortrait = patient.userHeadPortrait;
						imDataStore.saveMember(m);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 在聊天中处理已接收到的消息
		 * 
		 * @param src
		 */
		public abstract void handleReceivedMessage(ChatMessage src);

		/**
		 * Every branch builds an outgoing message (direction 2, sender myVoipId, current time),
		 * fills its avatar and calls onPreSend before the network send, so the UI can show the
		 * message at once. Text, image, voice, article (9) and archive (5) get a SendCallback that
		 * later rewrites status. Survey types 8 and 12 start at status 0 and send with no
		 * callback. Any other type builds nothing.
		 */
		public void sendMessage(int type, Object arg) {
			ChatMessage msg = new ChatMessage();
			if (type == TYPE_TEXT) {
				msg.direction = 2;
				msg.type = 1;
				msg.content = (String) arg;
				// Status 1 marks the message as in flight until SendCallback sets 0 on success or
				// 2 on failure.
				msg.status = 1;
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, msg.content, new SendCallback(msg));
			} else if (type == TYPE_IMAGE) {
				File imageFile = new File((String) arg);
				// 拷贝到缓存目录下
				File imageCache = new File(StoragePaths.getConsultDir(),
						imageFile.getName());

				// The picked file is compressed into the consult folder under its own name, with
				// 1024F passed as the compressImage limit. content keeps the original path, while
				// picturePath holds the compressed copy that is uploaded and that onNewMessage
				// later matches against status updates.
				FileUtils.compressImage((String) arg, imageCache, 1024F);
				msg.direction = 2;
				msg.type = TYPE_IMAGE;
				msg.content = (String) arg;
				msg.imageMode = 0;
				msg.picturePath = imageCache.getPath();
				msg.status = 1;
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, msg.picturePath, new SendCallback(msg));

			} else if (type == TYPE_VOICE) {
				msg.direction = 2;
				msg.type = TYPE_VOICE;
				msg.status = 1;
				msg.voicePath = (String) arg;
				// The duration is read from the recorded file before sending, so the bubble can
				// show it immediately.
				msg.voiceDuration = FileDownloadHelper.getVoiceDuration((String) arg);
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, msg.voicePath, new SendCallback(msg));
			} else if (type == 8) {
				// The ReportReturn's reportTitle becomes the survey title and its id is appended
				// to the survey link. The whole message, not the bean, goes to sendByType, which
				// reads surveyTitle, surveyUrl and status from it.
				ReportReturn bean = (ReportReturn) arg;
				msg.direction = 2;
				msg.type = 8;
				msg.status = 0;
				msg.surveyLabel = "[病情调查]";
				msg.surveyTitle = bean.reportTitle;
				msg.surveyUrl = "http://api.clinicapp.example:80/1/survey/view?surveyId="
						+ bean.id;
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, msg, null);
			} else if (type == 12) {
				String result = (String) arg;
				// The result string from the survey screen is parsed into a GroupMessage: its msg
				// becomes the link and its addition the title.
				GroupMessage groupMsg = GroupMessage.parse(result);
				msg.direction = 2;
				msg.type = 12;
				msg.status = 0;
				msg.surveyUrl = groupMsg.msg;
				msg.surveyTitle = groupMsg.addition;
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, msg, null);
			} else if (type == 9) {
				ShareLink bean = (ShareLink) arg;
				// The link is wrapped in a one-element list because the list, not the bean, is the
				// object sendByType hands to sendObject.
				List<ShareLink> list = new ArrayList<ShareLink>();
				list.add(bean);
				msg.direction = 2;
				msg.type = 9;
				msg.status = 0;
				msg.articleHeading = "给" + patient.getNickName() + "分享了患教资料";
				msg.articleCaption = bean.title;
				msg.articleUrl = bean.url;
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, list, new SendCallback(msg));
			} else if (type == 5) {
				// 新建档案
				long consultId = (Long) arg;
				// arg must be a Long, which onActivityResult supplies by boxing documentId. It is
				// wrapped in ConsultationId as the object sent, while the displayed text comes
				// from a string resource.
				ConsultationId id = new ConsultationId(consultId);
				msg.direction = 2;
				msg.type = 5;
				msg.status = 0;
				msg.content = getString(R.string.clinic_document_msg_show_text);
				msg.time = System.currentTimeMillis();
				msg.senderVoip = myVoipId;
				fillAvatar(msg);
				onPreSend(msg);
				sendByType(msg.type, id, new SendCallback(msg));
			}
		}
		/**
		 * 发送消息之前
		 * 
		 * @param message
		 */
		public void onPreSend(ChatMessage message) {
		}
		/**
		 * 发送消息之后，收到服务器返回结果
		 * 
		 * @param status
		 *            发送状态
		 * @param message
		 *            消息内容
		 */
		public void onSendResult(int status, ChatMessage message) {
			
		}
		/**
		 * 按类型发送消息
		 * 
		 * @param type
		 *            消息类型
		 * @param arg
		 *            发送参数
		 * @param callback
		 *            发送结果回调
		 */
		public void sendByType(int type, Object arg, SendCallback callback) {
			// Dispatches first on message type, then on chatType. For text, image and voice,
			// chatType 1 and 11 use the same codes as the message type, 12 and 13 both use 103,
			// and 2 uses the group methods with fromInfo and toInfo. For any other chatType these
			// three types send nothing.
			if (type == TYPE_TEXT) {
				if (chatType == 1) {// 回话聊天
					imManager.sendText(1, (String) arg, conversationId + "",
							userToken, conversationId, callback);
				} else if (chatType == 2) {// 群聊天
					imManager.sendGroupText(102, (String) arg,
							fromInfo, toInfo, null, null, userToken, callback);
				} else if(chatType == 11) {
					imManager.sendText(1, (String) arg, conversationId + "",
							userToken, conversationId, callback);
				} else if(chatType == 12) {
					imManager.sendText(103, (String) arg,
							conversationId + "", userToken, conversationId, callback);
				} else if(chatType == 13) {
					imManager.sendText(103, (String) arg,
							conversationId + "", userToken, conversationId, callback);
				}
			} else if (type == TYPE_IMAGE) {
				if (chatType == 1) {// 回话聊天
					imManager.sendImage(2, (String) arg, conversationId + "",
							userToken, conversationId, callback);
				} else if (chatType == 2) {
					imManager.sendGroupImage((String) arg, fromInfo, toInfo, userToken,
							callback);
				} else if(chatType == 11) {
					imManager.sendImage(2, (String) arg, conversationId + "",
							userToken, conversationId, callback);
				} else if(chatType == 12) {
					imManager.sendImage(103, (String) arg,  conversationId + "", userToken, conversationId, callback);
					
				} else if(chatType == 13) {
					imManager.sendImage(103, (String) arg,  conversationId + "", userToken, conversationId, callback);
				}
			} else if (type == TYPE_VOICE) {
				if (chatType == 1) {// 回话聊天
					imManager.sendVoice(3, (String) arg, conversationId + "",
							userToken, conversationId, callback);
				} else if (chatType == 2) {
					imManager.sendGroupVoice((String) arg, fromInfo, toInfo, userToken,
							callback);
				} else if(chatType == 11) {
					imManager.sendVoice(3, (String) arg, conversationId + "",
							userToken, conversationId, callback);
				} else if(chatType == 12) {
					imManager.sendVoice(103, (String) arg,  conversationId + "", userToken, conversationId, callback);
				} else if(chatType == 13) {
					imManager.sendVoice(103, (String) arg,  conversationId + "", userToken, conversationId, callback);
				}
			} else if (type == TYPE_CARD) {
				// 发送患者卡片信息
				imManager.sendObject(TYPE_CARD, arg, userToken, conversationId, callback);
			} else if (type == 5) {
				// 新建档案
				imManager.sendObject(5, arg, userToken, conversationId, callback);
			} else if (type == 6) {
				imManager.sendObject(6, arg, userToken, conversationId, callback);
			} else if (type == 9) {
				//分享文章
				if(chatType == 11) {
					imManager.sendObject(119, arg, userToken, conversationId, callback);
				} else {
					imManager.sendObject(9, arg, userToken, conversationId, callback);
				}
			} else if (type == 8) {
				//病情调查
				ChatMessage cMsg = (ChatMessage) arg;
				if(chatType == 11) {
					notifyMessage(118, cMsg.surveyTitle,
							cMsg.surveyUrl, cMsg.status);
				} else {
					notifyMessage(type, cMsg.surveyTitle, cMsg.surveyUrl, cMsg.status);
				}
			} else if (type == 12) {
				ChatMessage cMsg = (ChatMessage) arg;
				// Under chatType 11 the code becomes 120, which convertMessage folds back to 12.
				if(chatType == 11) {
					notifyMessage(120, cMsg.surveyTitle,
							cMsg.surveyUrl, cMsg.status);
				} else {
					notifyMessage(type, cMsg.surveyTitle, cMsg.surveyUrl, cMsg.status);
				}
			}
			// This runs after every call, including types with no matching branch, so each send is
			// followed by a consult info query.
			ConsultApi.queryConsultInfo(conversationId, new NoOpChatCallback(this));
		}
		
		public void notifyMessage(int type, String title, String msg, int complete) {
			// complete is the message status, which sendMessage sets to 0 for both survey types.
			imManager.sendLink(type, title, msg, complete, conversationId);
		}

		/**
		 * Empty hook for subclasses.
		 */
		public void onSendHook(String path, SendCallback callback) {

		}

		/**
		 * 将问诊信息转换为聊天消息
		 * 
		 * @param consult
		 * @param supportAuth
		 *            是否发送档案
		 * @return
		 */
		public ArrayList<ChatMessage> convertPatientRecords(
				ImConsultation consult, boolean supportAuth) {
			// Returns null only for a null consult. Otherwise the list is ordered as the question
			// text, then one image per comma-separated entry of consult.image, then an optional
			// card. For example, image "a,b" yields two image messages with pictureFileId "a" and
			// "b" in that order.
			ArrayList<ChatMessage> info = null;
			if (consult != null) {
				info = new ArrayList<ChatMessage>();
				if (!TextUtils.isEmpty(consult.question)) {
					ChatMessage consultMessage = new ChatMessage();
					consultMessage.status = 0;
					consultMessage.direction = 1;
					consultMessage.type = 1;
					consultMessage.content = consult.question;
					consultMessage.time = consult.createTime;
					consultMessage.senderVoip = consult.patientSubAccountName;
					fillAvatar(consultMessage);
					// The consult's head portrait overrides whatever fillAvatar found. fillAvatar
					// may still have started an asynchronous avatar request when the member was
					// unknown.
					consultMessage.avatarUrl = consult.userHeadPortrait;
					info.add(consultMessage);
				}
				// 需要获取图片列表
				if (!TextUtils.isEmpty(consult.image)) {
					StringBuilder imageDir = new StringBuilder(
							StoragePaths.getConsultDir());
					imageDir.append("/").append(consult.id).append("/");
					File imageParent = new File(imageDir.toString());
					// The per-consult folder consultDir/<consult id>/ is created up front for
					// these images.
					if (!imageParent.exists()) {
						imageParent.mkdirs();
					}
					String[] imageUrls = consult.image.split(",");
					if (imageUrls != null) {
						for (int i = 0; i < imageUrls.length; i++) {
							ChatMessage imageMessage = new ChatMessage();
							imageMessage.status = 1;
							imageMessage.direction = 1;
							imageMessage.type = 2;
							imageMessage.time = consult.createTime;
							imageMessage.pictureFileId = imageUrls[i];
							imageMessage.consultId = conversationId;
							// imageMode 3 marks images that come from the consult record and are
							// identified by pictureFileId rather than a local path.
							imageMessage.imageMode = 3;
							imageMessage.senderVoip = consult.patientSubAccountName;
							fillAvatar(imageMessage);
							imageMessage.avatarUrl = consult.userHeadPortrait;
							info.add(imageMessage);
						}
					}
				}
				if (supportAuth) {
					// The card is added only when supportAuth is true and both memberId and
					// authorization are positive. Sex 1 shows the female string; any other value
					// shows the male string.
					if (consult.memberId > 0
							&& consult.authorization > 0) {
						// 创建档案卡片
						ChatMessage cardMessage = new ChatMessage();
						cardMessage.type = 4;
						cardMessage.direction = 1;
						cardMessage.status = 0;
						cardMessage.time = consult.createTime;
						cardMessage.memberId = consult.memberId;
						cardMessage.memberName = consult.memberName;
						cardMessage.memberSex = consult.sex == 1 ? mContext
								.getString(R.string.female) : mContext
								.getString(R.string.male);
						cardMessage.senderVoip = consult.patientSubAccountName;
						fillAvatar(cardMessage);
						cardMessage.avatarUrl = consult.userHeadPortrait;
						info.add(cardMessage);
					}
				}
			}
			return info;
		}

		protected void fillAvatar(ChatMessage msg) {
			// A locally stored member gives the avatar at once. Otherwise RecordRequester fetches
			// it asynchronously, and avatarUrl stays unset until HeadPortraitCallback runs.
			MemberInfo m = imDataStore.getMemberByVoip(msg.senderVoip);
			if (m != null) {
				msg.avatarUrl = m.headPortrait;
			} else {
				// 异步请求头像
				new RecordRequester().requestRecord(msg,
						new HeadPortraitCallback(this));
			}
		}

		/**
		 * 转化为聊天集合的子项目
		 * 
		 * @param chatObj
		 * @param isVoicePlayed
		 * @return
		 */
		protected ChatMessage convertMessage(
				ChatMessage chatObj,
				boolean isVoicePlayed) {
			// Returns null for null input, for a type 4 card that fails to parse, and for any type
			// not listed below, so callers must skip nulls.
			ChatMessage result = null;
			if (chatObj != null) {
				ChatMessage info = new ChatMessage();
				info.messageId = chatObj.getMessageId();
				// 发送的消息
				if (myVoipId == null) {
					// A null myVoipId is set to "" on the field itself, so equals can run; with ""
					// every sender counts as incoming.
					myVoipId = "";
				}
				if (myVoipId.equals(chatObj.getSenderVoip())) {
					info.direction = 2;
				} else {
					info.direction = 1;
				}
				info.type = chatObj.getMessageType();
				// 自定义消息
				if (info.type == 10
						|| info.type == 105) {
					info.type = 0;
					info.direction = 0;
					info.content = chatObj.getText();
				} else if (info.type == 1
						|| info.type == 102
						|| info.type == 103
						|| info.type == 104) {
					info.type = 1;
					info.content = chatObj.getText();
				} else if (info.type == 2) {
					info.pictureFileId = null;
					info.picturePath = chatObj.getFilePath();
					info.imageMode = 1;
				} else if (info.type == 3) {
					info.voicePath = chatObj.getFilePath();
					if (chatObj.getPlayState() == 0) {
						info.status = 3;
					} else {
						info.status = 0;
					}
					info.voiceDuration = chatObj.getDuration();
					info.voiceRead = 1;
				} else if (info.type == 4) {
					GroupMessage groupMsg = GroupMessage
							.parse(chatObj.messageContent);
					info.direction = 1;
					info.status = 0;
					if (groupMsg != null && groupMsg.emr != null) {
						info.memberId = groupMsg.emr.id;
						info.memberName = groupMsg.emr.name;
						info.memberSex = groupMsg.emr.sex == 1 ? mContext
								.getString(R.string.female) : mContext
								.getString(R.string.male);
					} else {
						return null;
					}
				} else if (info.type == 5) {
					// 新建档案
					if (patient != null) {
						// The patient's course id is changed only when it is zero; a nonzero id is
						// kept. Changing it affects the shared patient object, not only this
						// message.
						if (patient.diseaseCourseId == 0) {
							patient.diseaseCourseId = -9223372036854775807L;
						}
					}
					info.type = 1;
					info.direction = 2;
					info.content = "医生给患者归档";
					info.status = 0;
				} else if (info.type == 6) {
					info.type = 1;
					info.content = "患者已对您进行了评价";
					info.status = 0;
				} else if (info.type == 8 || info.type == 118) { //病情调查
					info.type = 8;
					GroupMessage groupMsg = GroupMessage
							.parse(chatObj.messageContent);
					if (groupMsg != null) {
						info.type = 8;
						info.surveyLabel = "[病情调查]";
						info.surveyTitle = groupMsg.addition;
						info.surveyUrl = groupMsg.msg;
					}
					info.status = 0;
				} else if (info.type == 11 || info.type == 121) { //填写完问卷
					info.type = 11;
					GroupMessage groupMsg = GroupMessage
							.parse(chatObj.messageContent);
					if (groupMsg != null) {
						info.surveyLabel = patient.getNickName() + "填写完问卷";
						info.surveyTitle = groupMsg.addition;
						info.surveyUrl = groupMsg.msg;
					}
					info.status = 0;
				} else if (info.type == 12 || info.type == 120) { //调查问卷
					info.type = 12;
					GroupMessage groupMsg = GroupMessage
							.parse(chatObj.messageContent);
					if (groupMsg != null) {
						info.surveyLabel = "";
						info.surveyUrl = groupMsg.msg;
						info.surveyTitle = groupMsg.addition;
					}
					info.status = 0;
				} else if (info.type == 9 || info.type == 119) { //分享文章
					info.type = 9;
					GroupMessage groupMsg = GroupMessage
							.parse(chatObj.messageContent);
					if (groupMsg != null) {
						// Only the first article of the parsed message is shown.
						info.articleHeading = groupMsg.article.get(0).title;
						info.articleCaption = "给" + patient.getNickName() + "分享了患教资料";
						info.articleUrl = groupMsg.article.get(0).url;
					}
					info.status = 0;
				} else if (info.type == 106) { //分享患者信息
					GroupMessage groupMsg = GroupMessage
							.parse(chatObj.messageContent);
					if (groupMsg != null) {
						Gson gson = new Gson();
						info.type = 106;
						info.extraJson = gson.toJson(groupMsg.patient);
					}
					info.status = 0;
				} else if (info.type == 107) {
					// Type 107 is shown as an image (type 2) whose file id is the raw message
					// content, with imageMode 4.
					info.type = 2;
					info.pictureFileId = chatObj.messageContent;
					info.imageMode = 4; 
					info.status = 1;
				} else {
					return result;
				}

				// The final status comes from the send state (2 becomes 2, 4 becomes 1, anything
				// else 0) and replaces the per-type status set above.
				if (chatObj.getSendState() == 2) {
					info.status = 2;
				} else if (chatObj.getSendState() == 4) {
					info.status = 1;
				} else {
					info.status = 0;
				}

				// With isVoicePlayed, images and voice get status 2 when the send state is 6 and 1
				// otherwise. appendConverted always passes false.
				if (isVoicePlayed) {
					if (info.type == 2
							|| info.type == 3) {
						if (chatObj.getSendState() == 6) {
							info.status = 2;
						} else {
							info.status = 1;
						}
					}
				}
				info.time = chatObj.dateCreated;
				info.senderVoip = chatObj.sender; // 发送人信息
				fillAvatar(info);
				result = info;
			}
			return result;
		}

		/**
		 * 转化为聊天集合的子项目
		 * 
		 * @param doc
		 * @param result
		 * @param messages
		 */
		private void appendConverted(ImConsultation doc,
				ArrayList<ChatMessage> result,
				ArrayList<ChatMessage> messages) {
			// Entries are appended in source order, and only those convertMessage returns
			// non-null.
			if (result == null) {
				result = new ArrayList<ChatMessage>();
			}
			if (messages != null) {
				for (int i = 0; i < messages.size(); i++) {
					ChatMessage src = messages.get(i);
					ChatMessage msg = convertMessage(src, false);
					if (msg != null) {
						result.add(msg);
					}
				}
			}
		}

		/**
		 * 转化为标准消息格式
		 * 
		 * @param doc
		 * @param result
		 * @param messages
		 */
		final void convertConsultMessages(
				ImConsultation doc,
				ArrayList<ChatMessage> result,
				ArrayList<ChatMessage> messages) {
			// Converts server history, so messages must be non-null. Direction is decided from
			// src.sendVoip rather than getSenderVoip. Types 4, 8, 9, 11 and 12 are flattened to
			// text summaries, and any other unlisted type is skipped by continue.
			for (int i = 0; i < messages.size(); i++) {
				ChatMessage src = messages
						.get(i);
				ChatMessage msg = new ChatMessage();
				msg.messageId = src.getMessageId();
				if (myVoipId == null) {
					myVoipId = "";
				}
				if (myVoipId.equals(src.sendVoip)) {
					msg.direction = 2;
				} else {
					msg.direction = 1;
				}
				msg.type = src.getMessageType();
				if (msg.type == 1) {
					msg.content = src.getText();
					
				} else if (msg.type == 2) {
					// 转为图片显示
					msg.consultId = doc.id;
					msg.pictureFileId = src.getFileUrl();
					msg.imageMode = 2;
				} else if (msg.type == 3) {
					msg.voiceFileId = src.getFileUrl();
				} else if (msg.type == 4) {
					// 转为文本类型显示
					msg.type = 1;
					msg.content = "授权健康档案";
				} else if (msg.type == 9) { //分享文章
					msg.type = 1;
					msg.content = "发送患教文章";
				} else if (msg.type == 8) { //病情调查
					msg.type = 1;
					msg.content = "发送调查问卷";
				} else if (msg.type == 11) {
					msg.type = 1;
					msg.content = "填写完调查问卷";
				} else if (msg.type == 12) {
					msg.type = 1;
					msg.content = "填写完调查问卷评价";
				} else {
					continue;
				}
				msg.status = 0;
				msg.time = src.getCreateTime();
				msg.senderVoip = src.sendVoip;
				fillAvatar(msg);
				result.add(msg);
			}
		}

		/**
		 * 回调函数
		 * 
		 */
		public interface MessagesCallback {

			/**
			 * loadMessages passes null when nothing is stored or the store throws, so
			 * implementations must accept null.
			 */
			void onMessagesLoaded(List<ChatMessage> list);
		}

		/**
		 * Holds the outgoing message so the asynchronous send result can update the same object
		 * the list displays.
		 */
		public class SendCallback implements TextResultCallback {

			private Object message;

			public SendCallback(Object message) {
				this.message = message;
			}

			@Override
			public void onTextResultReceived(int acode, String str, int net) {

				// The cast holds because every SendCallback in this class is built with a
				// ChatMessage.
				ChatMessage ms = (ChatMessage) message;
				// Result code 1 gives status 0 (sent); any other code gives 2 (failed). Exceptions
				// thrown by onSendResult are swallowed so they do not propagate into the SDK
				// callback.
				if (acode == 1) {
					ms.status = 0;
				} else {
					ms.status = 2;
				}

				try {
					onSendResult(acode, ms);
				} catch (Exception e) {
				}
			}

		}

		/**
		 * 加载本地消息,主要包括当前聊天所有内容
		 * 
		 * @param chatId
		 *            聊天id
		 * @param page
		 *            页码
		 * @param pageSize
		 *            每页大小
		 * @param messageCallback
		 *            聊天回调
		 */
		public void loadMessages(final String chatId, int page, int pageSize,
				final MessagesCallback messageCallback) {
			// Reads every stored message for chatId in one go and calls back on the calling
			// thread. The callback gets null when nothing is stored or on error; otherwise it gets
			// the converted list, which may be empty if every entry was skipped.
			ArrayList<ChatMessage> messages = null;
			if (imDataStore != null) {
				try {
					ArrayList<ChatMessage> msgs = imDataStore
							.getMessages(chatId);
					if (msgs != null && msgs.size() > 0) {
						messages = new ArrayList<ChatMessage>();
						appendConverted(patient, messages, msgs);
					} else {
						messages = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (messageCallback != null) {
				messageCallback.onMessagesLoaded(messages);
			}
		}

		private void initVoip(
				List<ChatMessage> messages) {
			if (messages != null && messages.size() > 0) {
				// myVoipId is filled only when still empty, using the first message's sendVoip.
				if (TextUtils.isEmpty(myVoipId)) {
					// 获取第一条voipId
					ChatMessage first = messages
							.get(0);
					myVoipId = first.sendVoip;
				}
			}
		}

		/**
		 * A page of the consultation's messages as the server returns it: the chat's own voip id
		 * is taken from it when not yet known.
		 */
		void persistConsultMessages(List<ChatMessage> messages) {
			initVoip(messages);
		}

		/**
		 * 加载数据
		 * 
		 * @param consultId
		 * @param page
		 * @param per_page
		 * @param messagesCallback
		 */
		public void loadHistory(long consultId, int page, int per_page,
				final MessagesCallback messagesCallback) {
			// Requests page 1 with size 10000 for conversationId; MessageListCallback receives the
			// result and the caller's callback.
			imManager.queryMessages(conversationId, 1, 10000, new MessageListCallback(this, messagesCallback));
		}

		/**
		 * 注册新消息广播
		 */
		private void registerNewsReceiver() {
			// Unregistering first keeps a second onCreateView from leaving two receivers
			// registered.
			unregisterNewsReceiver();
			newsReceiver = new NewsReceiver();
			final IntentFilter filter = new IntentFilter();
			// Both the action and the required sender permission carry the package prefix, so only
			// senders holding that permission reach this receiver.
			filter.addAction(IntentActions.withPackagePrefix(mContext,
					".chat.initiator.action.IM_NEWS_RECIVE"));
			// High priority lets this receiver run before lower ones in the ordered broadcast,
			// which is what makes abortBroadcast below effective.
			filter.setPriority(1000);
			mContext.registerReceiver(newsReceiver, filter, IntentActions.withPackagePrefix(mContext, ".permission.IM_NEWS"), null);
		}

		private void unregisterNewsReceiver() {
			if (newsReceiver != null) {
				mContext.unregisterReceiver(this.newsReceiver);
				newsReceiver = null;
			}
		}

		/**
		 * 根据状态消息更新已发送的图片或语音消息
		 * 
		 * @param msg
		 */
		public void onNewMessage(ChatMessage msg) {
			// Matches list entries by file path. An image whose picturePath equals the path
			// becomes status 0. A voice entry becomes 2 on send state 6; otherwise it becomes 3
			// and its duration is re-read. An entry with any non-null picturePath is never checked
			// as voice. The list refreshes once when the path is non-null, even if nothing
			// matched.
			List<ChatMessage> messages = getMessages();
			if (messages != null) {
				String uri = msg.getFilePath();
				if (uri != null) {
					for (int i = 0; i < messages.size(); i++) {
						ChatMessage mm = messages.get(i);
						if (mm != null && mm.picturePath != null) {
							if (mm.picturePath.equals(uri)) {
								mm.status = 0;
							}
						} else if (mm != null && mm.voicePath != null
								&& mm.voicePath.equals(uri)) {
							if (msg.getSendState() == 6) {
								mm.status = 2;
							} else {
								mm.status = 3;
								mm.voiceDuration = FileDownloadHelper.getVoiceDuration(uri);
							}
						}
					}
					refreshList(false);
				}
			}
		}

		private class NewsReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The message travels as a Serializable extra under this key; a missing extra
				// ignores the broadcast.
				ChatMessage data = (ChatMessage) intent
						.getSerializableExtra("IMChatMessageDetailV2");
				if (data != null) {
					// Type 0 carries a status update for a message already in the list; any other
					// type is a new chat message. Exceptions from either handler are swallowed.
					if (data.getMessageType() == 0) {
						// 状态更新消息
						try {
							onNewMessage(data);
						} catch (Exception e) {
						}
					} else {
						try {
							handleReceivedMessage(data);
						} catch (Exception e) {
						}
					}
					// 当前页面在前台时拦截广播
					if (ChatBaseFragment.this.isResumed()) {
						abortBroadcast();
					}
				}
			}
		}

		public abstract List<ChatMessage> getMessages();

		/**
		 * 刷新列表
		 * 
		 * @param isTransEnd
		 */
		protected abstract void refreshList(boolean isTransEnd);

		/**
		 * 根据患者ID，获取患者
		 * 
		 * @param docId
		 * @return
		 */
		public ImConsultation findPatient(long docId) {
			// Returns null when the store is absent, has no such consultation, or throws.
			ImConsultation doc = null;
			if (imDataStore != null) {
				try {
					doc = imDataStore.getConsultation(docId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return doc;
		}

		/**
		 * 为按住录音的控件设置触摸监听
		 * 
		 * @param touchView
		 */
		protected void setupTouchRecord(View touchView) {
			// The recorder itself is the touch listener, and the amplitude popup anchored on the
			// same view is its listener. The tone player created here is the one onDestroy
			// releases.
			SafeVoiceRecorder rec = new SafeVoiceRecorder(mContext,
					new VoiceRecorderCallback(this));
			rec.setListener(new VoiceAmplitudePopup(this.mContext, touchView));
			touchView.setOnTouchListener(rec);
			tonePlayer = new TonePlayer(mContext);
		}

		/**
		 * 语音消息被点击
		 * 
		 * @param msg
		 */
		protected void recallMessage(final ChatMessage msg) {
			// Status 4 is set and the list redrawn before the download starts, so the bubble
			// changes state at once; StatusResetCallback receives the same message object.
			msg.status = 4;
			FileDownloadHelper.downloadVoice(mContext, conversationId, msg.messageId,
					msg.voicePath, new StatusResetCallback(this, msg));
			refreshList(false);
		}

		/**
		 * Build VoicePath
		 * 
		 * @return
		 */
		final String buildVoiceFilePath() {
			// Builds consultDir/<chatId>/<current millis>.amr and creates the folder. For example,
			// chatId "abc" at millis 123456 gives .../abc/123456.amr.
			StringBuilder sb = new StringBuilder(StoragePaths.getConsultDir());
			sb.append("/").append(chatId + "");
			File dir = new File(sb.toString());
			dir.mkdirs();
			sb.append("/").append(System.currentTimeMillis()).append(".amr");
			return (sb.toString());
		}

		/**
		 * Set by takePhoto, saved in onSaveInstanceState, restored in onCreateView and read when
		 * the capture result arrives.
		 */
		protected File photoFile;
		protected TonePlayer tonePlayer = null;

		protected void takePhoto() {
			// Without an SD card a toast is shown and the camera is not started, leaving photoFile
			// unchanged.
			if (!StorageChecker.isSdCardAvailable()) {
				Toast.makeText(mContext, "SD卡不存在，不能拍照",
						Toast.LENGTH_SHORT).show();
				return;
			}

			photoFile = new File(StoragePaths.getTempDir(), "chat_"
					+ System.currentTimeMillis() + ".jpg");
			// The parent folder is created because the camera app writes straight to this file.
			photoFile.getParentFile().mkdirs();
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(i, REQUEST_CAPTURE);
		}

		protected void pickImage() {
			Intent intent = null;
			// Below KitKat, a generic content picker filtered to images is used; from KitKat on,
			// the picker targets the external images collection directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}

		/**
		 * Resolves the picked item to a file path and sends it as an image, or shows a toast when
		 * no path is found.
		 */
		private void handlePickedImage(Uri uri) {
			// support pick or capture
			Cursor cursor = mContext.getContentResolver().query(uri, null,
					null, null, null);
			if (cursor != null) {
				// idx is -1 when the cursor has no row or no DATA column, which leads to the "not
				// found" toast.
				int idx = cursor.moveToFirst() ? cursor
						.getColumnIndex(ImageColumns.DATA) : -1;
				String fileSrc = idx >= 0 ? cursor.getString(idx) : null;
				
				cursor.close();

				// The literal string "null" is treated the same as a missing path.
				if (fileSrc == null || fileSrc.equals("null")) {
					Toast toast = Toast.makeText(mContext, "找不到图片",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					sendMessage(TYPE_IMAGE, fileSrc);
				}
			} else {
				// With no cursor, the URI path is used directly as a file path, as for a file URI.
				File file = new File(uri.getPath());
				if (!file.exists()) {
					Toast toast = Toast.makeText(mContext, "找不到图片",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					sendMessage(TYPE_IMAGE, file.getAbsolutePath());
				}
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			if (photoFile != null) {
				outState.putString(STATE_PHOTO_FILE, photoFile.getPath());
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK is handled; cancelled or failed results do nothing.
			if (resultCode == Activity.RESULT_OK) {
				if (REQUEST_CAPTURE == requestCode) {
					// The existence check covers a camera app that returned OK without writing the
					// file.
					if (photoFile != null && photoFile.exists()) {
						sendMessage(TYPE_IMAGE, photoFile.getAbsolutePath());
					}
				} else if (REQUEST_PICK_IMAGE == requestCode) {
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							handlePickedImage(uri);
						}
					}
				} else if (REQUEST_NEW_DOCUMENT == requestCode) {
					//发送新建档案消息
					MhsLog.info(TAG,
							"新建归档成功,发送消息给患者");
					// documentId stays 0 when no data is returned, and 0 is then sent as the
					// archive id.
					long documentId = 0;
					if (data != null) {
						documentId = data.getLongExtra("documentId", 0);
					}
					ConsultationId id = new ConsultationId();
					id.setId(documentId);
					// documentId is boxed to Long here and unboxed by sendMessage's type 5 branch.
					sendMessage(5, documentId);
				} else if(REQUEST_SEND_ARTICLE == requestCode){
					//发送文章消息
					if (data != null) {
						ShareLink newsEntity = new ShareLink();
						newsEntity.title = data.getStringExtra("TITLE");
						newsEntity.thumb = data.getStringExtra("THUMB");
						newsEntity.url = data.getStringExtra("URL");
						sendMessage(9, newsEntity);
					}
				} else if(REQUEST_REPORT_RETURN == requestCode){
					//发送病情调查消息
					if (data != null) {
						// Each returned report is sent as its own survey message, in list order.
						List<ReportReturn> list = (List<ReportReturn>) data.getSerializableExtra("ReportReturnBeans");
						if(list != null){
							for(int i = 0; i < list.size(); i++) {
								ReportReturn report = list.get(i);
								sendMessage(8, report);
							}
						}
					}
				} else if(REQUEST_SURVEY == requestCode){
					//发送调查问卷消息
					if (data != null) {
						String type = data.getStringExtra("type");
						String result = data.getStringExtra("result");
						if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(result)){
							// Only results of type "surveyv2" are sent, as message type 12.
							if(type.equals("surveyv2")){
								sendMessage(12, result);
							}
						}
					}
				}
			}
		}
}
