/*
 * A ResultData holding a batch of PushMessage entries together with a long delay value returned
 * alongside them.
 */
package com.ralsadex.mhs.phone.http.bean.push;

import java.util.List;

import com.ralsadex.mhs.android.service.data.ResultData;

/**
 * Push推送消息的列表
 * 
 *
 */
public class PushBatch implements ResultData {
	private static final long serialVersionUID = 1L;   
    public long delay;
    public List<PushMessage> messages;
}
