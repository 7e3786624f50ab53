/*
 * Static helpers that open circle screens by launching WrapperActivity with the target fragment
 * class under ParamKeys.CLASS_KEY, plus any screen-specific extras. Most helpers call
 * startActivity on the given context. The two friend-info helpers instead start for a result with
 * CircleGroupListFragment.REQUEST_CODE, so the caller's onActivityResult receives the outcome.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

import java.io.Serializable;
import java.util.List;

public class CircleNavigator {
    public static void startFriendList(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, CircleFriendsFragment.class);
        context.startActivity(intent);
    }

    public static void startGroupInvite(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, ContactListFragment.class);
        context.startActivity(intent);
    }

    public static void startNoticeList(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FriendRequestFragment.class);
        context.startActivity(intent);
    }

    public static void startContactSearch(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, FriendSearchFragment.class);
        context.startActivity(intent);
    }


    // 开始设置Room ..
    public static void startRoomSetting(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, AddDoctorFragment.class);
        context.startActivity(intent);
    }

    /**
     * The member list goes out under group_info and must be a Serializable list implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static void startGroupInfo(Context context, List<GroupMember> inList) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra("group_info", (Serializable) inList);
        intent.putExtra(ParamKeys.CLASS_KEY, GroupManagerInfoFragment.class);
        context.startActivity(intent);
    }

    /**
     * Passes no INLIST extra, so AddGroupMemberFragment opens in create mode and builds a new
     * group from the selection.
     */
    public static void startAddGroupMember(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, AddGroupMemberFragment.class);
        context.startActivity(intent);
    }

    public static void startCircleGroupList(Context context) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, CircleGroupListFragment.class);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity because of the cast. The user name travels under the
     * message_id key, and the result arrives in that activity's onActivityResult with
     * CircleGroupListFragment.REQUEST_CODE.
     */
    public static void startFriendInfo(Context context, String friendUserId,int type,String userName) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra("friend_info", friendUserId);
        intent.putExtra("friend_type",type);
        intent.putExtra("message_id", userName);
        intent.putExtra(ParamKeys.CLASS_KEY, FriendInfoFragment.class);
        ((Activity) context).startActivityForResult(intent, CircleGroupListFragment.REQUEST_CODE);
    }

    /**
     * Same extras as startFriendInfo plus is_friend, but launched from the fragment, so the result
     * is delivered to the fragment's own onActivityResult.
     */
    public static void startFriendInfoForResult(Fragment fragment, String friendUserId, int type, String userName, int isFriend) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra("friend_info", friendUserId);
        intent.putExtra("friend_type",type);
        intent.putExtra("message_id", userName);
        intent.putExtra("is_friend", isFriend);
        intent.putExtra(ParamKeys.CLASS_KEY, FriendInfoFragment.class);
        fragment.startActivityForResult(intent, CircleGroupListFragment.REQUEST_CODE);
    }
}
