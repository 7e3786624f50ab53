/*
 * Lets the user toggle the weekdays on which a schedule repeats. onCreateView inflates the layout,
 * binds the seven rows and their check images to onClick, and builds the header, whose right
 * button hands off to RepeatOkListener. Tapping a row flips its entry in selectdDays and shows or
 * hides its check image. RepeatOkListener reads selectdDays and weekNames and writes repeatText
 * and repeatSum directly, because these fields are package-private.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class RepeatDateFragment extends PhoneBaseFragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout weekLayout1;
    private RelativeLayout weekLayout2;
    private RelativeLayout weekLayout3;
    private RelativeLayout weekLayout4;
    private RelativeLayout weekLayout5;
    private RelativeLayout weekLayout6;
    private RelativeLayout weekLayout7;

    private ImageView weekCheck1;
    private ImageView weekCheck2;
    private ImageView weekCheck3;
    private ImageView weekCheck4;
    private ImageView weekCheck5;
    private ImageView weekCheck6;
    private ImageView weekCheck7;

    /**
     * Filled by RepeatOkListener with the chosen day names, joined in Monday-to-Sunday order.
     */
    String repeatText;
    /**
     * Filled by RepeatOkListener with a bitmask that has bit i set for each selected day i.
     */
    int repeatSum = 0;

    /**
     * One flag per weekday, from index 0 for Monday to index 6 for Sunday, matching weekNames and
     * the rows layout1 to layout7; all start unselected.
     */
    boolean[] selectdDays = {false, false, false, false, false, false, false};
    /**
     * Every name except the last ends in a space so that joined names stay apart; for example,
     * Monday and Sunday give "周一 周日".
     */
    String[] weekNames = {"周一 ", "周二 ", "周三 ", "周四 ", "周五 ", "周六 ", "周日"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_calendar_select_date, container, false);
        initViews();

        // Unlike the other pickers, this one builds its header here in onCreateView, right after
        // rootView is inflated.
        this.showSelectionDialog();
        return rootView;
    }

    /**
     * The left button closes without a result, and the right button, labelled from
     * add_visit_calendar_new_ok, confirms through RepeatOkListener.
     */
    private void showSelectionDialog() {
        HeaderBar headerBar = new HeaderBar(rootView);
        headerBar.setMiddleTextRes(R.string.calendar_repeat_week);
        headerBar.setLeftClickListener(new RepeatCancelListener(this));
        headerBar.setRightTextRes(R.string.add_visit_calendar_new_ok);
        headerBar.setRightClickListener(new RepeatOkListener(this));
    }

    private void initViews() {

        // Check images imageButton1 to imageButton7 mark the selected days in the same
        // Monday-first order as the rows.
        weekCheck1 = (ImageView) rootView.findViewById(R.id.imageButton1);
        weekCheck2 = (ImageView) rootView.findViewById(R.id.imageButton2);
        weekCheck3 = (ImageView) rootView.findViewById(R.id.imageButton3);
        weekCheck4 = (ImageView) rootView.findViewById(R.id.imageButton4);
        weekCheck5 = (ImageView) rootView.findViewById(R.id.imageButton5);
        weekCheck6 = (ImageView) rootView.findViewById(R.id.imageButton6);
        weekCheck7 = (ImageView) rootView.findViewById(R.id.imageButton7);

        weekLayout1 = (RelativeLayout) rootView.findViewById(R.id.layout1);
        weekLayout2 = (RelativeLayout) rootView.findViewById(R.id.layout2);
        weekLayout3 = (RelativeLayout) rootView.findViewById(R.id.layout3);
        weekLayout4 = (RelativeLayout) rootView.findViewById(R.id.layout4);
        weekLayout5 = (RelativeLayout) rootView.findViewById(R.id.layout5);
        weekLayout6 = (RelativeLayout) rootView.findViewById(R.id.layout6);
        weekLayout7 = (RelativeLayout) rootView.findViewById(R.id.layout7);

        // onClick acts on the row ids layout1 to layout7, and any other id falls to the default
        // branch.
        weekCheck1.setOnClickListener(this);
        weekCheck2.setOnClickListener(this);
        weekCheck3.setOnClickListener(this);
        weekCheck4.setOnClickListener(this);
        weekCheck5.setOnClickListener(this);
        weekCheck6.setOnClickListener(this);
        weekCheck7.setOnClickListener(this);

        weekLayout1.setOnClickListener(this);
        weekLayout2.setOnClickListener(this);
        weekLayout3.setOnClickListener(this);
        weekLayout4.setOnClickListener(this);
        weekLayout5.setOnClickListener(this);
        weekLayout6.setOnClickListener(this);
        weekLayout7.setOnClickListener(this);
    }


    /**
     * Only calls through to the superclass, since the header is already set up in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row id toggles the flag at its zero-based index together with the matching check
        // image, hiding it with GONE when the flag turns false and showing it when true; for
        // example, two taps on layout3 leave selectdDays[2] false again.
        switch (id) {
            case R.id.layout1:
                if (selectdDays[0]) {
                    selectdDays[0] = false;
                    weekCheck1.setVisibility(View.GONE);
                } else {
                    selectdDays[0] = true;
                    weekCheck1.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout2:
                if (selectdDays[1]) {
                    selectdDays[1] = false;
                    weekCheck2.setVisibility(View.GONE);
                } else {
                    selectdDays[1] = true;
                    weekCheck2.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout3:
                if (selectdDays[2]) {
                    selectdDays[2] = false;
                    weekCheck3.setVisibility(View.GONE);
                } else {
                    selectdDays[2] = true;
                    weekCheck3.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout4:
                if (selectdDays[3]) {
                    selectdDays[3] = false;
                    weekCheck4.setVisibility(View.GONE);
                } else {
                    selectdDays[3] = true;
                    weekCheck4.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout5:
                if (selectdDays[4]) {
                    selectdDays[4] = false;
                    weekCheck5.setVisibility(View.GONE);
                } else {
                    selectdDays[4] = true;
                    weekCheck5.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout6:
                if (selectdDays[5]) {
                    selectdDays[5] = false;
                    weekCheck6.setVisibility(View.GONE);
                } else {
                    selectdDays[5] = true;
                    weekCheck6.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout7:
                if (selectdDays[6]) {
                    selectdDays[6] = false;
                    weekCheck7.setVisibility(View.GONE);
                } else {
                    selectdDays[6] = true;
                    weekCheck7.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // Only calls through to the superclass.
        super.onResume();
    }

}
