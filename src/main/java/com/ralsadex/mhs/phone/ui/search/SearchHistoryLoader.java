/*
 * Fills a history adapter at construction time with the entries that the history store returns for
 * the given keyword. The store is opened, read and closed synchronously inside the constructor.
 */
package com.ralsadex.mhs.phone.ui.search;

import android.content.Context;

import com.ralsadex.mhs.phone.db.SearchHistoryStore;

/**
 * 查询历史加载器.
 */
public class SearchHistoryLoader extends SearchHistoryAdapter {

    private String keyword;

    public SearchHistoryLoader(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
        loadHistory(); // NOSONAR
    }

    /**
     * 加载历史记录.
     */
    private void loadHistory() {
        SearchHistoryStore historyStore = new SearchHistoryStore(context);
        setHistories(historyStore.getHistory(keyword));
        // The store is closed right after the single read; it is not kept open between calls.
        historyStore.close();
    }
}
