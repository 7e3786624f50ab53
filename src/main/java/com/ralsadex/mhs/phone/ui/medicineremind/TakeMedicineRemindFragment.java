/*
 * Shows the medicine reminders for one page context and lets the user add, edit or delete them.
 * fromPage picks the context: 1 for the plan page, which needs a login, 0 for the take page, and
 * -1 when unset. It decides which reminders load and which illness type new or edited reminders
 * get, and it survives recreation through the saved state. Data loads in LoadRemindTask on every
 * resume, and synchronously through reloadList when a local data-changed broadcast arrives between
 * onStart and onStop; both paths replace remindList, feed the adapter and call refreshEmptyView.
 * Taps, long presses and the add buttons are handled by small listener classes that call back into
 * package-private members here.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.stat.StatIds.PageIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.medicineremind.adapter.MedicineRemindListAdapter;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.List;

public class TakeMedicineRemindFragment extends PhoneBaseFragment {
    /**
     * These are the values fromPage takes; only PAGE_FROM_PLAN triggers the login gate, because
     * the checks test fromPage > 0.
     */
    public static final int PAGE_FROM_PLAN = 1;
    public static final int PAGE_TAKE = 0;
    public static final int PAGE_UNSET = -1;
    private static final String TAG = "TakeMedicineRemindFragment";
    private TextView addRemindTextView;
    private View addRemindLayout;
    /**
     * Created in initViews and used by LoadRemindTask and reloadList, so neither may run before
     * onCreateView.
     */
    MedicineRemindListAdapter adapter = null;
    /**
     * Shared by the bottom and top add layouts, so both open the same add screen.
     */
    private View.OnClickListener addClickListener = new AddRemindClickListener(this);
    private BroadcastReceiver dataChangedReceiver = new RemindDataChangedReceiver(this);
    /**
     * Starts as PAGE_UNSET and is restored from the "FROMPAGE" key in onCreate.
     */
    int fromPage = -1;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickDeleteListener(this);
    /**
     * Starts as an empty list that the adapter reads and that reloadList locks on; every load
     * replaces it with a new list rather than appending.
     */
    List<MedicineRemind> remindList = new ArrayList<>();
    private ListView remindListView = null;
    private View rootView = null;

    public TakeMedicineRemindFragment() {
        this.fromPage = -1;
    }

    /**
     * For example, new TakeMedicineRemindFragment(PAGE_FROM_PLAN) builds the plan variant, which
     * requires a login.
     */
    public TakeMedicineRemindFragment(int fromPage) {
        this.fromPage = fromPage;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored by the system is built through the no-arg constructor, so fromPage
        // is read back from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            fromPage = savedInstanceState.getInt("FROMPAGE");
        }
    }

    /**
     * Runs on the background thread when called from LoadRemindTask and on the caller's thread
     * when called from reloadList. For the plan page with no login it returns an empty list
     * without querying.
     */
    final List<MedicineRemind> loadRemindList() {
        if (fromPage > 0 && !LoginGuard.isLoggedIn(mContext)) {
            // an empty list keeps the list usable as a lock
            return new ArrayList<>();
        }
        // getPageType maps fromPage to 1, 0 or -1, so any other value queries as -1.
        return MedicineRemindQuery.getMedicineReminds(getActivity(), getPageType());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tags this page with its statistics page id before the layout is inflated.
        bctag = PageIds.healthArchiveDiRm;
        rootView = inflater.inflate(R.layout.frg_comm_take_medicine_remind, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Binds the adapter to remindList and attaches the row-click, long-press and add listeners.
     * All add and title views start hidden; the title bar returns only for the take page (fromPage
     * 0), the top add layout is always shown, and the bottom add layout stays hidden.
     */
    private void initViews(View rootView2) {
        TitleBarHelper.setTitleBarTitleRes(rootView2, R.string.utilities_take_medicine_remind);
        TitleBarHelper.setBackButtonListener(rootView2, new BackClickListener(this));
        View journey = rootView2.findViewById(R.id.medicine_list_layout);
        remindListView = (ListView) rootView2.findViewById(R.id.remind_listview);
        adapter = new MedicineRemindListAdapter(getActivity(), remindList);
        remindListView.setAdapter(adapter);
        remindListView.setOnItemClickListener(new RemindItemClickListener(this));
        remindListView.setOnItemLongClickListener(itemLongClickListener);
        rootView2.findViewById(R.id.add_remind_layout).setOnClickListener(addClickListener);
        addRemindTextView = (TextView) rootView2.findViewById(R.id.add_remind);

        // The medicine list container is shown whatever the page.
        journey.setVisibility(View.VISIBLE);
        addRemindLayout = rootView2.findViewById(R.id.add_remind_layout);
        View topAddLayout = rootView2.findViewById(R.id.top_add_remind_layout);
        View titleBar = rootView2.findViewById(R.id.title_bar);
        addRemindLayout.setVisibility(View.GONE);
        topAddLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);

        // For example, fromPage 1 or -1 leaves the title bar hidden.
        if (fromPage == 0) {
            titleBar.setVisibility(View.VISIBLE);
        }
        topAddLayout.setOnClickListener(addClickListener);
        topAddLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Gives new reminders the same page-based illness type that existing ones get when opened for
     * editing.
     */
    final MedicineRemind newRemind() {
        MedicineRemind remind = new MedicineRemind();
        return initRemind(remind);
    }

    /**
     * Writes the illness type onto both the reminder and its medicine: 1 for the plan page, 0 for
     * the take page, and -1 for any other fromPage (a value of 5, for example, gives -1). It
     * expects getMedicine to return a medicine.
     */
    MedicineRemind initRemind(MedicineRemind remind) {
        if (PAGE_FROM_PLAN == fromPage) {
            remind.setIllnessType(fromPage);
            remind.getMedicine().setIllnessType(fromPage);
        } else if (fromPage == PAGE_TAKE) {
            remind.setIllnessType(fromPage);
            remind.getMedicine().setIllnessType(fromPage);
        } else {
            remind.setIllnessType(-1);
            remind.getMedicine().setIllnessType(-1);
        }
        return remind;
    }

    /**
     * Uses the same mapping as initRemind and serves as the query filter in loadRemindList.
     */
    private int getPageType() {
        if (PAGE_FROM_PLAN == fromPage) {
            return PAGE_FROM_PLAN;
        }
        if (fromPage == PAGE_TAKE) {
            return PAGE_TAKE;
        }
        return -1;
    }

    /**
     * Hides both views first, then shows exactly one: the empty panel when remindList is null or
     * empty, otherwise the list.
     */
    final void refreshEmptyView() {
        View list = rootView.findViewById(R.id.remind_listview);
        View empty = rootView.findViewById(R.id.list_view_empty);
        list.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        if (remindList == null || remindList.size() == 0) {
            list.setVisibility(View.GONE);
            TextView emptyTextView = (TextView) rootView.findViewById(R.id.empty_text);
            // For the plan page while logged out, the empty text asks for a login instead of
            // reporting that there are no reminders.
            if (fromPage > 0 && !LoginGuard.isLoggedIn(mContext)) {
                emptyTextView.setText(R.string.user_alert_need_login);
            } else {
                emptyTextView.setText(R.string.utilities_take_medicine_list_view_empty);
            }
            empty.setVisibility(View.VISIBLE);
            return;
        }
        list.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    public void onStart() {
        super.onStart();
        // Changes to reminder data and to medicine data both trigger reloadList through
        // RemindDataChangedReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_REMIND_DATA_CHANGED");
        filter.addAction("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED");
        // Because the receiver is registered here and unregistered in onStop, broadcasts sent
        // while the fragment is stopped are not received; the load in onResume runs after onStart.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataChangedReceiver, filter);
    }

    /**
     * Reloads on the calling thread when a data-changed broadcast arrives, so the query runs there
     * rather than in a background task.
     */
    final void reloadList() {
        synchronized (remindList) {
            remindList = loadRemindList();
            adapter.setReminds(remindList);
            adapter.notifyDataSetChanged();
            refreshEmptyView();
        }
    }

    public void onResume() {
        super.onResume();
        // Loads asynchronously each time the fragment resumes; the result lands in
        // LoadRemindTask.onPostExecute.
        new LoadRemindTask(this).execute(new Void[0]);
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
        if (dataChangedReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataChangedReceiver);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
        MhsLog.info(TAG, "take onDestroy");
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Stores fromPage under the same key that onCreate reads back.
        outState.putInt("FROMPAGE", fromPage);
        super.onSaveInstanceState(outState);
    }

    public void paintFragmentSkin() {
        Resources resources = getResources();
        // The add text takes the skin's title_bar_bg colour, falling back to the title_bar_bg
        // colour resource; the add layout takes a skinned button background with a green drawable
        // as fallback.
        int color = SkinManager.getSkinColor(mContext, "title_bar_bg", resources.getColor(R.color.title_bar_bg));
        addRemindTextView.setTextColor(color);
        addRemindLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_sd_bg",
                R.drawable.slc_btn_green_sd));
        // addRemindTextView and addRemindLayout are set in initViews, so this needs the view to
        // exist first.
        super.paintFragmentSkin();
    }
}
