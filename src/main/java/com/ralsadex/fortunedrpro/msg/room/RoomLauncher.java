/*
 * Static helpers that start the room screens. Most wrap a fragment class in WrapperActivity under
 * ParamKeys.CLASS_KEY and attach the extras the target reads, such as "ROOMINFO", "INLIST" or
 * "ROOMID"; openRoomWebView starts RoomWebView directly. The ForResult variants return the result
 * to the calling fragment's onActivityResult under the given request code, as the doctor picker
 * does with "OUTLIST".
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.jalroza.messaging.model.GroupMember;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.fortunedrpro.circle.ui.AddGroupMemberFragment;
import com.ralsadex.mhs.phone.ParamKeys;

import java.util.ArrayList;

public class RoomLauncher {
    /**
     * Shared by the two helpers that need no extras; only the class placed under CLASS_KEY chooses
     * the target fragment.
     */
    private static void launch(Fragment fragment, Class<?> cls) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, cls);
        fragment.startActivity(intent);
    }

    public static void openRoomHome(Fragment from) {
        launch(from, CreateRoomFragment.class);
    }

    public static void openRoomSetup(Fragment from) {
        launch(from, RoomSearchFragment.class);
    }

    /**
     * RoomJoinFragment reads "ROOMINFO" back in onResume and closes with an error toast when it is
     * missing.
     */
    public static void openRoomJoin(Fragment fragment, Room info) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, RoomJoinFragment.class);
        intent.putExtra("ROOMINFO", info);
        fragment.startActivity(intent);
    }

    public static void openRoomInfoForResult(Fragment from, Room info, int requestCode) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, RoomModifyFragment.class);
        intent.putExtra("ROOMINFO", info);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * The list becomes the "INLIST" extra, which RoomDoctorPickerFragment uses to hide doctors
     * already present; a null list hides none.
     */
    public static void pickDoctorsForResult(Fragment from, ArrayList<GroupMember> list, int requestCode) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, RoomDoctorPickerFragment.class);
        intent.putExtra("INLIST", list);
        from.startActivityForResult(intent, requestCode);
    }

    public static void pickMembersForResult(Fragment from, ArrayList<GroupMember> list, int requestCode) {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, AddGroupMemberFragment.class);
        intent.putExtra("INLIST", list);
        from.startActivityForResult(intent, requestCode);
    }

    public static void openRoomWebView(Fragment fragment, Long roomId, Long userId) {
        Intent intent = new Intent(fragment.getActivity(), RoomWebView.class);
        intent.putExtra("ROOMID", roomId);
        intent.putExtra("USERID", userId);
        fragment.startActivity(intent);
    }

    public static void openRoomDetail(Fragment fragment, Long roomId) {
        Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, RoomServiceSettingFragment.class);
        intent.putExtra("ROOMID", roomId);
        fragment.startActivity(intent);
    }

    /**
     * Takes a Context rather than a Fragment; RoomWebViewOpenClickListener calls it with the
     * RoomWebView activity.
     */
    public static void openRoomChat(Context context, Long roomId) {
        Intent intent = new Intent(context, WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, SendTopicFragment.class);
        intent.putExtra("ROOMID", roomId);
        context.startActivity(intent);
    }
}
