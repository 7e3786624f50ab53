/*
 * Shows a doctor's appointments for the day picked in a swipeable week strip, along with tips for
 * logged-out, unverified or still-loading profiles and a prompt for closed services. Orders are
 * fetched a week at a time into a static cache keyed by dateKey and shared by every instance.
 * updateOrderView reads that cache and returns false when the selected day is missing, and callers
 * respond by loading that day's week. Requests for a week already in flight are merged through
 * pendingLoads, and OrderLoadCallback fills the cache and notifies the waiters.
 */
package com.ralsadex.fortunedrpro.order.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.chat.call.ui.ChatCallLauncher;
import com.ralsadex.fortunedrpro.order.adapter.OrderListAdapter;
import com.ralsadex.fortunedrpro.order.adapter.WeekPagerAdapter;
import com.ralsadex.fortunedrpro.order.util.WeekDateUtils;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.fortunedrpro.user.ui.PageNavigator;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.mhs.phone.http.ServicePackService;
import com.ralsadex.mhs.phone.http.bean.appointment2.AppointmentDay;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.view.ExpandDynamicListView;
import com.ralsadex.user.v2.mgr.UserEventReceiverBase;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderListFragment extends PhoneBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, WeekPagerAdapter.DaySelectedListener {

    // 本地订单缓存
    static SparseArray<AppointmentDay> orderCache = new SparseArray<>();
    // 星期适配器
    private WeekPagerAdapter weekAdapter;
    // 选中日期
    Calendar selectedDate = WeekDateUtils.startOfDay(Calendar.getInstance());

    // 服务包接口实例
    private ServicePackService orderHttp = new ServicePackService();

    // 订单加载回调
    public interface OrderLoadListener {
        /**
         * Called once per request with whether the server answered 200, or with false at once when
         * no user is logged in.
         */
        void onOrdersLoaded(boolean success);
    }

    // 正在加载的周订单:{weekFirstDayKey, 回调列表}
    // key为 年*10000+月*100+日，月从0开始
    SparseArray<List<OrderLoadListener>> pendingLoads = new SparseArray<>();

    private View tipLayout;
    private ImageView tipImage;
    private TextView tipInfo;

    private ExpandDynamicListView orderList;
    private OrderListAdapter orderAdapter;

    private View prevWeekButton;
    private View nextWeekButton;

    View tipServiceLayout;
    TextView serviceInfoText;
    private ViewPager weekPager;

    /**
     * Registered in onCreateView and unregistered in onDestroy, then set to null so a second
     * onDestroy does nothing.
     */
    private UserEventReceiverBase loginReceiver = new OrderLoginReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View tmpView = inflater.inflate(R.layout.frg_calendar_order_list, container, false);
        bindViews(tmpView);
        loginReceiver.registerReceivers(mContext);
        return tmpView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, after bindViews has built the adapters in
        // onCreateView.
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Service status is re-queried on every resume, including after returning from the
        // settings page that the prompt opens.
        refreshServiceStatus();
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            loginReceiver.unregisterReceivers(getActivity());
            loginReceiver = null;
        }
        super.onDestroy();
    }

    private void bindViews(View view) {
        prevWeekButton = view.findViewById(R.id.vPrevWeek);
        prevWeekButton.setOnClickListener(this);
        nextWeekButton = view.findViewById(R.id.vNextWeek);
        nextWeekButton.setOnClickListener(this);
        weekPager = (ViewPager) view.findViewById(R.id.vWeekViewPager);

        // The week strip asks DayStatusChecker whether a day can be selected; it reads the shared
        // cache and may call back into loadOrdersFor.
        weekAdapter = new WeekPagerAdapter(mContext, new DayStatusChecker(this));
        weekAdapter.setDaySelectedListener(this);
        weekAdapter.setSelectedDate(selectedDate);

        // 服务开通提示
        tipServiceLayout = view.findViewById(R.id.vTipServiceLayout);
        tipServiceLayout.setOnClickListener(this);
        serviceInfoText = (TextView) view.findViewById(R.id.vServiceInfo);

        // 订单列表
        orderList = (ExpandDynamicListView) view.findViewById(R.id.vOrderlist);
        orderAdapter = new OrderListAdapter(mContext, null);
        orderList.setOnItemClickListener(this);

        tipLayout = view.findViewById(R.id.vTipLayout);
        tipImage = (ImageView) view.findViewById(R.id.vTipImageView);
        tipInfo = (TextView) view.findViewById(R.id.vTipInfo);
    }

    private void loadInitialData() {
        // The progress indicator is dismissed before this method returns, so it does not wait for
        // the asynchronous order request.
        showProgressIconFrg(getActivity(),R.id.vCalendarRoot,true);
        weekPager.setAdapter(weekAdapter);
        weekPager.setCurrentItem(26);

        orderList.setAdapter(orderAdapter);

        // 加载当前数据
        if (!updateOrderView()) {
            // A false result means the selected day is not cached, so its whole week is fetched.
            loadOrdersFor(WeekDateUtils.startOfWeek(selectedDate), null);
        }
        dismissProgressIconFrg();
    }

    /**
     * 加载订单数据
     *
     * @param listener 可传null
     */
    public void loadOrders(OrderLoadListener listener) {
        // Fetches the week containing selectedDate even if it is cached, joining an in-flight
        // request for that week if one exists.
        loadOrdersFor(WeekDateUtils.startOfWeek(selectedDate), listener);
    }

    // 是否已开通服务
    final void refreshServiceStatus() {
        // Only a logged-in doctor whose profile status is not 1 gets an asynchronous service
        // query; every other case hides the prompt, empties the order cache and redraws.
        if (!UserMgr.getInstance(mContext).isLogin()) {
            orderCache.clear();
            tipServiceLayout.setVisibility(View.GONE);
            updateOrderView();
        } else {
            DoctorProfile doctorProfile = UserInfoCache.getInstance(mContext).getDoctorInfo();
            if (doctorProfile != null && doctorProfile.status != 1) {
                UserServiceAddons userServiceAddons = new UserServiceAddons();
                // ServiceStatusCallback updates the prompt when the query returns, and on failure
                // clears the cache as the other branches do.
                userServiceAddons.queryServiceInfo(null, null, new ServiceStatusCallback(this));
            } else {
                tipServiceLayout.setVisibility(View.GONE);
                orderCache.clear();
                updateOrderView();
            }
        }
    }

    void loadOrdersFor(Calendar cal, OrderLoadListener listener) {
        // With no login there is nothing to fetch, so the cache is emptied and the listener hears
        // false at once.
        if (!UserMgr.getInstance(mContext).isLogin()) {
            orderCache.clear();
            if (listener != null)
                listener.onOrdersLoaded(false);
            return;
        }
        // The key is dateKey of cal exactly as passed; callers that pass startOfWeek make it the
        // Sunday of the week.
        int weekKey = WeekDateUtils.dateKey(cal);
        synchronized (pendingLoads) {
            // A request for this key is already in flight, so only the listener is queued, and
            // OrderLoadCallback notifies it when that request ends.
            if (pendingLoads.get(weekKey) != null) {
                if (listener != null)
                    pendingLoads.get(weekKey).add(listener);
                return;
            }
            List<OrderLoadListener> list = new ArrayList<>();
            if (listener != null)
                list.add(listener);
            // The entry is added even without a listener, because its presence is what blocks
            // duplicate requests until the callback removes it.
            pendingLoads.put(weekKey, list);
        }
        // The request carries cal's day formatted by DateUtils.formatDay, and the callback keeps
        // cal and the key to match the reply.
        orderHttp.getAppointmentsByWeek(DateUtils.formatDay(cal.getTime()), new OrderLoadCallback(this, cal, weekKey));
    }

    /**
     * Returns false only when a doctor whose status is not 0, 1 or 3 is logged in and the selected
     * day has no cache entry, which tells the caller to load it; a cached day with no appointments
     * still returns true.
     */
    final boolean updateOrderView() {
        // 刷新可见周
        if (weekAdapter != null) {
            // Runs first so the week strip's marks follow the cache on every call, including the
            // early returns.
            weekAdapter.refreshVisibleWeeks();
        }

        // 是否登录
        if (UserMgr.getInstance(mContext).isLogin()) {
            DoctorProfile doctorProfile = UserInfoCache.getInstance(mContext).getDoctorInfo();
            // The profile may not have arrived yet; LoginRefreshCallback or RefreshCallback calls
            // back here once it does.
            if (doctorProfile == null) {
                showRefreshingTip();
                orderList.setVisibility(View.GONE);
                return true;
            }

            if (doctorProfile.status == 0 || doctorProfile.status == 3) {
                showUnauthTip();
                orderList.setVisibility(View.GONE);
                return true;
            } else if (doctorProfile.status == 1) {
                showWaitAuthTip();
                orderList.setVisibility(View.GONE);
                return true;
            }

            orderList.setVisibility(View.VISIBLE);

            // 查询缓存订单
            AppointmentDay dayOrder = orderCache.get(WeekDateUtils.dateKey(selectedDate));
            // A missing entry differs from an empty one: both show the same tip, but only a
            // missing one asks for a load through the return value.
            if (dayOrder == null) {
                showEmptyTip();
                orderAdapter.setOrders(null);
                orderAdapter.notifyDataSetChanged();
                return false;
            }

            if (dayOrder.orderAppointments.size() < 1) {
                showEmptyTip();
                orderAdapter.setOrders(null);
                orderAdapter.notifyDataSetChanged();
            } else {
                tipLayout.setVisibility(View.GONE);
                orderAdapter.setOrders(dayOrder.orderAppointments);
                orderAdapter.notifyDataSetChanged();
            }

            return true;
        } else {
            showNoLoginTip();
            orderList.setVisibility(View.GONE);
            return true;
        }
    }

    private void showEmptyTip() {
        tipImage.setImageResource(R.drawable.ic_order_empty);
        tipInfo.setText(R.string.service_tip_no_order);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showNoLoginTip() {
        tipImage.setImageResource(R.drawable.ic_sad_face);
        tipInfo.setText(R.string.service_tip_no_login);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showRefreshingTip() {
        tipImage.setImageResource(R.drawable.ic_auth_wait);
        tipInfo.setText(R.string.service_tip_refreshing);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showWaitAuthTip() {
        tipImage.setImageResource(R.drawable.ic_auth_wait);
        tipInfo.setText(R.string.service_tip_wait_for_authe);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showUnauthTip() {
        tipImage.setImageResource(R.drawable.ic_auth_unauth);
        tipInfo.setText(R.string.service_tip_authe_now);
        tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDaySelected(View view, Calendar date) {
        selectedDate = date;
        if (!updateOrderView()) {
            loadOrdersFor(WeekDateUtils.startOfWeek(date), null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == prevWeekButton) {
            weekPager.setCurrentItem(weekPager.getCurrentItem() - 1);
        } else if (v == nextWeekButton) {
            weekPager.setCurrentItem(weekPager.getCurrentItem() + 1);
        } else if (v == tipServiceLayout) {
            PageNavigator.launchServiceSetting(this);
        }
    }

    protected void onLoginSuccess() {
        // Redraws with whatever profile is cached now and again when fresh doctor info reaches
        // LoginRefreshCallback, which also re-checks services.
        updateOrderView();

        UserInfoCache.getInstance(mContext).requestDoctorInfo(new LoginRefreshCallback(this));

        // 加载本周订单
        loadOrdersFor(WeekDateUtils.startOfWeek(selectedDate), null);
    }

    protected void onLogout() {
        // Cleared before redrawing so no orders stay on screen; with no login updateOrderView
        // shows the no-login tip.
        orderCache.clear();

        updateOrderView();

        UserInfoCache.getInstance(mContext).requestDoctorInfo(new RefreshCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so they are shifted to adapter positions; a tap on a
        // header gives a negative value and is ignored.
        position = position - orderList.getHeaderViewsCount();
        if (position >= 0) {
            ConsultAppointment order = (ConsultAppointment) orderAdapter.getItem(position);
            if (order != null) {
                // Type 2 opens a video chat for the order and type 1 starts a call; other types do
                // nothing.
                if (order.type == 2) {
                    DoctorNavigator.startChatVideoWithOrder(mContext, order);
                } else if (order.type == 1) {
                    ChatCallLauncher.start(mContext, order);
                }
            }
        }
    }
}
