/*
 * Lets the user type feedback text and pick images, then hands both to FeedbackWorker through
 * SendClickListener. onCreate reads an optional reply id from the host activity's intent, and
 * onCreateView builds the header and wires the image grid and the send button. Tapping the grid's
 * last cell opens an album picker through ImageItemClickListener. The picker's result returns to
 * onActivityResult and is appended to selectedImages. SendClickListener reads inputEdit,
 * selectedImages and replyId directly.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.app.Activity;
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

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackEditFragment extends PhoneBaseFragment {

    public static final String TAG = "UserCenterFeedbackEdit";

    /**
     * Must equal the request code that ImageItemClickListener passes to startActivityForResult
     * (199), or picked images are ignored.
     */
    private static final int RQ_SELECT_IMAGE = 199;

    /**
     * Caps the images taken from one picker result and matches the picker's limitmulti extra of 5.
     */
    private static final int MAX_PICTURE_NUMBER = 5;

    private View rootView = null;

    // input
    EditText inputEdit = null;
    // 图片选择的adapter
    private SelectImageAdapter imageAdapter = null;
    // 选中的图片列表
    List<String> selectedImages = new ArrayList<>();

    // 获取活动传入的参数
    String replyId = null;

    public FeedbackEditFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-empty reply id, such as "back_to_list" set by FeedbackFragment when it has no
        // messages, makes SendClickListener reopen the list after sending. It is null when the
        // editor was opened without one.
        replyId = getActivity().getIntent().getStringExtra(ParamKeys.ACTION_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.profileAddressBookFeedbackSubmit;

        rootView = inflater.inflate(R.layout.frg_user_feedback_edit, container, false);
        initTitleBar(rootView);
        initViews();
        return rootView;
    }

    private void initTitleBar(View parentView) {
        HeaderBar hbar = new HeaderBar(parentView);
        hbar.setMiddleTextRes(R.string.feedback_title);
        hbar.setLeftLayoutVisible(true);
        hbar.setRightLayoutVisible(false);
        hbar.setLeftClickListener(new CloseClickListener(FeedbackEditFragment.this));
    }

    private void initViews() {
        // edit
        inputEdit = (EditText) rootView.findViewById(R.id.input_edit);
        // image
        GridView gridView = (GridView) rootView.findViewById(R.id.select_image_gridview);
        gridView.setOnItemClickListener(new ImageItemClickListener(FeedbackEditFragment.this));
        imageAdapter = new SelectImageAdapter(getActivity(), true);
        gridView.setAdapter(imageAdapter);
        ((TextView) rootView.findViewById(R.id.send_button)).setOnClickListener(new SendClickListener(FeedbackEditFragment.this));

        // clear
        clearInputs();
    }

    /**
     * Returns true only for non-empty text. An empty box also shows a short toast, so callers
     * don't report the failure themselves.
     */
    final boolean hasInput() {
        boolean hasInput = false;
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText())) {
            hasInput = true;
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_toast_uninput), Toast.LENGTH_SHORT).show();
        }
        return hasInput;
    }

    /**
     * Needs initViews to have created imageAdapter and inputEdit. initViews calls it at its end,
     * and SendClickListener calls it again after sending.
     */
    final void clearInputs() {
        selectedImages.clear();
        imageAdapter.notifyDataSetChanged();

        inputEdit.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 处理图片
         */
        if (requestCode == RQ_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            String[] images = data.getStringArrayExtra("image");
            if (images != null && images.length > 0) {
                // Caps only this result: a picker returning 7 paths adds the first 5, appended
                // after any images already selected.
                int length = Math.min(images.length, MAX_PICTURE_NUMBER);
                for (int i = 0; i < length; i++) {
                    selectedImages.add(images[i]);
                }
                MhsLog.info(TAG, "mSelectImageList=" + selectedImages);
                // The adapter is handed the same list object and then redrawn.
                imageAdapter.setItems(selectedImages);
                imageAdapter.notifyDataSetChanged();
            } else {
                // A missing or empty array only logs, and the current selection is left unchanged.
                MhsLog.info(TAG, "onActivityResult() images=" + images);
            }
        }
    }

}
