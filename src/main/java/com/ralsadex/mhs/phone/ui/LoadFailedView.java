package com.ralsadex.mhs.phone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A load-failed hint put into a view of a page and taken out again.
 */
public class LoadFailedView extends TextView {

	public LoadFailedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows the text hint in the view locationId of root (in root itself when there is none).
	 */
	public void show(ViewGroup root, int locationId, int hint) {
		View location = root.findViewById(locationId);
		ViewGroup parent = location instanceof ViewGroup ? (ViewGroup) location : root;
		setText(hint);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void hide(ViewGroup root) {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
