package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that offers its suggestions from the first character, and shows them
 * as soon as it gets the focus, even when empty.
 */
public class ZeroAutoCompleteTextView extends AutoCompleteTextView {

	public ZeroAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
			performFiltering(getText(), 0);
		}
	}
}
