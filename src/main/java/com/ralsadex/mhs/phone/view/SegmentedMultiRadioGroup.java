/*
 * Radio group that styles its RadioButton children as joined segments. The attribute constructor
 * resolves text colours and four backgrounds (left, right, middle, single), taking each from an
 * XML attribute when set and otherwise from SkinManager with a default resource. After inflation
 * applyBackgrounds gives the first child the left background, the last child the right one and
 * those between the middle one, or a lone child the single background; buttons added later are not
 * styled.
 */
package com.ralsadex.mhs.phone.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * 支持不定的正编值按钮
 *
 */
public class SegmentedMultiRadioGroup extends RadioGroup {

	private ColorStateList textColors = null;
	
	/**
	 * Only the AttributeSet constructor fills these and textColors; the Context-only constructor
	 * leaves them null.
	 */
	private Drawable leftBackground, rightBackground, middleBackground, singleBackground;
	
	public SegmentedMultiRadioGroup(Context context) {
		super(context);
	}

	public SegmentedMultiRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentedMultiRadioGroup);
		
		textColors = ta.getColorStateList(R.styleable.SegmentedMultiRadioGroup_smr_a_text_color);
		if( textColors == null )
			textColors = SkinManager.getSkinColorStateList(context, "slc_multi_radio_font_color", R.color.multi_radio_colors_green);
		
		// getResourceId returns the -1 default when the attribute is absent, and real resource ids
		// are positive, so a value above 0 means it was set in XML.
		int leftResId = ta.getResourceId(R.styleable.SegmentedMultiRadioGroup_smr_b_left_background, -1);
		if( leftResId > 0 )
			leftBackground = context.getResources().getDrawable(leftResId);
		else
			leftBackground = SkinManager.getSkinDrawable(context, "segment_multi_radio_left", R.drawable.segment_multi_radio_left);
		
		int rightResId = ta.getResourceId(R.styleable.SegmentedMultiRadioGroup_smr_d_right_background, -1);
		if( rightResId > 0 )
			rightBackground = context.getResources().getDrawable(rightResId);
		else
			rightBackground = SkinManager.getSkinDrawable(context, "segment_multi_radio_right", R.drawable.segment_multi_radio_right);
		
		int middleResId = ta.getResourceId(R.styleable.SegmentedMultiRadioGroup_smr_c_middle_background, -1);
		if( middleResId > 0 )
			middleBackground = context.getResources().getDrawable(middleResId);
		else
			middleBackground = SkinManager.getSkinDrawable(context, "segment_multi_radio_middle", R.drawable.segment_multi_radio_middle);
		
		int singleResId = ta.getResourceId(R.styleable.SegmentedMultiRadioGroup_smr_e_single_background, -1);
		if( singleResId > 0 )
			singleBackground = context.getResources().getDrawable(singleResId);
		else
			singleBackground = SkinManager.getSkinDrawable(context, "segment_multi_button", R.drawable.segment_multi_button);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the children from XML exist; every child must be a RadioButton, or the casts
		// in applyBackgrounds throw ClassCastException.
		applyBackgrounds();
	}
	
	private void applyBackgrounds() {
		int count = super.getChildCount();
		if (count > 1) {
			// more then 1 button
			// set left button background
			RadioButton button = (RadioButton) super.getChildAt(0);
			button.setBackgroundDrawable(leftBackground);
			button.setTextColor(textColors);

			// set middle buttons background
			for (int i = 1; i < count - 1; i++) {
				button = (RadioButton) super.getChildAt(i);
				// Each middle button receives its own Drawable instance.
				Drawable middle = middleBackground;
				// The first middle button (index 1) uses the loaded drawable itself; later ones
				// get a copy from its constant state, so each has its own bounds and state, and
				// mutate keeps changes such as alpha or a colour filter from reaching the others.
				// E.g. with four buttons, index 1 gets the original and index 2 a copy. Without a
				// constant state the shared instance is used.
				if (i > 1 && middle != null && middle.getConstantState() != null)
					middle = middle.getConstantState().newDrawable(getResources()).mutate();
				button.setBackgroundDrawable(middle);
				button.setTextColor(textColors);
			}

			// set right button background
			button = (RadioButton) super.getChildAt(count - 1);
			button.setBackgroundDrawable(rightBackground);
			button.setTextColor(textColors);
		} else if (count == 1) {
			// you only have one button why this controller..
			RadioButton button = (RadioButton) super.getChildAt(0);
			button.setBackgroundDrawable(singleBackground);
			button.setTextColor(textColors);
		} 
	}

}
