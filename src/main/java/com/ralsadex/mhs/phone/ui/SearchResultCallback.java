/*
 * Handles the first page of results for a BaseSearchFragment. On success it shows the list and a
 * total-count line, replaces the items and builds a new adapter for the current input. On failure
 * it hides both and shows the fail layout with an error.
 */
package com.ralsadex.mhs.phone.ui;

import android.view.View;

import com.ralsadex.mhs.android.tools.ErrorUtils;

import java.util.List;

class SearchResultCallback implements BaseSearchFragment.SearchResultCallback {
    final BaseSearchFragment fragment;

    SearchResultCallback(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer kq, int i, int page, int pageCount, List list) {
        fragment.dismissProgressIconFrg();
        // The loading flag is set when page is at or past pageCount, and below when the page is
        // empty.
        if (page >= pageCount) {
            fragment.loading = true;
        }
        if (kq.intValue() == 200) {
            fragment.resultList.setVisibility(View.VISIBLE);
            fragment.overviewText.setVisibility(View.VISIBLE);
            // getHistoryType returns a string resource id whose text is formatted with the total
            // count i as its only argument.
            fragment.overviewText.setText(String.format(fragment.mContext.getString(fragment.getHistoryType()), new Object[]{
                    Integer.valueOf(i)
            }));
            fragment.items.clear();
            if (list != null) {
                fragment.items.addAll(list);

            }
            // A fresh adapter replaces whatever the list showed before, including any earlier
            // results.
            fragment.adapter = fragment.createAdapter(fragment.items, fragment.searchEdit.getText().toString());
            fragment.resultList.setAdapter(fragment.adapter);
            if (list == null || list.size() < 1) {
                fragment.loading = true;
            }
        } else {
            fragment.resultList.setVisibility(View.GONE);
            fragment.overviewText.setVisibility(View.GONE);
            fragment.failLayout.setVisibility(View.VISIBLE);
            ErrorUtils.showError(fragment.mContext, kq.intValue());
        }
    }
}
