/*
 * Handles a tap on a highlighted word. A word with a single type opens disease info by its first
 * id for type 2, or a drug list by its text for type 1. A word with several types opens disease
 * info for the first type-2 entry. Any other case does nothing.
 */
package com.ralsadex.mhs.phone.chat.message;

import android.view.View;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

/**
 * 
 * 文字中词语点击监听器。<br/>
 *
 */
class WordClickListener implements View.OnClickListener
{
    final ChatMessageAdapter adapter;
    final Word word;

    WordClickListener(ChatMessageAdapter adapter, final Word word)
    {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v)
    {
        MhsLog.error("CBA", "点击:" + word.getWord());
        if (word.getTypes().length == 1)
        {
            if (word.getTypes()[0].intValue() == 2)
            { // 疾病
                DoctorNavigator.openDiseaseInfo(adapter.context, word.getIds()[0]);
            }
            else if (word.getTypes()[0].intValue() == 1)
            { // 药物
                DoctorNavigator.openDrugList(adapter.context, word.getWord());
            }
        }
        else if (word.getTypes().length > 1)
        { // 如果有多个，取第一个疾病
            // types and ids are read as parallel arrays: the id at index i belongs to the type at
            // index i.
            for (int i = 0; i < word.getTypes().length; i++)
            {
                if (word.getTypes()[i].intValue() == 2)
                { // 疾病
                    DoctorNavigator.openDiseaseInfo(adapter.context, word.getIds()[i]);
                    return;
                }
            }
        }
    }
}
