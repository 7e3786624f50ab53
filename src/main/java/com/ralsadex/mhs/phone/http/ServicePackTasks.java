/*
 * Runs service-pack queries as ServiceWorker tasks. Each posts a form to a fixed endpoint through
 * ApiClient, parses the JSON reply with Gson, and returns a ResultTask whose code is 200 on
 * success, 201 after any exception, or ErrorUtils.parseErrorCode otherwise. The pack-list and
 * combo tasks take raw constructor arguments and do their work in createDefaultTask, while the
 * doctor search reads a PagedIdBean in createTask. The two TypeToken subclasses supply the generic
 * list types Gson needs for JSON arrays.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.BeanList;
import com.ralsadex.mhs.phone.http.bean.PagedIdBean;
import com.ralsadex.mhs.phone.http.bean.doctor.SearchDoctorResp;
import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkBrief;
import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkPackCombo;
import com.ralsadex.mhs.phone.http.bean.serverpk.ServerPkScheme;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServicePackTasks {

    private static final String tag = "ComboPksWorker";
    
    private static final String baseUrl = "https://api.medical-app.example:443/1";
    private static final String doctorSearchUrl = "https://api.medical-app.example:443/1/doctor/search/service_pack_id";
    private static final String comboByPackUrl = "https://api.medical-app.example:443/1/service_pack/combos/by_pack";
    
    /**
     * 查询套餐列表
     */
    public static class ServicePackListTask extends ServiceWorker {
        public ServicePackListTask(ResultListener listener, Object... args) {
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
                HttpResponse2 res = ApiClient.postRetry(baseUrl, new HashMap<String, String>());
                // An empty form is posted. The reply must be a JSON array, which the type token
                // turns into ArrayList<ServerPkBrief>; the list is then wrapped in a BeanList so
                // it travels as a single result object.
                if (res != null && res.statusCode == 200 && res.body != null && !"".equalsIgnoreCase(new String(res.body))) {
                    Gson gson = new Gson();
                    Type listType = new ServicePackListTypeToken(this).getType();
                    ArrayList<ServerPkBrief> packList = gson.fromJson(new String(res.body), listType);
                    BeanList<ServerPkBrief> bList = new BeanList<ServerPkBrief>(packList);
                    return new ResultTask(200, bList);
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
     * 获取套餐下的组合列表
     */
    public static class ComboByPackTask extends ServiceWorker {
        public ComboByPackTask(ResultListener listener, Object... args) {
            super(listener, args);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(Object[] args) {
            int statusCode = 0;
            try {
                Map<String, String> values = new HashMap<String, String>();
                // args[0] and args[1] must be Long values; an Integer or a short array throws
                // inside the try and ends as 201.
                Long doctorId = (Long) args[0];
                Long packId = (Long) args[1];
                values.put("doctorId", "" + doctorId);
                values.put("packId", "" + packId);
                HttpResponse2 res = ApiClient.postRetry(comboByPackUrl, values);
                if (res != null && res.statusCode == 200 && res.body != null && !"".equalsIgnoreCase(new String(res.body))) {
                    Gson gson = new Gson();
                    // Parsing runs in two passes. The outer reply gives packComboList, and each
                    // scheme's equipments field is itself a JSON string that is parsed again into
                    // the typed equipment list.
                    ServerPkPackCombo comboBeans = gson.fromJson(new String(res.body), ServerPkPackCombo.class);
                    if (comboBeans != null && comboBeans.packComboList != null) {
                        // The list type is built once and reused for every scheme. If any scheme's
                        // equipments text is malformed, the whole task reports 201 instead of
                        // returning partial data.
                        Type equipTypes = new ComboListTypeToken(this).getType();
                        for (int i = 0; i < comboBeans.packComboList.size(); i++) {
                            ServerPkScheme pkScheme = comboBeans.packComboList.get(i);
                            pkScheme.equipment = gson.fromJson(pkScheme.equipments, equipTypes);
                        }
                    }
                    // When packComboList is absent, the pack is still returned with code 200, just
                    // without the per-scheme equipment lists filled in.
                    return new ResultTask(200, comboBeans);
                } else {
                    statusCode = ErrorUtils.parseErrorCode(res);
                }
            } catch (Exception e) {
                return new ResultTask(201, null);
            }
            return new ResultTask(statusCode, null);
        }
    }
    
    public static class DoctorSearchTask extends ServiceWorker {
        public DoctorSearchTask(ResultListener listener, TaskCallback callback) {
            super(listener, callback);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            int statusCode = 0;
            try {
                Map<String, String> values = new HashMap<String, String>();
                PagedIdBean bean = (PagedIdBean) callback;
                // The PagedIdBean id is sent as servicePackId along with the paging fields,
                // through plain post rather than postRetry; the reply parses into
                // SearchDoctorResp.
                values.put("servicePackId", "" + bean.id);
                values.put("currentPage", "" + bean.currentPage);
                values.put("pageSize", "" + bean.pageSize);
                HttpResponse2 res = ApiClient.post(doctorSearchUrl, values);
                if (res != null && res.statusCode == 200 && res.body != null && !"".equalsIgnoreCase(new String(res.body))) {
                    Gson gson = new Gson();
                    SearchDoctorResp searchResp = gson.fromJson(new String(res.body), SearchDoctorResp.class);
                    return new ResultTask(200, searchResp);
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
