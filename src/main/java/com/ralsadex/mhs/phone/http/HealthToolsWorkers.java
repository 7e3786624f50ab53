/*
 * Background workers behind HealthToolsService. Each createCallback reads its callback from
 * params[0] and its request values from the slots after it, calls ApiClient, and returns a
 * CallbackTask holding the callback interface, the callback, a status code and a payload. The
 * recommend worker posts search values and decodes a JSON array with Gson. The three upload
 * workers first turn their bean lists into JSON with the private helpers, skip the request when
 * the token or JSON is empty, and accept a reply only when it is HTTP 200 with the body "success".
 * The medicine upload also zips picture files at a fixed path. Every exception inside a worker is
 * caught and reported as STATUS_NOT_FOUND.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ZipUtils;
import com.ralsadex.mhs.phone.http.bean.healthapps.DrinkRecord;
import com.ralsadex.mhs.phone.http.bean.healthapps.Drink;
import com.ralsadex.mhs.phone.http.bean.healthapps.MedicineRemind;
import com.ralsadex.mhs.phone.http.bean.healthapps.RecommendDrugInfo;
import com.ralsadex.mhs.phone.http.bean.healthapps.TakeMedicineReq;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.http.bean.healthapps.WalkSyncReq;
import com.ralsadex.mhs.phone.util.TimeSlotUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthToolsWorkers {

    private static final String TAG = "HealthToolsServiceWorker";
    private static String RECOMMEND_DRUG_URL = "http://api.healthcloud.example:80/1/drugs/recommend_drug";
    private static String DAILY_HEALTH_URL = "http://api.healthcloud.example:80/1/health_app/daily_health_datas";
    private static String DRINKING_URL = "http://api.healthcloud.example:80/1/health_app/drinking_datas";
    private static String DRUG_USE_URL = "http://api.healthcloud.example:80/1/health_app/drug_use_datas";

    /**
     * 查询推荐药品信息
     *
     */
    public static class RecommendDrugWorker extends DataWorker {

        /**
         * Fully qualified name of the worker class, used as its log tag.
         */
        private String tag = this.getClass().getName();

        public RecommendDrugWorker(Object... args) {
            super(args);
        }

        /**
         * Expects params[0] to be the callback and params[1..3] to be keyword, currentPage and
         * countPerPage, the order recommendDrug builds the worker with. A wrong type or a null
         * Integer in any slot throws, and the callback gets STATUS_NOT_FOUND.
         */
        @Override
        public Runnable createCallback(Object[] params) {
            MhsLog.info(tag, "RecommendDrugWorker runner()");

            CallbackTask task = null;

            try {
                String keyword = (String) params[1];
                int currentPage = (Integer) params[2];
                int countPerPage = (Integer) params[3];
                // Values go as strings under these keys; for example, page 2 with 20 per page
                // sends pageNum "2" and pageSize "20", and the keyword goes under "keys".
                HashMap paramMap = new HashMap();
                paramMap.put("keys", keyword);
                paramMap.put("pageNum", String.valueOf(currentPage));
                paramMap.put("pageSize", String.valueOf(countPerPage));

                MhsLog.info(tag, "param=" + paramMap);
                HttpResponse2 httpResponse = ApiClient.post(RECOMMEND_DRUG_URL,
                        paramMap);

                // A null response goes to ErrorUtils.parseErrorCode with null, and that method
                // alone decides the code.
                if (httpResponse != null) {
                    // Any status other than 200 gives STATUS_FAILED without reading the body.
                    if (httpResponse.statusCode == HealthToolsService.StatusCodes.STATUS_OK) {
                        // Decoded with the platform default charset. A null body throws
                        // NullPointerException, which ends as STATUS_NOT_FOUND.
                        String responseResult = new String(httpResponse.body);
                        MhsLog.info(tag, "respStr=" + responseResult);
                        // The TypeToken subclass carries the generic List<RecommendDrugInfo> type
                        // that a plain List.class could not express. Malformed JSON throws and is
                        // reported as STATUS_NOT_FOUND.
                        List<RecommendDrugInfo> drugInfos =
                                new Gson().fromJson(responseResult, new RecommendDrugTypeToken(RecommendDrugWorker.this).getType());
                        task = new CallbackTask(HealthToolsService.RecommendDrugCallback.class, params[0],
                                HealthToolsService.StatusCodes.STATUS_OK, drugInfos);
                    } else {
                        task = new CallbackTask(HealthToolsService.RecommendDrugCallback.class, params[0],
                                HealthToolsService.StatusCodes.STATUS_FAILED, null);
                    }
                } else {
                    //解析错误码
                    task = new CallbackTask(HealthToolsService.RecommendDrugCallback.class, params[0],
                            ErrorUtils.parseErrorCode(httpResponse), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every path assigns task, so the failure paths also return a CallbackTask
                // carrying the callback.
                task = new CallbackTask(HealthToolsService.RecommendDrugCallback.class, params[0],
                        HealthToolsService.StatusCodes.STATUS_NOT_FOUND, null);
            }

            return task;
        }

    }

    /**
     * 上传每日常规运动数据
     *
     */
    public static class UploadEveryDayHealthWorker extends DataWorker {

        private String tag = this.getClass().getName();

        public UploadEveryDayHealthWorker(Object... args) {
            super(args);
        }

        /**
         * params[1], named currentDate, is sent as access_token; params[2] holds the Walk list.
         */
        @Override
        public Runnable createCallback(Object[] params) {
            MhsLog.info(tag, "UploadEveryDayHealthWorker runner()");

            CallbackTask task = null;

            try {
                String currentDate = (String) params[1];
                List<Walk> days = (List<Walk>) params[2];
                HashMap paramMap = new HashMap();
                // Built before the check so that a null or empty list yields null JSON and the
                // request is skipped.
                String jsonStr = toDailyHealthJson(days);
                // Both the token and the JSON must be non-empty; otherwise the callback gets
                // STATUS_FAILED and nothing is posted.
                if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(jsonStr)) {
                    paramMap.put("access_token", currentDate);
                    paramMap.put("jsonData", jsonStr);
                    // Only the keys are logged, so the token and the record JSON stay out of the
                    // log.
                    MhsLog.info(tag, "param=" + paramMap.keySet());
                    HttpResponse2 httpResponse = ApiClient.postRetry(DAILY_HEALTH_URL,
                            paramMap);
                    if (httpResponse != null) {
                        if (httpResponse.statusCode == HealthToolsService.StatusCodes.STATUS_OK) {
                            String responseResult = new String(httpResponse.body);
                            MhsLog.info(tag, "respStr=" + responseResult);
                            // Even with HTTP 200, only the exact body "success" counts. Any other
                            // body takes its code from ErrorUtils.parseErrorCode with the
                            // response.
                            if (responseResult != null && responseResult.equals("success")) {
                                task = new CallbackTask(HealthToolsService.DailyHealthUploadCallback.class, params[0],
                                        HealthToolsService.StatusCodes.STATUS_OK, responseResult);
                            } else {
                                task = new CallbackTask(HealthToolsService.DailyHealthUploadCallback.class, params[0],
                                        ErrorUtils.parseErrorCode(httpResponse), null);
                            }
                        } else {
                            task = new CallbackTask(HealthToolsService.DailyHealthUploadCallback.class, params[0],
                                    HealthToolsService.StatusCodes.STATUS_FAILED, null);
                        }
                    } else {
                        //解析错误码
                        task = new CallbackTask(HealthToolsService.DailyHealthUploadCallback.class, params[0],
                                ErrorUtils.parseErrorCode(httpResponse), null);
                    }
                } else {
                    task = new CallbackTask(HealthToolsService.DailyHealthUploadCallback.class, params[0],
                            HealthToolsService.StatusCodes.STATUS_FAILED, null);
                }
            } catch (Exception e) {
                // Reached by cast errors on params, a null body, or any failure while building the
                // JSON; all report STATUS_NOT_FOUND.
                e.printStackTrace();
                task = new CallbackTask(HealthToolsService.DailyHealthUploadCallback.class, params[0],
                        HealthToolsService.StatusCodes.STATUS_NOT_FOUND, null);
            }

            return task;
        }

    }

    /**
     * 上传饮水数据
     *
     */
    public static class UploadDrinkWorker extends DataWorker {

        private String tag = this.getClass().getName();

        public UploadDrinkWorker(Object... args) {
            super(args);
        }

        /**
         * Same flow and outcome codes as UploadEveryDayHealthWorker; only the record conversion
         * and the endpoint differ.
         */
        @Override
        public Runnable createCallback(Object[] params) {
            MhsLog.info(tag, "UploadDrinkWorker runner()");

            CallbackTask task = null;

            try {
                String currentDate = (String) params[1];
                List<Drink> drinks = (List<Drink>) params[2];
                HashMap paramMap = new HashMap();
                // A null or empty drink list gives null here, which the check below turns into
                // STATUS_FAILED.
                String jsonStr = toDrinkJson(drinks);
                if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(jsonStr)) {
                    paramMap.put("access_token", currentDate);
                    paramMap.put("jsonData", jsonStr);
                    MhsLog.info(tag, "param=" + paramMap.keySet());
                    HttpResponse2 httpResponse = ApiClient.postRetry(DRINKING_URL,
                            paramMap);
                    if (httpResponse != null) {
                        if (httpResponse.statusCode == HealthToolsService.StatusCodes.STATUS_OK) {
                            String responseResult = new String(httpResponse.body);
                            MhsLog.info(tag, "respStr=" + responseResult);

                            // As with the daily upload, a 200 reply whose body is not exactly
                            // "success" is treated as a failure.
                            if (responseResult != null && responseResult.equals("success")) {
                                task = new CallbackTask(HealthToolsService.DrinkUploadCallback.class, params[0],
                                        HealthToolsService.StatusCodes.STATUS_OK, responseResult);
                            } else {
                                task = new CallbackTask(HealthToolsService.DrinkUploadCallback.class, params[0],
                                        ErrorUtils.parseErrorCode(httpResponse), null);
                            }
                        } else {
                            task = new CallbackTask(HealthToolsService.DrinkUploadCallback.class, params[0],
                                    HealthToolsService.StatusCodes.STATUS_FAILED, null);
                        }
                    } else {
                        //解析错误码
                        task = new CallbackTask(HealthToolsService.DrinkUploadCallback.class, params[0],
                                ErrorUtils.parseErrorCode(httpResponse), null);
                    }
                } else {
                    task = new CallbackTask(HealthToolsService.DrinkUploadCallback.class, params[0],
                            HealthToolsService.StatusCodes.STATUS_FAILED, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                task = new CallbackTask(HealthToolsService.DrinkUploadCallback.class, params[0],
                        HealthToolsService.StatusCodes.STATUS_NOT_FOUND, null);
            }

            return task;
        }

    }

    /**
     * 上传服药提醒记录
     *
     */
    public static class UploadTakeMedicineWorker extends DataWorker {

        private String tag = this.getClass().getName();

        public UploadTakeMedicineWorker(Object... args) {
            super(args);
        }

        /**
         * Same checks and outcome codes as the other uploads, but the request is a multipart post
         * that adds the reminders' photo archive.
         */
        @Override
        public Runnable createCallback(Object[] params) {
            MhsLog.info(tag, "UploadTakeMedicineWorker runner()");

            CallbackTask task = null;

            try {
                String currentDate = (String) params[1];
                List<MedicineRemind> medicines = (List<MedicineRemind>) params[2];
                HashMap paramMap = new HashMap();
                String jsonStr = toMedicineJson(medicines);
                if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(jsonStr)) {
                    paramMap.put("access_token", currentDate);
                    paramMap.put("jsonData", jsonStr);
                    MhsLog.info(tag, "param=" + paramMap.keySet());
                    // buildMedicinePhotoZip runs only after the checks pass, so medicines is
                    // non-null and non-empty here. If the zip step leaves no file, null is passed
                    // to postFile as the "files" part.
                    HttpResponse2 httpResponse = ApiClient.postFile(DRUG_USE_URL,
                            paramMap, "files", buildMedicinePhotoZip(medicines));

                    if (httpResponse != null) {
                        if (httpResponse.statusCode == HealthToolsService.StatusCodes.STATUS_OK) {
                            String responseResult = new String(httpResponse.body);
                            MhsLog.info(tag, "respStr=" + responseResult);
                            if (responseResult != null && responseResult.equals("success")) {
                                task = new CallbackTask(HealthToolsService.MedicineUploadCallback.class, params[0],
                                        HealthToolsService.StatusCodes.STATUS_OK, responseResult);
                            } else {
                                task = new CallbackTask(HealthToolsService.MedicineUploadCallback.class, params[0],
                                        ErrorUtils.parseErrorCode(httpResponse), null);
                            }
                        } else {
                            task = new CallbackTask(HealthToolsService.MedicineUploadCallback.class, params[0],
                                    HealthToolsService.StatusCodes.STATUS_FAILED, null);
                        }
                    } else {
                        //解析错误码
                        task = new CallbackTask(HealthToolsService.MedicineUploadCallback.class, params[0],
                                ErrorUtils.parseErrorCode(httpResponse), null);
                    }
                } else {
                    task = new CallbackTask(HealthToolsService.MedicineUploadCallback.class, params[0],
                            HealthToolsService.StatusCodes.STATUS_FAILED, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                task = new CallbackTask(HealthToolsService.MedicineUploadCallback.class, params[0],
                        HealthToolsService.StatusCodes.STATUS_NOT_FOUND, null);
            }

            return task;
        }

    }

    /**
     * 每日运动数据转为json格式
     *
     * @param days
     * @return
     */
    private static String toDailyHealthJson(List<Walk> days) {
        // Returns null for a null or empty list, and the worker treats that as a failed upload.
        // Otherwise it builds one WalkSyncReq per Walk, in list order.
        String result = null;

        if (days == null || days.size() == 0) {
            return result;
        }

        List<WalkSyncReq> list = new ArrayList<WalkSyncReq>();
        WalkSyncReq req;

        // Each request gets an empty sleepData list rather than null, so Gson writes it as []
        // instead of leaving the field out.
        for (Walk day : days) {
            req = new WalkSyncReq();
            req.id = day.getStartTime();
            // the uploaded date carries a 1000 offset
            req.date = day.getDate() + 1000;
            req.mobile_acceleration = day.getMode();
            // The step count is the total TimeSlotUtils computes from the day's source ids.
            req.step_count = TimeSlotUtils.sumSlots(day.getSourceIds());

            //睡眠数据
            req.sleepData = new ArrayList<>();

            list.add(req);
        }
        // Gson writes the list as a JSON array with one object per day; by Gson's default, fields
        // left null are omitted.
        result = new Gson().toJson(list);
        return result;
    }

    /**
     * 喝水日志转为json格式
     *
     * @param drinks
     * @return
     */
    private static String toDrinkJson(List<Drink> drinks) {
        // Null or empty input returns null. Each Drink becomes a DrinkRecord whose id is its start
        // time, date its end time and record its drink name.
        String result = null;

        if (drinks == null || drinks.size() == 0) {
            return result;
        }

        List<DrinkRecord> list = new ArrayList<DrinkRecord>();
        DrinkRecord drink;

        for (Drink record : drinks) {
            drink = new DrinkRecord();
            drink.id = record.getStartTime();
            drink.date = record.getEndTime();
            drink.record = record.getDrinkName();

            list.add(drink);
        }
        result = new Gson().toJson(list);
        return result;
    }

    /**
     * 服药提醒记录json格式化
     *
     * @param medicines
     * @return
     */
    private static String toMedicineJson(List<MedicineRemind> medicines) {
        // Null or empty input returns null; otherwise each reminder maps field by field to a
        // TakeMedicineReq, in list order.
        String result = null;

        if (medicines == null || medicines.size() == 0) {
            return result;
        }

        List<TakeMedicineReq> list = new ArrayList<>();
        MedicineRemind remind;
        TakeMedicineReq req;
        for (int i = 0; i < medicines.size(); i++) {
            remind = medicines.get(i);
            req = new TakeMedicineReq();
            req.id = remind.getId();
            req.name = remind.getName();
            req.takeFrequency = remind.getTakeFrequency();
            req.dosage = remind.getDosage();
            // A missing picture path becomes "", so the serialized object always carries
            // medicinePicPath as a string instead of Gson dropping it.
            req.medicinePicPath = (remind.getMedicinePicPath() == null)
                    ? ""
                    : remind.getMedicinePicPath();
            req.nextWarnTime = remind.getNextWarnTime();
            req.closed = remind.isClosed();
            list.add(req);
        }

        result = new Gson().toJson(list);
        return result;
    }

    /**
     * Collects every non-empty picture path in reminder order and zips them into one archive at a
     * fixed sdcard path. An IOException from zipping is only logged. The result is that file if it
     * exists afterwards, otherwise null.
     */
    private static File buildMedicinePhotoZip(List<MedicineRemind> medicines) {
        List<String> entries = new ArrayList<String>();

        for (MedicineRemind remind : medicines) {
            String path = remind.getMedicinePicPath();
            // Reminders without a picture are skipped; for example, three reminders of which one
            // has a photo give a single path to zip.
            if (!TextUtils.isEmpty(path))
                entries.add(path);
        }

        try {
            ZipUtils.zipPaths("/sdcard/MHSPhone/take_medicine/upload_take_medicine.zip", entries);
        } catch (IOException e) {
            MhsLog.errorWithThrowable(TAG, "", e);
        }

        File out = new File("/sdcard/MHSPhone/take_medicine/upload_take_medicine.zip");

        // Null signals that no archive file exists; the caller passes it to ApiClient.postFile
        // unchanged.
        if (!out.exists())
            out = null;

        return out;
    }
}
