/*
 * Hosts an editable list of visit periods stored as consecutive start/end pairs, with each pair's
 * first entry at an even index. The package-private fields are shared state that the click
 * listeners read and change directly; adding, removing, deleting and timing entries all mutate
 * periods and then refresh periodAdapter. onCreateView creates the list and binds views, and
 * onActivityCreated must come after it because it wires listeners and seeds the first pair using
 * those views. On save, the pairs are joined into a result string for the hosting activity.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.visit.calendar.adapter.PeriodListAdapter;
import com.ralsadex.fortunedrpro.visit.calendar.model.VisitPeriod;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段选择
 */
public class PeriodSelectFragment extends PhoneBaseFragment {
	private View rootView;
	/**
	 * Ordered start/end entries. The size stays even because every add and remove here works in
	 * pairs.
	 */
	List<VisitPeriod> periods;
	PeriodListAdapter periodAdapter;
	
	private TextView headerView; //添加时间段
	private TextView footerView; //减少时间段
	private ListView listView;	 //时间段列表
	/**
	 * Only ever grows, so ids stay unique after removals.
	 */
	int periodCount;			 //累计时间段数目
	int selectedIndex;			 //已选时间段号
	VisitPeriod selectedPeriod;  //已选时间段
	VisitPeriod previousPeriod;	 //前一时间段
	String periodTimes;			 //最终选择的时间段
	
	public PeriodSelectFragment(){
		
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.frg_calendar_select_period, container, false);
    	periods = new ArrayList<VisitPeriod>();
    	bindViews();
		return rootView;
	}
    
    private void bindViews() {
    	headerView = (TextView)rootView.findViewById(R.id.textView1);
		footerView = (TextView)rootView.findViewById(R.id.textView2);
		listView = (ListView)rootView.findViewById(R.id.listView1);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupListeners();
		addInitialPeriods();
	}

	@Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Seeds the first pair with ids 1 and 2. It creates the adapter over the same list object that
     * the listeners later mutate.
     */
    private void addInitialPeriods(){
    	periodCount ++;
    	VisitPeriod period = new VisitPeriod();
    	period.id = periodCount;
    	periods.add(period);
    	VisitPeriod period2 = new VisitPeriod();
    	period2.id = ++periodCount;
    	periods.add(period2);
    	listView.setVisibility(View.VISIBLE);
    	periodAdapter = new PeriodListAdapter(this.getActivity(), periods);
		listView.setAdapter(periodAdapter);
    }
    
    
    private void setupListeners(){
    	HeaderBar headBar = new HeaderBar(rootView);
		headBar.setMiddleTextRes(R.string.calendar_repeat_week);
		headBar.setLeftClickListener(new BackClickListener(this));
		headBar.setRightTextRes(R.string.add_visit_calendar_new_ok);
		headBar.setRightClickListener(new SaveClickListener(this));
		headerView.setOnClickListener(new AddPeriodClickListener(this));
		footerView.setOnClickListener(new RemovePeriodClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
    }
}
