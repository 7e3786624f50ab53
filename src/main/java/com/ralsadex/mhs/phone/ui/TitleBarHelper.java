/*
 * Sets the text, icons, click handlers, visibility and skin color of a title bar found by fixed
 * view ids, under either an activity or a root view. Each public method looks up its view and then
 * either hands it to a private bind helper or sets it directly. It returns quietly when the root
 * or view is missing, and it swallows exceptions, such as a cast failure when an id belongs to
 * another view type. The bind helpers always make the view visible and keep the current image or
 * handler when none is given.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * **********************************************************************************************
 * How to use
 * **********************************************************************************************
 * <p/>
 * <p/>
 * //Bind the Layout: include a title bar layout with the id title_bar
 * <include
 * android:id="@+id/title_bar"
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"/>
 * <p/>
 * <p/>
 * //Setup Title and Buttons
 * TitleBarHelper.setTitleBarTitle(this, string);
 * TitleBarHelper.setBackButtonListener(this, backButtonListener);
 * TitleBarHelper.setRightIcon1(this, icon, listener);
 * //To make the title bar background follow the skin
 * TitleBarHelper.applyTitleBarBackground(context, root);
 * <p/>
 * OR
 * <p/>
 * TitleBarHelper.setTitleBarTitle(root, string);
 * TitleBarHelper.setBackButtonListener(root, backButtonListener);
 * TitleBarHelper.setRightIcon1(root, icon, listener);
 * TitleBarHelper.setRightIcon2(root, icon, listener);
 * <p/>
 */

public class TitleBarHelper {

    /**
     * Shows or hides the whole title bar; v is a View visibility constant such as VISIBLE or GONE.
     */
    public static void setTitleBarVisibility(Activity root, int v) {
        try {
            if (null == root) return;
            View tt = root.findViewById(R.id.title_bar);
            if (null == tt) return;
            tt.setVisibility(v);
        } catch (Exception ex) {
        }
    }

    /**
     * Same as the activity form, but searches under a view.
     */
    public static void setTitleBarVisibility(View root, int v) {
        try {
            if (null == root) return;
            View tt = root.findViewById(R.id.title_bar);
            if (null == tt) return;
            tt.setVisibility(v);
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the title from a string resource id; an invalid id throws inside the try and is
     * swallowed.
     */
    public static void setTitleBarTitleRes(Activity root, int res) {
        try {
            if (null == root) return;
            TextView tv = (TextView) root.findViewById(R.id.title_bar_title);
            if (null == tv) return;
            tv.setText(res);

        } catch (Exception ex) {
        }
    }

    public static void setTitleBarTitleRes(View root, int res) {
        try {
            if (null == root) return;
            TextView tv = (TextView) root.findViewById(R.id.title_bar_title);
            if (null == tv) return;
            tv.setText(res);

        } catch (Exception ex) {
        }
    }

    /**
     * Sets the title from literal text.
     */
    public static void setTitleBarTitle(Activity root, String text) {
        try {
            if (null == root) return;
            TextView tv = (TextView) root.findViewById(R.id.title_bar_title);
            if (null == tv) return;
            tv.setText(text);

        } catch (Exception ex) {
        }
    }

    public static void setTitleBarTitle(View root, String text) {
        try {
            if (null == root) return;
            TextView tv = (TextView) root.findViewById(R.id.title_bar_title);
            if (null == tv) return;
            tv.setText(text);

        } catch (Exception ex) {
        }
    }


    //Back button
    public static void setBackButtonListener(Activity root, View.OnClickListener listener) {
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.backbtn);
            // No icon is passed, so the layout's back image stays; the button is made visible and
            // gets the listener if one is given.
            bindImageDrawable(iv, null, listener);

        } catch (Exception ex) {
        }
    }

    public static void setBackButtonListener(View root, View.OnClickListener listener) {
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.backbtn);
            bindImageDrawable(iv, null, listener);

        } catch (Exception ex) {
        }
    }


    //Right icon 1
    public static void setRightIcon1(Activity root, Drawable icon, View.OnClickListener listener) {
        // Replaces the first right icon only when icon is non-null, and shows the view even when
        // both arguments are null.
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv1);
            bindImageDrawable(iv, icon, listener);

        } catch (Exception ex) {
        }
    }

    public static void setRightIcon1(View root, Drawable icon, View.OnClickListener listener) {
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv1);
            bindImageDrawable(iv, icon, listener);

        } catch (Exception ex) {
        }
    }

    //Right icon 2
    public static void setRightIcon2(View root, Drawable icon, View.OnClickListener listener) {
        // Second right icon; only the View-root form exists for it.
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv2);
            bindImageDrawable(iv, icon, listener);

        } catch (Exception ex) {
        }
    }

    /**
     * Shows the right text view with text from a resource id and an optional listener.
     */
    public static void setRightText3Res(Activity root, int res, View.OnClickListener listener) {
        try {
            if (null == root) return;
            TextView iv = (TextView) root.findViewById(R.id.title_bar_right_tv3);
            bindTextRes(iv, res, listener);

        } catch (Exception ex) {
        }
    }

    /**
     * Same, with literal text; unlike the icon helpers, the text is always replaced.
     */
    public static void setRightText3(Activity root, String text, View.OnClickListener listener) {
        try {
            if (null == root) return;
            TextView iv = (TextView) root.findViewById(R.id.title_bar_right_tv3);
            bindText(iv, text, listener);

        } catch (Exception ex) {
        }
    }

    /**
     * View-root form of the resource-id text setter.
     */
    public static void setRightText3Res(View root, int res, View.OnClickListener listener) {
        try {
            if (null == root) return;
            TextView iv = (TextView) root.findViewById(R.id.title_bar_right_tv3);
            bindTextRes(iv, res, listener);

        } catch (Exception ex) {
        }
    }

    public static void setRightText3(View root, String text, View.OnClickListener listener) {
        try {
            if (null == root) return;
            TextView iv = (TextView) root.findViewById(R.id.title_bar_right_tv3);

            bindText(iv, text, listener);

        } catch (Exception ex) {
        }
    }

    /**
     * Leaves the current drawable and click handler in place for null arguments, so calling again
     * with nulls only re-shows the view.
     */
    private static void bindImageDrawable(ImageView iv, Drawable icon, View.OnClickListener listener) {
        if (null != iv) {
            if (null != icon) {
                iv.setImageDrawable(icon);
            }
            if (null != listener) {
                iv.setOnClickListener(listener);
            }
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always sets the text, attaches a non-null listener and makes the view visible; a null view
     * is ignored.
     */
    private static void bindTextRes(TextView iv, int res, View.OnClickListener listener) {
        if (null != iv) {
            iv.setText(res);
            if (null != listener) {
                iv.setOnClickListener(listener);
            }
            iv.setVisibility(View.VISIBLE);
        }
    }

    private static void bindText(TextView iv, String res, View.OnClickListener listener) {
        if (null != iv) {
            iv.setText(res);
            if (null != listener) {
                iv.setOnClickListener(listener);
            }
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like setRightIcon1, but takes a drawable resource id.
     */
    public static void setRightIcon1Res(Activity root, int res, View.OnClickListener listener) {
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv1);
            bindImageRes(iv, res, listener);

        } catch (Exception ex) {
        }
    }

    public static void setRightIcon1Res(View root, int res, View.OnClickListener listener) {
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv1);
            bindImageRes(iv, res, listener);

        } catch (Exception ex) {
        }

    }

    //Right icon 2
    public static void setRightIcon2Res(View root, int res, View.OnClickListener listener) {
        // Resource-id form for the second right icon, View root only.
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv2);
            bindImageRes(iv, res, listener);

        } catch (Exception ex) {
        }
    }

    /**
     * An id of 0 or less skips setting the image, so callers can pass 0 to attach only a listener.
     */
    private static void bindImageRes(ImageView iv, int res, View.OnClickListener listener) {
        if (null != iv) {
            if (res > 0) {
                iv.setImageResource(res);
            }
            if (null != listener) {
                iv.setOnClickListener(listener);
            }
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing view throws inside the try, which is swallowed, so the call has no effect.
     */
    public static void setRightIcon1Visibility(Activity activity, int v) {
        try {
            if (null == activity) return;
            ImageView iv = (ImageView) activity.findViewById(R.id.title_bar_right_iv1);
            iv.setVisibility(v);

        } catch (Exception ex) {
        }
    }

    public static void setRightIcon1Visibility(View root, int v) {
        try {
            if (null == root) return;
            ImageView iv = (ImageView) root.findViewById(R.id.title_bar_right_iv1);
            iv.setVisibility(v);

        } catch (Exception ex) {
        }
    }

    /**
     * Shows or hides the right text view; a missing view is handled the same way.
     */
    public static void setRightText3Visibility(Activity activity, int v) {
        try {
            if (null == activity) return;
            TextView iv = (TextView) activity.findViewById(R.id.title_bar_right_tv3);
            iv.setVisibility(v);

        } catch (Exception ex) {
        }
    }

    /**
     * Colors the bar with the skin's title_bar_bg color from SkinManager; a null root or a failed
     * skin lookup is swallowed and leaves the background unchanged.
     */
    public static void applyTitleBarBackground(Context context, View root) {
        try {
            View tt = root.findViewById(R.id.title_bar);
            if (null != tt) {
                int bgColor = SkinManager.getSkin(context).getColor(context, "title_bar_bg");
                tt.setBackgroundColor(bgColor);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Activity form of the same skin coloring.
     */
    public static void applyTitleBarBackground(Activity activity) {
        try {
            View tt = activity.findViewById(R.id.title_bar);
            if (null != tt) {
                int bgColor = SkinManager.getSkin(activity).getColor(activity, "title_bar_bg");
                tt.setBackgroundColor(bgColor);
            }

        } catch (Exception ex) {
        }
    }
}
