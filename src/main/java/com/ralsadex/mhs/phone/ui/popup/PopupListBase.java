package com.ralsadex.mhs.phone.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A list popup shown below an anchor view. Subclasses put their content into the popup and say how
 * tall it is.
 */
public abstract class PopupListBase {
    protected final Context context;

    private PopupWindow popupWindow;

    public PopupListBase(Context context) {
        this.context = context;
    }

    protected abstract void attachView(ViewGroup parent);

    /** The height of the whole content. */
    protected abstract int measureHeight();

    /** The least height the content needs. */
    protected abstract int measureMinHeight();

    /** Shows the popup below the anchor, as tall as its content (at least its least height). */
    public void showAsDropDown(View anchor) {
        if (popupWindow == null) {
            FrameLayout root = new FrameLayout(context);
            attachView(root);
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setHeight(Math.max(measureHeight(), measureMinHeight()));
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
