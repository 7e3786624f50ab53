/*
 * Screen for five custom quick replies, stored as a JSON string array in the user's ConfigInfo. On
 * view creation it loads the array, or writes five default strings back to the config when none
 * are stored, and shows each entry in its own text view. Tapping a row opens an editor with
 * request codes 1 to 5. onActivityResult puts the returned text in the matching slot and saves the
 * whole array, and onResume redraws the five texts.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.bean.ConfigInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

/**
 * 自定义回复
 */
public class CustomReplyFragment extends Fragment {
    private UserMgr userMgr = null;
    private TextView msg1Text;
    private TextView msg2Text;
    private TextView msg3Text;
    private TextView msg4Text;
    private TextView msg5Text;

    private View reply1View;
    private View reply2View;
    private View reply3View;
    private View reply4View;
    private View reply5View;

    /**
     * Index i holds the text for reply row i+1; CustomReplyItemListener reads it and
     * onActivityResult replaces entries in it.
     */
    String[] replies;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_user_custom_reply, container, false);
        // Must run before initViews, because loadReplies reads the config through userMgr.
        initUserMgr();
        initViews(view);

        return view;
    }

    private void initUserMgr() {
        userMgr = UserMgr.getInstance(getActivity().getApplicationContext());
    }

    private void initViews(View view) {
        initTitleBar(view);

        reply1View = view.findViewById(R.id.vReply1);
        // All five rows share one listener, which tells them apart by view id.
        reply1View.setOnClickListener(clickListener);
        reply2View = view.findViewById(R.id.vReply2);
        reply2View.setOnClickListener(clickListener);
        reply3View = view.findViewById(R.id.vReply3);
        reply3View.setOnClickListener(clickListener);
        reply4View = view.findViewById(R.id.vReply4);
        reply4View.setOnClickListener(clickListener);
        reply5View = view.findViewById(R.id.vReply5);
        reply5View.setOnClickListener(clickListener);

        msg1Text = (TextView)view.findViewById(R.id.vMsg1);
        msg2Text = (TextView)view.findViewById(R.id.vMsg2);
        msg3Text = (TextView)view.findViewById(R.id.vMsg3);
        msg4Text = (TextView)view.findViewById(R.id.vMsg4);
        msg5Text = (TextView)view.findViewById(R.id.vMsg5);

        loadReplies();
    }

    private void initTitleBar(View view) {
        HeaderBar header = new HeaderBar(view);
        header.setMiddleTextRes(R.string.uc_reply_title);
        header.setLeftLayoutVisible(true);
        header.setRightLayoutVisible(false);
        header.setLeftClickListener(new CustomReplyBackListener(this));
    }

    @Override
    public void onResume() {
        // Redraws from replies so that text saved in onActivityResult appears. It depends on
        // loadReplies having filled at least five entries during onCreateView.
        msg1Text.setText(replies[0]);
        msg2Text.setText(replies[1]);
        msg3Text.setText(replies[2]);
        msg4Text.setText(replies[3]);
        msg5Text.setText(replies[4]);

        super.onResume();
    }

    private void loadReplies() {
        Gson gson = new Gson();
        ConfigInfo conf = userMgr.getConfigInfo();

        // A stored array is used as parsed; the five text views read indices 0 to 4 from it.
        if (!TextUtils.isEmpty(conf.customReply)) {
            replies = gson.fromJson(conf.customReply,String[].class);
        } else {
            // With no stored replies, it builds the five defaults from string resources and
            // persists them, so later loads take the first branch.
            replies = new String[5];
            replies[0] = getActivity().getString(R.string.uc_reply_def1);
            replies[1] = getActivity().getString(R.string.uc_reply_def2);
            replies[2] = getActivity().getString(R.string.uc_reply_def3);
            replies[3] = getActivity().getString(R.string.uc_reply_def4);
            replies[4] = getActivity().getString(R.string.uc_reply_def5);

            conf.customReply = gson.toJson(replies);
            userMgr.saveConfigInfo(conf);
        }

        msg1Text.setText(replies[0]);
        msg2Text.setText(replies[1]);
        msg3Text.setText(replies[2]);
        msg4Text.setText(replies[3]);
        msg5Text.setText(replies[4]);
    }

    /**
     * Seeds the same five defaults without a fragment. It does nothing when the config is null or
     * already holds replies, so stored edits are never overwritten.
     */
    public static void initDefaultReplies(Context context) {
    	UserMgr userMgr = UserMgr.getInstance(context);
        ConfigInfo conf = userMgr.getConfigInfo();
        if (conf != null && TextUtils.isEmpty(conf.customReply)) {
            Gson gson = new Gson();
            String[] replies = new String[5];
            replies[0] = context.getString(R.string.uc_reply_def1);
            replies[1] = context.getString(R.string.uc_reply_def2);
            replies[2] = context.getString(R.string.uc_reply_def3);
            replies[3] = context.getString(R.string.uc_reply_def4);
            replies[4] = context.getString(R.string.uc_reply_def5);

            conf.customReply = gson.toJson(replies);
            userMgr.saveConfigInfo(conf);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result changes anything; a cancelled edit leaves both the array and the
        // stored config as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 1 to 5 match those sent by CustomReplyItemListener and map to indices
            // 0 to 4; e.g. code 3 replaces replies[2].
            if (requestCode == 1) {
                replies[0] = data.getStringExtra("content");
            } else if (requestCode == 2) {
                replies[1] = data.getStringExtra("content");
            } else if(requestCode == 3) {
                replies[2] = data.getStringExtra("content");
            } else if(requestCode == 4) {
                replies[3] = data.getStringExtra("content");
            } else if(requestCode == 5) {
                replies[4] = data.getStringExtra("content");
            }

            // On every OK result the whole array is serialised again and saved, so the stored JSON
            // matches replies.
            Gson gson = new Gson();
            ConfigInfo conf = userMgr.getConfigInfo();
            conf.customReply = gson.toJson(replies);
            userMgr.saveConfigInfo(conf);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private View.OnClickListener clickListener = new CustomReplyItemListener(this);
}
