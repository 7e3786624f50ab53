/*
 * Builds the About screen: onCreateView fetches the UserMgr singleton from the application
 * context, then inflates and wires the views. One MenuClickListener, created with this fragment,
 * serves all five menu rows. The version label shows the channel-aware version string. The
 * test-info panel is filled only on a debug channel and is hidden otherwise.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.e.BuildChannels;
import com.ralsadex.user.v2.mgr.UserMgr;

public class AboutFragment extends BaseFragment {

    /**
     * Stays null until onCreateView runs initUserManager, which happens before the views are
     * built.
     */
    private UserMgr userManager = null;


    private View menuFirst;
    private View menuThird;
    private View menuAbout;
    private View menuGuide;
    private View menuCheckNew;

    private TextView versionText;
    private View testInfoLayout;
    private TextView testMsg1Text;
    private TextView apiServerText;
    private TextView fileServerText;
    private TextView forumServerText;

    /**
     * A single instance is created with a reference to this fragment and attached to every menu
     * row, so one handler receives all row taps.
     */
    private View.OnClickListener clickListener = new MenuClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_user_about, container, false);
        // getActivity() must be non-null here, which holds while an attached fragment is creating
        // its view.
        initUserManager();
        initViews(view);
        return view;
    }

    private void initUserManager() {
        userManager = UserMgr.getInstance(getActivity().getApplicationContext());
    }

    private void initViews(View content) {
        initTitleBar(content);

        testInfoLayout = content.findViewById(R.id.vTestInfo);
        testMsg1Text = (TextView) content.findViewById(R.id.vTestMsg1);
        apiServerText = (TextView) content.findViewById(R.id.vTestMsg2);
        fileServerText= (TextView) content.findViewById(R.id.vTestMsg3);
        forumServerText = (TextView) content.findViewById(R.id.vTestMsg4);

        menuFirst = content.findViewById(R.id.vMenu1);
        menuFirst.setOnClickListener(clickListener);

        menuThird = content.findViewById(R.id.vMenu3);
        menuThird.setOnClickListener(clickListener);

        menuAbout = content.findViewById(R.id.vAbout2);
        menuAbout.setOnClickListener(clickListener);

        menuGuide = content.findViewById(R.id.vGuide);
        menuGuide.setOnClickListener(clickListener);

        menuCheckNew = content.findViewById(R.id.vCheckNew);
        menuCheckNew.setOnClickListener(clickListener);

        versionText = (TextView) content.findViewById(R.id.vVersion);
        // getVersionName never returns null: it yields either the channel version or the fallback.
        versionText.setText(getVersionName(getActivity()));

        // The panel is decided once per view creation; GONE on other channels means it also takes
        // no layout space.
        if (BuildChannels.isDebugChannel(getActivity())) {
            showTestInfo();
        } else {
            testInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar(View view) {
        HeaderBar headerBar = new HeaderBar(view);
        headerBar.setMiddleTextRes(R.string.uc_about_title);
        headerBar.setLeftLayoutVisible(true);
        headerBar.setRightLayoutVisible(false);
        // Only the left slot is shown, so the header offers a single back action, whose listener
        // receives this fragment.
        headerBar.setLeftClickListener(new FinishClickListener(this));
    }

    /**
     * 获取版本号
     */
    private String getVersionName(Context context) {
        // Used when the channel lookup throws; the exception is printed and swallowed so the
        // screen still opens with this value.
        String versionName = "0.0.0";
        try {
            versionName = BuildChannels.getVersionWithChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void showTestInfo() {
        // The four labels are fixed text, and nothing here contacts the listed servers.
        testInfoLayout.setVisibility(View.VISIBLE);
        testMsg1Text.setText("正式发布的APP将不包含此信息");
        apiServerText.setText("API服务器：" + "api.service.example:80/443");
        fileServerText.setText("文件服务器：" + "file.service.example");
        forumServerText.setText("论坛服务器：" + "health.forum.service.example:80");
    }
}
