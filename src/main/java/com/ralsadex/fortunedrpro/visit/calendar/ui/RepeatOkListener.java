/*
 * Turns the weekday selection of RepeatDateFragment into a bitmask and a text label, returns both
 * to the calling activity under the "reapet_date_sum" and "reapet_date_str" extras, and closes it.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 确定重复日期的监听事件
 *
 */
class RepeatOkListener implements View.OnClickListener {
    final RepeatDateFragment fragment;

    RepeatOkListener(RepeatDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Both outputs are reset before computeRepeat adds to them, so a second press starts from
        // zero instead of adding onto an earlier total.
        fragment.repeatSum = 0;
        fragment.repeatText = "";
        computeRepeat();
        Intent intent = new Intent();
        intent.putExtra("reapet_date_sum", fragment.repeatSum);
        intent.putExtra("reapet_date_str", fragment.repeatText);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }

    /**
     * 重复日期的计算规则
     */
    private void computeRepeat() {
        for (int i = 0; i < 7; i++) {
            if (fragment.selectdDays[i]) {
                // Day i has weight 2^i, so Monday and Wednesday give 1 + 4 = 5 and all seven days
                // give 127; the compound assignment narrows the double sum to int.
                double weight = Math.pow(2, i);
                fragment.repeatSum += weight;
                fragment.repeatText += fragment.weekNames[i];
            }
        }
    }
}
