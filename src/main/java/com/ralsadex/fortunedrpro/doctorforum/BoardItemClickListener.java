/*
 * Opens the tapped board in the forum navigator. The board list view gets no header, and the
 * merged list keeps boardList's order. So the click position indexes boardList directly.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;
import android.widget.AdapterView;

class BoardItemClickListener implements AdapterView.OnItemClickListener {

    final PeerForumFragment fragment;

    BoardItemClickListener(PeerForumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //启动子版模块  同行论坛子版
        ForumNavigator.openForumBoard(fragment.getActivity(), fragment.boardList.get(position));
    }
}
