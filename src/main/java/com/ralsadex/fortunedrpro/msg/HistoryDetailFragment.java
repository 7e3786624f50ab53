/*
 * Shows one mass-send history entry: its time, recipient names and message. onCreateView inflates
 * the layout and looks up the three text views, and onResume fills them from the MassGroupItem
 * stored in the host activity's intent under the MSG extra.
 */
package com.ralsadex.fortunedrpro.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群发历史记录的消息详细。
 */
public class HistoryDetailFragment extends PhoneBaseFragment {

    private View rootView;
    private TextView timeView;
    private TextView receiverView;
    private TextView messageView;
    /**
     * Full date and time pattern; built with only a pattern, SimpleDateFormat uses the default
     * locale and time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_mass_send_history_msg, container, false);
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View root) {
        initTitleBar(root);
        timeView = (TextView)root.findViewById(R.id.vTime);
        receiverView = (TextView)root.findViewById(R.id.vRecv);
        messageView = (TextView)root.findViewById(R.id.vMsg);
    }

    private void initTitleBar(View root) {
        HeaderBar titleBar = new HeaderBar(root);
        titleBar.setMiddleText("");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new DetailBackListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The views must already exist from onCreateView; without the extra nothing is set and the
        // views keep their layout text.
        MassMsgApi.MassGroupItem item = (MassMsgApi.MassGroupItem)getActivity().getIntent().getSerializableExtra("MSG");
        if (item != null) {
            timeView.setText(formatTime(item.createTime));
            receiverView.setText(item.names);
            messageView.setText(item.message);
        }
    }

    /**
     * Treats time as milliseconds since the epoch; a null time gives an empty string instead of
     * failing.
     */
    private String formatTime(Long time){
        String tempstr = "";
        if (time != null) {
            Date tempDate = new Date(time);
            tempstr = timeFormat.format(tempDate);
        }
        return tempstr;
    }
}
