/*
 * Entry point for consultation requests. Each method wraps its arguments in the matching
 * ConsultRequests task and hands it to the inherited execute method, and the caller's listener
 * receives the outcome. The argument order in each constructor call matters, because the tasks
 * read their input by position or by casting the bean to a fixed type.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.PageInfo;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;
import com.ralsadex.mhs.phone.http.bean.appointment.AppointmentOrder;
import com.ralsadex.mhs.phone.http.bean.appointment.ServiceOrder;

public class ConsultService extends DataExecutor {
    /**
     * Receives the authorization outcome. resultCode is 200 with the value taken from the reply,
     * 201 after an exception, or the parsed error code otherwise; value is 0 on every failure.
     */
    public interface AuthorizationCallback {
        void onAuthorized(Integer resultCode, long value);
    }
    
    /**
     * 向需咨询的用户请求对医生的授权
     * 
     * @param consultId
     * @param userId
     * @param memberId
     * @param host
     * @param callback
     */
    public void requestAuthorization(long consultId, long userId, long memberId, String host, AuthorizationCallback callback) {
        // The callback goes first because AuthorizationTask treats args[0] as the listener and
        // reads the ids and host from positions 1 to 4.
        execute (new ConsultRequests.AuthorizationTask(callback, consultId, userId, memberId, host));
    }
    
    /**
     * 创建咨询订单
     * 
     * @param order
     * @param callback
     */
    public void createOrder(ServiceOrder order, ResultListener callback) {
        // The order is passed as the task's TaskCallback, and CreateOrderTask casts it back to
        // ServiceOrder.
        execute(new ConsultRequests.CreateOrderTask(callback, order));
    }
    
    /**
     * 发送订单回调
     * 
     * @param bean
     * @param callback
     */
    public void sendOrderCallback(IdBean bean, ResultListener callback) {
        execute(new ConsultRequests.OrderCallbackTask(callback, bean));
    }
    
    /**
     * 获取我的服务订单列表
     * 
     * @param bean
     * @param callback
     */
    public void getOrderList(PageInfo bean, ResultListener callback) {
        execute(new ConsultRequests.OrderListTask(callback, bean));
    }
    
    /**
     * 获取家人的服务订单列表
     *
     * @param bean
     * @param callback
     */
    public void getFamilyOrderList(PagedIdBean bean, ResultListener callback) {
        execute(new ConsultRequests.FamilyOrderListTask(callback, bean));
    }
    
    /**
     * 取消预约
     * 
     * @param bean
     * @param callback
     */
    public void cancelAppointment(AppointmentOrder bean, ResultListener callback) {
        execute(new ConsultRequests.CancelAppointmentTask(callback, bean));
    }
    
    /**
     * 获取订单详情
     * 
     * @param bean
     * @param callback
     */
    public void getOrderInfo(IdBean bean, ResultListener callback) {
        execute(new ConsultRequests.OrderInfoTask(callback, bean));
    }

    /**
     * 获取家人的订单详情
     *
     * @param orderId
     * @param serviceType
     * @param callback
     */
    public void getFamilyOrderInfo(long orderId, int serviceType, ResultListener callback) {
        // orderId and serviceType are boxed and stored in this order; FamilyOrderInfoTask reads
        // them as args[0] and args[1].
        execute(new ConsultRequests.FamilyOrderInfoTask(callback, orderId, serviceType)) ;
    }
}
