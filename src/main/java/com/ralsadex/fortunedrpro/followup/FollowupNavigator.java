/*
 * Static helpers that each build an Intent for a follow-up screen and start it. Nine of them
 * target WrapperActivity and pass the fragment class to host under ParamKeys.CLASS_KEY. The other
 * four start TemplateMainActivity, PlanRecordActivity or ReportActivityForTemplate directly. Data
 * travels as extras under fixed keys such as "topic_info", "beans", "bean", "userId", "consultId",
 * "type", "position" and "enterType", and the receiving screen must read each key with the same
 * name and type. Three public static fields hold state for the whole process.
 */
package com.ralsadex.fortunedrpro.followup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.fortunedrpro.followup.bean.DepartmentBean;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.fortunedrpro.followup.plan.EditPlanFragment;
import com.ralsadex.fortunedrpro.followup.plan.FollowUpPlanFragment;
import com.ralsadex.fortunedrpro.followup.plan.PlanDetailFragment;
import com.ralsadex.fortunedrpro.followup.plan.PlanRecordActivity;
import com.ralsadex.fortunedrpro.followup.plan.ReportActivityForTemplate;
import com.ralsadex.fortunedrpro.followup.template.EditTemplateFragment;
import com.ralsadex.fortunedrpro.followup.template.NewTemplateFragment;
import com.ralsadex.fortunedrpro.followup.template.PublicTemplateLibFragment;
import com.ralsadex.fortunedrpro.followup.template.TemplateLibFragment;
import com.ralsadex.fortunedrpro.followup.template.TemplateMainActivity;
import com.ralsadex.fortunedrpro.followup.template.ViewTemplateFragment;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.db.bean.ReportReturn;
import com.ralsadex.mhs.phone.ui.WrapperActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowupNavigator {
	/**
	 * Public and static, so any class can set or read it. Nothing here assigns it, so it stays
	 * null until some caller does.
	 */
	public static ImConsultation consultClient;
	/**
	 * A single list created when the class loads and shared by every caller for the life of the
	 * process.
	 */
	public static List<ReportReturn> cachedItems = new ArrayList<ReportReturn>();
	/**
	 * Starts false. No method in this class changes it.
	 */
	public static boolean loaded = false;

	public static void startTemplateMain(Context context, String topicInfo) {
		Intent intent = new Intent(context, TemplateMainActivity.class);
		// Here "topic_info" holds a String. Other methods put an int or a Serializable under the
		// same key, so each receiver must read the type its caller used.
		intent.putExtra("topic_info", topicInfo);
		context.startActivity(intent);
	}

	public static void startTemplateWrapper(Context context, String topicInfo) {
		Intent intent = new Intent(context, WrapperActivity.class);
		// The Class object goes in as a Serializable extra and names the fragment type.
		intent.putExtra(ParamKeys.CLASS_KEY, NewTemplateFragment.class);
		intent.putExtra("topic_info", topicInfo);
		context.startActivity(intent);
	}

	public static void startDepartmentListWrapper(Context context, int mode, ArrayList<DepartmentBean> beans) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, TemplateLibFragment.class);
		// In this method "topic_info" carries the int mode, not a String.
		intent.putExtra("topic_info", mode);
		// putParcelableArrayListExtra takes an ArrayList of Parcelable, so DepartmentBean must
		// implement Parcelable.
		intent.putParcelableArrayListExtra("beans", beans);
		context.startActivity(intent);
	}

	public static void startTemplateListWrapper(Context context, String topicInfo, ArrayList<MyTemplateListBean> beans) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, PublicTemplateLibFragment.class);
		intent.putExtra("topic_info", topicInfo);
		intent.putParcelableArrayListExtra("beans", beans);
		context.startActivity(intent);
	}

	public static void startBeanWrapper(Context context, String topicInfo, Serializable template) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, ViewTemplateFragment.class);
		intent.putExtra("topic_info", topicInfo);
		// The bean is written into the Intent as Serializable. The started screen therefore works
		// on its own instance, and changes there do not reach the caller's object.
		intent.putExtra("bean", template);
		context.startActivity(intent);
	}

	public static void startBeanDetailWrapper(Context context, Serializable template) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, EditTemplateFragment.class);
		intent.putExtra("bean", template);
		context.startActivity(intent);
	}

	public static void startPlanWrapper(Context context, Serializable template, long userId, long consultId) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, FollowUpPlanFragment.class);
		// In this method "topic_info" carries a Serializable template.
		intent.putExtra("topic_info", template);
		intent.putExtra("userId", userId);
		intent.putExtra("consultId", consultId);
		context.startActivity(intent);
	}

	public static void startPlanRecord(Context context, long userId, long consultId) {
		Intent intent = new Intent(context, PlanRecordActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("consultId", consultId);
		context.startActivity(intent);
	}

	public static void startPlanActivity(Context context, long userId, long consultId, Serializable plan, int type) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, EditPlanFragment.class);
		intent.putExtra("userId", userId);
		intent.putExtra("consultId", consultId);
		intent.putExtra("topic_info", plan);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void startPlanActivityForResult(Fragment fragment, long userId, long consultId, Serializable plan, int type) {
		// The fragment must be attached. Otherwise getActivity() is null and the Intent has no
		// Context to resolve the activity.
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, EditPlanFragment.class);
		intent.putExtra("userId", userId);
		intent.putExtra("consultId", consultId);
		intent.putExtra("topic_info", plan);
		intent.putExtra("type", type);
		// Request code 1000 comes back to this fragment's onActivityResult. Callers must match
		// 1000 here, not the 100 used by startPlanDetailForResult.
		fragment.startActivityForResult(intent, 1000);
	}

	public static void startTemplateMainByType(Context context, int enterType) {
		Intent intent = new Intent(context, TemplateMainActivity.class);
		// Only "enterType" is sent, with no "topic_info" as in startTemplateMain.
		intent.putExtra("enterType", enterType);
		context.startActivity(intent);
	}

	public static void startPlanDetailForResult(Activity activity, Serializable plan, long userId, long consultId) {
		Intent intent = new Intent(activity, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, PlanDetailFragment.class);
		intent.putExtra("topic_info", plan);
		intent.putExtra("userId", userId);
		intent.putExtra("consultId", consultId);
		// Request code 100 identifies this result in the activity's onActivityResult.
		activity.startActivityForResult(intent, 100);
	}

	public static void startReportForTemplate(Fragment fragment, int position) {
		Intent intent = new Intent(fragment.getActivity(), ReportActivityForTemplate.class);
		intent.putExtra("position", position);
		// Request code 1 comes back to the fragment's onActivityResult, with the row index sent
		// under "position".
		fragment.startActivityForResult(intent, 1);
	}
}
