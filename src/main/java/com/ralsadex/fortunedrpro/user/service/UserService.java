/*
 * Wraps a set of doctor-account HTTP endpoints as worker classes: QR code, balance and settlement,
 * bank card, income statistics, service pricing, registration, profile and identity checks. There
 * are two kinds of worker. DataWorker subclasses build a Runnable in createCallback from an args
 * array, and pass args[0] unchanged into a CallbackTask together with a numeric status and an
 * optional decoded payload. ServiceWorker subclasses return a ResultTask from createTask or
 * createDefaultTask. Each worker posts form fields to a fixed URL through ApiClient, decodes a 200
 * body with Gson or JSONObject, and turns every other outcome into a number: mostly 201 for no
 * usable response, a parsed server code, or 404 when a DataWorker catches an exception. The
 * workers share only the static URL constants and TAG. The price-rule string/object conversion on
 * upload and the one in ServiceInfoV3Worker must stay inverses of each other.
 */
package com.ralsadex.fortunedrpro.user.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;
import com.ralsadex.mhs.phone.http.bean.member.DoctorServiceList;
import com.ralsadex.mhs.phone.http.bean.member.ServiceItem;
import com.ralsadex.mhs.phone.http.bean.member.ServiceItemList;
import com.ralsadex.mhs.phone.http.bean.member.UpdateDoctorServiceRequest;
import com.ralsadex.mhs.phone.http.bean.member.UpdateServiceItemsRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserService
{
    // /////////////////////////////////////////////////////////////////////////
    // 私有变量


    private static final String         TAG                      = "UserServiceWorker";

    

    // 服务信息
    private static final String SERVICE_INFO_URL = "http://api.service.example:80/1/consult/service/info";
    /**
     * Version-3 service info endpoint read by ServiceInfoV3Worker, whose response carries price
     * rules as JSON strings that the worker turns back into objects.
     */
    private static final String SERVICE_INFO_V3_URL = "http://api.service.example:80/3/consult/service/info";
    /**
     * Version-1 item upload used by ServiceItemsWorker, which serialises the services exactly as
     * given with no price-rule conversion.
     */
    private static final String SERVICE_ITEM_URL = "http://api.service.example:80/1/consult/service/item";
    /**
     * Version-2 item upload used by ServiceItemsWithDeptWorker, after it has flattened each
     * price-rule object into a JSON string.
     */
    private static final String SERVICE_ITEM_V2_URL = "http://api.service.example:80/2/consult/service/item";
    
    // 收益统计
    private final static String DOCTOR_INCOME_URL         = "http://api.service.example:80/1/doctor/income";
    /**
     * IncomeWorker posts a date here and expects a JSON array decoded as ConsultStats[].
     */
    private final static String DOCTOR_INCOME_V2_URL         = "http://api.service.example:80/2/doctor/income";
    /**
     * Paged endpoint read by IncomeDetailsWorker, which asks for the page after the one the caller
     * names.
     */
    private final static String DOCTOR_INCOME_DETAILS_URL = "http://api.service.example:80/1/doctor/income/details";
    private final static String DOCTOR_INCOME_TREND_URL   = "http://api.service.example:80/1/doctor/income/trend";

    // 银行账户
    private final static String BANK_CARD_INFO_URL        = "http://api.service.example:80/1/account/bank_card/info";
    /**
     * BankCardDeleteWorker posts here with no form fields, so the request itself names no card.
     */
    private final static String BANK_CARD_DELETE_URL      = "http://api.service.example:80/1/account/bank_card/delete";
    private final static String BANK_CARD_UPDATE_URL      = "http://api.service.example:80/1/account/bank_card/update";

    //余额信息接口
    private final static String BALANCE_URL               = "http://api.service.example:80/1/account/balance";
    private final static String BALANCE_DETAIL_URL        = "http://api.service.example:80/1/account/balance/detail";
    /**
     * WaterSettleWorker posts a single waterNumber field here and decodes a SettlementInfo.
     */
    private final static String WATER_SETTLE_URL          = "http://api.service.example:80/1/account/balance/water/settle";
    
    //获取二维码
    private final static String DOCTOR_QR_URL             =  "http://api.service.example:80/1/mp/doctor_qr";

    private static int apiVersion = 2;


    /**
     * 专家身份认证
     */
    private static String DOCTOR_IDENTIFY_URL            = "http://api.service.example:80/1/doctor/identify";

    /**
     * 专家资料获取
     */
    private static String DOCTOR_INFO_URL                = "http://api.service.example:80/1/doctor/myinfo";

    /**
     * 专家资料更新
     */
    private static String DOCTOR_UPDATE_URL              = "http://api.service.example:80/1/doctor/update";
    
    /**
     * Used by RegisterDoctorWorker, the only worker here that reports a parsed server code for
     * every non-200 outcome.
     */
    private static String REGISTER_DOCTOR_URL  = "http://api.service.example:80/1/users/register_doctor";

    // /////////////////////////////////////////////////////////////////////////
    // 公共函数

    public static class DoctorQrWorker extends DataWorker
    {
        /**
         * Runtime class name, prefixed to this worker's log lines so entries from different
         * workers can be told apart under the shared TAG.
         */
        private String  className = this.getClass().getName();

        /**
         * The shown code reads request values from the args array in createCallback. args[0] is
         * handed through untouched to every CallbackTask, and args[1] holds the doctor id.
         */
        public DoctorQrWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // Starts empty, so a 200 body that lacks qr_url still reports 200 with an empty string
            // rather than null.
            String qrUrl = "";
            // 404 survives only when an exception interrupts the try before any other status is
            // set, for example when JSONObject fails to parse a 200 body.
            int statusCode = 404;
            // The cast sits outside the try, so a non-String args[1] throws ClassCastException to
            // whoever calls createCallback instead of becoming a status code.
            String doctorId = (String) args[1];
            try{

                Map<String, String> map = new HashMap<String, String>();
                // String concatenation turns a null doctorId into the literal text "null" in the
                // form.
                map.put("doctorId", "" + doctorId);
                // Plain post, not postRetry, so a single failed attempt goes straight to the
                // status handling below.
                HttpResponse2 httpRes = ApiClient.post(DOCTOR_QR_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            // new String(byte[]) decodes the body with the platform default
                            // charset.
                            String result = new String(httpRes.body);
                            JSONObject jso = new JSONObject(result);
                            if(jso.has("qr_url"))
                            {
                                qrUrl = jso.getString("qr_url");
                            }
                            // Success returns here with the URL as payload; every failure path
                            // instead reaches the shared return at the end with a null payload.
                            return new CallbackTask(
                                    UserServiceAddons.DoctorQrCallback.class,
                                    args[0], 200,qrUrl);

                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            // Replaces the initial 404 with whatever code ErrorUtils extracts from
                            // the error response, then falls out of the switch.
                            statusCode = ErrorUtils.parseErrorCode(httpRes);

                    }
                }
                else
                {
                    // 201 marks that ApiClient returned no response object at all.
                    statusCode = 201;
                }
            }
            catch (Exception e)
            {
            }
            // Single exit for all failures: the payload is null and the status is 404, 201 or the
            // parsed code, depending on which branch ran.
            return new CallbackTask(UserServiceAddons.DoctorQrCallback.class,args[0], statusCode,null);
        }
    }
    
    
    /**
     * 流水结算接口
     */
    public static class WaterSettleWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public WaterSettleWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // Stays null on every failure path; only the 200 branch fills it before returning.
            UserServiceAddons.SettlementInfo info = null;
            int statusCode = 404;
            // Cast outside the try: a wrong type in args[1] propagates as ClassCastException
            // rather than a status.
            String waterNumber = (String) args[1];
            try{

                Map<String, String> map = new HashMap<String, String>();
                map.put("waterNumber", "" + waterNumber);
                HttpResponse2 httpRes = ApiClient.post(WATER_SETTLE_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            // Gson maps the body onto SettlementInfo by field name. JSON
                            // properties with no matching field are ignored, and missing ones
                            // leave defaults.
                            info = new Gson()
                            .fromJson(new String(httpRes.body), UserServiceAddons.SettlementInfo.class);
                            return new CallbackTask(UserServiceAddons.SettlementCallback.class,
                                                    args[0], 200,info);

                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            statusCode = ErrorUtils.parseErrorCode(httpRes);

                    }
                }
                else
                {
                    // No response object gives 201, matching the convention in DoctorQrWorker.
                    statusCode = 201;
                }
            }
            catch (Exception e)
            {
            }
            // Failure result: the SettlementCallback gets a null payload with 404, 201 or the
            // parsed error code.
            return new CallbackTask(UserServiceAddons.SettlementCallback.class,args[0], statusCode,null);
        }
    }
    
    /**
     * 余额变动详情
     */
    public static class BalanceDetailWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public BalanceDetailWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            UserServiceAddons.OrderRecordList info = null;
            int statusCode = 404;
            // Both page arguments must be Integer objects. A null becomes the text "null" in the
            // form because of the concatenation below.
            Integer currentPage = (Integer) args[1];
            Integer pageSize = (Integer) args[2];
            try{

                Map<String, String> map = new HashMap<String, String>();
                // The page number is sent exactly as given, e.g. currentPage 2 and pageSize 20
                // post "2" and "20". IncomeDetailsWorker adds one instead.
                map.put("currentPage", "" + currentPage);
                map.put("pageSize", "" + pageSize);

                HttpResponse2 httpRes = ApiClient.post(BALANCE_DETAIL_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            // The whole decoded OrderRecordList is the payload, not an inner list.
                            info = new Gson()
                            .fromJson(new String(httpRes.body), UserServiceAddons.OrderRecordList.class);
                            return new CallbackTask(UserServiceAddons.OrderRecordListCallback.class,
                                                    args[0], 200,info);

                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            statusCode = ErrorUtils.parseErrorCode(httpRes);

                    }
                }
                else
                {
                    statusCode = 201;
                }
            }
            catch (Exception e)
            {
            }
            // Shared failure exit with a null OrderRecordList.
            return new CallbackTask(UserServiceAddons.OrderRecordListCallback.class,args[0], statusCode, null);
        }
    }
    
    
    /**
     * 账户余额
     */
    public static class BalanceWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public BalanceWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            UserServiceAddons.BalanceInfo info = null;
            // Starts at 201 rather than 404, so a null response falls through with 201 and only
            // the catch block sets 404. The outcomes match the other workers but are reached
            // differently.
            int statusCode = 201;
            try{

                // Null parameter map: the request carries no form fields.
                HttpResponse2 httpRes = ApiClient.post(BALANCE_URL, null);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            info = new Gson()
                            .fromJson(new String(httpRes.body), UserServiceAddons.BalanceInfo.class);
                            return new CallbackTask(UserServiceAddons.BalanceCallback.class,
                                                    args[0], 200,info);

                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            // A non-200 reply overwrites the 201 with the parsed code before the
                            // final return.
                            statusCode = ErrorUtils.parseErrorCode(httpRes);

                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, including a Gson parse failure on a 200 body, is reported as 404.
                statusCode = 404;
            }
            return new CallbackTask(UserServiceAddons.BalanceCallback.class,args[0], statusCode,null);
        }
    }
    
    
    /**
     * 银行账户信息更新
     *
     */
    public static class BankCardUpdateWorker extends DataWorker {
        private String className = this.getClass().getName();

        public BankCardUpdateWorker(Object... extra) {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            Log.i(TAG, className);
            try {
                // Six strings are read from args[1] to args[6] in this fixed order. The casts are
                // inside the try, so a wrong type here is reported as 404.
                String bankCard = (String) args[1];
                String openBank = (String) args[2];
                String accountName = (String) args[3];
                String province = (String) args[4];
                String city = (String) args[5];
                String cardNo = (String) args[6];


                Map<String, String> map = new HashMap<String, String>();
                // Each value is concatenated with "", so null arguments are sent as the text
                // "null".
                map.put("bankCard", "" + bankCard);
                map.put("openBank", "" + openBank);
                map.put("accountName", "" + accountName);
                map.put("province", "" + province);
                map.put("city", "" + city);
                map.put("cardNo", "" + cardNo);

                // postRetry, so ApiClient may repeat the request before a response reaches this
                // code.
                HttpResponse2 httpRes = ApiClient.postRetry(BANK_CARD_UPDATE_URL, map);
                Log.d("debug", " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                Log.d("debug", BANK_CARD_UPDATE_URL);
                if (httpRes != null) {
                    switch (httpRes.statusCode) {
                        case 200:
                            return new CallbackTask(UserServiceAddons.BankCardAddCallback.class,
                                    args[0], 200);
                        // 500 is passed to the callback unchanged, so the UI can tell a server
                        // fault apart from other failures.
                        case 500:
                            return new CallbackTask(UserServiceAddons.BankCardAddCallback.class,
                                    args[0], 500);
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            // Any other non-200 status is only logged; breaking out of the switch
                            // leads to the 201 return below.
                            break;
                    }
                }
            } catch (Exception e) {
                // Exceptions anywhere in the try, including the argument casts, become 404.
                return new CallbackTask(UserServiceAddons.BankCardAddCallback.class,
                        args[0], 404);
            }
            // Covers a null response and every unlisted status code. The server's own code is not
            // parsed here.
            return new CallbackTask(UserServiceAddons.BankCardAddCallback.class,
                    args[0], 201);
        }
    }
    
    
    /**
     * 银行账户信息删除
     */
    public static class BankCardDeleteWorker extends DataWorker {
        private String className = this.getClass().getName();

        public BankCardDeleteWorker(Object... extra) {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            Log.i(TAG, className);
            try {


                // Uses plain post with no fields, unlike the update and info workers, which use
                // postRetry.
                HttpResponse2 httpRes = ApiClient.post(BANK_CARD_DELETE_URL, null);
                if (httpRes != null) {
                    switch (httpRes.statusCode) {
                        case 200:
                            return new CallbackTask(UserServiceAddons.BankCardDeleteCallback.class,
                                    args[0], 200);
                        // As in the update worker, 500 is the only error code forwarded as is.
                        case 500:
                            return new CallbackTask(UserServiceAddons.BankCardDeleteCallback.class,
                                    args[0], 500);
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            } catch (Exception e) {
                return new CallbackTask(UserServiceAddons.BankCardDeleteCallback.class,
                        args[0], 404);
            }
            // Null response or any other status ends as 201 with no payload argument.
            return new CallbackTask(UserServiceAddons.BankCardDeleteCallback.class,
                    args[0], 201);
        }
    }
    
    
    /**
     * 银行账户信息获取
     *
     */
    public static class BankCardInfoWorker extends DataWorker {
        private String className = this.getClass().getName();

        public BankCardInfoWorker(Object... extra) {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            Log.i(TAG, className);
            try {


                // Retrying post with no parameters.
                HttpResponse2 httpRes = ApiClient.postRetry(BANK_CARD_INFO_URL, null);
                if (httpRes != null) {
                    switch (httpRes.statusCode) {
                        case 200:
                            // Gson returns null for an empty body. The toString call on the next
                            // line then throws, and the catch reports 404.
                            UserServiceAddons.BankCardInfo rsp = new Gson()
                                    .fromJson(new String(httpRes.body), UserServiceAddons.BankCardInfo.class);
                            // Logs the decoded object at error level on the success path.
                            Log.e(TAG, rsp.toString());
                            return new CallbackTask(UserServiceAddons.BankCardInfoCallback.class,
                                    args[0], 200, rsp);
                        // Unlike the bank-card update and delete workers, this callback always
                        // gets an explicit null payload argument.
                        case 500:
                            return new CallbackTask(UserServiceAddons.BankCardInfoCallback.class,
                                    args[0], 500,null);
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            } catch (Exception e) {
                // Parse or other exceptions end as 404 with null card info.
                return new CallbackTask(UserServiceAddons.BankCardInfoCallback.class,
                        args[0], 404,null);
            }
            return new CallbackTask(UserServiceAddons.BankCardInfoCallback.class,
                    args[0], 201,null);
        }
    }
    

    /**
     * 收益趋势
     */
    public static class IncomeTrendWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public IncomeTrendWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // The dates are cast outside the try and go into the form unchanged; their format is
            // not checked here.
            String begin = (String) args[1];
            String end = (String) args[2];
            try{

                Map<String, String> map = new HashMap<String, String>();
                map.put("beginDate", begin);
                map.put("endDate", end);

                HttpResponse2 httpRes = ApiClient.post(DOCTOR_INCOME_TREND_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            // The body must be a top-level JSON array. An object body makes Gson
                            // throw, and the catch turns that into 404.
                            UserServiceAddons.DailyIncome[] dailyIncomes = new Gson()
                            .fromJson(new String(httpRes.body), UserServiceAddons.DailyIncome[].class);
                            return new CallbackTask(UserServiceAddons.IncomeListCallback.class,
                                                    args[0], 200,dailyIncomes);
                        // 500 is forwarded unchanged; other codes fall to 201 after logging.
                        case 500:
                            return new CallbackTask(UserServiceAddons.IncomeListCallback.class,
                                    args[0], 500,null);
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(UserServiceAddons.IncomeListCallback.class,
                        args[0], 404,null);
            }
            return new CallbackTask(UserServiceAddons.IncomeListCallback.class,
                    args[0], 201,null);
        }
    }

    /**
     * 交易明细
     */
    public static class IncomeDetailsWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public IncomeDetailsWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            String date = (String) args[1];
            // nPage is the page the caller already has. nextPage asks for the following one: nPage
            // 0 sends currentPage "1", nPage 3 sends "4".
            Integer nPage = (Integer) args[2];
            Integer nPageCount = (Integer) args[3];
            // Unboxing happens before the try, so a null nPage throws NullPointerException to the
            // caller rather than producing 404.
            Integer nextPage = nPage + 1;
            try{

                Map<String, String> map = new HashMap<String, String>();
                map.put("date", date);
                map.put("currentPage", "" + nextPage);
                map.put("pageSize", "" + nPageCount);

                // The date is sent verbatim together with the derived page values.
                HttpResponse2 httpRes = ApiClient.postRetry(DOCTOR_INCOME_DETAILS_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            // An empty body decodes to null, so reading orderList.data below
                            // throws and is reported as 404.
                            UserServiceAddons.OrderPage orderList = new Gson()
                                    .fromJson(new String(httpRes.body), UserServiceAddons.OrderPage.class);
                            // Only the inner data of the page object goes to the callback; any
                            // paging fields Gson filled on OrderPage are dropped.
                            return new CallbackTask(UserServiceAddons.OrderListCallback.class,
                                    args[0], 200,orderList.data);
                        case 500:
                            return new CallbackTask(UserServiceAddons.OrderListCallback.class,
                                    args[0], 500,null);
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(UserServiceAddons.OrderListCallback.class,
                        args[0], 404,null);
            }
            // Null response or an unhandled status gives 201 with no list.
            return new CallbackTask(UserServiceAddons.OrderListCallback.class,
                    args[0], 201,null);
        }
    }
    
    
    
    /**
     * 收益统计
     */
    public static class IncomeWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public IncomeWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // The date is cast outside the try and sent unchanged.
            String date = (String) args[1];
            try{

                Map<String, String> map = new HashMap<String, String>();
                map.put("date", date);

                // Talks to the version-2 income endpoint, whose body must be a JSON array of
                // ConsultStats.
                HttpResponse2 httpRes = ApiClient.post(DOCTOR_INCOME_V2_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            // An empty body gives a null array, which is still reported as 200
                            // with a null payload.
                            UserServiceAddons.ConsultStats[] orderList = new Gson()
                                    .fromJson(new String(httpRes.body), UserServiceAddons.ConsultStats[].class);
                            return new CallbackTask(UserServiceAddons.ConsultStatsCallback.class,
                                    args[0], 200,orderList);
                        case 500:
                            return new CallbackTask(UserServiceAddons.ConsultStatsCallback.class,
                                    args[0], 500,null);
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(UserServiceAddons.ConsultStatsCallback.class,
                        args[0], 404,null);
            }
            // Null response or unlisted status ends as 201.
            return new CallbackTask(UserServiceAddons.ConsultStatsCallback.class,
                    args[0], 201,null);
        }
    }

    /**
     * 价格设置
     */
    public static class ServiceItemsWithDeptWorker extends ServiceWorker
    {
        /**
         * Optional department id, fixed at construction; when null the deptId field is left out of
         * the request.
         */
        private Long deptId;

        /**
         * 构造函数
         *
         * @param listener 通知接口
         * @param extra 额外参数
         */
        @SuppressWarnings({ "unchecked" })
        public ServiceItemsWithDeptWorker(ResultListener listener, TaskCallback extra,Long deptId)
        {
            super(listener, extra);

            this.deptId=deptId;
        }

        /**
         * The request is the TaskCallback passed to the constructor, and it must be an
         * UpdateServiceItemsRequest.
         */
        @Override
        protected ResultTask createTask(TaskCallback extra)
        {

            try
                {
                    Gson parser = new Gson();
                    // Any other TaskCallback type throws ClassCastException here, which the empty
                    // catch turns into 201.
                    UpdateServiceItemsRequest req = (UpdateServiceItemsRequest)extra;
                    // 价格规则对象先序列化为字符串再提交
                    for(int i=0;i<req.services.size();i++)
                    {
                        ServiceItem serviceItem = req.services.get(i);
                        // Type 4 items keep a list of price entries in mPriceRules. All other
                        // types keep one rule object in mPriceRule. Both are sent as a single
                        // priceRule string.
                        if(serviceItem.serviceType==4)
                        {
                            if(serviceItem.mPriceRules!=null)
                            {
                                // Serialises the rule objects into the string field the server
                                // reads.
                                serviceItem.priceRule = parser.toJson(serviceItem.mPriceRules);
                                // Clearing the object means Gson, which omits null fields by
                                // default, sends only the priceRule string. This changes the
                                // caller's request in place, and a second pass leaves priceRule as
                                // it is because the object is already null.
                                serviceItem.mPriceRules = null;
                            }
                        }
                        else 
                        {
                            if(serviceItem.mPriceRule!=null)
                            {
                            	// Single-rule case of the same flattening; items whose rule object
                            	// is null keep whatever priceRule string they already had.
                            	serviceItem.priceRule = parser.toJson(serviceItem.mPriceRule);
                            	serviceItem.mPriceRule = null;
                            }
                        }
                    }  

                    // All services go as one JSON array in the items form field.
                    String servicesJson = parser.toJson(req.services);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("items", servicesJson);
                    if(this.deptId!=null)
                        params.put("deptId", this.deptId+"");

                    // Retrying post to the version-2 item endpoint.
                    HttpResponse2 httpRes = ApiClient.postRetry(SERVICE_ITEM_V2_URL, params);
                    // Only 200 counts as success, and the result carries no payload.
                    if ((httpRes != null) && (httpRes.statusCode == 200))
                    {
                        return new ResultTask(200, null);
                    }

                    // ErrorUtils receives httpRes even when it is null; whatever code it returns
                    // goes to the listener.
                    return new ResultTask(ErrorUtils.parseErrorCode(httpRes), null);
                }
                catch (Exception e)
                {
                }


            // Reached only after an exception, which is reported as 201, not the 404 the
            // DataWorker classes use.
            return new ResultTask(201, null);
        }
    }

    /**
     * 价格设置
     */
    public static class ServiceItemsWorker extends ServiceWorker
    {
        /**
         * Optional department id; a null value omits deptId from the request.
         */
        private Long deptId;

        /**
         * 构造函数
         *
         * @param listener 通知接口
         * @param extra 额外参数
         */
        @SuppressWarnings({ "unchecked" })
        public ServiceItemsWorker(ResultListener listener, TaskCallback extra,Long deptId)
        {
            super(listener, extra);

            this.deptId=deptId;
        }

        @Override
        protected ResultTask createTask(TaskCallback extra)
        {

            try
            {
                // Requires an UpdateDoctorServiceRequest. A different type throws
                // ClassCastException inside the try and is reported as 201.
                UpdateDoctorServiceRequest req = (UpdateDoctorServiceRequest)extra;

                // Services are serialised as they stand. Unlike the version-2 worker, no
                // price-rule fields are flattened first.
                String servicesJson = new Gson().toJson(req.services);

                Map<String, String> params = new HashMap<String, String>();
                params.put("items", servicesJson);
                if(this.deptId!=null)
                    params.put("deptId", this.deptId+"");

                // Version-1 item endpoint with retry.
                HttpResponse2 httpRes = ApiClient.postRetry(SERVICE_ITEM_URL, params);
                if ((httpRes != null) && (httpRes.statusCode == 200))
                {
                    return new ResultTask(200, null);
                }

                // Non-200 or null responses are turned into a code by ErrorUtils.
                return new ResultTask(ErrorUtils.parseErrorCode(httpRes), null);
            }
            catch (Exception e)
            {
            }


            // Exception path, reported as 201.
            return new ResultTask(201, null);
        }
    }

    /**
     * 服务信息获取
     */
    public static class ServiceInfoV3Worker extends ServiceWorker
    {


        /**
         * The varargs become the Object[] read in createDefaultTask: element 0 is the service type
         * and element 1 the department id.
         */
        public ServiceInfoV3Worker(ResultListener listener, Object... extra)
        {
            super(listener, extra);

        }

        /**
         * Returns no task. This worker does its work in createDefaultTask from the constructor
         * varargs instead.
         */
        @Override
        protected ResultTask createTask(TaskCallback extra)
        {
            return null;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected ResultTask createDefaultTask(Object[] extra)
        {

            try
                {
                    // extra needs at least two elements, or the index access throws and the result
                    // is 201. Element 1 must be a Long: passing an int literal boxes to Integer
                    // and the cast fails, which also ends as 201.
                    Integer serviceType = (Integer) extra[0];

                    Long deptId = (Long) extra[1];

                    Map<String, String> params = new HashMap<String, String>();
                    // Both filters are optional; a null value leaves its field out of the request.
                    if(serviceType!=null)
                        params.put("serviceType", serviceType + "");

                    if(deptId!=null)
                        params.put("deptId", deptId+"");

                    HttpResponse2 httpRes = ApiClient.postRetry(SERVICE_INFO_V3_URL, params);
                    // Success needs status 200 and a non-empty body. A 200 with an empty body goes
                    // to the ErrorUtils path below.
                    if ((httpRes != null) && (httpRes.statusCode == 200) && (!TextUtils.isEmpty(new String(httpRes.body))))
                    {
                        Gson parser = new Gson();
                        String json = new String(httpRes.body);
                        // Logs the full response JSON at error level before parsing.
                        MhsLog.error(TAG, "json="+json);
                        // ServiceItemList is iterated directly below, so it yields the ServiceItem
                        // entries.
                        ServiceItemList result = parser.fromJson(json, ServiceItemList.class);
                        // 价格规则字符串解析为对象
                        for(ServiceItem serviceItem:result)
                        {
                            // Reverses the upload flattening in ServiceItemsWithDeptWorker: type 4
                            // parses priceRule into a ServicePriceItem array, and every other type
                            // parses it into one ServicePriceRule.
                            if(serviceItem.serviceType==4)
                            {
                               // An empty or null priceRule leaves the rule objects unset rather
                               // than failing the parse.
                               if(!TextUtils.isEmpty(serviceItem.priceRule))
                                   serviceItem.mPriceRules = parser.fromJson(serviceItem.priceRule, ServiceItem.ServicePriceItem[].class);
                            }
                            else 
                            {
                               if(!TextUtils.isEmpty(serviceItem.priceRule))
                                   serviceItem.mPriceRule = parser.fromJson(serviceItem.priceRule, ServiceItem.ServicePriceRule.class);
                            }
                        }

                        // The list is returned with the rule objects filled in, while the original
                        // priceRule strings remain on each item.
                        return new ResultTask(200, result);
                    }

                    // Non-200, empty body or null response becomes the code from ErrorUtils.
                    return new ResultTask(ErrorUtils.parseErrorCode(httpRes), null);
                }
                catch (Exception e)
                {
                }


            // Exceptions, including malformed priceRule JSON in any one item, fail the whole
            // request with 201.
            return new ResultTask(201, null);
        }
    }
    
    
    /**
     * 服务信息获取
     */
    public static class ServiceInfoWorker extends ServiceWorker
    {


        /**
         * Same argument layout as ServiceInfoV3Worker: service type first, then department id.
         */
        public ServiceInfoWorker(ResultListener listener, Object... extra)
        {
            super(listener, extra);

        }

        @Override
        protected ResultTask createTask(TaskCallback extra)
        {
            // Not used for work; requests run through createDefaultTask.
            return null;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected ResultTask createDefaultTask(Object[] extra)
        {

            try
                {
                    // Fewer than two varargs, or wrong boxed types, throw here and end as 201.
                    Integer serviceType = (Integer) extra[0];

                    Long deptId = (Long) extra[1];

                    Map<String, String> params = new HashMap<String, String>();
                    if(serviceType!=null)
                        params.put("serviceType", serviceType + "");

                    if(deptId!=null)
                        params.put("deptId", deptId+"");

                    // Version-1 info endpoint with retry.
                    HttpResponse2 httpRes = ApiClient.postRetry(SERVICE_INFO_URL, params);
                    if ((httpRes != null) && (httpRes.statusCode == 200) && (!TextUtils.isEmpty(new String(httpRes.body))))
                    {
                        // Decoded as DoctorServiceList with no price-rule conversion, unlike the
                        // V3 worker.
                        DoctorServiceList result = new Gson().fromJson(new String(httpRes.body), DoctorServiceList.class);

                        return new ResultTask(200, result);
                    }

                    // Failed or empty responses become the ErrorUtils code.
                    return new ResultTask(ErrorUtils.parseErrorCode(httpRes), null);
                }
                catch (Exception e)
                {
                }


            // Exception path reported as 201.
            return new ResultTask(201, null);
        }
    }
    
    
    /**
     * 注册专家
     */
    public static class RegisterDoctorWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public RegisterDoctorWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // Four strings from args[1] to args[4] are cast outside the try, so a wrong type
            // propagates instead of becoming 404.
            String loginName =  (String)args[1];
            String password =  (String)args[2];
            String code =  (String)args[3];
            String fortuneNo =  (String)args[4];
            try{

                Map<String, String> map = new HashMap<String, String>();
                map.put("loginName", loginName);
                map.put("password", password);
                map.put("code", code);
                // fortuneNo is optional: TextUtils.isEmpty treats both null and "" as empty, and
                // either case leaves the field out.
                if(!TextUtils.isEmpty(fortuneNo))
                    map.put("fortuneNo", fortuneNo);

                // Retrying post. The login fields are put in the map without null checks.
                HttpResponse2 httpRes = ApiClient.postRetry(REGISTER_DOCTOR_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            return new CallbackTask(
                                    UserServiceAddons.RegisterDoctorCallback.class,
                                    args[0], 200);

                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            // Every non-200 status is logged and converted by ErrorUtils, so the
                            // callback sees a server-derived code rather than 201.
                            return new CallbackTask(UserServiceAddons.RegisterDoctorCallback.class,args[0], ErrorUtils.parseErrorCode(httpRes));

                    }
                }
                // Reached only when httpRes is null, which is also passed to ErrorUtils.
                return new CallbackTask(UserServiceAddons.RegisterDoctorCallback.class,args[0], ErrorUtils.parseErrorCode(httpRes));
            }
            catch (Exception e)
            {
                // Exceptions during the request become 404.
                return new CallbackTask(UserServiceAddons.RegisterDoctorCallback.class,args[0], 404);
            }
        }
    }

    /**
     * 获取专家资料
     */
    public static class DoctorInfoWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public DoctorInfoWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            try{

                // No form fields: the profile endpoint is called with a null map.
                HttpResponse2 httpRes = ApiClient.post(DOCTOR_INFO_URL, null);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            String json = new String(httpRes.body);
                            // Logs the raw profile JSON at error level on success.
                            MhsLog.error(TAG, "json="+json);
                            
                            // An empty body yields a null DoctorProfile, which is still delivered
                            // with 200.
                            DoctorProfile rsp = new Gson()
                            .fromJson(json, DoctorProfile.class);

                            return new CallbackTask(UserServiceAddons.DoctorProfileCallback.class,
                                    args[0], 200, rsp);
                        // 401 is forwarded explicitly so the callback can tell a rejected login
                        // from other failures, which all collapse into 201.
                        case 401:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));

                            return new CallbackTask(UserServiceAddons.DoctorProfileCallback.class,
                                    args[0], 401, null);

                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                // Parse or transport exceptions end as 404 with no profile.
                return new CallbackTask(UserServiceAddons.DoctorProfileCallback.class,
                        args[0], 404,null);
            }
            return new CallbackTask(UserServiceAddons.DoctorProfileCallback.class,
                    args[0], 201,null);
        }
    }

    /**
     * 更新专家资料
     */
    public static class UpdateDoctorWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public UpdateDoctorWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // Updates one profile field per call: args[1] names the field and args[2] gives its
            // new value. Both are cast outside the try.
            String key = (String) args[1];
            String value = (String) args[2];
            try{

                Map<String, String> map = new HashMap<String, String>();
                map.put("key", key);
                map.put("value", value);

                // Retrying post of the key/value pair.
                HttpResponse2 httpRes = ApiClient.postRetry(DOCTOR_UPDATE_URL, map);
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            return new CallbackTask(UserServiceAddons.UpdateDoctorCallback.class,
                                                    args[0], 200);

                        // Any non-200 status, including 401 or 500, is only logged and reported as
                        // 201.
                        default:
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                // Exceptions become 404.
                return new CallbackTask(UserServiceAddons.UpdateDoctorCallback.class,
                        args[0], 404);
            }
            return new CallbackTask(UserServiceAddons.UpdateDoctorCallback.class,
                    args[0], 201);
        }
    }

    /**
     * 专家身份认证
     *
     */
    public static class DoctorIdentifyWorker extends DataWorker
    {
        private String  className = this.getClass().getName();

        public DoctorIdentifyWorker(Object... extra)
        {
            super(extra);
        }

        @Override
        public Runnable createCallback(Object[] args)
        {
            Log.i(TAG, className);
            // Eleven values are read from args[1] to args[11] in fixed positions, outside the try.
            // A wrong type or a short array throws to the caller.
            Integer type = (Integer) args[1];
            String name = (String) args[2];
            String id_card= (String) args[3];
            String hospital = (String) args[4];
            String dept = (String) args[5];
            String dept_tel = (String) args[6];
            String head_portrait = (String) args[7];
            Integer job_title = (Integer) args[8];
            String identification = (String) args[9];
            Integer aptitude_type = (Integer) args[10];
            String aptitude_prove = (String) args[11];
            try{

                Map<String, String> map = new HashMap<String, String>();
                // A null type is sent as the text "null" because of the concatenation.
                map.put("type", "" + type);
                map.put("name", name);
                map.put("id_card", id_card);
                map.put("hospital", hospital);
                map.put("dept", dept);
                map.put("dept_tel", dept_tel);


                // Wraps the portrait path without checking that the file exists; head_portrait is
                // attached in all three branches.
                File f = new File(head_portrait);
                HttpResponse2 httpRes = null;
                // 提交给服务器的取值比界面取值小 1
                if(job_title>=1 && aptitude_type>=1)
                {
                    // Example: UI values job_title 3 and aptitude_type 2 are sent as "2" and "1".
                    job_title -- ;
                    aptitude_type -- ;

                    map.put("job_title", "" + job_title);
                    map.put("aptitude_type", "" + aptitude_type);

                    File fJobTitle = new File(identification);
                    File fAptitude = new File(aptitude_prove);
                    // Part names and files are paired by index, so the two arrays must keep the
                    // same order and length.
                    httpRes = ApiClient.postFiles(DOCTOR_IDENTIFY_URL, map, new String[]{"head_portrait", "identification", "aptitude_prove"}, new File[]{f,fJobTitle, fAptitude});
                }
                else if(job_title>=1)
                {
                    // Example: job_title 1 with aptitude_type 0 sends job_title "0" and uploads
                    // only the portrait and the identification file.
                    job_title -- ;

                    map.put("job_title", "" + job_title);
                    File fJobTitle = new File(identification);
                    // The aptitude proof is left out in this branch, and aptitude_type is not
                    // sent.
                    httpRes = ApiClient.postFiles(DOCTOR_IDENTIFY_URL, map, new String[]{"head_portrait", "identification"}, new File[]{f,fJobTitle});
                }
                else
                {
                    // Runs whenever job_title is below 1, whatever aptitude_type is. aptitude_type
                    // 2 sends "1"; if both values are 0 it sends "-1".
                    aptitude_type -- ;

                    map.put("aptitude_type", "" + aptitude_type);
                    File fAptitude = new File(aptitude_prove);

                    // Uploads the portrait and the aptitude proof only; identification and
                    // job_title are left out.
                    httpRes = ApiClient.postFiles(DOCTOR_IDENTIFY_URL, map, new String[]{"head_portrait", "aptitude_prove"}, new File[]{f, fAptitude});
                }

                // A null response skips the switch and ends as 201.
                if (httpRes != null)
                {
                    switch (httpRes.statusCode)
                    {
                        case 200:
                            return new CallbackTask(UserServiceAddons.DoctorIdentifyCallback.class,args[0], 200);

                        default:
                            // Non-200 statuses are logged and reported as 201; the server code is
                            // not parsed.
                            Log.e(TAG, className + " [" + httpRes.statusCode + "] " + new String(httpRes.body));
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                return new CallbackTask(UserServiceAddons.DoctorIdentifyCallback.class,args[0], 404);
            }
            return new CallbackTask(UserServiceAddons.DoctorIdentifyCallback.class,args[0], 201);
        }
    }
}
