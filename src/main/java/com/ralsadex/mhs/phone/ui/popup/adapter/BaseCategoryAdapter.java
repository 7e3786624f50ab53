/*
 * Base for the category list adapters: it holds the context and one selected position, -1 meaning
 * none, and supplies the colours and background for selected and plain rows. Selected text uses
 * the skin colour title_bar_bg, falling back to the resource colour; with a null context both
 * colour getters return 0.
 */
package com.ralsadex.mhs.phone.ui.popup.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.utilities.R;

public abstract class BaseCategoryAdapter extends BaseAdapter {
    protected Context context;
    protected int selectedPosition = -1;

    public BaseCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not redraw; callers follow it with notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected int getSelectedTextColor() {
        return context == null ? 0 : SkinManager.getSkinColor(context, "title_bar_bg", context.getResources().getColor(R.color.title_bar_bg));
    }

    protected int getTextColor() {
        return context == null ? 0 : context.getResources().getColor(R.color.font_body_blank);
    }

    protected int getSelectedBgColorId() {
        return R.color.font_body_gray_f2;
    }

    protected int getItemBackgroundId() {
        return R.drawable.slc_utilities_list_item_selector_white_f2;
    }
}
