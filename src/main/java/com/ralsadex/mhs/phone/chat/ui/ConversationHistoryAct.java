/*
 * Hosts the conversation history page: on create it sets the activity layout and replaces the
 * vRootBodyView container with a new ConversationHistoryFragment, in a transaction kept off the
 * back stack.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ralsadex.mhs.phone.BaseModulesActivity;
import com.ralsadex.mhs.phone.chat.R;

public class ConversationHistoryAct extends BaseModulesActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_conversation_history);
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.disallowAddToBackStack();
        transaction.replace(R.id.vRootBodyView, new ConversationHistoryFragment());
        transaction.commit();
    }
}
