package com.ralsadex.mhs.phone.view.wheelview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * Base of the text adapters: the texts come from subclasses, the colours are kept here. The item
 * shown as selected takes the selected colour, the others the normal one.
 */
public abstract class WheelColorAdapter implements WheelViewAdapter {

	protected final Context context;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textColor = Color.GRAY;
	private int selectedTextColor = Color.BLACK;
	private int selectedIndex = -1;

	protected WheelColorAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemTextAt(int index);

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return getItemTextAt(index);
	}

	@Override
	public int getItemTextColor(int index) {
		return index == selectedIndex ? selectedTextColor : textColor;
	}

	/** Layout of one item; kept for the views that inflate items. */
	public void setItemResource(int itemResourceId) { this.itemResourceId = itemResourceId; }

	public void setItemLayout(int itemResourceId) { setItemResource(itemResourceId); }

	/** Id of the text view inside the item layout. */
	public void setItemTextResource(int itemTextResourceId) { this.itemTextResourceId = itemTextResourceId; }

	public void setTextViewId(int itemTextResourceId) { setItemTextResource(itemTextResourceId); }

	/** Normal text colour, as a colour value. */
	public void setTextColor(int color) { this.textColor = color; }

	/** Normal text colour, as a colour resource id. */
	public void setTextColorRes(int resId) { setTextColor(context.getResources().getColor(resId)); }

	public void setTextColorResource(int resId) { setTextColorRes(resId); }

	public void setNormalTextColor(int resId) { setTextColorRes(resId); }

	/** Selected text colour, as a colour resource id. */
	public void setSelectedTextColorRes(int resId) { this.selectedTextColor = context.getResources().getColor(resId); }

	/**
	 * Selected text colour, as callers hand it: a colour resource id (the calendar and follow-up
	 * wheels) or a colour value (the medicine remind wheels, the skin's colour).
	 */
	public void setSelectedTextColor(int color) {
		try {
			setSelectedTextColorRes(color);
		} catch (Resources.NotFoundException e) {
			this.selectedTextColor = color;
		}
	}

	public void setSelectedTextColorResource(int resId) { setSelectedTextColorRes(resId); }

	public void setSelectedColor(int resId) { setSelectedTextColorRes(resId); }

	public void setSelectedIndex(int index) { this.selectedIndex = index; }

	public void setCurrentIndex(int index) { setSelectedIndex(index); }
}
