/*
 * Shows an inflated dialog layout inside a focusable PopupWindow anchored to a view. Builder
 * inflates the layout, creates the PopupDialog at full size with that layout as content, and its
 * setters fill the title, icon, message body and buttons. Builder.show() only reveals the positive
 * button area and the icon and returns the popup; nothing appears until showAt or showAtCenter is
 * called on it. The PopupWindow is built once, on the first showAt, from the size and content set
 * by then, and later calls reuse it.
 */
package com.ralsadex.mhs.phone.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * @说明： 调用showAt 或 showAtCenter 显示对话框。
 * 使用Builder设置对话框的属性内容。
 * 注：点击Positive Or Negative按钮时，默认会自动关闭自身。
 */
public class PopupDialog {
    protected Context context;
    protected View anchorView;
    protected View contentView;
    protected View extraView;
    private PopupWindow popupWindow;
    /**
     * Only width and height are used, as the PopupWindow size when it is first created; both start
     * as MATCH_PARENT.
     */
    private ViewGroup.LayoutParams layoutParams;

    public PopupDialog(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Takes effect only before the first showAt, because the window keeps the size it was created
     * with.
     */
    public void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * Read only when the PopupWindow is created, so a view set after the first show is not
     * displayed.
     */
    public void setContent(View v) {
        contentView = v;
    }

    public void showAtCenter() {
        showAt(Gravity.CENTER, 0, 0);
    }

    public void showAt(int gravity, int x, int y) {
        // Focusable so the window takes touches and keys; ADJUST_RESIZE lets it shrink when the
        // soft keyboard opens.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, layoutParams.width, layoutParams.height);
            popupWindow.setFocusable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popupWindow.showAtLocation(anchorView, gravity, x, y);
        // Hook for subclasses, empty here, run after every showAt.
        onShown();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    protected void onShown() {
    }

    /**
     * False before the first showAt, since no window exists yet.
     */
    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    public static class Builder {
        protected Context context;

        // wraps the popup window
        protected PopupDialog popup;
        protected View dialogView;
        protected ImageView iconView;
        protected Button positiveButton;
        protected View positiveView;
        protected Button negativeButton;
        protected Button neutralButton;
        protected ViewGroup bodyLayout;

        public Builder(Context context, View anchorView) {
            this.context = context;
            // Inflated without a parent; this view becomes the popup's content.
            dialogView = View.inflate(context, R.layout.dlg_popup_window, null);


            // Looked up eagerly so setNegativeButton needs no other setup, whereas the positive
            // button is only found inside setPositiveButton.
            negativeButton = (Button) dialogView.findViewById(R.id.btnNegative);

            bodyLayout = (LinearLayout) dialogView.findViewById(R.id.layDlgBody);

            //create popup dialog
            popup = new PopupDialog(context, anchorView);
            popup.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setContent(dialogView);
        }

        /**
         * The icon view is found only here, so show() makes it visible only when this was called.
         */
        public void setIcon(int resId) {
            iconView = (ImageView) dialogView.findViewById(R.id.icoImage);
            if (iconView != null) {
                iconView.setImageResource(resId);
            }
        }

        public void setTitle(int resId) {
            TextView t = (TextView) dialogView.findViewById(R.id.txtDlgTitle);
            t.setText(resId);
        }

        /**
         * Not implemented; does nothing.
         *
         * @param id layout id
         */
        public void setBodyResource(int id) {

        }

        /**
         * Adds a view to the body and pads the body.
         */
        public void addBody(View v) {
            // 10 dp converted to pixels and reapplied on every call, so the body gains padding
            // once any view is added this way.
            int padding = DisplayUtils.dip2px(context, 10.0F);
            bodyLayout.setPadding(padding, padding, padding, padding);
            bodyLayout.addView(v);
        }

        public void setMessage(int resId) {
            String msg = context.getResources().getString(resId);
            addMessage(msg);
        }

        /**
         * Silently skips when the layout has no body.
         */
        public void addMessage(CharSequence message) {
            if (bodyLayout == null) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setText(message);
            // The dimension is already in pixels, hence COMPLEX_UNIT_PX so it is not scaled a
            // second time.
            float txtSize = context.getResources().getDimension(R.dimen.dialog_msg_text_size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            bodyLayout.addView(textView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Also stores the button's container, which show() makes visible. A given listener
         * replaces the default dismiss, so it must close the popup itself if it wants to.
         */
        public void setPositiveButton(int resId, View.OnClickListener l) {
            positiveView = dialogView.findViewById(R.id.btnPositiveView);
            positiveButton = (Button) dialogView.findViewById(R.id.btnPositive);
            positiveButton.setText(resId);
            if (l != null) {
                positiveButton.setOnClickListener(l);
            } else {
                positiveButton.setOnClickListener(new DefaultPositiveListener(this));
            }
        }

        /**
         * With a null listener the default one dismisses the popup on click; a given listener
         * replaces that behaviour.
         */
        public void setNegativeButton(int resId, View.OnClickListener l) {
            negativeButton.setText(resId);
            if (l != null) {
                negativeButton.setOnClickListener(l);
            } else {
                negativeButton.setOnClickListener(new DefaultNegativeListener(this));
            }
        }

        public void dismiss() {
            if (popup != null) {
                popup.dismiss();
            }
        }

        /**
         * Makes the positive button and the icon visible if they were set, and returns the popup.
         */
        public PopupDialog show() {
            // positiveView is set together with positiveButton in setPositiveButton, so it is
            // non-null here.
            if (positiveButton != null) {
                positiveView.setVisibility(android.view.View.VISIBLE);
            }
            if (iconView != null) {
                iconView.setVisibility(android.view.View.VISIBLE);
            }
            return popup;
        }
    }

}
