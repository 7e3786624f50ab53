/*
 * Same approach as HelloTextProvider but with hello_text2 and the helloText2 view of
 * doctor_list_item. Header, combined and extra texts are null, and the id and hash-code arguments
 * are not used.
 */
package com.ralsadex.mhs.phone.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.mhs.phone.StringProvider;
import com.ralsadex.mhs.phone.commons.R;

/**
 * 截获当前布局文字提供者.
 */
public class HelloTextTwoProvider implements StringProvider {

    @Override
    public String getHeader(Context context) {
        return null;
    }

    @Override
    public String getHelloText(Context context, int hintId) {
        return context.getString(R.string.hello_text2);

    }

    @Override
    public String getLayoutText(Context context, int layoutResourceId, int textViewId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated with no parent on each call just to read helloText2's initial
        // text, so nothing is kept between calls.
        View view = inflater.inflate(R.layout.doctor_list_item, null);
        TextView textView = (TextView) view.findViewById(R.id.helloText2);

        return textView.getText().toString();
    }

    @Override
    public String getCombinedText(Context context, int hintId, int layoutResourceId, int textViewId) {
        return null;
    }

    @Override
    public String getExtraText(Context context, int hintId, int sourceHashCode, int fromHashCode, int layoutResourceId) {
        return null;
    }

}
