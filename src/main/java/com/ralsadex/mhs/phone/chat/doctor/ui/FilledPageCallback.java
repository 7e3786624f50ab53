/*
 * Receives one page of filled visit records: it dismisses the progress view, appends the records
 * to filledList and rebuilds the list items.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

/**
 *<ul>
 *<li>类路径：com.ralsadex.mhs.phone.chat.doctor.ui.FilledPageCallback.java</li>
 *</ul>
 *
 */
class FilledPageCallback implements ChatApi.VisitRecordCallback {
	
	final ChatRecordFragment fragment;
	FilledPageCallback(ChatRecordFragment _fragment) {
		fragment = _fragment;
    }
	
	@Override
	public void onVisitRecords(Integer code, ChatApi.VisitRecords result) {
		fragment.dismissProgressIconFrg();
        if (code == 200) {
            if (result!=null && result.data!=null) {
            	// A page shorter than the five-row page size is the last one; for example, 3 rows
            	// clear hasMoreFilled, so the section ends without a more row. A non-200 code
            	// changes nothing, so the more row stays.
            	if (result.data.length < 5) {
            		fragment.hasMoreFilled = false;
            	}
            	for(int i=0; i < result.data.length; ++i) {
            		fragment.filledList.add(result.data[i]);
            		fragment.rebuildItems();
            	}
            }
            else {
        		fragment.hasMoreFilled = false;
            }
	    }
    }
}
