/*
 * A ProgressFragment variant whose layout shows a rotating ring icon in place of the base tip
 * layout. It reads back saved Options, inflates its own layout, and starts the ring animation. It
 * then applies the background and click-to-cancel behaviour inherited from ProgressFragment. Its
 * nested builder collects Options and, if the activity has the target container, creates the
 * fragment and adds it there.
 */
package com.ralsadex.mhs.phone.view.progress;

import android.app.Activity;
import android.os.Bundle;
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
public class IconProgressFragment extends ProgressFragment {

	public IconProgressFragment() {
		super();
	}

	/**
	 * Used by the builder; the base constructor replaces a null Options with defaults.
	 */
	protected IconProgressFragment(Options options) {
		super(options);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After a recreate, the fragment is rebuilt through the public no-arg constructor, so the
		// Options saved under KEY_DATA are read back here.
		if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_DATA) != null) {
			options = (Options) savedInstanceState.getSerializable(KEY_DATA);
		}
		View view = inflater.inflate(R.layout.frg_comm_progress_icon_frg, container, false);

		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		// contentView must be assigned before applyBackground, which sets its background and click
		// listener.
		contentView = (ViewGroup) view.findViewById(R.id.vProgressContent);
		// 设置旋转动画
		ImageView ringImg = (ImageView) view.findViewById(R.id.vProcessRing);
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_process_ring_rotate);
		ringImg.startAnimation(anim);
		applyBackground();
	}

	/**
	 * 显示对话框
	 */
	public static class IconProgressFragmentBuilder {
		/**
		 * The builder hands this one Options object to the fragment it creates, so setter calls
		 * made on the same builder after show also change that fragment's options.
		 */
		private Options options = new Options();

		public IconProgressFragmentBuilder() {
		}

		/**
		 * 设置进度条为可取消|不可取消
		 * 
		 * @param cancelable
		 *            是否可取消
		 * @param cancelListener
		 *            取消时回调
		 */
		public IconProgressFragmentBuilder setCancelable(boolean cancelable, OnCancelListener cancelListener) {
			options.cancelable = cancelable;
			options.cancelListener = cancelListener;
			return this;
		}

		/**
		 * 设置隐藏事件
		 * 
		 * @param dismissListener
		 *            隐藏时回调
		 */
		public IconProgressFragmentBuilder setOnDismissListener(OnDismissListener dismissListener) {
			options.dismissListener = dismissListener;
			return this;
		}

		public IconProgressFragmentBuilder setBackgroundResource(int resId) {
			// A nonzero color from setBackgroundColor takes priority over this resource in
			// applyBackground.
			options.bgClrId = resId;
			return this;
		}

		public IconProgressFragmentBuilder setBackgroundColor(int color) {
			options.bgClr = color;
			return this;
		}
		public IconProgressFragmentBuilder setTipId(int tipId) {
			options.tipId = tipId;
			return this;
		}

		/**
		 * 显示
		 * 
		 * @param activity
		 *            Activity
		 * @param containerId
		 *            ContentResId.FrameLayout/LinearLayout/RelativeLayout
		 */
		public IconProgressFragment show(Activity activity, int containerId) {
			try {
				// Returns null, and adds nothing, when the container id is not in the activity's
				// view tree or any call here throws.
				if (activity.findViewById(containerId) != null) {
					IconProgressFragment frg = new IconProgressFragment(options);
					frg.show(activity, containerId);
					return frg;
				}
			} catch (Exception e) {
			}
			return null;
		}

	}
}
