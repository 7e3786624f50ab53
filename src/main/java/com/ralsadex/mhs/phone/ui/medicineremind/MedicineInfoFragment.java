/*
 * Screen for adding or editing one medicine: its name and its picture. The medicine model is kept
 * in a field, restored from saved state, and changed by the name picker, the shared remind info
 * broadcast and the crop flow. A picture is chosen through the album picker, cropped to a square
 * file under the medicine picture directory, and shown; saving writes the name and picture through
 * MedicineRemindFormatter, broadcasts the result as page 4 and pops the back stack. refreshName
 * and refreshPic keep the views and the model in step, and they must run after initViews has
 * looked up the views.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.db.bean.DrugDetail;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.MedicineChoiceFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.utilities.R;

import java.io.File;

public class MedicineInfoFragment extends PhoneBaseFragment {
    private static final String TAG = "MedicineInfoFragment";

    /** 请求码和回传码定义 */
    public static final int REQUEST_CODE_BASE = 100;
    /**
     * Request codes are passed to startActivityForResult and dispatched in onActivityResult;
     * REQUEST_ALBUM_PICK is package visible so the picker listeners can use it.
     */
    private static final int REQUEST_RESULT = 1;
    static final int REQUEST_ALBUM_PICK = 101;
    private static final int REQUEST_CROP = 102;
    private static final int REQUEST_SELECT_MEDICINE = 103;

    /**
     * The medicine being edited; it is set by the constructor, by saved state in onCreateView, and
     * by setMedicine.
     */
    Medicine medicine = null;

    private View nameSelectButton;

    ImageView medicinePic = null;

    View addPicTextView = null;

    /**
     * Path of the picture being edited. refreshPic overwrites it from medicine, and a successful
     * crop sets it to the crop target.
     */
    private String picPath = null;

    /** Target file of the crop in progress; it becomes picPath only when the crop succeeds. */
    private String cropPath = null;

    private View footLayout;

    private TextView nameEditText = null;

    private ImageLoader imageLoader = new ImageLoader();

    /**
     * Created with the fragment but registered only between onStart and onStop.
     */
    private BroadcastReceiver medicineReceiver = new MedicineInfoReceiver(this);

    /** 由系统调用，必须检查状态恢复 */
    public MedicineInfoFragment() {

    }

    /**
     * A null remind starts a blank medicine; otherwise the picture path is taken from the given
     * one.
     */
    public MedicineInfoFragment(Medicine remind) {
        if (remind == null) {
            medicine = new Medicine();
        } else {
            this.medicine = remind;

            picPath = medicine.getBitmapPath();
        }
        MhsLog.info(TAG, medicine.getDrugName() + ", " + medicine.getBitmapPath());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        bctag = StatIds.PageIds.healthArchiveDiRmMi;

        // After recreation the saved medicine replaces whatever the constructor set, since the
        // no-argument constructor leaves it null.
        if (savedInstanceState != null) {
            medicine = savedInstanceState.getParcelable("MEDICINE");
        }

        View view = inflater.inflate(R.layout.frg_comm_medicine_info, container, false);

        view.setOnTouchListener(new HideKeyboardTouchListener(this));

        initViews(view);

        return view;
    }

    /**
     * Returns the text from the last dot on, dot included: "a/photo.jpg" gives ".jpg". Null,
     * empty or a name without a dot gives "".
     */
    private String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            int dot = fileName.lastIndexOf(".");
            return dot < 0 ? "" : fileName.substring(dot);
        }
    }

    /**
     * Returns null for a null or empty path; BitmapFactory.decodeFile also returns null when the
     * file is missing or is not an image.
     */
    private Bitmap decodeBitmap(String picPath) {
        MhsLog.info(TAG, "getBitmap() filePath=" + picPath);
        Bitmap bitmap = null;

        if (TextUtils.isEmpty(picPath)) {
            bitmap = null;
        } else {
            bitmap = BitmapFactory.decodeFile(picPath);
            MhsLog.info(TAG, "bitmap=" + bitmap);
        }

        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every request code needs a data intent; a result without one stops here.
        if (intent == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CROP:
                // The cropPath check ignores a crop result when no crop target was set.
                if (resultCode == Activity.RESULT_OK && cropPath != null) {
                    // The crop wrote to cropPath, which was set before the crop was started.
                    picPath = cropPath;
                    medicine.setBitmapPath(picPath);
                    imageLoader.loadImageFromCache(medicinePic, picPath, ImageLoader.SizeType.SIZE_TYPE_SMALLER);

                    // Both views are hidden first so exactly one ends up visible: the picture when
                    // picPath is non-empty, otherwise the add text.
                    addPicTextView.setVisibility(View.GONE);
                    medicinePic.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(picPath)) {
                        addPicTextView.setVisibility(View.VISIBLE);
                    } else {
                        medicinePic.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case REQUEST_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    Toast.makeText(getActivity(), extras.getString("result"), Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_SELECT_MEDICINE:
                if (resultCode == Activity.RESULT_OK) {
                    applySelectedMedicine(intent);
                }
                break;

            case REQUEST_ALBUM_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    String[] paths = intent.getStringArrayExtra("image");
                    // Only the first picked path is cropped. The crop target is a new file named
                    // by the current time in milliseconds plus the source extension, e.g.
                    // "a/b.png" becomes "<dir>/<millis>.png"; with no picture directory nothing
                    // happens.
                    if (paths != null && paths.length > 0) {

                        if (StoragePaths.getMedicinePicDir() != null) {
                            cropPath = StoragePaths.getMedicinePicDir() + "/"
                                    + System.currentTimeMillis() + getFileExtension(paths[0]);
                            cropImage(paths[0], cropPath);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Copies the id, name and producer of the chosen DrugDetail into the current medicine and
     * refreshes the views through setMedicine; a failed read or cast is printed and dropped.
     */
    private void applySelectedMedicine(Intent intent) {
        try {
            DrugDetail drug = (DrugDetail)intent.getSerializableExtra(MedicineChoiceFragment.medicineExtraKey);
            if (drug != null) {
                medicine.setDrugId(drug.id);
                medicine.setDrugName(drug.name);
                medicine.setDrugProducer(drug.companyName);

                setMedicine(medicine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the model and shows its name; for a drug id from 1 to 999999 it replaces the
     * picture path with MedicineRemindFormatter.getSyncFlag() before refreshPic reads it.
     */
    protected void setMedicine(Medicine medicine) {
        this.medicine = medicine;

        refreshName();

        if (this.medicine.getDrugId() > 0 && this.medicine.getDrugId() < 1000000) {
            this.medicine.setBitmapPath(MedicineRemindFormatter.getSyncFlag());
        }

        refreshPic();
    }

    /**
     * Asks a crop activity for a 1:1 selection scaled to 512 by 512 and written as JPEG to
     * savePath; the result arrives as REQUEST_CROP.
     */
    private void cropImage(String path, String savePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        startActivityForResult(intent, REQUEST_CROP);
    }

    private void initViews(View view) {

        // A positive medicine id means an existing medicine, so the title reads edit rather than
        // add.
        TitleBarHelper.setTitleBarTitleRes(view,
                medicine.getMedicineId() > 0 ? R.string.utilities_edit_medicine_remind
                        : R.string.utilities_add_medicine_remind);

        TitleBarHelper.setBackButtonListener(view, new BackClickListener(this));

        nameEditText = (TextView)view.findViewById(R.id.medicine_name_edittext);
        refreshName();

        nameSelectButton = view.findViewById(R.id.medicine_name_select_btn);
        nameSelectButton.setOnClickListener(new SelectMedicineClickListener(this));

        medicinePic = (ImageView)view.findViewById(R.id.medicine_pic);

        addPicTextView = view.findViewById(R.id.add_pic_textview);
        // The picture and the add text both open the album picker with camera allowed.
        medicinePic.setOnClickListener(new CameraPickClickListener(this));
        addPicTextView.setOnClickListener(new AlbumPickClickListener(this));
        // refreshPic needs both picture views looked up first.
        refreshPic();

        footLayout = view.findViewById(R.id.foot_layout);
        footLayout.setOnClickListener(new SaveMedicineClickListener(this));
    }

    /**
     * With an illness type, pushes SelectRemindInfoFragment onto the back stack inside the
     * container; otherwise starts the medicine chooser, whose pick comes back as
     * REQUEST_SELECT_MEDICINE.
     */
    protected void openMedicineSelect() {
        if (medicine.getIllnessType() > 0) {
            FragmentTransaction frgTrans = getFragmentManager().beginTransaction();
            SelectRemindInfoFragment frg = new SelectRemindInfoFragment(medicine
                    .getIllnessType());
            frgTrans.add(R.id.container, frg);
            frgTrans.addToBackStack(null);
            frgTrans.commit();
        } else {
            Intent intent = new Intent(mContext, WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, MedicineChoiceFragment.class);
            startActivityForResult(intent, REQUEST_SELECT_MEDICINE);
        }
    }

    /**
     * Reloads picPath from the model. A path starting "MED_PIC:" is mapped to a built-in drawable
     * by MedicineRemindFormatter; any other path is decoded as a file, and when that gives no
     * usable bitmap the add text shows instead.
     */
    private void refreshPic() {

        picPath = medicine.getBitmapPath();
        addPicTextView.setVisibility(View.GONE);
        medicinePic.setVisibility(View.GONE);

        if (picPath != null && picPath.startsWith("MED_PIC:")) {
            int res = MedicineRemindFormatter.getMedicinePicture(getActivity(), picPath);
            medicinePic.setImageResource(res);
            medicinePic.setVisibility(View.VISIBLE);
        } else {
            Bitmap bitmap = decodeBitmap(picPath);

            if (bitmap != null && !bitmap.isRecycled()) {
                medicinePic.setVisibility(View.VISIBLE);
                medicinePic.setImageBitmap(bitmap);
            } else {
                addPicTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writing the shown text back keeps the model's name equal to what the field displays, so a
     * null name becomes empty.
     */
    private void refreshName() {
        nameEditText.setText(medicine.getDrugName());
        medicine.setDrugName(nameEditText.getText().toString());
    }

    final void saveMedicine() {

        String newName = nameEditText.getText().toString();

        // Shows a toast and stays on the screen when the name is empty.
        if (TextUtils.isEmpty(newName)) {
            showToast("请输入药品名");
        } else {
            boolean isNew = false;
            // A name that differs other than by letter case counts as a new medicine: ids are
            // zeroed and producer and number cleared, so a renamed picked drug stops pointing at
            // it.
            if (!newName.equalsIgnoreCase(medicine.getDrugName())) {
                isNew = true;
            }

            medicine.setDrugName(newName);

            if (isNew) {
                medicine.setMedicineId(0); // 新增model
                medicine.setDrugId(0);
                medicine.setDrugProducer("");
                medicine.setDrugNumber("");
            }

            // With no picture path the formatter saves the medicine and returns its picture path,
            // which is kept in picPath; otherwise the path is stored and the medicine updated.
            if (TextUtils.isEmpty(picPath)) {
                medicine.setBitmapPath(MedicineRemindFormatter.saveMedicinePic(getActivity(), medicine));

                picPath = medicine.getBitmapPath();

            } else {
                medicine.setBitmapPath(picPath);

                MedicineRemindFormatter.updateMedicine(getActivity(), medicine);
            }

            // The patient id comes from the current user's id narrowed to int.
            medicine.setPatientId((int) UserSession.getCurrentUser(mContext).userId
                    .longValue());

            Intent intent = new Intent("com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH");
            // Page 4 is sent on the same action the receiver listens to, and the receiver reacts
            // only to page 3.
            intent.putExtra("extra_page", 4);

            intent.putExtra("extra_data", medicine);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so the receiver only runs while the fragment is
        // started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(medicineReceiver,
                new IntentFilter("com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(medicineReceiver);

        hideSoftKeyBoard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MhsLog.info(TAG, "add onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back under the same key in onCreateView.
        outState.putParcelable("MEDICINE", medicine);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void paintFragmentSkin() {

        // Applies skin drawables by name to the footer and the select button, each call also
        // passing a built-in drawable.
        SkinManager.applyEditTextSkin(mContext, nameEditText);

        footLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_sd_bg",
                R.drawable.slc_btn_green_sd));

        nameSelectButton.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_bg",
                R.drawable.slc_btn_green));

        super.paintFragmentSkin();
    }
}
