/*
 * Switches PlateTopicFragment between its three tabs when a radio button is checked. Every branch
 * follows the same order: it stores the tab in the static savedMode for onResume, hides the fail
 * view and resets noMoreData. It then empties all lists, sets currentMode and starts that tab's
 * first load.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;
import android.widget.RadioGroup;

import com.ralsadex.fortunedrpro.R;

class PlateTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PlateTopicFragment plateFragment;

    PlateTabCheckListener(PlateTopicFragment plateFragment) {
        this.plateFragment = plateFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.newThreadBtn) {
            plateFragment.savedMode = plateFragment.MODE_NEW_THREAD;
            plateFragment.loadingFailView.setVisibility(View.GONE);
            plateFragment.noMoreData = false;
            clearLists();
            // Set before the load, so callbacks of requests sent for the previous tab find a
            // different mode and drop their results.
            plateFragment.currentMode = plateFragment.MODE_NEW_THREAD;
            plateFragment.loadThreads(plateFragment.MODE_NEW_THREAD);
        } else if (checkedId == R.id.essenceThreadBtn) {
            plateFragment.savedMode = plateFragment.MODE_ESSENCE_THREAD;
            plateFragment.loadingFailView.setVisibility(View.GONE);
            plateFragment.noMoreData = false;
            clearLists();
            plateFragment.currentMode = plateFragment.MODE_ESSENCE_THREAD;
            plateFragment.loadEssenceThreads();
        } else if (checkedId == R.id.newReplyBtn) {
            plateFragment.savedMode = plateFragment.MODE_NEW_REPLY;
            plateFragment.loadingFailView.setVisibility(View.GONE);
            plateFragment.noMoreData = false;
            clearLists();
            plateFragment.currentMode = plateFragment.MODE_NEW_REPLY;
            plateFragment.loadNewReplies();
        }
    }

    /**
     * Clears all three lists, not just the old tab's, and refreshes each adapter created so far;
     * adapters still null because their tab never loaded are skipped.
     */
    private void clearLists() {
        plateFragment.threads.clear();
        plateFragment.replies.clear();
        plateFragment.newsList.clear();
        if (plateFragment.threadAdapter != null) {
            plateFragment.threadAdapter.notifyDataSetChanged();
        }
        if (plateFragment.replyAdapter != null) {
            plateFragment.replyAdapter.notifyDataSetChanged();
        }
        if (plateFragment.newsAdapter != null) {
            plateFragment.newsAdapter.notifyDataSetChanged();
        }
    }
}
