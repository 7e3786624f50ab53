/*
 * Handles the reply to the service query. On code 200 it files the returned DoctorService items
 * into the fragment's three slots by serviceType 0, 1 or 2. When the list is not empty it also
 * fills any missing slot with a new DoctorService, then redraws the screen. Any other code shows
 * the error and closes the activity.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.member.DoctorService;
import com.ralsadex.mhs.phone.http.bean.member.DoctorServiceList;

import java.util.Iterator;

class ServiceListCallback implements ResultListener {
    final RoomServiceSettingFragment owner;

    ServiceListCallback(RoomServiceSettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(int code, ResultData result) {
        try {
            // The loading overlay is removed first, so it disappears whether the reply succeeds or
            // fails.
            this.owner.dismissProgressIconFrg();
            if(code == 200) {
                DoctorServiceList services = (DoctorServiceList)result;
                // An empty list leaves all three slots null. refreshViews then hides the consu row
                // and Save, and switch toggles and saves are ignored.
                if(services.size() > 0) {
                    Iterator iterator = services.iterator();

                    while(iterator.hasNext()) {
                        DoctorService service = (DoctorService)iterator.next();
                        // Items of any other type are skipped, and when a type repeats, the last
                        // item wins.
                        if(service.serviceType == 0) {
                            this.owner.consuService = service;
                        } else if(service.serviceType == 1) {
                            this.owner.phoneService = service;
                        } else if(service.serviceType == 2) {
                            this.owner.videoService = service;
                        }
                    }

                    // Missing types get empty placeholders, so the switches, the editors and the
                    // three-item save request have an object to write into.
                    if(this.owner.consuService == null) {
                        this.owner.consuService = new DoctorService();
                    }

                    if(this.owner.phoneService == null) {
                        this.owner.phoneService = new DoctorService();
                    }

                    if(this.owner.videoService == null) {
                        this.owner.videoService = new DoctorService();
                    }
                }

                this.owner.refreshViews();
            } else {
                ErrorUtils.showError(this.owner.mContext, code);
                this.owner.getActivity().finish();
            }
        } catch (Exception e) {
        }

    }
}
