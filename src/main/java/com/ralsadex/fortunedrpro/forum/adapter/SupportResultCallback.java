/*
 * Receives the result of a support request for one reply and reports it with a toast. It keeps the
 * adapter for its context, the holder whose support label it updates, and the reply that was
 * supported.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import org.json.JSONObject;

class SupportResultCallback implements HealthForumService.MessageSendCallback{
    final BoardReplyAdapter adapter;
    final BoardReplyAdapter.BoardReplyViewHolder holder;
    final ReplyInfo replyInfo;

    SupportResultCallback(BoardReplyAdapter currentAdapter, BoardReplyAdapter.BoardReplyViewHolder replyHolder, ReplyInfo reply){
        adapter = currentAdapter;
        holder = replyHolder;
        replyInfo = reply;
    }
    @Override
    public void onResult(Integer status, JSONObject obj) {
        // Only status 200 counts as success. Any other status shows a different toast and leaves
        // the label unchanged.
        if(status==200){
            // The label shows the reply's count plus one, so 4 becomes "5". Only the label
            // changes, and replyInfo keeps its old count.
            holder.supportText.setText((replyInfo.getSupport()+1)+"");
            ToastUtils.showLongToast(adapter.context, "点赞成功");
        }else{
            ToastUtils.showLongToast(adapter.context, "重复点赞");
        }
    }
}
