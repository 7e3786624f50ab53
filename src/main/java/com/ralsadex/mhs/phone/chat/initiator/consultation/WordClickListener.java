/*
 * Opens a screen for a tapped highlighted word, chosen from the word's type codes. With a single
 * type, code 2 starts an intent carrying the word's id under DISEASE_ID_KEY, and code 1 starts the
 * drug vendor list with the word's text as NAME. With several types, the first code 2 found is
 * used together with the id at the same index. Taps within 500 ms of the last accepted tap are
 * dropped.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.ParamKeys;

import java.util.Calendar;

final class WordClickListener implements View.OnClickListener
{
    final Word word;
    final Context context;

    /**
     * Starting at 0 lets the first tap through; the time is kept per listener, that is, per
     * highlighted word.
     */
    private long lastClickTime;

    WordClickListener(Word word, Context context)
    {
        this.word = word;

        this.context = context;

        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View v)
    {
        // ignore clicks within 500 ms of the previous one
        if (Calendar.getInstance().getTimeInMillis() - lastClickTime >= 500)
        {
            lastClickTime = Calendar.getInstance().getTimeInMillis();

            MhsLog.info("messageAdapter", word.getWord() + "");

            // With a single type, any code other than 1 or 2 does nothing.
            if (1 == word.getTypes().length)
            {
                if (2 == word.getTypes()[0])
                {
                    Intent intent = new Intent("");

                    intent.putExtra(ParamKeys.DISEASE_ID_KEY, word.getIds()[0]);

                    startActivity(intent);
                }
                else if (1 == word.getTypes()[0])
                {
                    Intent intent = new Intent("com.ralsadex.mhs.phone.fdr.DrugVendorList");

                    intent.putExtra("NAME", word.getWord());

                    startActivity(intent);
                }

            }
            else if (1 < word.getTypes().length)
            {
                // Types and ids are parallel arrays, so index i picks the matching id. Only code 2
                // is acted on here; a word carrying several types never opens the drug vendor
                // list.
                for (int i = 0; i < word.getTypes().length; i++)
                {
                    if (2 == word.getTypes()[i])
                    {
                        Intent intent = new Intent("");

                        intent.putExtra(ParamKeys.DISEASE_ID_KEY, word.getIds()[i]);

                        startActivity(intent);

                        break;
                    }
                }
            }
        }
    }

    /** Starts the screen for a tapped word; a tap whose action no installed app handles does nothing. */
    private void startActivity(Intent intent)
    {
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // no installed app handles this action
        }
    }
}
