/*
 * Shows one health record read-only. The record arrives as a serializable extra on the hosting
 * activity's intent, and its text fields are bound to labels. Up to three description images and
 * three treatment images are downloaded to local files and shown. Downloads run asynchronously
 * through PendingDownloads, and each completion goes to an ImageLoadCallback that makes the view
 * visible, loads the local file and records its path in imageViewPaths. Tapping a picture then
 * opens PhotoDisplayActivity on that single local path, with deletion disabled.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.PendingDownloads;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.ui.photodisplay.PhotoDisplayActivity;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.HashMap;

/**
 *  查看健康档案
 *
 */
public class EmrHealthRecordFragment extends PhoneBaseFragment implements View.OnClickListener
{
    private View                     rootView;
    private TextView                 consultContentView;
    private TextView                 consultContentView2;
    private TextView                 consultContentInfoView;
    private TextView                 relatedDescView;
    private TextView                 relatedDrugView;
    /**
     * picView1 to picView3 show description images and picView4 to picView6 show treatment images;
     * their layout ids are vPic, vPic2, vPic3 and vPic0, vPic02, vPic03 respectively.
     */
    private ImageView                picView1, picView2, picView3;
    private ImageView                picView4, picView5, picView6;
    private View                     photoLayout, photoLayout2;
    
    private HealthRecord             healthRecord;
    public static final String       checkExistKey     = "check_exist";
    /**
     * String form of the record id, set in loadRecord before bindRecord runs, so it is ready to
     * prefix each downloaded file name and to be sent as the "id" request parameter.
     */
    private String                   recordId;
    
    private ImConsultation           consultation      = null;
    private static final String      apiBaseUrl        = "https://api.records.example:443/1";
    private static String            imageUploadUrl    = apiBaseUrl + "/health_record/course/image";
    
    ImageLoader                      imageLoader       = new ImageLoader();
    /**
     * Starts as three nulls so loadImages can read index 0 even when the record has no description
     * image; bindRecord replaces it with the split result, which has at least one element.
     */
    private String[]                 descImagePaths    = new String[3];
    private String[]                 cureImagePaths    = new String[3];
    /**
     * Filled only by ImageLoadCallback. A view whose download has not completed, or returned no
     * path, has no entry here, so get returns null for it in onClick.
     */
    HashMap<ImageView, String>       imageViewPaths    = new HashMap<ImageView, String>();
    private String                   titleText         = "";
    
    /**
     * Local directory that PendingDownloads writes the record's images into.
     */
    private String                   emrBaseDir        = StoragePaths.getAppRoot() + "emr/";
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat )
    {
        // Views are looked up before loadRecord because bindRecord writes straight into them.
        rootView = inflater.inflate( R.layout.frg_emr_health_recorded_info, container, false );
        initViews();
        initListeners();
        loadRecord();
        return rootView;
    }
    
    private void initViews()
    {
        consultContentView = ( TextView )rootView.findViewById( R.id.consultContentTv );
        relatedDrugView = ( TextView )rootView.findViewById( R.id.relatedDrugTv );
        relatedDescView = ( TextView )rootView.findViewById( R.id.relatedDescTv );
        consultContentView2 = ( TextView )rootView.findViewById( R.id.consultContentTv2 );
        consultContentInfoView = ( TextView )rootView.findViewById( R.id.consultContentTvInfo );
        
        picView1 = ( ImageView )rootView.findViewById( R.id.vPic );
        picView2 = ( ImageView )rootView.findViewById( R.id.vPic2 );
        picView3 = ( ImageView )rootView.findViewById( R.id.vPic3 );
        picView4 = ( ImageView )rootView.findViewById( R.id.vPic0 );
        picView5 = ( ImageView )rootView.findViewById( R.id.vPic02 );
        picView6 = ( ImageView )rootView.findViewById( R.id.vPic03 );
        
        photoLayout2 = rootView.findViewById( R.id.photoLayout2 );
        photoLayout = rootView.findViewById( R.id.photoLayout );
        photoLayout = rootView.findViewById( R.id.photoLayout );
        picView1.setOnClickListener( this );
        picView2.setOnClickListener( this );
        picView3.setOnClickListener( this );
        picView4.setOnClickListener( this );
        picView5.setOnClickListener( this );
        picView6.setOnClickListener( this );
        // LinkMovementMethod lets any links inside the title text respond to taps.
        consultContentView.setMovementMethod( LinkMovementMethod.getInstance() );
    }
    
    private void initListeners()
    {
        rootView.findViewById( R.id.backBtn ).setOnClickListener( new BackClickListener3( this ) );
    }
    
    @Override
    public void onClick( View view )
    {
        // Builds a one-element path array for the viewer; a view id outside the six pictures
        // leaves paths[0] null.
        int id = view.getId();
        Intent intent = new Intent( getActivity(), PhotoDisplayActivity.class );
        intent.putExtra( "allow_delete", false );
        String[] paths = new String[1];
        if( id == R.id.vPic )
        {
            paths[0] = imageViewPaths.get( picView1 );
        }
        else if( id == R.id.vPic2 )
        {
            paths[0] = imageViewPaths.get( picView2 );
        }
        else if( id == R.id.vPic3 )
        {
            paths[0] = imageViewPaths.get( picView3 );
        }
        else if( id == R.id.vPic0 )
        {
            paths[0] = imageViewPaths.get( picView4 );
        }
        else if( id == R.id.vPic02 )
        {
            paths[0] = imageViewPaths.get( picView5 );
        }
        else if( id == R.id.vPic03 )
        {
            paths[0] = imageViewPaths.get( picView6 );
        }
        intent.putExtra( "paths", paths );
        startActivity( intent );
    }
    
    private void loadRecord()
    {
        // The record comes from the activity's intent under the key "HealthRecord_id"; missing
        // extras or a missing record finish the activity without binding anything.
        Bundle extras = getActivity().getIntent().getExtras();
        if( extras != null )
        {
            healthRecord = ( HealthRecord )extras.getSerializable( "HealthRecord_id" );
            if( healthRecord != null )
            {
                recordId = "" + healthRecord.id;
                bindRecord( healthRecord );
            }
            else
                getActivity().finish();
        }
        else
            getActivity().finish();
    }
    
    private void bindRecord( HealthRecord healthRecord )
    {
        // A sex value of 1 maps to the female string and any other value to the male string. For
        // example, name "A", sex 1 and age 30 produce "A,<female>,30".
        String sex = healthRecord.sex == 1 ? getString( R.string.female ) : getString( R.string.male );
        titleText = healthRecord.memberName + "," + sex + "," + healthRecord.age;
        consultContentView.setText( titleText );
        consultContentView2.setText( healthRecord.cure );
        consultContentInfoView.setText( healthRecord.descInfo );
        relatedDrugView.setText( healthRecord.diagnose );
        relatedDescView.setText( healthRecord.recommendMedicine );
        
        // Splitting "x,y" gives ["x","y"]; a null field keeps the three-null default array.
        if( healthRecord.descImage != null )
            descImagePaths = healthRecord.descImage.split(",");
        if( healthRecord.cureImage != null )
            cureImagePaths = healthRecord.cureImage.split( "," );
        loadImages();
    }
    
    private void loadImages()
    {
        // Slot 0 is read without a length check because both the default array and any split
        // result have at least one element. Later slots check the length first, and paths beyond
        // the third are never shown.
        if( descImagePaths[0] != null && !descImagePaths[0].equals( "" ) )
            downloadImage( descImagePaths[0], picView1, recordId + "emr1.jpg" );
        
        if( descImagePaths.length > 1 && !DateFormats.isEmpty( descImagePaths[1] ) )
            downloadImage( descImagePaths[1], picView2, recordId + "emr2.jpg" );
        
        if( descImagePaths.length > 2 && !DateFormats.isEmpty( descImagePaths[2] ) )
            downloadImage( descImagePaths[2], picView3, recordId + "emr3.jpg" );
        
        if( !DateFormats.isEmpty( cureImagePaths[0] ) )
            downloadImage( cureImagePaths[0], picView4, recordId + "emr4.jpg" );
        
        if( cureImagePaths.length > 1 && !DateFormats.isEmpty( cureImagePaths[1] ) )
            downloadImage( cureImagePaths[1], picView5, recordId + "emr5.jpg" );
        
        if( cureImagePaths.length > 2 && !DateFormats.isEmpty( cureImagePaths[2] ) )
            downloadImage( cureImagePaths[2], picView6, recordId + "emr6.jpg" );
        
    }
    
    /**
     * Requests the image with parameters imageId (the path stored in the record) and id
     * (recordId), and saves it under emrBaseDir with the given name; for record 42 the second
     * description image becomes "42emr2.jpg". A null or empty url starts nothing.
     */
    private void downloadImage( String url, ImageView imageView, String filename )
    {
        HashMap<String, String> params = new HashMap<String, String>();
        if( url != null && !url.equals( "" ) )
        {
            params.put( "imageId", url );
            params.put( "id", recordId );
            PendingDownloads
                .downloadNamed( imageUploadUrl, params, emrBaseDir, filename, new ImageLoadCallback( this, imageView ) );
        }
    }
}
