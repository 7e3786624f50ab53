/*
 * Lets the user write a new forum topic with a title, body and picked images, and publish it to
 * the board whose id comes from the intent's "plate_id" extra. Image picks come back through
 * onActivityResult, which rebuilds the selected list, refreshes the grid and compresses each image
 * into a temp JPEG. submitTopic then sends the parallel imageNames and imageFiles arrays with the
 * text through HealthForumService, and PublishResultCallback receives the reply. The title bar and
 * grid listeners all hold a reference to this fragment.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.SelectImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendTopicFragment extends PhoneBaseFragment
{
    private View rootView;

    private EditText titleEdit;

    private EditText topicEdit;

    private Button submitBtn;

    private GridView imageGrid;

    private HealthForumService publishApi;

    private int plateId;

    private HashMap<String, String> extraParams;

    private boolean canSend = true;

    private int pageIndex = 1;

    private long lastClickTime;

    private String currentPath = null;

    private SelectImageAdapter imageAdapter = null;

    /**
     * Image paths currently chosen, in grid order; handed to the grid adapter by setItems after
     * every change.
     */
    List<String> selectedImages = new ArrayList<String>();

    private static final String LOGIN_SUCCEED = "login_succeed";

    private String[] selectedPaths;

    /**
     * imageNames and imageFiles are index-aligned: entry i pairs the form name "image(i+1)" with
     * the compressed file for the i-th selected path.
     */
    private String[] imageNames;

    private File[] imageFiles;

    private List<String> pathList = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
    	bctag = StatIds.PageIds.healthCheckFsdtf;
        rootView = inflater.inflate(R.layout.frg_forum_send_topic, container,
                false);

        // initViews looks up views in rootView, so it must follow the inflate.
        initViews();
        return rootView;
    }
    


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // initData reads the board id and builds the publish service. initTitleBar then creates
        // imageAdapter, which handleImageResult needs before any picked images arrive.
        initData();
        initTitleBar();
    }

    private void initViews()
    {
        topicEdit = (EditText) rootView.findViewById(R.id.topicEditText);
        titleEdit = (EditText) rootView.findViewById(R.id.titleEditText);      
        imageGrid = (GridView) rootView.findViewById(R.id.select_image_gridview);
    }

    

    private void initData()
    {
        TitleBarHelper.setTitleBarTitleRes(getActivity(),
                R.string.forum_send_topic_title);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null)
        {
            plateId = bundle.getInt("plate_id");
        }
        publishApi = new HealthForumService(getActivity());
    }

    private void initTitleBar()
    {
        HeaderBar titleBar = new HeaderBar(rootView);
        titleBar.setMiddleTextRes(R.string.forum_send_new_topic);

        titleBar.setLeftClickListener(new SendTopicBackListener(this));
        titleBar.setRightTextRes(R.string.forum_send_topic);
        titleBar.setRightClickListener(new PublishClickListener(this));

        // Grid taps go to PublishPhotoGridListener; the adapter it works with is created just
        // below.
        imageGrid.setOnItemClickListener(new PublishPhotoGridListener(this));
        // 初始化photo列表
        imageAdapter = new SelectImageAdapter(getActivity(), true);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Request code 1 returns newly picked paths under the "image" extra, which are added to the
     * current selection. Request code 2 returns an array under "deleted_paths" that replaces the
     * whole selection. Cancelled results and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 1)
            {
                handleImageResult(data, "image");
            }
            else if (requestCode == 2)
            {
                handleImageResult(data, "deleted_paths");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * path is the extra key, not a file path; a null array leaves the selection and both upload
     * arrays as they were.
     */
    private void handleImageResult(Intent data, String path)
    {
        selectedPaths = data.getStringArrayExtra(path);
        if (selectedPaths != null)
        {
            // Reset before being rebuilt from the new selection.
            imageNames = null;
            imageFiles = null;
            if (path.equals("deleted_paths"))
            {
                // Deleted-paths result: the returned array becomes the whole selection. For
                // example, a selection of [a, b, c] with a returned [a, c] ends as [a, c].
                selectedImages.clear();
                imageAdapter.notifyDataSetChanged();

            }
            for (int idx = 0; idx < selectedPaths.length; idx++)
            {
                selectedImages.add(selectedPaths[idx]);
            }
            // Array copy of the selection; null entries stay null in it.
            String[] paths = new String[selectedImages.size()];
            for (int idx = 0; idx < selectedImages.size(); idx++)
            {
                if (selectedImages.get(idx) != null)
                {
                    paths[idx] = selectedImages.get(idx);
                }
            }

            pathList.clear();
            pathList.addAll(selectedImages);
            imageAdapter.setItems(selectedImages);
            imageAdapter.notifyDataSetChanged();

            if (paths != null && paths.length > 0)
            {
                imageNames = new String[paths.length];
                imageFiles = new File[paths.length];

                // Numbering starts at 1: three paths give the names image1 to image3 and temp
                // files _doctor_image_1.jpg to _doctor_image_3.jpg, so every pick reuses the same
                // temp file names.
                for (int idx = 1; idx <= paths.length; idx++)
                {
                    imageNames[idx - 1] = "image" + idx;
                    currentPath = paths[idx - 1];
                    // A null or empty path ends the method at once, leaving the later slots of
                    // both arrays null.
                    if (currentPath == null || currentPath.equals(""))
                    {
                        return;
                    }

                    String tempFileName = "_doctor_image_" + idx + ".jpg";
                    File f = new File(StoragePaths.getTempDir(), tempFileName);
                    // Writes a compressed copy of the picked image to the temp file; the upload
                    // sends this copy, not the original.
                    FileUtils.compressImage(currentPath, f, 1024.0F);

                    imageFiles[idx - 1] = f;
                }

            }
        }
    }

    /**
     * Returns a new bitmap of about newWidth by newHeight by scaling origin with a matrix. Each
     * axis gets its own factor, so the aspect ratio is not kept: for example, 400x200 to 200x200
     * gives factors 0.5 and 1.0. Filtering is on.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth,
            double newHeight)
    {
        float oldWidth = origin.getWidth();
        float oldHeight = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / oldWidth;
        float scaleHeight = ((float) newHeight) / oldHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, (int) oldWidth,
                (int) oldHeight, matrix, true);
        return newBitmap;
    }

    /**
     * Validates the text fields, shows the progress dialog and publishes the title, body and any
     * prepared images to plateId. With no images picked, imageNames and imageFiles are still null
     * when sent.
     */
    final void submitTopic()
    {
        if (checkInput())
        {
            showProgressDialog();

            publishApi.releaseThread(imageNames, imageFiles, plateId,
                    titleEdit.getText().toString(), topicEdit.getText()
                            .toString(), new PublishResultCallback(this));
        }
    }

    /**
     * Checks the body before the title, so at most one toast shows, body first; returns true only
     * when both are non-empty.
     */
    protected boolean checkInput()
    {
        boolean result = false;
        if (StringUtil.isEmpty(topicEdit.getText().toString()))
        {
            ToastUtils.showLongToast(getActivity(),
                    getString(R.string.forum_write_reply_tip));
        }
        else if (StringUtil.isEmpty(titleEdit.getText().toString()))
        {
            ToastUtils.showLongToast(getActivity(),
                    getString(R.string.forum_write_topic_title));
        }
        else
        {
            result = true;
        }
        return result;
    }
}
