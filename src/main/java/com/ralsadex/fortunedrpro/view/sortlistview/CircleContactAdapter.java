/*
 * Builds each row of the circle list, either from a recycled view or a newly inflated one. The
 * child views are cached in a holder kept in the row's tag. The checkable and friends flags are
 * set by CircleSortListView.setData just before it hands over the sorted list. They decide whether
 * the check box shows and whether the detail line holds the workplace or the phone number.
 */
package com.ralsadex.fortunedrpro.view.sortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.view.sortlistview.SortAdapter;

import java.util.List;

/**
 * Rows of CircleSortListView: the letter header on the first row of each letter, the avatar,
 * the name and, for friends, hospital and department, for phone contacts the number.
 */
public class CircleContactAdapter extends SortAdapter {
	/**
	 * Read on every bind, so a change is seen by rows drawn after it, not by rows already on
	 * screen.
	 */
	boolean checkable;
	boolean friends;
	private ImageLoader imageLoader = new ImageLoader();

	public CircleContactAdapter(Context context, List<com.ralsadex.mhs.phone.view.sortlistview.SortModel> sortModels) {
		super(context, sortModels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_sort_contact, null);
			holder = new ViewHolder();
			holder.letterLayout = convertView.findViewById(R.id.vLetterLayout);
			holder.letterText = (TextView) convertView.findViewById(R.id.vLetter);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.vCheck);
			holder.avatar = (ImageView) convertView.findViewById(R.id.vAvatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.vName);
			holder.detailText = (TextView) convertView.findViewById(R.id.vDetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The rows are expected to be this package's SortModel; a base-class model here would
		// throw ClassCastException.
		SortModel item = (SortModel) sortModels.get(position);
		// A row shows the letter header only if it is the first row of its section. For example,
		// with rows A, A, B, row 1 maps back to position 0 and hides its header, while row 2 is
		// B's first row and shows it.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.letterLayout.setVisibility(View.VISIBLE);
			holder.letterText.setText(item.getLetter());
		} else {
			holder.letterLayout.setVisibility(View.GONE);
		}
		holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
		holder.nameText.setText(item.getName());
		if (friends) {
			// A null hospital or department becomes empty, so a friend with neither shows a lone
			// space.
			holder.detailText.setText((item.getHospitalName() == null ? "" : item.getHospitalName()) + " "
					+ (item.getDeptName() == null ? "" : item.getDeptName()));
		} else {
			holder.detailText.setText(item.getPhone());
		}
		// The default picture goes in first, so a recycled row never keeps the previous contact's
		// photo while loading or when this contact has no portrait.
		holder.avatar.setImageResource(R.drawable.ic_default_user);
		if (!TextUtils.isEmpty(item.getHeadPortrait())) {
			imageLoader.loadImage(holder.avatar, item.getHeadPortrait());
		}
		return convertView;
	}

	/**
	 * Kept as the row's tag so a reused row skips findViewById.
	 */
	private static final class ViewHolder {
		View letterLayout;
		TextView letterText;
		CheckBox checkBox;
		ImageView avatar;
		TextView nameText;
		TextView detailText;
	}
}
