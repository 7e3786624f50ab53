/*
 * Exposes three feedback calls. Each logs a method name taken from the current thread's stack
 * trace and then passes a FeedbackService2 worker to the inherited execute. Each worker receives
 * the caller's callback first, followed by the user id and text or the device request, so results
 * come back through ListCallback or CountCallback with a status code.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.member.Comment;
import com.ralsadex.mhs.phone.http.bean.member.DeviceRequest;

import java.util.List;

/**
 * 反馈Http服务
 *
 */
public class FeedbackService extends DataExecutor {
    private static final String logTag="FeedbackService";
    
    /**
     * Receives a status code and the list of comments.
     */
    public static interface ListCallback {
        public void onResult(final Integer status, final List<Comment> items);
    }
    
    /**
     * Receives a status code and a Long result.
     */
    public static interface CountCallback{
        public void onResult(final Integer status, Long items);
    }

    public static class StatusCodes {
        public static final int HTTP_OK = 200;
        public static final int HTTP_CREATED = 201;
        public static final int HTTP_NOT_FOUND = 404;
        public static final int HTTP_SERVER_ERROR = 500;
    }
    
    /**
     * The stack trace index read by all three entry points. Changing it changes which frame's
     * method name is logged.
     */
    private static int stackDepth = 2;
    public void submitFeedback(String userId,String feedback,ListCallback callback){
    	MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());		
          execute(new FeedbackService2.FetchRepliesWorker(callback,userId,feedback));      
    }
    
    public void getFeedbackCount(DeviceRequest request,CountCallback callback){
    	MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());		
        execute(new FeedbackService2.SendFeedbackPlainWorker(callback,request));
    }

    public void getFeedbackList(DeviceRequest request,CountCallback callback) {
    	MhsLog.info(logTag, Thread.currentThread().getStackTrace()[stackDepth].getMethodName());		
        execute(new FeedbackService2.SendFeedbackWorker(callback,request));
    }

}
