/*
 * Shows one picker page for a medicine reminder, chosen by the constructor used: a medicine-name
 * list, a frequency wheel, a dosage unit and count wheel pair, or hour and minute wheels. The
 * constructors fill remindType and the starting indexes, and setupViews builds only the matching
 * section. Same-package listeners write the user's choices back into package-private fields such
 * as frequencyIndex and unitIndex. The save, item and add-medicine handlers then broadcast
 * ACTION_SELECT_REMIND_INFO_FINISH locally with EXTRA_PAGE and EXTRA_DATA and pop this fragment
 * off the back stack. On the name page, a receiver registered between onStart and onStop reloads
 * the list when medicine data changes.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.LocaleManager;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.dialog.PopupDialog;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description: 选择用药提醒信息，包括名称、剂量、频率和具体时间点
 */

public class SelectRemindInfoFragment extends PhoneBaseFragment{

	/**
	 * 选择的是用药频率
	 */
	public static final int TYPE_FREQUENCY = 0;
	
	/**
	 * 选择的是用药剂量
	 */
	public static final int TYPE_DOSAGE = 1 ;
	
	/**
	 * 选择的是用药提醒时间点
	 */
	public static final int TYPE_TIME = 2;
	
	/**
	 * 选择的是药品名称
	 */
	public static final int TYPE_NAME = 3;
	
	/**
	 * 自定义的 其他类型
	 */
	public static final int TYPE_OTHER = 4;


	/**
	 * 选择完成后发送的广播action
	 */
	public static final String ACTION_SELECT_REMIND_INFO_FINISH = "com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH";
	
	
	
	/**
	 * 从intent携带的Extra信息，获取用于区分是哪一个类型的选择项--{@link #TYPE_FREQUENCY}、{@link #TYPE_DOSAGE}、{@link #TYPE_TIME}、{@link #TYPE_NAME}
	 */
	public static final  String EXTRA_PAGE = "extra_page";
	
	/**
	 * 页面选择后需要回返的数据
	 */
	public static final String EXTRA_DATA = "extra_data";
	
	/**
	 * 时间提醒的索引值
	 */
	public static final String EXTRA_TIME_INDEX = "extra_time_index";
	
	
	
	/**
	 * tag log
	 */
	private static final String TAG = "SelectRemindInfoFragment";
	
	
	/**
	 * 页面--选择频率
	 */
	private static final int PAGE_FREQUENCY = 0;
	
	/**
	 * 页面--选择剂量
	 */
	private static final int PAGE_DOSAGE = 1;
	
	/**
	 * 未使用
	 */
	private static final int PAGE_TIME = 2;
	
	private static final int DEFAULT_UNIT_TYPE = 1;
	
	/**
	 * 每次最大值
	 */
	private static final int MAX_FREQUENCY_COUNT = 20;
	
	private static final int STEP_TENS = 10;
	
	
	
	/**
	 * 单位索引为1时的剂量范围
	 */
	private static final int MAX_VOLUME = 200;
	private static final int VOLUME_STEP = 10;
	
	/**
	 * 其他单位的剂量范围
	 */
	private static final int DEFAULT_UNIT = 1;
	/**
	 * Upper end of the count wheel for unit indexes other than 1; DEFAULT_UNIT is both its lower
	 * end and the offset between an index and its value.
	 */
	private static final int MAX_COUNT = 20;
	
	/**
	 * 整个滑动的root view
	 */
	private View rootView = null;
	
	/**
	 * 页面类型，由构造函数传入
	 */
	int remindType = -1;
	
	/**
	 * 当前修改的数据
	 */
	MedicineRemind remindData = null;
	
	/**
	 * 选择后在列表中显示的频率值
	 */
	int frequencyIndex = -1;
	
	/**
	 * 选择后在列表中显示的剂量值
	 */
	int dosageIndex = -1;
	
	/**
	 * 选择后的单位值
	 */
	int unitIndex = -1;
	
	/**
	 * 发送过来的时间提醒的索引值
	 */
	int timeIndex = 0;
	
	/**
	 * 提醒时间的小时
	 */
	int hour = -1;
	
	/**
	 * 提醒时间的分钟
	 */
	int minute = -1;
	
	/**
	 * 提醒时间值， 包含日期
	 */
	long dateMillis = 0;
	
	/**
	 * 疾病类型
	 */
	int illnessType = -1;
	
	/**
	 * 时间选择回调监听
	 */
	OnTimeSelectedListener listener = null;
	
	
	/*------------------------------DIY----------------------------------*/
	/**
	 * 自定义药品列表adpater
	 */
	MedicineAdapter adapter = null;
	
	/**
	 * 当前类型获取的药品列表， 包括默认和自定义
	 */
	List<Medicine> medicineList = new ArrayList<Medicine>();
	
	/**
	 * 药品数据变化后刷新列表
	 */
	private android.content.BroadcastReceiver receiver = new MedicineDataReceiver(this);
	
	/**
	 * The unit and count wheels are assigned only when the dosage page is set up; on other pages
	 * they stay null.
	 */
	private WheelVerticalView unitWheel;
	private WheelVerticalView countWheel;
	
	/**
	 * The add row under the name list, kept so that paintFragmentSkin can recolour it; it is null
	 * on other pages.
	 */
	private View footView;
	
	/**
	 * The framework recreates fragments through this constructor, which leaves remindType at -1
	 * until onCreate restores it from the saved state.
	 */
	public SelectRemindInfoFragment() {
	}

	/**
	 * Name page: the list will show the medicines for the given illness type.
	 */
	public SelectRemindInfoFragment(int illnessType) {
		this.remindType = TYPE_NAME;
		this.illnessType = illnessType;
	}


	/**
	 * 构建时间选择
	 * @param dataInMillis   当前选择的时间值
	 */
	public SelectRemindInfoFragment(long dataInMillis) {
		this.remindType = TYPE_TIME;
		this.dateMillis = dataInMillis;
		// A positive value supplies both the day that SaveClickListener combines with the chosen
		// time and the starting hour and minute; otherwise the wheels start at 0:00.
		if(dataInMillis > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(dateMillis);
			
			
			this.hour = cal.get(Calendar.HOUR_OF_DAY);
			this.minute = cal.get(Calendar.MINUTE);
		}
		else {
			this.hour = 0;
			this.minute = 0;
		}
	}

    /**
     * Frequency or dosage page editing an existing reminder. mData must not be null for those two
     * types, because its fields are read here and the dosage save writes into it.
     */
    public SelectRemindInfoFragment(int i, MedicineRemind mData) {
        this.remindType = i;
        this.remindData = mData;
        switch (this.remindType) {
            case TYPE_FREQUENCY:
                if(TextUtils.isEmpty(mData.getRemindTimes())){
                    this.frequencyIndex = 0;
                }
                else {
                    // One entry per reminder time, so three entries separated by semicolons give
                    // frequencyIndex 2, which the wheel shows as 3.
                    String[] frequencies = mData.getRemindTimes().split(";");
                    this.frequencyIndex = frequencies.length - 1;
                }
                break;
            case TYPE_DOSAGE:
                MhsLog.info(TAG, "mData.getVolume()=" + mData.getVolume());
                if(TextUtils.isEmpty(mData.getVolume())) {
                    dosageIndex = 0;
                    unitIndex = 0;
                }
                else {
                    // Volume is value,unitIndex; for example, 30,1 gives unitIndex 1 and
                    // dosageIndex (30 - 10) / 10 = 2. Both parts must be present and numeric, or
                    // parsing throws.
                    String[] volumes = mData.getVolume().split(",");
                    this.unitIndex = Integer.parseInt(volumes[1]);
                    this.dosageIndex = toDosageIndex(Integer.parseInt(volumes[0]), unitIndex);
                }
                break;
            default:
                break;
        }
	}
    
    /**
     * Time page for one of several reminder slots; timeIndex is sent back as EXTRA_TIME_INDEX so
     * the receiver knows which slot was changed.
     */
    public SelectRemindInfoFragment(String timeValue, int timeIndex) {
        this.remindType = TYPE_TIME;
        this.timeIndex = timeIndex;
        MhsLog.info(TAG, "timeIndex="+timeIndex + "time="+timeValue);
        if(TextUtils.isEmpty(timeValue)) {
            hour = 0;
            minute = 0;
        }
        else {
            // Expects hours and minutes separated by a colon, so 08:05 gives hour 8 and minute 5;
            // this matches the %02d:%02d text that SaveClickListener sends back.
            String[] strs = timeValue.split(":");
            this.hour = Integer.parseInt(strs[0]);
            this.minute = Integer.parseInt(strs[1]);
        }
    }

	/**
	 * 设置用药提醒时间值回调监听类
	 * @param listener
	 */
	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		// Once a listener is set, SaveClickListener takes the branch that checks the chosen time
		// before finishing.
		this.listener = listener;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores the page type and illness type that onSaveInstanceState wrote under the same
		// keys.
		if(savedInstanceState != null) {
			this.remindType = savedInstanceState.getInt("WHICEPAGE");
			this.illnessType = savedInstanceState.getInt("ILLTYPE");
		}

	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.select_medicine_remind_info_layout, container , false);
		rootView.setOnTouchListener(new NoTouchListener(this));
		
		rootView.findViewById(R.id.all_layout).setOnTouchListener(new NoTouchListener(this));
		
		// setupViews needs rootView to be assigned first, because every lookup in it goes through
		// rootView.
		setupViews();
		
		return rootView;
	}
	
	
	/*---------------------------------------------------UI----------------------------------------------------------*/
	
	/**
	 * 配置显示的内容
	 */
	private void setupViews() {
		// OK and cancel are wired on every page, although the name page hides them later in this
		// method.
		rootView.findViewById(R.id.ok).setOnClickListener(new SaveClickListener(this));
		rootView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
		
		View nameLayout = rootView.findViewById(R.id.medicine_name_layout);
		View dosageLayout = rootView.findViewById(R.id.medicine_dosage_layout);
		View freqLayout = rootView.findViewById(R.id.medicine_frequency_layout);
		View timeLayout = rootView.findViewById(R.id.medicine_time_layout);
		
		// All four sections start hidden, so that only the one matching remindType is made
		// visible.
		nameLayout.setVisibility(View.GONE);
		dosageLayout.setVisibility(View.GONE);
		freqLayout.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);
		
		// 显示相应的wheel
		switch (remindType) {
		case TYPE_NAME:
			setupMedicineNameList();
			nameLayout.setVisibility(View.VISIBLE);

			//隐藏确认取消
			View divider = rootView.findViewById(R.id.divider_line);
			// This local refers to the OK and cancel footer, not the footView field; the name page
			// hides it because tapping a list item already finishes the selection.
			View footView = rootView.findViewById(R.id.foot_layout);
			divider.setVisibility(View.GONE);
			footView.setVisibility(View.GONE);
			break;
		case TYPE_FREQUENCY:
			setupFrequencyWheel();
			freqLayout.setVisibility(View.VISIBLE);
			break;
		case TYPE_DOSAGE:
			setupDosageWheel();
			dosageLayout.setVisibility(View.VISIBLE);
			break;
		case TYPE_TIME:
			setupTimeWheels();
			timeLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * The frequency wheel lists 1 to 3, so frequencyIndex 0 means once and 2 means three times;
	 * FrequencyWheelListener updates the index as the wheel turns.
	 */
	private void setupFrequencyWheel() {
		frequencyWheel = (WheelVerticalView) rootView.findViewById(R.id.frequency_wheel);
		NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 1, 3, "%d");
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		int color = SkinManager.getSkinColor(mContext, "title_bar_bg", mContext.getResources().getColor(R.color.font_body_green));
		adapter.setSelectedTextColor(color);
		frequencyWheel.setViewAdapter(adapter);
		frequencyWheel.addChangingListener( new FrequencyWheelListener(this));
		
		adapter.setSelectedIndex(this.frequencyIndex);
		frequencyWheel.setCurrentItem(this.frequencyIndex);
	}
	
	
	/**
	 * WheelView --- 药品单位， 用户剂量
	 */
	private void setupDosageWheel() {
		// Unit names come from a string array resource; their positions are the unit indexes used
		// in the stored volume and in getDosageValue.
		String[] types = getActivity().getResources().getStringArray(R.array.medicine_dosage_unit);
		unitWheel = (WheelVerticalView) rootView.findViewById(R.id.unit_wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), types);
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		int color = SkinManager.getSkinColor(mContext, "title_bar_bg", mContext.getResources().getColor(R.color.font_body_green));
		adapter.setSelectedTextColor(color);
		unitWheel.setViewAdapter(adapter);
		unitWheel.addChangingListener(new UnitWheelListener(this));
		
		// The unit wheel's current item must be set before refreshCountWheel runs, because that
		// method picks the count range from it.
		adapter.setSelectedIndex(this.unitIndex);
		unitWheel.setCurrentItem(unitIndex);
	
		refreshCountWheel();
	}
	
	
	/**
	 * Builds the count wheel for the unit currently shown on the unit wheel. Unit index 1 gets
	 * values from 10 to MAX_VOLUME, matching the tens produced by getDosageValue, and every other
	 * unit gets 1 to MAX_COUNT. UnitWheelListener also calls this after each unit change.
	 */
	final void refreshCountWheel() {
		NumericWheelAdapter adapter = null;
		unitWheel = (WheelVerticalView) rootView.findViewById(R.id.unit_wheel);
		if(unitWheel.getCurrentItem() == 1) {
			adapter = new NumericWheelAdapter(getActivity(), 10, MAX_VOLUME, "%d", 10);
		}
		else if(unitWheel.getCurrentItem() == 2) {
			// Unit index 2 and the final branch build the same range.
			adapter = new NumericWheelAdapter(getActivity(), 1, MAX_COUNT, "%d");
		}
		else {
			adapter = new NumericWheelAdapter(getActivity(), 1, MAX_COUNT, "%d");
		}
			
		countWheel = (WheelVerticalView)rootView.findViewById(R.id.count_wheel);
		adapter.setItemResource(R.layout.wheel_text_centered_1);
		adapter.setItemTextResource(R.id.text);
		int color = SkinManager.getSkinColor(mContext, "title_bar_bg", mContext.getResources().getColor(R.color.font_body_green));
		adapter.setSelectedTextColor(color);
		countWheel.setViewAdapter(adapter);
		countWheel.addChangingListener(new CountWheelListener(this));
	
		// 剂量索引限制在当前单位的取值范围内
		if(dosageIndex >= adapter.getItemsCount()) {
			dosageIndex = adapter.getItemsCount() - 1;
		}
		else if(dosageIndex < 0) {
			dosageIndex = 0;
		}
		// The clamped index becomes both the highlighted item and the wheel's position. For
		// example, switching from unit 1 at index 5 (value 60) to unit 0 keeps index 5, which now
		// reads as 6.
		adapter.setSelectedIndex(dosageIndex);
		countWheel.setCurrentItem(dosageIndex);
	}
	
	/**
	 * 供同包的监听类获取当前剂量值
	 */
	static int dosageValueOf(SelectRemindInfoFragment fragment, int unitIndex) {
		// The value is computed from the fragment's own dosageIndex; only the unit index is taken
		// from the argument.
		return fragment.getDosageValue(unitIndex);
	}
	
	/**
	 * Maps dosageIndex to a dosage value: unit 1 gives (index + 1) * 10, so index 0 is 10 and
	 * index 19 is 200; every other unit gives index + 1.
	 */
	private int getDosageValue(int unitIndex) {
		
		int count = 1;
		if(unitIndex == 2) {
			count = (dosageIndex + DEFAULT_UNIT);
		}
		else if(unitIndex == 1) {
			count = (dosageIndex + 1) * STEP_TENS;
		}
		else {
			count = (dosageIndex + DEFAULT_UNIT);
		}
		return count;
	}
	
	/**
	 * Inverse of getDosageValue, used when an existing volume is loaded: unit 1 maps 30 to index
	 * 2, and other units map 5 to index 4 and clamp values below 1 to index 0.
	 */
	private int toDosageIndex(int value, int unitIndex) {
		int index = 0;
		if(unitIndex == 2) {
			index = value - DEFAULT_UNIT < 0 ? 0 : value - DEFAULT_UNIT;
		}
		else if(unitIndex == 1) {
			index = (value - STEP_TENS )/ STEP_TENS;
		}
		else {
			index = value - DEFAULT_UNIT < 0 ? 0 : value - DEFAULT_UNIT;
		}
		
		return index;
	}
	
	/**
	 * WheelView -- 时和分
	 */
	private WheelVerticalView hoursWheel;
	private WheelVerticalView minsWheel;
	private WheelVerticalView frequencyWheel;
	/**
	 * The hour wheel lists 0 to 23 and the minute wheel 0 to 59, so an item index equals its hour
	 * or minute, and the constructor's values serve directly as positions.
	 */
	private void setupTimeWheels( ) {
		hoursWheel = (WheelVerticalView) rootView.findViewById(R.id.hours_wheel);
		NumericWheelAdapter hours= new NumericWheelAdapter(getActivity(), 0, 23, "%d");
		hours.setItemResource(R.layout.wheel_text_centered_1);
		hours.setItemTextResource(R.id.text);
		int color = SkinManager.getSkinColor(mContext, "title_bar_bg", mContext.getResources().getColor(R.color.font_body_green));
		hours.setSelectedTextColor(color);
		hoursWheel.setViewAdapter(hours);
		hours.setTextColorResource(R.color.font_body_gray_9b);
		hoursWheel.addChangingListener(new HourWheelListener(this));
		
		hours.setSelectedIndex(hour);
		hoursWheel.setCurrentItem(hour);
		
		hoursWheel.setUnitStr(getString(R.string.utilities_medicine_remind_unit_hour));
		hoursWheel.setUnitTextSize(DisplayUtils.spToPx(mContext, 16.0f));
		hoursWheel.setUnitTextColor(mContext.getResources().getColor(R.color.font_body_gray_9b));
		//
		minsWheel = (WheelVerticalView) rootView.findViewById(R.id.mins_wheel);
		NumericWheelAdapter mins = new NumericWheelAdapter(getActivity(), 0, 59, "%d");
		mins.setItemResource(R.layout.wheel_text_centered_1);
		mins.setItemTextResource(R.id.text);
		mins.setSelectedTextColor(color);
		minsWheel.setViewAdapter(mins);
		minsWheel.addChangingListener(new MinuteWheelListener(this));
		
		mins.setSelectedIndex(minute);
		minsWheel.setCurrentItem(minute);
		
		minsWheel.setUnitStr(getString(R.string.utilities_medicine_remind_unit_minute));
		minsWheel.setUnitTextSize(DisplayUtils.spToPx(mContext, 16.0f));
		minsWheel.setUnitTextColor(mContext.getResources().getColor(R.color.font_body_gray_9b));
	}
	
	
	
	/**
	 * Loads the medicines for illnessType only when LocaleManager reports a Chinese locale; in
	 * other locales the list stays empty and the empty view is shown.
	 */
	private void setupMedicineNameList() {
		View emptyView = rootView.findViewById(R.id.empty_listview);
		ListView lv = (ListView) rootView.findViewById(R.id.medicine_name_listview);
		lv.setOnItemClickListener(new MedicineItemClickListener(this));
		this.footView = rootView.findViewById(R.id.medicine_name_foot_layout);
		this.footView.setOnClickListener(new FootClickListener(this));
		
		//获取当前疾病类型的药品数据
		if(LocaleManager.getInstance(mContext).isChinese()) {
			medicineList.addAll( MedicineRemindQuery.getMedicines(getActivity(), this.illnessType));
		}
		
		adapter = new MedicineAdapter(getActivity());
		lv.setAdapter(adapter);
		
		emptyView.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		// Exactly one of the empty view and the list is made visible, depending on whether any
		// medicine was loaded.
		if(medicineList == null || medicineList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		else {
			lv.setVisibility(View.VISIBLE);
		}
	}
	

	/*-----------------------------------------------------------------添加DIY药品名称--------------------------------------------------*/
	/**
	 * 添加用户自己的药品
	 */
	final void showAddMedicineDialog() {
		
		// Padding of 10 dp on every side of the input, converted to pixels.
		int horizontalSpace = DisplayUtils.dipToPx(mContext, 10f);
		
		// 创建一个线性输入框来添加新的药品名称
		EditText input =new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setHint(R.string.utilities_input_medicine_name_hint);
		input.setSingleLine();
		input.setBackgroundResource(R.drawable.slc_genic_edittext_green);
		input.setPadding(horizontalSpace, horizontalSpace, horizontalSpace,horizontalSpace);

		PopupDialog.Builder builder = new PopupDialog.Builder(mContext,getView());
		builder.setTitle(R.string.utilities_add_diy_medicine);
		builder.addBody(input);
		// The builder is passed to the OK handler so it can dismiss the popup after broadcasting;
		// the cancel button gets no handler.
		builder.setPositiveButton(R.string.btn_ok,new AddMedicineClickListener(this, input, builder));
		builder.setNegativeButton(R.string.btn_cancel, null);
		PopupDialog dialog = builder.show();
		dialog.showAtCenter();
	}
	
	/**
	 * @deprecated 使用 {@link #showAddMedicineDialog()}
	 * 添加用户自己的药品
	 */
	@Deprecated
	private void showAddMedicineDialogLegacy() {
		// AlertDialog-based form of the add dialog: OK goes to AddMedicineDialogListener, and the
		// input sits in a LinearLayout with 20 dp margins.
		int horizontalSpace = DisplayUtils.dipToPx(getActivity(), 10f);
		int verticalSpace = DisplayUtils.dipToPx(getActivity(), 20f);
		// 创建一个线性输入框来添加新的药品名称
		EditText input =new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setHint(R.string.utilities_input_medicine_name_hint);
		input.setSingleLine();
		input.setPadding(horizontalSpace, horizontalSpace, horizontalSpace, horizontalSpace);
		
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(verticalSpace, verticalSpace, verticalSpace, verticalSpace);
		
		LinearLayout ll = new LinearLayout(getActivity());
		
		ll.addView(input,lp);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(mContext.getString(R.string.utilities_add_diy_medicine));
		builder.setView(ll);
		builder.setPositiveButton(R.string.btn_ok, new AddMedicineDialogListener( this, input));
		builder.setNegativeButton(R.string.btn_cancel, new AddMedicineCancelListener(this));
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Only the name page listens for medicine-data changes; onStop unregisters under the same
		// condition, so each registration is paired with a removal.
		if (remindType == TYPE_NAME) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
					new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED"));
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(remindType == TYPE_NAME && receiver != null)
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones that onCreate reads back.
		outState.putInt("WHICEPAGE",this. remindType);
		outState.putInt("ILLTYPE", this.illnessType);
		super.onSaveInstanceState(outState);
	}
	
	/*------------------------------------------------------------------------------------------------------*/
	/**
	 * 动态设置皮肤值
	 */
	@Override
	public void paintFragmentSkin() {
	  
	   //皮肤主色
	  int skin_master_color = SkinManager.getSkinColor(mContext, "title_bar_bg", mContext.getResources().getColor(R.color.font_body_green));
	  
	  
	  // Each wheel is recoloured in its own try block because only the current page's wheels were
	  // set up; for the others, which are null, the exception is swallowed so the remaining wheels
	  // still get painted.
	  try {
	      countWheel.setmSelectionDivider(new ColorDrawable(skin_master_color));
	      ((NumericWheelAdapter)countWheel.getViewAdapter()).setSelectedTextColor(skin_master_color);
	  } catch (Exception e) {
	  }
	  
	  try {
          unitWheel.setmSelectionDivider(new ColorDrawable(skin_master_color));
          ((ArrayWheelAdapter<String>)unitWheel.getViewAdapter()).setSelectedTextColor(skin_master_color);
      } catch (Exception e) {
      }
	  
	  try {
          frequencyWheel.setmSelectionDivider(new ColorDrawable(skin_master_color));
          ((NumericWheelAdapter)frequencyWheel.getViewAdapter()).setSelectedTextColor(skin_master_color);
      } catch (Exception e) {
      }
	  
	  try {
          hoursWheel.setmSelectionDivider(new ColorDrawable(skin_master_color));
          ((NumericWheelAdapter)hoursWheel.getViewAdapter()).setSelectedTextColor(skin_master_color);
      } catch (Exception e) {
      }
	  
	  try {
          minsWheel.setmSelectionDivider(new ColorDrawable(skin_master_color));
          ((NumericWheelAdapter)minsWheel.getViewAdapter()).setSelectedTextColor(skin_master_color);
      } catch (Exception e) {
      }
	  
	  Drawable skinDrawable = SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_sd_bg", R.drawable.slc_btn_green_sd);
      // footView is set only on the name page, so other pages skip this recolouring.
      if(footView != null) footView.setBackgroundDrawable(skinDrawable);
	  
	  super.paintFragmentSkin();
	}
	
	/**
	 * Row view cache, stored as each row's tag so that recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView nameView;
		public ImageView deleteView;
	}
	
	/**
	 * List adapter over the fragment's medicineList; each row shows the drug name and, for
	 * medicines with a drugId above 1000000, a delete button.
	 */
	class MedicineAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/** The page the list is on; its delete buttons reach the page's context through it. */
		final SelectRemindInfoFragment owner = SelectRemindInfoFragment.this;
		
		public MedicineAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Reads the fragment's medicineList field on each call, so MedicineDataReceiver can
			// swap in a new list and notifyDataSetChanged is enough.
			return medicineList.size();
		}

		@Override
		public Object getItem(int position) {
			return medicineList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from getMedicineId, not from the list position.
			return medicineList.get(position).getMedicineId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_list_comm_medicine_info_item, null);
				
				holder.nameView =  (TextView) convertView.findViewById(R.id.text);
				holder.deleteView = (ImageView)convertView.findViewById(R.id.delete_icon);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Medicine medicine = medicineList.get(position);
			holder.nameView.setText(medicine.getDrugName());
			
			// 仅 drugId 大于 1000000 的药品显示删除按钮
			if(medicine.getDrugId() > 1000000L) {
				holder.deleteView.setVisibility(View.VISIBLE);
				// A fresh delete handler is bound on each bind, so it always refers to the
				// medicine currently shown in the row.
				holder.deleteView.setOnClickListener(new MedicineDeleteClickListener(this, medicine));
			}
			else {
				// Recycled rows must hide the button explicitly; otherwise a row reused from a
				// deletable medicine would keep showing it.
				holder.deleteView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * 设置用药提醒时间值回调类
	 * 
	 */
	 public interface OnTimeSelectedListener {
		/**
		 * 选择用药提醒时间值后获取事件值毫秒数
		 * 
		 * @param dateTimeInMillis
		 */
		void onTimeSelected(long dateTimeInMillis);
	}
	
}
