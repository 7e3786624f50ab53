/*
 * Lists the current user's consultations by merging two sources: a remote list from
 * ConsultationManager.loadAll, kept in fetchedConversations, and a local list read through
 * ImSqlManager, kept in cachedConversations. Each load rebuilds conversations through
 * sortConversations, recounts unread messages into the mainDoctorConsulist flag, and then
 * refreshes the adapter and the empty view. A receiver registered in onResume and unregistered in
 * onPause reloads the list on new-message broadcasts, and every onResume reloads as well. Tapping
 * a row opens a detail screen chosen by group type and id; a long press asks for confirmation
 * before deleting.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.im.ConsultDao;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper.ConsultationCallback;
import com.ralsadex.mhs.phone.chat.initiator.list.ConversationListAdapter;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.e.BuildChannels;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.access.config.AccessConfig.AccessKeys;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>会话列表界面。</strong> <br>
 */
public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/** 咨询发起者id */
	public static final String EXTRA_INITIATOR_ID = "initiatorid";
	
	private RefreshListViewV2 listView;
	private View emptyView;
	private Button startButton;
	
	/**
	 * Non-null only between onResume and onPause; the null check in onResume prevents a second
	 * registration.
	 */
	private NewMessageReceiver receiver = null;
	
	ConversationListAdapter adapter;
	
	/**
	 * Sum of unReadNum over conversations; recomputed by countUnread and lowered in place when a
	 * row with unread messages is opened.
	 */
	private int unreadCount = 0;
	
	/**
	 * Merged list that the adapter shows, cleared and rebuilt by each sortConversations call.
	 */
	List<ImConsultation> conversations = new ArrayList<ImConsultation>();
	/**
	 * Remote results; cleared only when page 1 loads, so any other page would be appended.
	 */
	List<ImConsultation> fetchedConversations = new ArrayList<ImConsultation>();
	/**
	 * Local database copy, replaced in full whenever the local read returns a list.
	 */
	private List<ImConsultation> cachedConversations = new ArrayList<ImConsultation>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_chat_free_conversation_list, container, false);
		initViews(rootView, inflater);
		
		
		// In a release-with-dev build, an ownerId of zero or less is treated as a broken login: a
		// toast is shown and the activity finishes, though the view is still returned.
		if (BuildChannels.isReleaseWithDevVersion(mContext) && AppConfig.ownerId <= 0) {
			Toast.makeText(mContext, "登陆状态有异常，请重新登陆", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		
		return rootView;
	}
	
	private void initViews(View rootView, LayoutInflater inflater) {
		listView = (RefreshListViewV2) rootView.findViewById(R.id.vConversationLv);
		emptyView = rootView.findViewById(R.id.vEmptyConversation);

		adapter = new ConversationListAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		startButton = (Button) rootView.findViewById(R.id.vStartConversation);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires both a login and a nickname before it opens ConversationSendFragment
				// inside WrapperActivity.
				if (LoginGuard.requireLogin(mContext)) {
					if (LoginGuard.requireNickname(mContext, "提示", "您还未设置昵称，马上设置？")) {
						Intent intent = new Intent(mContext, WrapperActivity.class);
						intent.putExtra(ParamKeys.CLASS_KEY, ConversationSendFragment.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	// Fragment Lifecycle --------------------------------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		
		if (null == receiver) {
			receiver = new NewMessageReceiver();
			// Listens for both new-message actions under the package prefix, only from senders
			// holding the prefixed IM_NEWS permission; priority 500 places it among receivers of
			// ordered broadcasts.
			IntentFilter filter = new IntentFilter();
	        filter.addAction(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_NEWS_RECIVE"));
	        filter.addAction(IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_NEWS_GROUP_RECIVE_CIRCLE"));
	        filter.setPriority(500);
	        mContext.registerReceiver(receiver, filter, IntentActions.withPackagePrefix(mContext, ".permission.IM_NEWS"), null);
		}
		
		// Reloads page 1 on every resume, so coming back from a chat refreshes the list and unread
		// counts.
		loadConversations(1);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (null != receiver) {
			// Clearing the field lets the next onResume register a fresh receiver.
			mContext.unregisterReceiver(receiver);
            receiver = null;
		}
	}
	
	// Consultation Stuff --------------------------------------------------------------------------
	private void loadConversations(final int pageIndex) {
		ConsultationManager manager = ConsultationManager.getInstance(mContext);
		
		// The remote load reports back through this callback, while the local read below runs
		// without waiting for it; whichever finishes triggers the same rebuild. Code 1 with a
		// non-null list is the only accepted result.
		manager.loadAll(new SummaryListCallback() {
			@Override
			public void onSummaryListLoaded(int errorno, ArrayList<ImConsultation> items) {
				if (errorno == 1 && null != items) {
					// Page 1 replaces the remote list, and other pages append to it.
					if (1 == pageIndex) {
						fetchedConversations.clear();
					}
					
					fetchedConversations.addAll(items);
					sortConversations();
					countUnread();
					
					adapter.setItems(conversations);
					adapter.notifyDataSetChanged();
					
					updateEmptyView();
				}
			}
		});
		
		
		
		
		
		UserInfo user = UserSession.getCurrentUser(mContext);
		// Reads every locally stored consultation for the current user; a null result leaves the
		// previous cache and display unchanged.
		ArrayList<ImConsultation> items = ImSqlManager.closeDatabase().getConsultationInfosByOwner(user.userId); // 获取所有会诊
		
		if (null != items) {
			cachedConversations.clear();
			cachedConversations.addAll(items);
			
			sortConversations();
			countUnread();
			
			adapter.setItems(conversations);
			adapter.notifyDataSetChanged();
			
			updateEmptyView();
		}
	}
	
	/**
	 * 按最近消息时间合并拉取的会话与本地缓存的会话。
	 */
	protected void sortConversations() {
		conversations.clear();
		
		// Merges the two lists, newest first, and skips remote items with status 2. The output is
		// in order only if both inputs already are. Example: fetched times [90, 50] and cached
		// times [70, 30] give [90, 70, 50, 30]. At 90, cached 70 is older and waits. At 50, the
		// waiting 70 is placed first, then 30 waits. Finally 30 is appended.
		ImConsultation consultation1;
		
		ImConsultation consultation2 = null;
		int ix2 = 0;
		long time2 = 0;
		
		for (int ix1 = 0; ix1 < fetchedConversations.size(); ix1++) {
			consultation1 = fetchedConversations.get(ix1);
			if (2 != consultation1.status) { // 远程拉取到的会诊，跳过状态为2的
				long time1 = consultation1.recentMessageTime;
				// A recentMessageTime below 1 falls back to createTime; cached items follow the
				// same rule.
				if (time1 < 1) {
					time1 = consultation1.createTime;
				}
				
				// A cached item left waiting from the previous round goes in first only if it is
				// not older than this remote item. Otherwise this remote item is added and the
				// cached one keeps waiting.
				if (null != consultation2) {
					long t2 = consultation2.recentMessageTime;
					if (t2 < 1) {
						t2 = consultation2.createTime;
					}
					
					if (t2 < time1) {
						conversations.add(consultation1);
						continue;
					}
					else { // 将缓存的消息插入
						conversations.add(consultation2);
						ix2++;
						consultation2 = null;
					}
				}
				
				
				// 如果此处还没有小于time2的, 一直在此等待
				while (ix2 < cachedConversations.size()) {
					consultation2 = cachedConversations.get(ix2);
					if (2 != consultation1.status) {
						time2 = consultation2.recentMessageTime;
						if (time2 < 1) {
							time2 = consultation2.createTime;
						}
						
						if (time2 < time1) { // time2行了，此处不再等待，直接插入数据
							break;
						}
						
						conversations.add(consultation2);
					}
					
					ix2++;
					consultation2 = null;
				}

				conversations.add(consultation1);
			}
		}
		
		// Appends every cached item not yet placed, including one still waiting, because its index
		// was never advanced.
		while (ix2 < cachedConversations.size()) {
			conversations.add(cachedConversations.get(ix2));
			ix2++;
		}
	}
	
	protected void countUnread() {
		unreadCount = 0;
		for (ImConsultation item : conversations) {
			unreadCount += item.unReadNum;
		}
		
		// Runs after every recount, so the flag always matches the merged list right after a load.
		updateUnreadBadge();
	}
	
	protected void updateUnreadBadge() {
		// Any positive total turns the mainDoctorConsulist flag on; zero or less turns it off.
		if (unreadCount > 0) {
			AccessStatus.setAccessWithParents(mContext, AccessKeys.mainDoctorConsulist, true);
		}
		else {
			AccessStatus.setAccessWithParents(mContext, AccessKeys.mainDoctorConsulist, false);
		}
	}
	
	/**
	 * 更新空视图显示。
	 */
	final void updateEmptyView() {
		// The start button appears only together with the empty view, when the adapter has no
		// rows.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.VISIBLE);
		}
		else {
			emptyView.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
		}
	}
	
	// Event Listenings ----------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifts the tapped position past any header rows before indexing conversations.
		position -= listView.getHeaderViewsCount();
		
		if (position >= 0 && conversations.size() > position) {

			UserInfo user = UserSession.getCurrentUser(mContext);

			final ImConsultation conversation = conversations.get(position);
			if (conversation.unReadNum > 0) { // 某个会话有未读消息时
				// Clears the row's unread count in memory and lowers the total, so the flag can
				// switch off without a reload.
				unreadCount -= conversation.unReadNum;
				conversation.unReadNum = 0;
				
				updateUnreadBadge();
			}
			
			// Group type 104 opens ChatDetailFragment, and any other row with a positive id opens
			// InitiatorChatDetailFragment; both receive the user id and the whole conversation as
			// extras.
			if(104 == conversation.groupType) {
				Intent intent = new Intent(mContext, WrapperActivity.class);
                intent.putExtra(ParamKeys.CLASS_KEY, ChatDetailFragment.class);
                intent.putExtra("applicantid", user.userId);
                intent.putExtra("conversation", conversation);
                startActivity(intent);
			}
			else if (conversation.id > 0) {
				Intent intent = new Intent(mContext, WrapperActivity.class);
                intent.putExtra(ParamKeys.CLASS_KEY, InitiatorChatDetailFragment.class);
                intent.putExtra("applicantid", user.userId);
                intent.putExtra("conversation", conversation);
                startActivity(intent);
			}
			// 点击会诊推送消息后，跳转
			else {
				// Rows with id 0 or below open the consultation screen and have their consult flag
				// reset to 0.
				ChatNavigator.openConsultation(mContext);
				ConsultDao.updateConsultFlag(conversation.id,0);
			}
		}
	}
	
	/**
	 * 供子类重写
	 * @param consultId
	 */
	protected void onConversationOpened(long consultId) {
		
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true below consumes the long press even when the position is out of range, so
		// no click follows it.
		position -= listView.getHeaderViewsCount();
		
		if (position >= 0 && conversations.size() > position) {
			confirmDelete(position);
		}
		
		return true;
	}
	
	private void confirmDelete(final int position) {
		final ImConsultation conversation = conversations.get(position);
		
		int msgRes;
		// A negative id gets the bulletin wording in the confirmation dialog.
		if (conversation.id < 0) {
			msgRes = R.string.chat_free_cs_delete_bulletin_tip_msg;
		}
		else {
			msgRes = R.string.chat_free_cs_delete_tip_msg;
		}
		
		showConfirmDialog(msgRes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any exception in the confirm action is swallowed, leaving the list as it was.
				try {
					// Group type 104 rows are deleted from the local database by session id,
					// passed as text, and the list reloads. Other rows reload only when
					// hasConsultation returns true.
					if (104 == conversation.groupType) {
						ImSqlManager sqlManager = ImSqlManager.closeDatabase();
						sqlManager.deleteConsultationInfoBySession(conversation.id + "");
						loadConversations(1);
					}
					else if (ConsultationManager.getInstance(mContext).hasConsultation(conversation.id)) {
						loadConversations(1);
						if (conversation.id < 0) {
							ConsultDao.hasConsult(conversation.id);
						}
					}
				}
				catch(Exception e) { }
			}
		});
	}
	
	protected void onConversationRemoved(long consultId) { }
	
	// Skin Supports -------------------------------------------------------------------------------
	@Override
	public void paintFragmentSkin() {
		super.paintFragmentSkin();
		
		// Runs after the base skin painting and applies the master color to the start button.
		SkinManager.applyMasterColorSdSkin(mContext, startButton);
	}
	
	// Notifications Receiver ----------------------------------------------------------------------
	class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The message comes from the "IMChatMessageDetail" extra; broadcasts without it
				// are ignored.
				ChatMessage msgDetail = (ChatMessage) intent.getSerializableExtra("IMChatMessageDetail");
				if(null != msgDetail) {
					// For group type 104 the consultation is fetched first, and the list reloads
					// only if it comes back non-null; any other message reloads at once.
					if(104 == msgDetail.groupType) {
						ConsultationHelper.getConsultation(context, msgDetail.consultantionId, true, new ConsultationCallback() {
							@Override
							public void onConsultationLoaded(ImConsultation c) {
								if(c != null){
									loadConversations(1);
								}
							}
						});
					}
					else {
						loadConversations(1);
					}
				}
			}
		}
	}
}
