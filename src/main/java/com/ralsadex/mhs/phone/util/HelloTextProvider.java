/*
 * Supplies texts from app resources for the StringProvider interface: one string resource, and
 * texts read from a freshly inflated doctor_list_item view. The hint, layout, text view and
 * hash-code arguments are not used, and header and extra texts are null.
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
public class HelloTextProvider implements StringProvider {

    @Override
    public String getHeader(Context context) {
        return null;
    }

    @Override
    public String getHelloText(Context context, int hintId) {
        return context.getString(R.string.hello_text1);

    }

    @Override
    public String getLayoutText(Context context, int layoutResourceId, int textViewId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent only to read a view's initial text; the result is whatever text
        // helloText1 has in that layout, whichever ids are passed in.
        View view = inflater.inflate(R.layout.doctor_list_item, null);
        TextView textView = (TextView) view.findViewById(R.id.helloText1);

        return textView.getText().toString();
    }

    @Override
    public String getCombinedText(Context context, int hintId, int layoutResourceId, int textViewId) {
        String result = "";
        // Concatenates hello_text1 and the helloText3 view text with no separator between them,
        // inflating a new view on each call.
        result += context.getString(R.string.hello_text1);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.doctor_list_item, null);
        TextView textView = (TextView) view.findViewById(R.id.helloText3);
        result += textView.getText().toString();

        return result;
    }

    @Override
    public String getExtraText(Context context, int hintId, int sourceHashCode, int fromHashCode, int layoutResourceId) {
        return null;
    }

}
