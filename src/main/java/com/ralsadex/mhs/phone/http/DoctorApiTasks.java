/*
 * Runs three consult requests, each posting one form field to a fixed endpoint through ApiClient
 * and turning the reply into a ResultTask. A reply is a success only when it is non-null, has
 * status 200 and a non-empty body. The body is then parsed with Gson into CaseFile,
 * ConsultAppointment or AppointmentDayList and paired with code 200. Other replies take their code
 * from ErrorUtils.parseErrorCode, and any exception gives 201 with no payload. The id-based
 * workers read an IdBean in createTask, while the weekly worker reads a date from its varargs in
 * createDefaultTask.
 */
package com.ralsadex.mhs.phone.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.auth.HttpResponse2;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.ServiceWorker;
import com.ralsadex.mhs.android.service.data.TaskCallback;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.IdBean;
import com.ralsadex.mhs.phone.http.bean.record.CaseFile;
import com.ralsadex.mhs.phone.http.bean.appointment2.AppointmentDayList;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;

import java.util.HashMap;
import java.util.Map;

/**
 * (网络请求)咨询类任务
 */
public class DoctorApiTasks
{
	// 就诊病历
	private static final String	URL_MEDICAL_RECORD_BY_CONSULT		= "http://api.medical-service.example:80/1/consult/medical_record/by_consult";
	// 一周预约
	private static final String	URL_APPOINTMENTS_BY_WEEK			= "http://api.medical-service.example:80/1/consult/appointment/by_week";
	// 预约信息
	private static final String	URL_APPOINTMENT_INFO				= "http://api.medical-service.example:80/1/consult/appointment/info";

	/**
	 * 根据会诊ID获取就诊病历
	 */
	public static class MedicalRecordTask extends ServiceWorker
	{
		public MedicalRecordTask(ResultListener listener, TaskCallback task)
		{
			super(listener, task);
		}

		@Override
		protected ResultTask createTask(TaskCallback task)
		{
			ResultTask result = null;
			try
			{
				// A task that is not an IdBean throws ClassCastException here, which the catch
				// below reports as 201.
				IdBean idb = (IdBean) task;
				
				Map<String, String> params = new HashMap<String, String>();
				// The id is sent as decimal text, so an id of 42 posts consultId=42.
				params.put("consultId", "" + idb.id);
				
				HttpResponse2 resp = ApiClient.post(URL_MEDICAL_RECORD_BY_CONSULT, params);
				// The null check comes first so statusCode is never read on a null reply; the body
				// bytes are decoded with the platform default charset, and an empty body takes the
				// error branch instead of reaching Gson.
				if (resp != null && resp.statusCode == 200 && !TextUtils.isEmpty(new String(resp.body)))
				{
					CaseFile entity = new Gson().fromJson(new String(resp.body), CaseFile.class);
					result = new ResultTask(200, entity);
				}
				else
				{
					// Reached for a null reply, a non-200 status or an empty body; the code
					// returned depends on ErrorUtils.
					result = new ResultTask(ErrorUtils.parseErrorCode(resp), null);
				}
			}
			catch (Exception e)
			{
				//服务器异常
				result = new ResultTask(201, null);
			}
			return result;
		}
	}

	/**
	 * 预约信息
	 */
	public static class AppointmentInfoTask extends ServiceWorker
	{
		public AppointmentInfoTask(ResultListener listener, TaskCallback task)
		{
			super(listener, task);
		}

		@Override
		protected ResultTask createTask(TaskCallback task)
		{
			ResultTask result = null;
			try
			{
				IdBean idb = (IdBean) task;

				Map<String, String> params = new HashMap<String, String>();
				params.put("appointmentId", "" + idb.id);
				
				HttpResponse2 resp = ApiClient.post(URL_APPOINTMENT_INFO, params);

				if (resp != null && resp.statusCode == 200 && !TextUtils.isEmpty(new String(resp.body)))
				{
					ConsultAppointment entity = new Gson().fromJson(new String(resp.body), ConsultAppointment.class);
					result = new ResultTask(200, entity);
				}
				else
				{
					result = new ResultTask(ErrorUtils.parseErrorCode(resp), null);
				}
			}
			catch (Exception e)
			{
				//服务器异常
				result = new ResultTask(201, null);
			}
			return result;
		}
	}

	/**
	 * 一周预约
	 */
	public static class AppointmentsByWeekTask extends ServiceWorker
	{

		public AppointmentsByWeekTask(ResultListener listener, Object... params)
		{
			super(listener, params);
		}

		@Override
		protected ResultTask createTask(TaskCallback task)
		{
			// This worker is built from varargs and makes its request in createDefaultTask, so
			// this path yields no result object.
			return null;
		}

		@Override
		protected ResultTask createDefaultTask(Object... params)
		{
			ResultTask result = null;
			try
			{
				
				// params[0] must be a String; a missing or non-String argument throws and ends as
				// code 201.
				String date = (String) params[0];

				Map<String, String> prams = new HashMap<String, String>();
				prams.put("date", date);

				HttpResponse2 resp = ApiClient.post(URL_APPOINTMENTS_BY_WEEK, prams);

				if (resp != null && resp.statusCode == 200 && !TextUtils.isEmpty(new String(resp.body)))
				{
					AppointmentDayList entity = new Gson().fromJson(new String(resp.body), AppointmentDayList.class);
					result = new ResultTask(200, entity);
				}
				else
				{
					result = new ResultTask(ErrorUtils.parseErrorCode(resp), null);
				}
			}
			catch (Exception e)
			{
				//服务器异常
				result = new ResultTask(201, null);
			}
			return result;
		}
	}
}
