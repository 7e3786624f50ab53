/*
 * Shows a rating summary above a paged list of user comments. Each onResume requests the next
 * comment page and the score summary. CommentPageHandler appends rows and updates paging, while
 * CommentSummaryHandler fills the total score, three item ratings and the comment count. The views
 * start with zero values, so they read sensibly before a successful summary reply or without one.
 * Scores appear on rating bars whose max is 100, so each score is multiplied by 10 to get its
 * progress.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.main.data.BulletinService;
import com.ralsadex.fortunedrpro.main.data.Evaluation;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.view.SlideListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论列表页面
 */
public class CommentListFragment extends PhoneBaseFragment {

	TextView totalScoreView;
	RatingBar	item1Bar;
	RatingBar	item2Bar;
	RatingBar	item3Bar;
	TextView item1ScoreView;
	TextView item2ScoreView;
	TextView item3ScoreView;
	TextView	totalCountView;
	CommentAdapter adapter;
	SlideListView listView;
	
	/**
	 * Index of the next comment page; CommentPageHandler increments it after every reply, and
	 * nothing here resets it.
	 */
	int pageIndex = 0;
	int pageSize = 10;

	private BulletinService contentService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.frg_main_comment_list,
				container, false);

		initService();
		initViews(rootView);
		return rootView;
	}

	private void initService() {
		contentService = new BulletinService();
	}

	private void initViews(View rootView) {
		initTitleBar(rootView);
		totalScoreView = (TextView) rootView.findViewById(R.id.vTotalScore);
		item1Bar = (RatingBar) rootView.findViewById(R.id.vItemRat1);
		// A max of 100 matches a score of 10 after toProgress multiplies by 10, giving one step
		// per tenth of a point.
		item1Bar.setMax(10 * 10);
		item2Bar = (RatingBar) rootView.findViewById(R.id.vItemRat2);
		item2Bar.setMax(10 * 10);
		item3Bar = (RatingBar) rootView.findViewById(R.id.vItemRat3);
		item3Bar.setMax(10 * 10);

		item1ScoreView = (TextView) rootView.findViewById(R.id.vItemScore1);
		// These rows show zero until CommentSummaryHandler replaces them after a successful reply.
		item1ScoreView.setText(formatScore(R.string.comment_score_fmt, 0.0));
		item2ScoreView = (TextView) rootView.findViewById(R.id.vItemScore2);
		item2ScoreView.setText(formatScore(R.string.comment_score_fmt, 0.0));
		item3ScoreView = (TextView) rootView.findViewById(R.id.vItemScore3);
		item3ScoreView.setText(formatScore(R.string.comment_score_fmt, 0.0));
		totalCountView = (TextView) rootView.findViewById(R.id.vTotalComment);
		totalCountView.setText(formatCount(R.string.comment_row_fmt, 0));
		
		adapter = new CommentAdapter(getActivity());
		listView = (SlideListView) rootView.findViewById(R.id.vList);
		listView.setAdapter(adapter);
		listView.setOnLoadListener(new CommentLoadListener(this));
	}

	private void initTitleBar(View view) {
		HeaderBar header = new HeaderBar(view);
		header.setMiddleTextRes(R.string.comment_title);
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		header.setLeftClickListener(new CommentCloseListener(this));
	}
	
	
	final String formatScore(int res, Double score) {
		// A null score is formatted as 0.0; the format pattern comes from the given string
		// resource.
		return String.format(getActivity().getString(res), score != null ? score : 0.0);
	}

	final String formatCount(int res, Integer count) {
		return String.format(getActivity().getString(res), count != null ? count : 0);
	}

	final int toProgress(Double val) {
		// Multiplies by 10 and truncates, so 4.37 becomes 43 and null becomes 0.
		return val == null ? 0 : Double.valueOf(val.doubleValue() * 10).intValue();
	}
	
	@Override
	public void onResume() {
		// pageIndex is not reset here, so each resume asks for the page after the last reply, and
		// the summary is fetched again each time.
		loadComments();
		contentService.requestScore(new CommentSummaryHandler(this));
		super.onResume();
	}

	final void loadComments() {
		contentService.requestEvaluations(pageIndex, pageSize, new CommentPageHandler(this));
	}

	static class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		public List<Evaluation>	items = new ArrayList<Evaluation>();

		public CommentAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Any lookup failure, such as a position past the end, leaves -1 instead of throwing.
			long result = -1;
			if(items != null) {
				try {
					result = items.get(position).id;
				} catch (Exception e) {
				}
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder = null;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = inflater.inflate(R.layout.item_list_comment, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.vName);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.vBar);
				holder.timeView = (TextView) convertView.findViewById(R.id.vTime);
				holder.contentView = (TextView) convertView.findViewById(R.id.vDetail);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			Evaluation eva = (Evaluation)getItem(position);
			holder.nameView.setText("" + eva.userName);
			// The max is set on every bind, so recycled rows use the same 100-step scale as the
			// summary bars.
			holder.ratingBar.setMax(10 * 10);
			// For example, a score of 3.5 gives a progress of 35 out of 100.
			holder.ratingBar.setProgress(Double.valueOf(eva.score * 10).intValue());

			// evaluateTime is read as milliseconds since the epoch and shown as yyyy-MM-dd.
			Date dt = new Date(eva.evaluateTime);
			holder.timeView.setText(dateFormat.format(dt));
			holder.contentView.setText("" + eva.content);
			return convertView;
		}

		private static class CommentViewHolder {
			public TextView	nameView;
			public RatingBar ratingBar;
			public TextView	timeView;
			public TextView	contentView;
		}
	}
}
