/*
 * A progress overlay shown as a fragment inside a given container of an activity. It is exposed as
 * a DialogInterface so that dialog cancel and dismiss listeners can be used. Options carry
 * cancelability, listeners, background and tip; they are saved in the instance state and read back
 * in onCreateView. show adds the fragment, putting it on the back stack only when it is
 * cancelable, so the back key pops it. dismiss removes it either by popping the back stack or with
 * a remove transaction. onDetach fires the cancel listener only while cancelPending is still true,
 * and fires the dismiss listener every time.
 */
package com.ralsadex.mhs.phone.view.progress;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

import java.io.Serializable;

/**
 * 进度条
 */
public class ProgressFragment extends Fragment implements DialogInterface {
	/**
	 * Stays true until dismissFragment runs while an activity is set; onDetach reports a cancel
	 * only while it is true, as when the back key pops the fragment.
	 */
	private boolean cancelPending = true;
	// <!-- restorable-state
	protected Options options = new Options();
	protected static final String KEY_DATA = "data";
	// -->
	protected ViewGroup contentView;
	private TextView tipView;
	private Activity activity;

	public ProgressFragment() {
	}

	protected ProgressFragment(Options options) {
		this.options = options;
		if (this.options == null) {
			this.options = new Options();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_DATA) != null) {
			options = (Options) savedInstanceState.getSerializable(KEY_DATA);
		}
		View view = inflater.inflate(R.layout.frg_progress_frg, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 当按'back'键时，引发onCancel
		if (cancelPending && options.cancelable && options.cancelListener != null) {
			// When a cancel is reported, it always comes before the dismiss, and both callbacks
			// receive this fragment as the DialogInterface.
			options.cancelListener.onCancel(this);
		}
		if (options.dismissListener != null) {
			options.dismissListener.onDismiss(this);
		}
		// Clearing activity here makes any later dismissFragment call do nothing.
		activity = null;
	}

	/** {@inheritDoc} */
	@Override
	public void dismiss() {
		dismissFragment(false);
	}

	/**
	 * 隐藏Fragment,关闭对话框
	 * 
	 * @param allowingStateLoss
	 *            是否丢失状态
	 */
	public void dismissFragment(boolean allowingStateLoss) {
		// When show never ran or the fragment has already detached, this only clears activity.
		if (activity != null) {
			cancelPending = false;
			try {
				// 如果可取消，弹出回退栈
				if (options.cancelable) {
					// popBackStack removes the top back stack entry, so this relies on this
					// fragment's add being the last entry pushed.
					activity.getFragmentManager().popBackStack();
				} else {
					// 如果不可取消，
					// 只移除自已，会引发OnDismiss，不会引发OnCancel
					FragmentTransaction trans = activity.getFragmentManager().beginTransaction();
					trans.remove(this);
					if (allowingStateLoss) {
						trans.commitAllowingStateLoss();
						// executePendingTransactions applies the removal at once rather than on a
						// later pass of the main thread.
						activity.getFragmentManager().executePendingTransactions();
					} else {
						trans.commit();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity = null;
	}

	/**
	 * 可取消时关闭进度条
	 */
	@Override
	public void cancel() {
		// A non-cancelable fragment ignores cancel, so a background tap on it does nothing.
		if (options.cancelable) {
			try {
				dismiss();
			} catch (Exception e) {

			}
		}
	}

	private void bindViews(View view) {
		tipView = (TextView) view.findViewById(R.id.vTxtTip);
		contentView = (ViewGroup) view.findViewById(R.id.vProgressContent);
		applyBackground();
		applyTip();
	}

	private void applyTip() {
		// A positive tip resource id takes priority over strTip; with neither set, the layout's
		// own text stays.
		if (options.tipId > 0) {
			tipView.setText(options.tipId);
		} else if (options.strTip != null && options.strTip.length()>0) {
			tipView.setText(options.strTip);
		}
	}

	/**
	 * 为{@link #contentView}设置背景<br>
	 * <p>
	 * 如果设置了背景或设置了cancelable，会为{@link #contentView}设置点击取消事件<br>
	 */
	protected void applyBackground() {
		// Example: with bgClr 0, bgClrId 0 and cancelable false, the method returns without a
		// listener; any nonzero color, any positive resource id, or cancelable true reaches the
		// listener line.
		if (options.bgClr != 0) {
			contentView.setBackgroundColor(options.bgClr);
		} else if (options.bgClrId > 0) {
			contentView.setBackgroundResource(options.bgClrId);
		} else if (!options.cancelable) {
			return;
		}
		// Setting a click listener also makes contentView clickable, so taps are handled here
		// rather than passing to views beneath it.
		contentView.setOnClickListener(new CancelClickListener(this));
	}

	protected void show(Activity activity, int containerId) {
		if (!isAdded()) {
			try {
				// activity is stored before the commit so that dismissFragment can reach the
				// fragment manager later.
				this.activity = activity;
				// 添加Fragment
				FragmentTransaction trans = activity.getFragmentManager().beginTransaction();
				trans.add(containerId, this);
				// 如果可取消，加入到回退栈
				if (options.cancelable) {
					trans.addToBackStack(null);
				}
				// commit only schedules the add, so the view appears on a later pass of the main
				// thread; a failure here is swallowed and the fragment stays unshown.
				trans.commit();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (options != null && outState != null) {
			// The whole Options object, listeners included, is stored under KEY_DATA for
			// onCreateView to read back.
			outState.putSerializable(KEY_DATA, options);
		}
	}

	/**
	 * Shared by both fragments and their builders; a color of 0 and an id of 0 or less each mean
	 * unset.
	 */
	protected static class Options implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 是否可取消 */
		public boolean cancelable = false;
		/** 取消事件 */
		public OnCancelListener cancelListener;
		/** 隐藏事件 */
		public OnDismissListener dismissListener;
		/** 背景色 */
		public int bgClr = 0;
		/** 背景色资源 */
		public int bgClrId = 0;
		/** 显示的文字 */
		public String strTip = "";
		/** 显示的文字资源 */
		public int tipId = 0;
	}

	/**
	 * 显示对话框
	 */
	public static class ProgressFragmentBuilder {
		/**
		 * The builder passes this one Options object into the fragment it creates, so later setter
		 * calls also reach that fragment.
		 */
		private Options options = new Options();

		public ProgressFragmentBuilder() {
		}

		/**
		 * 设置进度条为可取消|不可取消
		 * 
		 * @param cancelable
		 *            是否可取消
		 * @param cancelListener
		 *            取消时回调
		 */
		public ProgressFragmentBuilder setCancelable(boolean cancelable, OnCancelListener cancelListener) {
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
		public ProgressFragmentBuilder setOnDismissListener(OnDismissListener dismissListener) {
			options.dismissListener = dismissListener;
			return this;
		}

		public ProgressFragmentBuilder setBackgroundResource(int resId) {
			options.bgClrId = resId;
			return this;
		}

		public ProgressFragmentBuilder setBackgroundColor(int color) {
			options.bgClr = color;
			return this;
		}

		public ProgressFragmentBuilder setTipId(int tipId) {
			options.tipId = tipId;
			return this;
		}
		public ProgressFragmentBuilder setTipText(String strTip) {
			options.strTip = strTip;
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
		public ProgressFragment show(Activity activity, int containerId) {
			try {
				// Returns null, and adds nothing, when the container id is missing from the
				// activity's views or a call throws.
				if (activity.findViewById(containerId) != null) {
					ProgressFragment frg = new ProgressFragment(options);
					frg.show(activity, containerId);
					return frg;
				}
			} catch (Exception e) {
			}
			return null;
		}
	}
}
