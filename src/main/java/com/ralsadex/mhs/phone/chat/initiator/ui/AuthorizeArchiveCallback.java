/*
 * Handles the reply to an archive authorization request. It first closes the progress dialog it
 * was given. On code 200 it has the owning chat fragment send a member card from the archive id,
 * name and panel stored at construction; any other code shows a failure toast instead.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

class AuthorizeArchiveCallback implements ConsultService.AuthorizationCallback {
    final InitiatorChatDetailFragment owner;
    final BigProgressDialog loadingDialog;
    final long archiveId;
    final String archiveName;
    final int panel;

    AuthorizeArchiveCallback(InitiatorChatDetailFragment owner, BigProgressDialog loadingDialog, long archiveId, String archiveName, int panel) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.panel = panel;
    }

    @Override
    public void onAuthorized(Integer code, long time) {
        this.loadingDialog.dismiss();
        if(code.intValue() == 200) {
            this.owner.sendMemberCard(this.archiveId, this.archiveName, this.panel);
            return;
        }
        this.owner.showToast("授权档案失败");
    }
}
