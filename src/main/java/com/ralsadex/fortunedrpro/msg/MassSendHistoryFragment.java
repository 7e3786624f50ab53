/*
 * Lists mass-send history entries loaded through MassMsgApi and opens an entry's detail when
 * tapped. onCreateView builds the title bar, list and adapter and creates the loader, and every
 * onResume reloads the whole list behind a progress view. HistoryLoadCallback swaps the result
 * into the adapter, which renders each entry's names, a time whose format depends on how close it
 * is to today, and the message.
 */
package com.ralsadex.fortunedrpro.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 群发历史列表
 */
public class MassSendHistoryFragment extends PhoneBaseFragment {

    private View rootView;
    private ListView listView;
    /**
     * Package-private so HistoryLoadCallback and HistoryItemClickListener can read and replace its
     * items.
     */
    HistoryAdapter adapter;
    MassMsgApi historyLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_mass_send_history, container, false);
        initList(rootView);
        initLoader();

        return rootView;
    }

    private void initList(View root) {
        initTitleBar(root);

        adapter = new HistoryAdapter(mContext);
        listView = (ListView)root.findViewById(R.id.vHistoryList);

        listView.setDivider(getResources().getDrawable(R.drawable.shape_list_divider));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    private void initTitleBar(View root) {
        HeaderBar titleBar = new HeaderBar(root);
        titleBar.setMiddleText("");
        titleBar.setLeftLayoutVisible(true);
        titleBar.setLeftClickListener(new HistoryBackListener(this));
        titleBar.setRightLayoutVisible(false);
    }

    private void initLoader() {
        historyLoader = new MassMsgApi();
    }

    private void loadHistory() {
        // The progress view goes into the vRoot container and stays until HistoryLoadCallback
        // dismisses it.
        showProgressFrg(getActivity(), R.id.vRoot, "");
        historyLoader.loadMassList(new HistoryLoadCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after coming back from the detail screen or
        // another activity.
        loadHistory();
    }

    class HistoryAdapter extends BaseAdapter {
        /**
         * Null until the first load completes; getCount and getEntry treat null as an empty list.
         */
        public List<MassMsgApi.MassGroupItem> items = null;

        private LayoutInflater inflater;
        private SimpleDateFormat sameDayFormat = new SimpleDateFormat("");
        private SimpleDateFormat sameYearFormat = new SimpleDateFormat("");
        private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public HistoryAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        public MassMsgApi.MassGroupItem getEntry(int position) {
            // Returns null when nothing is loaded; with a list, an out-of-range position throws as
            // List.get does.
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so only the position identifies a row in click callbacks.
            return 0;
        }

        @Override
        public View getView(int position, View currentView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches the three text views only for a new row; a recycled row reuses
            // the holder in its tag, saving repeated findViewById calls.
            if (currentView == null) {
                currentView = inflater.inflate(R.layout.item_mass_send_history, null);
                viewHolder = new ViewHolder();
                viewHolder.namesView = (TextView)currentView.findViewById(R.id.vNames);
                viewHolder.timeView = (TextView)currentView.findViewById(R.id.vTime);
                viewHolder.messageView = (TextView)currentView.findViewById(R.id.vMsg);
                currentView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) currentView.getTag();
            }

            MassMsgApi.MassGroupItem entry = getEntry(position);
            viewHolder.namesView.setText(entry.names);
            viewHolder.timeView.setText(formatTime(entry.createTime));
            viewHolder.messageView.setText(entry.message);

            return currentView;
        }

        private class ViewHolder {
            public TextView namesView;
            public TextView timeView;
            public TextView messageView;
        }

        /**
         * Compares calendar year, month and day of the entry with now in the default time zone: an
         * entry from today uses sameDayFormat, one from another day this year sameYearFormat, and
         * anything else the yyyy-MM-dd pattern. Date.getYear counts from 1900 and getMonth from 0,
         * which does not matter because both sides use the same offsets. A null time gives an
         * empty string.
         */
        private String formatTime(Long time){
            String tempstr = "";
            if (time != null) {
                Date tempDate = new Date(time);
                @SuppressWarnings("deprecation")
                int year = tempDate.getYear();
                @SuppressWarnings("deprecation")
                int month = tempDate.getMonth();
                @SuppressWarnings("deprecation")
                int day = tempDate.getDate();

                Date now = new Date();
                @SuppressWarnings("deprecation")
                int nowYear = now.getYear();
                @SuppressWarnings("deprecation")
                int nowMonth = now.getMonth();
                @SuppressWarnings("deprecation")
                int nowDay = now.getDate();

                if (year == nowYear && month == nowMonth && day == nowDay){
                    tempstr = sameDayFormat.format(tempDate);
                }
                else if (year == nowYear) {
                    tempstr = sameYearFormat.format(tempDate);
                }
                else {
                    tempstr = fullDateFormat.format(tempDate);
                }
            }
            return tempstr;
        }
    }

}
