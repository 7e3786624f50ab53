package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.model.ChatMessage;

import java.sql.SQLException;
import java.util.List;

public class ConsultDao {

    public static List<ChatMessage> listConsults(long userId) {
        return ImSqlManager.getInstance().queryConsults(userId);
    }

    public static ChatMessage findConsult(String id) {
        ChatMessage message = null;
        try {
            message = ImSqlManager.getInstance().queryConsult(id);
        } catch (Exception e) {
        }
        return message;
    }

    public static boolean hasConsult(long userId) {
        return ImSqlManager.getInstance().hasConsult(userId);
    }

    public static void deleteConsult(String id) {
        try {
            ImSqlManager.getInstance().deleteConsult(id);
        } catch (SQLException e) {
        }
    }

    public static void setConsultFlag(String id) {
        try {
            ImSqlManager.getInstance().setFlag(id, 1);
        } catch (SQLException e) {
        }
    }

    public static void setConsultFlagById(long consultId) {
        try {
            ImSqlManager.getInstance().setFlagById(consultId, 1);
        } catch (SQLException e) {
        }
    }

    public static void updateConsultFlag(long consultId, int flag) {
        try {
            ImSqlManager.getInstance().updateFlag(consultId, flag);
        } catch (SQLException e) {
        }
    }
}
