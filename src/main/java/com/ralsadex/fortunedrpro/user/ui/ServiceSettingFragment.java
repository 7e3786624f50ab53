/*
 * Lets the user edit four services plus an optional special package, each held as a ServiceItem
 * field that package-level callbacks read and write directly. onCreateView binds the views and
 * hooks one shared click listener and one shared switch listener onto them, and onActivityCreated
 * then starts a server query whose callback is given this fragment. refreshViews copies the items
 * into switches and texts and finishes with updateSectionStates, which colours and enables each
 * section by its switch. The dialog methods collect numbers, and submitOrder checks minimum prices
 * and the family cost rule before sending every item in one update request.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.ServiceItem;
import com.ralsadex.mhs.phone.http.bean.member.UpdateServiceItemsRequest;

import java.util.ArrayList;

public class ServiceSettingFragment extends PhoneBaseFragment {
    
    /**
     * Length limit handed to every showGetNumberDialog call in this class, so all price, duration
     * and count inputs share it.
     */
    private static final int MAX_INPUT_LENGTH = 5;
    
    private View rootView = null;
    private HeaderBar headerBar = null;
    /**
     * Shared by every row layout that bindViews registers: the three price rows, the phone and
     * video time rows, and the family price, time, phone, video and order rows.
     */
    private View.OnClickListener clickListener = new ServiceLayoutClickListener(this);
    /**
     * One instance is attached to all four switches: consultation, phone, video and family.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new ServiceSwitchListener(this);
    
    // 图文咨询
    private View consuLayout;
    private Switch consuSwitch;
    /**
     * Package-private like the other non-private TextViews below, which callbacks in this package
     * write directly; e.g. OrderLimitCallback sets orderCountText.
     */
    TextView consuPriceText;
    private View consuPriceLayout;
    /**
     * Created eagerly, so it is non-null from construction and the null guards in submitOrder and
     * refreshViews only matter if something reassigns it.
     */
    ServiceItem consuService = new ServiceItem(0);
    
    // 电话咨询
    private View phoneLayout;
    private Switch phoneSwitch;
    TextView phonePriceText;
    private View phonePriceLayout;
    private View phoneTimeLayout;
    private TextView phoneTimeText;
    ServiceItem phoneService = new ServiceItem(1);
    
    // 视频咨询
    private View videoLayout;
    private Switch videoSwitch;
    TextView videoPriceText;
    private View videoPriceLayout;
    TextView videoTimeText;
    private View videoTimeLayout;
    ServiceItem videoService = new ServiceItem(2);
    
    // 特殊套餐
    private View spLayout;
    private ListView spList;
    private ServiceSpAdapter spAdapter;
    /**
     * Null until assigned elsewhere; while null or without price rules the special section stays
     * hidden, and submitOrder adds it to the request only when non-null.
     */
    ServiceItem spService = null;
    
    // 家庭医生
    private View familyLayout;
    private Switch familySwitch;
    TextView familyPriceText;
    private View familyPriceLayout;
    TextView familyTimeText;
    private View familyTimeLayout;
    private View familyWordLayout;
    private CheckBox wordCheck;
    TextView familyWordText;
    private View familyPhoneLayout;
    private CheckBox phoneCheck;
    TextView familyPhoneText;
    private View familyVideoLayout;
    private CheckBox videoCheck;
    TextView familyVideoText;
    private View orderLayout;
    TextView orderCountText;
    /**
     * Its mPriceRule is dereferenced without a check by the phone, video and order-limit
     * callbacks, so those dialogs need the rule to be present.
     */
    ServiceItem familyService = new ServiceItem(3);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_user_service_setting, container, false);
        // Binding happens before the view is returned, so every view field is set before
        // onActivityCreated starts loading.
        bindViews(rootView);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after super has run and the views are already bound.
        loadSettings();
    }
    
    private void bindViews(View view) {
        initTitleBar(view);
        
        consuLayout = view.findViewById(R.id.vConsuLayout);
        consuSwitch = (Switch) view.findViewById(R.id.vConsuSwitch);
        // Every switch gets the same checkedListener; the checkboxes below get none, and their
        // state is read back only by submitOrder.
        consuSwitch.setOnCheckedChangeListener(checkedListener);
        consuPriceText = (TextView) view.findViewById(R.id.vConsuPrice);
        consuPriceLayout = view.findViewById(R.id.vConsuPriceLayout);
        consuPriceLayout.setOnClickListener(clickListener);
        
        phoneLayout = view.findViewById(R.id.vPhoneLayout);
        phoneSwitch = (Switch) view.findViewById(R.id.vPhoneSwitch);
        phoneSwitch.setOnCheckedChangeListener(checkedListener);
        phonePriceText = (TextView) view.findViewById(R.id.vPhonePrice);
        phonePriceLayout = view.findViewById(R.id.vPhonePriceLayout);
        phonePriceLayout.setOnClickListener(clickListener);
        phoneTimeText = (TextView) view.findViewById(R.id.vPhoneTime);
        phoneTimeLayout = view.findViewById(R.id.vPhoneTimeLayout);
        phoneTimeLayout.setOnClickListener(clickListener);
        
        videoLayout = view.findViewById(R.id.vVideoLayout);
        videoSwitch = (Switch) view.findViewById(R.id.vVideoSwitch);
        videoSwitch.setOnCheckedChangeListener(checkedListener);
        videoPriceText = (TextView) view.findViewById(R.id.vVideoPrice);
        videoPriceLayout = view.findViewById(R.id.vVideoPriceLayout);
        videoPriceLayout.setOnClickListener(clickListener);
        videoTimeText = (TextView) view.findViewById(R.id.vVideoTime);
        videoTimeLayout = view.findViewById(R.id.vVideoTimeLayout);
        videoTimeLayout.setOnClickListener(clickListener);
        
        // mContext comes from PhoneBaseFragment; the adapter's items are assigned later by
        // refreshViews.
        spAdapter = new ServiceSpAdapter(mContext);
        spLayout = view.findViewById(R.id.vSpLayout);
        // Hidden until refreshViews finds a special service with at least one price rule.
        spLayout.setVisibility(View.GONE);
        spList = (ListView) view.findViewById(R.id.vSpList);
        // A zero divider keeps fitListViewHeight exact, since it sums row heights and adds nothing
        // for dividers.
        spList.setDividerHeight(0);
        spList.setAdapter(spAdapter);
        
        familyLayout = view.findViewById(R.id.vFamilyLayout);
        familySwitch = (Switch) view.findViewById(R.id.vFamilySwitch);
        familySwitch.setOnCheckedChangeListener(checkedListener);
        familyPriceLayout = view.findViewById(R.id.vFamilyPriceLayout);
        familyPriceLayout.setOnClickListener(clickListener);
        familyPriceText = (TextView) view.findViewById(R.id.vFamilyPrice);
        familyTimeLayout = view.findViewById(R.id.vFamilyTimeLayout);
        // This row gets the click listener, yet refreshViews and updateSectionStates always leave
        // it disabled, so the family duration cannot be edited from it.
        familyTimeLayout.setOnClickListener(clickListener);
        familyTimeText = (TextView) view.findViewById(R.id.vFamilyTime);
        // The word row gets no click listener; refreshViews fixes its checkbox as checked and its
        // text at 0.
        familyWordLayout = view.findViewById(R.id.vFWordLayout);
        wordCheck = (CheckBox) view.findViewById(R.id.vWordCheck);
        familyWordText = (TextView) view.findViewById(R.id.vFWord);
        familyPhoneLayout = view.findViewById(R.id.vFPhoneLayout);
        familyPhoneLayout.setOnClickListener(clickListener);
        phoneCheck = (CheckBox) view.findViewById(R.id.vPhoneCheck);
        familyPhoneText = (TextView) view.findViewById(R.id.vFPhone);
        familyVideoLayout = view.findViewById(R.id.vFVideoLayout);
        familyVideoLayout.setOnClickListener(clickListener);
        videoCheck = (CheckBox) view.findViewById(R.id.vVideoCheck);
        familyVideoText = (TextView) view.findViewById(R.id.vFVideo);
        orderLayout = view.findViewById(R.id.vOrderLayout);
        orderLayout.setOnClickListener(clickListener);
        orderCountText = (TextView) view.findViewById(R.id.vFOrder);
        
    }
    
    private void initTitleBar(View v) {
        headerBar = new HeaderBar(v);
        headerBar.setMiddleTextRes(R.string.uc_service_setting);
        // Back closes the whole hosting activity through BackClickListener2.
        headerBar.setLeftClickListener(new BackClickListener2(this));
        // Save stays hidden until refreshViews finds at least one non-null main service item.
        headerBar.setRightLayoutVisible(false);
        headerBar.setRightTextRes(R.string.save);
        headerBar.setRightClickListener(new ServiceInfoActionListener(this));
    }
    
    private void loadSettings() {
        // Covers vContentLayout with a progress indicator before the query starts.
        showProgressIconFrg(getActivity(), R.id.vContentLayout, false);
        UserServiceAddons addons = new UserServiceAddons();
        // Both leading arguments are null; the fragment-bound ServiceInfoCallback receives the
        // result.
        addons.queryServiceInfoV3(null, null, new ServiceInfoCallback(this));
    }
    
    /**
     * Validates, then sends: any failed check shows one toast and returns before the progress
     * dialog, so nothing is sent; on success all items go out in one request.
     */
    protected void submitOrder() {
        if (null == consuService || null == phoneService || null == videoService) {
            return;
        }
        // 检测数据
        if (1 == consuService.status && consuService.price < consuService.minPrice) {
            this.showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_consu),
                    consuService.minPrice));
            return;
        }
        else if (1 == phoneService.status && phoneService.price < phoneService.minPrice) {
            this.showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_phone),
                    phoneService.minPrice));
            return;
        }
        else if (1 == videoService.status && videoService.price < videoService.minPrice) {
            this.showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_video),
                    videoService.minPrice));
            return;
        }
        else if (1 == familyService.status && familyService.price < familyService.minPrice) {
            this.showToast(String.format("%s最低价不能低于%.0f元", mContext.getString(R.string.uc_service_video),
                    familyService.minPrice));
            return;
        }
        // These rewrites change familyService in place before the cost check, so they persist even
        // if saving is then blocked: imDuration becomes -1 whenever a rule exists, and unchecked
        // phone or video boxes zero those minutes.
        if (null != familyService.mPriceRule) {
            familyService.mPriceRule.imDuration = -1;
        }
        if (!phoneCheck.isChecked() && null != familyService.mPriceRule) {
            familyService.mPriceRule.telDuration = 0;
        }
        if (!videoCheck.isChecked() && null != familyService.mPriceRule) {
            familyService.mPriceRule.videoDuration = 0;
        }
        boolean check = true;
        // Cost rule for an enabled family service: positive phone and video minutes are summed and
        // multiplied by the rule's cost; e.g. 30 + 20 minutes at cost 2 gives 100, which exceeds a
        // price of 80 and blocks saving. Negative minutes add nothing.
        if (1 == familyService.status && null != familyService && null != familyService.mPriceRule) {
            double allothSumTime = 0;
            double tels = 0;
            if (familyService.mPriceRule.telDuration > 0) {
                allothSumTime += familyService.mPriceRule.telDuration;
            }
            if (familyService.mPriceRule.videoDuration > 0) {
                allothSumTime += familyService.mPriceRule.videoDuration;
            }
            tels = allothSumTime * familyService.mPriceRule.cost;
            
            if (tels > familyService.price) {
                check = false;
            }
        }
        if (!check) {
            this.showToast("电话咨询时间和视频咨询时间太长，成本大于定价");
            return;
        }
        // The progress dialog appears only after every check has passed.
        this.showProgressDialog();
        UserServiceAddons addons = new UserServiceAddons();
        UpdateServiceItemsRequest request = new UpdateServiceItemsRequest();
        // Items are added in a fixed order, consultation, phone, video, family, with the special
        // service appended last only when present.
        request.services = new ArrayList<ServiceItem>();
        request.services.add(consuService);
        request.services.add(phoneService);
        request.services.add(videoService);
        request.services.add(familyService);
        if (null != spService) {
            request.services.add(spService);
        }
        addons.updateServiceItemsWithDept(request, null, new ChangeResultCallback(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Pushes the ServiceItem fields into the views; it dereferences the bound views without
     * checks, so it must run after bindViews.
     */
    final void refreshViews() {
        // 更新标题栏
        if (null == consuService && null == phoneService && null == videoService && null == familyService) {
            if (null != headerBar) {
                headerBar.setRightLayoutVisible(false);
            }
        }
        else {
            if (null != headerBar) {
                headerBar.setRightLayoutVisible(true);
            }
        }
        
        // 处理图文咨询
        if (null == consuService) {
            consuLayout.setVisibility(View.GONE);
            consuSwitch.setChecked(false);
        }
        else {
            consuLayout.setVisibility(View.VISIBLE);
            // setChecked fires checkedListener whenever the state actually changes, so applying
            // loaded data also runs that listener.
            consuSwitch.setChecked(1 == consuService.status);
            // Prices are truncated for display, e.g. 49.9 shows as 49; durations are shown as
            // stored.
            consuPriceText.setText("" + (int) consuService.price);
        }
        
        // 处理电话咨询
        if (null == phoneService) {
            phoneLayout.setVisibility(View.GONE);
            phoneSwitch.setChecked(false);
        }
        else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneSwitch.setChecked(1 == phoneService.status);
            phonePriceText.setText("" + (int) phoneService.price);
            phoneTimeText.setText("" + phoneService.duration);
        }
        
        // 处理视频咨询
        if (null == videoService) {
            videoLayout.setVisibility(View.GONE);
            videoSwitch.setChecked(false);
        }
        else {
            videoLayout.setVisibility(View.VISIBLE);
            videoSwitch.setChecked(1 == videoService.status);
            videoPriceText.setText("" + (int) videoService.price);
            videoTimeText.setText("" + videoService.duration);
        }
        
        // 处理特殊服务
        if (null == spService || null == spService.mPriceRules || spService.mPriceRules.length <= 0) {
            spLayout.setVisibility(View.GONE);
        }
        else {
            spLayout.setVisibility(View.VISIBLE);
            spAdapter.items = spService.mPriceRules;
            spAdapter.notifyDataSetChanged();
            this.fitListViewHeight(spList, spAdapter);
        }
        
        // 处理家庭医生
        if (null == familyService) {
            familyLayout.setVisibility(View.GONE);
            familySwitch.setChecked(false);
        }
        else {
            familyLayout.setVisibility(View.VISIBLE);
            familySwitch.setChecked(1 == familyService.status);
            familyPriceText.setText("" + (int) familyService.price);
            // The family duration always shows 1 and its row is disabled, whatever
            // familyService.duration holds.
            familyTimeText.setText("" + 1);
            familyTimeLayout.setEnabled(false);
            
            // The word row is fixed: disabled, checked, with a count of 0.
            familyWordLayout.setEnabled(false);
            wordCheck.setChecked(true);
            wordCheck.setEnabled(false);
            familyWordText.setText("" + 0);
            // The phone box is ticked only for a positive telDuration; otherwise it is unticked
            // and shows the raw value, or 0 when there is no rule.
            if (null != familyService.mPriceRule && familyService.mPriceRule.telDuration > 0) {
                phoneCheck.setChecked(true);
                familyPhoneText.setText("" + familyService.mPriceRule.telDuration);
            }
            else {
                phoneCheck.setChecked(false);
                familyPhoneText.setText("" + (null != familyService.mPriceRule ? familyService.mPriceRule.telDuration : 0));
            }
            
            // Video follows the same logic as phone, using videoDuration.
            if (null != familyService.mPriceRule && familyService.mPriceRule.videoDuration > 0) {
                videoCheck.setChecked(true);
                familyVideoText.setText("" + familyService.mPriceRule.videoDuration);
            }
            else {
                videoCheck.setChecked(false);
                familyVideoText.setText("" + (null != familyService.mPriceRule ? familyService.mPriceRule.videoDuration : 0));
            }
            
            // A missing rule or a non-positive limit displays as 0.
            if (null != familyService.mPriceRule && familyService.mPriceRule.numLimit > 0) {
                orderCountText.setText("" + familyService.mPriceRule.numLimit);
            }
            else {
                orderCountText.setText("" + 0);
            }
        }
        
        // 根据服务开启情况，更新标签的显示颜色
        this.updateSectionStates();
    }
    
    /**
     * Reads the switches, not ServiceItem.status, so it reflects what is on screen; a checked
     * section gets dark text and enabled rows, an unchecked one light text and disabled rows.
     */
    final void updateSectionStates() {
        int colorDrak = mContext.getResources().getColor(R.color.c_434343);
        int colorLight = mContext.getResources().getColor(R.color.c_9b9b9b);
        
        if (consuSwitch.isChecked()) {
            setTextViewColors(colorDrak, R.id.vConsuT2, R.id.vConsuT3, R.id.vConsuPrice);
            consuPriceLayout.setEnabled(true);
        }
        else {
            setTextViewColors(colorLight, R.id.vConsuT2, R.id.vConsuT3, R.id.vConsuPrice);
            consuPriceLayout.setEnabled(false);
        }
        
        if (phoneSwitch.isChecked()) {
            setTextViewColors(colorDrak, R.id.vPhoneT2, R.id.vPhoneT3, R.id.vPhoneT4, R.id.vPhoneT5, R.id.vPhonePrice,
                    R.id.vPhoneTime);
            phonePriceLayout.setEnabled(true);
            phoneTimeLayout.setEnabled(true);
        }
        else {
            setTextViewColors(colorLight, R.id.vPhoneT2, R.id.vPhoneT3, R.id.vPhoneT4, R.id.vPhoneT5, R.id.vPhonePrice,
                    R.id.vPhoneTime);
            phonePriceLayout.setEnabled(false);
            phoneTimeLayout.setEnabled(false);
        }
        
        if (videoSwitch.isChecked()) {
            setTextViewColors(colorDrak, R.id.vVideoT2, R.id.vVideoT3, R.id.vVideoT4, R.id.vVideoT5, R.id.vVideoPrice,
                    R.id.vVideoTime);
            videoPriceLayout.setEnabled(true);
            videoTimeLayout.setEnabled(true);
        }
        else {
            setTextViewColors(colorLight, R.id.vVideoT2, R.id.vVideoT3, R.id.vVideoT4, R.id.vVideoT5, R.id.vVideoPrice,
                    R.id.vVideoTime);
            videoPriceLayout.setEnabled(false);
            videoTimeLayout.setEnabled(false);
        }
        
        if (familySwitch.isChecked()) {
            setTextViewColors(colorDrak, R.id.vFt1, R.id.vFt2, R.id.vFt3, R.id.vFt4, R.id.vFt5, R.id.vFt6, R.id.vFt7,
                    R.id.vFt8, R.id.vFt9, R.id.vFt10);
            setTextViewColors(colorDrak, R.id.vFamilyPrice, R.id.vFamilyTime, R.id.vFWord, R.id.vFPhone, R.id.vFVideo,
                    R.id.vFOrder);
            setCheckBoxColors(colorDrak, R.id.vWordCheck, R.id.vPhoneCheck, R.id.vVideoCheck);
            familyPriceLayout.setEnabled(true);
            // The family time row stays disabled in both branches, matching refreshViews.
            familyTimeLayout.setEnabled(false);
            familyWordLayout.setEnabled(true);
            familyPhoneLayout.setEnabled(true);
            familyVideoLayout.setEnabled(true);
            orderLayout.setEnabled(true);
        }
        else {
            setTextViewColors(colorLight, R.id.vFt1, R.id.vFt2, R.id.vFt3, R.id.vFt4, R.id.vFt5, R.id.vFt6, R.id.vFt7,
                    R.id.vFt8, R.id.vFt9, R.id.vFt10);
            setTextViewColors(colorLight, R.id.vFamilyPrice, R.id.vFamilyTime, R.id.vFWord, R.id.vFPhone, R.id.vFVideo,
                    R.id.vFOrder);
            setCheckBoxColors(colorLight, R.id.vWordCheck, R.id.vPhoneCheck, R.id.vVideoCheck);
            familyPriceLayout.setEnabled(false);
            familyTimeLayout.setEnabled(false);
            familyWordLayout.setEnabled(false);
            familyPhoneLayout.setEnabled(false);
            familyVideoLayout.setEnabled(false);
            orderLayout.setEnabled(false);
        }
    }
    
    /**
     * Looks each id up in rootView on every call; each id must name a TextView in the inflated
     * layout, or the cast or call fails.
     */
    private void setTextViewColors(int color, int... ids) {
        for (int rid : ids) {
            ((TextView) rootView.findViewById(rid)).setTextColor(color);
        }
    }
    
    /**
     * Same lookup for checkboxes; CheckBox extends TextView, so setTextColor tints their labels.
     */
    private void setCheckBoxColors(int color, int... ids) {
        for (int rid : ids) {
            ((CheckBox) rootView.findViewById(rid)).setTextColor(color);
        }
    }
    
    /**
     * Sizes a ListView to show every row without scrolling: each row is built from the adapter,
     * measured with measure(0, 0), which means an unspecified size on both axes, and the heights
     * are summed, so three 120px rows give 360. Dividers and padding are not added.
     */
    public void fitListViewHeight(ListView listViewName, BaseAdapter adapter) {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listViewName);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listViewName.getLayoutParams();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        listViewName.setLayoutParams(params);
    }
    
    // 对话框
    
    protected void showConsuPriceDialog() {
        // Each price dialog passes the matching service's minimum price, formatted without
        // decimals, as its message, and the entered number goes to the given callback.
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH,
                String.format("最低价不能低于%.0f元", consuService.minPrice), new ConsuPriceCallback(this));
    }

    protected void showVideoPriceDialog() {
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH,
                String.format("最低价不能低于%.0f元", videoService.minPrice), new PhonePriceCallback(this));
    }

    protected void onSettingsHook() {
    }

    protected void showVideoPriceInputDialog() {
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH,
                String.format("最低价不能低于%.0f元", videoService.minPrice), new VideoPriceCallback(this));
    }
    
    protected void showFamilyPriceDialog() {
        this.showGetNumberDialog(getString(R.string.uc_service_info_price), null, MAX_INPUT_LENGTH,
                String.format("最低价不能低于%.0f元", familyService.minPrice), new FamilyPriceCallback(this));
    }

    protected void showFamilyDurationDialog() {
        // Duration and count dialogs pass an empty string where the price dialogs pass a
        // minimum-price message.
        this.showGetNumberDialog("请输入服务时长", null, MAX_INPUT_LENGTH, "", new FamilyDurationCallback(this));
    }
    
    protected void showPhoneDurationDialog() {
        // The result lands in the family rule's telDuration.
        this.showGetNumberDialog("请输入服务时长", null, MAX_INPUT_LENGTH, "", new PhoneDurationCallback(this));
    }
    
    protected void showVideoDurationDialog() {
        this.showGetNumberDialog("请输入服务时长", null, MAX_INPUT_LENGTH, "", new VideoDurationCallback(this));
    }
    
    protected void showOrderLimitDialog() {
        this.showGetNumberDialog("请订单限制数量", null, MAX_INPUT_LENGTH, "", new OrderLimitCallback(this));
    }
    
    /**
     * Preselects the service_time entry whose text equals videoService.duration, ignoring case,
     * with the last match winning; e.g. a duration of 30 preselects an item reading 30. With no
     * match, checkedPos stays -1 and nothing is preselected.
     */
    protected void showTimeChoiceDialog() {
        String[] items = mContext.getResources().getStringArray(R.array.service_time);
        String itemStr = videoService.duration + "";
        int checkedPos = -1;
        
        for (int i = 0; i < items.length; i++) {
            if (items[i].equalsIgnoreCase(itemStr)) {
                checkedPos = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        // DurationSelectListener gets the items read above, the same array the dialog displays.
        builder.setSingleChoiceItems(R.array.service_time, checkedPos, new DurationSelectListener(this, items));
        builder.setTitle(R.string.uc_service_info_time);
        builder.create().show();
    }
}
