/*
 * Receives the service list for ServiceSettingFragment. On code 200 it sorts each ServiceItem into
 * the owner's field by serviceType: 0 consultation, 1 phone, 2 video, 3 family, 4 spService. It
 * then creates default items for any of types 0 to 3 still missing and redraws the views. Other
 * codes show the error and close the page. The progress indicator is dismissed first in every
 * case.
 */
package com.ralsadex.fortunedrpro.user.ui;

import java.util.Iterator;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.member.ServiceItem;
import com.ralsadex.mhs.phone.http.bean.member.ServiceItemList;

class ServiceInfoCallback implements ResultListener {
    final ServiceSettingFragment owner;

    @Override
    public void onResult(final int resultCode, final ResultData resultData) {
        try {
            this.owner.dismissProgressIconFrg();
            if (resultCode == 200) {
                // The cast assumes a 200 response carries a ServiceItemList.
                final ServiceItemList items = (ServiceItemList) resultData;
                if (items.size() > 0) {
                    final Iterator<ServiceItem> iterator = items.iterator();
                    // If two items share a type, the later one wins. Types outside 0 to 4 are
                    // ignored.
                    while (iterator.hasNext()) {
                        final ServiceItem next = iterator.next();
                        if (next.serviceType == 0) {
                            this.owner.consuService = next;
                        } else if (next.serviceType == 1) {
                            this.owner.phoneService = next;
                        } else if (next.serviceType == 2) {
                            this.owner.videoService = next;
                        } else if (next.serviceType == 3) {
                            this.owner.familyService = next;
                        } else if (next.serviceType == 4) {
                            this.owner.spService = next;
                        }
                    }
                }
                // Defaults fill only null fields, so the views and listeners that use these four
                // items always get an object. Type 4 gets no default here, so spService may stay
                // null.
                if (this.owner.consuService == null) {
                    this.owner.consuService = new ServiceItem(0);
                }
                if (this.owner.phoneService == null) {
                    this.owner.phoneService = new ServiceItem(1);
                }
                if (this.owner.videoService == null) {
                    this.owner.videoService = new ServiceItem(2);
                }
                if (this.owner.familyService == null) {
                    this.owner.familyService = new ServiceItem(3);
                    // A new family item starts with a price rule cost of 0.2.
                    this.owner.familyService.mPriceRule.cost = 0.2d;
                }
        
                // refreshViews runs only after all four items are set.
                this.owner.refreshViews();
            } else {
                ErrorUtils.showError(this.owner.mContext, resultCode);
                // The page is closed because there is no service data to edit.
                this.owner.getActivity().finish();
            }
        } catch (Exception e) {
        }
    }

    ServiceInfoCallback(final ServiceSettingFragment owner) {
        this.owner = owner;
    }
}
