/*
 * Fills TemplateMainActivity's template list from the loaded templates, or shows its load-failure
 * layout. It assigns the activity's templates, templateAdapter and templateListView state
 * directly.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.followup.DoctorService.OnTemplatesLoaded;
import com.ralsadex.fortunedrpro.followup.adapter.MyTemplateAdapter;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;

import java.util.List;

class MyTemplatesCallback implements OnTemplatesLoaded {
	final TemplateMainActivity activity;
	MyTemplatesCallback(TemplateMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Integer status, List<MyTemplateListBean> beans) {
		
		// Status 200 with templates binds them, 200 with none and 201 show the failure layout, and
		// 500 also shows a toast. Any other status changes nothing and leaves the loading
		// indicator up.
		if(status == 200){
			activity.hideLoading();
			if(beans != null && beans.size() > 0) {
				activity.templates = beans;
				activity.templateAdapter = new MyTemplateAdapter(activity, activity.templates);
				activity.templateListView.setAdapter(activity.templateAdapter);
				// A successful load hides the failure layout, which lets a later successful result
				// clear an earlier failure.
				activity.loadingFailLayout.setVisibility(View.GONE);
			}else {
				activity.loadingFailLayout.setVisibility(View.VISIBLE);
			}
		}else if(status == 201) {
			activity.hideLoading();
			activity.loadingFailLayout.setVisibility(View.VISIBLE);
		}else if(status == 500) {
			activity.hideLoading();
			activity.loadingFailLayout.setVisibility(View.VISIBLE);
			Toast.makeText(activity, "访问服务失败", Toast.LENGTH_SHORT).show();
		}
	}
}
