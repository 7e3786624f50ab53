/*
 * Fills the score header of the comment list from a score summary reply. A status other than 200,
 * or a null summary, leaves the zero values set at startup.
 */
package com.ralsadex.fortunedrpro.main.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.fortunedrpro.main.data.ItemScore;
import com.ralsadex.fortunedrpro.main.data.ScoreSummary;

class CommentSummaryHandler implements BulletinService.ScoreCallback {

	final CommentListFragment fragment;

	CommentSummaryHandler(CommentListFragment f) {
		fragment =f;
	}

	@Override
	public void onResult(Integer status, ScoreSummary data) {
		if(status == 200 && data != null) {
			fragment.totalScoreView.setText(fragment.formatScore(R.string.comment_score_fmt1, data.totalScore));
			// Entries with itemId 4, 5 and 6 fill the first, second and third rating rows. Other
			// ids and null ids are skipped, and a later entry with the same id overwrites an
			// earlier one.
			if(data.itemscoreList != null) {
				for(int i = 0; i < data.itemscoreList.length; ++i) {
					ItemScore is = data.itemscoreList[i];
					if(is.itemId != null && is.itemId == 4) {
						// A null total shows as 0.0 with zero progress.
						fragment.item1Bar.setProgress(fragment.toProgress(is.total));
						fragment.item1ScoreView.setText(fragment.formatScore(R.string.comment_score_fmt, is.total));
					} else if(is.itemId != null && is.itemId == 5) {
						fragment.item2Bar.setProgress(fragment.toProgress(is.total));
						fragment.item2ScoreView.setText(fragment.formatScore(R.string.comment_score_fmt, is.total));
					} else if(is.itemId != null && is.itemId == 6) {
						fragment.item3Bar.setProgress(fragment.toProgress(is.total));
						fragment.item3ScoreView.setText(fragment.formatScore(R.string.comment_score_fmt, is.total));
					}
				}
			}
			
			// A null count is shown as 0.
			fragment.totalCountView.setText(fragment.formatCount(R.string.comment_row_fmt, data.count));
		}
	}
}
