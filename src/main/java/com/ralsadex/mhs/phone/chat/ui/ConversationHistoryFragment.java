/*
 * Lists one person's past consultations in a load-more list. On first show (while the list is
 * empty) onResume reads the intent extras, requests page 1 and builds the title.
 * ConversationRefreshListener requests the next page while currentPage is below totalPage, and
 * onPageLoaded merges each result into the conversations list the adapter shows. Tapping a row
 * reopens that consultation's chat in history mode.
 */
package com.ralsadex.mhs.phone.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.im.ConsultationManager;
import com.jalroza.consultantionsdk.model.ConsultantListResult;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.history.HistoryAdapter;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.RefreshListViewV2;

import java.util.ArrayList;
import java.util.List;

public class ConversationHistoryFragment extends PhoneBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Pages count from 1 and both values are overwritten by each loaded result; starting at 1 and
     * 2 lets load-more stay enabled before any result arrives.
     */
    int currentPage = 1;
    HistoryAdapter adapter;
    /**
     * -1 marks an id not yet read; loadPage does nothing until both goalId and applicantId are at
     * least 0.
     */
    long applicantId = -1L;
    List<ImConsultation> conversations = new ArrayList();
    long goalId = -1L;
    boolean isExpert = false;
    RefreshListViewV2 listView;
    RefreshListViewV2.OnRefreshListenerV2 refreshListener = new ConversationRefreshListener(this);
    View rootView;
    int totalPage = 2;

    private void initViews(View view) {
        TitleBarHelper.setTitleBarTitleRes(view, R.string.chat_cs_chistory_title);
        TitleBarHelper.setBackButtonListener(view, new BackClickListener(this));
        this.listView = (RefreshListViewV2)view.findViewById(R.id.vConversationLs);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(this.refreshListener);
        this.adapter = new HistoryAdapter(this.mContext);
        this.adapter.setItems(this.conversations);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Fetches one page of 20 keyed by goalId, after hiding any earlier failure view. Experts go
     * through deleteRecords with DocInitCallback, others through queryRecordsById with
     * PatInitCallback.
     */
    void loadPage(int page) {
        if(this.goalId > -1L && this.applicantId > -1L) {
            this.hideLoadFailed();
            if(this.isExpert) {
                ConsultationManager.getInstance(this.mContext).deleteRecords(this.goalId, page, 20, new DocInitCallback(this));
            } else {
                ConsultationManager.getInstance(this.mContext).queryRecordsById(this.goalId, page, 20, new PatInitCallback(this));
            }
        }
    }

    /**
     * Page 1 clears the list so a reload replaces it; later pages append. Example: page 1 brought
     * 20 rows, then a result with currentPage 2, totalPage 3 and 20 items gives 40 rows, and
     * load-more stays on since 2 < 3. No rows after merging shows the expert or patient empty
     * message.
     */
    protected void onPageLoaded(ConsultantListResult result) {
        this.totalPage = result.totalPage;
        this.currentPage = result.currentPage;
        if(this.currentPage == 1) {
            this.conversations.clear();
        }

        if(result.data != null) {
            this.conversations.addAll(result.data);
        }

        this.adapter.notifyDataSetChanged();
        if(this.conversations.size() < 1) {
            if(this.isExpert) {
                this.showLoadFailed(R.id.vContentView, R.string.chat_init_doc_empty_consu);
            } else {
                this.showLoadFailed(R.id.vContentView, R.string.chat_init_pat_empty_consu);
            }
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frg_chat_conversation_history, container, false);
        this.initViews(this.rootView);
        return this.rootView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so the header count is subtracted and taps on headers or
        // past the end are ignored; with one header, position 1 is the first conversation.
        int index = position - this.listView.getHeaderViewsCount();
        if(this.conversations != null && index >= 0 && index < this.conversations.size()) {
            ImConsultation conversation = this.conversations.get(index);
            ChatNavigator.openChat(this.mContext, this.applicantId, conversation, true, 0, null);
        }
    }

    public void onResume() {
        // Setup runs only while nothing is loaded, so resuming over a filled list neither
        // refetches nor rebuilds the title; any exception silently skips the remaining steps.
        if(this.conversations == null || this.conversations.size() < 1) {
            try {
                this.isExpert = this.getActivity().getIntent().getBooleanExtra("isexpert", true);
                this.goalId = this.getActivity().getIntent().getLongExtra("goalid", -1L);
                this.applicantId = this.getActivity().getIntent().getLongExtra("applicantid", -1L);
                this.loadPage(1);
                String goalName = this.getActivity().getIntent().getStringExtra("goalname");
                String title;
                // A non-null goalName with differing ids takes the else branch. Here a non-empty
                // name gets goalName, part1 and a suffix; no name with equal ids gets part2 and a
                // suffix; no name with differing ids gets the plain history title. The suffix is
                // part3_doc for experts and part3 otherwise.
                if(goalName == null || this.goalId == this.applicantId) {
                    if(!TextUtils.isEmpty(goalName)) {
                        title = goalName + this.getResources().getString(R.string.chat_cs_chistory_title_part1);
                        if(this.isExpert) {
                            title = title + this.getResources().getString(R.string.chat_cs_chistory_title_part3_doc);
                        } else {
                            title = title + this.getResources().getString(R.string.chat_cs_chistory_title_part3);
                        }
                    } else {
                        String prefix;
                        if(this.goalId == this.applicantId) {
                            prefix = this.getResources().getString(R.string.chat_cs_chistory_title_part2);
                            if(this.isExpert) {
                                title = prefix + this.getResources().getString(R.string.chat_cs_chistory_title_part3_doc);
                            } else {
                                title = prefix + this.getResources().getString(R.string.chat_cs_chistory_title_part3);
                            }
                        } else {
                            title = this.getResources().getString(R.string.chat_cs_chistory_title);
                        }
                    }

                    TitleBarHelper.setTitleBarTitle(this.rootView, title);
                } else {
                    // Reached with any non-null goalName, even an empty one, when the ids differ;
                    // the non-expert suffix here is the plain history title, not part3.
                    title = goalName + this.getResources().getString(R.string.chat_cs_chistory_title_part1);
                    if(this.isExpert) {
                        title = title + this.getResources().getString(R.string.chat_cs_chistory_title_part3_doc);
                    } else {
                        title = title + this.getResources().getString(R.string.chat_cs_chistory_title);
                    }

                    TitleBarHelper.setTitleBarTitle(this.rootView, title);
                }
            } catch (Exception ignored) {
                ;
            }
        }

        super.onResume();
    }
}
