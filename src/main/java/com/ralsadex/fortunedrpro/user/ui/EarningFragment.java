/*
 * Earnings screen covering six months up to the current month. Each onResume calls loadData, which
 * shows a progress dialog and starts two queries. The end month's consult stats go to
 * IncomeDataCallback, which fills slices and the totals. The income list for the range goes to
 * BarDataCallback, which fills bars. refreshCake then spins the pie, and a chain of animation
 * callbacks ends in showDetail, which shows one slice's type, income and visit count and fades the
 * detail in.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.ui.view.BarView;
import com.ralsadex.fortunedrpro.user.ui.view.CakeView;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 收入记录
 */
public class EarningFragment extends PhoneBaseFragment {
	/**
	 * startCal is five months before now and endCal is now, so the range spans six calendar
	 * months; e.g. an end in the eighth month gives a start in the third.
	 */
	Calendar startCal;
	Calendar endCal;

	/** 年月文本显示 */
	private TextView dateText;
	/** "X.XX元" */
	TextView amountText;
	/** "X次出诊" */
	TextView countText;
	/** 中间文字显示View */
	View centerLayout;
	/** 收入占比饼图 */
	CakeView cakeView;
	/** 饼图详情 */
	View detailLayout;

	private TextView detailText;
	/** 柱状图 */
	BarView barView;

	private View ioDetailView;
	private View myCardView;
	/** 左箭头 */
	private View leftArrow;
	/** 右箭头 */
	private View rightArrow;

	/** 网络请求接口 */
	private UserServiceAddons earningApi = null;
	/** 饼图动画显示结果 */
	private Animation detailAnim = null;

	/** 饼图数源 */
	List<EarningSlice> slices = new ArrayList<EarningSlice>();
	/** 柱状图数据源 */
	List<BarView.DataPoint> bars = new ArrayList<BarView.DataPoint>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_earning, container,
				false);

		initData();
		initViews(view);

		return view;
	}

	/**
	 * Runs before onResume, whose loadData needs both calendars and the API object.
	 */
	private void initData() {
		startCal = Calendar.getInstance();
		startCal.add(Calendar.MONTH, -5);
		endCal = Calendar.getInstance();

		earningApi = new UserServiceAddons();
	}

	private void initViews(View view) {
		initTitleBar(view);

		detailText = (TextView) view.findViewById(R.id.vDetailText);
		dateText = (TextView) view.findViewById(R.id.vDateStr);

		centerLayout = view.findViewById(R.id.vCenterTextLayout);
		// Stays hidden until IncomeDataCallback has totals to show.
		centerLayout.setVisibility(View.GONE);
		amountText = (TextView) view.findViewById(R.id.vAmountStr);
		countText = (TextView) view.findViewById(R.id.vCountStr);
		cakeView = (CakeView) view.findViewById(R.id.cakeView1);
		cakeView.setTouchCallback(new EarningCakeTouchCallback(this));
		cakeView.refresh();

		leftArrow = view.findViewById(R.id.vLeftArrow);
		leftArrow.setOnClickListener(clickListener);
		rightArrow = view.findViewById(R.id.vRightArrow);
		rightArrow.setOnClickListener(clickListener);

		detailLayout = view.findViewById(R.id.vDetailLayout);
		detailLayout.setVisibility(View.INVISIBLE);

		barView = (BarView) view.findViewById(R.id.barView1);

		ioDetailView = view.findViewById(R.id.vIODetail);
		ioDetailView.setOnClickListener(clickListener);
		myCardView = view.findViewById(R.id.vMyCard);
		myCardView.setOnClickListener(clickListener);
	}

	/**
	 * Pushes slices into the pie and spins it; when the spin ends, CakeStartAnimCallback moves on
	 * to the first slice.
	 */
	final void refreshCake() {
		cakeView.setData(slices);
		cakeView.startRotation(200L, new CakeStartAnimCallback(this));
	}

	/**
	 * When slices is non-empty, idx must be a valid slice index. Service types 1 and 2 have their
	 * own labels, and every other type, including 0 and 3, is labelled "图文咨询".
	 */
	void showDetail(int idx) {
		if (slices.size() > 0) {
			String format = "%.2f元";

			UserServiceAddons.ConsultStats stats = slices.get(idx).stats;
			StringBuffer buf = new StringBuffer();
			if (stats.serviceType == 1) {
				buf.append("语音咨询");
			} else if (stats.serviceType == 2) {
				buf.append("视频咨询");
			} else {
				buf.append("图文咨询");
			}
			buf.append("  ").append("收入:")
					.append(String.format(format, stats.income));
			buf.append("  ").append("出诊:").append(stats.consultCount);
			detailText.setText(buf.toString());

			playDetailAnim();
		} else {
			// 当时间段内无服务项目时
            if (detailAnim != null) {
                // Stops and rewinds any fade in progress before the layout is hidden.
                detailAnim.cancel();
                detailAnim.reset();
            }
			detailText.setText("无服务项目");
			detailLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void playDetailAnim() {
		// The layout is hidden first and made visible only when the animation ends, through the
		// listener below.
		detailLayout.setVisibility(View.INVISIBLE);
		// The animation is loaded once and reused; later calls cancel and reset it so it plays
		// again from the start.
		if (detailAnim == null) {
			detailAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.uc_earning_text);
			detailAnim.setFillAfter(true);
			detailAnim.setFillBefore(false);
			detailAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					detailLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			detailAnim.cancel();
			detailAnim.reset();
		}

		detailLayout.startAnimation(detailAnim);
	}

	private void initTitleBar(View view) {
		HeaderBar header = new HeaderBar(view);
		header.setMiddleTextRes(R.string.uc_earning_title);
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		header.setLeftClickListener(new EarningBackListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on each resume with the range held in startCal and endCal.
		loadData(startCal.getTime(), endCal.getTime());
	}

	final void loadData(Date startDate, Date endDate) {
		showProgressDialog();
		// Both ends are sent as year-month strings, and the date label shows the end month.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String endMonth = format.format(endDate);
		String startMonth = format.format(startDate);
		dateText.setText(endMonth);
		centerLayout.setVisibility(View.GONE);

		// Both queries run with separate callbacks, and each callback dismisses the progress
		// dialog when its answer arrives.
		earningApi.queryConsultStats(endMonth, new IncomeDataCallback(this));
		// 检索最近6个月的数据
		earningApi.queryDailyIncome(0, 6, startMonth, endMonth,
				new BarDataCallback(this));
	}

	/**
	 * A pie datum that also carries the stats it came from, which showDetail reads; as an inner
	 * class it is created with fragment.new EarningSlice.
	 */
	class EarningSlice extends CakeView.Datum {
		UserServiceAddons.ConsultStats stats;

		public EarningSlice(double v, int c, UserServiceAddons.ConsultStats s) {
			super(v, c);
			stats = s;
		}
	}

	private View.OnClickListener clickListener = new EarningMonthClickListener(this);

}
