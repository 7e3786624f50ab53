/*
 * Shows the current user's bulletins from ConsultDao in a ListView, opens one on tap and asks for
 * confirmation before deleting one on long press. Loading in onActivityCreated also resets
 * bulletin unread flags under the negated user id, refreshes the unread count and broadcasts a
 * notification clear. Tapping an unread entry marks it read both in the store and in memory.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalroza.consultantionsdk.im.ConsultDao;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.list.BulletinListAdapter;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;

import java.util.List;

/**
 * 群发消息列表页
 */
public class BulletinListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private View rootView;
	private ListView listView;

	/**
	 * Null until loadBulletins runs; the click handlers index into it.
	 */
	List<ChatMessage> bulletins = null;
	BulletinListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_chat_initiator_bulletin_list, container, false);

		initView();

		return rootView;
	}

	private void initView() {
		TitleBarHelper.setTitleBarTitleRes(rootView, R.string.chat_init_bulletin_title);

		// 返回按钮
		TitleBarHelper.setBackButtonListener(rootView, new BackClickListener3(this));

		// 列表
		listView = (ListView) rootView.findViewById(R.id.vBulletinList);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// 适配器
		adapter = new BulletinListAdapter(mContext);
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadBulletins();
	}

	private void loadBulletins() {
		// Bulletin flags are keyed by the negated user id, e.g. user 57 uses -57, for the flag
		// reset, markRead and the clear broadcast alike.
		long userId = UserSession.getCurrentUser(mContext).userId;
		bulletins = ConsultDao.listConsults(userId);

		// A null or empty result shows the empty tip over vContentLayout and leaves the adapter
		// unchanged.
		if (null == bulletins || bulletins.size() < 1) {
			showLoadFailed(R.id.vContentLayout, R.string.chat_init_bulletin_tip_empty);
		} else {
			hideLoadFailed();

			// 适配器
			adapter.setItems(bulletins);
			adapter.notifyDataSetChanged();
		}

		// 群发消息未读处理
		ConsultDao.setConsultFlagById(-userId);

		// 标示该用户消息已读
		markRead(-userId);
		if (null != mContext) {
			Intent intent = new Intent(
					IntentActions.withPackagePrefix(mContext, ".chat.initiator.action.IM_CLEAR_NEWS_NOTIFI"));
			intent.putExtra("id", -userId);
			mContext.sendOrderedBroadcast(intent, null);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 删除
		int pos = position - listView.getHeaderViewsCount();
		if (pos >= 0 && pos < bulletins.size()) {
			showConfirmDialog("是否要删除此群发消息？", new DeleteConfirmListener2(this, pos));
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 打开
		int pos = position - listView.getHeaderViewsCount();
		if (pos >= 0 && pos < bulletins.size()) {
			ChatMessage message = bulletins.get(pos);
			ChatNavigator.openMessage(mContext, message);

			// 标注已读
			if (1 != message.isRead) {
				// 置标注已读
				ConsultDao.setConsultFlagById(message.messageId);

				message.isRead = 1;

				adapter.setItems(bulletins);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 标注某用户消息为已读
	 */
	private void markRead(long cuId) {
		// Sets the flag to 0 for the given id, then reloads all consultations through
		// ConsultationManager to recount unread messages.
		ConsultDao.updateConsultFlag(cuId, 0);

		// 刷新未读消息
		refreshUnreadCount();
	}

	/**
	 * 刷新未读消息数
	 */
	protected void refreshUnreadCount() {
		ConsultationManager.getInstance(mContext).loadAll(new UnreadCountCallback(this));
	}
}
