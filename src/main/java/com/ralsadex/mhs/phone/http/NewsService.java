/*
 * Queues three news requests through NewsService2 workers on the inherited DataExecutor: the
 * category list, an article list, and adding an article to favorites. Before each one it logs the
 * method name found at stack index callerDepth. Results arrive through the nested callback
 * interfaces.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.mhs.phone.http.bean.article.Category;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

public class NewsService extends DataExecutor {
    /**
     * Set to 3 where MainService uses 2, so this class logs a frame one level deeper in its own
     * call stack. If the trace is shorter, the array access throws before the worker is queued.
     */
    private static int callerDepth = 3;
    private String tag = "NewsService";
    private Context context = null;
    
	public interface NewsItemsCallback {
		public void onResult (Integer retCode, List<Category> items);
	}
	
	public interface NewsListCallback {
		public void onResult (Integer retCode, List<Article> results);
	}
	
	public interface JsonCallback {
		public void onResult (Integer retCode, JSONObject result);
	}
	
	/**
	 * Inside NewsService the simple name HttpStatus means this nested class, not
	 * com.ralsadex.mhs.phone.http.HttpStatus. Here OK is 200.
	 */
	public static class HttpStatus {
		public static final int OK = HttpURLConnection.HTTP_OK;
		public static final int CREATED = HttpURLConnection.HTTP_CREATED;
		public static final int NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND;
		public static final int SERVER_ERROR = HttpURLConnection.HTTP_INTERNAL_ERROR;
	}
	
	public NewsService(Context context) {
		super();
		this.context = context;
	}
	
	public void queryNewsCategories(final NewsItemsCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		execute(new NewsService2.NewsCategoryWorker(callback));
	}
	
	/**
	 * operate and newsId are boxed before being passed to the worker. type, accessToken and
	 * articleId go to the workers unchanged.
	 */
	public void queryNewsList(final int operate, final String type, final long newsId, final NewsListCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		// type may be null here. operate and newsId are primitives, so the boxed values the worker
		// gets are never null; a newsId of 0 is sent as 0L.
		execute(new NewsService2.NewsListWorker(callback, Integer.valueOf(operate), type, Long.valueOf(newsId)));
	}
	
	public void addNewsFavorite(final String accessToken, final String articleId, final JsonCallback callback) {
		MhsLog.info(tag, Thread.currentThread().getStackTrace()[callerDepth].getMethodName());
		
		// The callback receives the outcome as a JSONObject, unlike the two list queries above,
		// which return typed lists.
		execute(new NewsService2.NewsFavoriteAddWorker(callback, accessToken, articleId));
	}
}
