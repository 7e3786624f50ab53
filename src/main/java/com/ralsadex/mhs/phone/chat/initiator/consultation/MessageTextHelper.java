/*
 * Turns raw message strings into preview text and highlighted chat text. The type is parsed by
 * InstantMessageManager. getTextByType maps it to the raw message, text extracted by
 * GroupMessage.parse, or a fixed string resource. For type 1, getHighlightedText instead runs the
 * message through AnalyzerWrapper and gives each word found a colour span and a click span, and
 * clicking opens a screen through WordClickListener.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.chat.analyzer.wrapper.AnalyzerWrapper;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.R;

import java.util.List;

public class MessageTextHelper
{
    public static String getMessageText(Context context, String message)
    {
        // An empty or null message returns "" without parsing its type.
        String text = "";

        if (!TextUtils.isEmpty(message))
        {
            int type = InstantMessageManager.parseMessageType(message);

            text = getTextByType(context, type, message);
        }

        return text;
    }

    public static CharSequence getHighlightedText(Context context, String message, int color)
    {
        int type = InstantMessageManager.parseMessageType(message);

        CharSequence text;

        // type 1 is plain text, whose keywords get highlighted
        if (1 == type)
        {
            text = createHighlightedText(context, message, color);
        }
        else
        {
            text = getTextByType(context, type, message);
        }

        return text;
    }

    /**
     * Any type not listed, including a parse result outside these cases, returns "". The codes 118
     * to 121 share their strings with 8, 9, 12 and 11 respectively.
     */
    public static String getTextByType(Context context, int type, String message)
    {
        String text = "";

        switch (type)
        {
            case 0:
            case 1:
                text = message;
                break;
            case 2:
                text += context.getString(R.string.chat_detail_init_msg_had_pic);
                break;
            case 3:
                text += context.getString(R.string.chat_detail_init_msg_had_voice);
                break;
            case 4:
                text = context.getString(R.string.chat_detail_init_msg_auth_emr);
                break;
            case 5:
                text += context.getString(R.string.chat_detail_init_msg_had_document);
                break;
            case 6:
                text = context.getString(R.string.chat_detail_init_msg_con_eva);
                break;
            case 7:
                text += context.getString(R.string.chat_detail_init_msg_sys_note);

                // Type 7 starts with the system-note string, which is replaced by the parsed
                // message text when parsing succeeds.
                GroupMessage groupMessage = GroupMessage.parse(message);

                if (null != groupMessage)
                {
                    text = groupMessage.getMsg();
                }
                break;
            case 8:
            case 118:
                text += context.getString(R.string.chat_detail_init_msg_survey);
                break;
            case 9:
            case 119:
                text += context.getString(R.string.chat_detail_init_msg_articls);
                break;
            case 10:
                // Type 10 starts with the raw message, so an unparsable card still shows
                // something.
                text = message;

                GroupMessage cardMessage = GroupMessage.parse(message);

                if (null != cardMessage)
                {
                    text = cardMessage.msg;
                }
                break;
            case 11:
            case 121:
                text += context.getString(R.string.chat_detail_init_msg_survey_resp);
                break;
            case 12:
            case 120:
                text += context.getString(R.string.chat_detail_init_msg_survey_evaluate);
                break;
        }

        return text;
    }

    /**
     * Returns the text with each analysed word coloured and clickable; empty input gives an empty
     * SpannableString.
     */
    public static SpannableString createHighlightedText(Context context, String text, int color)
    {
        SpannableString content;

        if (StringUtil.isEmpty(text))
        {
            content = new SpannableString("");
        }
        else
        {
            content = new SpannableString(text);

            List<Word> words;

            try
            {
                words = new AnalyzerWrapper().analysis(text, false);
            }
            catch (Exception ex)
            {
                // If the analysis throws, the text is returned without any spans.
                return content;
            }

            for (Word word : words)
            {
                MhsLog.printObject(word);

                // Each word gets its own listener, so the tap debounce in WordClickListener
                // applies per word.
                View.OnClickListener listener = new WordClickListener(word, context);

                int begin = word.getBegin();
                // The analyser's end index is inclusive, while setSpan needs an exclusive end. A
                // word reported as begin 3 and end 5 therefore covers characters 3 to 5 through
                // setSpan(3, 6).
                int end = word.getEnd() + 1;

                // 设置高亮的颜色
                content.setSpan(new ForegroundColorSpan(color), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置可点击的超链接和监听事件
                content.setSpan(new HighlightClickSpan(listener), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return content;
    }

    /**
     * A ClickableSpan that forwards taps to the per-word listener and draws its text in the
     * paint's link colour with an underline.
     */
    private static class HighlightClickSpan extends ClickableSpan implements View.OnClickListener
    {
        private final View.OnClickListener listener;

        public HighlightClickSpan(View.OnClickListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(ds.linkColor);

            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v)
        {
            this.listener.onClick(v);
        }
    }
}
