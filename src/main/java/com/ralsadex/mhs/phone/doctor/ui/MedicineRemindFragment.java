package com.ralsadex.mhs.phone.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

/**
 * Opens the pages of booking for a family member. The member travels under "order_info", where
 * DoctorOrderUserEditFragment and DoctorOrderHostFragment read it.
 */
public class MedicineRemindFragment {

  /** Opens the member form: a null user adds one, a given user is edited. */
  public static void openAddUser(Context context, Subscriber user) {
    Intent intent = new Intent(context, WrapperActivity.class);
    intent.putExtra(ParamKeys.CLASS_KEY, DoctorOrderUserEditFragment.class);
    intent.putExtra("order_info", user);
    context.startActivity(intent);
  }

  /** Books a visit for the member picked in the list. */
  public static void selectOrderUser(Context context, Subscriber user) {
    Intent intent = new Intent(context, WrapperActivity.class);
    intent.putExtra(ParamKeys.CLASS_KEY, DoctorOrderHostFragment.class);
    intent.putExtra("order_info", user);
    context.startActivity(intent);
  }

  /** Shows the online order page that the booking service answered with. */
  public static void openOnlineOrderUrl(Activity activity, String url) {
    Intent intent = new Intent(activity, OnlineWebViewer.class);
    intent.putExtra(OnlineWebViewer.EXTRA_URL, url);
    activity.startActivity(intent);
  }
}
