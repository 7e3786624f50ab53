/*
 * Starts a two-way callback call and looks up call details. startTwoWayCall runs a TwoWayCallTask
 * through DataExecutor.execute, which posts the caller number, callee number and consult id to
 * CALL_BACK_URL. A 200 reply with a non-empty body becomes ResultTask(200, parsed IdEntity); any
 * other reply gets the code from ErrorUtils.parseErrorCode, and an exception gets 201.
 * fetchCallDetail instead leaves the request to ConsultApi.queryCallDetail.
 */
package com.jalroza.consultantionsdk.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.IdEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 双向回拨呼叫服务类
 */
public class TwoWayCallService extends DataExecutor {

    public static final String CALL_BACK_URL = "https://api.consult.example/1/conect/voice/call_back/two_way";

    /**
     * 开始双向回拨
     * @param fromPhone 主叫电话
     * @param toPhone 被叫电话
     * @param consultId 咨询ID
     */
    public void startTwoWayCall(String fromPhone, String toPhone, long consultId, ResultListener listener) {
        // The varargs order must match the indexes read in createDefaultTask: 0 is fromPhone, 1 is
        // toPhone, 2 is consultId.
        execute(new TwoWayCallTask(listener, fromPhone, toPhone, consultId));
    }
	
	public void fetchCallDetail(long id, com.ralsadex.mhs.android.service.ResultListener listener) {
		IdBean bean = new IdBean();
		bean.id = id;
		new ConsultApi().queryCallDetail(bean, listener);
	}

    private class TwoWayCallTask extends ServiceWorker{
        public TwoWayCallTask(com.ralsadex.mhs.android.service.ResultListener listener, Object... args) {
            super(listener, args);
        }

        @Override
        protected ResultTask createTask(TaskCallback callback) {
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(Object[] args) {
            ResultTask task = null;
            try {
                String fromPhone = (String) args[0];
                String toPhone = (String) args[1];
                // consultId was boxed to Long when it passed through Object..., and this cast
                // unboxes it. A wrong type throws, and the catch below turns that into 201.
                long consultId = (Long) args[2];

                Map<String,String> params = new HashMap<>();
                params.put("fromPhone", fromPhone);
                params.put("toPhone", toPhone);
                // The id is sent as decimal text; for example 42 becomes "42".
                params.put("consultId", consultId + "");

                HttpResponse2 response = ApiClient.postRetry(CALL_BACK_URL, params);
                // An empty body is handled like a failed response and goes through parseErrorCode.
                if (response != null && response.statusCode == 200 && !TextUtils.isEmpty(new String(response.body))) {
                    Gson gson = new Gson();
                    IdEntity idEntity = gson.fromJson(new String(response.body), IdEntity.class);
                    task = new ResultTask(200, idEntity);
                } else {
                    task = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }
            } catch (Exception e) {
                task = new ResultTask(201, null);
            }
            return task;
        }
    }

}
