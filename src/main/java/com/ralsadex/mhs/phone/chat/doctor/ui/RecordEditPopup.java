/*
 * Popup dialog for editing one text field of a record, with up to three attached images.
 * setContent fills the title, text and image list. The add-image area launches an album picker,
 * and tapping a thumbnail launches a photo viewer that may delete images; both start on the host
 * activity with request codes 20001 and 20002. The host must forward its onActivityResult to
 * handleActivityResult, which updates imagePaths and redraws the thumbnails. Confirming with
 * non-empty text dismisses the popup and passes the text and the image list object to the
 * SaveListener.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.PendingDownloads;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.album.AlbumPickActivityBlue;
import com.ralsadex.mhs.phone.ui.dialog.PopupDialog;
import com.ralsadex.mhs.phone.ui.photodisplay.PhotoDisplayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordEditPopup extends PopupDialog implements View.OnClickListener
{
    public interface SaveListener
    {
        public void onSaved( PopupDialog popup, String content, List<String> imagePaths );
    }
    
    private TextView                titleView;
    private EditText                contentEdit = null;
    private ImageView picView1,picView2,picView3;
    /**
     * Holds the three thumbnails by index, so refreshImageViews can pair path i with view i.
     */
    private ImageView[] imageViews = new ImageView[3];
    private View addImageLayout;
    
    /**
     * The same list object given to setContent, not a copy, so additions and clears here also
     * change the caller's list. It stays null until setContent runs.
     */
    private List<String>            imagePaths  = null;
    private Activity                activity    = null;
    private ImageLoader             imageLoader = new ImageLoader();
    
    private SaveListener            saveListener;

    public RecordEditPopup( Activity act, View parentView )
    {
        super( act, parentView );
        activity = act;
        // contentView must be inflated before initViews, which looks up every view inside it.
        contentView = View.inflate( context, R.layout.dlg_popup_window, null );
        initViews();
    }
    
    private void initViews()
    {
        LinearLayout bodyLayout = ( LinearLayout )contentView.findViewById( R.id.layDlgBody );
        // Attaches the edit form inside the generic dialog body, so it is found through
        // contentView like the dialog's own buttons.
        LayoutInflater.from( context ).inflate( R.layout.dlg_edit_record_info, bodyLayout, true );
        titleView = ( TextView )contentView.findViewById( R.id.txtDlgTitle );
        contentEdit = ( EditText )contentView.findViewById( R.id.edit_content );
        Button negBtn = ( Button )contentView.findViewById( R.id.btnNegative );
        negBtn.setOnClickListener( this );
        Button postBtn = ( Button )contentView.findViewById( R.id.btnPositive );
        postBtn.setOnClickListener( this );
        contentView.findViewById( R.id.btnPositiveView ).setVisibility( View.VISIBLE );
        
        addImageLayout = contentView.findViewById( R.id.vAddImageLayout );
        addImageLayout.setOnClickListener( new AddImageClickListener(this) );
        
        picView1 = ( ImageView )contentView.findViewById( R.id.vPic );
        picView1.setOnClickListener( this );
        picView2 = ( ImageView )contentView.findViewById( R.id.vPic2 );
        picView2.setOnClickListener( this );
        picView3 = ( ImageView )contentView.findViewById( R.id.vPic3 );
        picView3.setOnClickListener( this );
        
        imageViews[0] = picView1;
        imageViews[1] = picView2;
        imageViews[2] = picView3;
        
        setupInput();
    }
    
    public void setContent( String title, String content, List<String> images )
    {
        titleView.setText( title );
        // The hint puts a fixed prompt in front of the field's title.
        contentEdit.setHint( "请输入" + title );
        // Empty content leaves the editor as it was; otherwise the cursor moves to the end of the
        // text.
        if( !TextUtils.isEmpty( content ) )
        {
            contentEdit.setText( content );
            contentEdit.setSelection( content.length() );
        }
        imagePaths = images;
        // A null list is replaced by an empty one, so later add and clear calls have a list to
        // work on.
        if( imagePaths == null )
            imagePaths = new ArrayList<String>();
        refreshImageViews();
    }
    
    public void setSaveListener( SaveListener l )
    {
        saveListener = l;
    }
    
    @Override
    public void onClick( View view )
    {
        int viewId = view.getId();
        if( viewId == R.id.btnNegative )
        {
            hideKeyboard();
            dismiss();
        }
        else if( viewId == R.id.btnPositive )
        {
            String s = contentEdit.getEditableText().toString();
            // With empty text only a toast is shown, and the popup stays open.
            if( TextUtils.isEmpty( s ) )
                ToastUtils.showLongToast( context, "请输入相关内容" );
            else
            {
                hideKeyboard();
                // The popup is dismissed before the listener runs, and the listener receives this
                // popup along with the live imagePaths list.
                dismiss();
                if( saveListener != null )
                    saveListener.onSaved( this, s, imagePaths );
            }
        }
        else if( view == picView1 )
        {
            previewImage( 0 );
        }
        else if( view == picView2 )
        {
            previewImage( 1 );
        }
        else if( view == picView3 )
        {
            previewImage( 2 );
        }
    }
    
    protected void openAlbum()
    {
        // The picker limit is the free slots: 3 minus the images already attached. For example,
        // one attached image allows picking two more.
        int n = imageViews.length;
        if( imagePaths != null )
            n -= imagePaths.size();
        Intent intent = new Intent( context, AlbumPickActivityBlue.class );
        intent.putExtra( "camera", true );
        intent.putExtra( "selmulti", true );
        intent.putExtra( "limitmulti", n );
        // Files under the app's own storage root are excluded from the picker.
        intent.putExtra( "exclude", StoragePaths.getAppRoot() );
        activity.startActivityForResult( intent, 20001 );
    }
    
    private void setupInput()
    {
        SkinManager.applyEditTextSkin( context, contentEdit );
    }
    
    protected void previewImage( int index )
    {
        // Requires setContent to have run. The viewer opens on all current paths, starting at the
        // tapped index, with deletion allowed.
        if( imagePaths.size() >= 1 )
        {
            Intent intent = new Intent( context, PhotoDisplayActivity.class );
            intent.putExtra( "allow_delete", true );
            intent.putExtra( "paths", toPathArray(imagePaths) );
            intent.putExtra( "init_index", index );
            activity.startActivityForResult( intent, 20002 );
        }
    }

    /**
     * Copies the list into an array in order; an empty or null list gives null, not an empty
     * array.
     */
    private String[] toPathArray( List<String> imagePaths2 )
    {
        String[] paths = null;
        if( imagePaths2 != null && imagePaths2.size() >= 1 )
        {
            paths = new String[imagePaths2.size()];
            int i = 0;
            for(String path : imagePaths2)
                paths[i++] = path;
        }
        return paths;
    }

    public boolean handleActivityResult( int requestCode, int resultCode, Intent data )
    {
        boolean handled = false;
        // Results are handled only while the popup is showing and the result is OK; in every other
        // case this returns false so the host can handle them.
        if( isShowing() && resultCode == Activity.RESULT_OK )
        {
            if( requestCode == 20002 )
            {
                // The returned "deleted_paths" array replaces imagePaths entirely; a missing or
                // empty array clears the list.
                String[] paths = data.getStringArrayExtra( "deleted_paths" );
                if( paths != null && paths.length >= 1 )
                {
                    imagePaths.clear();
                    for( String path : paths )
                    {
                        imagePaths.add( path );
                    }
                    refreshImageViews();
                }
                else
                {
                    imagePaths.clear();
                    refreshImageViews();
                }
            }
            else if( requestCode == 20001 )
            {
                // The add area is hidden first, and refreshImageViews shows it again only if
                // images were actually added; when nothing is picked it stays hidden.
                addImageLayout.setVisibility( View.GONE );
                addImages( data.getStringArrayExtra( "image" ) );
            }
            handled = true;
        }
        return handled;
    }
    
    private void addImages( String[] ss )
    {
        // Picks that arrive before setContent has created the list are dropped.
        if( imagePaths == null )
            return;
        if( ss != null && ss.length > 0 )
        {
            for( String s : ss )
                imagePaths.add( s );
            refreshImageViews();
        }
    }
    
    /**
     * Each path gets a placeholder icon first; the real image is loaded only when the file exists
     * locally and no download for that path is pending.
     */
    private void refreshImageViews()
    {
        if( imagePaths != null && imagePaths.size() >= 1 )
        {
            int  i = 0;
            for( String s : imagePaths )
            {
                if( TextUtils.isEmpty( s ) )
                    imageViews[i].setVisibility( View.GONE );
                else
                {
                    imageViews[i].setImageResource( R.drawable.ic_chat_select_image_normal );
                    imageViews[i].setVisibility( View.VISIBLE );
                    if( new File( s ).exists() && !PendingDownloads.isPending( s ) )
                    {
                        imageLoader.loadImageWithSize( imageViews[i], s, ImageLoader.SizeType.SIZE_TYPE_SMALLER );
                    }
                    imageViews[i].setVisibility( View.VISIBLE );
                }
                i++;
            }
            
            // Hides the thumbnails beyond the last path. For example, two paths hide the third
            // slot and keep the add area visible, while three paths hide the add area.
            for( ; i<imageViews.length; i++ )
                imageViews[i].setVisibility(View.GONE);
            
            if( imagePaths.size() > 2 )
                addImageLayout.setVisibility( View.GONE );
            else
                addImageLayout.setVisibility( View.VISIBLE );
        }
        else
        {
            picView1.setVisibility( View.GONE );
            picView2.setVisibility( View.GONE );
            picView3.setVisibility( View.GONE );
            addImageLayout.setVisibility( View.VISIBLE );
        }
    }
    
    protected void hideKeyboard()
    {
        // Uses the popup's window token, so only the keyboard opened for this popup's editor is
        // closed.
        if( contentView != null )
        {
            InputMethodManager ipm = ( InputMethodManager )activity.getSystemService( Context.INPUT_METHOD_SERVICE );
            ipm.hideSoftInputFromWindow( contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }
}
