/*
 * Search screen for consultation records, built on SearchFragment. requestSearch sends the keyword
 * and paging values to ConsultationManager.queryByName. SearchResultCallback hands each page back
 * through the fragment's page callback, and the results are shown by a SearchResultListAdapter
 * that also receives the keyword. Selecting a record opens that conversation for the logged-in
 * user.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.list.SearchResultListAdapter;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.SearchFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.search.BaseListAdapter;

import java.util.List;

/**
 * 类说明：咨询记录搜索界面
 * 
 */
public class ConversationSearchFragment extends SearchFragment<ImConsultation> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initData() {
		// Sets the statistics page tag for this screen.
		bctag = StatIds.PageIds.wellnessSc;
	}

	@Override
	protected void onItemSelected(int position, ImConsultation item) {
		if (item != null) {
			// A current user is required; its userId is read without a null check.
			UserInfo currentUser = UserSession.getCurrentUser(mContext);
			ChatNavigator.openConversation(mContext, currentUser.userId, item.id, true, 0, null);
		}
	}

	@Override
	protected void setupViews() {
		// 标题
		TitleBarHelper.setTitleBarTitle(searchView, "搜索");
		searchInput.setHint(R.string.chat_init_search_conver_edit_hint);
	}

	@Override
	protected BaseListAdapter<ImConsultation> createAdapter(List<ImConsultation> records,
			String keyword) {
		return new SearchResultListAdapter(mContext, records, keyword);
	}

	@Override
	protected void requestSearch(String keyword, int page, int rows,
			SearchPageCallback<ImConsultation> callback) {
		// The callback is wrapped so the SDK's page result reaches SearchFragment's callback.
		ConsultationManager.getInstance(mContext).queryByName(keyword, page, rows, 
				new SearchResultCallback(this, callback));
	}
	
	@Override
	protected void showEmpty() {
		if (emptyText != null) {
			// The empty-state text quotes whatever is currently typed in the search box.
			emptyText.setText("暂无\"" + searchInput.getText().toString() + "\"相关的咨询案例");
		}
		
	}
}
