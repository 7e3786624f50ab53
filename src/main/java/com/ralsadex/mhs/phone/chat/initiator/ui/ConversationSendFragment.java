/*
 * Collects a consultation question (description text, a family member, a department and up to
 * three pictures) and submits it to the consultation service. initViews wires the views, then
 * initFromIntent fills in a default department and member. Taps arrive through small listener
 * classes in this package that call back into submit, openAlbum and openDeptSelect. Picked
 * pictures live in selectedPaths; on submit they are compressed on a background task into
 * uploadedPaths, which requestConsult sends and SubmitCallback later moves and records. Results
 * from the album, photo viewer, member picker and payment screens come back through
 * onActivityResult, keyed by the REQUEST_ codes.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.ralsadex.mhs.android.tools.FileUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.BaseFragment;
import com.ralsadex.mhs.phone.IntentActions;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.d.BusinessPayLauncher;
import com.ralsadex.mhs.phone.chat.initiator.section.SectionSelectDialog;
import com.ralsadex.mhs.phone.db.bean.DepartmentNode;
import com.ralsadex.mhs.phone.db.bean.PersonModels.Person;
import com.ralsadex.mhs.phone.db.dao.StandardDepartmentAdapter;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.http.ConsultService;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;
import com.ralsadex.mhs.phone.access.config.AccessConfig;
import com.ralsadex.mhs.phone.access.config.AccessStatus;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivity;
import com.ralsadex.mhs.phone.ui.photodisplay.PhotoDisplayActivity;
import com.ralsadex.mhs.phone.view.wheelview.NumericWheelAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelHorizontalView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发送问题界面
 */
public class ConversationSendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * screen returned.
     */
    private static final int REQUEST_PICK_IMAGE = 1000;
    private static final int REQUEST_PHOTO_DISPLAY = 1001;
    private static final int REQUEST_PAY = 1002;
    private static final int REQUEST_SELECT_MEMBER = 1003;

    private View rootView;
    /**
     * Package-visible so SectionSelectCallback and SubmitCallback can set and read the department
     * name shown here; its text is sent with the request.
     */
    TextView section;

    private WheelHorizontalView wheelView;
    private NumericWheelAdapter wheelAdapter;
    private EditText illnessDesc;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    /**
     * Picture slots in display order; the array length of three caps how many pictures can be
     * picked, and its index is the one passed to openPhotoDisplay.
     */
    private ImageView[] picViews = new ImageView[3];
    private View addImageLayout;
    private Button sendButton;
    private ImageLoader imageLoader = new ImageLoader();
    private View deptLayout;

    /**
     * Source paths chosen in the album, in slot order.
     */
    private List<String> selectedPaths = new ArrayList<String>();
    /**
     * Compressed copies made by ImageCompressTask; cleared at each submit and read by
     * SubmitCallback, which moves them into the consult folder.
     */
    List<String> uploadedPaths = new ArrayList<String>();

    /**
     * goToOrderDetail and the payment result only act on this when it is not null, and then use
     * its first appointment's consult id.
     */
    private ServicePack consultDetail = null;
    private List<Person> members = null;
    /**
     * Sent as 1 or 0; replaced by the 'authe' flag returned from the member picker.
     */
    boolean authenticated = true;
    /**
     * Department id; zero or less means none is chosen, and submit rejects that.
     */
    long sectionId;

    private View memberLayout;
    private TextView memberName;
    /**
     * Member the question is for; submit refuses to send while it is null.
     */
    Person selectedMember = null;
    private TextView memberNameTip;
    private View buyRefundTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.wellnessNc;
        rootView = inflater.inflate(R.layout.frg_chat_conversation_send, container, false);

        // Views must exist before initFromIntent runs, because it writes the department name and
        // the member views.
        initViews(rootView);
        initFromIntent();
        return rootView;
    }

    private void initFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing 'id' extra gives -1, so no department lookup runs.
            sectionId = intent.getLongExtra("id", -1);

            if (sectionId > 0) {
                StandardDepartmentAdapter accessor = new StandardDepartmentAdapter(mContext);
                List<DepartmentNode> nodes = accessor.queryByDid(sectionId);
                if (nodes != null && nodes.size() > 0) {
                    section.setText(nodes.get(0).name);
                } else {
                    // An id with no matching department is reset to 0, so the user must pick one
                    // before submitting.
                    sectionId = 0;
                }
            }

            try {
                UserInfo userInfo = UserSession.getCurrentUser(mContext);
                // the EMR module is looked up at runtime
                Class<?> clazz = Class.forName("com.ralsadex.mhs.phone.emr.EMRShamContentProvider");
                // Calls getContentPerson(Context, Long) on a fresh instance; any exception in this
                // block, such as the class not being found, is caught below and only logged, so
                // the screen still opens.
                Method m = clazz.getMethod("getContentPerson", Context.class, Long.class);
                Object q = clazz.newInstance();
                members = (List<Person>) m.invoke(q, mContext, userInfo.userId);

                if (members != null && members.size() > 0) {

                    // Defaults to the first member whose server id is above zero; if none has one,
                    // selectedMember stays null and updateMemberView shows the prompt text.
                    for (Person p : members) {
                        if (p.serverId > 0) {
                            selectedMember = p;
                            break;
                        }
                    }

                    updateMemberView();
                }

            } catch (Exception e) {
                MhsLog.errorWithThrowable(TAG, "", e);
            }

        }

    }

    private void initViews(View rootView) {
        TitleBarHelper.setTitleBarTitleRes(rootView, R.string.chat_cs_send_title);
        // The back button just finishes the activity and keeps none of the input.
        TitleBarHelper.setBackButtonListener(rootView, new FinishClickListener2(this));

        memberLayout = rootView.findViewById(R.id.vMemberLayout);
        memberLayout.setOnClickListener(this);
        memberName = (TextView) rootView.findViewById(R.id.vMemberName);
        memberNameTip = (TextView) rootView.findViewById(R.id.vMemberNameTip);

        illnessDesc = (EditText) rootView.findViewById(R.id.vIllnessDesc);
        deptLayout = rootView.findViewById(R.id.vDeptLayout);
        section = (TextView) rootView.findViewById(R.id.vSection);
        section.setOnClickListener(new DeptClickListener(this));

        addImageLayout = rootView.findViewById(R.id.vAddImageLayout);
        addImageLayout.setOnClickListener(new AddImageClickListener(this));
        pic1 = (ImageView) rootView.findViewById(R.id.vPic);
        // All three slots and memberLayout go to this fragment's onClick, which tells them apart
        // by view identity.
        pic1.setOnClickListener(this);
        pic2 = (ImageView) rootView.findViewById(R.id.vPic2);
        pic2.setOnClickListener(this);
        pic3 = (ImageView) rootView.findViewById(R.id.vPic3);
        pic3.setOnClickListener(this);
        picViews[0] = pic1;
        picViews[1] = pic2;
        picViews[2] = pic3;

        sendButton = (Button) rootView.findViewById(R.id.vSend);
        sendButton.setOnClickListener(new SubmitClickListener2(this));

        buyRefundTip = rootView.findViewById(R.id.vBuyRefundTip);
    }

    /**
     * Shows either the chosen member's name or the prompt text, never both.
     */
    private void updateMemberView() {
        if (selectedMember == null) {
            memberNameTip.setVisibility(View.VISIBLE);
            memberName.setVisibility(View.GONE);
        } else {
            memberName.setText(selectedMember.name);
            memberName.setVisibility(View.VISIBLE);
            memberNameTip.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in the order text, member, department, and only the first one that fails shows a
     * toast.
     */
    protected void submit() {
        final String content = illnessDesc.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.chat_cs_send_tip_edt);
        } else if (selectedMember == null) {
            showToast(R.string.chat_cs_send_tip_need_member);
        } else if (0 >= sectionId) {
            showToast(R.string.chat_cs_send_toast_need_section);
        } else {
            // Cleared first so a repeated submit does not send compressed files left from an
            // earlier attempt.
            uploadedPaths.clear();
            if (selectedPaths.size() > 0) {
                // The temp directory is created if missing, because ImageCompressTask writes the
                // compressed copies there.
                String dir = StoragePaths.getTempDir() + "/";
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // compress all images.
                this.showProgressDialog();
                new ImageCompressTask().execute(dir);
            } else {
                // Without pictures the request goes out directly with an empty uploadedPaths list.
                requestConsult(content);
            }
        }
    }

    /**
     * Opens the payment screen for the first appointment in consultDetail and sets the user-center
     * order access flag along with its parents. It then closes this screen whether or not
     * consultDetail exists.
     */
    protected void goToOrderDetail() {
        if (consultDetail != null) {
            BusinessPayLauncher.start(mContext, consultDetail.doctorType, 0, consultDetail.consultAppointments.get(0).consultId);
            AccessStatus.setAccessWithParents(getActivity(), AccessConfig.AccessKeys.userCenterOrder, true);
        }
        getActivity().finish();
    }

    private void requestConsult(final String content) {
        showProgressDialog();
        SubmitCallback callback = new SubmitCallback(this, content);
        ConsultApi api = new ConsultApi();
        // The department's displayed name is sent along with its id. SubmitCallback reads
        // selectedMember, sectionId and uploadedPaths from this fragment again when the reply
        // arrives, so they should not change while the request is in flight.
        api.sendConsult(content, selectedMember.serverId.longValue(), (authenticated ? 1 : 0), sectionId, section.getText().toString(), uploadedPaths, callback);
    }

    protected void openAlbum() {
        Intent i = new Intent(mContext, AlbumPickActivity.class);
        i.putExtra("camera", true);
        i.putExtra("selmulti", true);
        // Limits the picker to the free slots: with one picture already chosen, at most 3 - 1 = 2
        // more can be picked.
        i.putExtra("limitmulti", picViews.length - selectedPaths.size());
        i.putExtra("exclude", StoragePaths.getAppRoot());
        startActivityForResult(i, REQUEST_PICK_IMAGE);
    }

    protected void openPhotoDisplay(int index) {
        // Only opens when there is at least one picture; the viewer can delete pictures and
        // reports the outcome under REQUEST_PHOTO_DISPLAY.
        if (selectedPaths.size() >= 1) {
            Intent i = new Intent(mContext, PhotoDisplayActivity.class);
            i.putExtra("allow_delete", true);
            i.putExtra("paths", toStringArray(selectedPaths));
            i.putExtra("init_index", index);
            startActivityForResult(i, REQUEST_PHOTO_DISPLAY);
        }
    }

    /**
     * Returns null rather than an empty array for a null or empty list; openPhotoDisplay only
     * calls it with at least one path.
     */
    private String[] toStringArray(List<String> list) {
        String[] result = null;
        if (list != null && list.size() >= 1) {
            result = new String[list.size()];
            int i = 0;
            for (String s : list) {
                result[i] = s;
                i++;
            }
        }
        return result;
    }

    /**
     * The chosen department comes back through SectionSelectCallback, which sets the section text
     * and sectionId.
     */
    protected void openDeptSelect() {
        SectionSelectDialog dialog = new SectionSelectDialog(mContext);
        dialog.show(new SectionSelectCallback(this));
    }

    /**
     * Compresses each selected picture off the UI thread, then hands off to requestConsult on the
     * UI thread.
     */
    private class ImageCompressTask extends AsyncTask<String, Object, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String dir = params[0];
            for (String path : selectedPaths) {
                if (!TextUtils.isEmpty(path)) {
                    File srcFile = new File(path);
                    // Each copy keeps its source file name inside the temp directory.
                    String targetPath = dir + srcFile.getName();
                    File file = new File(targetPath);
                    FileUtils.compressImage(path, file, 1024.0F);
                    if (file.exists()) {
                        uploadedPaths.add(targetPath);
                    } else {
                        // All or nothing: if any compressed file is missing, the list is emptied
                        // and the loop stops, and onPostExecute reports that as a failure.
                        uploadedPaths.clear();
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty list means compression failed or every selected path was empty; the user is
            // asked to choose the pictures again.
            if (uploadedPaths.size() < 1) {
                showToast("图片压缩失败，有可能图片已经损坏，请重新选择图片");
                dismissProgressDialog();
            } else {
                // The description is read again here rather than passed through the task.
                String content = illnessDesc.getText().toString();
                requestConsult(content);
            }

        }
    }

    /**
     * Counts the birth year as year one. The text before the first '-' is taken as the year, so a
     * year 30 below the current one gives 31. Results above 120 or below 1 become 0, as does input
     * that is empty or has no '-'; a non-numeric year makes Integer.parseInt throw.
     */
    public int getAge(String birthDate) {
        MhsLog.info(TAG, "getAge() birthday=" + birthDate);

        int Age = 0;
        if (!TextUtils.isEmpty(birthDate) && birthDate.contains("-")) {
            Calendar cal = Calendar.getInstance();
            String year = birthDate.substring(0, birthDate.indexOf("-"));
            Age = cal.get(Calendar.YEAR) - Integer.parseInt(year) + 1;

            if (Age > 120 || Age < 1) {
                Age = 0;
            }
        }
        return Age;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The add area is hidden here; when paths come back, addPictures calls
            // refreshPictures, which decides whether the area is shown again.
            addImageLayout.setVisibility(View.GONE);
            addPictures(data.getStringArrayExtra("image"));
        } else if (requestCode == REQUEST_PAY) {
            if (resultCode == Activity.RESULT_OK && consultDetail != null) {
                // After a successful payment the local consultation status is set to 0 and the
                // server is told about the order, and then the order detail opens.
                ConsultationManager.getInstance(mContext).updateStatus(consultDetail.consultAppointments.get(0).consultId, 0);
                ConsultService consultService = new ConsultService();
                IdBean idBean = new IdBean();
                idBean.id = consultDetail.id;
                consultService.sendOrderCallback(idBean, null);
                goToOrderDetail();
            } else {
                // Any other payment outcome, or a null consultDetail, shows a notice, opens the
                // order list with the screens above it cleared, and closes this one.
                showToast(R.string.account_offline_notify);
                Intent intent = new Intent(IntentActions.withPackagePrefix(mContext, ".action.user.ORDERLIST"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                getActivity().finish();
            }
        } else if (REQUEST_PHOTO_DISPLAY == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            String[] paths = data.getStringArrayExtra("deleted_paths");
            // The viewer's 'deleted_paths' list replaces selectedPaths outright; a missing or
            // empty list clears every picture.
            if (paths != null && paths.length >= 1) {
                selectedPaths.clear();
                for (String path : paths) {
                    selectedPaths.add(path);
                }
                refreshPictures();
            } else {
                selectedPaths.clear();
                refreshPictures();
            }
        } else if (REQUEST_SELECT_MEMBER == requestCode && resultCode == Activity.RESULT_OK) {
            // Builds a Person from the picker's extras; the long member id is narrowed to int for
            // serverId, and the picker's 'authe' flag replaces authenticated.
            long id = data.getLongExtra("memberId", 0);
            String name = data.getStringExtra("memberName");
            int age = data.getIntExtra("age", 0);
            int sex = data.getIntExtra("sex", 0);
            boolean authe = data.getBooleanExtra("authe", false);
            selectedMember = new Person();
            selectedMember.serverId = (int) id;
            selectedMember.name = name;
            selectedMember.age = age;
            selectedMember.sex = sex;
            authenticated = authe;
            updateMemberView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the slots in list order; an empty path hides its slot but still uses it up. For two
     * paths, slots 0 and 1 show images, slot 2 is hidden and the add area stays visible; with
     * three paths the add area is hidden.
     */
    private void refreshPictures() {
        if (selectedPaths.size() < 1) {
            pic1.setVisibility(View.GONE);
            pic2.setVisibility(View.GONE);
            pic3.setVisibility(View.GONE);
            addImageLayout.setVisibility(View.VISIBLE);
        } else {
            int i = 0;
            for (String p : selectedPaths) {
                if (TextUtils.isEmpty(p)) {
                    picViews[i].setVisibility(View.GONE);
                } else {
                    imageLoader.displayImage(picViews[i], p, ImageLoader.SizeType.SIZE_TYPE_SMALLER);
                    picViews[i].setVisibility(View.VISIBLE);
                }
                i++;
            }
            for (; i < picViews.length; i++) {
                picViews[i].setVisibility(View.GONE);
            }
            if (selectedPaths.size() > 2) {
                addImageLayout.setVisibility(View.GONE);
            } else {
                addImageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends to what is already selected; a null or empty result changes nothing.
     */
    private void addPictures(String[] paths) {
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                selectedPaths.add(path);
            }
            refreshPictures();
        }
    }

    @Override
    public void paintFragmentSkin() {
        SkinManager.getSkinColor(mContext, "title_bar_bg", mContext.getResources().getColor(R.color.title_bar_bg));
        // Applies skin styling to the text field, the department dropdown and the send button
        // before the base class paints its own parts.
        SkinManager.applyEditTextSkin(mContext, illnessDesc);
        SkinManager.applyDropdownSkin(mContext, section);
        sendButton.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_sd_bg", R.drawable.slc_btn_green_sd));
        super.paintFragmentSkin();
    }

    @Override
    public void onClick(View v) {
        if (v == pic1) {
            openPhotoDisplay(0);
        } else if (v == pic2) {
            openPhotoDisplay(1);
        } else if (v == pic3) {
            openPhotoDisplay(2);
        } else if (v == memberLayout) {
            // Passes the current member's server id to the picker; the choice comes back under
            // REQUEST_SELECT_MEMBER.
            Intent intent = new Intent("com.ralsadex.mhs.phone.action.emr.MEMBER_SELECT_V2");
            if (selectedMember != null) {
                intent.putExtra("id", selectedMember.serverId);
            }
            startActivityForResult(intent, REQUEST_SELECT_MEMBER);
        }
    }

}
