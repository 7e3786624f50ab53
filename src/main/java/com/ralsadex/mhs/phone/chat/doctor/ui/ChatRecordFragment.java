/*
 * Shows a doctor-side list of visit survey records for one consultation, split into a filled
 * section and an unfilled section, each fetched through ChatApi in pages of five. onResume
 * resolves the user, room type, consultation and patient from the login info, the activity intent
 * and the local IM database. Only on the first resume does it request page one of both sections.
 * FilledPageCallback and UnfilledPageCallback append the returned records to filledList or
 * unfilledList and call rebuildItems, which flattens both lists into the adapter's item list.
 * QuestionItemClickListener either loads the next page from a "more" row or opens the survey page
 * for a record row.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatApi.VisitRecords.VisitRecord;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatRecordFragment extends PhoneBaseFragment {
	private static final String LOG_TAG = "QuestionFragment";
	
	private ListView listView;
	QuestionAdapter adapter = null;
	private ChatApi questionApi = null;
    
    /**
     * Built when the field is initialised, with this fragment; it reads adapter.items and calls
     * back into the two page loaders.
     */
    private AdapterView.OnItemClickListener itemClickListener = new QuestionItemClickListener(this);
    
    private int roomType = 0;
	
	/**
	 * Hold every record received so far. Pages are appended, never replaced, and rebuildItems
	 * redraws the list from these two lists.
	 */
	ArrayList<VisitRecord> unfilledList = new ArrayList<ChatApi.VisitRecords.VisitRecord>();
	ArrayList<VisitRecord> filledList   = new ArrayList<ChatApi.VisitRecords.VisitRecord>();
	/**
	 * Cleared by the page callbacks when a page returns fewer than five rows or no data. While a
	 * flag is true, rebuildItems appends a "more" row to that section.
	 */
	boolean hasMoreUnfilled = true;
	boolean hasMoreFilled = true;
	/**
	 * Must stay equal to the 5 hard-coded in both page callbacks, otherwise the requested page
	 * size and the end-of-list check disagree.
	 */
	private int pageSize = 5;
	/**
	 * Next page number to request, starting at 1. It is incremented as soon as the request is
	 * sent, not when the reply arrives.
	 */
	private int unfilledPage = 1;
	private int filledPage = 1;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private long userId = 0;
	private long consultId = 0;
	/**
	 * Set on the first onResume so that returning to the fragment does not request page one again
	 * and duplicate rows.
	 */
	private boolean dataLoaded = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View centerView = inflater.inflate(R.layout.frg_doctor_question, container, false);
        initViews(centerView);
        return centerView;
    }
	
	private void initViews(View rootView) {
	    questionApi = new ChatApi();
	    adapter = new QuestionAdapter(mContext);
	    listView = (ListView) rootView.findViewById(R.id.vList);
	    listView.setOnItemClickListener(itemClickListener);
	    listView.setAdapter(adapter);
	}

    /**
     * Requests the current unfilled page (state argument 0) with the identity fields resolved in
     * onResume, then advances unfilledPage; the result arrives later in UnfilledPageCallback. The
     * progress view is shown only for taps, because onResume shows its own progress view for the
     * initial load.
     */
    void loadUnfilledPage(boolean showDialog) {
		if (showDialog) {
		    showProgressIconFrg(getActivity(),R.id.root_layout1, false);
		}
		questionApi.getVisitRecords(unfilledPage, pageSize, 0, patientId, userId, Integer.valueOf(roomType), Long.valueOf(consultId),
        		new UnfilledPageCallback(this));
		unfilledPage++;
	}

    /**
     * Works like loadUnfilledPage, but with state argument 1 and filledPage, and the reply goes to
     * FilledPageCallback.
     */
    final void loadFilledPage(boolean showDialog) {
    	if (showDialog) {
    	    showProgressIconFrg(getActivity(),R.id.root_layout1, false);
    	}
    	questionApi.getVisitRecords(filledPage, pageSize, 1, patientId, userId, Integer.valueOf(roomType), Long.valueOf(consultId),
        		new FilledPageCallback(this));
    	filledPage++;
    }
    
    /**
     * Rebuilds the whole flat item list from both record lists: the filled section first, then the
     * unfilled one, each made of a header row, one row per record and an optional more row. For
     * example, two filled records with hasMoreFilled true and an empty unfilledList give head,
     * row, row, more. The new list replaces adapter.items before notifyDataSetChanged.
     */
    final void rebuildItems() {
    	QuestionItem item;
    	VisitRecord record;
    	ArrayList<QuestionItem> items = new ArrayList<QuestionItem>();
    	if (filledList!=null && filledList.size()>0) {
    		item = new QuestionItem();
    		item.type = QuestionAdapter.VIEW_TYPE_HEAD;
    		item.head = "已填写";
    		items.add(item);
    		for(int i=0; i<filledList.size(); ++i) {
    			record = filledList.get(i);
    			item = new QuestionItem();
        		item.type = QuestionAdapter.VIEW_TYPE_ROW;
    			item.name = record.name;
    			// ctime and atime are epoch milliseconds, formatted as year-month-day. The second
    			// time is filled in only for filled records.
    			item.time1 = dateFormat.format(new Date(record.ctime));
    			item.time2 = dateFormat.format(new Date(record.atime));
    			item.sid = record.sid;
    			item.aid = record.aid;
    			items.add(item);
    		}
    		if (hasMoreFilled) {
    		    item = new QuestionItem();
        		item.type = QuestionAdapter.VIEW_TYPE_MORE;
        		// The name of a more row carries the section marker: "1" makes a tap load the next
        		// filled page, and "0" the next unfilled page.
        		item.name = "1";
        		items.add(item);
    		}
    	}
    	if (unfilledList!=null && unfilledList.size()>0) {
    		item = new QuestionItem();
    		item.type = QuestionAdapter.VIEW_TYPE_HEAD;
    		item.head = "未填写";
    		items.add(item);
    		for(int i=0; i<unfilledList.size(); ++i) {
    			record = unfilledList.get(i);
    			item = new QuestionItem();
        		item.type = QuestionAdapter.VIEW_TYPE_ROW;
    			item.name = record.name;
    			item.time1 = dateFormat.format(new Date(record.ctime));
    			// Unfilled rows have no second time and no answer id. The adapter therefore hides
    			// the second time, and a tap opens the survey itself rather than its result.
    			item.time2 = null;
    			item.sid = record.sid;
    			item.aid = null;
    			items.add(item);
    		}
    		if (hasMoreUnfilled) {
    		    item = new QuestionItem();
        		item.type = QuestionAdapter.VIEW_TYPE_MORE;
        		item.name = "0";
        		items.add(item);
    		}
    	}
    	adapter.items = items;
    	
		adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Intent data_intent = getActivity().getIntent();
        // The identity values are read again on every resume; with no login info, userId is 0.
        roomType = data_intent.getIntExtra("isRoom",0);
        LoginInfo loginInfo = UserMgr.getInstance(mContext).getLoginInfo();
        if(loginInfo!=null){
        	userId = loginInfo.userId;
        }else{
        	userId = 0;
        }
        
        consultIdText = data_intent.getStringExtra("consuId");
        // A missing or empty consultation extra falls back to "0".
        if(TextUtils.isEmpty(consultIdText))
        	consultIdText = "0";
        
        long id = Long.valueOf(consultIdText);
        // A lookup exception is only printed; consultInfo then keeps its previous value, which is
        // null on the first resume.
        ImDao imDao = ImDao.closeDatabase();
        if (imDao != null)
        {
        	try
        	{
        		consultInfo = imDao.getConsultation(id);
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        
        // Without a consultation record, consultId and patientId keep their last values (0 at
        // first), and those values are still sent with the requests.
        if(consultInfo != null){
        	consultId = consultInfo.id;
        	patientId = consultInfo.patientId;
        }
        

        
        if(dataLoaded == false){
        	dataLoaded = true;
        	//当前进度显示
    		showProgressIconFrg(getActivity(),R.id.root_layout, false);
    		loadFilledPage(false);
    		loadUnfilledPage(false);
    		
        }
        
        
    }
	
	/**
	 * One entry of the flattened list. type picks the layout and decides which other fields
	 * matter: head for headers, name with times and ids for rows, and name as the section marker
	 * for more rows.
	 */
	public static class QuestionItem implements Serializable {
		private static final long serialVersionUID = 1919142449309122147L;
		
		public int type;
		public String name;
		public String time1;
		public String time2;
		public String head;
		public Long sid;
		public Long aid;
	}
	
	private long patientId = 0;
	private String consultIdText = "0";
	private ImConsultation consultInfo = null;
	/**
	 * Renders QuestionItem entries with three layouts. getViewTypeCount and the VIEW_TYPE
	 * constants 0 to 2 must agree, so that ListView only hands back a recycled view of the same
	 * type; getView relies on this when it casts the tag.
	 */
	static class QuestionAdapter extends BaseAdapter {
		public ArrayList<QuestionItem> items = null;

		public static final int VIEW_TYPE_COUNT = 3;

        public static final int VIEW_TYPE_MORE = 0;

        public static final int VIEW_TYPE_HEAD = 1;

        public static final int VIEW_TYPE_ROW = 2;
		
		private LayoutInflater inflater = null;
		
		public QuestionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
        public int getViewTypeCount() {
	        return 3;
        }

		@Override
        public int getItemViewType(int position) {
            QuestionItem item = getItemAt(position);
	        // A missing item is treated as a more row, the layout that needs no data.
	        return (item==null ? VIEW_TYPE_MORE : item.type);
        }

		@Override
		public int getCount() {
			return (items==null ? 0 : items.size());
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}
		
		public QuestionItem getItemAt(int position) {
	        return (items==null ? null : items.get(position));
        }

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View reuseView, ViewGroup parent) {
	        View view = null;
	        QuestionViewHolder holder = null;
	        
	        int viewType = getItemViewType(position);
	        if (reuseView == null) {
	        	switch (viewType) {
    	        case VIEW_TYPE_HEAD:
    	        	view = inflater.inflate(R.layout.item_question_head, null);
    	        	holder = new QuestionViewHolder();
    	        	holder.headView = (TextView)view.findViewById(R.id.vHead);
    	        	view.setTag(holder);
    	        	break;
    	        case VIEW_TYPE_ROW:
    	        	view = inflater.inflate(R.layout.item_question_row, null);
    	            holder = new QuestionViewHolder();
    	            holder.nameView = (TextView)view.findViewById(R.id.vName);
    	            holder.time1View = (TextView)view.findViewById(R.id.vTime1);
    	            holder.time2View = (TextView)view.findViewById(R.id.vTime2);
    	            holder.time2Layout = view.findViewById(R.id.vTime2Layout);
    	            view.setTag(holder);
        	        break;
    	        case VIEW_TYPE_MORE:
    	        default:
        	        view = inflater.inflate(R.layout.item_question_more, null);
        	        // More rows carry no holder, so the binding below skips them and a recycled
        	        // more view is reused unchanged.
        	        view.setTag(null);
        	        break;
	        	}
	        } else {
	        	view = reuseView;
	            holder = (QuestionViewHolder)view.getTag();//复用
	        }
	        
	        QuestionItem item = getItemAt(position);
	        if(viewType == VIEW_TYPE_HEAD){
	        	holder.headView.setText(item.head);
	        }
	        else if (viewType == VIEW_TYPE_ROW) {
	            holder.nameView.setText(item.name);
	            holder.time1View.setText(item.time1);
	            if (item.time2 != null) {
		            holder.time2View.setText(item.time2);
		            holder.time2Layout.setVisibility(View.VISIBLE);
	            }
	            else {
		            holder.time2Layout.setVisibility(View.GONE);
	            }
	        } 
	        return view;
        }
		
	    private static class QuestionViewHolder {
	        public TextView headView;
	    	public TextView nameView;
	    	public TextView time1View;
	    	public TextView time2View;
	    	public View time2Layout;
	    }
	}
	
}
