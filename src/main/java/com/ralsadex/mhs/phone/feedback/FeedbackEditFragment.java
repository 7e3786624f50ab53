/*
 * Runs the screen where a user writes a feedback message and attaches images. onCreateView
 * inflates the layout and wires the back button, the image grid and the send button to listener
 * classes. It then calls resetForm, which needs inputEdit and imageAdapter already set. Tapping
 * the grid's last cell starts the album picker, and its result returns to onActivityResult, which
 * appends the returned paths to imagePaths. SendClickListener reads inputEdit, imagePaths and
 * returnTarget directly, so those fields stay package-private.
 */
package com.ralsadex.mhs.phone.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackEditFragment extends PhoneBaseFragment {
    public final static String TAG = "UserCenterFeedbackEdit";

    /**
     * Request code that ImagePickItemClickListener passes to startActivityForResult;
     * onActivityResult only handles results that carry this code.
     */
    static final int REQUEST_IMAGE = 199;
    private static final int MAX_IMAGE_COUNT = 5;
    private View rootView = null;

    EditText inputEdit = null;
    private SelectImageAdapter imageAdapter = null;
    private TextView sendButton;

    /**
     * Image paths picked so far, in pick order; onActivityResult fills it, resetForm clears it,
     * and SendClickListener sends it.
     */
    List<String> imagePaths = new ArrayList<String>();

    /**
     * Holds the ACTION_KEY extra of the launching intent, or null without one; SendClickListener
     * calls FeedbackNavigator.openFeedbackIfLoggedIn after sending only when this is non-empty.
     */
    String returnTarget = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        returnTarget = intent.getStringExtra(ParamKeys.ACTION_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bctag = StatIds.PageIds.profileAddressBookFeedbackSubmit;
        rootView = inflater.inflate(R.layout.frg_user_feedback_edit, container, false);
        initTitleBar();
        initBody();
        return rootView;
    }

    private void initTitleBar() {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.feedback_title);

        TitleBarHelper.setBackButtonListener(rootView, new EditBackClickListener(this));
    }

    private void initBody() {

        inputEdit = (EditText) rootView.findViewById(R.id.input_edit);

        GridView gridview = (GridView) rootView.findViewById(R.id.select_image_gridview);
        gridview.setOnItemClickListener(new ImagePickItemClickListener(this));
        imageAdapter = new SelectImageAdapter(getActivity(), true);
        gridview.setAdapter(imageAdapter);

        sendButton = (TextView) rootView.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new SendClickListener(this));

        // Must run last: resetForm dereferences imageAdapter and inputEdit, both assigned just
        // above.
        resetForm();
    }

    /**
     * Returns true for any non-empty text, including whitespace only, since TextUtils.isEmpty
     * checks only for null or zero length; otherwise shows a toast and returns false. A null
     * inputEdit also counts as invalid.
     */
    final boolean validateInput() {
        boolean valid = false;
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText())) {
            valid = true;
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_toast_uninput), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Empties the picked paths and the text box, both on first layout and after a send; it needs
     * initBody to have run, because imageAdapter and inputEdit are dereferenced.
     */
    final void resetForm() {
        imagePaths.clear();
        imageAdapter.notifyDataSetChanged();
        inputEdit.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_IMAGE:
                // A cancelled pick, or any result code other than RESULT_OK, leaves imagePaths
                // untouched.
                if (resultCode == Activity.RESULT_OK) {
                    String images[] = data.getStringArrayExtra("image");
                    if (images != null && images.length > 0) {
                        // Keeps at most MAX_IMAGE_COUNT paths in total: with none held, 7 returned
                        // paths add only the first 5. Each pick appends to the paths already held.
                        int count = Math.min(images.length, MAX_IMAGE_COUNT - imagePaths.size());
                        // When five paths are already held, count is zero or less and the loop
                        // adds nothing.
                        for (int i = 0; i < count; i++) {
                            imagePaths.add(images[i]);
                        }

                        MhsLog.info(TAG, "mSelectImageList=" + imagePaths);

                        // Hands the whole accumulated list to the adapter, not only the new picks,
                        // then redraws the grid.
                        imageAdapter.setItems(imagePaths);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        MhsLog.info(TAG, "onActivityResult() images=" + images);
                    }
                }
                break;
        }
    }

    /**
     * 重新设置EDITVIEW样式。
     */
    @Override
    public void paintFragmentSkin() {
        super.paintFragmentSkin();
        Context ctx = mContext;
        // Skins the input box and the send button through SkinManager after the base class's own
        // skinning has run.
        SkinManager.applyEditTextSkin(ctx, inputEdit);
        SkinManager.applyMasterColorSdSkin(ctx, sendButton);
    }
}
