/*
 * Shows the doctor's earnings: two totals, a bar chart with one bar per income type, and links to
 * the income detail and bank card pages. Each onResume shows a progress dialog and asks the
 * service for balance info. EarningLoadCallback2 closes the dialog and calls showEarnings on
 * success or resetEarnings on failure. Both methods fill the shared barItems list, set the chart's
 * range, data and bar count, then refresh it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons.BalanceInfo;
import com.ralsadex.fortunedrpro.user.ui.view.BarView;
import com.ralsadex.fortunedrpro.user.ui.view.BarViewV2;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益
 *
 */
public class EarningFragment2 extends PhoneBaseFragment {
	private UserServiceAddons api = null;
    // 页面元素
    private TextView totalView;
    private TextView amountView;
    private BarViewV2 barView;
    private View ioDetailView;
    private View myCardView;
    private String[] titles = new String[] {"电话咨询","图文咨询","视频咨询","家庭医生","活动奖品"};
    /**
     * Reused across loads; it is cleared before each fill and then handed to the chart.
     */
    private List<BarView.DataPoint> barItems = new ArrayList<BarView.DataPoint>();
    // 事件
    private View.OnClickListener clickListener = new EarningClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_user_earning_v2,container,false);
        initApi();
        initViews(view);
        return view;
    }

    /**
     * 初始化服务接口
     */
    private void initApi() {
    	api = new UserServiceAddons();
    }

    /**
     * 初始化页面元素
     */
    private void initViews(View view) {
    	// 封装标题栏
    	initTitleBar( view );
        totalView = (TextView)view.findViewById(R.id.vTotal); //（得到控件节点）
        amountView = (TextView)view.findViewById(R.id.vAmount); //（得到控件节点）
        barView = (BarViewV2)view.findViewById(R.id.barView1);
        ioDetailView = view.findViewById(R.id.vIODetail);
        ioDetailView.setOnClickListener(clickListener);
        myCardView = view.findViewById(R.id.vMyCard);
        myCardView.setOnClickListener(clickListener);
    }

    private void initTitleBar(View view) {
    	HeaderBar header = new HeaderBar( view );
    	header.setMiddleTextRes( R.string.uc_earning_title );
    	header.setLeftLayoutVisible( true );
    	header.setRightLayoutVisible( false );
    	header.setLeftClickListener( new EarningBackListener2(this) );
    }

    /* Fragment生命周期：onCreate、onCreateView、onActivityCreated、（用户交互）、onPause、onStop、onDestroyView */

    @Override
    public void onResume() {
    	super.onResume();
    	// 加载数据
    	this.loadEarnings();
    }

    /**
     * 重置我的资产
     */
    final void resetEarnings() {
    	// Fallback state: zero totals and five zero-height bars on a 0–100 scale, so the chart
    	// still shows its categories.
    	totalView.setText("0");
        amountView.setText("0");
        barItems.clear();
        barItems.add( new BarView.DataPoint(0,"活动奖品") );
        barItems.add( new BarView.DataPoint(0,"图文咨询") );
        barItems.add( new BarView.DataPoint(0,"电话咨询") );
        barItems.add( new BarView.DataPoint(0,"视频咨询") );
        barItems.add( new BarView.DataPoint(0,"家庭医生") );
        // Range, data and bar count are all set before refresh, so the chart draws with the new
        // values.
        barView.setRange(0, 100);
        barView.setData(barItems);
        barView.setCellNumber(barItems.size());
        barView.refresh();
    }


    /**
     * 我的资产数据
     */
    final void showEarnings( BalanceInfo balance ) {// 余额信息
    	// 总收益
        if ( balance.pendingMoney != null && balance.totalMoney != null ) {
            // The total is shown only when both pendingMoney and totalMoney are present; %.0f
            // rounds to a whole number, so 123.56 shows as "124".
            totalView.setText(String.format("%.0f", balance.totalMoney));//(将总和进行格式调整)
        } else {
            totalView.setText("0");
        }
        //（可提现金额）
        if ( balance.pendingMoney != null ) {
            // Also rounded to a whole number; a null pending amount shows "0".
            amountView.setText(String.format("%.0f", balance.pendingMoney));//（格式调整）
        } else {
            amountView.setText("0");
        }
        // 柱状图
        double maxVal = 100;
        barItems.clear();
        if ( balance.totalMoneyTypes != null )  {
            for(int i=0; i <balance.totalMoneyTypes.length;i++)  { //（逐类添加柱状图数据）
                BalanceInfo.BalanceType item = balance.totalMoneyTypes[i];//（将每种类别赋值给item）
                String businessBalanceWaterName = item.businessBalanceWaterName;
                // Each type adds one bar labelled with its name, in the order the server returned
                // them; totalMoney must be non-null because it is unboxed.
                barItems.add( new BarView.DataPoint(item.totalMoney.doubleValue(), businessBalanceWaterName) );//（将数据加入barItems）
                // The axis top only grows: a value above the current maximum lifts it to the next
                // step of 500, 1000, 2000, 5000 or 10000, and any value of 10000 or more gives
                // 100000. For values 80, 650 and 300, the maximum stays 100, then becomes 1000,
                // then stays 1000.
                if ( item.totalMoney > maxVal )  { //（若超过当前最大值，则调整纵轴范围）
                    if ( item.totalMoney < 500 ) {
                    	maxVal = 500;
                    } else if ( item.totalMoney < 1000 ) {
                        maxVal = 1000;
                    } else if ( item.totalMoney < 2000 ) {
                        maxVal = 2000;
                    } else if ( item.totalMoney < 5000 ) {
                        maxVal = 5000;
                    } else if ( item.totalMoney < 10000 ) {
                        maxVal = 10000;
                    } else {
                        maxVal = 100000;
                    }
                }
            }
        } else {  
            // With no type list, the same five zero bars as in resetEarnings are shown, and the
            // range stays 100.
            barItems.add(new BarView.DataPoint(0,"活动奖品"));
            barItems.add(new BarView.DataPoint(0,"图文咨询"));
            barItems.add(new BarView.DataPoint(0,"电话咨询"));
            barItems.add(new BarView.DataPoint(0,"视频咨询"));
            barItems.add(new BarView.DataPoint(0,"家庭医生"));
        }
        barView.setRange( 0, maxVal);
        barView.setData(barItems);
        barView.setCellNumber(barItems.size()); //（将柱的个数设置为barItems.size个）
        barView.refresh(); 
    }

	/**
	 * 收益信息
	 */
	private void loadEarnings() {
		// Closed by EarningLoadCallback2 in both its success and failure paths.
		this.showProgressDialog(); //（从完成连接服务器到成功返回数据间，弹出正在加载的提示框）
		api.queryBalanceInfo( new EarningLoadCallback2(this) );
	}

}
