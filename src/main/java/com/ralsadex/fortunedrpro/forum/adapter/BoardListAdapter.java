/*
 * List adapter that shows forum boards with their name, view count and icon. Each row view is
 * reused through a BoardViewHolder stored in the view's tag. Rows 0 and 3 also show a section
 * title above the board.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;

import java.util.List;

public class BoardListAdapter extends BaseAdapter {
	private Context context;

	private List<ForumBoard> boards;
	private LayoutInflater inflater;

	private ForumBoard currentBoard;
	private ImageLoader imageLoader;				// 图片加载器

	public BoardListAdapter(Context context, List<ForumBoard> boards) {
		this.context = context;
		this.boards = boards;

		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader();
	}

	public int getCount() {
		// A null list is shown as an empty list.
		return boards == null ? 0 : boards.size();
	}

	public Object getItem(int position) {
		return boards == null ? 0 : boards.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BoardViewHolder viewHolder;
		View view;
		if (convertView == null) {
			// Inflates the row without a parent and caches its child views in a holder, so
			// recycled rows skip findViewById.
			view = inflater.inflate(R.layout.item_list_forum_board, null);
			viewHolder = new BoardViewHolder();

			viewHolder.boardImage = (ImageView) view.findViewById(R.id.boardImageView);
			viewHolder.boardText = (TextView) view.findViewById(R.id.boardTxt);
			viewHolder.visitorText = (TextView) view.findViewById(R.id.visitorTxt);
			viewHolder.titleText = (TextView) view.findViewById(R.id.textTitle);
			viewHolder.titleLayout = (LinearLayout) view.findViewById(R.id.layoutTitle);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (BoardViewHolder) view.getTag();
		}
		// currentBoard is overwritten on every call and holds only the row being bound.
		currentBoard = boards.get(position);
		viewHolder.boardText.setText(currentBoard.getName());
		// Prefixing an empty string turns the view count into a String for setText.
		viewHolder.visitorText.setText("" + currentBoard.getViews());
		// Row 0 shows the title area with its existing text, row 3 shows it with the all-boards
		// heading, and every other row hides it. Rows are recycled, so visibility has to be set on
		// every bind.
		if (position == 0) {
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
		} else if (position == 3) {
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.titleText.setText("全部板块");
		} else {
			viewHolder.titleLayout.setVisibility(View.GONE);
		}
		
		// Any exception while loading is swallowed and the image view stays as it was; a board
		// with a null icon leaves the image view untouched.
		if (currentBoard.getIcon() != null) {
			try {
				Bitmap bit = imageLoader.loadImage(viewHolder.boardImage, currentBoard.getIcon());
				viewHolder.boardImage.setImageBitmap(bit);
			} catch (Exception e) {
			}
		}

		return view;
	}

	private static class BoardViewHolder {
		private ImageView boardImage;
		private TextView boardText;
		private TextView visitorText;
		private TextView titleText;
		private LinearLayout titleLayout;
	}
}
