/*
 * Runs the consultation-order HTTP calls. Each nested task builds a form map from its input, sends
 * it to a fixed endpoint through ApiClient, and turns the reply into a result code plus an
 * optional Gson-parsed bean. ConsultService creates these tasks and passes them to its execute
 * method. AuthorizationTask extends DataWorker and reports through a CallbackTask aimed at
 * ConsultService.AuthorizationCallback, while the rest extend ServiceWorker and return a
 * ResultTask. Every task uses 200 for a 200 reply (with a non-empty body wherever a body is
 * parsed), 201 after a caught exception, and otherwise the code ErrorUtils.parseErrorCode gives
 * for the response, which may be null.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.PageInfo;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;
import com.ralsadex.mhs.phone.http.bean.ResultMessage;
import com.ralsadex.mhs.phone.http.bean.appointment.AppointmentOrder;
import com.ralsadex.mhs.phone.http.bean.appointment.ServiceOrder;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePackResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ConsultRequests {
    /**
     * createOrderUrl and orderListUrl hold the same address; the two requests differ only in the
     * form fields they send.
     */
    private static final String authorizationUrl = "https://api.medical-app.example:443/1/health_record/patiente/authorization";
    private static final String createOrderUrl = "https://api.medical-app.example:443/1/consult/order";
    private static final String orderCallbackUrl = "https://api.medical-app.example:443/1/consult/order/callback";
    private static final String orderListUrl = "https://api.medical-app.example:443/1/consult/order";
    private static final String familyOrderListUrl = "https://api.medical-app.example:443/1/consult/family/order";
    private static final String appointmentCancelUrl = "https://api.medical-app.example:443/1/consult/appointment/cancel";
    private static final String orderInfoUrl = "https://api.medical-app.example:443/1/consult/order/info";
    private static final String familyOrderInfoUrl = "https://api.medical-app.example:443/1/consult/family/order/info";
	
    public static class AuthorizationTask extends DataWorker {
        /**
         * Gson target for the authorization reply. Only this one integer is read, and it becomes
         * the value handed to the callback; any other keys in the reply are ignored.
         */
        class AuthorizationResponse {
            // the JSON key of this field is "a"
            @SerializedName("a")
            int value;
        }

        /**
         * The arguments are kept as given; createCallback expects them as [callback, consultId,
         * userId, memberId, host], the order ConsultService.requestAuthorization passes them in.
         */
        public AuthorizationTask(Object... args) {
            super(args);
        }

        @Override
        public Runnable createCallback(Object[] args) {
            // These casts run before the try block, so a wrong type or a short args array throws
            // out of createCallback instead of becoming code 201. The longs arrive boxed from
            // ConsultService, which is why the Long casts succeed.
            final long consultId = (Long) args[1];
            final long userId = (Long) args[2];
            final long memberId = (Long) args[3];
            final String host = (String) args[4];
            CallbackTask task = null;

            try {
                Map<String, String> values = new HashMap<String, String>();

                // Each id goes out as its decimal string. userId is sent under the key doctorId,
                // memberId under patientId, and host under name.
                values.put("consultId", "" + consultId);
                values.put("doctorId", "" + userId);
                values.put("patientId", "" + memberId);
                values.put("name", host);

                HttpResponse2 res = ApiClient.getRetry(authorizationUrl, values);

                // A null body makes the String constructor throw, and the catch reports 201. An
                // empty body goes to the error branch even with status 200. The bytes are decoded
                // with the platform default charset.
                if (res != null && res.statusCode == 200 && !"".equals(new String(res.body))) {
                    Gson gson = new Gson();
                    AuthorizationResponse resp = gson.fromJson(new String(res.body), AuthorizationResponse.class);
                    // The arguments after the interface line up with onAuthorized(Integer
                    // resultCode, long value): the listener from args[0], then the code, then the
                    // value. For example, a reply of {"a":5} yields code 200 and value 5.
                    task = new CallbackTask(ConsultService.AuthorizationCallback.class, args[0], 200, resp.value);
                } else {
                    // On failure the value is always 0, so callers must check the code rather than
                    // the value.
                    task = new CallbackTask(ConsultService.AuthorizationCallback.class, args[0], ErrorUtils.parseErrorCode(res),
                            0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is reported as 201 with value 0. This includes a Gson parse error,
                // or a JSON null reply that leaves resp null.
                task = new CallbackTask(ConsultService.AuthorizationCallback.class, args[0], 201, 0);
            }
            return task;
        }
    }
    
    /**
     * Posts a new consultation order built from the ServiceOrder this task carries. It sends
     * multipart with image files when attachments exist, and returns the parsed ServicePack on
     * success.
     */
    public static class CreateOrderTask extends ServiceWorker {
        public CreateOrderTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                // The callback given to the constructor must be a ServiceOrder; any other type
                // throws ClassCastException inside the try and ends as 201.
                ServiceOrder order = (ServiceOrder) callback;
                Map<String, String> values = new HashMap<String, String>();
            	// parentId is sent only when positive, so 0 or a negative value means the field is
            	// left out entirely.
            	if (order.parentId > 0) {
            		values.put("parentId", ""+order.parentId);
            	}
            	// These numeric fields are always sent, even when zero; gender goes out under the
            	// key sex.
            	values.put("doctorId", "" + order.doctorId);
                values.put("serviceId", "" + order.serviceId);
                values.put("comboId", "" + order.comboId);
                values.put("sex", "" + order.gender);
                values.put("age", "" + order.age);
                values.put("purchaseNumber", "" + order.purchaseNumber);
                values.put("stdDeptId", "" + order.stdDeptId);
                // Optional text fields are added only when non-null and non-empty
                // (TextUtils.isEmpty covers both), so the server never receives an empty value for
                // them.
                if (!TextUtils.isEmpty(order.stdDeptName))
                	values.put("stdDeptName", order.stdDeptName);
                values.put("memberId", "" + order.memberId);
                values.put("authorization", "" + order.authorization);
                if (!TextUtils.isEmpty(order.question))
                	values.put("question", order.question);
                if (!TextUtils.isEmpty(order.channelName))
                	values.put("channelName", order.channelName);
                if (!TextUtils.isEmpty(order.date))
                	values.put("date", order.date);
                if (!TextUtils.isEmpty(order.start))
                	values.put("start", "" + order.start);
                if (!TextUtils.isEmpty(order.answerPhone))
                	values.put("answerPhone", "" + order.answerPhone);
                if (!TextUtils.isEmpty(order.addr))
                    values.put("addr", order.addr);
                if (!TextUtils.isEmpty(order.equipments))
                	values.put("equipments", order.equipments);
                
                HttpResponse2 res;
                // With at least one attachment path, the request goes as a multipart upload
                // through postFiles, and every file uses the same part name. For example, two
                // paths give names [imagefiles, imagefiles]. Without attachments, postRetry sends
                // the plain form.
                if (order.accessory != null && order.accessory.size() >= 1) {
					File[] files = new File[order.accessory.size()];
					String[] names = new String[order.accessory.size()];
					for (int i = 0; i < order.accessory.size(); i++) {
						files[i] = new File(order.accessory.get(i));
						names[i] = "imagefiles";
					}
                	res = ApiClient.postFiles(createOrderUrl, values, names, files);
                } else {
                    res = ApiClient.postRetry(createOrderUrl, values);
                }
                
                // A 200 reply with an empty body is treated as a failure and goes to
                // parseErrorCode, rather than yielding a null pack.
                if (res != null && res.statusCode == 200
                        && !TextUtils.isEmpty(new String(res.body))) {
                    Gson gson = new Gson();
                    String resp = new String(res.body);
                    ServicePack packList = gson.fromJson(resp, ServicePack.class);
                    return new ResultTask(200, packList);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                // Exceptions here are not logged; they surface only as code 201 with no data.
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }

    /**
     * Tells the server about an order by its id. Success depends on status 200 alone: the body is
     * never read and the result carries no data, so listeners must rely on the code.
     */
    public static class OrderCallbackTask extends ServiceWorker {
        public OrderCallbackTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                IdBean bean = (IdBean) callback;
                Map<String, String> values = new HashMap<String, String>();
                values.put("orderId", ""+bean.id);
                
                HttpResponse2 res = ApiClient.postRetry(orderCallbackUrl, values);
                if (res != null && res.statusCode == 200) {
                    return new ResultTask(200, null);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }

    /**
     * Fetches one page of orders; currentPage and pageSize come straight from the PageInfo, and
     * the reply is parsed as ServicePackResult.
     */
    public static class OrderListTask extends ServiceWorker {
        public OrderListTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                PageInfo bean = (PageInfo) callback;
                Map<String, String> values = new HashMap<String, String>();
                values.put("currentPage", "" + bean.currentPage);
                values.put("pageSize", "" + bean.pageSize);
                // Uses plain post, not the postRetry used by the order-creation and order-callback
                // tasks.
                HttpResponse2 res = ApiClient.post(orderListUrl, values);
                if (res != null && res.statusCode == 200
                        && !TextUtils.isEmpty(new String(res.body))) {
                    Gson gson = new Gson();
                    String resp = new String(res.body);
                    ServicePackResult packList = gson.fromJson(resp, ServicePackResult.class);
                    return new ResultTask(200, packList);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                // Unlike its sibling tasks, this one prints the stack trace before reporting 201.
                e.printStackTrace();
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }

    /**
     * Same paging as OrderListTask against the family endpoint. The PagedIdBean's id field goes
     * out under the key serviceType.
     */
    public static class FamilyOrderListTask extends ServiceWorker {
        public FamilyOrderListTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                PagedIdBean bean = (PagedIdBean) callback;
                Map<String, String> values = new HashMap<String, String>();
                values.put("serviceType", "" + bean.id);
                values.put("currentPage", "" + bean.currentPage);
                values.put("pageSize", "" + bean.pageSize);
                HttpResponse2 res = ApiClient.post(familyOrderListUrl, values);
                if (res != null && res.statusCode == 200 && !TextUtils.isEmpty(new String(res.body))) {
                    Gson gson = new Gson();
                    String resp = new String(res.body);
                    ServicePackResult packList = gson.fromJson(resp, ServicePackResult.class);
                    return new ResultTask(200, packList);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }

    /**
     * Cancels an appointment using both orderId and appointmentId from the AppointmentOrder. The
     * reply is parsed as ResultMessage, and a 200 with an empty body counts as failure.
     */
    public static class CancelAppointmentTask extends ServiceWorker {
        public CancelAppointmentTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                AppointmentOrder order = (AppointmentOrder) callback;
                Map<String, String> values = new HashMap<String, String>();
                values.put("orderId", "" + order.orderId);
                values.put("appointmentId", "" + order.appointmentId);
                HttpResponse2 res = ApiClient.postRetry(appointmentCancelUrl, values);
                if (res != null && res.statusCode == 200
                        && !TextUtils.isEmpty(new String(res.body))) {
                    Gson gson = new Gson();
                    String resp = new String(res.body);
                    ResultMessage packList = gson.fromJson(resp, ResultMessage.class);
                    return new ResultTask(200, packList);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }

    /**
     * Loads a single order by the IdBean id and parses it as ServicePack, the same bean type
     * CreateOrderTask returns.
     */
    public static class OrderInfoTask extends ServiceWorker {
        public OrderInfoTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                IdBean bean = (IdBean) callback;
                Map<String, String> values = new HashMap<String, String>();
                values.put("orderId", "" + bean.id);
                HttpResponse2 res = ApiClient.post(orderInfoUrl, values);
                if (res != null && res.statusCode == 200
                        && !TextUtils.isEmpty(new String(res.body))) {
                    Gson gson = new Gson();
                    String resp = new String(res.body);
                    ServicePack packList = gson.fromJson(resp, ServicePack.class);
                    return new ResultTask(200, packList);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }

    /**
     * Takes its input as raw constructor arguments rather than a bean, so the request is built in
     * createDefaultTask.
     */
    public static class FamilyOrderInfoTask extends ServiceWorker {
        public FamilyOrderInfoTask(ResultListener listener, Object... args) {
            super(listener, args);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(final Object[] args) {
            int statusCode = 0;
            try {
                Map<String, String> values = new HashMap<String, String>();
                // args[0] is the order id and args[1] the service type, in the order
                // ConsultService.getFamilyOrderInfo passes them. Both are boxed numbers turned
                // into decimal strings; for example, (42L, 3) gives orderId=42 and serviceType=3.
                // A missing element throws inside the try and is reported as 201.
                values.put("orderId", "" + args[0]);
                values.put("serviceType", "" + args[1]);
                HttpResponse2 res = ApiClient.post(familyOrderInfoUrl, values);
                if (res != null && res.statusCode == 200 && !TextUtils.isEmpty(new String(res.body))) {
                    Gson gson = new Gson();
                    String resp = new String(res.body);
                    ServicePack pack = gson.fromJson(resp, ServicePack.class);
                    return new ResultTask(200, pack);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }
}
