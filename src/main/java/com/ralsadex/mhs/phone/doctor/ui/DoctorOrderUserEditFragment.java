/*
 * Screen for adding a new order subscriber or editing one passed in through the activity's intent
 * extras. Views are bound in onCreateView and filled from the serialized "order_info" subscriber,
 * while listeners are attached later in onActivityCreated. SaveClickListener reads the three
 * fields, calls validateInput and isUserChanged, then saveUser, which posts to saveRegistration
 * with the session account; SaveFinishCallback closes the activity on success. Whether orderUser
 * is null decides add versus update throughout.
 */
package com.ralsadex.mhs.phone.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.http.DoctorService;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.utilities.R;

public class DoctorOrderUserEditFragment extends PhoneBaseFragment {
  private View rootView;
  private UserInfo userManager;
  private DoctorService apiClient;
  private Button saveButton;
  /**
   * Action codes sent to saveRegistration are 1 add, 2 delete and 3 update. Other classes pass
   * them by name.
   */
  public static int ACTION_ADD = 1;
  public static int ACTION_DELETE = 2;
  public static int ACTION_UPDATE = 3;
  EditText realNameText;
  EditText idCardText;
  EditText phoneText;
  /**
   * Set only when the intent carries "order_info"; null means add mode, and non-null means edit
   * mode with its id used for updates.
   */
  Subscriber orderUser;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    apiClient = new DoctorService(mContext);
    userManager = UserSession.getCurrentUser(mContext);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    bctag = StatIds.PageIds.wellnessOo;
    rootView = inflater.inflate(R.layout.frg_doctor_online_order_change_user, container, false);
    bindViews(rootView);
    fillFormFromOrder();
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupListeners();
  }

  private void bindViews(View rootView) {
    saveButton = (Button) rootView.findViewById(R.id.save_btn);
    realNameText = (EditText) rootView.findViewById(R.id.realname_text);
    idCardText = (EditText) rootView.findViewById(R.id.idcard_text);
    phoneText = (EditText) rootView.findViewById(R.id.phonenum_text);
  }

  private void fillFormFromOrder() {
    // Reads the hosting activity's intent extras, not fragment arguments; with no extras at all,
    // neither the field text nor the title is set.
    Bundle arguments = getActivity().getIntent().getExtras();
    if (arguments != null) {
      orderUser = (Subscriber) arguments.getSerializable("order_info");
      if (orderUser != null) {
        realNameText.setText(orderUser.subscriberName.toString());
        idCardText.setText(orderUser.subscriberIdcard.toString());
        phoneText.setText(orderUser.subscriberCellphone.toString());
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.doctor_order_user_edit);
      } else {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.doctor_order_user_add);
      }
    }
  }

  private void setupListeners() {
    TitleBarHelper.setBackButtonListener(rootView, new EditBackClickListener(this));
    saveButton.setOnClickListener(new SaveClickListener(this));
  }

  /**
   * Shared by the add and update paths; the account comes from the session user loaded in
   * onCreate, so this needs onCreate to have run.
   */
  final void saveUser(Long userId, int action, String realName, String idCard, String phone) {
    apiClient.saveRegistration(userId, action, realName, idCard, phone,
        userManager.account, new SaveFinishCallback(this));
  }

  /**
   * True when there is no original subscriber or any of name, id card or phone differs from it;
   * for example, changing only the phone gives true.
   */
  final boolean isUserChanged(String realName, String idCard, String phone, Subscriber orderUser) {
    return orderUser == null || !realName.equals(
        orderUser.subscriberName) || !idCard.equals(orderUser.subscriberIdcard)
        || !phone.equals(orderUser.subscriberCellphone);

  }

  /**
   * Checks in a fixed order and toasts only the first failure: empty name, empty id card, empty
   * phone, then an id card length outside 6 to 20 inclusive; a 5-character id card returns false.
   */
  final boolean validateInput(String realName, String idCard, String phone) {
    if (TextUtils.isEmpty(realName)) {
      showToast(R.string.doctor_order_text_name);
    } else if (TextUtils.isEmpty(idCard)) {
      showToast(R.string.doctor_order_text_idcard);
    } else if (TextUtils.isEmpty(phone)) {
      showToast(R.string.doctor_order_text_phone);
    } else if (idCard.length() < 6 || idCard.length() > 20) {
      showToast(R.string.doctor_order_text_idcard_size);
    } else {
      return true;
    }
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void paintFragmentSkin() {
    // Passes a skin drawable name with a default resource; saveButton must already be bound by
    // onCreateView.
    saveButton.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext,
        "slc_master_color_btn_bg", R.drawable.slc_btn_green));

    super.paintFragmentSkin();
  }
}
