/*
 * Entry screen for the user's room status. The state comes from the constructor or the saved
 * instance and is kept across recreation under the "sts" key. Each resume shows a progress dialog
 * and asks RoomApi for the corresponding departments; RoomInfoCallbackImpl stores the first room
 * and calls refreshStatusView, which sets the title from state and room. RoomIndexClickListener
 * reads the same state and room to choose where the main button leads.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class RoomIndexFragment extends PhoneBaseFragment {
    private static String stateKey = "sts";
    /**
     * The values 0 to 3 match the comparisons in refreshStatusView and RoomIndexClickListener;
     * state defaults to 0, STATE_AUTH.
     */
    public static int STATE_AUTH = 0;
    public static int STATE_REVIEWING = 1;
    public static int STATE_JOIN = 2;
    public static int STATE_REJECTED = 3;
    private View actionButton;
    private View aboutButton;
    private View joinButton;
    private View joinLayout;
    private TextView titleText;
    private View rootView = null;
    int state = 0;
    /**
     * Stays null until a fetch returns at least one room; a later failed fetch keeps the previous
     * room.
     */
    Room room = null;
    private RoomApi repository = null;

    /**
     * With no argument, state stays 0 unless a saved instance restores another value.
     */
    public RoomIndexFragment() {
        this.repository = new RoomApi();
    }

    public RoomIndexFragment(int state) {
        this.state = state;
        this.repository = new RoomApi();
    }

    private View.OnClickListener clickListener = new RoomIndexClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before inflating, so after recreation the value saved by
            // onSaveInstanceState replaces the constructor default.
            this.state = ((Integer) savedInstanceState.getSerializable(stateKey)).intValue();
        }
        this.rootView = inflater.inflate(R.layout.frg_room_index, parent, false);
        bindViews(this.rootView);
        return this.rootView;
    }

    private void bindViews(View root) {
        this.titleText = (TextView) root.findViewById(R.id.vFuckText);
        this.actionButton = root.findViewById(R.id.vFuckBtn);
        this.actionButton.setOnClickListener(this.clickListener);

        this.joinLayout = root.findViewById(R.id.vFuckJoinLayout);
        this.joinButton = root.findViewById(R.id.vFuckJoin);
        this.joinButton.setOnClickListener(this.clickListener);
        this.aboutButton = root.findViewById(R.id.vAboutRoom);
        this.aboutButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // RoomInfoCallbackImpl closes this dialog whatever status comes back.
        showProgressDialog();
        this.repository.getCorrespondingDepts(new RoomInfoCallbackImpl(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored as a boxed Integer, which matches the Integer cast used when it is read back.
            outState.putSerializable(stateKey, this.state);
        }
    }

    /**
     * Called from RoomInfoCallbackImpl after the fetch. joinLayout is hidden in every
     * branch. A state outside 0 to 3 leaves the title unchanged.
     */
    final void refreshStatusView() {
        if (this.state == STATE_AUTH) {
            this.titleText.setText("科室权限认证");
            this.joinLayout.setVisibility(View.GONE);
        } else if (this.state == STATE_REVIEWING) {
            this.titleText.setText("科室权限审核中");
            this.joinLayout.setVisibility(View.GONE);
        } else if (this.state == STATE_JOIN) {
            if (this.room != null) {
                this.titleText.setText("加入科室");
                this.joinLayout.setVisibility(View.GONE);
            } else {
                this.titleText.setText("创建科室");
                this.joinLayout.setVisibility(View.GONE);
            }
        } else if (this.state == STATE_REJECTED) {
            this.titleText.setText("科室权限审核失败");
            this.joinLayout.setVisibility(View.GONE);
        }
    }
}
