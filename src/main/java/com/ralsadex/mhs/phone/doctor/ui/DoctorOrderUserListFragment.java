/*
 * Lists the account's saved order subscribers and lets the user pick, add or delete one.
 * onCreateView binds views and attaches the title bar and list listeners; onActivityCreated
 * creates the session user and DoctorService before the first fetch, which loadUserList needs.
 * UserListCallback fills userList and userAdapter, the item listeners read userList, and a delete
 * through sendUserRequest reloads the list on success.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.doctor.adapter.OrderUserAdapter;
import com.ralsadex.mhs.phone.http.DoctorService;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.RefreshListView;

import java.util.List;

public class DoctorOrderUserListFragment extends PhoneBaseFragment {
  RefreshListView  orderListView;
  /**
   * Null until UserListCallback receives a non-empty result; listeners index it with the row
   * position minus one.
   */
  List<Subscriber> userList;
  OrderUserAdapter userAdapter;
  LinearLayout     loadingFailLayout;
  private View rootView;
  private LinearLayout listContainer;
  private UserInfo     userManager;
  private DoctorService apiClient;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.flag_order_user_list_info, container, false);
    bindViews(rootView);
    setupListeners();
    return rootView;
  }

  private void bindViews(View rootView) {
    loadingFailLayout = (LinearLayout) rootView.findViewById(R.id.loadingFail);
    orderListView = (RefreshListView) rootView.findViewById(R.id.orderListView);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initData();
    loadUserList(1, 100000);
  }

  private void initData() {
    userManager = UserSession.getCurrentUser(mContext);
    apiClient = new DoctorService(mContext);
  }

  /**
   * Shows the progress overlay and hides the failure layout before each request; UserListCallback
   * dismisses the overlay and decides which view to show.
   */
  final void loadUserList(int type, int limit) {
    showProgressIconFrg(getActivity(), R.id.vOrderUserContent, true);
    loadingFailLayout.setVisibility(View.GONE);
    apiClient.fetchRegistrations(type, limit, userManager.account, new UserListCallback(this));
  }

  private void setupListeners() {
    TitleBarHelper.setTitleBarTitleRes(rootView, R.string.doctor_order_user_selecter);
    TitleBarHelper.setBackButtonListener(rootView, new UserListBackClickListener(this));
    TitleBarHelper.setRightIcon1(rootView, getResources().getDrawable(R.drawable.slc_app_doctor__order_add_user_info_bg), new AddUserClickListener(this));
    orderListView.setOnItemClickListener(new UserItemClickListener(this));
    orderListView.setOnItemLongClickListener(new UserItemLongClickListener(this));
  }

  /**
   * Used by the delete confirmation; DeleteResultCallback reloads the list on status 200.
   */
  final void sendUserRequest(Long userId, int action, String realName,
                             String idCard, String phone) {
    apiClient.saveRegistration(userId, action, realName, idCard, phone,
        userManager.account,
        new DeleteResultCallback(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fetches again on every resume, so the list reflects subscribers added or edited in another
    // screen; on first display this follows the fetch in onActivityCreated.
    loadUserList(1, 100000);
  }
}
