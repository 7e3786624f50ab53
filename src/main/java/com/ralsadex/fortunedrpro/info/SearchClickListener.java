/*
 * Starts a search when the search button is tapped, and submitSearch ignores an empty input.
 */
package com.ralsadex.fortunedrpro.info;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
    final SearchFragment fragment;

    SearchClickListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.submitSearch();
    }
}
