/*
 * Extends the shared base fragment with lifecycle hooks and UI helpers that screens reuse. onStart
 * logs an entry event under bctag and registers a local broadcast receiver for login and logout
 * actions; each such broadcast repaints the title bar. onPause unregisters that receiver and logs
 * a quit event, and onResume repaints and then calls any load-finish listener. The rest builds
 * modal input dialogs (date, time, number, text, password, confirm), one reusable progress dialog,
 * progress overlays as fragments or as inflated views, and load-failed placeholders. Number and
 * text dialogs store themselves in numberAlertDlg and textAlertDlg, which the OK-button listeners
 * read to hide the keyboard and then reset to null.
 */
package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralsadex.mhs.android.tools.DisplayUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;
import com.ralsadex.mhs.phone.ui.LoadFailedView;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.WaitView;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;
import com.ralsadex.mhs.phone.view.progress.IconProgressFragment;
import com.ralsadex.mhs.phone.view.progress.ProgressFragment;
import com.ralsadex.mhs.phone.view.progress.ProgressIconInflater;
import com.ralsadex.user.v2.svc.UserServiceConstants;

import java.util.Calendar;

public class BaseFragment extends com.ralsadex.mhs.android.BaseFragment {

    /**
     * Non-null only between registration in checkSkinChgReceiver and removal in
     * unregisterSkinChgReceiver; both methods set or clear it together with the registration.
     */
    private BroadcastReceiver skinChgReceiver = null;
    /**
     * Tag passed to StatisticUploader for the entry and quit events; subclasses overwrite it,
     * otherwise every event is logged under the value given here.
     */
    public String bctag = "unknow";

    /**
     * Fired through loadFinishCallback on every resume, not only the first one.
     */
    protected LoadFinishListener mFinishCallback = null;

    /**
     * The number dialog and the text or password dialog shown most recently; package-visible so
     * the click listener classes can find the focused field inside them and set the reference back
     * to null once OK is pressed.
     */
    AlertDialog numberAlertDlg = null, textAlertDlg = null;

    /**
     * One progress dialog, created on first use and reused by every showProgressDialog overload.
     */
    private BigProgressDialog mDialog;

    /**
     * Created on first use and kept for later showProgressIconFrg calls.
     */
    private IconProgressFragment.IconProgressFragmentBuilder progressIconBuilder;
    /**
     * Non-null from showProgressIconFrg until a dismiss method runs; isProgressIconShowing tests
     * only this reference.
     */
    private IconProgressFragment progressIcon;

    private ProgressFragment.ProgressFragmentBuilder progressBuilder;
    private ProgressFragment progress;

    /**
     * Placeholder from showLoadFailed; while it is non-null, further showLoadFailed calls do
     * nothing.
     */
    private WaitView loadFailedFrg;

    /**
     * Container and overlay used by showProgressIconVG; dismissProgressIconVG removes the overlay
     * from the container and clears both.
     */
    private ViewGroup appendToVG = null;
    private View  progreeIconView = null;

    /**
     * Held so that showLoadFailedView adds at most one view until hideLoadFailedView clears it.
     */
    private LoadFailedView loadFailedView = null;


    /**
     * Registers only when no receiver exists, so repeated onStart calls do not register
     * duplicates; synchronized with the unregister method so the null check and the assignment
     * cannot interleave with a removal.
     */
    private synchronized void checkSkinChgReceiver(final Context context) {
        if (skinChgReceiver == null && context != null) {
            skinChgReceiver = new SkinChangeReceiver(this);
            //登录相关广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(UserServiceConstants.loginEndAction);
            filter.addAction(UserServiceConstants.logoutEndAction);
            filter.addAction("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED");
            // A local registration receives only broadcasts sent through LocalBroadcastManager
            // inside this process.
            LocalBroadcastManager.getInstance(context).registerReceiver(skinChgReceiver, filter);
        }
    }

    private synchronized void unregisterSkinChgReceiver(final Context context) {
        if (skinChgReceiver != null && context != null) {
            // Any exception from unregistering is ignored so the field is still reset and the next
            // onStart can register a new receiver.
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(skinChgReceiver);
            }
            catch (Exception e) { }
            skinChgReceiver = null;
        }
    }

    /**
     * 配置本页面的皮肤
     */
	public void paintFragmentSkin()
	{
        // Called on each resume and on each broadcast the receiver gets; subclasses can override
        // it to restyle more of their views.
        TitleBarHelper.applyTitleBarBackground(mContext, getView());
	}

    public void setLoadFinishCallback(final LoadFinishListener l) {
        mFinishCallback = l;
    }

    /**
     * Ties the root view to menu visibility: a fragment whose menu is hidden becomes GONE and
     * takes no layout space. Before onCreateView there is no view, so only the superclass call has
     * effect.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        final View vw = getView();
        if (vw != null) {
            vw.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Logged on every start, so a fragment that is stopped and started again logs one entry
        // event per start.
        StatisticUploader.getInstance(mContext).logEvent(bctag, StatIds.Actions.entryAction, null);
        checkSkinChgReceiver(mContext);
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Painting failures, including a NoSuchMethodError raised at run time, are swallowed so
        // the load-finish listener below still runs.
        try {
            paintFragmentSkin();
        }
        catch (final Exception e) { e.printStackTrace(); }
        catch (final NoSuchMethodError err) { }
        loadFinishCallback();
    }

    /**
     * Public so subclasses can fire the listener themselves as well; does nothing when no listener
     * was set.
     */
    public void loadFinishCallback() {
        if (mFinishCallback != null) {
            mFinishCallback.onLoadFinished();
        }
    }

    @Override
    public void onPause() {
        // Unregisters before logging the quit event, so no repaint is triggered by broadcasts
        // while the fragment is paused.
        unregisterSkinChgReceiver(mContext);
        StatisticUploader.getInstance(mContext).logEvent(bctag, StatIds.Actions.quitAction, null);
        super.onPause();
    }

    /**
     * Returns false for every key; an override returning true signals that it handled the key.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event) { return false; }

    /**
     * Hides the keyboard for the view focused in the activity window and sets the window to keep
     * it hidden; any exception, for example when the fragment is detached and getActivity returns
     * null, is swallowed.
     */
    public void hideSoftKeyBoard(){
        try{
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        catch(Exception e) {
            //这里catch这个异常一般是无法获得焦点的原因导致的，无需处理
        }
    }

    /**
     * Variant for a known view, used when the focused field sits in a dialog window rather than in
     * the activity window.
     */
    protected void hideSoftKeyBoard(View view) {
        try{
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        catch(Exception e) {
            //这里catch这个异常一般是无法获得焦点的原因导致的，无需处理
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy; if the activity or focus is already gone, the exception is
        // swallowed inside.
        hideSoftKeyBoard();
        super.onDestroy();
    }

    /**
     * Shows a spinner-style date picker with the calendar view turned off, preset to today; the
     * callback is reached only when OK is pressed, through DatePickerClickListener.
     */
    protected void showDatePicker(final DateResultListener callback) {
        // Calendar.MONTH is zero-based, which is what DatePicker.init expects, so January is
        // passed as 0.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        final int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
        final int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        DatePicker picker = new DatePicker(mContext);
        picker.setCalendarViewShown(false);
        // A null change listener means nothing reacts until OK is pressed.
        picker.init(year, monthOfYear, dayOfMonth, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.utilities_ui_alert_select_date);
        builder.setView(picker);
        // Only a neutral button exists, so closing the dialog any other way never calls the
        // callback.
        builder.setNeutralButton(R.string.ok, new DatePickerClickListener(this,callback,picker));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Same pattern with a time picker in 24-hour mode, preset to the current hour and minute.
     */
    protected void showTimePicker(final DateResultListener callback) {
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        final int minute = Calendar.getInstance().get(Calendar.MINUTE);
        TimePicker picker = new TimePicker(mContext);
        picker.setIs24HourView(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.utilities_ui_alert_select_time);
        builder.setView(picker);
        builder.setNeutralButton(R.string.ok, new TimePickerClickListener(this,callback,picker));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Date and time pickers come from the dlg_user_date_time_picker layout via the ids datePicker1
     * and timePicker1; both are preset to now and read together on OK.
     */
    protected void showDateTimePicker(final DateResultListener callback) {
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        final int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
        final int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        final int minute = Calendar.getInstance().get(Calendar.MINUTE);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dlg_user_date_time_picker, null);

        DatePicker datPicker = (DatePicker)view.findViewById(R.id.datePicker1);
        datPicker.init(year, monthOfYear, dayOfMonth, null);
        TimePicker timePicker = (TimePicker)view.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.utilities_ui_alert_select_date);
        builder.setView(view);
        builder.setNeutralButton(R.string.ok, new DateTimePickerClickListener(this,callback,datPicker,timePicker));
        final AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Shorthand with no default value, no length cap and no tip.
     */
    protected void showGetNumberDialog(final String title, final NumberResultListener callback) {
        showGetNumberDialog(title, null, null, null, callback);
    }

    protected void showGetNumberDialog(final String title, final Long defText, final NumberResultListener callback) {
        showGetNumberDialog(title, defText,null, null, callback);
    }

    /**
     * Builds a numeric EditText inside a vertical LinearLayout, optionally followed by a centered
     * gray tip, and stores the dialog in numberAlertDlg for NumberDialogClickListener to read on
     * OK.
     */
    protected void showGetNumberDialog(final String title, final Long defText, final Integer maxLength,
                                       final String inputTip, final NumberResultListener callback) {
        final int numPad = DisplayUtils.dipToPx(mContext, 10.0F);
        final EditText input = new EditText(mContext);
        // TYPE_CLASS_NUMBER only selects a digit keyboard; the text is parsed on OK, where a
        // failed parse gives 0.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (defText != null) {
            // The Long becomes text by concatenation, e.g. 42L becomes "42".
            input.setText(defText + "");
        }
        input.setSingleLine();
        input.setBackgroundResource(R.drawable.slc_genic_edittext_green);
        SkinManager.applyEditTextSkin(mContext,input);
        input.setPadding(numPad,numPad,numPad,numPad);

        // LengthFilter caps the typed characters, e.g. maxLength 4 rejects a fifth digit; with no
        // cap, a value too large for a long fails parsing on OK.
        if (maxLength != null) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // Outer margin of 20dp around the field; the tip uses half of it, integer-divided, as its
        // bottom margin and none on top.
        final int dmdPixelsPad = DisplayUtils.dipToPx(mContext, 20.0F);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(dmdPixelsPad,dmdPixelsPad,dmdPixelsPad,dmdPixelsPad);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(input, params);
        // A null or empty tip adds no TextView.
        if (!TextUtils.isEmpty(inputTip)) {
            TextView txtTip = new TextView(mContext);
            txtTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.item_content_text_size));
            txtTip.setTextColor(mContext.getResources().getColor(R.color.font_body_gray));
            txtTip.setGravity(Gravity.CENTER);
            txtTip.setText(inputTip);
            final LinearLayout.LayoutParams paramsTip = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTip.setMargins(dmdPixelsPad,0,dmdPixelsPad,dmdPixelsPad/2);
            ll.addView(txtTip,paramsTip);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setView(ll);
        builder.setNeutralButton(R.string.ok, new NumberDialogClickListener(this, callback, input));
        numberAlertDlg = builder.create();
        numberAlertDlg.show();
    }

    /**
     * Public shorthand without a length cap.
     */
    public void showGetSingleLineTextDialog(final String title,final String defText,final String hint,final TextResultListener callback) {
        showGetSingleLineTextDialog(title, defText, null, hint, callback);
    }

    protected void showGetSingleLineTextDialog(final String title, final String defText, final Integer maxLength,
                                               final String hint, final TextResultListener callback) {
        final int numPad = DisplayUtils.dipToPx(mContext, 10.0F);
        final EditText input = new EditText(mContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // TextView turns a null defText into empty text, so the cursor below then lands at
        // position 0.
        input.setText(defText);
        input.setSelection(input.getEditableText().toString().length());// move the cursor to the end of the text
        if (hint != null){
            input.setHint(hint);
        }
        input.setSingleLine();
        input.setBackgroundResource(R.drawable.slc_genic_edittext_green);
        SkinManager.applyEditTextSkin(mContext, input);
        input.setPadding(numPad,numPad,numPad,numPad);

        if (maxLength != null) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        final int dmdPixelsPad = DisplayUtils.dipToPx(mContext, 20.0F);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dmdPixelsPad,dmdPixelsPad,dmdPixelsPad,dmdPixelsPad);

        LinearLayout ll = new LinearLayout(mContext);
        // Only one child is added, so the orientation left at its default has no visible effect.
        ll.addView(input, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setView(ll);
        // TextDialogClickListener reads textAlertDlg, assigned just below, to find the focused
        // field.
        builder.setNeutralButton(R.string.ok, new TextDialogClickListener(this, callback, input));
        textAlertDlg = builder.create();
        textAlertDlg.show();
    }

    /**
     * Masked password entry stored in textAlertDlg, the same field the text dialogs use, so
     * whichever of these dialogs was shown last is the one tracked.
     */
    protected void showGetPasswordDialog(final String title, final String defText,final String hint,final TextResultListener callback) {
        final int numPad = DisplayUtils.dipToPx(mContext, 10.0F);
        final EditText input = new EditText(mContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setText(defText);
        if (hint != null){
            input.setHint(hint);
        }
        input.setSingleLine();
        input.setBackgroundResource(R.drawable.slc_genic_edittext_green);
        SkinManager.applyEditTextSkin(mContext,input);
        input.setPadding(numPad,numPad,numPad,numPad);

        final int dmdPixelsPad = DisplayUtils.dipToPx(mContext, 20.0F);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dmdPixelsPad,dmdPixelsPad,dmdPixelsPad,dmdPixelsPad);

        LinearLayout ll = new LinearLayout(mContext);
        ll.addView(input, params);

        //将密码以******的方式显示
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setView(ll);
        // Inline listener that does what TextDialogClickListener does: hide the keyboard for the
        // dialog's focused view and the activity, clear textAlertDlg, then pass the raw text,
        // which may be empty.
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (textAlertDlg != null && textAlertDlg.getWindow().getCurrentFocus() != null) {
                    hideSoftKeyBoard(textAlertDlg.getWindow().getCurrentFocus());
                }
                hideSoftKeyBoard();
                textAlertDlg = null;
                if (callback != null) {
                    callback.onTextEntered(input.getText().toString());
                }
            }
        });
        textAlertDlg = builder.create();
        textAlertDlg.show();
    }



    /**
     * Multi-line text entry: unlike the single-line variant it sets no setSingleLine, no length
     * filter and no hint.
     */
    protected void showGetTextDialog(final String title, final String defText, final TextResultListener callback) {
        final int numPad = DisplayUtils.dipToPx(mContext, 10.0F);
        final EditText input = new EditText(mContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(defText);
        input.setBackgroundResource(R.drawable.slc_genic_edittext_green);
        SkinManager.applyEditTextSkin(mContext,input);
        input.setPadding(numPad,numPad,numPad,numPad);

        final int dmdPixelsPad = DisplayUtils.dipToPx(mContext, 20.0F);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dmdPixelsPad,dmdPixelsPad,dmdPixelsPad,dmdPixelsPad);

        LinearLayout ll = new LinearLayout(mContext);
        ll.addView(input, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setView(ll);
        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (textAlertDlg != null && textAlertDlg.getWindow().getCurrentFocus() != null) {
                    hideSoftKeyBoard(textAlertDlg.getWindow().getCurrentFocus());
                }
                hideSoftKeyBoard();
                textAlertDlg = null;
                if (callback != null) {
                    callback.onTextEntered(input.getText().toString());
                }
            }
        });
        textAlertDlg = builder.create();
        textAlertDlg.show();
    }

    /**
     * Reuses one dialog: if it is already visible it is dismissed and shown again with the new
     * tip; otherwise it is created on first use.
     */
    protected void showProgressDialog(final String tipText) {
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        } else{
            mDialog = new BigProgressDialog(mContext);
            if (mDialog == null) {
                return;
            }
        }
        mDialog.setTipText(tipText);
        mDialog.show();
    }

    /**
     * Same flow, with the tip taken from a string resource.
     */
    protected void showProgressDialog(final int tipTextResId) {
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        } else{
            mDialog = new BigProgressDialog(mContext);
            if (mDialog == null) {
                return;
            }
        }
        mDialog.setTipText(tipTextResId);
        mDialog.show();
    }

    /**
     * Shows the reused dialog without calling setTipText, so its tip is left untouched.
     */
    public void showProgressDialog() {
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
        } else{
            mDialog = new BigProgressDialog(mContext);
            if (mDialog == null) {
                return;
            }
        }

        mDialog.show();
    }

    /**
     * Keeps the dialog object for reuse and hides it only when it is showing.
     */
    public void dismissProgressDialog() {
        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Replaces any current icon overlay with a new IconProgressFragment placed in the view
     * bindViewId of bindActivity; only non-transparent calls set a gray backdrop on the builder.
     */
    public void showProgressIconFrg(final Activity bindActivity, final int bindViewId, final boolean transparent) {
        dismissProgressIconFrg();

        if (progressIconBuilder == null) {
            progressIconBuilder = new IconProgressFragment.IconProgressFragmentBuilder();
        }

        if (progressIconBuilder != null) {
            if (!transparent) {
                progressIconBuilder.setBackgroundResource(R.color.trans_gray);
            }
            progressIcon = progressIconBuilder.show(bindActivity, bindViewId);
        }
    }

    public void dismissProgressIconFrg() {
        if (progressIcon != null) {
            progressIcon.dismiss();
            progressIcon = null;
        }
    }

    /**
     * Like dismissProgressIconFrg but goes through dismissFragment(immediate); both drop the
     * reference so isProgressIconShowing turns false.
     */
    protected void dismissProgressIconFrg(final boolean immediate) {
        if (progressIcon != null) {
            progressIcon.dismissFragment(immediate);
            progressIcon = null;
        }
    }

    /**
     * True whenever an icon fragment was shown and not yet dismissed here, even if it is not
     * visible; isProgressIconFrgShowing also checks visibility.
     */
    protected boolean isProgressIconShowing() {
        return progressIcon != null;
    }

    /**
     * Overlay without fragments: inflates the icon straight into the ViewGroup with id bindViewId
     * under bindView. If no such view exists, nothing is shown and both fields stay null.
     */
    protected void showProgressIconVG(final View bindView, final int bindViewId, final boolean transparent) {
        dismissProgressIconVG();
        // The view found must be a ViewGroup, or the cast throws ClassCastException.
        appendToVG = (ViewGroup)bindView.findViewById(bindViewId);
        if (appendToVG != null) {
            progreeIconView = ProgressIconInflater.inflateIcon(appendToVG);
            // Only the non-transparent mode gets the gray backdrop and a click listener on the
            // icon view.
            if (!transparent) {
                progreeIconView.setBackgroundResource(R.color.trans_gray);
                progreeIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // swallow clicks so the views underneath cannot be touched
                    }
                });
            }
        }
    }

    /**
     * Can be called when nothing is shown; both fields are reset in every case.
     */
    public void dismissProgressIconVG()
    {
        if ((appendToVG != null) && (progreeIconView != null)) {
            appendToVG.removeView(progreeIconView);
        }
        progreeIconView = null;
        appendToVG = null;
    }

    protected boolean isProgressIconFrgShowing() {
        if ((progressIcon != null) && progressIcon.isVisible()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Replaces any current ProgressFragment with a new one showing tip; the builder is created
     * once and reused, with its tip overwritten on each call.
     */
    protected void showProgressFrg(final Activity bindActivity, final int bindViewId, final String tip) {
        dismissProgressFrg();
        if (progressBuilder == null) {
            progressBuilder = new ProgressFragment.ProgressFragmentBuilder();
        }

        if (progressBuilder != null) {
            progressBuilder.setTipText(tip);
            progress = progressBuilder.show(bindActivity, bindViewId);
        }
    }

    public void dismissProgressFrg() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    protected void dismissProgressFrg(boolean immediate) {
        if (progress != null) {
            progress.dismissFragment(immediate);
            progress = null;
        }
    }

    public void showToast(final String tips) {
        ToastUtils.showToast(mContext, tips);
    }

    public void showToast(final int tipsId) {
        // Resolves the id through mContext first, so an unknown resource id throws
        // Resources.NotFoundException.
        ToastUtils.showToast(mContext, mContext.getResources().getString(tipsId));
    }

    protected void showToastLong(final String tips) {
        ToastUtils.showLongToast(mContext, tips);
    }

    protected void showToastLong(final int resid) {
        ToastUtils.showLongToast(mContext, mContext.getResources().getString(resid));
    }

    protected void hideLoadFailed() {
        if (loadFailedFrg != null) {
            // Exceptions from hiding, for example when getActivity returns null after detach, are
            // ignored so the reference is still cleared and showLoadFailed can show again.
            try {
                loadFailedFrg.hide(getActivity());
            }
            catch (final Exception e) {

            }
            loadFailedFrg = null;
        }
    }

    public void showLoadFailed(final int bindViewId, final int resId) {
        // Shows only when nothing is already shown and the fragment is attached; otherwise the
        // call is ignored.
        if ((loadFailedFrg == null) && (getActivity() != null)) {
            loadFailedFrg = new WaitView();
            loadFailedFrg.show(getActivity(), bindViewId, resId);
        }
    }

    protected void showLoadFailedView(ViewGroup phoneWrap, int locationId, int hint) {
        try{
            // At most one LoadFailedView exists at a time; failures are logged with the message
            // only.
            if ((loadFailedView == null) && (getActivity() != null)) {
                loadFailedView = new LoadFailedView(mContext, null);
                loadFailedView.show(phoneWrap,locationId,hint);
            }
        } catch (Exception e) {
            MhsLog.error(TAG, e.getMessage());
        }
    }

    protected void hideLoadFailedView(ViewGroup phoneWrap)
    {
        try{
            if (loadFailedView != null) {
                // The inner catch lets the reference reset even if hide fails, so a later
                // showLoadFailedView can create a new view.
                try {
                    loadFailedView.hide(phoneWrap);
                }
                catch (final Exception e){

                }
                loadFailedView = null;
            }
        } catch (Exception e) {
            MhsLog.error(TAG, e.getMessage());
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Progress fragments are removed at once, before the superclass saves state, so they are
        // not part of the saved state.
        dismissProgressFrg(true);
        dismissProgressIconFrg(true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Confirm dialog with OK and Cancel; only OK reaches callback, Cancel just closes. The
     * overloads take a resource id, a message, or a title and message.
     */
    protected void showConfirmDialog(final int textId, final OnClickListener callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(textId);
        builder.setPositiveButton(R.string.ok, callback);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    public void showConfirmDialog(final String msg, final OnClickListener callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, callback);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    public void showConfirmDialog(final String title, final String msg, final OnClickListener callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, callback);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Only an OK button; ok may be null, in which case OK just closes the dialog.
     */
    public void showSimpleTipDialog(final String msg, final OnClickListener ok) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, ok);
        builder.create().show();
    }

    public void vibrate(final long milliseconds) {
        // Vibrating requires the VIBRATE permission in the manifest.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Receives 0 when the entered text is empty or not a valid long.
     */
    public interface NumberResultListener {
        public void onNumberEntered(final Long number);
    }

    public interface TextResultListener {
        public void onTextEntered(final String text);
    }

    /**
     * The Calendar passed back holds the picked fields; every field the dialog does not set keeps
     * the current time.
     */
    protected interface DateResultListener {
        public void onDateTimeSelected(final Calendar date);
    }

    public interface LoadFinishListener {
        public void onLoadFinished();
    }
}
