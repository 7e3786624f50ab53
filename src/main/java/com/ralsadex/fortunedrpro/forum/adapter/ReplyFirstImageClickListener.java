/*
 * Handles a click on the first content image of a reply row. It reads the row position from the
 * holder's replyTopic tag, stores that reply as the adapter's current item, and opens image 0 only
 * when the reply's invisible value is 0.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class ReplyFirstImageClickListener implements View.OnClickListener{
    final BoardReplyAdapter adapter;
    final BoardReplyAdapter.BoardReplyViewHolder holder;

    ReplyFirstImageClickListener(BoardReplyAdapter currentAdapter, BoardReplyAdapter.BoardReplyViewHolder replyHolder){
        adapter = currentAdapter;
        holder = replyHolder;
    }
    @Override
    public void onClick(View view) {
        // The position comes from the tag set on each bind, not from construction time, because
        // this listener stays on the view while the view is reused for other rows.
        adapter.currentItem = adapter.items.get((Integer) holder.replyTopic.getTag());
        if(adapter.currentItem.getInvisible() == 0){
            ForumNavigator.openImage(adapter.context, adapter.currentItem.getImages()[0].imgPath);
        }
    }
}
