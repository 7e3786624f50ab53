/*
 * Radio group that styles its RadioButton children as joined segments using skinnable left,
 * middle, right and single backgrounds. After inflation applyBackgrounds assigns each child a
 * background by its position, plus the shared text colours; loadDrawable asks SkinManager for the
 * drawable by key and falls back to the app's own resource if that call throws.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.utilities.R;

public class SegmentedRadioGroup extends RadioGroup {
	private ColorStateList	textColors			= null;

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only the AttributeSet constructor sets the text colours; with the Context-only
		// constructor they stay null.
		textColors = context.getResources().getColorStateList(R.color.radio_colors);
	}
	
	@Override
	 protected void onFinishInflate() {
		super.onFinishInflate();
		applyBackgrounds();
	}
	
	private void applyBackgrounds() {

		int count = super.getChildCount();
		if (count > 1) {
			// more then 1 button
			// set left button background
			RadioButton button = (RadioButton) super.getChildAt(0);
			button.setBackground(loadDrawable("segment_radio_left", R.drawable.segment_radio_left));
			button.setTextColor(textColors);

			// set middle buttons background
			for (int i = 1; i < count - 1; i++) {
				button = (RadioButton) super.getChildAt(i);
				// loadDrawable is called once per button, so each middle button gets its
				// background from a separate lookup rather than one call shared across several
				// views.
				button.setBackground(loadDrawable("segment_radio_middle", R.drawable.segment_radio_middle));
				button.setTextColor(textColors);
			}

			// set right button background
			button = (RadioButton) super.getChildAt(count - 1);
			button.setBackground(loadDrawable("segment_radio_right", R.drawable.segment_radio_right));
			button.setTextColor(textColors);
		} else if (count == 1) {
			// you only have one button why this controller..
			RadioButton button = (RadioButton) super.getChildAt(0);
			button.setBackground(loadDrawable("segment_button", R.drawable.segment_button));
			button.setTextColor(textColors);
		} 

	}
	
	/**
	 * strKey names the skin resource; nDefResId is passed to SkinManager as its default and is
	 * loaded directly if SkinManager throws any exception.
	 */
	protected Drawable loadDrawable(String strKey, int nDefResId) {
		Drawable drawable = null;
		try {
			drawable = SkinManager.getSkinDrawable(getContext(), strKey, nDefResId);
		} catch (Exception e) {
			drawable = getResources().getDrawable(nDefResId);
		}
		return drawable;
	}
}
