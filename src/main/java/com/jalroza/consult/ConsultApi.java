/*
 * Static wrappers that fetch the ImDao singleton on every call and pass consultation reads,
 * deletes, saves and message writes to it. Each method first checks for a null instance and then
 * returns null, false or nothing without touching storage. getConsultation and the write methods
 * also catch any exception, print its stack trace and report failure through their return value.
 */
package com.jalroza.consult;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.jalroza.im.database.ImDao;

import java.util.List;

/**
 * 查询IM相关信息
 */
public class ConsultApi {

	/**
	 * 根据当前用户ID获取会话(聊天)列表
	 * @param currentUserId
	 */
	public static List<ImConsultation> listConsultations(final long currentUserId) {
		ImDao imDao = ImDao.getInstance();
		// Unlike the methods below, exceptions thrown by the DAO are not caught here and reach the
		// caller.
		return imDao == null ? null : imDao.getConsultations(currentUserId);
	}
	
	/**
	 * 获取会话
	 * @param friendId
	 */
	public static ImConsultation getConsultation(final long friendId) {
		ImConsultation f = null;
		ImDao imDao = ImDao.getInstance();
		if (imDao == null) {
			return f;
		}
		try {
			f = imDao.getConsultation(friendId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}
	
	/**
	 * 移除某个会话
	 * @param consultId
	 * @return 是否移除成功
	 */
	public static boolean removeConsultation(final String consultId) {
		boolean ret = false;
		ImDao imDao = ImDao.getInstance();
		if (imDao == null) {
			return ret;
		}
		try {
			// Set before the call so it stays true only if deleteConsultation returns normally. A
			// non-numeric or null consultId makes Long.valueOf throw: "abc" returns false, while
			// "42" deletes id 42 and returns true.
			ret = true;
			imDao.deleteConsultation(Long.valueOf(consultId).longValue());
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public static boolean saveConsultation(final ImConsultation consultation) {
		boolean ret = false;
		ImDao imDao = ImDao.getInstance();
		if (imDao == null) {
			return ret;
		}
		try {
			ret = true;
			imDao.saveConsultation(consultation);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public static void sendMessage(String sessionId,String msg, long startTime) {
		ImDao imDao = ImDao.getInstance();
		if(imDao == null){
			return;
		}
		try {
			// Exceptions are only printed, so the caller gets no signal when the write fails.
			imDao.saveLatestMessage(sessionId, sessionId, msg,
					-1, startTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<ChatListItem> listMessages(long memberId, int attachment_id) {
		ImDao imDao = ImDao.getInstance();
		// The DAO takes the attachment ID first and the member ID second, the reverse of this
		// method's parameter order.
		return imDao == null ? null : imDao.getConsultationSummaries(attachment_id, memberId);
	}

    public static List<ChatListItem> listMessagesInRange(int attachmentId, long beginTime, long endTime) {
        ImDao imDao = ImDao.getInstance();
        return  imDao == null ? null: imDao.getConsultationItems(attachmentId, beginTime, endTime);
    }

}
