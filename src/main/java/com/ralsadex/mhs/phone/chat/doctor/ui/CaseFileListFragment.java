/*
 * Shows one patient's case files in a list, with a panel for when there are none. Views are found
 * in onCreateView. onActivityCreated then wires the back button and row taps, reads the patient id
 * from the host activity's intent and sends one request for the records, handing this fragment to
 * the result callback. updateEmptyView decides the empty panel from the adapter's row count, so it
 * has to run after the adapter is set or its data changes.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.doctor.adapter.CaseFileAdapter;
import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;

import java.util.List;

/**
 * 病历列表界面
 */
public class CaseFileListFragment extends PhoneBaseFragment {

    /**
     * Stays 0 when the intent has no extras; Bundle.getLong also yields 0 when the key is absent.
     */
    private long patientId;

    private View rootView;
    ListView listView;
    private LinearLayout noResultLayout;

    CaseFileAdapter adapter;

    private ClinicService caseFileApi;

    List<CaseFile> caseFiles;

    /**
     * Page 1 with this size asks for up to a million rows, so the whole history comes back in one
     * request and nothing pages.
     */
    private int pageSize = 1000000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_clinic_case_file_list, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.noResultLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // readArguments must run before loadCaseFiles, because it creates caseFileApi and sets
        // patientId, and the request uses both.
        super.onActivityCreated(savedInstanceState);

        // 绑定监听器
        bindListeners();

        // 逐项获取输入的参数
        readArguments();

        // 加载病历列表
        loadCaseFiles();
    }

    private void readArguments() {
        // fetchRecordList is called on this instance, so it has to exist before loadCaseFiles
        // runs.
        caseFileApi = new ClinicService(mContext);
        Bundle args = getActivity().getIntent().getExtras();
        if (args != null) {
            patientId = args.getLong("patientId");
        }
        MhsLog.info("CaseFileListFragment", "patientId=" + patientId);
    }

    private void bindListeners() {

        rootView.findViewById(R.id.backBtn).setOnClickListener(new BackClickListener5(this));

        listView.setOnItemClickListener(new ClinicItemClickListener(this));
    }

    private void loadCaseFiles() {
        // The progress indicator is put over bodyContent before the request starts.
        showProgressIconFrg(getActivity(), R.id.bodyContent, true);
        caseFileApi.fetchRecordList(patientId, 1, pageSize, new ListLoadCallback2(this));
    }

    final void updateEmptyView() {
        // A null adapter, meaning no result yet, counts as empty; for example 3 rows hide the
        // panel and 0 rows show it.
        if (adapter != null && adapter.getCount() > 0) {
            noResultLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }
}
