package com.ralsadex.mhs.phone.chat.ui;

import com.ralsadex.mhs.phone.view.RefreshListViewV2;

class ConversationRefreshListener implements RefreshListViewV2.OnRefreshListenerV2 {
    final ConversationHistoryFragment owner;

    ConversationRefreshListener(ConversationHistoryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAction(int action) {
        // ACTION_FOOTER_RESET asks for the page after currentPage. Pull is off, and load-more stays on only
        // while pages remain.
        if(action == ACTION_FOOTER_RESET)
            this.owner.loadPage(1 + this.owner.currentPage);
    }

    @Override
    public boolean isPullEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return this.owner.currentPage < this.owner.totalPage;
    }
}
