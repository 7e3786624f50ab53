/*
 * Lists free consultations for one department, with pull-to-refresh and load-more paging.
 * onCreateView finds the views. onActivityCreated shows a progress icon and asks DoctorService for
 * the doctor's profile, and DoctorInfoCallback may preselect the doctor's department before
 * calling loadConsultations for page 1. Choosing a department in another activity returns through
 * onActivityResult with request code 1, which reloads page 1. Scrolling to the last row requests
 * the next page. Package-private fields such as deptId, pageSize, hasMore, loading and totalPages
 * are shared with the listener and callback classes that drive these steps.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.DoctorService;
import com.ralsadex.mhs.phone.chat.doctor.adapter.ConsultAdapter;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.view.RefreshListView;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.List;

public class FreeOutcallFragment extends PhoneBaseFragment
{
    private static final String fragmentTag = "FreeOutcallFragment";
    /**
     * Only results carrying this request code change the department in onActivityResult.
     */
    private static final int requestCode = 1;

    RefreshListView             listView;
    private View                rootView;
    TextView                    conversationView;
    TextView                    sectionView;
    View                        footerView;
    ConsultAdapter              adapter;
    List<ImConsultation>        consultations;
    DoctorProfile               doctorInfo;
    /**
     * Stays -1 until the doctor's profile or a department choice supplies an id, and is passed
     * unchanged to queryRecords.
     */
    int                         deptId        = -1;
    String                      deptName      = "";
    /**
     * Used both as the query page size and as the divisor when the scroll listener works out which
     * page is already loaded.
     */
    int                         pageSize      = 10;                               //加载数据，每次加载
    /**
     * The scroll listener requests a page only while it is at most totalPages, hasMore is true and
     * loading is false.
     */
    int                         totalPages    = 0;
    boolean                     hasMore       = true;
    boolean                     loading       = false;
    LoginInfo                   loginInfo     = null;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        rootView = inflater.inflate( R.layout.frg_clinic_free_outcall, container, false );
        initViews();
        return rootView;
    }

    private void initViews()
    {
        listView = ( RefreshListView )rootView.findViewById( R.id.listView );
        conversationView = ( TextView )rootView.findViewById( R.id.currConversationTv );
        sectionView = ( TextView )rootView.findViewById( R.id.selectedSectionTv );
        // Inflated once and added to the list only while a further page is being requested.
        footerView = getActivity().getLayoutInflater().inflate( R.layout.refresh_list_footer,null);

        loginInfo = UserMgr.getInstance( mContext ).getLoginInfo();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        loadDoctorInfo();
        initListeners();
    }

    private void loadDoctorInfo()
    {
        deptName = mContext.getString( R.string.clinic_all );
        sectionView.setText( deptName );
        // The progress icon covers the body until the profile and consultation calls complete.
        showProgressIconFrg( getActivity(), R.id.bodyContent, true );
        DoctorService svc = new DoctorService();
        svc.loadMyInfo( new DoctorInfoCallback(this) );
    }

    private void initListeners()
    {
        rootView.findViewById( R.id.backBtn ).setOnClickListener( new FinishActivityClickListener(this) );
        listView.setonRefreshListener( new PullRefreshListener2(this) );
        listView.setOnScrollListener( new ScrollLoadListener() );

        rootView.findViewById( R.id.selectedSectionLayout ).setOnClickListener( new RetryClickListener(this) );

        listView.setOnItemClickListener( new ConsultItemClickListener(this) );
    }

    final void loadConsultations()
    {
        // Always queries page 1 for the current deptId, so it also serves as a full reload.
        ConsultationManager.getInstance( mContext ).queryRecords(deptId, 1, pageSize, new FreeConsultListCallback(this));
    }

    @Override
    public void onActivityResult( int reqCode, int resultCode, Intent data )
    {
        super.onActivityResult( reqCode, resultCode, data );
        if( resultCode == Activity.RESULT_OK && data != null )
        {
            // A missing "id" extra gives 0, and the long is narrowed to an int when stored in
            // deptId.
            long id = data.getLongExtra( "id", 0 );
            String name = data.getStringExtra( "name" );
            MhsLog.info( fragmentTag, "id=" + id + ",name=" + name );
            if( requestCode == reqCode )
            {
                deptName = name;
                sectionView.setText( deptName );
                deptId = ( int )id;
                showProgressIconFrg( getActivity(), R.id.bodyContent, true);
                loadConsultations();
            }
        }
    }



    final class ScrollLoadListener implements AbsListView.OnScrollListener
    {
        /**
         * Exposes the outer fragment to FreeConsultMoreCallback, which receives this listener
         * instead of the fragment.
         */
        final FreeOutcallFragment fragment = FreeOutcallFragment.this;

        private ScrollLoadListener()
        {
        }

        @Override
        public void onScrollStateChanged( AbsListView view, int scrollState )
        {

        }

        @Override
        public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
        {
            listView.setOnScroll( firstVisibleItem );
            // Fires only when the last visible position is the final item, meaning the list has
            // been scrolled to its end.
            if( listView.getLastVisiblePosition() + 1 == totalItemCount && totalItemCount > 0 )
            {
                // Rounds (totalItemCount - 1) / pageSize up to whole pages. With pageSize 10, 11
                // items give lastPage 1 and page 2, 15 items give lastPage 2 and page 3, and 21
                // items give lastPage 2 and page 3.
                int lastPage = ( totalItemCount - 1 ) % pageSize == 0 ? ( totalItemCount - 1 ) / pageSize
                    : ( totalItemCount - 1 ) / pageSize + 1;
                int page = lastPage + 1;
                if( page <= totalPages && hasMore && !loading )
                {
                    // hasMore is cleared before the request, so further onScroll calls at the
                    // bottom do not send the same page again.
                    hasMore = false;
                    listView.addFooterView( footerView );
                    ConsultationManager.getInstance( mContext ).queryRecords( deptId, page, pageSize,
                        new FreeConsultMoreCallback(this));
                }
            }
        }
    }

}
