/*
 * Wraps five HTTP endpoints: the current bulletin of a type, a page of bulletin history, one
 * bulletin's details, the evaluation score summary and a page of evaluations. Each public request
 * method logs a trace line and builds a DataWorker task whose params are the callback first, then
 * the request arguments in order. It hands the task to the inherited execute. Each task's
 * createCallback posts form parameters through ApiClient.post and parses the body with Gson into
 * the data classes. It returns a CallbackTask that carries the callback interface, the callback
 * object, a result code and the parsed value. Code 200 means success, 404 means something threw,
 * and anything else reports a missing or non-200 response.
 */
package com.ralsadex.fortunedrpro.main.data;

import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bulletin data service.
 */
public class BulletinService extends DataExecutor {
    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Static Fields
    // ///////////////////////////////////////////////////////////////////////////////////////////
    private static String TAG = "MainServiceAddons";

    /**
     * Index into the current thread's stack trace; each public request method logs the method name
     * found at this frame.
     */
    private static int STACK_INDEX = 2;

    /**
     * Endpoint for the current bulletin of a type; BulletinListTask posts "type" here and parses a
     * single Bulletin.
     */
    private static String URL_BULLETIN_LIST = "http://api.clinic-service.example:80/1/bulletin/by_type";

    /**
     * Endpoint for bulletin history; BulletinHistoryTask posts type, currentPage and pageSize and
     * parses a BulletinPage.
     */
    private static String URL_BULLETIN_HISTORY = "http://api.clinic-service.example:80/1/bulletin/historys/by_type";

    /**
     * Endpoint for one bulletin's details; BulletinInfoTask posts "bulletinId" and parses a
     * Bulletin.
     */
    private static String URL_BULLETIN_INFO = "http://api.clinic-service.example:80/1/bulletin/info";

    /**
     * Endpoint for the evaluation score summary; ScoreTask posts with no parameters and parses a
     * ScoreSummary.
     */
    private static String URL_EVALUATE_SCORE = "http://api.clinic-service.example:80/1/consult/evaluate_score";

    /**
     * Endpoint for a page of evaluations; EvaluationsTask posts currentPage and pageSize and
     * parses an EvaluationPage.
     */
    private static String URL_EVALUATES = "http://api.clinic-service.example:80/1/consult/evaluates";

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Callback Definitions
    // ///////////////////////////////////////////////////////////////////////////////////////////
    public interface BulletinListCallback {
        /**
         * 
         * @param errCode
         *            Http Error Code
         * @param bulletin
         */
        void onResult(Integer errCode, Bulletin bulletin);
    }

    /**
     * Receives one history page's bulletins as a list in server order, or null when the request
     * failed or the page had no data array.
     */
    public interface BulletinHistoryCallback {
        /**
         * 
         * @param errCode
         *            Http Error Code
         * @param bulletins
         */
        void onResult(Integer errCode, List<Bulletin> bulletins);
    }

    /**
     * Receives the parsed Bulletin with code 200, or null with a failure code.
     */
    public interface BulletinInfoCallback {
        /**
         * 
         * @param errCode
         *            Http Error Code
         * @param bulletin
         */
        void onResult(Integer errCode, Bulletin bulletin);
    }

    /**
     * Receives the parsed ScoreSummary with code 200, or null with a failure code.
     */
    public interface ScoreCallback {
        /**
         * 
         * @param errCode
         *            Http Error Code
         * @param scoreSummary
         */
        void onResult(Integer errCode, ScoreSummary scoreSummary);
    }

    /**
     * Receives the whole parsed EvaluationPage, with its paging counters, when the code is 200, or
     * null otherwise.
     */
    public interface EvaluationsCallback {
        /**
         * 
         * @param errCode
         *            Http Error Code
         * @param evaluationPage
         */
        void onResult(Integer errCode, EvaluationPage evaluationPage);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public BulletinService() {
        super();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    // ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 获取系统公告;;
     * 
     * @param type
     * @param callback
     */
    public void requestBulletinList(Integer type, BulletinListCallback callback) {
        // Logs the method name at stack frame STACK_INDEX, so the log shows which request was
        // made.
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        // Params are the callback then type; BulletinListTask reads them back at positions 0 and
        // 1, so both sides must keep this order.
        execute(new BulletinListTask(callback, type));
    }

    /**
     * 获取系统公告历史列表;
     * 
     * @param type
     *            数据类型
     * @param currentPage
     *            当前页数
     * @param pageSize
     *            每页大小
     * @param callback
     */
    public void requestBulletinHistory(Integer type, Integer currentPage, Integer pageSize,
            BulletinHistoryCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        // The caller's page index is zero-based but the server's is one-based: 0 goes out as 1 and
        // 2 as 3. A null page stays null and reaches the server as the text "null".
        if (currentPage != null) {
            currentPage++;
        }
        // Order callback, type, currentPage, pageSize matches the indices 0 to 3 that
        // BulletinHistoryTask reads.
        execute(new BulletinHistoryTask(callback, type, currentPage, pageSize));
    }

    /**
     * 公告详情;
     * 
     * @param bulletinId
     * @param callback
     */
    public void requestBulletinInfo(Long bulletinId, BulletinInfoCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        // The id must arrive as a Long, because BulletinInfoTask casts params[1] to Long.
        execute(new BulletinInfoTask(callback, bulletinId));
    }

    /**
     * 获取评价综述数据;
     * 
     * @param callback
     */
    public void requestScore(ScoreCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        // Only the callback is passed, since ScoreTask sends no form parameters.
        execute(new ScoreTask(callback));
    }

    /**
     * 获取个人中心评价列表;
     * 
     * @param currentPage
     *            当前页数
     * @param pageSize
     *            每页大小
     * @param callback
     */
    public void requestEvaluations(int currentPage, int pageSize, EvaluationsCallback callback) {
        MhsLog.info(TAG, Thread.currentThread().getStackTrace()[STACK_INDEX].getMethodName());
        // Non-negative indices shift from zero-based to one-based, so 0 becomes 1. Negative values
        // pass through unchanged.
        if (currentPage >= 0) {
            currentPage++;
        }
        // The int arguments are boxed to Integer by the varargs call, which is the type
        // EvaluationsTask casts them back to.
        execute(new EvaluationsTask(callback, currentPage, pageSize));
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Inner Class
    // ///////////////////////////////////////////////////////////////////////////////////////////
    private static class BulletinListTask extends DataWorker {
        /**
         * Runtime class name, used as the prefix of this task's log lines.
         */
        private String className = this.getClass().getName();

        public BulletinListTask(Object... params) {
            super(params);
        }

        /**
         * Runs the request and returns the Runnable that delivers its outcome. It gives 200 with
         * the parsed Bulletin, 404 if a cast, the request or the parse throws, and 201 when there
         * is no response or its status is not 200.
         */
        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);
            // params[0] is the callback; the request arguments start at index 1.
            Integer type = (Integer) params[1];
            try {
                // /////////////////////////////////////////////////////////////////////
                // Http Request
                // /////////////////////////////////////////////////////////////////////
                HashMap<String, String> urlParams = new HashMap<String, String>();
                // String concatenation turns a null type into the text "null" rather than
                // throwing.
                urlParams.put("type", "" + type);
                // ApiClient.post may return null; that case falls through to the 201 result below.
                HttpResponse2 hr = ApiClient.post(URL_BULLETIN_LIST, urlParams);
                // /////////////////////////////////////////////////////////////////////
                // Process Http Response
                // /////////////////////////////////////////////////////////////////////
                if (hr != null) {
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, is logged and ends as 201.
                    if (hr.statusCode == 200) {
                        Class<?> cls = BulletinListCallback.class;
                        // Json Result
                        String json = new String(hr.body);
                        // Do F***ing Gson parsing
                        Bulletin result = new Gson().fromJson(json, Bulletin.class);
                        // Gson returns null for an empty body, and that null is still delivered
                        // with code 200.
                        return new CallbackTask(cls, params[0], 200, result);
                    } else {
                        // The body is decoded with the platform default charset only for the log;
                        // the method then reaches the 201 return.
                        Log.e(TAG, className + " [" + hr.statusCode + "] " + new String(hr.body));
                    }
                }
            } catch (Exception e) {
                // Any exception, whether from the network or from a parse, is reported the same
                // way, with 404 and no data.
                return new CallbackTask(BulletinListCallback.class, params[0], 404, null);
            }
            // Reached when the response is null or its status is not 200.
            return new CallbackTask(BulletinListCallback.class, params[0], 201, null);
        }
    }

    private static class BulletinHistoryTask extends DataWorker {
        private String className = this.getClass().getName();

        public BulletinHistoryTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);
            // Positions 1 to 3 hold type, page and size, in the order requestBulletinHistory
            // passed them.
            Integer type = (Integer) params[1];
            Integer currentPage = (Integer) params[2];
            Integer pageSize = (Integer) params[3];
            try {
                // /////////////////////////////////////////////////////////////////////
                // Http Request
                // /////////////////////////////////////////////////////////////////////
                HashMap<String, String> urlParams = new HashMap<String, String>();
                urlParams.put("type", type + "");
                // The page is already one-based here, because requestBulletinHistory added one to
                // it.
                urlParams.put("currentPage", currentPage + "");
                urlParams.put("pageSize", pageSize + "");
                HttpResponse2 hr = ApiClient.post(URL_BULLETIN_HISTORY, urlParams);
                // /////////////////////////////////////////////////////////////////////
                // Process Http Response
                // /////////////////////////////////////////////////////////////////////
                if (hr != null) {
                    if (hr.statusCode == 200) {
                        Class<?> cls = BulletinHistoryCallback.class;
                        // Json Result
                        String json = new String(hr.body);
                        // Do F***ing Gson parsing
                        BulletinPage result = new Gson().fromJson(json, BulletinPage.class);
                        // The list stays null when the body parsed to null or had no data array,
                        // yet the code is still 200. An empty array gives an empty list.
                        List<Bulletin> list = null;
                        if (result != null && result.data != null) {
                            list = new ArrayList<Bulletin>();
                            // Copies in array order, so a data array of three bulletins yields a
                            // three-element list in the server's order.
                            for (int i = 0; i < result.data.length; i++) {
                                list.add(result.data[i]);
                            }
                        }
                        return new CallbackTask(cls, params[0], 200, list);
                    } else {
                        Log.e(TAG, className + " [" + hr.statusCode + "] " + new String(hr.body));
                    }
                }
            } catch (Exception e) {
                // Exceptions, including a bad cast of the page arguments above, end as 404 with no
                // list.
                return new CallbackTask(BulletinHistoryCallback.class, params[0], 404, null);
            }
            return new CallbackTask(BulletinHistoryCallback.class, params[0], 201, null);
        }
    }

    private static class BulletinInfoTask extends DataWorker {
        private String className = this.getClass().getName();

        public BulletinInfoTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);
            // The cast throws if a non-Long was passed, and that ends as 404 through the catch.
            Long bulletinId = (Long) params[1];
            try {
                // /////////////////////////////////////////////////////////////////////
                // Http Request
                // /////////////////////////////////////////////////////////////////////
                HashMap<String, String> urlParams = new HashMap<String, String>();
                // A null id is sent as the text "null".
                urlParams.put("bulletinId", "" + bulletinId);
                HttpResponse2 hr = ApiClient.post(URL_BULLETIN_INFO, urlParams);
                // /////////////////////////////////////////////////////////////////////
                // Process Http Response
                // /////////////////////////////////////////////////////////////////////
                if (hr != null) {
                    if (hr.statusCode == 200) {
                        Class<?> cls = BulletinInfoCallback.class;
                        // Json Result
                        String json = new String(hr.body);
                        // Do F***ing Gson parsing
                        Bulletin result = new Gson().fromJson(json, Bulletin.class);
                        // The detail response maps onto the same Bulletin class as the list
                        // response.
                        return new CallbackTask(cls, params[0], 200, result);
                    } else {
                        Log.e(TAG, className + " [" + hr.statusCode + "] " + new String(hr.body));
                    }
                }
            } catch (Exception e) {
                return new CallbackTask(BulletinInfoCallback.class, params[0], 404, null);
            }
            return new CallbackTask(BulletinInfoCallback.class, params[0], 201, null);
        }
    }

    private static class ScoreTask extends DataWorker {
        private String className = this.getClass().getName();

        public ScoreTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);
            // The request is posted with a null parameter map because the summary takes no inputs
            // from the caller.
            try {
                // /////////////////////////////////////////////////////////////////////
                // Http Request
                // /////////////////////////////////////////////////////////////////////
                HttpResponse2 hr = ApiClient.post(URL_EVALUATE_SCORE, null);
                // /////////////////////////////////////////////////////////////////////
                // Process Http Response
                // /////////////////////////////////////////////////////////////////////
                if (hr != null) {
                    // Only status 200 is parsed; other statuses are logged and end as 201.
                    if (hr.statusCode == 200) {
                        Class<?> cls = ScoreCallback.class;
                        // Json Result
                        String json = new String(hr.body);
                        // Do F***ing Gson parsing
                        ScoreSummary result = new Gson().fromJson(json, ScoreSummary.class);
                        // The parsed summary includes its itemscoreList array, as Gson filled it.
                        return new CallbackTask(cls, params[0], 200, result);
                    } else {
                        Log.e(TAG, className + " [" + hr.statusCode + "] " + new String(hr.body));
                    }
                }
            } catch (Exception e) {
                return new CallbackTask(ScoreCallback.class, params[0], 404, null);
            }
            return new CallbackTask(ScoreCallback.class, params[0], 201, null);
        }
    }

    private static class EvaluationsTask extends DataWorker {
        private String className = this.getClass().getName();

        public EvaluationsTask(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);
            // Declared outside the try so the final return can read it. It is always assigned
            // there, because the catch returns.
            HttpResponse2 hr;
            try {
                // The casts sit inside the try, so a wrong argument type ends as 404 rather than
                // escaping the task.
                Integer currentPage = (Integer) params[1];
                Integer pageSize = (Integer) params[2];
                // /////////////////////////////////////////////////////////////////////
                // Http Request
                // /////////////////////////////////////////////////////////////////////
                HashMap<String, String> urlParams = new HashMap<String, String>();
                urlParams.put("currentPage", currentPage + "");
                urlParams.put("pageSize", pageSize + "");
                // The page number is already one-based for non-negative inputs, because
                // requestEvaluations added one.
                hr = ApiClient.post(URL_EVALUATES, urlParams);
                // /////////////////////////////////////////////////////////////////////
                // Process Http Response
                // /////////////////////////////////////////////////////////////////////
                if (hr != null) {
                    if (hr.statusCode == 200) {
                        Class<?> cls = EvaluationsCallback.class;
                        // Json Result
                        String json = new String(hr.body);
                        // Do F***ing Gson parsing
                        EvaluationPage result = new Gson().fromJson(json, EvaluationPage.class);
                        // The whole page is delivered, so callers also get totalRow, totalPage and
                        // the server's currentPage.
                        return new CallbackTask(cls, params[0], 200, result);
                    } else {
                        Log.e(TAG, className + " [" + hr.statusCode + "] " + new String(hr.body));
                    }
                }
            } catch (Exception ex) {
                return new CallbackTask(EvaluationsCallback.class, params[0], 404, null);
            }
            // Unlike the other tasks, the failure code comes from ErrorUtils.parseErrorCode on the
            // response, which can be null here when ApiClient returned none.
            return new CallbackTask(EvaluationsCallback.class, params[0], ErrorUtils.parseErrorCode(hr), null);
        }
    }
}
