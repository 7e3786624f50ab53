/*
 * Shows a screen where a room's consu, phone and video services are switched on or off, priced and
 * saved together. onCreateView reads the room id and binds the views, and onActivityCreated starts
 * the query. ServiceListCallback then fills consuService, phoneService and videoService and calls
 * refreshViews. Switches, price dialogs and the time chooser write straight into those three
 * DoctorService objects through the listener classes, and updateEnabledState recolours each row
 * from its switch. The save button stays hidden until data arrives; it checks minimum prices and
 * sends all three services in one request.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorService;
import com.ralsadex.mhs.phone.http.bean.member.UpdateDoctorServiceRequest;

import java.util.ArrayList;

/**
 * 圈子服务设置页
 */
public class RoomServiceSettingFragment extends PhoneBaseFragment {
    /**
     * Passed as the length limit of every price dialog opened by the edit methods below.
     */
    private static final int MAX_INPUT_LENGTH = 5;

    /**
     * These stay null until the list loads. ServiceListCallback assigns them and, for a non-empty
     * list, creates empty DoctorService objects for missing types. saveServices and
     * ServiceSwitchListener do nothing while any of them is null.
     */
    DoctorService consuService = null;
    DoctorService phoneService = null;
    DoctorService videoService = null;

    private View root;
    private View consuLayout;
    private Switch consuSwitch;
    TextView consuPrice;
    private View consuPriceLayout;
    private View phoneLayout;
    private Switch phoneSwitch;
    TextView phonePrice;
    private View phonePriceLayout;
    private TextView phoneTime;
    private View phoneTimeLayout;
    private View videoLayout;
    private Switch videoSwitch;
    TextView videoPrice;
    private View videoPriceLayout;
    TextView videoTime;
    private View videoTimeLayout;
    private HeaderBar titleBar = null;

    /**
     * -1 stands for a missing ROOMID extra and is passed unchanged to both the query and the
     * update call.
     */
    private Long roomId = -1L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id comes from the hosting activity's intent, not from fragment arguments.
        roomId = getActivity().getIntent().getLongExtra("ROOMID", -1L);
        root = inflater.inflate(R.layout.frg_room_service_setting, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after bindViews has run, because the reply path calls refreshViews
        // and updateEnabledState, which touch the bound views.
        loadServices();
    }

    private void bindViews(View root) {
        initTitleBar(root);

        consuLayout = root.findViewById(R.id.vConsuLayout);
        consuSwitch = (Switch) root.findViewById(R.id.vConsuSwitch);
        // Every switch shares one listener, which tells the switches apart by view id. All price
        // and time rows likewise share clickListener.
        consuSwitch.setOnCheckedChangeListener(checkListener);
        consuPrice = (TextView) root.findViewById(R.id.vConsuPrice);
        consuPriceLayout = root.findViewById(R.id.vConsuPriceLayout);
        consuPriceLayout.setOnClickListener(clickListener);

        phoneLayout = root.findViewById(R.id.vPhoneLayout);
        // The phone and video rows start hidden and no code shown here makes them visible, yet
        // their switches and rows are still wired.
        phoneLayout.setVisibility(View.GONE);
        phoneSwitch = (Switch) root.findViewById(R.id.vPhoneSwitch);
        phoneSwitch.setOnCheckedChangeListener(checkListener);

        phonePrice = (TextView) root.findViewById(R.id.vPhonePrice);
        phonePriceLayout = root.findViewById(R.id.vPhonePriceLayout);
        phonePriceLayout.setOnClickListener(clickListener);
        phoneTime = (TextView) root.findViewById(R.id.vPhoneTime);
        phoneTimeLayout = root.findViewById(R.id.vPhoneTimeLayout);
        phoneTimeLayout.setOnClickListener(clickListener);

        videoLayout = root.findViewById(R.id.vVideoLayout);
        videoLayout.setVisibility(View.GONE);
        videoSwitch = (Switch) root.findViewById(R.id.vVideoSwitch);
        videoSwitch.setOnCheckedChangeListener(checkListener);
        videoPrice = (TextView) root.findViewById(R.id.vVideoPrice);
        videoPriceLayout = root.findViewById(R.id.vVideoPriceLayout);
        videoPriceLayout.setOnClickListener(clickListener);
        videoTime = (TextView) root.findViewById(R.id.vVideoTime);
        videoTimeLayout = root.findViewById(R.id.vVideoTimeLayout);
        videoTimeLayout.setOnClickListener(clickListener);
    }

    private void initTitleBar(View root) {
        titleBar = new HeaderBar(root);
        titleBar.setMiddleTextRes(R.string.uc_service_setting);
        titleBar.setLeftClickListener(new ServiceSettingBackListener(this));
        // Save stays hidden until refreshViews finds at least one loaded service.
        titleBar.setRightLayoutVisible(false);
        titleBar.setRightTextRes(R.string.save);
        titleBar.setRightClickListener(new ServiceSaveClickListener(this));
    }

    private void loadServices() {
        // ServiceListCallback dismisses this overlay before it looks at the reply code.
        showProgressIconFrg(getActivity(), R.id.vContentLayout, false);
        UserServiceAddons addOns = new UserServiceAddons();
        addOns.queryServiceInfo(null, roomId, new ServiceListCallback(this));
    }

    protected void saveServices() {
        if(consuService == null || phoneService == null || videoService == null) {
            return;
        }
        // Only services with status 1 are checked, in the order consu, phone, video, and the first
        // one below its minimum stops the save. For example, status 1, price 30 and minPrice 50
        // shows the consu label with a 50 yuan minimum.
        if(consuService.status == 1 && consuService.price < consuService.minPrice) {
            showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_consu), Float.valueOf(consuService.minPrice)));
            return;
        }
        if(phoneService.status == 1 && phoneService.price < phoneService.minPrice) {
            showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_phone), Float.valueOf(phoneService.minPrice)));
            return;
        }
        if(videoService.status == 1 && videoService.price < videoService.minPrice) {
            showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_video), Float.valueOf(videoService.minPrice)));
            return;
        }
        // ServiceSaveCallback dismisses this dialog and, on success, closes the activity.
        showProgressDialog();
        UserServiceAddons addOns = new UserServiceAddons();
        UpdateDoctorServiceRequest request = new UpdateDoctorServiceRequest();
        // All three services are sent, switched-off ones included with status 0, so the request
        // always carries exactly three items.
        request.services = new ArrayList<DoctorService>();
        request.services.add(consuService);
        request.services.add(phoneService);
        request.services.add(videoService);
        addOns.updateServiceItems(request, roomId, new ServiceSaveCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void refreshViews() {
        // If any service is loaded, Save is shown. If none is, it stays hidden.
        if(consuService != null || phoneService != null || videoService != null) {
            if(titleBar != null) {
                titleBar.setRightLayoutVisible(true);
            }
        } else {
            if(titleBar != null) {
                titleBar.setRightLayoutVisible(false);
            }
        }

        // Only the consu row is refreshed here. With no consu service its row is hidden and its
        // switch cleared, so updateEnabledState dims it.
        if(consuService == null) {
            consuLayout.setVisibility(View.GONE);
            consuSwitch.setChecked(false);
        } else {
            consuLayout.setVisibility(View.VISIBLE);
            // setChecked calls ServiceSwitchListener only when the state actually changes, and
            // that listener writes the same status back. The explicit updateEnabledState call
            // below covers the case where nothing changed.
            consuSwitch.setChecked(consuService.status == 1 ? true : false);
            // The price is cast to int for display, matching the text the price callbacks write.
            consuPrice.setText("" + (int) consuService.price);
        }

        updateEnabledState();
    }

    /**
     * Field initialisers run when the fragment is constructed, so this listener exists before
     * bindViews attaches it in onCreateView.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new ServiceSwitchListener(this);

    /**
     * The look of each row comes from its switch, not from the service status. Checked rows get
     * the darker colour and enabled price and time rows. Unchecked rows turn grey, and their rows
     * are disabled so tapping them opens no dialog.
     */
    final void updateEnabledState() {
        if(consuSwitch.isChecked()) {
            highlightText(R.id.vConsuT2, R.id.vConsuT3, R.id.vConsuPrice);
            consuPriceLayout.setEnabled(true);
        } else {
            dimText(R.id.vConsuT2, R.id.vConsuT3, R.id.vConsuPrice);
            consuPriceLayout.setEnabled(false);
        }
        if(phoneSwitch.isChecked()) {
            highlightText(R.id.vPhoneT2, R.id.vPhoneT3, R.id.vPhoneT4, R.id.vPhoneT5, R.id.vPhonePrice, R.id.vPhoneTime);
            phonePriceLayout.setEnabled(true);
            phoneTimeLayout.setEnabled(true);
        } else {
            dimText(R.id.vPhoneT2, R.id.vPhoneT3, R.id.vPhoneT4, R.id.vPhoneT5, R.id.vPhonePrice, R.id.vPhoneTime);
            phonePriceLayout.setEnabled(false);
            phoneTimeLayout.setEnabled(false);
        }
        if(videoSwitch.isChecked()) {
            highlightText(R.id.vVideoT2, R.id.vVideoT3, R.id.vVideoT4, R.id.vVideoT5, R.id.vVideoPrice, R.id.vVideoTime);
            videoPriceLayout.setEnabled(true);
            videoTimeLayout.setEnabled(true);
        } else {
            dimText(R.id.vVideoT2, R.id.vVideoT3, R.id.vVideoT4, R.id.vVideoT5, R.id.vVideoPrice, R.id.vVideoTime);
            videoPriceLayout.setEnabled(false);
            videoTimeLayout.setEnabled(false);
        }
    }

    private void dimText(int... labelIds) {
        // Each id must name a TextView inside root. The views are looked up again on every call
        // rather than cached.
        int dimColor = mContext.getResources().getColor(R.color.c_9b9b9b);
        for(int id : labelIds) {
            TextView view = (TextView) root.findViewById(id);
            view.setTextColor(dimColor);
        }
    }

    private void highlightText(int... labelIds) {
        int highlightColor = mContext.getResources().getColor(R.color.c_434343);
        for(int id : labelIds) {
            TextView view = (TextView) root.findViewById(id);
            view.setTextColor(highlightColor);
        }
    }

    /**
     * Like checkListener, this is created at construction so bindViews can attach it to the price
     * and time rows.
     */
    private View.OnClickListener clickListener = new ServiceItemClickListener(this);

    protected void editConsuPrice() {
        // Reached only through an enabled price row. The hint shows the minimum rounded to whole
        // yuan, and ConsuPriceCallback checks the entered number against the same minimum again.
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH, String.format("最低价不能低于%.0f元", Float.valueOf(consuService.minPrice)), new ConsuPriceCallback(this));
    }

    protected void editPhonePrice() {
        // Same flow as editConsuPrice, but using phoneService's minimum, and PhonePriceCallback
        // stores the result.
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH, String.format("最低价不能低于%.0f元", Float.valueOf(phoneService.minPrice)), new PhonePriceCallback(this));
    }

    protected void onVideoHook() {

    }

    protected void editVideoPrice() {
        // Same flow as editConsuPrice, but using videoService's minimum, and VideoPriceCallback
        // stores the result.
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH, String.format("最低价不能低于%.0f元", Float.valueOf(videoService.minPrice)), new VideoPriceCallback(this));
    }

    protected void chooseVideoTime() {
        // The current duration is matched against the service_time labels as text, ignoring case.
        // With duration 30 and a label "30", that item is preselected.
        final String[] items = mContext.getResources().getStringArray(R.array.service_time);
        // If no label matches, current stays -1 and the dialog opens with nothing checked.
        int current = -1;
        String curValue = "" + videoService.duration;
        // The loop never breaks, so if labels repeat, the last match is the one preselected.
        for(int i = 0; i < items.length; i++) {
            if(items[i].equalsIgnoreCase(curValue)) {
                current = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        // ServiceTimeChoiceListener parses the picked label as an int, so every entry in
        // service_time has to be numeric.
        builder.setSingleChoiceItems(R.array.service_time, current, new ServiceTimeChoiceListener(this, items));
        builder.setTitle(R.string.uc_service_info_time);
        builder.create().show();
    }
}
