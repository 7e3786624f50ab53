/*
 * Acts on taps in the search history list. A keyword row is copied into the input and searched
 * again. The trailing button row deletes the stored history under the fragment's tag and then
 * reloads the list from the store.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.db.SearchHistoryStore;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchFragment fragment;

    HistoryItemClickListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        SearchFragment.HistoryItem historyItem = (SearchFragment.HistoryItem) fragment.historyAdapter.getItem(position);
        if (historyItem.type == SearchFragment.HistoryItem.HistoryItemType.string)
        {
            fragment.searchInput.setText(historyItem.text);

            // submitSearch also saves this keyword again under the same tag.
            fragment.submitSearch();
        } else if (historyItem.type == SearchFragment.HistoryItem.HistoryItemType.btn)
        {
            SearchHistoryStore historyStore = new SearchHistoryStore(fragment.mContext);
            historyStore.deleteHistory(fragment.bctag);
            historyStore.close();

            fragment.loadSearchHistory();
        }
    }
}
