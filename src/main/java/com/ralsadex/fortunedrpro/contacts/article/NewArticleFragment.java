/*
 * Form for creating an article with a title, body text, one picture and, when sharing is switched
 * on, a department and room. Picture and room choices come back through onActivityResult, which
 * stores the compressed image path and the chosen ids in fields. The share switch sets
 * shareEnabled and shows or hides the room row. saveArticle checks these fields in order, then
 * shows a progress dialog and calls createArticle; its SaveResultHandler dismisses the dialog and
 * finishes the activity on success.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;

public class NewArticleFragment extends PhoneBaseFragment {
    private HeaderBar titleBar;
    private EditText titleEdit;
    private EditText contentEdit;
    private ImageView picView;
    private LinearLayout addPicLayout;
    private TextView roomText;

    private ArticleApi articleService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_contacts_my_article_new_doc, container, false);
        initViews(rootView);
        initService();
        return rootView;
    }

    /**
     * Written by ShareCheckedListener; saveArticle reads it to decide whether a department and
     * room are required.
     */
    boolean shareEnabled = false;

    private void initViews(View rootView) {
        initTitleBar(rootView);

        titleEdit = (EditText) rootView.findViewById(R.id.vTitle);
        contentEdit = (EditText) rootView.findViewById(R.id.vContentText);

        picView = (ImageView) rootView.findViewById(R.id.vPic);

        addPicLayout = (LinearLayout) rootView.findViewById(R.id.vAddPic);
        addPicLayout.setOnClickListener(clickListener);  // 初始时可见

        picView.setVisibility(View.GONE);  // 初始时隐藏
        addPicLayout.setVisibility(View.VISIBLE);

        // Stays hidden until the share switch is turned on.
        roomLayout = rootView.findViewById(R.id.vRoomLayout);
        roomLayout.setVisibility(View.GONE);

        View selectRoomView = rootView.findViewById(R.id.vRoom);
        selectRoomView.setOnClickListener(clickListener);

        rootView.findViewById(R.id.vSaveBtn).setOnClickListener(clickListener);

        roomText = (TextView) rootView.findViewById(R.id.vRoomText);

        Switch shareSwitch = (Switch) rootView.findViewById(R.id.vShareCheck);
        shareSwitch.setOnCheckedChangeListener(shareListener);
    }

    private View.OnClickListener clickListener = new NewArticleClickListener(this);

    /**
     * Package-visible so that ShareCheckedListener can show or hide it.
     */
    View roomLayout;
    private CompoundButton.OnCheckedChangeListener shareListener = new ShareCheckedListener(this);

    private void initService() {
        articleService = new ArticleApi();
    }

    private void initTitleBar(View rootView) {
        titleBar = new HeaderBar(rootView);
        titleBar.setMiddleText("我的患教资料");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new NewArticleCloseListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, so any earlier picture or room stays in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestPic) {
                String[] pics = data.getStringArrayExtra("image");
                if (pics != null && pics.length > 0) {
                    // 仅拷贝一张图片;
                    picPath = StoragePaths.getExternalRoot() + "/FortuneDr/tmp_af.jpg";
                    FileUtils.compressImage(pics[0], new File(picPath), 1024f);
                    // The preview is decoded from the compressed copy, which is the same file that
                    // saveArticle later uploads.
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                    picView.setImageBitmap(bitmap);

                    // Once the preview shows, the add-picture area is gone, so a picture can be
                    // picked only once per screen.
                    picView.setVisibility(View.VISIBLE);
                    addPicLayout.setVisibility(View.GONE);
                }
            } else if (requestCode == requestRoom) {
                String pname = data.getStringExtra("pname");
                // A missing extra falls back to -1, which saveArticle treats as not chosen when
                // sharing is on.
                departmentId = data.getLongExtra("pid", -1);
                String name = data.getStringExtra("name");
                roomId = data.getLongExtra("id", -1);
                // For example, a pname of Surgery and a name of Ortho display as Surgery-Ortho.
                roomText.setText(pname + "-" + name);
            }
        }
    }

    /**
     * Null until a picture is picked; saveArticle refuses to save while it is empty.
     */
    private String picPath = null;
    /**
     * -1 means nothing has been chosen yet.
     */
    private long departmentId = -1;
    private long roomId = -1;

    final void saveArticle() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Checks run in order: title, then picture, then department and room only when sharing is
        // on. The first failure shows a toast and stops; the content may be empty.
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
        } else if (TextUtils.isEmpty(picPath)) {
            showToast("请选择图片");
        } else {
            // 保存
            if (shareEnabled) {
                if (departmentId < 0 || roomId < 0) {
                    showToast("请选择科室");
                    return;
                }
            } else {
                // Without sharing, 0 is sent for both ids, overwriting any earlier room choice.
                departmentId = 0;
                roomId = 0;
            }
            // The progress dialog stays up until SaveResultHandler dismisses it.
            showProgressDialog();
            articleService.createArticle(title, content, departmentId, roomId, picPath, new SaveResultHandler(this));
        }
    }

    /**
     * Request codes that let onActivityResult tell room choices from picture choices.
     */
    static final int requestRoom = 17;
    static final int requestPic = 18;

}
