/*
 * Wraps each follow-up backend call in its own DataWorker subclass. The constructor hands
 * positional arguments to DataWorker, and createCallback reads them back by index, posts them as
 * string form fields to one of the static endpoint fields, and turns the reply into a
 * CallbackTask. Each task carries a DoctorService callback interface, the listener from params[0],
 * a status code and sometimes a payload. The code is 200 on HTTP 200 (most workers also require a
 * non-empty body), 201 for any other HTTP outcome, and 500 when an exception is thrown. Replies
 * that are read at all are decoded as a status/data envelope, as a bare JSON value mapped by Gson,
 * or as a plain integer, and the workers share only the endpoint strings and logTag.
 */
package com.ralsadex.fortunedrpro.followup;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.fortunedrpro.followup.bean.FollowUpLib;
import com.ralsadex.fortunedrpro.followup.bean.MyTemplateListBean;
import com.ralsadex.fortunedrpro.followup.bean.OptionBean;
import com.ralsadex.fortunedrpro.followup.bean.PlanRequest;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.model.ResultStatus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 随访计划、问卷与模板相关的后台请求
 */
public class FollowupServices {

    /**
     * Shared tag for every MhsLog call in the workers below. Each worker logs its own class name
     * first, so lines from different workers can be told apart under this one tag.
     */
    private static final String logTag = "PlanServiceWorker";

    /**
     * The endpoint fields are plain strings that createCallback reads at call time. Each worker
     * posts to exactly one of them, so changing a field affects only the workers that reference
     * it.
     */
    private static String scheduleInfoUrl = "http://api.followup-service.example:80/1/flup/schedule/info";

    private static String pagedSurveyUrl = "http://api.followup-service.example:80/1/survey/paged_flup_survey"; //获得问卷列表

    private static String surveyInfoUrl = "http://api.followup-service.example:80/1/survey/info";

    private static String favoriteInfoUrl = "http://api.followup-service.example:80/1/survey/favorite/info"; //获取我的收藏对象

    private static String surveysByDeptUrl = "http://api.followup-service.example:80/1/survey/by_deptId"; //按科室分页加载数据

    private static String deptUrl = "http://api.followup-service.example:80/1/survey/dept";//按科室获取问卷列表

    private static String favoriteUrl = "http://api.followup-service.example:80/1/survey/favorite";//收藏

    private static String cancelFavoriteUrl = "http://api.followup-service.example:80/1/survey/favorite/cancel"; //取消收藏

    private static String sendSurveyUrl = "http://api.followup-service.example:80/1/survey/send_survey"; //发送问卷

    private static String allDeptsUrl = "http://api.followup-service.example:80/1/flup/template/all_depts";//所有科室

    private static String subDeptsUrl = "http://api.followup-service.example:80/1/flup/template/sub_depts"; //下级科室

    private static String myTemplatesUrl = "http://api.followup-service.example:80/1/flup/template/my_templates"; //获取我的模板列表

    private static String deptTemplatesUrl = "http://api.followup-service.example:80/1/flup/template/dept_templates"; //获得科室模板列表

    private static String collectTemplateUrl = "http://api.followup-service.example:80/1/flup/template/collect";

    private static String templateUrl = "http://api.followup-service.example:80/1/flup/template";

    private static String scheduleUrl = "http://api.followup-service.example:80/1/flup/schedule";

    /**
     * Holds the same endpoint string as templateUrl. GetTemplateWorker sends an id field there,
     * while SaveTemplateWorker sends the whole template as JSON in a data field, so editing only
     * one of the two fields moves only one of those workers.
     */
    private static String saveTemplateUrl = "http://api.followup-service.example:80/1/flup/template";

    private static String scheduleDeleteUrl = "http://api.followup-service.example:80/1/flup/schedule/delete";

    private static String flupItemDeleteUrl = "http://api.followup-service.example:80/1/flup/item/mp/del";

    private static String flupItemAddUrl = "http://api.followup-service.example:80/1/flup/item/mp/add";

    private static String templateDeleteUrl = "http://api.followup-service.example:80/1/flup/template/delete";

    private static String reserveUrl = "http://api.followup-service.example:80/2/registration/reserve";

    /**
     * 分页获取随访日程列表
     *
     * @param 参数 0:onResult
     *        1:PlanRequest
     */
    public static class GetScheduleInfoWorker extends DataWorker {

        /**
         * Fully qualified runtime class name, for example
         * com.ralsadex.fortunedrpro.followup.FollowupServices$GetScheduleInfoWorker. It is logged
         * on entry to createCallback to mark which worker ran.
         */
        private String className = this.getClass().getName();

        /**
         * Passes the positional arguments straight to DataWorker. createCallback expects params[0]
         * to be the listener and params[1] a PlanRequest; any other type at index 1 raises
         * ClassCastException, which the catch reports as 500.
         */
        public GetScheduleInfoWorker(Object... params) {
            super(params);
        }

        /**
         * Posts the page request, then returns 200 with the decoded FollowList list on HTTP 200
         * with a non-empty body. It returns 201 with null for any other HTTP outcome, and 500 with
         * results if an exception is thrown.
         */
        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            // Declared outside the try so the catch can pass it on. It stays null on every path
            // except a status-0 envelope whose data member decodes.
            List<FollowList> results = null;

            try {
                PlanRequest planRequest = (PlanRequest) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                // All three PlanRequest fields are sent as decimal strings exactly as the caller
                // set them, so the page numbering base is whatever the caller uses.
                postParams.put("currentPage", planRequest.currentPage + "");
                postParams.put("pageSize", planRequest.pageSize + "");
                postParams.put("userId", planRequest.userId + "");

                MhsLog.info(logTag, "请求服务器url:" + scheduleInfoUrl
                        + "当前加载第" + planRequest.pageSize + "页");

                // This is the only read in the file sent through ApiClient.postRetry; every other
                // worker that returns a list or object uses ApiClient.post.
                HttpResponse2 response = ApiClient.postRetry(scheduleInfoUrl, postParams);
                // No charset is passed to the String constructor, so the body bytes are decoded
                // with the platform default charset.
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                // Success here needs both HTTP 200 and a non-empty body. A 200 with an empty body
                // takes the 201 branch, the same as a non-200 status.
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    // The body is read twice: once as a JSONObject to pull out the data member,
                    // and once by Gson into ResultStatus to check its status field.
                    JSONObject js = new JSONObject(data);
                    Gson gson = new Gson();
                    ResultStatus rs = gson.fromJson(data, ResultStatus.class);

                    // Only status 0 fills results. Any other status, or a body Gson maps to null,
                    // still returns code 200 but with a null list, so listeners must accept 200
                    // with null.
                    if (rs != null && rs.status == 0) {
                        // The anonymous TypeToken subclass keeps the List<FollowList> element type
                        // that erasure would drop, so Gson builds FollowList objects for each
                        // array entry.
                        Type type = new TypeToken<List<FollowList>>() {
                        }.getType();
                        // optString gives an empty string when data is absent, and Gson returns
                        // null for empty input, so results stays null in that case instead of
                        // throwing.
                        results = gson.fromJson(js.optString("data"), type);
                    }

                    // Pairs the listener from params[0] with OnEntitiesLoaded, the code and the
                    // list. No other worker in this file reports through OnEntitiesLoaded.
                    return new CallbackTask(DoctorService.OnEntitiesLoaded.class, params[0],
                            200, results);
                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnEntitiesLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                // Network, JSON and cast failures all end here and are reported as 500. The stack
                // trace is also printed to standard error, in addition to the MhsLog entry.
                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnEntitiesLoaded.class, params[0],
                        500, results);
            }
        }
    }

    /**
     * 分页获取问卷列表
     *
     *
     * @param 参数 0:onResult
     *        1:currentPage
     *        2:pageSize
     */
    public static class GetPagedSurveysWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Expects params[1] and params[2] as Integer values for currentPage and pageSize. A Long
         * or String there throws ClassCastException before any request is sent, and the catch
         * turns it into 500.
         */
        public GetPagedSurveysWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            // Declared before the try so the 500 branch can hand it over. It is null unless the
            // envelope carried status 0.
            List<GroupCoverEntity> results = null;

            try {
                int currentPage = (Integer) params[1];
                int pageSize = (Integer) params[2];


                // Only the two paging fields are posted. No user or department field is sent,
                // unlike GetSurveyInfoWorker and GetSurveysByDeptWorker.
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("currentPage", currentPage + "");
                postParams.put("pageSize", pageSize + "");

                MhsLog.info(logTag, "请求服务器url:" + pagedSurveyUrl
                        + "当前加载第" + currentPage + "页");

                HttpResponse2 response = ApiClient.post(pagedSurveyUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    JSONObject js = new JSONObject(data);
                    Gson gson = new Gson();
                    ResultStatus rs = gson.fromJson(data, ResultStatus.class);

                    // Follows the same envelope rule as the schedule list: results is filled only
                    // for status 0, and otherwise 200 is delivered with null.
                    if (rs != null && rs.status == 0) {
                        Type type = new TypeToken<List<GroupCoverEntity>>() {
                        }.getType();
                        results = gson.fromJson(js.optString("data"), type);
                    }

                    // Reports through OnListLoaded with List<GroupCoverEntity>.
                    // GetFavoriteSurveysWorker decodes the same element type but reports through
                    // OnGroupsLoaded, so the two lists reach different callbacks.
                    return new CallbackTask(DoctorService.OnListLoaded.class, params[0],
                            200, results);
                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnListLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnListLoaded.class, params[0],
                        500, results);
            }
        }
    }

    /**
     * 分页获取问卷列表
     *
     *
     * @param 参数 0:onResult
     *        1:currentPage
     *        2:pageSize
     *        3:douctorUserId
     */
    public static class GetSurveyInfoWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] to params[3] must all be Integer: currentPage, pageSize and the doctor's user
         * id, in that order.
         */
        public GetSurveyInfoWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<CiteItem> results = null;

            try {
                int currentPage = (Integer) params[1];
                int pageSize = (Integer) params[2];
                int doctorUserId = (Integer) params[3];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("currentPage", currentPage + "");
                postParams.put("pageSize", pageSize + "");
                // The key douctorUserId is posted exactly as written, as in
                // GetFavoriteSurveysWorker, GetSurveysByDeptWorker and AddFavoriteWorker, while
                // SendSurveyWorker posts doctorUserId. Changing either spelling changes the field
                // the endpoint receives.
                postParams.put("douctorUserId", doctorUserId + "");

                MhsLog.info(logTag, "请求服务器url:" + surveyInfoUrl
                        + "当前加载第" + currentPage + "页");

                HttpResponse2 response = ApiClient.post(surveyInfoUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    JSONObject js = new JSONObject(data);
                    Gson gson = new Gson();
                    ResultStatus rs = gson.fromJson(data, ResultStatus.class);

                    if (rs != null && rs.status == 0) {
                        // The element type here is CiteItem, which differs from the
                        // CiteItemsEntity used by the department-paged worker below, although both
                        // read the same envelope layout.
                        Type type = new TypeToken<List<CiteItem>>() {
                        }.getType();
                        results = gson.fromJson(js.optString("data"), type);
                    }

                    // Results are CiteItem objects delivered through OnRecordsLoaded. The 201 and
                    // 500 branches use the same interface, so the listener tells the outcomes
                    // apart only by the code.
                    return new CallbackTask(DoctorService.OnRecordsLoaded.class, params[0],
                            200, results);
                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnRecordsLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnRecordsLoaded.class, params[0],
                        500, results);
            }
        }
    }

    /**
     * 分页获取收藏的问卷
     *
     * @param 参数 0:onResult
     *        1:currentPage
     *        2:pageSize
     *        3:douctorUserId
     */
    public static class GetFavoriteSurveysWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Uses the same four-slot layout as GetSurveyInfoWorker: the listener, then Integer
         * currentPage, pageSize and doctor user id.
         */
        public GetFavoriteSurveysWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<GroupCoverEntity> results = null;

            try {
                int currentPage = (Integer) params[1];
                int pageSize = (Integer) params[2];
                int doctorUserId = (Integer) params[3];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("currentPage", currentPage + "");
                postParams.put("pageSize", pageSize + "");
                postParams.put("douctorUserId", doctorUserId + "");

                MhsLog.info(logTag, "请求服务器url:" + favoriteInfoUrl
                        + "当前加载第" + currentPage + "页");

                HttpResponse2 response = ApiClient.post(favoriteInfoUrl, postParams);
                String data = new String(response.body);

                // Writes the raw reply to Android logcat under the tag debug, in addition to the
                // MhsLog line that follows.
                Log.d("debug", "" + data);
                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    JSONObject js = new JSONObject(data);
                    Gson gson = new Gson();
                    ResultStatus rs = gson.fromJson(data, ResultStatus.class);

                    if (rs != null && rs.status == 0) {
                        Type type = new TypeToken<List<GroupCoverEntity>>() {
                        }.getType();
                        results = gson.fromJson(js.optString("data"), type);
                    }

                    // Favorites arrive as GroupCoverEntity lists through OnGroupsLoaded. As in the
                    // other envelope readers, a status other than 0 yields 200 with null.
                    return new CallbackTask(DoctorService.OnGroupsLoaded.class, params[0],
                            200, results);
                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnGroupsLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnGroupsLoaded.class, params[0],
                        500, results);
            }
        }
    }


    /**
     * 按科室分页加载
     *
     *
     * @param 参数 0:onResult
     *        1:currentPage
     *        2:pageSize
     *        3:deptId
     *        4:level
     *        5:douctorUserId
     */
    public static class GetSurveysByDeptWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Reads six slots: the listener, then Integer currentPage, pageSize, deptId, level and
         * doctor user id, in this exact order.
         */
        public GetSurveysByDeptWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<CiteItemsEntity> results = null;

            try {
                int currentPage = (Integer) params[1];
                int pageSize = (Integer) params[2];
                int deptId = (Integer) params[3];
                int level = (Integer) params[4];
                int doctorUserId = (Integer) params[5];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("currentPage", currentPage + "");
                postParams.put("pageSize", pageSize + "");
                // This worker reads deptId as an int, whereas GetSubDeptsWorker and
                // GetDeptTemplatesWorker take department ids as Long. The caller must box each id
                // to match the worker, or the cast fails and the listener gets 500.
                postParams.put("deptId", deptId + "");
                postParams.put("level", level + "");
                postParams.put("douctorUserId", doctorUserId + "");

                MhsLog.info(logTag, "请求服务器url:" + surveysByDeptUrl
                        + "当前加载第" + currentPage + "页");

                HttpResponse2 response = ApiClient.post(surveysByDeptUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    JSONObject js = new JSONObject(data);
                    Gson gson = new Gson();
                    ResultStatus rs = gson.fromJson(data, ResultStatus.class);

                    if (rs != null && rs.status == 0) {
                        Type type = new TypeToken<List<CiteItemsEntity>>() {
                        }.getType();
                        // The envelope's data member is decoded as List<CiteItemsEntity>. It is
                        // null when data is absent or the status is not 0.
                        results = gson.fromJson(js.optString("data"), type);
                    }

                    // Department-paged results go to OnItemsLoaded, the only worker here that
                    // reports through that interface.
                    return new CallbackTask(DoctorService.OnItemsLoaded.class, params[0],
                            200, results);
                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnItemsLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnItemsLoaded.class, params[0],
                        500, results);
            }
        }
    }


    /**
     * 按科室获取问卷列表
     *
     *
     * @param 参数 0:onResult
     *        1:deptId
     */
    public static class GetDeptWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Reads only an Integer deptId from params[1], besides the listener.
         */
        public GetDeptWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<OptionBean> results = null;

            try {
                int deptId = (Integer) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("deptId", deptId + "");

                MhsLog.info(logTag, "请求服务器url:" + deptUrl
                        + "当前加载第页");

                // Sends the endpoint to logcat under the tag debug before the request, and the
                // body together with the HTTP status after it.
                Log.d("debug", deptUrl + ":url");

                HttpResponse2 response = ApiClient.post(deptUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                Log.d("debug", data + ":data:" + response.statusCode);
                // Unlike the envelope readers above, there is no status/data unwrapping here. The
                // whole body goes to Gson, and no server status field can turn a 200 into an empty
                // result.
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();

                        // The Type comes from ClassListToken built with this worker. Gson creates
                        // whatever that Type names, and the result is assigned to the OptionBean
                        // list with no element check at run time because of erasure.
                        Type type = new ClassListToken(this).getType();
                        results = gson.fromJson(data, type);

                        // Delivered through OnEntriesLoaded with code 200 whenever the HTTP call
                        // returned 200 with a body, even if Gson produced null.
                        return new CallbackTask(DoctorService.OnEntriesLoaded.class, params[0],
                                200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnEntriesLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnEntriesLoaded.class, params[0],
                        500, results);
            }
        }
    }

    /**
     * 收藏
     *
     * @param 参数 0:onResult
     *        1:surveyId
     *        2:doctorUserId
     */
    public static class AddFavoriteWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the survey id and params[2] the doctor user id, both Integer.
         */
        public AddFavoriteWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            // Sentinel passed to the listener whenever no integer could be read: on a non-200
            // reply, on an empty body, or on a body that is not a plain integer.
            int result = -100;

            try {
                int surveyId = (Integer) params[1];
                int doctorUserId = (Integer) params[2];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("surveyId", surveyId + "");
                postParams.put("douctorUserId", doctorUserId + "");

                MhsLog.info(logTag, "请求服务器url:" + favoriteUrl
                        + "当前加载第页");

                Log.d("debug", favoriteUrl + ":url");

                HttpResponse2 response = ApiClient.post(favoriteUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                Log.d("debug", data + ":data" + response.statusCode);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    // The whole body must be a bare decimal integer such as 42. A JSON object, or
                    // 42 followed by a newline, makes parseInt throw NumberFormatException, which
                    // ends in code 500 with result still -100.
                    result = Integer.parseInt(data);
                    // OnProgressUpdated receives the code together with the int on every path, so
                    // the listener always gets an int payload, which is -100 unless parsing
                    // succeeded.
                    return new CallbackTask(DoctorService.OnProgressUpdated.class, params[0],
                            200, result);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnProgressUpdated.class, params[0],
                            201, result);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnProgressUpdated.class, params[0],
                        500, result);
            }

        }
    }

    /**
     * 添加随访项
     *
     * @param 参数 0:onResult
     *        1:flupId
     *        2:flupType
     *        3:flupItemId
     *        4:flupItemType
     *        5:message
     */
    public static class AddFlupItemWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Reads five slots after the listener: Integer flupId, flupType, flupItemId and
         * flupItemType, then a String message.
         */
        public AddFlupItemWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            try {
                int flupId = (Integer) params[1];
                int flupType = (Integer) params[2];
                int flupItemId = (Integer) params[3];
                int flupItemType = (Integer) params[4];
                String message = (String) params[5];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("flupId", flupId + "");
                postParams.put("flupType", flupType + "");
                postParams.put("flupItemId", flupItemId + "");
                postParams.put("flupItemType", flupItemType + "");
                // Concatenating with an empty string turns a null message into the text null
                // rather than throwing, so a request is still sent when message is null.
                postParams.put("message", message + "");

                HttpResponse2 response = ApiClient.postRetry(flupItemAddUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                // Only the HTTP status decides the outcome. The body is logged but never parsed,
                // so an empty body on HTTP 200 still counts as success.
                if (response != null && response.statusCode == 200 ) {

                        // OnSaveDone gets a code and no payload on all three paths.
                        return new CallbackTask(DoctorService.OnSaveDone.class, params[0],
                                200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnSaveDone.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnSaveDone.class, params[0],
                        500);
            }

        }
    }

    /**
     * 取消收藏
     *
     * @param 参数 0:onResult
     *        1:id
     */
    public static class CancelFavoriteWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the Integer id, posted as the only field, with no user id beside it.
         */
        public CancelFavoriteWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);


            try {
                int id = (Integer) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("id", id + "");

                MhsLog.info(logTag, "请求服务器url:" + cancelFavoriteUrl
                        + "当前加载第页");

                HttpResponse2 response = ApiClient.post(cancelFavoriteUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                // As in AddFlupItemWorker, success depends on HTTP 200 alone, not on the body.
                if (response != null && response.statusCode == 200) {

                    // Reports through OnToggled with a code only, so nothing the server returned
                    // reaches the listener.
                    return new CallbackTask(DoctorService.OnToggled.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnToggled.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnToggled.class, params[0],
                        500);
            }

        }
    }


    /**
     * 发送问卷
     *
     * @param 参数 0:onResult
     *        1:consultId
     *        2:surveyId
     *        3:doctorUserId
     *        4:userId
     *        5:type
     *        6:creatorId
     */
    public static class SendSurveyWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Expects six Integer slots after the listener: consultId, surveyId, doctorUserId, userId,
         * type and creatorId. Any non-Integer among them gives 500 before the request.
         */
        public SendSurveyWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);


            try {
                int consultId = (Integer) params[1];
                int surveyId = (Integer) params[2];
                int doctorUserId = (Integer) params[3];
                int userId = (Integer) params[4];
                int type = (Integer) params[5];
                int creatorId = (Integer) params[6];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("consultId", consultId + "");
                postParams.put("surveyId", surveyId + "");
                postParams.put("doctorUserId", doctorUserId + "");
                postParams.put("userId", userId + "");
                postParams.put("type", type + "");
                postParams.put("creatorId", creatorId + "");

                MhsLog.info(logTag, "请求服务器url:" + sendSurveyUrl
                        + "当前加载第页");

                HttpResponse2 response = ApiClient.postRetry(sendSurveyUrl, postParams);
                String data = new String(response.body);
                // Logs the endpoint with the form map's toString, which prints every field name
                // and value, and then the body and HTTP status, to logcat under the tag debug.
                Log.d("debug", sendSurveyUrl + ":url" + postParams.toString());
                Log.d("debug", data + ":" + response.statusCode);
                MhsLog.info(logTag, "服务器返回数据:" + data);
                // Among the workers that return no payload, this is the only one that also treats
                // an empty body as failure, answering 201 even on HTTP 200.
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    // OnCountUpdated receives only the code. The body content is not passed on.
                    return new CallbackTask(DoctorService.OnCountUpdated.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnCountUpdated.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnCountUpdated.class, params[0],
                        500);
            }

        }
    }

    /**
     * 所有科室
     *
     *
     * @param 参数 0:onResult
     */
    public static class GetAllDeptsWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Only params[0], the listener, is used.
         */
        public GetAllDeptsWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<DepartmentList> results = null;

            try {
                // Passes null instead of a form map, so no fields are built for this request.
                HttpResponse2 response = ApiClient.post(allDeptsUrl, null);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();

                    Type type = new TypeToken<List<DepartmentList>>() {
                    }.getType();
                    // The body is decoded directly as a JSON list of DepartmentList, with no
                    // status/data envelope. A body that is the JSON literal null gives a null list
                    // under code 200.
                    results = gson.fromJson(data, type);

                    // Top-level departments go to OnDepartmentsLoaded, while GetSubDeptsWorker
                    // sends the same element type to OnDepartmentDetailLoaded.
                    return new CallbackTask(DoctorService.OnDepartmentsLoaded.class, params[0],
                            200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnDepartmentsLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnDepartmentsLoaded.class, params[0],
                        500, results);

            }

        }
    }

    /**
     * 下级科室
     *
     * @param 参数 0:onResult
     *        1:parentDeptId
     */
    public static class GetSubDeptsWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] must be a Long. Passing an Integer such as 5 makes the cast throw
         * ClassCastException, and the listener gets 500 with a null list.
         */
        public GetSubDeptsWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<DepartmentList> results = null;

            try {
                long parentDeptId = (Long) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("parentDeptId", parentDeptId + "");

                HttpResponse2 response = ApiClient.post(subDeptsUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();

                    Type type = new TypeToken<List<DepartmentList>>() {
                    }.getType();
                    // Uses the same bare-list decoding as GetAllDeptsWorker. Only the parentDeptId
                    // field distinguishes the request.
                    results = gson.fromJson(data, type);

                    return new CallbackTask(DoctorService.OnDepartmentDetailLoaded.class, params[0],
                            200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnDepartmentDetailLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnDepartmentDetailLoaded.class, params[0],
                        500, results);
            }

        }
    }

    /**
     * 我的模板列表
     *
     *
     * @param 参数 0:onResult
     */
    public static class GetMyTemplatesWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * Needs only the listener. No id or user field is sent, so no argument here selects which
         * templates come back.
         */
        public GetMyTemplatesWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<MyTemplateListBean> results = null;

            try {
                // Posts with a null field map, like GetAllDeptsWorker.
                HttpResponse2 response = ApiClient.post(myTemplatesUrl, null);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyTemplateListBean>>() {
                    }.getType();
                    // The reply is decoded straight as a JSON list of MyTemplateListBean through a
                    // TypeToken, whereas GetDeptTemplatesWorker gets its Type from
                    // MyTemplateListTypeToken.
                    results = gson.fromJson(data, type);
                    return new CallbackTask(DoctorService.OnTemplatesLoaded.class, params[0],
                            200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnTemplatesLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnTemplatesLoaded.class, params[0],
                        500, results);
            }

        }
    }

    /**
     * 科室模板列表
     *
     * @param 参数 0:onResult
     *        1:deptId
     */
    public static class GetDeptTemplatesWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the department id as a Long; an Integer there ends in 500 through the cast.
         */
        public GetDeptTemplatesWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            List<MyTemplateListBean> results = null;

            try {
                long deptId = (Long) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("deptId", deptId + "");

                HttpResponse2 response = ApiClient.post(deptTemplatesUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();
                    // The Type from MyTemplateListTypeToken, built with this worker, tells Gson
                    // what to build from the whole body. The outcome is stored as the
                    // MyTemplateListBean list.
                    Type type = new MyTemplateListTypeToken(this).getType();
                    results = gson.fromJson(data, type);
                    // Department templates go to OnTemplateListLoaded, which is kept apart from
                    // OnTemplatesLoaded, used by GetMyTemplatesWorker.
                    return new CallbackTask(DoctorService.OnTemplateListLoaded.class, params[0],
                            200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnTemplateListLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnTemplateListLoaded.class, params[0],
                        500, results);
            }

        }
    }

    /**
     * 获取模板
     *
     * @param 参数 0:onResult
     *        1:id
     */
    public static class GetTemplateWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the template id as a boxed Long. A null id passes the cast and is posted as
         * the text null.
         */
        public GetTemplateWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            // Declared before the try so the 500 branch can hand it over. It is null unless Gson
            // finished reading the object.
            FollowUpLib results = null;

            try {
                Long id = (Long) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("id", id + "");

                HttpResponse2 response = ApiClient.post(templateUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();
                    // The body is a single JSON object mapped onto FollowUpLib, the same class
                    // SaveTemplateWorker serializes into its data field.
                    results = gson.fromJson(data, FollowUpLib.class);

                    return new CallbackTask(DoctorService.OnDetailLoaded.class, params[0],
                            200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnDetailLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnDetailLoaded.class, params[0],
                        500, results);
            }

        }
    }

    /**
     * 收藏模板
     *
     * @param 参数 0:onResult
     *        1:id
     */
    public static class CollectTemplateWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the template id as a Long, posted as id.
         */
        public CollectTemplateWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            MyTemplateListBean results = null;

            try {
                long id = (Long) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("id", id + "");

                HttpResponse2 response = ApiClient.post(collectTemplateUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 && !"".equals(data)) {

                    Gson gson = new Gson();
                    // The reply is read into one MyTemplateListBean, not a list, and handed to
                    // OnTemplateLoaded.
                    results = gson.fromJson(data, MyTemplateListBean.class);
                    return new CallbackTask(DoctorService.OnTemplateLoaded.class, params[0],
                            200, results);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnTemplateLoaded.class, params[0],
                            201, null);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnTemplateLoaded.class, params[0],
                        500, results);
            }

        }
    }

    /**
     * 保存计划列表
     *
     * @param 参数 0:onResult
     *        1:flupScheduleObj
     */
    public static class SaveScheduleWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] must be a List of FollowListItem. The generic cast is unchecked, so only the
         * List part is verified at run time.
         */
        public SaveScheduleWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);


            try {
                Gson gson = new Gson();
                // The Type from EntityListToken, built with this worker, is passed to toJson. Gson
                // then serializes the list by that declared type rather than by each element's
                // runtime class.
                Type type = new EntityListToken(this).getType();
                List<FollowListItem> schedules = (List<FollowListItem>) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                // The whole schedule list travels as one JSON string in the single form field
                // flupScheduleObj, and an empty list still produces a request.
                postParams.put("flupScheduleObj", gson.toJson(schedules, type));

                HttpResponse2 response = ApiClient.postRetry(scheduleUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                // Success is HTTP 200 alone; the body is only logged.
                if (response != null && response.statusCode == 200 ) {

                    // OnCompleted gets the code only, with no payload on any path.
                    return new CallbackTask(DoctorService.OnCompleted.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnCompleted.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnCompleted.class, params[0],
                        500);
            }

        }
    }

    /**
     * 保存模板
     *
     * @param 参数 0:onResult
     *        1:模板对象
     */
    public static class SaveTemplateWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the FollowUpLib template to store.
         */
        public SaveTemplateWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);


            try {
                Gson gson = new Gson();
                FollowUpLib template = (FollowUpLib) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                // The template goes out as one JSON string under the field data. Because no Type
                // is given, Gson serializes it by its runtime class.
                postParams.put("data", gson.toJson(template));

                HttpResponse2 response = ApiClient.postRetry(saveTemplateUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 ) {

                    // OnStatusChanged receives only the code; the body is not read.
                    return new CallbackTask(DoctorService.OnStatusChanged.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnStatusChanged.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnStatusChanged.class, params[0],
                        500);
            }

        }
    }

    /**
     * 删除随访日程
     *
     * @param 参数 0:onResult
     *        1:id
     */
    public static class DeleteScheduleWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the schedule id as a Long.
         */
        public DeleteScheduleWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            try {
                long id = (Long) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("id", id + "");

                HttpResponse2 response = ApiClient.postRetry(scheduleDeleteUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                // Deletion counts as done on any HTTP 200, with no check of the body.
                if (response != null && response.statusCode == 200 ) {

                    // Reports through OnRemoveDone with a code only.
                    return new CallbackTask(DoctorService.OnRemoveDone.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnRemoveDone.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnRemoveDone.class, params[0],
                        500);
            }

        }
    }

    /**
     * 删除随访项
     *
     * @param 参数 0:onResult
     *        1:id
     */
    public static class DeleteFlupItemWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the item id as an Integer, while the schedule and template deletes take
         * Long ids. Passing the other box type gives 500.
         */
        public DeleteFlupItemWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            try {
                int id = (Integer) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("id", id + "");

                HttpResponse2 response = ApiClient.postRetry(flupItemDeleteUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 ) {

                    // Reports a code only through OnUpdateDone; the body is examined no further
                    // than being logged.
                    return new CallbackTask(DoctorService.OnUpdateDone.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnUpdateDone.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnUpdateDone.class, params[0],
                        500);
            }

        }
    }

    /**
     * 删除模板
     *
     * @param 参数 0:onResult
     *        1:id
     */
    public static class DeleteTemplateWorker extends DataWorker {

        private String className = this.getClass().getName();

        /**
         * params[1] is the template id as a Long.
         */
        public DeleteTemplateWorker(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            MhsLog.info(logTag, className);

            try {
                long id = (Long) params[1];

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("id", id + "");

                // Sent with ApiClient.post, unlike the schedule and item deletes, which go through
                // ApiClient.postRetry.
                HttpResponse2 response = ApiClient.post(templateDeleteUrl, postParams);
                String data = new String(response.body);

                MhsLog.info(logTag, "服务器返回数据:" + data);
                if (response != null && response.statusCode == 200 ) {

                    // OnDeleteDone gets only the code, and 201 covers every non-200 status.
                    return new CallbackTask(DoctorService.OnDeleteDone.class, params[0],
                            200);

                } else {
                    MhsLog.info(logTag, "服务器返回数据为空");
                    return new CallbackTask(DoctorService.OnDeleteDone.class, params[0],
                            201);
                }

            } catch (Exception e) {

                MhsLog.error(logTag, "服务器错误:" + e);

                e.printStackTrace();

                return new CallbackTask(DoctorService.OnDeleteDone.class, params[0],
                        500);
            }

        }
    }

}
