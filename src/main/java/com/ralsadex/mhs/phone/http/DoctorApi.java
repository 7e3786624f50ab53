/*
 * Wraps doctor-related HTTP endpoints as small worker classes, one per request. Each worker builds
 * its parameters in one of two ways: as a form map passed to ApiClient.post or postRetry, or as a
 * query string appended to an endpoint constant. It then treats only a non-null response with
 * status 200 as success and uses Gson to turn the body into a response bean. ServiceWorker
 * subclasses return a ResultTask of code and data. DataWorker subclasses return a CallbackTask
 * pairing a callback interface class with args[0], the code and the data. Other statuses map
 * through ErrorUtils.parseErrorCode, and caught exceptions become code 201 with null data.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.PageInfo;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;
import com.ralsadex.mhs.phone.http.bean.ResultMessage;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorComment;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorConsultScheduleResp;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorEvaluateBriefsResp;
import com.ralsadex.mhs.phone.http.bean.doctor.DoctorScheduleList;
import com.ralsadex.mhs.phone.http.bean.doctor.IKangUrlResp;
import com.ralsadex.mhs.phone.http.bean.doctor.SearchDoctorResp;
import com.ralsadex.mhs.phone.http.ApiRequestService.ScheduleListCallback;
import com.ralsadex.mhs.phone.http.ApiRequestService.IntPairCallback;
import com.ralsadex.mhs.phone.http.ApiRequestService.ItemCallback;
import com.ralsadex.mhs.phone.http.ApiRequestService.ListResultCallback;
import com.ralsadex.mhs.phone.http.ApiRequestService.SearchDoctorCallback;
import com.ralsadex.mhs.phone.http.ApiRequestService.SingleItemCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorApi
{
    /**
     * Endpoint constants shared by the workers below; all are static final, so they never change
     * at runtime. Query-string workers append a '?' directly to these, so none of the constants
     * may already carry a query part.
     */
    private static final String doctorInfoUrl = "http://api.clinic.example:80/1/doctor/information";
    
    private static final String doctorInfoByUserIdUrl = "http://api.clinic.example:80/1/doctor/information/by_doctor_user_id";
    
    /**
     * Paired with form keys doctorId and type in DoctorSchedule; the by-day variant below uses the
     * query key doctor_id instead, so key names must be kept exactly as each worker writes them.
     */
    private static final String doctorScheduleUrl = "http://api.clinic.example:80/1/doctor/schedule";
    
    private static final String doctorScheduleByDayUrl = "http://api.clinic.example:80/1/doctor/schedule/by_day";
    
    /**
     * Takes std_deptId plus paging in the query string; the name_in_std_dept endpoint below uses
     * the same std_deptId key and adds an optional name.
     */
    private static final String searchStdDeptUrl = "http://api.clinic.example:80/1/doctor/search/std_dept";
    
    private static final String searchDiseaseUrl = "http://api.clinic.example:80/1/doctor/search/disease";
    
    private static final String searchTypeUrl = "http://api.clinic.example:80/1/doctor/search/type";
    
    private static final String searchDoctorNameUrl = "http://api.clinic.example:80/1/doctor/search/doctor_name";

    private static final String searchNameInStdDeptUrl = "http://api.clinic.example:80/1/doctor/search/name_in_std_dept";
    
    /**
     * The plural evaluates endpoint lists evaluations for one doctor; the singular one below
     * submits a single evaluation.
     */
    private static final String consultEvaluatesUrl = "http://api.clinic.example:80/1/consult/evaluates";
    
    private static final String consultEvaluateUrl = "http://api.clinic.example:80/1/consult/evaluate";
    
    private static final String recommendedDoctorsUrl = "http://api.clinic.example:80/1/recommended_doctors";
    
    private static final String patientDoctorScanUrl = "http://api.clinic.example:80/1/patient/doctor/scan";
    
    private static final String patientDoctorDeleteUrl = "http://api.clinic.example:80/1/patient/doctor/delete";
    
    private static final String patientSearchDoctorUrl = "http://api.clinic.example:80/1/patient/search/doctor";
    
    /**
     * Its reply is parsed as DoctorComment by DeptStatus, so the bean fields must match what this
     * endpoint returns.
     */
    private static final String deptStatusLatestUrl = "http://api.clinic.example:80/1/dept_status/latest";
    
    private static final String healthCheckUrl = "http://api.clinic.example:80/1/health_check/ikang_entrance";
    
    /**
     * Queried with servicePackId plus paging from a PagedIdBean.
     */
    private static final String searchServicePackIdUrl = "http://api.clinic.example:80/1/doctor/search/service_pack_id";
    
    /**
     * 根据套餐ID搜索医生
     */
    public static class ServicePackSearch extends ServiceWorker
    {
        /**
         * Takes its input as a TaskCallback, which createTask expects to be a PagedIdBean.
         */
        public ServicePackSearch(ResultListener l, TaskCallback task)
        {
            super(l, task);
        }
        
        /**
         * Sends the bean's id as servicePackId plus its paging fields as form values and parses a
         * 200 body as SearchDoctorResp. A task of another type fails the cast inside the try, so
         * it ends as code 201 with null data rather than escaping.
         */
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            ResultTask result;
            
            try
            {
                Map<String, String> params = new HashMap<String, String>();
                
                PagedIdBean param = (PagedIdBean)task;
                
                // Concatenating onto an empty string turns numbers into decimal text; e.g. id 12,
                // page 1, size 20 become servicePackId=12, currentPage=1, pageSize=20.
                params.put("servicePackId", "" + param.id);
                params.put("currentPage", "" + param.currentPage);
                params.put("pageSize", "" + param.pageSize);
                
                HttpResponse2 response = ApiClient.post(searchServicePackIdUrl, params);
                
                // A null response and any non-200 status both fall to the else branch, and
                // parseErrorCode is handed the response even when it is null.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK)
                {
                    Gson gson = new Gson();
                    // There is no empty-body check here; Gson returns null for empty input, so a
                    // 200 with an empty body reaches the caller as code 200 with null data.
                    SearchDoctorResp datas = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    result = new ResultTask(HttpURLConnection.HTTP_OK, datas);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                // Any exception from the cast, the request or the parsing is printed and reported
                // as code 201 with no data.
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
    }
    
    /**
     * 获取健康自检入口
     */
    public static class HealthCheck extends ServiceWorker
    {
        /**
         * The request needs no values; the varargs are passed to the base class and never read by
         * this worker.
         */
        public HealthCheck(ResultListener l, Object... args)
        {
            super(l, args);
        }
        
        /**
         * Returns null because this worker is built from varargs and does its real work in
         * createDefaultTask.
         */
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            return null;
        }
        
        /**
         * Posts with no parameters and parses a non-empty 200 body as IKangUrlResp. A 200 with a
         * null or empty body still counts as success but carries null data, so callers must check
         * the data as well as the code.
         */
        @Override
        protected ResultTask createDefaultTask(Object[] args)
        {
            ResultTask result;
            
            try
            {
                // An empty map rather than null is sent here, whereas the query-string workers
                // further down pass null as the parameter map.
                Map<String, String> params = new HashMap<String, String>();
                
                HttpResponse2 response = ApiClient.post(healthCheckUrl, params);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK)
                {
                    IKangUrlResp datas = null;
                    if (response.body != null && !TextUtils.isEmpty(new String(response.body)))
                    {
                        Gson gson = new Gson();
                        datas = gson.fromJson(new String(response.body), IKangUrlResp.class);
                    }
                    
                    result = new ResultTask(HttpURLConnection.HTTP_OK, datas);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
    }
    
    /**
     * 获取科室状态
     */
    public static class DeptStatus extends ServiceWorker
    {
        /**
         * Takes its input as a TaskCallback that createTask expects to be an IdBean.
         */
        public DeptStatus(ResultListener l, TaskCallback task)
        {
            super(l, task);
        }
        
        /**
         * Sends the IdBean's id under the key deptId and parses the reply as DoctorComment. An
         * empty body on a 200 yields code 200 with null data instead of an error code.
         */
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            ResultTask result;
            
            try
            {
                IdBean param = (IdBean)task;
                
                Map<String, String> params = new HashMap<String, String>();
                params.put("deptId", "" + param.id);
                
                HttpResponse2 response = ApiClient.post(deptStatusLatestUrl, params);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK)
                {
                    DoctorComment data = null;
                    // Empty bodies skip Gson entirely, so callers see null data on a 200 when the
                    // server has no status to report.
                    if (response.body != null && !"".equals(new String(response.body)))
                    {
                        Gson gson = new Gson();
                        data = gson.fromJson(new String(response.body), DoctorComment.class);
                    }
                    
                    result = new ResultTask(HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
        
    }
    
    /**
     * 搜索患者关注医生
     */
    public static class PatientDoctorSearch extends ServiceWorker
    {
        
        /**
         * Takes its input as a TaskCallback that createTask expects to be a PageInfo.
         */
        public PatientDoctorSearch(ResultListener l, TaskCallback task)
        {
            super(l, task);
        }
        
        /**
         * Only PageInfo's currentPage and pageSize are sent; no doctor or name filter is part of
         * the request. The reply is parsed as SearchDoctorResp, the same bean the other search
         * workers use.
         */
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            ResultTask result;
            
            try
            {
                PageInfo param = (PageInfo)task;
                
                Map<String, String> params = new HashMap<String, String>();
                params.put("currentPage", "" + param.currentPage);
                params.put("pageSize", "" + param.pageSize);
                
                HttpResponse2 response = ApiClient.post(patientSearchDoctorUrl, params);
                
                // An empty 200 body fails this test and goes to parseErrorCode, so here emptiness
                // is reported as an error code rather than as null data.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    SearchDoctorResp data = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    result = new ResultTask(HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
    }
    
    /**
     * 取消患者关注医生
     */
    public static class PatientDoctorDelete extends ServiceWorker
    {
        
        /**
         * The doctor id comes in the varargs, so the request is built in createDefaultTask.
         */
        public PatientDoctorDelete(ResultListener l, Object... args)
        {
            super(l, args);
        }
        
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            return null;
        }
        
        /**
         * args[0] must be a boxed Long doctor id; an Integer fails the cast inside the try and
         * produces code 201.
         */
        @Override
        protected ResultTask createDefaultTask(Object[] args)
        {
            ResultTask result;
            
            try
            {
                long doctorId = (Long)args[0];
                
                Map<String, String> params = new HashMap<String, String>();
                params.put("doctorId", "" + doctorId);
                
                HttpResponse2 response = ApiClient.post(patientDoctorDeleteUrl, params);
                
                // Success carries no data; callers learn the outcome from the status code alone.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK)
                {
                    result = new ResultTask(HttpURLConnection.HTTP_OK, null);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
    }
    
    /**
     * 关注医生
     */
    public static class PatientDoctorScan extends ServiceWorker
    {
        /**
         * Expects two varargs, the doctor id and a service type, read in createDefaultTask.
         */
        public PatientDoctorScan(ResultListener l, Object... args)
        {
            super(l, args);
        }
        
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            return null;
        }
        
        /**
         * args[0] and args[1] must both be Long; e.g. (7L, 2L) sends doctorId=7 and serviceType=2.
         * The request goes through ApiClient.postRetry instead of post. Only a 200 with a
         * non-null, non-empty body counts as success, parsed as ResultMessage.
         */
        @Override
        protected ResultTask createDefaultTask(Object[] args)
        {
            ResultTask result;
            
            try
            {
                long doctorId = (Long)args[0];
                long serviceType = (Long)args[1];
                
                Map<String, String> params = new HashMap<String, String>();
                params.put("doctorId", "" + doctorId);
                params.put("serviceType", "" + serviceType);
                
                HttpResponse2 response = ApiClient.postRetry(patientDoctorScanUrl, params);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && response.body != null && !TextUtils.isEmpty(new String(response.body)))
                {
                    Gson gson = new Gson();
                    ResultMessage datas = gson.fromJson(new String(response.body), ResultMessage.class);
                    
                    result = new ResultTask(HttpURLConnection.HTTP_OK, datas);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
    }
    
    /**
     * 获取医生排班
     */
    public static class DoctorSchedule extends ServiceWorker
    {
        
        /**
         * Expects four varargs (doctor id, consult model, page and page size), read in
         * createDefaultTask.
         */
        public DoctorSchedule(ResultListener l, Object... args)
        {
            super(l, args);
        }
        
        @Override
        protected ResultTask createTask(TaskCallback task)
        {
            return null;
        }
        
        /**
         * Expects args as a Long doctorId followed by three Integers: consult model, current page
         * and page size. The casts are exact, so passing a Long for the page fails inside the try
         * and yields 201.
         */
        @Override
        protected ResultTask createDefaultTask(Object[] args)
        {
            ResultTask result;
            
            try
            {
                long doctorId = (Long)args[0];
                int consultModel = (Integer)args[1];
                int currentPage = (Integer)args[2];
                int pageSize = (Integer)args[3];
                
                Map<String, String> params = new HashMap<String, String>();
                params.put("doctorId", "" + doctorId);
                // The consult model is sent under the key type, not under a name matching the
                // variable.
                params.put("type", "" + consultModel);
                params.put("currentPage", "" + currentPage);
                params.put("pageSize", "" + pageSize);
                
                HttpResponse2 response = ApiClient.post(doctorScheduleUrl, params);
                
                // A 200 with an empty body goes to the error branch, so success always parses a
                // DoctorConsultScheduleResp from non-empty text.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(new String(response.body)))
                {
                    DoctorConsultScheduleResp data;
                    
                    Gson gson = new Gson();
                    data = gson.fromJson(new String(response.body), DoctorConsultScheduleResp.class);
                    
                    result = new ResultTask(HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
                result = new ResultTask(201, null);
            }
            
            return result;
        }
    }
    
    /**
     * 获取推荐医生
     */
    public static class RecommendedDoctors extends DataWorker
    {
        /**
         * args[0] is the only argument used; it is handed unchanged to the CallbackTask together
         * with ListResultCallback.
         */
        public RecommendedDoctors(Object... args)
        {
            super(args);
        }
        
        /**
         * Posts to a fixed endpoint with a null parameter map and parses a non-empty 200 body into
         * a List using the Type that DoctorCourseTypeToken supplies. Unlike the ServiceWorker
         * classes, caught exceptions are not printed; they only become code 201.
         */
        @Override
        public Runnable createCallback(Object[] args)
        {
            CallbackTask callback;
            
            try
            {
                // The buffer only copies the constant; nothing is appended, so the request URL is
                // the endpoint as declared.
                StringBuffer sb = new StringBuffer(recommendedDoctorsUrl);
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    Type type = new DoctorCourseTypeToken(this).getType();
                    List items = gson.fromJson(new String(response.body), type);
                    
                    // The list is passed raw to the callback; the element type depends entirely on
                    // the Type used for parsing.
                    callback = new CallbackTask(ListResultCallback.class, args[0], HttpURLConnection.HTTP_OK, items);
                }
                else
                {
                    callback = new CallbackTask(ListResultCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(ListResultCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 对咨询服务进行评价
     */
    public static class ConsultEvaluate extends DataWorker
    {
        
        public ConsultEvaluate(Object... args)
        {
            super(args);
        }
        
        /**
         * Reads args[1] consultId and args[2] doctorId as Long, args[3] to args[5] as Integer
         * values sent as item4 to item6, and args[6] as a String sent as item7. It posts them via
         * postRetry, and only the int result field of the reply reaches the IntPairCallback.
         */
        @Override
        public Runnable createCallback(Object[] args)
        {
            
            // These casts sit before the try, so a wrong argument type throws out of
            // createCallback instead of being turned into code 201.
            long consultId = (Long)args[1];
            long doctorId = (Long)args[2];
            Integer item4 = (Integer)args[3];
            Integer item5 = (Integer)args[4];
            Integer item6 = (Integer)args[5];
            String item7 = (String)args[6];
            
            CallbackTask callback;
            
            try
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("consultId", "" + consultId);
                params.put("doctorId", "" + doctorId);
                // A null Integer or a null item7 is concatenated as the text "null" rather than
                // left out of the map.
                params.put("item4", "" + item4);
                params.put("item5", "" + item5);
                params.put("item6", "" + item6);
                params.put("item7", "" + item7);
                HttpResponse2 response = ApiClient.postRetry(consultEvaluateUrl, params);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    EvaluateResult data = gson.fromJson(new String(response.body), EvaluateResult.class);
                    
                    // result is a primitive int, so a reply lacking that field gives 0; it is
                    // boxed when handed to the CallbackTask.
                    callback = new CallbackTask(IntPairCallback.class, args[0], HttpURLConnection.HTTP_OK, data.result);
                }
                else
                {
                    callback = new CallbackTask(IntPairCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(IntPairCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
        
        /**
         * Holds the one field read from the evaluate reply; Gson fills it by matching the JSON key
         * result to the field name.
         */
        class EvaluateResult implements Serializable
        {
            private static final long serialVersionUID = 1L;
            
            int result;
        }
    }
    
    /**
     * 获取医生的评价列表
     */
    public static class ConsultEvaluates extends DataWorker
    {
        
        public ConsultEvaluates(Object... args)
        {
            super(args);
        }
        
        /**
         * args[1] to args[3] must be Long values for doctor id, current page and page size. They
         * are sent in the query string with a null form map. The body is parsed into
         * DoctorEvaluateBriefsResp and delivered through ItemCallback.
         */
        @Override
        public Runnable createCallback(Object[] args)
        {
            long doctorId = (Long)args[1];
            long pageCurrent = (Long)args[2];
            long pageSize = (Long)args[3];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(consultEvaluatesUrl);
                // Numbers are appended as decimal text, e.g. doctorId 5, page 1, size 10 give
                // ?doctorId=5&currentPage=1&pageSize=10 after the endpoint.
                sb.append("?doctorId=").append(doctorId).append("&currentPage=").append(pageCurrent).append("&pageSize=").append(pageSize);
                
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    DoctorEvaluateBriefsResp data = gson.fromJson(new String(response.body), DoctorEvaluateBriefsResp.class);
                    
                    callback = new CallbackTask(ItemCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(ItemCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(ItemCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 按照医生姓名查询
     */
    public static class DoctorSearchByName extends DataWorker
    {
        
        public DoctorSearchByName(Object... args)
        {
            super(args);
        }
        
        /**
         * Reads a String name, then Long department id, page and page size from args[1] to
         * args[4]. Sends them as form values, not a query string. The reply is parsed as
         * SearchDoctorResp for SearchDoctorCallback.
         */
        @Override
        public Runnable createCallback(Object[] args)
        {
            String doctorName = (String)args[1];
            long stdDeptID = (Long)args[2];
            long currentPage = (Long)args[3];
            long pageSize = (Long)args[4];
            
            CallbackTask callback;
            
            try
            {
                Map<String, String> params = new HashMap<String, String>();
                // The name is put into the map as given, with no URLEncoder call here, and may be
                // null if the caller passed null.
                params.put("doctorName", doctorName);
                // A department id of 0 or below leaves the key out entirely; e.g. 0 sends only
                // doctorName and paging, while 4 adds std_deptId=4.
                if (stdDeptID > 0)
                {
                    params.put("std_deptId", "" + stdDeptID);
                }
                params.put("currentPage", "" + currentPage);
                params.put("pageSize", "" + pageSize);
                
                HttpResponse2 response = ApiClient.post(searchDoctorNameUrl, params);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    SearchDoctorResp data = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SearchDoctorCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 按照医生类型查询
     */
    public static class DoctorSearchByType extends DataWorker
    {
        
        public DoctorSearchByType(Object... args)
        {
            super(args);
        }
        
        @Override
        public Runnable createCallback(Object[] args)
        {
            // type may be null and ids may be null or empty; each is then left out of the query
            // instead of being sent blank.
            Integer type = (Integer)args[1];
            String ids = (String)args[2];
            long currentPage = (Long)args[3];
            long pageSize = (Long)args[4];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(searchTypeUrl);
                // Paging always comes first, so the optional keys can be appended with '&' without
                // checking for a leading '?'.
                sb.append("?currentPage=").append(currentPage).append("&pageSize=").append(pageSize);
                if (type != null)
                    sb.append("&type=").append(type);
                // ids is URL-encoded as UTF-8; e.g. page 1, size 20, type 2 and ids "3,5" give
                // ?currentPage=1&pageSize=20&type=2&ids=3%2C5.
                if (ids != null && !TextUtils.isEmpty(ids))
                    sb.append("&ids=").append(URLEncoder.encode(ids, "UTF-8"));
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    SearchDoctorResp data = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SearchDoctorCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 按照疾病查询
     */
    public static class DoctorSearchByDisease extends DataWorker
    {
        
        public DoctorSearchByDisease(Object... args)
        {
            super(args);
        }
        
        @Override
        public Runnable createCallback(Object[] args)
        {
            // args[1] is the disease text and args[2], args[3] are Long page values; all three are
            // cast outside the try block.
            String disease = (String)args[1];
            long currentPage = (Long)args[2];
            long pageSize = (Long)args[3];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(searchDiseaseUrl);
                // String.valueOf turns a null disease into the text "null" before encoding, and
                // URLEncoder writes spaces as '+', so "sore throat" is sent as sore+throat.
                sb.append("?disease=").append(URLEncoder.encode(String.valueOf(disease), "UTF-8")).append("&currentPage=").append(currentPage).append("&pageSize=").append(pageSize);
                
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    SearchDoctorResp data = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SearchDoctorCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 在指定标准科室内按名字搜索医生
     */
    public static class DoctorSearchByDeptName extends DataWorker
    {
        
        public DoctorSearchByDeptName(Object... args)
        {
            super(args);
        }
        
        @Override
        public Runnable createCallback(Object[] args)
        {
            // The argument order here is department id before name, the reverse of
            // DoctorSearchByName, so callers must match each worker's own order.
            long stdDeptId = (Long)args[1];
            String name = (String)args[2];
            long currentPage = (Long)args[3];
            long pageSize = (Long)args[4];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(searchNameInStdDeptUrl);
                sb.append("?std_deptId=").append(stdDeptId).append("&currentPage=").append(currentPage).append("&pageSize=").append(pageSize);
                // A null or empty name drops the name key, so only the department and paging
                // values are sent.
                if (!TextUtils.isEmpty(name))
                    sb.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    SearchDoctorResp data = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SearchDoctorCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 按照标准科室查询
     */
    public static class DoctorSearchByStdDept extends DataWorker
    {
        
        public DoctorSearchByStdDept(Object... args)
        {
            super(args);
        }
        
        /**
         * Same paging and department query as DoctorSearchByDeptName, but with no name at all;
         * args[1] to args[3] must all be Long.
         */
        @Override
        public Runnable createCallback(Object[] args)
        {
            long stdDeptId = (Long)args[1];
            long currentPage = (Long)args[2];
            long pageSize = (Long)args[3];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(searchStdDeptUrl);
                sb.append("?std_deptId=").append(stdDeptId).append("&currentPage=").append(currentPage).append("&pageSize=").append(pageSize);
                
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    SearchDoctorResp data = gson.fromJson(new String(response.body), SearchDoctorResp.class);
                    
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SearchDoctorCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SearchDoctorCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 查询某天排班表
     */
    public static class DoctorScheduleByDay extends DataWorker
    {
        
        public DoctorScheduleByDay(Object... args)
        {
            super(args);
        }
        
        @Override
        public Runnable createCallback(Object[] args)
        {
            // Both values must be boxed Long; they are sent as decimal text under doctor_id and
            // day, using the snake_case key this endpoint expects.
            long doctorId = (Long)args[1];
            long day = (Long)args[2];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(doctorScheduleByDayUrl);
                sb.append("?doctor_id=").append(doctorId).append("&day=").append(day);
                
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    DoctorScheduleList data = gson.fromJson(new String(response.body), DoctorScheduleList.class);
                    
                    // The reply is parsed as DoctorScheduleList and reported through
                    // ScheduleListCallback rather than the ItemCallback used for evaluations.
                    callback = new CallbackTask(ScheduleListCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(ScheduleListCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(ScheduleListCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 根据医生用户ID获取医生信息
     */
    public static class DoctorInfoByUserId extends DataWorker
    {
        
        public DoctorInfoByUserId(Object... args)
        {
            super(args);
        }
        
        @Override
        public Runnable createCallback(Object[] args)
        {
            // The lookup key is the doctor's user id, sent as doctorUserId; DoctorInfo below takes
            // a different id under the key id.
            long doctorUserId = (Long)args[1];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(doctorInfoByUserIdUrl);
                sb.append("?doctorUserId=").append(doctorUserId);
                
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                // Both doctor lookups parse the same Doctor bean and report through
                // SingleItemCallback, so a caller can switch between them without changing its
                // callback.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    Doctor data = gson.fromJson(new String(response.body), Doctor.class);
                    
                    callback = new CallbackTask(SingleItemCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SingleItemCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SingleItemCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
    /**
     * 获取特定医生信息
     */
    public static class DoctorInfo extends DataWorker
    {
        
        public DoctorInfo(Object... args)
        {
            super(args);
        }
        
        @Override
        public Runnable createCallback(Object[] args)
        {
            // args[1] must be a Long; it is the only request value and is sent as the id query
            // key.
            long id = (Long)args[1];
            
            CallbackTask callback;
            
            try
            {
                StringBuffer sb = new StringBuffer(doctorInfoUrl);
                sb.append("?id=").append(id);
                
                HttpResponse2 response = ApiClient.post(sb.toString(), null);
                
                // An empty 200 body is treated like an error and passed to parseErrorCode, so
                // success always carries a parsed Doctor.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_OK && !"".equals(new String(response.body)))
                {
                    Gson gson = new Gson();
                    Doctor data = gson.fromJson(new String(response.body), Doctor.class);
                    
                    callback = new CallbackTask(SingleItemCallback.class, args[0], HttpURLConnection.HTTP_OK, data);
                }
                else
                {
                    callback = new CallbackTask(SingleItemCallback.class, args[0], ErrorUtils.parseErrorCode(response), null);
                }
            }
            catch (Exception e)
            {
                callback = new CallbackTask(SingleItemCallback.class, args[0], 201, null);
            }
            
            return callback;
        }
    }
    
}
