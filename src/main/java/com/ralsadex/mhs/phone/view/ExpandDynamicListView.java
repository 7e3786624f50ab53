package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that is as tall as all its rows, so a parent that scrolls can hold it.
 */
public class ExpandDynamicListView extends MeasureHATMostListView {

	public ExpandDynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
