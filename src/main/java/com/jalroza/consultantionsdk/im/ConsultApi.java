/*
 * Wraps the consultation server's HTTP endpoints in background tasks and hands the outcome back to
 * callers. Instance methods build ServiceWorker or DataWorker tasks and pass them to the inherited
 * execute. Static methods either start a task class on AppExecutors.EXECUTOR or call
 * ApiClient.postAsync with a callback adapter. Each ServiceWorker here takes its inputs from a
 * positional Object array (read in createDefaultTask) or from an IdBean passed as a TaskCallback
 * (read in createTask). It posts a form map and wraps the reply in a ResultTask: 200 with an
 * optional parsed body, ErrorUtils.parseErrorCode otherwise, and 201 on any exception.
 * parseMessages rewrites raw chat messages in place before they are shown.
 */
package com.jalroza.consultantionsdk.im;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hisun.phone.core.voice.Device;
import com.jalroza.consultantionsdk.callback.ConsultCategoryCallback;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.callback.ConsultInfoCallback;
import com.jalroza.consultantionsdk.callback.ConsultItemCallback;
import com.jalroza.consultantionsdk.callback.ConsultPageCallback;
import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.callback.ConsultTypeCallback;
import com.jalroza.consultantionsdk.callback.DoctorCallback;
import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.DataExecutor;
import com.ralsadex.mhs.android.service.DataWorker;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.AppExecutors;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.IdEntity;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Client service API
 */

public class ConsultApi extends DataExecutor {

   /**
    * 问诊入口
    */
   private static final String CONSULT_V2_URL                = "http://api.consult.example:80/2/consult/consult";

   /**
    * Message type codes. SendMessageTask compares its type against TYPE_TEXT to choose between a
    * plain form post and a file upload. parseMessages assigns content types 2 and 3 to non-text
    * messages, which equal TYPE_ACCESSORY and TYPE_AUDIO.
    */
   public static final int     TYPE_TEXT                     = 1;
   public static final int     TYPE_ACCESSORY                = 2;
   public static final int     TYPE_AUDIO                    = 3;


   private final static String BIND_VIDEO_URL                = "http://api.consult.example:80/1/conect/voice/bind/video";

   private static final String RELEASE_URL                  = "http://api.consult.example:80/1/consult/release";
   private static final String DOCTOR_INFO_URL               = "http://api.consult.example:80/1/consult/doctor/info";
   private static final String DOCTOR_INFO_BY_VOIP_URL       = "http://api.consult.example:80/1/consult/doctor/info/by_voip";
   private static final String BELONG_DOCTOR_URL             = "http://api.consult.example:80/1/consult/belong/doctor";
   private static final String CALL_DETAIL_URL               = "http://api.consult.example:80/1/conect/voice/detail";
   private static final String VOICE_FINISH_URL              = "http://api.consult.example:80/1/conect/voice/finish";
   private static final String MESSAGE_SEND_URL              = "http://api.consult.example:80/1/consult/message/send";

   /**
    * Regex anchored at the start: the word type, one equals sign, optional digits and whitespace,
    * any run of backslash or n characters, three opening brackets, digits, three closing brackets,
    * then more optional whitespace and backslash or n characters. For example "type=3[[[42]]] hi"
    * becomes "hi". Text that does not start this way is left unchanged.
    */
   private static final String PREFIX_PATTERN                = "^(type={1}\\d*\\s*[\\\\n]*[\\[]{3}\\d*[\\]]{3}\\s*[\\\\n]*)";

   /**
    * Arguments are boxed into the task's Object array in exactly this order, and AskQuestionTask
    * reads them by index 0 to 5. Reordering either side breaks the casts.
    */
   public void askQuestion(String sendText, long memberId, int authorization, long deptId, String deptName, List<String> imageArrayList, ResultListener listener)
   {
      this.execute(new AskQuestionTask(listener, sendText, memberId, authorization, deptId, deptName, imageArrayList));
   }

   /**
    * Creates a consultation from question text, member, authorization and department fields, plus
    * optional image files. On success it delivers the server's IdEntity.
    */
   private class AskQuestionTask extends ServiceWorker
   {

      public AskQuestionTask(ResultListener listener, Object... params)
      {
         super(listener, params);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         return null;
      }

      @Override
      protected ResultTask createDefaultTask(Object[] params)
      {
         ResultTask resultTask = null;
         try
         {
            String sendText = (String)params[0];
            // These casts match because askQuestion's long and int parameters box to Long and
            // Integer. Any other value type at these indexes throws ClassCastException, which the
            // catch below reports as 201.
            long memberId = (Long)params[1];
            int authorization = (Integer)params[2];
            long deptId = (Long)params[3];
            String deptName = (String)params[4];
            List<String> imageFileArrayList = (List<String>)params[5];

            Map<String, String> post = new HashMap<String, String>();
            post.put("question", sendText);
            post.put("memberId", memberId + "");
            post.put("authorization", authorization + "");
            post.put("deptId", deptId + "");
            // String concatenation turns a null deptName into the text "null" rather than leaving
            // it out. The question text is put in as is.
            post.put("deptName", deptName + "");
            HttpResponse2 response = null;
            // With at least one image path the request is sent as a multipart upload, and every
            // part is named "imagefiles". For example, two paths give names
            // ["imagefiles","imagefiles"] and two File objects in the same order. A null or empty
            // list uses postRetry with only the form fields.
            if (imageFileArrayList != null && imageFileArrayList.size() > 0)
            {
               String[] names = new String[imageFileArrayList.size()];
               File[] imageFiles = new File[imageFileArrayList.size()];
               int i = 0;
               for (Iterator it = imageFileArrayList.iterator(); it.hasNext();)
               {
                  String file = (String)it.next();
                  names[i] = "imagefiles";
                  imageFiles[i] = new File(file);
                  i++;
               }

               response = ApiClient.postFiles(CONSULT_V2_URL, post, names, imageFiles);
            }
            else
            {
               response = ApiClient.postRetry(CONSULT_V2_URL, post);
            }
            // A null response and a non-200 status take the same path: the code comes from
            // ErrorUtils.parseErrorCode and there is no data.
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               // A 200 reply counts as success only when the body text is non-empty. A null body
               // makes new String throw, which ends in the 201 catch. An empty body is reported
               // through parseErrorCode even though the status was 200.
               if (!TextUtils.isEmpty(new String(response.body)))
               {
                  Gson gson = new Gson();
                  IdEntity idEntity = gson.fromJson(new String(response.body), IdEntity.class);
                  resultTask = new ResultTask(HttpURLConnection.HTTP_OK, idEntity);
               }
               else
               {
                  resultTask = new ResultTask(ErrorUtils.parseErrorCode(response), null);
               }
            }
            else
            {
               resultTask = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            // Any exception, including a bad cast or a Gson parse failure, becomes code 201 with
            // no data. All ServiceWorker tasks in this class report failures this way.
            resultTask = new ResultTask(201, null);
         }

         return resultTask;
      }

   }


   public static void queryConsultList(String content, int patientId, int deptId, int doctorId, String orderId
                                 , ConsultCategoryCallback callback)
   {
      // Fire-and-forget: the task runs on the shared AppExecutors.EXECUTOR and reports only
      // through the callback. The same pattern is used by the other static query methods.
      new ConsultRequestTask(content, patientId, deptId, doctorId, orderId, callback)
               .executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void sendConsultRequest(String content, int patientId, int deptId, int doctorId, String orderId,
                                         String filePath,
                                         ConsultCategoryCallback callback)
   {
      // Same arguments as queryConsultList plus filePath, handed to ConsultUploadTask.
      new ConsultUploadTask(content, patientId, deptId, doctorId, orderId, filePath, callback)
               .executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void queryDoctorStatus(int patientId, int deptId, int catId, ConsultPageResultCallback callback)
   {
      new DeptConsultListTask(patientId, deptId, catId, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void queryConsultStatus(long isFinished, int currentPage, int pageSize, ConsultPageResultCallback callback)
   {
      new UserConsultListTask(isFinished, currentPage, pageSize, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void queryConsultDetail(long consultId, int currentPage, int pageSize, ConsultPageResultCallback callback)
   {
      new DoctorConsultListTask(consultId, currentPage, pageSize, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }


   /**
    * The "image" field is added only when image is non-null and non-empty; the consultation id is
    * always sent. postAsync receives fileName and filePath, and StatusCallbackForwarder carries
    * its result to pairCallback.
    */
   public static void uploadConsultImage(long consult_id, String image, String fileName, String filePath,
                                         PairCallback pairCallback)
   {
      StringBuilder url_str = new StringBuilder("http://api.consult.example:80/1/consult/image");
      Map<String, String> params = new HashMap<String, String>();
      params.put("id", consult_id+"");
      if (!TextUtils.isEmpty(image))
      {
         params.put("image", image);
      }
      ApiClient.postAsync(url_str.toString(), params, fileName, filePath,
               new StatusCallbackForwarder(pairCallback));
   }

   public static void downloadHeadImage(int patientId, String fileName, String filePath,
                                        PairCallback pairCallback)
   {


      Map<String, String> post = null;
      post = new HashMap<String, String>();
      // This request puts ApiClient.accessToken into the form explicitly. The value is read at
      // call time, so it must be set before this runs.
      post.put("access_token", ApiClient.accessToken);
      post.put("patientId", patientId + "");

      MhsLog.info("getHealthRecordHeadImage", "url="+ "http://api.consult.example:80/1/health_record/head_portrait/download");
      ApiClient.postAsync("http://api.consult.example:80/1/health_record/head_portrait/download",
                          post,
                          fileName,
                          filePath,
                          new StatusCallbackRelay(pairCallback));

   }




   public static void queryConsultHistory(long memberId, ConsultTypeCallback callback)
   {
      // Starts ConsultLoadTask for the member on the shared executor.
      new ConsultLoadTask(memberId, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void queryConsultInfo(long consultId, ConsultItemCallback callback)
   {
      // Starts EndReplyTimeTask for the consultation on the shared executor.
      new EndReplyTimeTask(consultId, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void queryConsultPayment(long consultId, int memberId, int type, DoctorCallback callback)
   {
      // Starts MessageHistoryTask with consultation, member and type on the shared executor.
      new MessageHistoryTask(consultId, memberId, type, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   /**
    * Changes each message in the list in place and returns the same list instance. A null list
    * throws when the loop starts. Every message first loses its prefix and takes its send time as
    * timestamp. Messages of type 1 are then parsed as JSON, and all others are treated as
    * accessories.
    */
   static ArrayList<ChatMessage> parseMessages(ArrayList<ChatMessage> messages)
   {
      for (ChatMessage msg : messages)
      {
         String text = msg.getRawContent();
         // Null content is left null. The prefix strip is skipped, and later steps treat the
         // message as described below.
         if (text != null)
         {
            // 需要去掉开头的一段字符串：
            // 例如，type=1[[[1483441140]]]
            // type=3[[[1483443054]]]
            text = text.replaceAll(PREFIX_PATTERN, "");
         }
         // The send time is a default. For text messages it is overwritten by the timestamp inside
         // the JSON when parsing succeeds.
         msg.setTimestamp(msg.getSendTime());
         if (msg.getMessageType() == 1)
         {

            // TEXT 型是Json格式
            try
            {
               // If text is null here, indexOf throws inside the try and the catch leaves the
               // message as is. Anything before the first brace is dropped. For example,
               // "x{\"text\":\"hi\"}" becomes "{\"text\":\"hi\"}".
               if (text.indexOf("{") >= 0)
               {
                  text = text.substring(text.indexOf("{"), text.length());
               }
               Gson gson = new Gson();
               GroupMessage groupMessage = gson.fromJson(text.trim(),
                                                            GroupMessage.class);
               msg.setContentType(groupMessage.getContentType());
               msg.setTimestamp(groupMessage.getTimestamp());
               // Inner content type 1 shows the JSON's text field. Any other inner type keeps the
               // whole trimmed-at-brace JSON string as both text and preview.
               if (groupMessage.getContentType() == 1)
               {
                  msg.setText(groupMessage.getText());
                  msg.setPreviewText(groupMessage.getText());
               }
               else
               {
                  msg.setText(text);
                  msg.setPreviewText(text);
               }
            }
            catch (Exception e)
            {
               // When the JSON cannot be parsed, contentType and text are not set from it and the
               // timestamp stays at the send time. Other messages in the list are still processed.
               e.printStackTrace();
            }
         }
         else
         {
            // The suffix check ignores case, so "AMR" and "amr" both give 3. Any other suffix,
            // including null, gives 2, because "amr".equalsIgnoreCase(null) is false.
            if ("amr".equalsIgnoreCase(msg.getFileSuffix()))
            {
               msg.setContentType(3);
            }
            else
            {
               msg.setContentType(2);
            }

            // For accessories the stripped content, possibly null, is stored as the accessory
            // value and is not parsed.
            msg.setAccessory(text);
         }
      }

      return messages;

   }

   public static void queryConsultTimeline(long memberId, long doctorId, int type, ConsultSlotCallback callback)
   {
      // Starts ConsultAuthorizationTask with member, doctor and type on the shared executor.
      new ConsultAuthorizationTask(memberId, doctorId, type, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void queryDoctorByConsult(long memberId, ConsultDetailCallback callback)
   {
      // Starts ConsultDetailTask with the single id on the shared executor.
      new ConsultDetailTask(memberId, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   /**
    * 会话详情：本地会话不完整时取回问诊（医生、账号），如服务器所给，不作医生端的转换
    */
   public static void queryConsultSession(long consultId, ConsultDetailCallback callback)
   {
      // consultId is passed as the only id argument of queryDoctorByConsult, so both methods start
      // the same ConsultDetailTask with the same value.
      queryDoctorByConsult(consultId, callback);
   }

   public static void queryDoctorInfo(long consultId, ConsultInfoCallback callback)
   {
      // Starts ConsultDetailModelTask for the consultation on the shared executor.
      new ConsultDetailModelTask(consultId, callback).executeOnExecutor(AppExecutors.EXECUTOR);
   }

   public static void downloadAccessory(final String fileId, String filePath, String fileName,
                                        final PairCallback pairCallback)
   {
      StringBuilder tempFilePath = new StringBuilder(filePath);
      // Builds the local target path only to delete an old copy. For example, "/data/x" plus
      // "a.amr" gives "/data/x/a.amr", while "/data/x/" gets no extra slash. A null filePath
      // throws here before any request is made.
      if (!filePath.endsWith("/"))
      {
         tempFilePath.append("/");
      }
      tempFilePath.append(fileName);

      // 删除已存在的同名文件，失败时忽略
      try
      {
         // The result of delete and any exception are ignored, so the download proceeds even if
         // the old file remains.
         File tempFile = new File(tempFilePath.toString());
         if (tempFile.exists())
         {
            tempFile.delete();
         }
      }
      catch (Exception e)
      {
      }

      Map<String, String> params = new HashMap<String, String>();
      params.put("fileId", fileId);
      // postAsync receives filePath and fileName separately, not the joined path built above.
      // ResultListenerAdapter carries its outcome to pairCallback.
      ApiClient.postAsync("http://api.consult.example:80/1/contact/consult/history_message/accessory/download",
               params, filePath, fileName,
               new ResultListenerAdapter(pairCallback));
   }



   public static void queryConsultMessages(String keywords, int memberId, int pageNum, ConsultPageCallback callback) {
      // Starts SearchConsultTask with keywords, member and page on the shared executor.
      new SearchConsultTask(keywords, memberId, pageNum, callback)
               .executeOnExecutor(AppExecutors.EXECUTOR);
   }

   /**
    * Registers a call between a VoIP account and a phone number for a consultation. Both bindVideo
    * and startCall use it, and on success it returns no data.
    */
   private class BindVideoTask extends ServiceWorker
   {

      public BindVideoTask(ResultListener listener, Object... params)
      {
         super(listener, params);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         return null;
      }

      @Override
      protected ResultTask createDefaultTask(Object[] params)
      {
         ResultTask resultTask = null;
         try
         {
            String voipAccount = (String)params[0];
            String phone = (String)params[1];
            // The id must arrive as a Long. Both callers pass a long parameter, which boxes to
            // Long.
            long id = (Long)params[2];

            Map<String, String> post = new HashMap<String, String>();
            post.put("caller", voipAccount);
            post.put("called", phone);
            post.put("consultId", id + "");
            HttpResponse2 response = ApiClient.post(BIND_VIDEO_URL, post);
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               // A 200 reply needs a non-empty body to count as success, but the body is not
               // parsed. An empty body goes to parseErrorCode.
               if (!TextUtils.isEmpty(new String(response.body)))
               {
                  resultTask = new ResultTask(HttpURLConnection.HTTP_OK, null);
               }
               else
               {
                  resultTask = new ResultTask(ErrorUtils.parseErrorCode(response), null);
               }
            }
            else
            {
               resultTask = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            resultTask = new ResultTask(201, null);
         }

         return resultTask;
      }

   }

   public void bindVideo(String voipaccount,String phone,long consultId,ResultListener listener)
   {

      // Arguments map to params[0] caller, params[1] called and params[2] consultation id in
      // BindVideoTask.
      this.execute(new BindVideoTask(listener,voipaccount,phone,consultId));
   }

   /**
    * 发起通话：dial() 先由服务器登记通话，成功后再由设备呼出。主叫为当前CCP账号；
    * SDK只发起视频通话（callType 为 AppConfig.CALL_TYPE），服务器经 bind/video 登记。
    */
   public void startCall(Device.CallType callType, String called, long consultId, ResultListener listener)
   {
      // Same request as bindVideo(AppConfig.voipAccount, called, consultId, listener).
      // AppConfig.voipAccount is read when this runs, so it must already be set.
      this.execute(new BindVideoTask(listener, AppConfig.voipAccount, called, consultId));
   }


   /**
    * 释放问诊
    */
   public void release(IdBean idBean,ResultListener listener)
   {

      // The IdBean itself is passed as the TaskCallback, so ReleaseTask reads it in createTask
      // rather than from a parameter array.
      this.execute( new ReleaseTask(listener, idBean));
   }

   /**
    * Posts the IdBean's id to the release endpoint. On a 200 reply with a non-empty body it
    * returns the parsed IdEntity.
    */
   public static class ReleaseTask extends ServiceWorker
   {

      public ReleaseTask(ResultListener listener, TaskCallback task)
      {
         super(listener, task);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         ResultTask result = null;
         try
         {
            // Casts back the IdBean given by release. Any other TaskCallback type throws and is
            // reported as 201.
            IdBean idBean = (IdBean)task;
            Map<String, String> post = new HashMap<String, String>();
            post.put("id", idBean.id + "");
            HttpResponse2 response = ApiClient.post(RELEASE_URL, post);
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               if (!TextUtils.isEmpty(new String(response.body)))
               {
                  Gson gson = new Gson();
                  IdEntity idEntity = gson.fromJson(new String(response.body), IdEntity.class);
                  result = new ResultTask(HttpURLConnection.HTTP_OK, idEntity);
               }
               else
               {
                  result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
               }
            }
            else
            {
               result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            result = new ResultTask(201, null);
         }

         return result;
      }

   }

   /**
    * 根据通话标识获得咨询医生信息
    */
   public void getDoctorInfo(String sid,ResultListener listener)
   {
      // The call SID is the only positional parameter read by DoctorInfoTask.
      this.execute( new DoctorInfoTask(listener,sid));

   }

   public static class DoctorInfoTask extends ServiceWorker
   {

      public DoctorInfoTask(ResultListener listener, Object... params)
      {
         super(listener, params);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         // Running this task through the TaskCallback path always yields 201 with no data. Only
         // the parameter-array path makes a request.
         return new ResultTask(201, null);
      }

      @Override
      protected ResultTask createDefaultTask(Object[] params)
      {
         ResultTask result = null;
         try
         {
            String callSid = (String)params[0];
            Map<String, String> post = new HashMap<String, String>();
            post.put("callSid", callSid);
            HttpResponse2 response = ApiClient.post(DOCTOR_INFO_URL, post);
            // Unlike AskQuestionTask, this parses the body without an emptiness check. A body Gson
            // cannot read falls to the 201 catch.
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               Gson gson = new Gson();
               DoctorInfo doctorInfo = gson.fromJson(new String(response.body),
                                                        DoctorInfo.class);
               result = new ResultTask(HttpURLConnection.HTTP_OK, doctorInfo);
            }
            else
            {
               result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            result = new ResultTask(201, null);
         }

         return result;
      }

   }

   /**
    * 根据Voip通话双方获取医生信息
    */
   public void getDoctorInfoByVoip(String caller, String called,ResultListener listener)
   {
      // Caller and called become params[0] and params[1] of DoctorInfoByVoipTask.
      this.execute( new DoctorInfoByVoipTask(listener,caller,called));

   }

   /**
    * Same flow as DoctorInfoTask, but the doctor is looked up by the two VoIP parties instead of a
    * call SID.
    */
   public static class DoctorInfoByVoipTask extends ServiceWorker
   {

      public DoctorInfoByVoipTask(ResultListener listener, Object... params)
      {
         super(listener, params);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         return new ResultTask(201, null);
      }

      @Override
      protected ResultTask createDefaultTask(Object[] params)
      {
         ResultTask result = null;
         try
         {
            String caller = (String)params[0];
            String called = (String)params[1];
            Map<String, String> post = new HashMap<String, String>();
            post.put("caller", caller);
            post.put("called", called);
            HttpResponse2 response = ApiClient.post(DOCTOR_INFO_BY_VOIP_URL, post);
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               Gson gson = new Gson();
               DoctorInfo doctorInfo = gson.fromJson(new String(response.body),
                                                        DoctorInfo.class);
               result = new ResultTask(HttpURLConnection.HTTP_OK, doctorInfo);
            }
            else
            {
               result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            result = new ResultTask(201, null);
         }

         return result;
      }

   }


   /**
    * 设置问诊归属的医生
    */
   public void belongDoctor(long id,long authorization,ResultListener listener)
   {
      // Both ids are boxed as Long into the parameter array.
      this.execute( new BelongDoctorTask(listener,id,authorization));

   }

   public static class BelongDoctorTask extends ServiceWorker
   {

      public BelongDoctorTask(ResultListener listener, Object... params)
      {
         super(listener, params);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         return null;
      }

      @Override
      protected ResultTask createDefaultTask(Object[] params)
      {
         ResultTask result = null;
         try
         {
            Map<String, String> post = new HashMap<String, String>();
            // String concatenation accepts any boxed type, so no cast is needed here. Only the
            // text form of each value reaches the server.
            post.put("id", params[0] + "");
            post.put("authorization", params[1] + "");
            HttpResponse2 response = ApiClient.post(BELONG_DOCTOR_URL, post);
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               // Only the status matters: any 200 reply is success with no data, whatever the body
               // holds.
               result = new ResultTask(HttpURLConnection.HTTP_OK, null);
            }
            else
            {
               result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            result = new ResultTask(201, null);
         }

         return result;
      }

   }

   /**
    * 结束语音通话
    */

   public void finishVoice(IdBean idBean,ResultListener listener)
   {
      // The IdBean is passed as the TaskCallback, as in release.
      this.execute( new FinishVoiceTask(listener,idBean));

   }

   public static class FinishVoiceTask extends ServiceWorker
   {
      public FinishVoiceTask(ResultListener listener, TaskCallback task)
      {
         super(listener, task);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         ResultTask result = null;
         try
         {
            IdBean idBean = (IdBean)task;
            Map<String, String> post = new HashMap<String, String>();
            // The IdBean's id is sent under the key "consultId", whereas ReleaseTask and
            // CallDetailTask send it as "id".
            post.put("consultId", idBean.id+"");
            HttpResponse2 response = ApiClient.post(VOICE_FINISH_URL, post);
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               result = new ResultTask(HttpURLConnection.HTTP_OK, null);
            }
            else
            {
               result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            result = new ResultTask(201, null);
         }

         return result;
      }
      }

   /**
    * 通话详情：按通话记录ID（双向回拨返回的 IdEntity.id）查询，只报告状态
    */
   public void queryCallDetail(IdBean idBean, ResultListener listener)
   {
      this.execute(new CallDetailTask(listener, idBean));
   }

   /**
    * Returns from each branch directly instead of through a shared result variable. A 200 reply is
    * success with no data, and the body is ignored.
    */
   public static class CallDetailTask extends ServiceWorker
   {
      public CallDetailTask(ResultListener listener, TaskCallback task)
      {
         super(listener, task);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         try
         {
            Map<String, String> post = new HashMap<String, String>();
            post.put("id", ((IdBean) task).id + "");
            HttpResponse2 response = ApiClient.post(CALL_DETAIL_URL, post);
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               return new ResultTask(HttpURLConnection.HTTP_OK, null);
            }
            return new ResultTask(ErrorUtils.parseErrorCode(response), null);
         }
         catch (Exception e)
         {
            return new ResultTask(201, null);
         }
      }
   }

   /**
    * 消息发送
    */
   public void sendMessage(long consultId, int type, String textOrPath,ResultListener listener)
   {
     // consultId, type and textOrPath are boxed into params[0..2] in this order for
     // SendMessageTask.
     this.execute(new SendMessageTask(listener,consultId,type,textOrPath));
   }
   public static  class SendMessageTask extends ServiceWorker
   {
      public SendMessageTask(ResultListener listener, Object... params)
      {
         super(listener, params);
      }

      @Override
      protected ResultTask createTask(TaskCallback task)
      {
         return null;
      }

      @Override
      protected ResultTask createDefaultTask(Object[] params)
      {
         ResultTask result = null;
         try
         {
            long consultId = (Long)params[0];
            int type = (Integer)params[1];
            String textOrPath = (String)params[2];

            Map<String, String> post = new HashMap<String, String>();
            post.put("consultId",consultId+"");
            post.put("type", type + "");
            post.put("message", textOrPath);
            HttpResponse2 response = null;
            // For TYPE_TEXT (1) the text goes out by postRetry as the "message" field. Any other
            // type treats textOrPath as a local file path, uploads it as the "attachment" part,
            // and also sends the path string as "message". For example, type 3 with "/data/a.amr"
            // uploads that file.
            if (type == TYPE_TEXT)
            {
               response = ApiClient.postRetry(MESSAGE_SEND_URL, post);
            }
            else
            {
               response = ApiClient.postFile(MESSAGE_SEND_URL, post, "attachment",
                                                 new File(textOrPath));
            }
            if ((response != null) && (response.statusCode == HttpURLConnection.HTTP_OK))
            {
               result = new ResultTask(HttpURLConnection.HTTP_OK, null);
            }
            else
            {
               result = new ResultTask(ErrorUtils.parseErrorCode(response), null);
            }

         }
         catch (Exception e)
         {
            result = new ResultTask(201, null);
         }

         return result;
      }

   }





   private static String GROUP_DETAIL_URL = "http://api.consult.example:80/1/discuss_group/detail/by_conect_group";






   public void queryGroupDetail(String groupNum, GroupDetailCallback callback)
   {
      // The callback is placed first in the parameter array and the group number second.
      // GroupDetailTask reads them as params[0] and params[1].
      this.execute(new GroupDetailTask(callback, groupNum));
   }

   /**
    * Unlike the ServiceWorker tasks, this builds a CallbackTask that is tied to
    * GroupDetailCallback and the callback object held in params[0].
    */
   private static class GroupDetailTask extends DataWorker {

      private String TAG = this.getClass().getName();

      public GroupDetailTask(Object... params)
      {
         super(params);
      }

      @Override
      public Runnable createCallback(Object[] params)
      {
         // Index 1 holds the group number because index 0 holds the callback.
         String groupNum = (String)params[1];

         CallbackTask result = null;
         try
         {
            Map<String, String> post = new HashMap<String, String>();
            post.put("groupId", groupNum+"");

            HttpResponse2 response = null;

            response = ApiClient.post(GROUP_DETAIL_URL, post);

            // result stays null for a null response, a non-200 status or an empty body. The check
            // below turns all three into code 201.
            if (response != null)
            {
               if (response.statusCode == HttpURLConnection.HTTP_OK)
               {
                  String json = new String(response.body);
                  // The full response body is written to the log at error level before parsing.
                  MhsLog.error("", "json="+json);
                  if (!TextUtils.isEmpty(json))
                  {
                     Gson gson = new Gson();
                     GroupInfo groupInfo = gson.fromJson(json,
                                                            GroupInfo.class);

                     result = new CallbackTask(GroupDetailCallback.class, params[0],
                                               HttpURLConnection.HTTP_OK, groupInfo);
                  }
               }
               else
               {
                  // A non-200 reply is logged with this task's class name, the status and the body
                  // text. No code from parseErrorCode is used here.
                  Log.e("", TAG + " [" + response.statusCode + "] " + new String(response.body));
               }
            }

            if (result == null)
            {
               result = new CallbackTask(GroupDetailCallback.class, params[0],
                                         201, null);
            }

         }
         catch (Exception e)
         {
            // Exceptions here yield HTTP_NOT_FOUND (404), unlike the 201 that the ServiceWorker
            // tasks in this class use.
            result = new CallbackTask(GroupDetailCallback.class, params[0], HttpURLConnection.HTTP_NOT_FOUND, null);
         }

         return result;
      }

   }
   /**
    * GroupDetailTask prepares the code as 200 with a parsed GroupInfo, or 201 or 404 with a null
    * GroupInfo.
    */
   public interface GroupDetailCallback
   {

      public void onGroupLoaded(Integer code, GroupInfo groupInfo);
   }

   public void sendConsult(String sendText, long memberId, int authorization, long deptId, String deptName, List<String> imageArrayList, ResultListener listener)
   {
      // Forwards every argument unchanged, so it behaves exactly like askQuestion.
      askQuestion(sendText, memberId, authorization, deptId, deptName, imageArrayList, listener);
   }
}
