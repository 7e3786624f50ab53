/*
 * Process-wide entry point for consultation data. Local reads and writes go to ImSqlManager or
 * ImDao, and remote queries pass straight to ConsultApi with the caller's callback. loadAll and
 * loadById do their database reads on AppExecutors.executor through LoadAllTask and LoadByIdTask,
 * which report in onPostExecute. loadAll and searchByKeyword store their callback in the shared
 * listener field that LoadAllTask reads when it finishes.
 */
package com.jalroza.consultantionsdk.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.ConsultCategoryCallback;
import com.jalroza.consultantionsdk.callback.ConsultDetailCallback;
import com.jalroza.consultantionsdk.callback.ConsultPageCallback;
import com.jalroza.consultantionsdk.callback.ConsultPageResultCallback;
import com.jalroza.consultantionsdk.callback.ConsultSlotCallback;
import com.jalroza.consultantionsdk.callback.SummaryListCallback;
import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.im.database.ImDao;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.phone.AppExecutors;
import com.ralsadex.mhs.phone.http.bean.IdBean;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 问诊相关
 */
public class ConsultationManager extends BaseCallController {

	/**
	 * Written by loadAll and searchByKeyword and read by LoadAllTask; whatever callback is here
	 * when a load completes receives its result.
	 */
	SummaryListCallback listener;
	private static ConsultationManager instance;
	private Context context;

	/**
	 * Created on the first call; later calls return the same object and ignore their Context.
	 */
	public static ConsultationManager getInstance(Context cxt) {
		if (instance == null) {
			instance = new ConsultationManager(cxt);
		}
		return instance;
	}

	/**
	 * context must be set before init(), because init() reads it to get the
	 * LocalBroadcastManager.
	 */
	protected ConsultationManager(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void loadAll(SummaryListCallback listener) {
		this.listener = listener;
		new LoadAllTask(this).executeOnExecutor(AppExecutors.executor);

	}
  
	/**
	 * Leaves the shared listener alone, since LoadByIdTask carries its own callback.
	 */
	public void loadById(long id,SummaryListCallback listener){
		new LoadByIdTask(this, id, listener).executeOnExecutor(AppExecutors.executor);
	}
	
	/**
	 * Runs on the calling thread. Matching is a case-sensitive substring test on the nick name,
	 * and entries without one never match. For example, keyword "li" over "Li Na", "Ali" and null
	 * keeps only "Ali". A null list gives status 0 and null; otherwise the status is 1 even when
	 * nothing matched.
	 */
	public void searchByKeyword(String keyword,
			SummaryListCallback listener) {
		this.listener = listener;
		ArrayList<ImConsultation> keywordList = new ArrayList<ImConsultation>();
		ArrayList<ImConsultation> originalList = ImDao.getInstance().getConsultationsByOwner(AppConfig.ownerId);
		if (originalList != null) {
			for (int i = 0; i < originalList.size(); i++) {
				ImConsultation bean = originalList.get(i);
				if (bean.getNickName() != null
						&& bean.getNickName().contains(keyword)) {
					keywordList.add(bean);
				}
			}
			listener.onSummaryListLoaded(1, keywordList);// 1表示查询到数据
		} else {
			listener.onSummaryListLoaded(0, null);
		}
	}

	public boolean hasConsultation(long id) {
		return ImSqlManager.getInstance().deleteConsultationById(id);
	}

	/**
	 * Replaces BaseCallController.init without calling it. The IM receive broadcast is sent only
	 * after both actions are registered.
	 */
	@Override
	protected void init() {
		// makes sure the database manager exists before receivers are registered
		ImSqlManager.getInstance();
		registerReceiver(new String[] { "com.jalroza.consultantionsdk.INTENT_IM_RECIVE",
				"com.jalroza.consultantionsdk.INTENT_RECEIVE_SYSTEM_MESSAGE" });
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent("com.jalroza.consultantionsdk.INTENT_IM_RECIVE"));
	}

	@Override
	protected void onIntentReceived(Intent intent) {
		super.onIntentReceived(intent);
		//接收消息
		if (intent != null
				&& ("com.jalroza.consultantionsdk.INTENT_IM_RECIVE".equals(intent.getAction())
						|| "com.jalroza.consultantionsdk.INTENT_DELETE_GROUP_MESSAGE"
								.equals(intent.getAction())
						|| "com.jalroza.consultantionsdk.INTENT_REMOVE_FROM_GROUP".equals(intent
								.getAction()))) {
		} else if ("com.jalroza.consultantionsdk.INTENT_RECEIVE_SYSTEM_MESSAGE".equals(intent
				.getAction())
				|| "com.jalroza.consultantionsdk.INTENT_JOIN_GROUP_SUCCESS".equals(intent
						.getAction())) {
		}
	}

	/**
	 * These wrappers pass their arguments and callback to static ConsultApi calls unchanged.
	 * Results arrive only through the callback.
	 */
	public void sendTextMessage(String text, int disease_id, int dr_id,
			int time_zone, String appKey, final ConsultCategoryCallback listener) {
		ConsultApi.queryConsultList(text, disease_id, dr_id,time_zone, appKey, listener);
	}
	public void sendMediaMessage(String audioUrl, int disease_id, int basement,
			final int time_zone, String floors, String appKey,final ConsultCategoryCallback listener) {
		ConsultApi.sendConsultRequest(audioUrl, disease_id, basement, time_zone, floors, appKey, listener);
	}
	public void queryRecords(int page_index, int page_size,int time_zone,
			final ConsultPageResultCallback listener) {
		ConsultApi.queryDoctorStatus(page_index, page_size, time_zone, listener);
	}
	public void queryRecordsById(long consult_id, int gift, int time_zone,
			final ConsultPageResultCallback listener) {
		ConsultApi.queryConsultStatus(consult_id, gift, time_zone, listener);
	}
	public void deleteRecords(long consult_id, int visit_id, int data_source,
			final ConsultPageResultCallback listener) {
		ConsultApi.queryConsultDetail(consult_id, visit_id, data_source, listener);
	}
	/**
	 * One page of a doctor's consultation records (the doctor's consult list request).
	 */
	public void loadConsultRecords(long userId, int page, int pageSize,
			final ConsultPageResultCallback listener) {
		ConsultApi.queryConsultDetail(userId, page, pageSize, listener);
	}
	public void queryByName(String text,int page_index, int page_size,
			final ConsultPageCallback listener) {
		ConsultApi.queryConsultMessages(text,page_index, page_size, listener);
	}
	public void queryRange(long consult_id, long create_time, int direct,
			final ConsultSlotCallback listener) {
		ConsultApi.queryConsultTimeline(consult_id, create_time, direct, listener);
	}

	/**
	 * This method and the fetch methods below build a new ConsultApi instance for each call.
	 */
	public void loadRemoteConsultation(long consultationId, int start, final ResultListener listener) {
		ConsultApi api = new ConsultApi();
		api.belongDoctor(consultationId, start, listener);
	}

	public ImConsultation getConsultation(long id) {
		return ImSqlManager.getInstance().getConsultationById(id);
	}

	/**
	 * ConsultResultCallback writes the local row before the listener runs. autoSave only decides
	 * whether a consultation not yet stored gets inserted.
	 */
	public void syncConsultation(long id, boolean autoSave, final ConsultDetailCallback listener) {
			ConsultApi.queryDoctorByConsult(id, new ConsultResultCallback(this, autoSave, listener));
	}


	/**
	 * ForwardingCallback passes status and result through unchanged, and drops them if the
	 * listener is null.
	 */
	public void fetchConsultationDetail(long id, final ResultListener listener) {
		ConsultApi api = new ConsultApi();
		IdBean bean = new IdBean();
		bean.id = id;
		api.release(bean, new ForwardingCallback(this, listener));
	}

	public void fetchByPhone(String phone, final ResultListener listener) {
			new ConsultApi().getDoctorInfo(phone,listener);
	}

	public void fetchByPhonePair(String caller, String called, final ResultListener listener) {
		new ConsultApi().getDoctorInfoByVoip(caller, called, listener);
	}

	/**
	 * Inserts first and falls back to a full update only when insertConsultation returns false.
	 * Any exception is dropped, so a failed save reports nothing.
	 */
	public void saveConsultation(ImConsultation consultation) {

		try {
			boolean result = ImSqlManager.getInstance().insertConsultation(consultation);
			if (!result) {
				ImSqlManager.getInstance().updateConsultationInfoFull(consultation);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A SQLException is dropped with nothing reported to the caller.
	 */
	public void updateStatus(long id,int status){
		try {
			ImSqlManager.getInstance().updateConsultationStatus(id, status);
		} catch (SQLException e) {
		}
	}

	/** The pay page's and the chat page's call: the consultation by id, handed on as a list. */
	public void fetchConsultationDetail(long id, SummaryListCallback listener) {
		// Reads only the local database, unlike the ResultListener overload, which asks
		// ConsultApi.
		loadById(id, listener);
	}
}
