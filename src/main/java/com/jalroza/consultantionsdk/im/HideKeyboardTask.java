/*
 * Runnable tied to a BaseCallController that, when run, looks up the input method service through
 * the owner's context.
 */
package com.jalroza.consultantionsdk.im;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {

    final BaseCallController owner;

    HideKeyboardTask(BaseCallController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) owner.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
        }

    }
}
