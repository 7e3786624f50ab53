/*
 * Opens a screen for a word highlighted by ChatMessageAdapter.analyzeText when that word is
 * tapped. With a single type, 2 opens disease info with the first id and 1 opens the drug list by
 * the word's text. With several types, only the first type 2 is acted on, opening disease info
 * with the id at the same index. Drug types are ignored in that case.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.view.View;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class WordClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final Word word;

    WordClickListener(ChatMessageAdapter adapter, Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        MhsLog.info("messageAdapter", "点击:" + word.getWord());
        if (word.getTypes().length == 1) {
            if (word.getTypes()[0] == 2) {
                DoctorNavigator.openDiseaseInfo(adapter.context, word.getIds()[0]);
            } else if (word.getTypes()[0] == 1) {
                DoctorNavigator.openDrugList(adapter.context, word.getWord());
            }
        } else if (word.getTypes().length > 1) {
            for (int i = 0; i < word.getTypes().length; i++) {
                if (word.getTypes()[i].intValue() == 2) {
                    DoctorNavigator.openDiseaseInfo(adapter.context,
                            word.getIds()[i]);
                    break;
                }
            }
        }
    }
}
