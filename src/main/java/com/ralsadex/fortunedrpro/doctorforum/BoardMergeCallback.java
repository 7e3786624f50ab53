/*
 * Completes the peer board list once post counts arrive. On status 200 with counts, each board
 * takes the count of the result entry whose forum id matches its fid. The board is then appended
 * to the final list, and that list is shown in a fresh adapter. Statuses 201, 404 and any other
 * value each show their own long toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.BoardListAdapter;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;

import java.util.List;

class BoardMergeCallback implements HealthForumService2.PlateNumbersCallback {

    final PeerForumFragment fragment;
    /**
     * Raw list of ForumBoard in the order BoardDataCallback parsed them.
     */
    final List forumList;
    final List finalBoardList;

    BoardMergeCallback(PeerForumFragment parent, List forumlist, List finalList) {
        this.fragment = parent;
        forumList = forumlist;
        finalBoardList = finalList;
    }

    @Override
    public void onResult(Integer status, List<ForumBoard> result) {
        if (status == 200) {
            // A 200 with null or empty counts changes nothing on screen, leaving the unmerged list
            // in place.
            if (result != null && result.size() > 0) {
                // Boards are taken in forumList order and changed in place, so the objects in the
                // fragment's boardList gain the counts too. A board with no matching id keeps the
                // count it had.
                for (int i = 0; i < forumList.size(); i++) {
                    ForumBoard forumBoard = new ForumBoard();
                    forumBoard = (ForumBoard) forumList.get(i);
                    for (int j = 0; j < result.size(); j++) {
                        // Every entry is checked, so with duplicate ids the last match wins. For
                        // example, entries for id 3 with counts 5 then 7 give board 3 a count of
                        // 7.
                        if (result.get(j).getForumId() == forumBoard.getFid()) {
                            forumBoard.setPostCount(result.get(j).getPostCount());
                        }
                    }
                    finalBoardList.add(forumBoard);
                }
                fragment.boardListView.setVisibility(View.VISIBLE);
                fragment.boardAdapter = new BoardListAdapter(fragment.getActivity(), finalBoardList);
                fragment.boardListView.setAdapter(fragment.boardAdapter);
            }
        } else if (status == 201) {
            ToastUtils.showLongToast(fragment.getActivity(), "获取数据失败");
        } else if (status == 404) {
            ToastUtils.showLongToast(fragment.getActivity(), "网络错误");
        } else {
            ToastUtils.showLongToast(fragment.mContext, "请求服务器错误");
        }
    }
}
