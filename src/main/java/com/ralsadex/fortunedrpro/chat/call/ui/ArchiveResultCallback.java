/*
 * Result listener handed to VoipCall.queryCall by ArchiveConfirmListener, keeping only that
 * listener as state.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class ArchiveResultCallback implements ResultListener {
    final ArchiveConfirmListener archiveListener;
    ArchiveResultCallback(ArchiveConfirmListener archiveListener){
        this.archiveListener = archiveListener;
    }
    @Override
    public void onResult(int status, ResultData result) {
    }
}
