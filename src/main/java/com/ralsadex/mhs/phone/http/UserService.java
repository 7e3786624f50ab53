/*
 * Account, session and profile requests for the phone client: each public method builds a
 * UserService2 task with its callback or listener first and its own arguments after, then queues
 * it with DataExecutor.execute. The task reads those values back by position, so the argument
 * order here is the contract with UserService2. Most methods first log the method name found at a
 * fixed stack depth. Results come back later through the nested callback interfaces, each with an
 * Integer status first, or through a ResultListener for the address, region and device ticket
 * calls.
 */
package com.ralsadex.mhs.phone.http;

import android.content.Context;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.member.RegistrationOrder;
import com.ralsadex.mhs.phone.http.bean.member.UserAddress;

import java.util.List;

public class UserService extends com.ralsadex.mhs.android.service.DataExecutor {
    private Context context;
    private String tag = UserService.class.getSimpleName();
    // 日志中取调用方方法名所用的栈深度
    private static int stackIndex = 2;


    public UserService(Context context) {
        this.context = context;
    }


    /**
     * loginType is boxed, so a null Integer reaches the task as it is; userName and password
     * follow it in that order.
     */
    public void loginWithPassword(Integer loginType, String userName, String password, MemberCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.LoginWithPassword(callback, loginType, userName, password));
    }

    /**
     * The access token is passed in by the caller here, unlike updateNickname, which reads the
     * static ApiClient.accessToken.
     */
    public void getUserInfo(String accessToken, String userName, GetUserInfoCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.GetUserInfo(callback, accessToken, userName));
    }

    /**
     * Only the access token is sent, and ServerLogoutCallback reports a bare status.
     */
    public void logout(String accessToken, ServerLogoutCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.Logout(callback, accessToken));
    }

    /**
     * The result comes back as a status and a UserInfo through AccountCallback, which has the same
     * shape as MemberCallback.
     */
    public void registerUser(String userName, String password, AccountCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.RegisterUser(callback, userName, password));
    }

    /**
     * The task is built with only the callback and the email, so the gatewayOuter position is
     * absent rather than null.
     */
    public void sendEmailCode(String email, SendEmailCodeCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.SendEmailCode(callback, email));
    }

    /**
     * This builds the same task as sendEmailCode, with gatewayOuter added after the email.
     */
    public void sendGatewayOuterEmailCode(Boolean gatewayOuter, String email, SendEmailCodeCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.SendEmailCode(callback, email, gatewayOuter));
    }

    /**
     * mobile is passed as given; no format check happens here.
     */
    public void sendMobileCode(String mobile, SendMobileCodeCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.SendMobileCode(callback, mobile));
    }

    /**
     * Only the callback is passed to the task.
     */
    public void getSpecialActivity(SpecialActivityCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.GetSpecialActivity(callback));
    }

    /**
     * loginName and code are passed in that order; the callback can receive a link URL along with
     * the status.
     */
    public void activateAccount(String loginName, String code, ActivateAccountCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ActivateAccount(callback, loginName, code));
    }

    /**
     * VerificationCodeCallback hands back a code string along with the status.
     */
    public void requestVerificationCode(String loginName, VerificationCodeCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.RequestVerificationCode(callback, loginName));
    }

    /**
     * The three strings go to ResetPassword by position, so swapping code and newPassword would
     * not be caught at compile time.
     */
    public void resetPassword(String loginName, String code, String newPassword, PasswordResetCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ResetPassword(callback, loginName, code, newPassword));
    }

    /**
     * oldPassword and newPassword are both Strings, so their order here is the only thing that
     * tells them apart in the task.
     */
    public void changePassword(String accessToken, String oldPassword, String newPassword, ChangePasswordCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ChangePassword(callback, accessToken, oldPassword, newPassword));
    }

    /**
     * mobile comes before code in the task's arguments.
     */
    public void bindMobile(String accessToken, String mobile, String code, BindMobileCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.BindMobile(callback, accessToken, mobile, code));
    }

    /**
     * This method logs nothing before executing. The same is true of checkAccountExists, updateUserInfo
     * and the address and region methods.
     */
    public void updateNicknameByToken(String accessToken, String nickname, UpdateNicknameCallback callback) {
        // The caller supplies the token; UpdateNicknameCallback returns a Long count with the
        // status.
        execute(new UserService2.UpdateNickname(callback, accessToken, nickname));
    }

    /**
     * Sets the logged-in doctor's nickname. The worker posts the access token and the nickname
     * alone: the token names the user on the server, so userId is not sent.
     */
    public void updateNickname(Long userId, String nickname, UpdateNicknameCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        // ApiClient.accessToken is read when this method runs, not when the task runs, so a token
        // changed in between does not reach this request.
        execute(new UserService2.UpdateNickname(callback, ApiClient.accessToken, nickname));
    }

    public void checkAccountExists(String userName, AccountExistsCallback callback) {
        // AccountExistsCallback carries only a status, so the answer must be read from the status
        // code alone.
        execute(new UserService2.CheckAccountExists(callback, userName));
    }

    /**
     * The whole UserInfo object is handed to the task; ActionCallback gets only a status back.
     */
    public void clientCredentialsUserLogin(com.ralsadex.mhs.phone.UserInfo userInfo, ActionCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ClientCredentialsUserLogin(callback,userInfo));
    }

    /**
     * No user values are passed; ErrorCallback returns a status and a token string.
     */
    public void clientCredentialsLogin(ErrorCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ClientCredentialsLogin(callback));
    }

    /**
     * This refreshes from the account object itself, whereas refreshToken takes a bare refresh
     * token string and reports through IdStringsLongCallback.
     */
    public void refreshUserToken(com.ralsadex.mhs.phone.UserInfo account, CompleteCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.RefreshUserToken(callback,account));
    }

    /**
     * IdStringsLongCallback returns loading_sign, loading_tip and keep_alive after the status.
     */
    public void refreshToken(String refreshToken, IdStringsLongCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.RefreshToken(callback, refreshToken));
    }

    /**
     * ClientStatusCallback reports the client status as a string next to the numeric status.
     */
    public void getClientStatus(String accessToken, ClientStatusCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.GetClientStatus(callback, accessToken));
    }

    /**
     * Eight values reach ReportActivation in this exact order; ext_id is autoboxed to Integer
     * while the other seven are Strings, so swapping two of the strings still compiles.
     */
    public void submitDetailed(String deviceId, String serialNumber, String sn, int ext_id, String erp_id, String merchant_id, String order_num, String password, IdDataCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ReportActivation(callback, deviceId, serialNumber, sn, ext_id, erp_id, merchant_id, order_num, password));
    }

    /**
     * pageNum and pageSize are passed on unchecked; no range is enforced here.
     */
    public void listRegistrationItems(String userAccount, int pageNum, int pageSize, RegistrationItemsCallback callback) {
        // pageNum and pageSize are autoboxed from int, so unlike the values in listMedicalRecords
        // they can never be null in the task.
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        execute(new UserService2.ListRegistrationItems(callback, userAccount, pageNum, pageSize));
    }

    /**
     * currentPage and pageSize are boxed, so a null reaches the task unchanged.
     */
    public void listMedicalRecords(Long currentPage, Long pageSize, MedicalRecordsCallback callback) {
        MhsLog.info(tag, Thread.currentThread().getStackTrace()[stackIndex].getMethodName());
        // No account value is passed; the records come back as ConsultRecord entries from the db
        // bean package.
        execute(new UserService2.ListMedicalRecords(callback, currentPage, pageSize));
    }

    /**
     * id and height are Long and weight is a Float. All are boxed, so nulls pass through as they
     * are.
     */
    public void updateUserInfo(Long id, String sex, String birthday, Long height, Float weight, String targetWeight, UpdateUserInfoCallback callback) {
        // The task receives the six values in declaration order after the callback; targetWeight
        // is a String while weight is a Float.
        execute(new UserService2.UpdateUserInfo(callback,id, sex, birthday, height, weight, targetWeight));
    }

    public void getWxDeviceTicket(ResultListener listener) {
        // The two nulls fill the positions the task is built with; the ticket itself arrives
        // through the listener.
        execute(new UserService2.GetWxDeviceTicket(listener, null, null));
    }

    public void listAddresses(ResultListener listener) {
        // This uses the same two null positions as getWxDeviceTicket.
        execute(new UserService2.ListAddresses(listener, null, null));
    }

    public void addAddress(UserAddress address, ResultListener listener) {
        // The UserAddress is passed as it is, and the listener receives the outcome.
        execute(new UserService2.AddAddress(listener, address));
    }

    /**
     * This takes the same UserAddress type as addAddress; only the task differs.
     */
    public void modifyAddress(UserAddress address, ResultListener listener) {
        execute(new UserService2.ModifyAddress(listener, address));
    }

    public void deleteAddress(IdBean address, ResultListener listener) {
        // Deletion takes an IdBean rather than the UserAddress used to add or modify an address.
        execute(new UserService2.DeleteAddress(listener, address));
    }

    /**
     * 获取区域
     */
    public void listRegions(IdBean parent, ResultListener listener) {
        // The result type RegionListTypeToken fixes for this task is ArrayList<NamedItem>.
        execute(new UserService2.ListRegions(listener, parent));
    }

    /**
     * Status values for the callbacks: HTTP codes plus codes outside the HTTP range, whose meaning
     * is not defined in this class.
     */
    public static class StatusCode {
        public static final int OK = 200;
        public static final int CREATED = 201;
        public static final int NOT_FOUND = 404;//服务器没找到请求的数据
        public static final int ERROR_617 = 617;
        public static final int ERROR_10014 = 10014;

        public static final int SERVER_ERROR = 500;//服务器错误
        public static final int ERROR_10015=10015;
        public static final int ERROR_10016=10016;

    }



    /**
     * ActionCallback and CompleteCallback share the same status-only shape.
     */
    public interface ActionCallback {
        public void onResult(Integer status);
    }


    public interface CompleteCallback {
        public void onResult(Integer status);
    }


    public interface MedicalRecordsCallback {
        public void onResult(Integer status, List<com.ralsadex.mhs.phone.db.bean.ConsultRecord> records);
    }


    /**
     * MemberCallback, AccountCallback and GetUserInfoCallback each deliver a status plus a
     * UserInfo, and each is bound to its own task.
     */
    public interface MemberCallback {
        public void onResult(Integer status, UserInfo member);
    }


  public interface  AccountCallback {
      public void onResult(Integer status, UserInfo member);
  }


    public interface GetUserInfoCallback {
        public void onResult(Integer status, UserInfo member);
    }

    /**
     * Used by refreshToken; the three values follow the status in this order.
     */
    public interface IdStringsLongCallback {
        public void onResult(Integer status, String loading_sign, String loading_tip, Long keep_alive);
    }


    /**
     * Used by clientCredentialsLogin, returning a token string beside the status.
     */
    public interface ErrorCallback {

        public void onResult(Integer status, String token);
    }


    /**
     * SendMobileCodeCallback, SendEmailCodeCallback, PasswordResetCallback,
     * ChangePasswordCallback, BindMobileCallback and AccountExistsCallback each report only a
     * status.
     */
    public interface SendMobileCodeCallback {
        public void onResult(Integer status);
    }

    public interface SendEmailCodeCallback {
        public void onResult(Integer status);
    }

    public interface PasswordResetCallback {
        public void onResult(Integer status);
    }

    public interface ChangePasswordCallback {
        public void onResult(Integer status);
    }

    public interface BindMobileCallback {
        public void onResult(Integer status);
    }

    public interface AccountExistsCallback {
        public void onResult(Integer status);
    }

    public interface UpdateNicknameCallback {
        /**
         *
         * @param status 回调状态码
         */
        public void onResult(Integer status, Long count);
    }


    public interface ServerLogoutCallback {
        public void onResult(Integer status);
    }


    /**
     * Used by submitDetailed, returning a data string with the status.
     */
    public interface IdDataCallback {

        public void onResult(Integer status, String data);
    }


    public interface ClientStatusCallback {

        public void onResult(Integer status, String clientStatus);
    }


    /**
     * Used by listRegistrationItems; records holds the requested page of RegistrationOrder
     * entries.
     */
    public interface RegistrationItemsCallback {
        public void onResult(Integer status, List<RegistrationOrder> records);
    }


    public interface UpdateUserInfoCallback {

        /**
         * @param status 回调状态码
         */
        public void onResult(Integer status);
    }


    public interface VerificationCodeCallback {
        public void onResult(Integer status, String code);
    }


    public interface ActivateAccountCallback {
        public void onResult(Integer status, String linkUrl);
    }

    /**
     * activityId is a boxed Integer and may need a null check before use.
     */
    public interface SpecialActivityCallback {
        public void onResult(Integer status, Integer activityId, String linkUrl);
    }

    /**
     * The forgotten-password page's code requests: the phone one sends the SMS code, the e-mail one
     * the e-mail code; each answers on the callback it is handed.
     */
    public void sendPhoneVerifyCode(String mobile, SendMobileCodeCallback callback) {
        // Only delegates to sendMobileCode, which logs and queues the task with the same callback.
        sendMobileCode(mobile, callback);
    }

    public void sendEmailVerifyCode(String email, SendEmailCodeCallback callback) {
        // Only delegates to sendEmailCode, so no gatewayOuter value is sent.
        sendEmailCode(email, callback);
    }
}
