/*
 * Shows one room, passed in the "ROOMINFO" extra by RoomLauncher.openRoomJoin, and lets the user
 * ask to join it. onCreateView binds the views and sets their starting visibility; onResume fills
 * them from the room or finishes the activity when there is none. JoinClickListener uses the
 * shared room, repository and detail views for the join request and the description toggle.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.view.CircularImage;

public class RoomJoinFragment extends PhoneBaseFragment {
    private TextView creatorText;
    /**
     * Public and reread from the intent on each resume; JoinClickListener takes room.id from it.
     */
    public Room room = null;
    RoomApi repository = null;
    private View.OnClickListener clickListener = new JoinClickListener(this);
    private View rootView = null;
    private CircularImage avatarView = null;
    private TextView nameText = null;
    private TextView numberText = null;
    private TextView detailText = null;
    ImageView arrowView = null;
    private LinearLayout arrowLayout = null;
    /**
     * Starts hidden; JoinClickListener toggles it together with arrowView's icon.
     */
    LinearLayout detailLayout = null;
    private View addButton = null;
    private View cancelButton = null;
    private ImageLoader imageLoader = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frg_room_join, parent, false);
        bindViews(this.rootView);
        this.repository = new RoomApi();
        return this.rootView;
    }

    private void bindViews(View root) {
        setupTitleBar(root);
        this.avatarView = (CircularImage) root.findViewById(R.id.vRoomAvatar);
        this.nameText = (TextView) root.findViewById(R.id.vName);
        this.numberText = (TextView) root.findViewById(R.id.vNumber);
        this.creatorText = (TextView) root.findViewById(R.id.vCreator);
        this.detailLayout = (LinearLayout) root.findViewById(R.id.vDetailLayout);
        // The description and cancel button start hidden and the add button starts visible;
        // onResume may change the buttons, and a null status leaves these defaults.
        this.detailLayout.setVisibility(View.GONE);
        this.detailText = (TextView) root.findViewById(R.id.vDetailText);
        this.arrowLayout = (LinearLayout) root.findViewById(R.id.vArrowLayout);
        this.arrowLayout.setOnClickListener(this.clickListener);
        this.arrowView = (ImageView) root.findViewById(R.id.vArrow);
        this.addButton = root.findViewById(R.id.vAddBtn);
        this.addButton.setVisibility(View.VISIBLE);
        this.addButton.setOnClickListener(this.clickListener);
        this.cancelButton = root.findViewById(R.id.vCancleBtn);
        this.cancelButton.setVisibility(View.GONE);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.imageLoader = new ImageLoader();
    }

    private void setupTitleBar(View root) {
        HeaderBar titleBar = new HeaderBar(root);
        titleBar.setMiddleText("加入科室");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new JoinCloseClickListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed read, such as an extra of another type, is swallowed and leaves room as it was,
        // so a first resume then takes the error path below.
        try {
            this.room = (Room) getActivity().getIntent().getSerializableExtra("ROOMINFO");
        } catch (Exception e) {
        }
        if (this.room != null) {
            this.imageLoader.loadImage(this.avatarView, this.room.image);
            // Concatenation with "" turns a null field into the text "null" and the Long id into
            // its decimal digits, so 1024 shows as "1024".
            this.nameText.setText("" + this.room.name);
            this.numberText.setText("" + this.room.id);
            this.detailText.setText("" + this.room.brief);
            this.creatorText.setText("" + this.room.creatorName);
            if (this.room.status != null) {
                // Status 1 shows the add button; any other non-null status hides both buttons, so
                // the room is shown without actions.
                if (this.room.status.intValue() == 1) {
                    this.addButton.setVisibility(View.VISIBLE);
                    this.cancelButton.setVisibility(View.GONE);
                    return;
                } else {
                    this.addButton.setVisibility(View.GONE);
                    this.cancelButton.setVisibility(View.GONE);
                    return;
                }
            }
            return;
        }
        // Without a room there is nothing to join, so the screen shows an error toast and closes.
        showToast("科室信息错误");
        getActivity().finish();
    }
}
