/*
 * Handles a tap on a group row by first updating the local ImDao copy of that group from the
 * server data held in the fragment, then opening the group chat. A group already stored under its
 * pushGroupId gets its name, count and members updated. A missing one is inserted as a new
 * messaging-model record with its portrait.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.im.database.ImDao;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final CircleGroupListFragment fragment;

    GroupItemClickListener(CircleGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //将数据库的群信息更新为最新的信息
        if (fragment.groups.get(position) != null) {
            // The DAO singleton is fetched on each tap and stored on the fragment, which sets
            // dbManager nowhere else.
            fragment.dbManager = ImDao.getInstance();
            //获取点击的那一组群信息
            GroupInfo groupInfo = fragment.groups.get(position);
            if (fragment.dbManager != null) {
                try {
                    if (fragment.dbManager.hasGroup(groupInfo.pushGroupId)) {
                        fragment.dbManager.updateGroup(groupInfo.pushGroupId, groupInfo.name, groupInfo.memberCount, groupInfo.memberVoList);
                    } else {
                        //如果查询本地数据库中没有这个群就插入数据库
                        com.jalroza.messaging.model.GroupInfo groupInfo1 = new com.jalroza.messaging.model.GroupInfo();
                        groupInfo1.name = groupInfo.name;
                        groupInfo1.pushGroupId = groupInfo.pushGroupId;
                        groupInfo1.memberCount = groupInfo.memberCount;
                        groupInfo1.headPortrait = groupInfo.headPortrait;
                        groupInfo1.memberVoList = groupInfo.memberVoList;
                        fragment.dbManager.insertGroup(groupInfo1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DoctorNavigator.startGroupChat(fragment, fragment.groups.get(position).name, fragment.groups.get(position).pushGroupId, 13);
        }
    }
}
