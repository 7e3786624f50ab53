/*
 * Wraps the app's account, token, profile, address and region HTTP calls as small worker classes,
 * each making one request (login makes two in sequence). Address, region and ticket workers extend
 * ServiceWorker and return a ResultTask holding a status code and a decoded bean. The rest extend
 * DataWorker, read positional arguments from an Object array whose first slot is the callback
 * target, and return a CallbackTask naming a UserService callback interface, that target, a code
 * and any results. Each worker builds a String map, sends it through an ApiClient post, get, retry
 * or signed variant, decodes the body with Gson or JSONObject, and turns other outcomes into
 * ErrorUtils codes or fixed fallback codes. The token workers write new tokens into a
 * caller-supplied UserInfo; the other workers build new result objects.
 */
package com.ralsadex.mhs.phone.http;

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
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserInfo.LoginType;
import com.ralsadex.mhs.phone.db.bean.ConsultPage;
import com.ralsadex.mhs.phone.http.UserService.AccountCallback;
import com.ralsadex.mhs.phone.http.UserService.ActionCallback;
import com.ralsadex.mhs.phone.http.UserService.PasswordResetCallback;
import com.ralsadex.mhs.phone.http.UserService.CompleteCallback;
import com.ralsadex.mhs.phone.http.UserService.ServerLogoutCallback;
import com.ralsadex.mhs.phone.http.UserService.ChangePasswordCallback;
import com.ralsadex.mhs.phone.http.UserService.ErrorCallback;
import com.ralsadex.mhs.phone.http.UserService.IdDataCallback;
import com.ralsadex.mhs.phone.http.UserService.MedicalRecordsCallback;
import com.ralsadex.mhs.phone.http.UserService.ClientStatusCallback;
import com.ralsadex.mhs.phone.http.UserService.RegistrationItemsCallback;
import com.ralsadex.mhs.phone.http.UserService.UpdateUserInfoCallback;
import com.ralsadex.mhs.phone.http.UserService.IdStringsLongCallback;
import com.ralsadex.mhs.phone.http.UserService.ActivateAccountCallback;
import com.ralsadex.mhs.phone.http.UserService.SendMobileCodeCallback;
import com.ralsadex.mhs.phone.http.UserService.UpdateNicknameCallback;
import com.ralsadex.mhs.phone.http.UserService.MemberCallback;
import com.ralsadex.mhs.phone.http.UserService.VerificationCodeCallback;
import com.ralsadex.mhs.phone.http.UserService.SpecialActivityCallback;
import com.ralsadex.mhs.phone.http.UserService.SendEmailCodeCallback;
import com.ralsadex.mhs.phone.http.UserService.AccountExistsCallback;
import com.ralsadex.mhs.phone.http.UserService.GetUserInfoCallback;
import com.ralsadex.mhs.phone.http.UserService.BindMobileCallback;
import com.ralsadex.mhs.phone.http.bean.BeanList;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.IdEntity;
import com.ralsadex.mhs.phone.http.bean.member.OAuthToken;
import com.ralsadex.mhs.phone.http.bean.member.UserAddress;
import com.ralsadex.mhs.phone.http.bean.device.DeviceTicket;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装用户操作相关的网络服务
 */
public class UserService2 {


    /**
     * Log tag used by most of the nested workers' Log calls; LoginWithPassword logs its token
     * message under a separate literal tag.
     */
    private static final String TAG = "UserServiceWorker";


    /**
     * Endpoint addresses read by the workers below. They all share one host and port, and each
     * worker posts to or gets exactly one of them, except LoginWithPassword, which calls the token
     * endpoint and then the user-info-by-token endpoint.
     */
    private static String USERS_URL = "https://api.health.example:443/1/users";
    private static String TOKEN_URL = "https://api.health.example:443/oauth/token";
    private static String SSO_LOGOUT_URL = "https://api.health.example:443/1/sso/logout";
    private static String USER_INFO_BY_TOKEN_URL = "https://api.health.example:443/1/users/info/by_access_token";
    private static String FORGET_PASSWORD_URL = "https://api.health.example:443/1/users/password/forget";
    private static String UPDATE_PASSWORD_URL = "https://api.health.example:443/1/users/password/update";
    private static String BIND_MOBILE_URL = "https://api.health.example:443/1/users/mobile/bind";
    private static String NICKNAME_URL = "https://api.health.example:443/1/users/nickname";
    private static String ACCOUNTS_URL = "https://api.health.example:443/1/users/accountes";
    private static String EMAIL_CODE_URL = "https://api.health.example:443/1/users/codes/email";
    private static String MOBILE_CODE_URL = "https://api.health.example:443/1/users/codes/mobile";
    private static String SPECIAL_ACTIVITY_URL = "https://api.health.example:443/1/promotion/special_activity";
    private static String VERIFICATION_CODE_URL = "https://api.health.example:443/1/users/codes/verification_codes/by_login_name";
    private static String ACTIVATE_URL = "https://api.health.example:443/1/users/activate";
    private static String CLIENT_STATUS_URL = "https://api.health.example:443/1/client/statistic/status/";
    private static String ACTIVATION_REPORT_URL = "https://api.health.example:443/1/report/activation_report";
    private static String REGISTRATION_ITEMS_URL = "https://api.health.example:443/2/registration/items";
    private static String MEDICAL_RECORDS_URL = "https://api.health.example:443/1/consult/patient/medical_records";
    private static String USER_INFO_URL = "https://api.health.example:443/1/users/info";
    private static String WX_TICKET_URL = "https://api.health.example:443/1/mp/wx_device_ticket";
    private static String ADDRESS_LIST_URL = "https://api.health.example:443/1/address/ecshop/list";
    private static String ADDRESS_ADD_URL = "https://api.health.example:443/1/address/ecshop/add";
    private static String ADDRESS_MODIFY_URL = "https://api.health.example:443/1/address/ecshop/modify";
    private static String ADDRESS_DELETE_URL = "https://api.health.example:443/1/address/ecshop/delete";
    private static String REGION_LIST_URL = "https://api.health.example:443/1/region/ecshop/list";


    /**
     * 删除地址
     */
    public static class DeleteAddress extends ServiceWorker {

        /**
         * The ServiceWorker base receives both the listener and the callback object; createTask
         * casts its TaskCallback argument to IdBean, so a caller must pass an IdBean here or the
         * cast fails and the task reports code 201.
         */
        public DeleteAddress(ResultListener resultListener, TaskCallback callback) {
            super(resultListener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback param) {

            // errCode is only assigned on the failure branch; task is assigned on every path
            // through the try and catch, so the method never returns null.
            int errCode;
            ResultTask task;
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The numeric id is concatenated onto an empty string to form the form value, so
                // an id of 42 is sent as the text 42.
                params.put("id", "" + ((IdBean) param).id);

                // Uses plain ApiClient.post, like ListRegions, while the add and modify workers go
                // through ApiClient.postRetry.
                HttpResponse2 response = ApiClient.post(ADDRESS_DELETE_URL, params);
                // Success needs a non-null response, status 200 and a non-empty body; a 200 with
                // an empty body goes to the error branch. A null body makes new String throw,
                // which lands in the catch with code 201.
                if (response != null && response.statusCode == 200 && !"".equalsIgnoreCase(new String(response.body))) {
                    IdEntity entity = new IdEntity();
                    // The body must be bare decimal text, for example 57 becomes 57L. Any other
                    // text, including surrounding whitespace, throws NumberFormatException and
                    // ends as code 201.
                    entity.id = Long.parseLong(new String(response.body));
                    task = new ResultTask(200, entity);
                } else {
                    // ErrorUtils.parseErrorCode receives the raw response, which may be null here
                    // or a 200 with an empty body, and its result becomes the task's code with no
                    // data.
                    errCode = ErrorUtils.parseErrorCode(response);
                    task = new ResultTask(errCode, null);
                }
            } catch (Exception e) {
                // Every exception in the block is folded into code 201 without logging, including
                // a failed cast, a network error or an unparsable id.
                task = new ResultTask(201, null);
            }
            return task;
        }

    }

    /**
     * 获取地区,有list
     */
    public static class ListRegions extends ServiceWorker {

        /**
         * createTask below casts its TaskCallback to IdBean and sends that bean's id as the parent
         * region id.
         */
        public ListRegions(ResultListener resultListener, TaskCallback callback) {
            super(resultListener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback param) {

            int errCode;
            ResultTask task;
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The IdBean id is sent as parentId, so the server returns the regions under that
                // parent.
                params.put("parentId", "" + ((IdBean) param).id);

                HttpResponse2 response = ApiClient.post(REGION_LIST_URL, params);
                // Unlike DeleteAddress, this check tests the body for null before decoding it, so
                // a null body reaches the error branch instead of throwing.
                if (response != null && response.statusCode == 200 && response.body != null && !"".equalsIgnoreCase(new String(response.body))) {
                    Gson gson = new Gson();
                    // Gson needs a full generic Type to know the list's element class;
                    // RegionListTypeToken, built with this worker, supplies it.
                    Type type = new RegionListTypeToken(this).getType();
                    // The list is held as a raw ArrayList. If the body is the JSON literal null,
                    // Gson returns null and that null is what gets wrapped.
                    ArrayList list = gson.fromJson(new String(response.body), type);
                    // The list is wrapped in a BeanList so it can travel as the single data object
                    // of a ResultTask.
                    BeanList beanList = new BeanList<>(list);
                    task = new ResultTask(200, beanList);
                } else {
                    errCode = ErrorUtils.parseErrorCode(response);
                    task = new ResultTask(errCode, null);
                }
            } catch (Exception e) {
                task = new ResultTask(201, null);
            }
            return task;
        }
    }

    /**
     * 修改地址
     */
    public static class ModifyAddress extends ServiceWorker {

        /**
         * createTask casts its TaskCallback to UserAddress; any other type ends as code 201 via
         * the catch.
         */
        public ModifyAddress(ResultListener resultListener, TaskCallback callback) {
            super(resultListener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback param) {

            int errCode;
            ResultTask task;
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The cast sits inside the try, so a wrong parameter type produces code 201 rather
                // than escaping the method.
                UserAddress userAddress = (UserAddress) param;

                // Unlike AddAddress, the id is included so the server knows which stored address
                // to overwrite.
                params.put("id", "" + userAddress.id);
                // String fields go into the map as they are, so a null field is stored as a null
                // value; how ApiClient encodes that is decided there.
                params.put("consignee", userAddress.consignee);
                // Concatenation with an empty string turns each value into text; a null value
                // becomes the four characters null rather than being left out.
                params.put("province", "" + userAddress.province);
                params.put("city", "" + userAddress.city);
                params.put("district", "" + userAddress.district);
                params.put("address", userAddress.address);
                params.put("zipcode", userAddress.zipcode);
                params.put("tel", userAddress.tel);
                // isDefault is sent as its text form, whatever the field's type makes it, for
                // example true or 1.
                params.put("isDefault", "" + userAddress.isDefault);

                // Sent through ApiClient.postRetry, the same call AddAddress uses; the success
                // rule below matches DeleteAddress.
                HttpResponse2 response = ApiClient.postRetry(ADDRESS_MODIFY_URL, params);
                if (response != null && response.statusCode == 200 && !"".equalsIgnoreCase(new String(response.body))) {
                    IdEntity entity = new IdEntity();
                    // The body is expected to be the decimal id of the modified address;
                    // non-numeric text throws and becomes code 201.
                    entity.id = Long.parseLong(new String(response.body));
                    task = new ResultTask(200, entity);
                } else {
                    errCode = ErrorUtils.parseErrorCode(response);
                    task = new ResultTask(errCode, null);
                }
            } catch (Exception e) {
                task = new ResultTask(201, null);
            }
            return task;
        }
    }

    /**
     * 增加地址
     */
    public static class AddAddress extends ServiceWorker {

        /**
         * createTask casts its TaskCallback to UserAddress and posts its fields as a new address.
         */
        public AddAddress(ResultListener resultListener, TaskCallback callback) {
            super(resultListener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback param) {

            int errCode;
            ResultTask task;
            try {
                Map<String, String> params = new HashMap<String, String>();
                // A failed cast falls into the catch and yields code 201.
                UserAddress userAddress = (UserAddress) param;

                // Same fields as ModifyAddress minus id; the server's reply body carries the id it
                // assigned.
                params.put("consignee", userAddress.consignee);
                params.put("province", "" + userAddress.province);
                params.put("city", "" + userAddress.city);
                params.put("district", "" + userAddress.district);
                params.put("address", userAddress.address);
                params.put("zipcode", userAddress.zipcode);
                params.put("tel", userAddress.tel);
                params.put("isDefault", "" + userAddress.isDefault);

                HttpResponse2 response = ApiClient.postRetry(ADDRESS_ADD_URL, params);
                if (response != null && response.statusCode == 200 && !"".equalsIgnoreCase(new String(response.body))) {
                    IdEntity entity = new IdEntity();
                    // Parses the new address id from the bare-number body, for example 103 becomes
                    // 103L.
                    entity.id = Long.parseLong(new String(response.body));
                    task = new ResultTask(200, entity);
                } else {
                    errCode = ErrorUtils.parseErrorCode(response);
                    task = new ResultTask(errCode, null);
                }
            } catch (Exception e) {
                // Any exception, including a non-numeric body, ends as code 201 with no data.
                task = new ResultTask(201, null);
            }
            return task;
        }
    }

    /**
     * 获取地址列表
     */
    public static class ListAddresses extends ServiceWorker {

        /**
         * Built through the varargs constructor, so work is done in createDefaultTask rather than
         * createTask.
         */
        public ListAddresses(ResultListener resultListener, Object... params) {
            super(resultListener, params);
        }

        /**
         * Returns null because this worker only runs through the varargs path; the existing note
         * marks it as not needed.
         */
        @Override
        protected ResultTask createTask(TaskCallback param) {
            // 不需要
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(Object[] params) {
            // Neither the params argument nor the constructor's arguments are read; the request
            // carries no fields.
            int errCode;
            ResultTask task;
            try {
                HashMap<String, String> param = new HashMap<String, String>();

                // An empty map is posted, so the server decides which addresses to return from the
                // request alone.
                HttpResponse2 response = ApiClient.post(ADDRESS_LIST_URL, param);
                // Requires a non-empty body; a 200 with an empty body is reported through
                // ErrorUtils instead.
                if (response != null && response.statusCode == 200 && !"".equalsIgnoreCase(new String(response.body))) {
                    Gson gson = new Gson();
                    // UserAddressListTypeToken provides the generic Type so Gson builds
                    // UserAddress objects rather than generic maps.
                    Type type = new UserAddressListTypeToken(this).getType();
                    ArrayList<UserAddress> list = gson.fromJson(new String(response.body), type);
                    // The typed list is wrapped in a BeanList for the ResultTask, as ListRegions
                    // does with its raw list.
                    BeanList<UserAddress> beanList = new BeanList<UserAddress>(list);
                    task = new ResultTask(200, beanList);
                } else {
                    errCode = ErrorUtils.parseErrorCode(response);
                    task = new ResultTask(errCode, null);
                }
            } catch (Exception e) {
                // The stack trace is printed before the exception is reduced to code 201.
                e.printStackTrace();
                task = new ResultTask(201, null);
            }
            return task;
        }

    }

    /**
     * 获取微信ticket
     */
    public static class GetWxDeviceTicket extends ServiceWorker {

        /**
         * Uses the varargs constructor; createDefaultTask does the work and createTask returns
         * null.
         */
        public GetWxDeviceTicket(ResultListener resultListener, Object... params) {
            super(resultListener, params);
        }

        @Override
        protected ResultTask createTask(TaskCallback param) {
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(Object[] params) {

            int errCode;
            ResultTask task;
            try {
                // The Gson instance is created only when there is a body to decode.
                Gson gson;
                HashMap<String, String> map = new HashMap<String, String>();

                // An empty map is posted; no caller value goes into the request.
                HttpResponse2 response = ApiClient.post(WX_TICKET_URL, map);
                // Any 200 counts as success here, even with an empty body, unlike the address
                // workers, which treat an empty body as an error.
                if (response != null && response.statusCode == 200) {
                    DeviceTicket deviceTicket = null;
                    // With an empty body, deviceTicket stays null and the task still reports 200,
                    // so the listener must allow a null ticket on success.
                    if(!"".equals(new String(response.body))){
                        gson = new Gson();
                         deviceTicket = gson.fromJson(new String(response.body), DeviceTicket.class);
                    }
                    task = new ResultTask(200, deviceTicket);
                } else {
                    errCode = ErrorUtils.parseErrorCode(response);
                    task = new ResultTask(errCode, null);
                }
            } catch (Exception e) {
                // A null body, a malformed JSON body or a network exception all become code 201.
                task = new ResultTask(201, null);
            }
            return task;
        }

    }


    /**
     * 更新用户信息
     */
    public static class UpdateUserInfo extends DataWorker {

        /**
         * Expects params[0] as the callback target, then Long id, String sex, String birthday,
         * Long height, Float weight and String targetWeight in slots 1 to 6.
         */
        public UpdateUserInfo(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            CallbackTask task = null;

            // These casts run before the try, so a short array or a wrong slot type throws out of
            // createCallback instead of producing a 404 task.
            Long id = (Long) params[1];
            String sex = (String) params[2];
            String birthday = (String) params[3];
            Long height = (Long) params[4];
            Float weight = (Float) params[5];
            String targetWeight = (String) params[6];


            try {
                HashMap<String, String> map = new HashMap<>();
                // id is always sent; a null id is sent as the text null.
                map.put("id", "" + id);
                // sex is put even when null, while the four fields below are sent only when
                // non-null.
                map.put("sex", sex);

                // Leaving a null field out of the map means the request simply does not mention
                // it.
                if (birthday != null) {
                    map.put("birthday", birthday);
                }
                if (height != null) {
                    map.put("height", "" + height);
                }
                if (weight != null) {
                    // The Float is turned into text by concatenation, for example 65.5f becomes
                    // 65.5.
                    map.put("weight", "" + weight);
                }
                if (targetWeight != null) {
                    map.put("targetWeight", targetWeight);
                }

                // Sent through ApiClient.postRetry.
                HttpResponse2 response = ApiClient.postRetry(USER_INFO_URL, map);
                // Only the status code is checked; the body of a 200 reply is never read.
                if (response != null && response.statusCode == 200) {
                    // Success carries just code 200; no updated data is passed to
                    // UpdateUserInfoCallback.
                    task = new CallbackTask(UpdateUserInfoCallback.class, params[0], 200);
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(UpdateUserInfoCallback.class, params[0], errCode);
                }

            } catch (Exception e) {
                // The exception path passes an explicit null extra argument, while the two
                // branches above pass only the code.
                task = new CallbackTask(UpdateUserInfoCallback.class, params[0], 404, null);
            }
            return task;
        }

    }

    /**
     * 获取就医记录
     */
    public static class ListMedicalRecords extends DataWorker {
        /**
         * Holds the runtime class name for the log line at the start of each call.
         */
        private String className = this.getClass().getName();

        public ListMedicalRecords(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            // Logs the worker name at info level each time a callback is built.
            Log.i(TAG, className);

            CallbackTask task = null;

            // params[1] is a zero-based page index and params[2] the page size, both Long. A null
            // index throws on unboxing before the try.
            Long currentPafge = (Long) params[1];
            Long pageSize = (Long) params[2];

            // The index is shifted to one-based for the server, so a caller page of 0 is requested
            // as currentPage 1.
            currentPafge = currentPafge + 1;

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("currentPage", "" + currentPafge);
                map.put("pageSize", "" + pageSize);

                HttpResponse2 response = ApiClient.post(MEDICAL_RECORDS_URL, map);
                if (response != null && response.statusCode == 200) {
                    Gson gson = new Gson();

                    List dataList;

                    String jsonString = new String(response.body);

                    // The body is decoded as a ConsultPage, whose data array holds the records.
                    ConsultPage page = gson.fromJson(jsonString, ConsultPage.class);


                    // A fresh list is always built, so a 200 reply always hands the callback a
                    // non-null list.
                    dataList = new ArrayList<>();

                    // A null page, for example from an empty body, or a null data array leaves the
                    // list empty rather than failing.
                    if (page != null && page.data != null) {
                        for (int i = 0; i < page.data.length; i++) {
                            dataList.add(page.data[i]);
                        }
                    }

                    // The records are passed as a raw List copied element by element from
                    // page.data, in the same order.
                    task = new CallbackTask(MedicalRecordsCallback.class, params[0], 200, dataList);
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(MedicalRecordsCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                // Malformed JSON or any other exception yields 404 with a null list.
                task = new CallbackTask(MedicalRecordsCallback.class, params[0], 404, null);
            }
            return task;
        }

    }


    /**
     * 获取登记项目列表
     */
    public static class ListRegistrationItems extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ListRegistrationItems(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;

            // params[1] is the account name, and params[2] and params[3] are boxed Integers
            // unboxed by the int casts. A null in those slots throws before the try.
            String userAccount = (String) params[1];
            int pageNum = (int) params[2];
            int pageSize = (int) params[3];

            try {
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<>();
                map.put("user_account", userAccount);
                // The page number is sent exactly as given, with no one-based shift as in
                // ListMedicalRecords.
                map.put("page_num", "" + pageNum);
                map.put("page_size", "" + pageSize);

                HttpResponse2 response = ApiClient.post(REGISTRATION_ITEMS_URL, map);
                if (response != null && response.statusCode == 200) {

                    String jsonString = new String(response.body);

                    // The reply is a JSON object, and the list sits under its msg key; a body that
                    // is not a JSON object throws JSONException and becomes 404.
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String msg = "";
                    if (jsonObject != null) {
                        // When msg is absent, msg stays empty and Gson returns null for empty
                        // input, so the callback gets code 200 with a null list.
                        if (jsonObject.has("msg")) {
                            // getString reads msg as text, which is then parsed a second time as a
                            // JSON array.
                            msg = jsonObject.getString("msg");
                        }

                    }

                    // RegistrationOrderListTypeToken supplies the element Type for Gson; the
                    // result is passed on as a raw List.
                    List dataList = gson.fromJson(msg, new RegistrationOrderListTypeToken(this).getType());

                    task = new CallbackTask(RegistrationItemsCallback.class, params[0], 200, dataList);
                } else {
                    // Logs the status and body text before turning the failure into an ErrorUtils
                    // code.
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(RegistrationItemsCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                task = new CallbackTask(RegistrationItemsCallback.class, params[0], 404, null);
            }
            return task;
        }

    }

    /**
     * 命令报到激活服务器
     */
    public static class ReportActivation extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ReportActivation(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;

            // Positional layout: version, channel, activation time, an Integer type, then access
            // token, phone number, IMEI and IMSI in slots 5 to 8; casts sit before the try.
            String version = (String) params[1];
            String channel = (String) params[2];
            String activation_time = (String) params[3];
            // The (int) cast unboxes an Integer, so a null or non-Integer slot throws before any
            // request is made.
            int type = (int) params[4];
            String access_token = (String) params[5];
            String phone_num = (String) params[6];
            String imei = (String) params[7];
            String imsi = (String) params[8];

            try {
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<>();
                // version, channel and activation_time are always put, even when null, and type is
                // sent as its decimal text.
                map.put("version", version);
                map.put("channel", channel);
                map.put("activation_time", activation_time);
                map.put("type", "" + type);

                // Each optional identifier is sent only when it is neither null nor empty, so
                // blank values are left out of the request.
                if (access_token != null && !access_token.equals("")) {
                    map.put("access_token", access_token);
                }

                if (phone_num != null && !phone_num.equals("")) {
                    map.put("phone_num", phone_num);
                }

                if (imei != null && !imei.equals("")) {
                    map.put("imei", imei);
                }

                if (imsi != null && !imsi.equals("")) {
                    map.put("imsi", imsi);
                }

                // Sent through ApiClient.postSigned, unlike the plain post used by the
                // neighbouring status worker.
                HttpResponse2 response = ApiClient.postSigned(ACTIVATION_REPORT_URL, map);
                if (response != null && response.statusCode == 200) {

                    // The body is passed on as raw text without parsing; the callback interprets
                    // it.
                    task = new CallbackTask(IdDataCallback.class, params[0], 200, new String(response.body));
                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(IdDataCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                task = new CallbackTask(IdDataCallback.class, params[0], 404, null);
            }
            return task;
        }

    }

    /**
     * 获取客户端状态
     */
    public static class GetClientStatus extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public GetClientStatus(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;
            // params[1] is the access token, sent as an ordinary form field named access_token.
            String access_token = (String) params[1];

            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", access_token);
                HttpResponse2 response = ApiClient.post(CLIENT_STATUS_URL, map);
                if (response != null && response.statusCode == 200) {

                    // The raw body text is handed to ClientStatusCallback unparsed.
                    task = new CallbackTask(ClientStatusCallback.class, params[0], 200, new String(response.body));
                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(ClientStatusCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                // Any exception, including a null response reaching the log line below, ends here
                // as 404.
                task = new CallbackTask(ClientStatusCallback.class, params[0], 404, null);
            }
            return task;
        }

    }


    /**
     * 刷新AccessToken
     */
    public static class RefreshToken extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public RefreshToken(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            CallbackTask task = null;

            Log.i(TAG, className);

            try {
                // params[1] is the current refresh token; the cast sits inside the try, so a bad
                // slot yields 404.
                String refresh_token = (String) params[1];
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<String, String>();

                // client_id and client_secret come from ApiClient.appName and ApiClient.secretKey,
                // and together with grant_type refresh_token they form an OAuth 2.0 refresh
                // request.
                map.put("client_id", ApiClient.appName);
                map.put("client_secret", ApiClient.secretKey);
                map.put("grant_type", "refresh_token");
                map.put("refresh_token", refresh_token);

                // The token request goes out through ApiClient.getSigned, as does every token
                // request in this class.
                HttpResponse2 response = ApiClient.getSigned(TOKEN_URL, map);

                if (response != null && response.statusCode == 200) {
                    // 只提取口令即可

                    OAuthToken token = gson.fromJson(new String(response.body), OAuthToken.class);
                    String access_token = token.access_token;
                    // The local is overwritten with the refresh token from the reply, so the
                    // callback receives whatever refresh token the server now issues.
                    refresh_token = token.refresh_token;
                    Long expires_in = token.expires_in;

                    Log.e(TAG, "new token received");

                    // IdStringsLongCallback receives access token, refresh token and expiry in
                    // that order; nothing is stored here, so the caller must persist them.
                    task = new CallbackTask(IdStringsLongCallback.class, params[0], 200, access_token, refresh_token, expires_in);


                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    // Failure still passes three nulls so the callback sees the same number of
                    // values as on success.
                    task = new CallbackTask(IdStringsLongCallback.class, params[0], errCode, null, null, null);
                }
            } catch (Exception e) {
                task = new CallbackTask(IdStringsLongCallback.class, params[0], 404, null, null, null);
            }
            return task;
        }
    }


    /**
     * 刷新令牌
     */
    public static class RefreshUserToken extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public RefreshUserToken(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            CallbackTask task = null;

            Log.i(TAG, className);

            try {
                // params[1] is the caller's UserInfo; its refreshToken is read and, on success,
                // its token fields are replaced in place.
                UserInfo userInfo = (UserInfo) params[1];
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("client_id", ApiClient.appName);
                map.put("client_secret", ApiClient.secretKey);
                map.put("grant_type", "refresh_token");
                // The refresh token comes from the UserInfo itself, so that object must already
                // hold one from an earlier login.
                map.put("refresh_token", userInfo.refreshToken);

                HttpResponse2 response = ApiClient.getSigned(TOKEN_URL, map);

                if (response != null && response.statusCode == 200) {
                    // 只提取口令即可
                    Log.e(TAG, "replacing old token");

                    // A body that decodes to null makes the field reads below throw, which ends as
                    // 404 with the UserInfo left unchanged.
                    OAuthToken token = gson.fromJson(new String(response.body), OAuthToken.class);
                    // All five token fields are overwritten together, so the object holds one
                    // consistent token set; if the reply lacks a field, the copied value is
                    // whatever Gson left in the token.
                    userInfo.accessToken = token.access_token;
                    userInfo.expiresIn = token.expires_in;
                    userInfo.tokenType = token.token_type;
                    userInfo.refreshToken = token.refresh_token;
                    userInfo.scope = token.scope;

                    Log.e(TAG, "new token received");

                    // Only a status code goes to CompleteCallback; the new tokens are reached
                    // through the mutated UserInfo.
                    task = new CallbackTask(CompleteCallback.class, params[0], 200);
                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    // On a non-200 reply the UserInfo is not touched.
                    task = new CallbackTask(CompleteCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(CompleteCallback.class, params[0], 404);
            }
            return task;
        }
    }

    /**
     * 客户端登录
     */
    public static class ClientCredentialsLogin extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ClientCredentialsLogin(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            CallbackTask task = null;
            Log.i(TAG, className);
            try {
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("client_id", ApiClient.appName);
                map.put("client_secret", ApiClient.secretKey);
                // Uses the client_credentials grant, so only the app's own id and secret are sent
                // and no user account is involved.
                map.put("grant_type", "client_credentials");

                HttpResponse2 response = ApiClient.getSigned(TOKEN_URL, map);

                if (response != null && response.statusCode == 200) {
                    // 只提取口令即可

                    OAuthToken token = gson.fromJson(new String(response.body), OAuthToken.class);
                    // A null token, for example from an empty body, is reported as 201 rather than
                    // as success.
                    if (token != null) {
                        // Only the access token is passed on; refresh token and expiry from the
                        // reply are not forwarded.
                        task = new CallbackTask(ErrorCallback.class, params[0], 200, token.access_token);
                    } else {
                        task = new CallbackTask(ErrorCallback.class, params[0], 201, null);
                    }

                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    // Failure passes a null token along with the ErrorUtils code.
                    task = new CallbackTask(ErrorCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                task = new CallbackTask(ErrorCallback.class, params[0], 404, null);
            }
            return task;
        }
    }


    /**
     * 客户端+用户登录
     */
    public static class ClientCredentialsUserLogin extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ClientCredentialsUserLogin(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            CallbackTask task = null;

            Log.i(TAG, className);

            try {
                // params[1] is a UserInfo that receives the client-credentials token on success.
                UserInfo userInfo = (UserInfo) params[1];
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("client_id", ApiClient.appName);
                map.put("client_secret", ApiClient.secretKey);
                // Same client_credentials request as ClientCredentialsLogin; this variant stores
                // the result instead of passing it on.
                map.put("grant_type", "client_credentials");

                HttpResponse2 response = ApiClient.getSigned(TOKEN_URL, map);

                if (response != null && response.statusCode == 200) {
                    // 只提取口令即可

                    OAuthToken token = gson.fromJson(new String(response.body), OAuthToken.class);
                    // Every token field from the reply is copied into the UserInfo, including a
                    // refresh token that OAuth 2.0 client-credentials replies usually omit, which
                    // leaves null there.
                    userInfo.accessToken = token.access_token;
                    userInfo.refreshToken = token.refresh_token;
                    userInfo.expiresIn = token.expires_in;
                    userInfo.tokenType = token.token_type;
                    userInfo.scope = token.scope;

                    // ActionCallback receives only the code; the token travels through the mutated
                    // UserInfo.
                    task = new CallbackTask(ActionCallback.class, params[0], 200);
                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(ActionCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                // A null decoded token makes the field copies throw and ends here as 404.
                task = new CallbackTask(ActionCallback.class, params[0], 404);
            }
            return task;
        }
    }


    /**
     * 判断账号是否已经存在
     */
    public static class CheckAccountExists extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public CheckAccountExists(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;
            // params[1] is the login name to look up, sent as userName through ApiClient.getRetry.
            String userName = (String) params[1];

            try {
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("userName", userName);

                HttpResponse2 response = ApiClient.getRetry(ACCOUNTS_URL, map);

                if (response != null && response.statusCode == 200) {
                    // 判断是否注册
                    AccountInfo info = gson.fromJson(new String(response.body), AccountInfo.class);
                    // Existence is judged only by a non-null loginName in the reply. An empty body
                    // decodes to null and throws on this line, which gives 404.
                    if (info.loginName != null) {
                        task = new CallbackTask(AccountExistsCallback.class, params[0], 200);
                    } else {  // 用户不存在
                        // The code returned when loginName is null is distinct from 200, so
                        // callers can tell a missing account from a failed request.
                        task = new CallbackTask(AccountExistsCallback.class, params[0], 10309);
                    }
                } else {
                    // The log line is guarded against a null response before its status is read.
                    if (response != null) {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                    }
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(AccountExistsCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(AccountExistsCallback.class, params[0], 404);
            }
            return task;
        }
    }

    /**
     * Gson target for the account lookup reply; each field takes the JSON key of the same name,
     * and keys with no matching field are ignored.
     */
    @SuppressWarnings("unused")
    private static class AccountInfo implements Serializable {
        public String loginName;
        public Integer userType;
        @SuppressWarnings("unused")
        public String createTime;
        @SuppressWarnings("unused")
        public String updateTime;
        @SuppressWarnings("unused")
        public String lastLoginTime;
        @SuppressWarnings("unused")
        public String encryptedPassword;
        @SuppressWarnings("unused")
        public String filePassword;
        @SuppressWarnings("unused")
        public Integer isActive;
        @SuppressWarnings("unused")
        public String ssoUserId;
    }

    /**
     * 更新用户昵称
     */
    public static class UpdateNickname extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public UpdateNickname(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            // The map is filled outside the try, so a non-String in slot 1 or 2 throws before any
            // request is made; slot 1 is the access token and slot 2 the new nickname.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("access_token", (String) params[1]);
            map.put("nickname", (String) params[2]);

            CallbackTask task = null;
            try {
                // Sent through ApiClient.postRetry.
                HttpResponse2 response = ApiClient.postRetry(NICKNAME_URL, map);

                if (response != null) {
                    if (response.statusCode == 200) {
                        Gson gson = new Gson();
                        String jsonString = new String(response.body);

                        // The body is read as an object with a numeric result field, for example a
                        // result of 1 decodes to 1L and is passed on.
                        ResultLong resultLong = gson.fromJson(jsonString, ResultLong.class);
                        // A 200 reply whose result is missing or null is reported as code 201.
                        if (resultLong != null && resultLong.result != null) {
                            task = new CallbackTask(UpdateNicknameCallback.class, params[0], 200, resultLong.result);
                        } else {
                            task = new CallbackTask(PasswordResetCallback.class, params[0], 201);
                        }
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(UpdateNicknameCallback.class, params[0], errCode, null);
                    }
                } else {
                    // Only reached with a null response, which is passed straight to ErrorUtils.
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(UpdateNicknameCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                // Exceptions map to 201 here, while most DataWorkers in this class use 404.
                task = new CallbackTask(UpdateNicknameCallback.class, params[0], 201, null);
            }
            return task;
        }

    }

    /**
     * Gson target with a single boxed Long, so a missing result key is seen as null rather than 0.
     */
    public static class ResultLong implements Serializable {
        @SuppressWarnings("unused")
        public Long result;
    }


    /**
     * 绑定手机号码
     */
    public static class BindMobile extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public BindMobile(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);
            CallbackTask task = null;
            // Slots 1 to 3 carry access token, mobile number and the verification code, cast
            // before the try.
            String access_token = (String) params[1];
            String mobile = (String) params[2];
            String code = (String) params[3];

            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("access_token", access_token);
                map.put("mobile", mobile);
                map.put("code", code);

                // Sent through ApiClient.getRetry.
                HttpResponse2 response = ApiClient.getRetry(BIND_MOBILE_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        task = new CallbackTask(BindMobileCallback.class, params[0], 200);
                    } else if (response.statusCode == 500) {
                        Gson gson = new Gson();
                        // If the 500 body lacks errCode, the int field stays 0 and 0 is reported;
                        // an empty body decodes to null and ends as 404.
                        ErrorResponse result = gson.fromJson(new String(response.body), ErrorResponse.class);
                        task = new CallbackTask(BindMobileCallback.class, params[0], result.errCode);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(BindMobileCallback.class, params[0], errCode);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(BindMobileCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(BindMobileCallback.class, params[0], 404);
            }
            return task;
        }
    }

    /**
     * Gson target for error bodies; errCode is a primitive int, so it defaults to 0 when the key
     * is absent.
     */
    @SuppressWarnings("unused")
    private static class ErrorResponse implements Serializable {
        public int errCode;
    }


    /**
     * 更改密码
     */
    public static class ChangePassword extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ChangePassword(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;
            // Slots 1 to 3 carry access token, old password and new password, cast before the try.
            String access_token = (String) params[1];
            String oldPassword = (String) params[2];
            String newPassword = (String) params[3];

            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("access_token", access_token);
                map.put("newPassword", newPassword);
                map.put("oldPassword", oldPassword);

                // Sent through ApiClient.getRetry; only the status code of the reply is checked.
                HttpResponse2 response = ApiClient.getRetry(UPDATE_PASSWORD_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        task = new CallbackTask(ChangePasswordCallback.class, params[0], 200);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(ChangePasswordCallback.class, params[0], errCode);
                    }
                } else {
                    // Only reached when the response is null.
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(ChangePasswordCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(ChangePasswordCallback.class, params[0], 404);
            }
            return task;
        }
    }


    /**
     * 请求验证码
     */
    public static class RequestVerificationCode extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public RequestVerificationCode(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;
            // params[1] is sent as loginName to request a code for that account.
            String userName = (String) params[1];

            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("loginName", userName);
                HttpResponse2 response = ApiClient.post(VERIFICATION_CODE_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        Gson gson = new Gson();
                        String jsonString = new String(response.body);

                        // The code field from the reply is passed to the callback as a String; an
                        // empty body decodes to null and the field read throws, which gives 404.
                        VerificationCodeResponse result = gson.fromJson(jsonString, VerificationCodeResponse.class);
                        task = new CallbackTask(VerificationCodeCallback.class, params[0], 200, result.code);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(VerificationCodeCallback.class, params[0], errCode, null);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(VerificationCodeCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                task = new CallbackTask(VerificationCodeCallback.class, params[0], 404, null);
            }
            return task;
        }
    }

    /**
     * Gson fills the package-private code field by reflection, so it needs no accessor.
     */
    private static class VerificationCodeResponse implements Serializable {
        @SuppressWarnings("unused")
        String code;
    }


    /**
     * 账号激活
     */
    public static class ActivateAccount extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ActivateAccount(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;

            // Starts empty so the catch below passes an empty string unless linkUrl had already
            // been read.
            String linkUrl = "";
            try {
                // Slots 1 and 2 are the login name and activation code, cast inside the try, so a
                // wrong type yields 404.
                String loginName = (String) params[1];
                String code = (String) params[2];

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("loginName", loginName);
                map.put("code", code);
                HttpResponse2 response = ApiClient.getRetry(ACTIVATE_URL, map);
                Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                if (response != null) {
                    if (response.statusCode == 200) {
                        JSONObject jsonObject = new JSONObject(new String(response.body));
                        // optString returns an empty string when linkUrl is missing, so a 200
                        // reply without it still counts as success with an empty link.
                        linkUrl = jsonObject.optString("linkUrl");
                        task = new CallbackTask(ActivateAccountCallback.class, params[0], 200, linkUrl);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        // Failures pass an empty string instead of null, so the callback always
                        // receives a non-null link.
                        task = new CallbackTask(ActivateAccountCallback.class, params[0], errCode, "");
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(ActivateAccountCallback.class, params[0], errCode, "");
                }
            } catch (Exception e) {
                task = new CallbackTask(ActivateAccountCallback.class, params[0], 404, linkUrl);
            }
            return task;
        }
    }


    /**
     * 获取优惠活动
     */
    public static class GetSpecialActivity extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public GetSpecialActivity(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;

            try {
                // No map is built; null is passed as the parameter map to ApiClient.postRetry.
                HttpResponse2 response = ApiClient.postRetry(SPECIAL_ACTIVITY_URL, null);
                if (response != null) {
                    if (response.statusCode == 200) {
                        JSONObject jsonObject = new JSONObject(new String(response.body));


                        // optInt and optString return 0 and an empty string for missing keys, so a
                        // reply without an activity yields 0 and an empty link with code 200.
                        Integer activityId = jsonObject.optInt("activityId");
                        String linkUrl = jsonObject.optString("linkUrl");
                        task = new CallbackTask(SpecialActivityCallback.class, params[0], 200, activityId, linkUrl);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        // Failure passes only the code, without the activity id and link arguments
                        // that success carries.
                        task = new CallbackTask(SpecialActivityCallback.class, params[0], errCode);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(SpecialActivityCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(SpecialActivityCallback.class, params[0], 404);
            }
            return task;
        }
    }

    /**
     * 发送手机短信验证码
     */
    public static class SendMobileCode extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public SendMobileCode(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;

            try {
                // params[1] is the mobile number; the cast sits inside the try, so a wrong type
                // yields 404.
                String mobile = (String) params[1];
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("mobile", mobile);
                // Sent through ApiClient.postRetry; the reply body is never read, only its status.
                HttpResponse2 response = ApiClient.postRetry(MOBILE_CODE_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        task = new CallbackTask(SendMobileCodeCallback.class, params[0], 200);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(SendMobileCodeCallback.class, params[0], errCode);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(SendMobileCodeCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(SendMobileCodeCallback.class, params[0], 404);
            }
            return task;
        }
    }


    /**
     * 发送电子邮件验证码
     */
    public static class SendEmailCode extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public SendEmailCode(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);


            CallbackTask task = null;

            try {
                String email = (String) params[1];
                // The flag is sent as the text false or true.
                String isGatewayOuter = "false";

                // Any third array element switches the flag on, whatever its value and even if
                // null: params of target and address send false, while target, address and
                // anything else send true.
                if (params.length > 2) {
                    isGatewayOuter = "true";
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("email", email);
                map.put("isGatewayOuter", isGatewayOuter);
                // Sent through ApiClient.postRetry; success is judged only by status 200.
                HttpResponse2 response = ApiClient.postRetry(EMAIL_CODE_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        task = new CallbackTask(SendEmailCodeCallback.class, params[0], 200);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(SendEmailCodeCallback.class, params[0], errCode);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(SendEmailCodeCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(SendEmailCodeCallback.class, params[0], 404);
            }
            return task;
        }
    }


    /**
     * 服务端登出
     */
    public static class Logout extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public Logout(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);

            CallbackTask task = null;

            try {
                // params[1] is the access token, sent to the single-sign-on logout endpoint.
                String access_token = (String) params[1];
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("access_token", access_token);
                // Only the status is checked; the caller decides what local session state to clear
                // after the callback.
                HttpResponse2 response = ApiClient.postRetry(SSO_LOGOUT_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        task = new CallbackTask(ServerLogoutCallback.class, params[0], 200);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(ServerLogoutCallback.class, params[0], errCode);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(ServerLogoutCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                task = new CallbackTask(ServerLogoutCallback.class, params[0], 404);
            }
            return task;
        }
    }

    /**
     * 根据用户的认证获取相关账号信息
     */
    public static class GetUserInfo extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public GetUserInfo(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {
            Log.i(TAG, className);

            CallbackTask task = null;
            // params[2] is not sent; it names the account in the UserInfo built locally and
            // decides its login type.
            String access_token = (String) params[1];
            String userName = (String) params[2];

            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("access_token", access_token);

                // Fetched through ApiClient.getSigned with the access token as the only field.
                HttpResponse2 response = ApiClient.getSigned(USER_INFO_BY_TOKEN_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        Gson gson = new Gson();
                        // The fully qualified name picks the server-side bean, because the
                        // imported UserInfo is the app-side class built below.
                        com.ralsadex.mhs.phone.http.bean.member.UserInfo info = gson.fromJson(new String(response.body), com.ralsadex.mhs.phone.http.bean.member.UserInfo.class);

                        // A new app-side UserInfo is built, so no token fields are set on it here.
                        UserInfo userInfo = new UserInfo(userName, info.id);

                        userInfo.isLogged = true;
                        // ssoUserId is copied only when the reply includes an ssoUser object.
                        if (info.ssoUser != null) {
                            userInfo.ssoUserId = info.ssoUser.ssoUserId;
                        }
                        // 需要检测激活状态
                        if (info.ssoUser != null && info.ssoUser.isActive == 0) {
                            // inactive is set only when ssoUser exists and its isActive is 0; a
                            // missing ssoUser counts as active.
                            userInfo.inactive = true;
                        } else {
                            userInfo.inactive = false;
                        }

                        userInfo.yunSubAccount = info.yunSubAccount;

                        // Starts false, and only a doctorIdentifyInfo status of 2 sets it to true.
                        userInfo.doctorVerified = false;
                        if (info.doctorIdentifyInfo != null && info.doctorIdentifyInfo.status != null) {
                            if (info.doctorIdentifyInfo.status == 2) {
                                userInfo.doctorVerified = true;
                                if (info.doctorIdentifyInfo.doctorInfo != null) {
                                    // The doctor head portrait is copied only when verified and a
                                    // doctorInfo object is present; otherwise headPortrait is left
                                    // untouched.
                                    userInfo.headPortrait = info.doctorIdentifyInfo.doctorInfo.headPortrait;
                                }
                            }
                        }

                        // Any user name that ValidationUtils does not accept as an email is
                        // treated as a phone login.
                        if (ValidationUtils.isEmail(userName)) {
                            userInfo.loginType = LoginType.email;
                        } else {
                            userInfo.loginType = LoginType.phone;
                        }

                        userInfo.nickname = info.nickname;

                        task = new CallbackTask(GetUserInfoCallback.class, params[0], 200, userInfo);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(GetUserInfoCallback.class, params[0], errCode, null);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(GetUserInfoCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                // A null decoded body throws on the info.id read and ends as 404.
                task = new CallbackTask(GetUserInfoCallback.class, params[0], 404, null);
            }
            return task;
        }
    }


    /**
     * 登录获取access_token，再获取用户信息
     */
    public static class LoginWithPassword extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public LoginWithPassword(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            // params[1] is an Integer login type, where 0 takes the plain head portrait and other
            // values take the doctor path; slots 2 and 3 are user name and password.
            Integer loginType = (Integer) params[1];
            String userName = (String) params[2];
            String password = (String) params[3];

            try {
                Gson gson = new Gson();
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("client_id", ApiClient.appName);
                map.put("client_secret", ApiClient.secretKey);
                // Uses the OAuth 2.0 password grant with the user's credentials; the redundancy
                // field is sent as a fixed value alongside them.
                map.put("grant_type", "password");

                map.put("username", userName);
                map.put("password", password);
                map.put("redundancy", "account_separation_after");

                // The first of two sequential signed requests; the user-info request below runs
                // only after a usable access token arrives.
                HttpResponse2 response = ApiClient.getSigned(TOKEN_URL, map);
                if (response != null && response.statusCode == 200) {
                    // 只提取口令即可

                    OAuthToken token = gson.fromJson(new String(response.body), OAuthToken.class);

                    Log.e("LoginWorker", "got token");
                    // A missing or empty access token stops the flow with 201 before the second
                    // request is made.
                    if (token == null || TextUtils.isEmpty(token.access_token)) {
                        return new CallbackTask(MemberCallback.class, params[0], 201, null);
                    }

                    HashMap<String, String> info_map = new HashMap<String, String>();
                    info_map.put("access_token", token.access_token);

                    HttpResponse2 info_response = ApiClient.getSigned(USER_INFO_BY_TOKEN_URL, info_map);
                    // If the info request fails, its own error code is returned and the token just
                    // obtained is not passed back.
                    if (info_response != null && info_response.statusCode == 200) {
                        com.ralsadex.mhs.phone.http.bean.member.UserInfo info = gson.fromJson(new String(info_response.body), com.ralsadex.mhs.phone.http.bean.member.UserInfo.class);

                        UserInfo userInfo = new UserInfo(userName, info.id);
                        // The password and the three token fields are kept on the returned
                        // UserInfo for later use by the caller.
                        userInfo.password = password;
                        userInfo.accessToken = token.access_token;
                        userInfo.refreshToken = token.refresh_token;
                        userInfo.expiresIn = token.expires_in;

                        userInfo.memberId = info.memberId;

                        userInfo.hasActivity = info.hasActivity;

                        // ssoUserId, the active flag and mobile are copied only when ssoUser is
                        // present; otherwise they keep the defaults of a new UserInfo.
                        if (info.ssoUser != null) {
                            userInfo.ssoUserId = info.ssoUser.ssoUserId;

                            // 需要检测激活状态
                            if (info.ssoUser.isActive == 0) {
                                userInfo.inactive = true;
                            } else {
                                userInfo.inactive = false;
                            }

                            userInfo.mobile = info.ssoUser.mobile;
                        }

                        userInfo.yunSubAccount = info.yunSubAccount;

                        // A login type of 0 copies the account's own head portrait; any other
                        // value runs the same doctor verification as GetUserInfo.
                        if (loginType == 0) {
                            userInfo.headPortrait = info.headPortrait;
                        } else {
                            userInfo.doctorVerified = false;
                            if (info.doctorIdentifyInfo != null && info.doctorIdentifyInfo.status != null) {
                                if (info.doctorIdentifyInfo.status == 2) {
                                    userInfo.doctorVerified = true;
                                    if (info.doctorIdentifyInfo.doctorInfo != null) {
                                        userInfo.headPortrait = info.doctorIdentifyInfo.doctorInfo.headPortrait;
                                    }
                                }
                            }
                        }

                        if (ValidationUtils.isEmail(userName)) {
                            userInfo.loginType = LoginType.email;
                        } else {
                            userInfo.loginType = LoginType.phone;
                        }

                        userInfo.nickname = info.nickname;

                        if (info.sex != null) {
                            // sex maps 0 to true and any other value to false; a null sex leaves
                            // the field at its default.
                            userInfo.sex = info.sex == 0;
                        }

                        if (!TextUtils.isEmpty(info.birthday)) {
                            userInfo.birthday = info.birthday;
                        }

                        // Non-positive height or weight values are treated as unset and skipped.
                        if (info.height > 0) {
                            userInfo.height = info.height;
                        }

                        if (info.weight > 0) {
                            // Weight is stored in tenths as a long and truncated, for example
                            // 65.37 becomes 653.
                            userInfo.weight = (long) (info.weight * 10);
                        }

                        if (!TextUtils.isEmpty(info.fortuneNo)) {
                            userInfo.fortuneNo = info.fortuneNo;
                        }

                        if (info.userPreference != null) {
                            // targetWeight is stored as text by concatenation, so a null value
                            // inside userPreference becomes the text null.
                            userInfo.targetWeight = "" + info.userPreference.targetWeight;
                        }

                        // Each branch returns directly instead of assigning a shared task variable
                        // as the other workers do.
                        return new CallbackTask(MemberCallback.class, params[0], 200, userInfo);
                    } else {
                        Log.e(TAG, className + " info [" + info_response.statusCode + "] " + new String(info_response.body));
                        int errCode = ErrorUtils.parseErrorCode(info_response);
                        return new CallbackTask(MemberCallback.class, params[0], errCode, null);
                    }
                } else {
                    Log.e(TAG, className + " login [" + response.statusCode + "] " + new String(response.body));
                    int errCode = ErrorUtils.parseErrorCode(response);
                    return new CallbackTask(MemberCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                // Any exception, including a null decoded info body, returns 404 with no UserInfo.
                return new CallbackTask(MemberCallback.class, params[0], 404, null);
            }
        }
    }


    /**
     * 重置密码
     */
    public static class ResetPassword extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public ResetPassword(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;
            try {
                // Slots 1 to 3 are login name, verification code and new password, cast inside the
                // try so a wrong type yields 201.
                String userName = (String) params[1];
                String verifi = (String) params[2];
                String password = (String) params[3];
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("loginName", userName);
                map.put("code", verifi);
                map.put("newPassword", password);
                // Sent through ApiClient.getRetry to the forgotten-password endpoint; only the
                // status is checked.
                HttpResponse2 response = ApiClient.getRetry(FORGET_PASSWORD_URL, map);
                if (response != null) {
                    if (response.statusCode == 200) {
                        task = new CallbackTask(PasswordResetCallback.class, params[0], 200);
                    } else {
                        Log.e(TAG, className + " [" + response.statusCode + "] " + new String(response.body));
                        int errCode = ErrorUtils.parseErrorCode(response);
                        task = new CallbackTask(PasswordResetCallback.class, params[0], errCode);
                    }
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    task = new CallbackTask(PasswordResetCallback.class, params[0], errCode);
                }
            } catch (Exception e) {
                // Exceptions map to 201 here rather than the 404 most workers in this class use.
                task = new CallbackTask(PasswordResetCallback.class, params[0], 201);
            }
            return task;
        }
    }

    /**
     * 注册用户
     */
    public static class RegisterUser extends DataWorker {
        /**
         * Runtime class name used in this worker's log lines.
         */
        private String className = this.getClass().getName();

        public RegisterUser(Object... params) {
            super(params);
        }

        @Override
        public Runnable createCallback(Object[] params) {

            Log.i(TAG, className);

            CallbackTask task = null;

            // Slots 1 and 2 are user name and password, cast before the try.
            String userName = (String) params[1];
            String password = (String) params[2];

            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("loginName", userName);
                map.put("password", password);

                // Registration is sent through ApiClient.getRetry to the users endpoint with
                // loginName and password.
                HttpResponse2 response = ApiClient.getRetry(USERS_URL, map);
                if (response != null && response.statusCode == 200) {
                    Gson gson = new Gson();
                    String jsonString = new String(response.body);

                    // The new account id is read from the reply; an empty body decodes to null and
                    // the read below throws, giving 201.
                    UserIdResponse result = gson.fromJson(jsonString, UserIdResponse.class);

                    UserInfo userInfo = new UserInfo(userName, result.id);
                    userInfo.password = password;
                    // The account exists but holds no token yet, so isLogged is false; a later
                    // login must fetch one.
                    userInfo.isLogged = false;
                    // inactive starts false locally; activation status is only learned from the
                    // server's user-info reply.
                    userInfo.inactive = false;

                    if (ValidationUtils.isEmail(userName)) {
                        userInfo.loginType = LoginType.email;
                    } else {
                        userInfo.loginType = LoginType.phone;
                    }

                    task = new CallbackTask(AccountCallback.class, params[0], 200, userInfo);
                } else {
                    int errCode = ErrorUtils.parseErrorCode(response);
                    // ErrorUtils receives the response, whether it is null or a non-200 reply.
                    task = new CallbackTask(AccountCallback.class, params[0], errCode, null);
                }
            } catch (Exception e) {
                task = new CallbackTask(AccountCallback.class, params[0], 201, null);
            }
            return task;
        }
    }

    /**
     * Gson target holding just the id from the registration reply; the boxed Long lets a missing
     * id show as null.
     */
    @SuppressWarnings("unused")
    private static class UserIdResponse implements Serializable {
        Long id;
    }
}
