/*
 * Shows the medicine reminds that arrive as parcelables in the hosting activity's intent, one
 * centered text row each, with know and delete actions. onCreateView inflates the layout and wires
 * the views in initViews, and only then fills the list in loadRemindsFromIntent, which needs
 * remindListView to be set. The reminds list is shared: the inner adapter keeps the same
 * reference, and cancelNotifications, reached through DeleteConfirmListener, collects ids from it.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MedicineRemindNoticeFragment extends PhoneBaseFragment{
    
    /**
     * Intent extra key for an ArrayList of Parcelables; only the entries that are MedicineRemind
     * instances are kept.
     */
    public static String EXTRA_NOTIFICATION_DATA = "notificationdata"; //ArrayList<MedicineRemind>
    
    /**
     * Assigned only here, so the adapter and cancelNotifications work on the same list.
     */
    private List<MedicineRemind> reminds = new ArrayList<MedicineRemind>();
    
    private ListView remindListView = null;
    
    private BaseAdapter adapter = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_comm_medicine_remind_notice,container,false);
        initViews(v);
        loadRemindsFromIntent(v);
        return v;
    }

    private View knowView,deleteView;
    private TextView tipView;
    
    private void initViews(View v) {
        remindListView = (ListView) v.findViewById(R.id.remind_listview);
        knowView = v.findViewById(R.id.vRemindKnow);
        knowView.setOnClickListener(new KnowClickListener(this));
        deleteView = v.findViewById(R.id.vRemindDelete);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        tipView = (TextView)v.findViewById(R.id.vTipInfo);
    }
    
    /**
     * 处理当前列表中的提醒记录
     */
    protected void cancelNotifications(){
        // Does nothing for an empty list. The set removes duplicate ids, so two reminds with id 5
        // pass a single id.
        if(reminds!=null && reminds.size()>=1){
            // 收集提醒记录ID
            Set<Long> remindIdSet = new HashSet<Long>();
            for (MedicineRemind medicineRemind : reminds) {
                remindIdSet.add(medicineRemind.getId());
            }
            MedicineRemindQuery.deleteMedicines(getActivity(), remindIdSet);
        }
    }
    
    /**
     * 从Intent获取需要显示的提醒数据对象
     * @param v
     */
    private void loadRemindsFromIntent(View v){
        // The data comes from the activity's intent. A missing extra leaves the list empty, and
        // the adapter is still set.
        Intent intent = getActivity().getIntent();
        ArrayList<Parcelable> list = intent.getParcelableArrayListExtra(EXTRA_NOTIFICATION_DATA);
        if(list != null){
            for (Parcelable parcelable : list){
                if(parcelable instanceof MedicineRemind){
                    reminds.add((MedicineRemind)parcelable);
                }
            }
        }
        adapter = new RemindListAdapter(mContext,reminds);
        remindListView.setAdapter(adapter);
    }
    
    /**
     * Binds each remind to a plain TextView. It holds the fragment's list by reference, not as a
     * copy.
     */
    private static class RemindListAdapter extends BaseAdapter {
        
        private Context context = null;
        
        private List<MedicineRemind> reminds = null;
        
        public RemindListAdapter(Context context,List<MedicineRemind> reminds){
            this.context = context;
            this.reminds = reminds;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return (reminds != null ? reminds.size() : 0);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return (reminds != null ? reminds.get(position) : null);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Returns -1 when no list is set; otherwise it returns the remind's own id.
            return (reminds != null ? reminds.get(position).getId() : -1);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views come from createItemView, which is what makes the TextView cast below
            // hold.
            View view = (convertView == null ? createItemView() : convertView);
            StringBuilder sb = new StringBuilder();
            
            MedicineRemind remind = reminds.get(position);
            
            // Row text is the drug name followed by the notice text in parentheses; for a drug
            // named Aspirin and notice text T, the row reads Aspirin(T).
            sb.append(remind.getMedicine().getDrugName()).append("(")
              .append(MedicineRemindFormatter.getNoticeText(context, remind))
              .append(")");
            
            ((TextView)view).setText(sb);
            return view;
        }
        
        /**
         * 创建显示的Item项
         * @return
         */
        private View createItemView(){
            // Each row is full width with wrapped height, showing centered 21sp text in the
            // font_body_blank color.
            TextView tx = new TextView(context);
            tx.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
            tx.setGravity(Gravity.CENTER);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            tx.setTextColor(context.getResources().getColor(R.color.font_body_blank));
            return tx;
        }

    }
    
    @Override
    public void paintFragmentSkin() {
        // The skin color stored under title_bar_bg wins, and the resource color is only the
        // fallback. This relies on tipView having been set by initViews.
        int defaultColor = getResources().getColor(R.color.title_bar_bg);
        int color = SkinManager.getSkinColor(mContext, "title_bar_bg", defaultColor);
        tipView.setTextColor(color);
        super.paintFragmentSkin();
    }
}
