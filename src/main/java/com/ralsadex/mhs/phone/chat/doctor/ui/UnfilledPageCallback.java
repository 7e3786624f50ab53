/*
 * Does for unfilled records what FilledPageCallback does for filled ones: it dismisses the
 * progress view, appends the page to unfilledList and rebuilds the items.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.UnfilledPageCallback.java</li>
 *</ul>
 *
 */
class UnfilledPageCallback implements ChatApi.VisitRecordCallback {
	
	final ChatRecordFragment fragment;
	UnfilledPageCallback(ChatRecordFragment _fragment) {
		fragment = _fragment;
    }
	
	@Override
	public void onVisitRecords(Integer code, ChatApi.VisitRecords result) {
        fragment.dismissProgressIconFrg();
        if (code == 200) {
            if (result!=null && result.data!=null) {
            	// Fewer than five rows, or no data at all, clears hasMoreUnfilled, so the unfilled
            	// section loses its more row. A non-200 code leaves the flag set.
            	if (result.data.length < 5) {
            		fragment.hasMoreUnfilled = false;
            	}
            	for(int i=0; i < result.data.length; ++i) {
            		fragment.unfilledList.add(result.data[i]);
            		fragment.rebuildItems();
            	}
            }
            else {
        		fragment.hasMoreUnfilled = false;
            }
	    }
    }
}
