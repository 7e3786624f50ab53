/*
 * Shows a two-wheel hour and minute picker as an overlay fragment. The wheel change listeners
 * write the selected item indexes into the package-private hour and minute fields.
 * ConfirmClickListener formats those fields into a time string for the listener passed through
 * setListener. Touches outside the content area dismiss the picker, while the content area
 * consumes its own touches. The millis value survives re-creation through the saved state bundle.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.phone.view.wheelview.ArrayWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelVerticalView;

public class TimePickerFragment extends Fragment {
	private WheelVerticalView wheelView;
	private NumericWheelAdapter wheelAdapter;
	private TextView dateTextView = null;
	/**
	 * Kept across re-creation under the "MILLS" key.
	 */
	private long millis;
	OnTimeSelectedListener listener;
	/**
	 * Item indexes written by the wheel change listeners and read by ConfirmClickListener.
	 */
	int hour = 0;
	int minute = 0;


    /**
     * No-argument constructor the framework uses to re-create the fragment; millis is then
     * restored from saved state.
     */
    public TimePickerFragment(){
    }

    public TimePickerFragment(long millis){
    	this.millis = millis;
    }
    
    public void setListener(OnTimeSelectedListener listener){
    	this.listener = listener;
    }
    
   
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View frgView = inflater.inflate(R.layout.frg_select_hour_minutes, container, false);
    	// The root view dismisses on touch-down. The inner all_layout consumes its own touches, so
    	// taps on the wheels do not close the picker.
    	frgView.setOnTouchListener(new TouchDismissListener(this));
    	frgView.findViewById(R.id.all_layout).setOnTouchListener(new ConsumeTouchListener(this));
    	initWheels(frgView);
    	return frgView;
	}


	private void initWheels(View frgView) {
		frgView.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
		frgView.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
		
		dateTextView = (TextView)frgView.findViewById(R.id.date_textview);
		
		// create hours slider
		WheelVerticalView hourWheel = (WheelVerticalView) frgView.findViewById(R.id.hours_wheel);
		// Each wheel shows a string array resource, so its change listener reports an index into
		// that array.
		String[] hourArray = getActivity().getResources().getStringArray(R.array.hours_index_array);
		ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(this.getActivity(), hourArray);
		hourAdapter.setItemResource(R.layout.wheel_text_centered_4);
		hourAdapter.setItemTextResource(R.id.text);
		hourAdapter.setTextColorResource(R.color.font_body_gray_9b);
		hourAdapter.setSelectedTextColorResource(R.color.calendar_black);
		hourWheel.setUnitStr(getActivity().getString(R.string.calendar_hour));
		hourWheel.setUnitTextSize(DisplayUtils.spToPx(this.getActivity(), 18.0f));
		hourWheel.setUnitOffset(-15);
		hourWheel.setUnitTextColor(this.getActivity().getResources().getColor(R.color.calendar_black));
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(new HourChangedListener(this));
		
		
		// create minutes slider
		WheelVerticalView minuteWheel = (WheelVerticalView) frgView.findViewById(R.id.minutes_wheel);
		String[] minuteArray = getActivity().getResources().getStringArray(R.array.minutes_index_array);
		ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<String>(this.getActivity(), minuteArray);
		minuteAdapter.setItemResource(R.layout.wheel_text_centered_4);
		minuteAdapter.setItemTextResource(R.id.text);
		minuteAdapter.setTextColorResource(R.color.font_body_gray_9b);
		minuteAdapter.setSelectedTextColorResource(R.color.calendar_black);
		minuteWheel.setUnitStr(getActivity().getString(R.string.calendar_minute));
		minuteWheel.setUnitTextSize(DisplayUtils.spToPx(this.getActivity(), 18.0f));
		minuteWheel.setUnitOffset(-15);
		minuteWheel.setUnitTextColor(this.getActivity().getResources().getColor(R.color.calendar_black));
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addChangingListener(new MinuteChangedListener(this));
		
		// Starts on hour item 8 and minute item 0, with each wheel and its adapter set to the same
		// index.
		hourWheel.setCurrentItem(8);
		hourAdapter.setCurrentIndex(8);

		minuteWheel.setCurrentItem(0);
		minuteAdapter.setCurrentIndex(0);
	}
	
	

	/**
	 * Stores millis so that onCreate can restore it after the fragment is re-created through the
	 * no-argument constructor.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong("MILLS", this.millis);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			this.millis = savedInstanceState.getLong("MILLS");
		}
	}
	
	/**
	 * Receives the formatted "HH:mm" caption chosen on confirm.
	 */
	public interface OnTimeSelectedListener{
		public void onTimeSelected(String timeCaption);
	}
}
