/*
 * Starts the user-center pages. Most methods build an Intent for WrapperActivity and put the
 * fragment class to show under ParamKeys.CLASS_KEY, adding page arguments as extras. A few start a
 * dedicated activity directly instead. Fragment-based methods need an attached fragment, since
 * they use getActivity() as the Intent context and start through the fragment. Context-based
 * methods let callers start pages from any Context. Extra keys written here must match the keys
 * the target pages read.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;

/***
 * 页面导航.
 */
public class PageNavigator {

	/**
	 * 开启封装的页面.
	 * 
	 * @param fragment
	 * @param clazz
	 */
	private static void launchWrapped(Fragment fragment, final Class<?> clazz) {
		// The Class object is Serializable, so it can travel as an extra.
		final Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, clazz);
		// Starting through the fragment, not the activity, keeps the fragment as the caller.
		fragment.startActivity(intent);
	}

	/**
	 * 显示登录页面.
	 */
	public static void launchDefaultPage(final Fragment fragment) {
		launchWrapped(fragment, LoginFragment.class);
	}

	/**
	 * Same as launchWrapped, for callers that have only a Context.
	 */
	private static void launchWrappedFromContext(final Context context, final Class<?> clazz) {
		final Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, clazz);
		context.startActivity(intent);
	}

	public static void launchDefaultPageFromContext(final Context context) {
		launchWrappedFromContext(context, LoginFragment.class);
	}

	/**
	 * 显示第二页面.
	 */
	public static void launchSecondPage(final Fragment fragment) {
		launchWrapped(fragment, DoctorProfileFragment.class);
	}

	/**
	 * 显示修改页面
	 * 
	 */
	public static void launchEditForResult(Fragment fragment, int requestCode, String aTitle, String aContent, boolean aIsSingleLine) {
		// The title, content and isSingleLine extras are read by TextEditFragment in onResume.
		final Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, TextEditFragment.class);
		intent.putExtra("title", aTitle);
		intent.putExtra("content", aContent);
		intent.putExtra("isSingleLine", aIsSingleLine);
		// startActivityForResult delivers the edited text back to this fragment's onActivityResult
		// under the given requestCode, with RESULT_OK and a "content" extra, or RESULT_CANCELED.
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 显示第三页面, 可带参数.
	 * 
	 * @param fragment
	 * @param type
	 */
	public static void launchTypedPage(final Fragment fragment, int type) {
		final Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, UserVerifyProFragment.class);
		// The "TYPE" extra selects how UserVerifyProFragment behaves; launchThirdPage opens the
		// same page without it.
		intent.putExtra("TYPE", type);
		fragment.startActivity(intent);
	}

	/**
	 * 显示第三页面.
	 */
	public static void launchThirdPage(final Fragment fragment) {
		launchWrapped(fragment, UserVerifyProFragment.class);
	}
	
	/**
	 * 显示第四页面.（提现页面）
	 */
	
	public static void launchFourthPage(final Fragment fragment)
	{
		launchWrapped(fragment, WithdrawFragment.class);
	}
	/**
	 * 显示第五页面.(收益)
	 */
	public static void launchFifthPage(final Fragment fragment)
	{
		launchWrapped(fragment, EarningFragment2.class);
	}

	/**
	 * 收支明细 (monthly income detail).
	 */
	public static void launchIoDetail(final Fragment fragment) {
		launchWrapped(fragment, EarningDetailFragment.class);
	}

	/**
	 * 显示第六页面.
	 */
	public static void launchSixthPage(final Fragment fragment) {
		launchWrapped(fragment, TimelineFragment.class);
	}

	/**
	 * 显示某个ID的页面
	 * 
	 * @param fragment
	 * @param id
	 */
	public static void launchByIdPage(Fragment fragment, String id) {
		final Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, WaterDetailFragment.class);
		// The id goes into the "ID" extra as a String.
		intent.putExtra("ID", id);
		fragment.startActivity(intent);
	}

	/**
	 * 显示银行卡页面
	 * 
	 */
	public static void launchBankCard(Context context) {
		// Opens a dedicated activity, so no CLASS_KEY is needed.
		Intent intent = new Intent(context, MyBankCardActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 绑定银行卡信息
	 * 
	 * @param context
	 * @param name
	 */
	public static void launchNamedPage(Context context, String name) {
		Intent intent = new Intent(context, WrapperActivity.class);
		// Same page as launchBeanPage, but with no "bean" extra, so there is no existing card to
		// fill in.
		intent.putExtra(ParamKeys.CLASS_KEY, AddBankCardFragment.class);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * 修改银行卡信息
	 * 
	 * @param context
	 * @param bankCardInfo
	 */
	public static void launchBeanPage(Context context, UserServiceAddons.BankCardInfo bankCardInfo, String name) {
		Intent intent = new Intent(context, WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, AddBankCardFragment.class);
		// Passing the existing card lets AddBankCardFragment start from its values.
		intent.putExtra("bean", bankCardInfo);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * 打开提醒设置界面
	 * 
	 */
	public static void launchUserSettings(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, ReminderSettingFragment.class);
		fragment.startActivity(intent);
	}

	/**
	 * 打开回复设置界面
	 */
	public static void launchCustomReply(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, CustomReplyFragment.class);
		fragment.startActivity(intent);
	}

	/**
	 * 打开关于界面
	 * 
	 */
	public static void launchAbout(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, AboutFragment.class);
		fragment.startActivity(intent);
	}

	/**
	 * 打开软件使用协议
	 * 
	 */
	public static void launchLicense(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, LicenseFragment.class);
		fragment.startActivity(intent);
	}
	
	/**
	 * 打开服务设置界面
	 * @param fragment
	 */
	public static void launchServiceSetting(Fragment fragment)
	{
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, ServiceSettingFragment.class);
		fragment.startActivity(intent);
	}
	
	/**
	 * 打开对应参数的二维码界面
	 */
	public static void launchQrPage(Fragment fragment, DoctorProfile doctorInfo, Room roomInfo, int qrType) 
	{
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, QrCodeFragment.class);
		// The QR type and both info objects go in separate extras; either info object may be null
		// if the caller has none.
		intent.putExtra("qr_type", qrType);
		intent.putExtra("qr_doctorInfo", doctorInfo);
		intent.putExtra("qr_roomInfo", roomInfo);
		fragment.startActivity(intent);
	}
	
	/**
	 * 打开收藏夹
	 */
	public static void launchFavorites(Context context) 
	{
		Intent intent = new Intent(context, MyFavoritesActivity.class);
		// Index 0 picks the first section of the favorites screen.
		intent.putExtra("index", 0);
		context.startActivity(intent);
	}
	public static void launchMessageDetail(Context context,String name,long time,String msg,int type,long id,long quizId)
	{
		Intent intent = new Intent(context, UserCenterMessageDetail.class);
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity; CLEAR_TOP reuses
		// an existing UserCenterMessageDetail by finishing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		
		intent.putExtra("NAME",name);
		intent.putExtra("TIME", time);
		intent.putExtra("MSG", msg);
		intent.putExtra("TYPE", type);
		intent.putExtra("ID", id);
		// quizId is passed under the key "CID".
		intent.putExtra("CID", quizId);
		context.startActivity(intent);
	}
	
	/**
	 * 修改密码
	 */
	public static void launchChangePwd(Fragment fragment)
	{
		Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
		intent.putExtra(ParamKeys.CLASS_KEY, ChangePwdFragment.class);
		fragment.startActivity(intent);
	}
	

	/**
	 * A certified doctor edits the profile on the verify page (type 0).
	 */
	public static void launchEditProfile(final Fragment fragment) {
		// Delegates to launchTypedPage, with type 0 in the "TYPE" extra.
		launchTypedPage(fragment, 0);
	}
}
