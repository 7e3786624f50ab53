/*
 * Abstract base activity for the SDK's screens. onCreate hides the title bar and keyboard,
 * prepares a loading dialog that cannot be cancelled and whose spinner image rotates without end,
 * and caches this activity, its intent and its extras in fields. Helper methods build intents
 * through putExtraValue, which maps a value's runtime type onto the matching Intent or Bundle
 * extra, and open activities with or without finishing this one. Confirm dialogs record the user's
 * answer in choice through the two click listeners. Subclasses must call super.onCreate before
 * using context, dialog, intent or extras, because those fields are null until it runs.
 */
package com.ralsadex.pay.sdk.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsadex.pay.sdk.view.LoadingView;
import com.ralsadex.pay.sdk.image.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseActivity extends Activity {
    /**
     * Creates the loading view in onCreate and exposes the spinner image through its imageView
     * field.
     */
    public LoadingView loadingFactory;
    private View loadingView;
    private ImageView loadingSpinner;
    /**
     * Loading dialog built in onCreate; the user cannot cancel it, so code that shows it must also
     * dismiss it.
     */
    protected Dialog dialog = null;
    protected Intent intent = null;
    protected Context context = null;
    protected Bundle extras = null;

    /**
     * Answer from the last confirm dialog: 0 after the positive button and 1 after the negative
     * one. It starts at 0 and keeps its old value until a button is pressed.
     */
    protected int choice = 0;
    protected String tag = "base";

    /**
     * Builds a progress dialog with a fixed waiting message on the cached context; it cannot be
     * cancelled and is returned without being shown.
     */
    public ProgressDialog createProgressDialog(int id) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("请稍后......");
        progress.setCancelable(false);
        return progress;
    }

    /**
     * Hides the soft keyboard by using the window token of the view that currently has focus.
     */
    public void hideKeyboard() {
        InputMethodManager m_input_Method = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m_input_Method.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A null value adds nothing, and a null key becomes "paras". The value's runtime type picks
     * the extra: boxed primitives and strings go in directly, a StringBuffer goes in as its text,
     * and a Bundle is merged in without the key.
     */
    protected void putExtraValue(Intent intent,String key,Object value){
        if (value==null) {return;}
        if (key==null) {
            key="paras";
        }
        if(value instanceof Integer)
            intent.putExtra(key, (Integer) value);
        else if(value instanceof String)
            intent.putExtra(key, (String)value);
        else if(value instanceof Boolean)
            intent.putExtra(key, (Boolean)value);
        else if(value instanceof Character)
            intent.putExtra(key, (Character)value);
        else if(value instanceof Byte)
            intent.putExtra(key, (Byte)value);
        else if(value instanceof Double)
            intent.putExtra(key, (Double)value);
        else if(value instanceof Float)
            intent.putExtra(key, (Float)value);
        else if(value instanceof Long)
            intent.putExtra(key, (Long)value);
        else if(value instanceof StringBuffer)
            intent.putExtra(key, ((StringBuffer)value).toString());
        else if(value instanceof Bundle)
            intent.putExtras((Bundle)value);
        else if(value instanceof java.util.ArrayList) {
            ArrayList<?> vlists = (ArrayList<?>)value;
            if(vlists==null||vlists.size()==0)
                return;
            // Only the last element decides the list type. If it is an Integer the whole list goes
            // in as an integer list, otherwise as a string list, so [1, 2] is stored as integers
            // and ["a", "b"] as strings.
            if(vlists.get(vlists.size()-1)instanceof Integer)
                intent.putIntegerArrayListExtra(key, (ArrayList<Integer>)vlists);
            else
                intent.putStringArrayListExtra(key, (ArrayList<String>)value);
        }
        else if(value instanceof java.util.Map){
            // Map keys are cast to String, and each value is put under its key by the same type
            // rules. Values of other types, Character included, are left out.
            Map<?, ?> vmap=(Map<?, ?>)value;
            Iterator<?> itr=vmap.keySet().iterator();
            Bundle b=new Bundle();
            while(itr.hasNext()){
                String ky =(String)itr.next() ;
                Object obj=vmap.get(ky);
                if(obj instanceof Integer)
                    b.putInt(ky , (Integer) obj);
                if(obj instanceof String)
                    b.putString(ky, (String)obj);
                if(obj instanceof Boolean)
                    b.putBoolean(ky, (Boolean)obj);
                if(obj instanceof Byte)
                    b.putByte(ky, (Byte)obj);
                if(obj instanceof Double)
                    b.putDouble(ky, (Double)obj);
                if(obj instanceof Float)
                    b.putFloat(ky, (Float)obj);
                if(obj instanceof Long)
                    b.putLong(ky, (Long)obj);
                if(obj instanceof StringBuffer)
                    b.putString(ky, ((StringBuffer)obj).toString());
                if(obj instanceof java.util.ArrayList) {
                    ArrayList<?> obtl=(ArrayList<?>)obj;
                    if(obtl==null||obtl.size()==0)
                        return;
                    if(obtl.get(obtl.size()-1)instanceof Integer)
                        b.putIntegerArrayList(ky, (ArrayList<Integer>)obtl);
                    else
                        b.putStringArrayList(ky, (ArrayList<String>)obj);
                }
            }
            // The map's entries are merged in as top-level extras, not nested under the key.
            intent.putExtras(b);
        }
    };


    public void openActivity(Class<?> cls){
        openActivityWithExtra(cls, null, null, false);
    }

    /**
     * No key is passed, so the value goes in under the default key "paras".
     */
    public void openActivityWithData( Class<?> cls ,Object value,boolean finish) {
        openActivityWithExtra(cls, null, value, finish);
    }

    /**
     * Handles extras the same way as openActivityWithExtra, but this activity stays open and the
     * result comes back to onActivityResult with requestCode.
     */
    public void openActivityForResult( Class<?> cls,String key,Object value,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this.context, cls);
        if(value!=null)
            putExtraValue(intent, key, value);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Central launcher behind the other open helpers; finish only affects this activity, after
     * startActivity has been called.
     */
    public void openActivityWithExtra( Class<?> cls,String key,Object value,boolean finish) {
        Intent intent = new Intent(this.context, cls);
        if(value!=null)
            putExtraValue(intent, key, value);

        startActivity(intent);
        if(finish){finish();}
    }

    public void openActivityAndFinish(Class<?> cls,boolean finish){
        openActivityWithExtra(cls, null, null, finish);
    };

    /**
     * Shows the dialog and returns at once. The buttons only set choice, so choice still holds its
     * old value when this method returns.
     */
    public void showConfirmDialog(String message,String positive,String negative) {
        new AlertDialog.Builder(this)
                // icon is read from this offset in image.bin
                .setIcon(new ImageLoader().loadBitmapDrawable(context, 310600))
                .setMessage(message)
                .setPositiveButton(positive,new PositiveClickListener(this))
                .setNegativeButton(negative,new NegativeClickListener(this))
                .show();
    }




    /**
     * Same as the id overload, except the message is supplied by the caller.
     */
    public ProgressDialog createProgressDialog(String message) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(false);
        return progress;
    }


    /**
     * Shows a short toast centred on the screen, with its text taken from a string resource id.
     */
    public void showToast(int msgID) {
        Toast toast = Toast.makeText(getApplicationContext(), msgID,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressLint("ShowToast")
    public void showToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before any content is set, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // context must be set before LoadingView and Dialog are built, because both use it.
        context =this;
        loadingFactory = new LoadingView(context);
        loadingView = loadingFactory.createView();
        loadingSpinner = loadingFactory.imageView;

        // The dialog has no title and a blank BitmapDrawable background, so only the loading view
        // shows.
        this.dialog = new Dialog(context);
        this.dialog.setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linearParams.gravity = Gravity.CENTER;
        this.dialog.setContentView(loadingView, linearParams);

        // Turns the loading image one full circle every 1500 ms around its own centre, at constant
        // speed and without end.
        RotateAnimation rotateAnim=new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnim.setDuration(1500);
        rotateAnim.setInterpolator(context, android.R.anim.linear_interpolator);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setStartOffset(-1);
        loadingSpinner.startAnimation(rotateAnim);

        // extras stays null when the launching intent carries no extras.
        this.intent 	= getIntent();
        this.extras		= this.intent.getExtras();
    }
}
