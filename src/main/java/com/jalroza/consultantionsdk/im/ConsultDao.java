/*
 * Provides static wrappers around the ImSqlManager singleton for stored consult messages: listing
 * them by owner, looking them up, checking existence, deleting, marking read and updating the
 * unread count. findConsult and every write method catch and discard their exceptions, so callers
 * get no failure signal. findConsult returns null both when nothing is found and when the lookup
 * throws.
 */
package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;

import java.sql.SQLException;
import java.util.ArrayList;

public class ConsultDao {

    public static ArrayList<ChatMessage> listConsults(long userId) {
        return ImSqlManager.getInstance().getBulletinsByOwner(userId);
    }

    public static ChatMessage findConsult(String id) {
        ChatMessage message = null;
        try {
            message = ImSqlManager.getInstance().getBulletinByMsgId(id);
        } catch (Exception e) {
        }
        return message;
    }

    public static boolean hasConsult(long userId) {
        return ImSqlManager.getInstance().hasConsult(userId);
    }

    public static void deleteConsult(String id) {
        try {
            ImSqlManager.getInstance().deleteBulletinById(id);
        } catch (SQLException e) {
        }
    }

    /**
     * Marks a message read by its message id, always writing the value 1.
     */
    public static void setConsultFlag(String id) {
        try {
            ImSqlManager.getInstance().markBulletinReadById(id, 1);
        } catch (SQLException e) {
        }
    }

    /**
     * Does the same marking, but keyed by consultation id instead of message id.
     */
    public static void setConsultFlagById(long consultId) {
        try {
            ImSqlManager.getInstance().markBulletinReadByConsultation(consultId, 1);
        } catch (SQLException e) {
        }
    }

    /**
     * The flag is passed straight through to ImSqlManager as the unread count for that
     * consultation.
     */
    public static void updateConsultFlag(long consultId, int flag) {
        try {
            ImSqlManager.getInstance().updateUnreadCount(consultId, flag);
        } catch (SQLException e) {
        }
    }

    /** The bulletin list marks a bulletin read by its message id. */
    public static void setConsultFlagById(String id) {
        setConsultFlag(id);
    }
}
