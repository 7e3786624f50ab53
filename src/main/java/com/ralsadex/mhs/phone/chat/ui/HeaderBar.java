/*
 * Wraps a header of three slots (left, middle, right) found inside a parent view, where each slot
 * holds a text view and an image view and the setters show one of the two while hiding the other.
 * The constructor looks up every child by id and sets the starting state: left and right show
 * their image, the middle shows its text. All three slot layouts share one HeaderClickRouter,
 * which reads the package-visible listener fields at click time. So a listener can be set or
 * replaced at any point after construction, and a slot whose listener is null ignores clicks.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.chat.R;

/**
 * 
 * 视图的Header控件
 * 
 */
public class HeaderBar {
	/**
	 * Header视图控件对象
	 */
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
	 * 各个控件的监听事件
	 */
	View.OnClickListener leftClickListener = null;
	View.OnClickListener middleClickListener = null;
	View.OnClickListener rightClickListener = null;
	/**
	 * One router is attached to all three slot layouts, and it tells them apart by view id rather
	 * than by which listener object was attached.
	 */
	private View.OnClickListener clickDispatcher;

	/**
	 * 构造函数
	 * 
	 * @param parent
	 *            父视图对象
	 */
	public HeaderBar(View parent) {
		clickDispatcher = new HeaderClickRouter(this);

		// Every looked-up id must exist in the parent's layout, because each result is used at
		// once with no null check and a missing view throws NullPointerException here.
		headerLayout = parent.findViewById(R.id.vHeaderLayout);
		headerLayout.setVisibility(View.VISIBLE);

		leftText = (TextView) parent.findViewById(R.id.vLeftText);
		leftText.setVisibility(View.GONE);

		leftImage = (ImageView) parent.findViewById(R.id.vLeftImage);
		leftImage.setVisibility(View.VISIBLE);

		middleText = (TextView) parent.findViewById(R.id.vMiddleText);
		middleText.setVisibility(View.VISIBLE);

		middleImage = (ImageView) parent.findViewById(R.id.vMiddleImage);
		middleImage.setVisibility(View.GONE);

		rightText = (TextView) parent.findViewById(R.id.vRightText);
		rightText.setVisibility(View.GONE);

		rightImage = (ImageView) parent.findViewById(R.id.vRightImage);
		rightImage.setVisibility(View.VISIBLE);

		leftLayout = parent.findViewById(R.id.vLeftLayout);
		leftLayout.setOnClickListener(clickDispatcher);

		middleLayout = parent.findViewById(R.id.vMiddleLayout);
		middleLayout.setOnClickListener(clickDispatcher);

		rightLayout = parent.findViewById(R.id.vRightLayout);
		rightLayout.setOnClickListener(clickDispatcher);
	}

	/**
	 * 设置Header的可见性
	 * 
	 * @param visible
	 *            参考VISIBLE/GONE/INVISIBLE
	 */
	public void setHeaderVisibility(int visible) {
		// Applies View.VISIBLE, INVISIBLE or GONE to the whole header container, including all
		// three slots.
		headerLayout.setVisibility(visible);
	}

	/**
	 * 设置左侧按钮的可见性
	 * 
	 * @param visible
	 *            true:可见、false:不可见
	 */
	public void setLeftLayoutVisible(boolean visible) {
		// Hiding uses INVISIBLE rather than GONE, so the hidden slot still takes up its space in
		// the layout.
		if (visible) {
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			leftLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置右侧按钮的可见性
	 * 
	 * @param visible
	 *            true:可见、false:不可见
	 */
	public void setRightLayoutVisible(boolean visible) {
		if (visible) {
			rightLayout.setVisibility(View.VISIBLE);
		} else {
			rightLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 获取左侧布局
	 */
	public View getLeftLayout() {
		return this.leftLayout;
	}
	
	public View getMiddleLayout() {
		return this.middleLayout;
	}
	
	public View getRightLayout() {
		return this.rightLayout;
	}

	/**
	 * 设置中间布局的文本
	 * 
	 * @param text
	 *            将要设置的文本
	 */
	public void setMiddleText(String text) {
		// The image is hidden first so that only the text shows in the middle slot; the
		// resource-id overload below follows the same steps.
		middleImage.setVisibility(View.GONE);
		middleText.setText(text);
		middleText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置中间布局的文本
	 * 
	 * @param resId
	 *            将要设置的文本资源ID
	 */
	public void setMiddleText(int resId) {
		middleImage.setVisibility(View.GONE);
		middleText.setText(resId);
		middleText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧布局的文本
	 * 
	 * @param text
	 *            将要设置的文本
	 */
	public void setLeftText(String text) {
		leftImage.setVisibility(View.GONE);
		leftText.setText(text);
		leftText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧布局的文本
	 * 
	 * @param resId
	 *            将要设置的文本资源ID
	 */
	public void setLeftText(int resId) {
		leftImage.setVisibility(View.GONE);
		leftText.setText(resId);
		leftText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧布局的文本
	 * 
	 * @param text
	 *            将要设置的文本
	 */
	public void setRightText(String text) {
		rightImage.setVisibility(View.GONE);
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧布局的文本
	 * 
	 * @param resId
	 *            将要设置的文本资源ID
	 */
	public void setRightText(int resId) {
		rightImage.setVisibility(View.GONE);
		rightText.setText(resId);
		rightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧布局图片
	 * 
	 * @param resId
	 *            图片资源id
	 */
	public void setLeftImage(int resId) {
		// The image setters mirror the text setters, hiding the text and then showing the image,
		// so after any setter call a slot shows only one of the two.
		leftText.setVisibility(View.GONE);
		leftImage.setImageResource(resId);
		leftImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置中间布局图片
	 * 
	 * @param resId
	 *            图片资源id
	 */
	public void setMiddleImage(int resId) {
		middleText.setVisibility(View.GONE);
		middleImage.setImageResource(resId);
		middleImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置右侧布局图片
	 * 
	 * @param resId
	 *            图片资源id
	 */
	public void setRightImage(int resId) {
		rightText.setVisibility(View.GONE);
		rightImage.setImageResource(resId);
		rightImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧布局点击事件的监听器
	 * 
	 * @param clickListener
	 */
	public void setLeftClickListener(View.OnClickListener clickListener) {
		// This only stores the listener; the click reaches it through the router that the
		// constructor attached.
		this.leftClickListener = clickListener;
	}

	/**
	 * 设置中间布局点击事件的监听器
	 * 
	 * @param clickListener
	 */
	public void setMiddleClickListener(View.OnClickListener clickListener) {
		this.middleClickListener = clickListener;
	}

	/**
	 * 设置右侧布局点击事件的监听器
	 * 
	 * @param clickListener
	 */
	public void setRightClickListener(View.OnClickListener clickListener) {
		this.rightClickListener = clickListener;
	}
}
