/*
 * Turns the doctor's service list into the service prompt. When both phone and video services are
 * open the prompt is hidden; otherwise it shows a sentence naming each closed service in the
 * accent color. A failed query hides the prompt, empties the shared order cache and redraws the
 * order view.
 */
package com.ralsadex.fortunedrpro.order.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.member.DoctorService;
import com.ralsadex.mhs.phone.http.bean.member.DoctorServiceList;

class ServiceStatusCallback implements ResultListener {
    final OrderListFragment fragment;

    ServiceStatusCallback(OrderListFragment orderListFragment) {
        fragment = orderListFragment;
    }

    @Override
    public void onResult(int status, ResultData data) {
        if (status == 200) {
            DoctorServiceList serviceInfoList = (DoctorServiceList) data;

            boolean phoneOpen = false;
            boolean videoOpen = false;
            // Type 1 is paired with the phone text and type 2 with the video text; a single entry
            // with status 1 marks that type open, and other types are ignored.
            for (DoctorService serviceInfo : serviceInfoList) {
                if (serviceInfo.serviceType == 1) {
                    if (serviceInfo.status == 1) {
                        phoneOpen = true;
                    }
                } else if (serviceInfo.serviceType == 2) {
                    if (serviceInfo.status == 1) {
                        videoOpen = true;
                    }
                }
            }

            if (videoOpen && phoneOpen) {
                fragment.tipServiceLayout.setVisibility(View.GONE);
            } else {
                // The sentence is part1, then the phone name if closed, the part2 joiner only when
                // both are closed, then the video name if closed, then part3; with only phone
                // closed it reads part1 + phone + part3.
                StringBuilder content = new StringBuilder();
                content.append(fragment.mContext.getString(R.string.service_to_open_part1));
                int phoneIndex1 = 0;
                int phoneIndex2 = 0;
                if (!phoneOpen) {
                    // Start and end offsets are recorded around each appended name so it can be
                    // colored afterwards; a name that is not appended keeps 0 and 0.
                    phoneIndex1 = content.length();
                    content.append(fragment.mContext.getString(R.string.uc_service_phone));
                    phoneIndex2 = content.length();
                    if (!videoOpen) {
                        content.append(" ").append(fragment.mContext.getString(R.string.service_to_open_part2)).append(" ");
                    }
                }
                int videoIndex1 = 0;
                int videoIndex2 = 0;
                if (!videoOpen) {
                    videoIndex1 = content.length();
                    content.append(fragment.mContext.getString(R.string.uc_service_video));
                    videoIndex2 = content.length();
                }
                content.append(fragment.mContext.getString(R.string.service_to_open_part3));

                SpannableString tip = new SpannableString(content.toString());
                // The end-greater-than-start test skips the span for a name that was not appended
                // or whose string resource is empty.
                if (phoneIndex2 > phoneIndex1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(fragment.mContext.getResources().getColor(R
                                    .color.fortune_dr_pro_title_bg)
                    );
                    tip.setSpan(colorSpan, phoneIndex1, phoneIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (videoIndex2 > videoIndex1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(fragment.mContext.getResources().getColor(R
                                    .color.fortune_dr_pro_title_bg)
                    );
                    tip.setSpan(colorSpan, videoIndex1, videoIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                fragment.serviceInfoText.setText(tip);

                fragment.tipServiceLayout.setVisibility(View.VISIBLE);
            }

        } else {
            fragment.tipServiceLayout.setVisibility(View.GONE);
            OrderListFragment.orderCache.clear();
            fragment.updateOrderView();
        }
    }
}
