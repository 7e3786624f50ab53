/*
 * Starts health-tool requests: a recommended-drug search and uploads of daily walk, drink and
 * medicine-reminder records. Each method logs a stack frame's method name and then passes a
 * HealthToolsWorkers worker to DataExecutor.execute, with the callback first and the request
 * values after, which is the order the worker reads from params. Callbacks receive a code from
 * StatusCodes or ErrorUtils, and a payload that is null on failure.
 */
package com.ralsadex.mhs.phone.http;

import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.http.bean.healthapps.Drink;
import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.http.bean.healthapps.RecommendDrugInfo;

import java.util.List;

/**
 * Description:
 * 健康相关
 *
 */
public class HealthToolsService extends DataExecutor {

    private static final String TAG = "HealthToolsService";
    /**
     * A smaller depth than HealthForumService uses, so the name logged here comes from a frame
     * nearer the top of the stack.
     */
    private static int stackIndex = 2;

    /**
     * 查询推荐药品信息
     *
     * @param keyword        关键字
     * @param currentPage    当前页数
     * @param countPerPage   每页数
     * @param recommendDrugCallback 回调
     */
    public void recommendDrug(String keyword, int currentPage, int countPerPage,
                              RecommendDrugCallback recommendDrugCallback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(TAG, stElements[stackIndex].getMethodName());

        execute(new HealthToolsWorkers.RecommendDrugWorker(recommendDrugCallback,
                keyword, currentPage, countPerPage));
    }

    /**
     * 上传每日常规运动数据
     *
     * @param days         待上传的天数
     * @param dailyHealthUploadCallback 接口回调
     */
    public void uploadDailyHealth(String currentDate, List<Walk> days,
                                  DailyHealthUploadCallback dailyHealthUploadCallback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(TAG, stElements[stackIndex].getMethodName());

        execute(new HealthToolsWorkers.UploadEveryDayHealthWorker(dailyHealthUploadCallback, currentDate, days));
    }

    /**
     * 上传饮水数据
     *
     * @param drinker                     喝水数据
     * @param drinkUploadCallback 接口回调
     */
    public void uploadDrinks(String token, List<Drink> drinker,
                             DrinkUploadCallback drinkUploadCallback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(TAG, stElements[stackIndex].getMethodName());

        execute(new HealthToolsWorkers.UploadDrinkWorker(drinkUploadCallback, token,
                drinker));
    }

    /**
     * 上传服药提醒数据
     *
     * @param medicines                     服药提醒数据
     * @param medicineUploadCallback 接口回调
     */
    public void uploadMedicineReminds(String token, List<MedicineRemind> medicines,
                                      MedicineUploadCallback medicineUploadCallback) {
        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stElements = currentThread.getStackTrace();
        MhsLog.info(TAG, stElements[stackIndex].getMethodName());

        execute(new HealthToolsWorkers.UploadTakeMedicineWorker(medicineUploadCallback, token,
                medicines));
    }

    public interface RecommendDrugCallback {

        /**
         * list holds the decoded response on STATUS_OK and is null for every failure code.
         */
        void onResult(Integer statusCode, List<RecommendDrugInfo> list);
    }

    public interface DailyHealthUploadCallback {
        /**
         * successString is the literal body "success" when statusCode is STATUS_OK; otherwise it
         * is null.
         */
        void onResult(Integer statusCode, String successString);
    }

    public interface DrinkUploadCallback {
        void onResult(Integer statusCode, String successString);
    }

    public interface MedicineUploadCallback {
        void onResult(Integer statusCode, String successString);
    }

    /**
     * Codes passed to the callbacks. STATUS_OK means HTTP 200 (for uploads, also a body of exactly
     * "success"). STATUS_FAILED covers a non-200 reply or empty input. STATUS_NOT_FOUND covers any
     * exception caught in a worker. Apart from STATUS_OK, these do not echo the HTTP status.
     */
    public static class StatusCodes {
        public static final int STATUS_OK = 200;
        public static final int STATUS_FAILED = 201;
        public static final int STATUS_NOT_FOUND = 404;
        public static final int STATUS_SERVER_ERROR = 500;
    }
}
