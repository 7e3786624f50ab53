/*
 * Adds a spinning ring view that fills the given container and returns it, so the caller can
 * remove it when the wait ends.
 */
package com.ralsadex.mhs.phone.view.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * 进度条<br>
 * 背景可设置为不隐藏，显示带圆圈动画的图标
 */
public class ProgressIconInflater {
	/**
	 * 添加一个转圈圈的等待进度图标到指定的控件<br>
	 * 只能等待结束时由当前调用移除<br>
	 * === 注意，该方法每调用一次，添加一次
	 * 
	 * @param container
	 *            需要添加进度的父控件
	 * @return 导入的进度控件
	 */
	public static View inflateIcon(ViewGroup container) {
		View view = null;
		// A null container makes the method return null without inflating anything.
		if (container != null) {
			LayoutInflater inflater = LayoutInflater.from(container.getContext());
			// The view is inflated with a null root, so the layout's root params are dropped and
			// the MATCH_PARENT params below are used instead.
			view = inflater.inflate(R.layout.inc_comm_progress_icon, null);
			// If finding the ring, starting the animation or adding the view throws, the inflated
			// view is still returned but may not be in the container.
			try {
				// 设置旋转动画
				ImageView ringImg = (ImageView) view.findViewById(R.id.vProcessRing);
				Animation anim = AnimationUtils.loadAnimation(container.getContext(),
						R.anim.anim_process_ring_rotate);
				ringImg.startAnimation(anim);
				// 添加到父View中
				container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} catch (Exception e) {
			}
		}
		return view;
	}
}
