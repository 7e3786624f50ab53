/*
 * Handles the reply to a request to authorize a health record for a chat. It carries the record's
 * id, name and type from the request so that on code 200 the chat page gets those exact values.
 * Any other code only shows a toast.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

class AuthorizeCallback implements ConsultService.AuthorizationCallback {

    final ChatDetailFragment f;
    final BigProgressDialog dialog;
    final long id;
    final String name;
    final int type;

    AuthorizeCallback(ChatDetailFragment f, BigProgressDialog dialog, long id, String name, int type) {
        this.f = f;
        this.dialog = dialog;
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public void onAuthorized(Integer code, long recordId) {
        // Dismissed before the code is checked, so the dialog closes on success and on failure.
        dialog.dismiss();
        if (code == 200) {
            // Passes the values captured when the request was made, not the recordId from the
            // reply.
            f.onRecordAuthorized(id, name, type);
        } else {
            f.showToast("授权档案失败");
        }
    }
};
