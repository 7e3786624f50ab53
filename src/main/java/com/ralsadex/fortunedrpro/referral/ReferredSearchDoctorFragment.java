/*
 * Lets the doctor search for referral targets and pick one. The search button calls doSearch,
 * which validates the keyword and calls searchReferrals. SearchResultCallback then replaces
 * doctors and doctorAdapter and shows either the list or the failure layout. A row tap opens the
 * send screen through DoctorItemClickListener, which reads the same doctors list, so the
 * package-visible fields are the state shared with those listeners.
 */
package com.ralsadex.fortunedrpro.referral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.adapter.CircleSearchAdapter;
import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;
import com.ralsadex.fortunedrpro.referred.adapter.DoctorSearchAdapter;
import com.ralsadex.fortunedrpro.referral.service.ReferredService;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索可转诊的医生
 */
public class ReferredSearchDoctorFragment extends PhoneBaseFragment {
    private View rootView;

    LinearLayout loadingFailLayout;
    ListView doctorListView;
    private View footerView;
    private TextView searchText;
    private ImageView searchButton;
    DoctorSearchAdapter doctorAdapter;

    private int pageSize = 10;
    private boolean hasMore = true;
    private boolean loading = false;

    private UserInfo userInfo;

    private CircleSearchAdapter listAdapter;
    List<CircleDoctor> doctors;
    private CircleDoctor selectedDoctor;
    private ReferredService searchRequest;
    private int currentPage;
    private String keyword;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bctag = StatIds.PageIds.healthCheckFshtf;
        rootView = inflater.inflate(R.layout.frg_referred_search_doctor, container, false);
        bindViews(rootView);
        // Starts as an empty list; SearchResultCallback replaces it with each successful result
        // list.
        doctors = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupTitleBar needs rootView and the views bound in onCreateView, and the service is
        // created here before any search can run.
        setupTitleBar();
        searchRequest = new ReferredService(getActivity());
        super.onActivityCreated(savedInstanceState);
        DoctorProfile doc = UserInfoCache.getInstance(mContext).getDoctorInfo();
        if (doc != null && doc.doctorInfo != null) {
            // Defaults keyword to the signed-in doctor's cached name; validateKeyword overwrites
            // it from the search box.
            keyword = doc.doctorInfo.name;
        }
    }

    final void doSearch() {
        if (validateKeyword()) {
            // Hides any earlier failure message before the new request; the typed text is both
            // searched for and logged under the page's bctag.
            loadingFailLayout.setVisibility(View.GONE);
            //show search progress
            search(searchText.getText().toString());
            StatisticUploader.getInstance(mContext).logSearch(bctag, searchText.getText().toString());
        }
    }

    private void bindViews(View rootView) {
        loadingFailLayout = (LinearLayout) rootView.findViewById(R.id.loadingFail);
        doctorListView = (ListView) rootView.findViewById(R.id.friendsListView);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.refresh_list_footer, null);
        searchText = (TextView) rootView.findViewById(R.id.vSearchText);
        searchButton = (ImageView) rootView.findViewById(R.id.imageView1);
    }

    //title bar
    private void setupTitleBar() {
        HeaderBar titleBarHbr = new HeaderBar(rootView);
        titleBarHbr.setMiddleText("搜索");
        titleBarHbr.setLeftLayoutVisible(true);
        titleBarHbr.setLeftClickListener(new DoctorSearchBackListener(this));
        titleBarHbr.setRightLayoutVisible(false);
        // Besides the title bar, this wires the search button and the row taps, so it must run
        // after bindViews.
        searchButton.setOnClickListener(new SearchClickListener(this));

        doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));

    }

    private void search(String kw) {
        // Hides the keyboard and shows a progress indicator over vContentBodyView, which
        // SearchResultCallback dismisses. Page 1 with size 10000 asks for the matches in one call,
        // and the two "0" arguments are passed as they stand.
        hideSoftKeyBoard();
        showProgressIconFrg(getActivity(), R.id.vContentBodyView, false);

        searchRequest.searchReferrals(kw, 1, 10000, "0", "0", new SearchResultCallback(this));
    }

    /**
     * Static, so it is shared by all instances; when set, the next onResume clears it and hides
     * both the list and the failure layout.
     */
    public static boolean needRefresh = false;


    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadingFailLayout.setVisibility(View.GONE);
            doctorListView.setVisibility(View.GONE);
        }
    }

    protected boolean validateKeyword() {
        keyword = searchText.getText().toString();
        // An empty box shows a toast and stops the search.
        if (StringUtil.isEmpty(searchText.getText().toString())) {
            ToastUtils.showLongToast(getActivity(), getString(R.string.forum_write_reply_tip));
            return false;
        }
        return true;
    }

}
