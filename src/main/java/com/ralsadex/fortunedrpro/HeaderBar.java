/*
 * Wraps a title bar with left, middle and right slots, each holding a text view and an image view,
 * and only one of the two is shown at a time. The constructor finds the views under the given
 * root, sets a default look, and points all three slot layouts at one HeaderClickDispatcher. That
 * dispatcher forwards each click to the listener stored for the slot. The setters switch a slot
 * between text and image by hiding the other view. Listeners can be set or replaced at any time,
 * and a slot with no listener ignores clicks.
 */
package com.ralsadex.fortunedrpro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题栏
 * <p>
 * 标题栏组件，包括左中右部分
 */
public class HeaderBar {
    private View headerLayout = null;
    private TextView leftText = null;
    private TextView middleText = null;
    private TextView rightText = null;
    private ImageView leftImage = null;
    private ImageView middleImage = null;
    private ImageView rightImage = null;
    private View leftLayout = null;
    private View middleLayout = null;
    private View rightLayout = null;

    /**
     * Package-visible so HeaderClickDispatcher can read them when a click happens; a null listener
     * means the click is dropped.
     */
    View.OnClickListener leftClickListener = null;
    View.OnClickListener middleClickListener = null;
    View.OnClickListener rightClickListener = null;

    /**
     * One dispatcher serves all three slots and tells them apart by view id.
     */
    private View.OnClickListener clickDispatcher = new HeaderClickDispatcher(HeaderBar.this);

    /**
     * The root must contain every id looked up here. Default look: image on the left, text in the
     * middle, image on the right, with the other view in each slot gone.
     */
    public HeaderBar(View rootView) {
        headerLayout = rootView.findViewById(R.id.vHeaderLayout);
        headerLayout.setVisibility(View.VISIBLE);

        leftText = (TextView) rootView.findViewById(R.id.vLeftText);
        leftText.setVisibility(View.GONE);

        leftImage = (ImageView) rootView.findViewById(R.id.vLeftImage);
        leftImage.setVisibility(View.VISIBLE);

        middleText = (TextView) rootView.findViewById(R.id.vMiddleText);
        middleText.setVisibility(View.VISIBLE);

        middleImage = (ImageView) rootView.findViewById(R.id.vMiddleImage);
        middleImage.setVisibility(View.GONE);

        rightText = (TextView) rootView.findViewById(R.id.vRightText);
        rightText.setVisibility(View.GONE);

        rightImage = (ImageView) rootView.findViewById(R.id.vRightImage);
        rightImage.setVisibility(View.VISIBLE);

        leftLayout = rootView.findViewById(R.id.vLeftLayout);
        leftLayout.setOnClickListener(clickDispatcher);

        middleLayout = rootView.findViewById(R.id.vMiddleLayout);
        middleLayout.setOnClickListener(clickDispatcher);

        rightLayout = rootView.findViewById(R.id.vRightLayout);
        rightLayout.setOnClickListener(clickDispatcher);
    }

    /**
     * 设置是否可显示
     *
     * @param v
     */
    public void setHeaderVisibility(int v) {
        headerLayout.setVisibility(v);
    }

    /**
     * 设置左边的可见容易
     * <p>
     * 表现的区别于visiable不一样，当为false时，空间还是存在的
     *
     * @param v true=表示可见, false=表示不可见
     */
    public void setLeftLayoutVisible(boolean v) {
        if (v) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the slot's space in the layout, as the setter's own
            // comment states.
            leftLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右边的可见容易
     * <p>
     * 表现的区别于visiable不一样，当为false时，空间还是存在的
     *
     * @param v true=表示可见, false=表示不可见
     */
    public void setRightLayoutVisible(boolean v) {
        if (v) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取左边的布局
     *
     * @return
     */
    public View getLeftLayout() {
        // The slot layouts are returned for direct changes. Calling setOnClickListener on one
        // replaces the dispatcher, so the listener stored here would no longer run.
        return leftLayout;
    }

    /**
     * 获取中间的布局
     *
     * @return
     */
    public View getMiddleLayout() {
        return middleLayout;
    }

    /**
     * 获取右边的布局
     *
     * @return
     */
    public View getRightLayout() {
        return rightLayout;
    }

    public void setMiddleText(String text) {
        // Hiding the image first keeps text and image in a slot mutually exclusive; every text and
        // image setter below follows the same pattern.
        middleImage.setVisibility(View.GONE);
        middleText.setText(text);
        middleText.setVisibility(View.VISIBLE);
    }

    public void setMiddleTextRes(int id) {
        middleImage.setVisibility(View.GONE);
        // Takes a string resource id, not literal text.
        middleText.setText(id);
        middleText.setVisibility(View.VISIBLE);
    }

    public void setLeftText(String text) {
        leftImage.setVisibility(View.GONE);
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
    }

    public void setLeftTextRes(int id) {
        leftImage.setVisibility(View.GONE);
        leftText.setText(id);
        leftText.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        rightImage.setVisibility(View.GONE);
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextRes(int id) {
        rightImage.setVisibility(View.GONE);
        rightText.setText(id);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setLeftImageRes(int id) {
        leftText.setVisibility(View.GONE);
        leftImage.setImageResource(id);
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setMiddleImageRes(int id) {
        middleText.setVisibility(View.GONE);
        middleImage.setImageResource(id);
        middleImage.setVisibility(View.VISIBLE);
    }

    public void setRightImageRes(int id) {
        rightText.setVisibility(View.GONE);
        rightImage.setImageResource(id);
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
    }

    public void setMiddleClickListener(View.OnClickListener listener) {
        middleClickListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }
}
