/*
 * Defines two tasks that each post one form parameter to an endpoint and decode the JSON reply
 * with Gson. FriendByVoipTask looks up a member by voip id and yields a MemberInfo;
 * GroupDetailTask looks up a discussion group and yields a DiscussGroup. Each does its work in
 * createDefaultTask, turning the HTTP outcome into a ResultTask that pairs a status code with the
 * decoded object.
 */
package com.jalroza.consultantionsdk.request;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.jalroza.messaging.model.MemberInfo;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;

import org.apache.http.HttpStatus;

import java.util.HashMap;
import java.util.Map;

public class ConsultationApi {
    /**
     * Both endpoints are fixed strings with host and port built in, so pointing the tasks at
     * another server means editing these constants.
     */
    private static final String groupDetailUrl = "http://backend.example:80/1/discuss_group/detail/by_conect_group";
    private static final String friendByVoipUrl = "http://backend.example:80/1/friend/by_voip";

    public static class FriendByVoipTask extends ServiceWorker {
        public FriendByVoipTask(ResultListener callback, Object... params) {
            super(callback, params);
        }

        @Override
        protected ResultTask createTask(TaskCallback listener) {
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(Object... params) {
            ResultTask result = null;
            try {

                // The first parameter must be a String; a missing or differently typed argument
                // throws and is reported as code 201 by the catch below.
                String voipId = (String) params[0];
                // create parameters
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("voipId", voipId);

                // post data
                HttpResponse2 response = ApiClient.post(friendByVoipUrl, parameters);
                // A null response or any status other than 200 takes the error branch, where
                // ErrorUtils turns the response, which may be null, into an error code.
                if (response != null && response.statusCode == HttpStatus.SC_OK) {
                    MemberInfo fi = null;
                    // An absent or empty body still counts as success: the task returns 200 with a
                    // null MemberInfo, so listeners must check the object for null.
                    if (response.body != null && !"".equals(new String(response.body))) {
                        fi = new Gson().fromJson(new String(response.body),
                                MemberInfo.class);
                    }
                    result = new ResultTask(HttpStatus.SC_OK, fi);
                } else {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }

            } catch (Exception e) {
                // Any exception, whether from the cast, the network call or JSON parsing, becomes
                // code 201 with no data, so the cause is not passed on.
                result = new ResultTask(201, null);
            }
            return result;
        }
    }

    public static class GroupDetailTask extends ServiceWorker {
        public GroupDetailTask(ResultListener callback, Object... params) {
            super(callback, params);
        }

        @Override
        protected ResultTask createTask(TaskCallback listener) {
            return null;
        }

        @Override
        protected ResultTask createDefaultTask(Object... params) {
            ResultTask result = null;
            try {

                String groupId = (String) params[0];
                // create parameters
                Map<String, String> parameters = new HashMap<String, String>();
                // Concatenating with an empty string turns a null groupId into the text "null"
                // instead of throwing.
                parameters.put("groupId", "" + groupId);

                // post data
                HttpResponse2 response = ApiClient.post(groupDetailUrl, parameters);
                if (response != null && response.statusCode == HttpStatus.SC_OK) {
                    DiscussGroup fi = null;
                    // Follows the same empty-body rule as the voip lookup: 200 with a null
                    // DiscussGroup.
                    if (response.body != null && !"".equals(new String(response.body))) {
                        fi = new Gson().fromJson(new String(response.body),
                                DiscussGroup.class);
                    }
                    result = new ResultTask(HttpStatus.SC_OK, fi);
                } else {
                    result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
                }

            } catch (Exception e) {
                result = new ResultTask(201, null);
            }
            return result;
        }
    }
}
