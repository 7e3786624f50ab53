/*
 * Works like CcpManager but talks to CcpChatManager through its ChatEventListener callback.
 * initSession stores the VoIP credentials and sends flag 2, which onCallEvent turns into
 * CcpChatManager.initialize(this). The resulting connection events arrive in onEvent.
 * setStateCallback sends flag 3, which tears the session down. Both managers write the same static
 * AppConfig fields, so starting a session on one replaces the credentials the other stored.
 */
package com.jalroza.consultantionsdk.im;

import android.content.Context;
import android.content.Intent;

import com.jalroza.chat.CcpChatManager;
import com.jalroza.consultantionsdk.database.ImSqlManager;
import com.jalroza.consultantionsdk.callback.CodeCallback;
import com.jalroza.consultantionsdk.callback.StatusCallback;
import com.jalroza.consultantionsdk.util.AppConfig;
import com.jalroza.consultantionsdk.util.AudioConfig;
import com.jalroza.consultantionsdk.util.queue.Message2;
import com.jalroza.consultantionsdk.util.queue.MessageQueue;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * CCP账号管理
 */
public class SecondaryCcpManager extends BaseCallController implements CcpChatManager.ChatEventListener {

    /**
     * Values held in state and passed to StateListeners. STATE_CONNECTED3 and STATE_DISCONNECTED
     * come from onEvent or from the connect and disconnect broadcasts.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_CONNECTED3 = 2;
    public static final int STATE_DISCONNECTED = 3;

    /**
     * Assigned only by notifyStateChanged; it starts at STATE_IDLE.
     */
    private int state = STATE_IDLE;

    /**
     * StateListeners are called in the order they were added. addStateListener keeps out nulls and
     * duplicates.
     */
    private ArrayList<StateListener> stateListeners = new ArrayList<StateListener>();

    public static interface StateListener {
        void onStateChanged(int state);
    }


    /**
     * The initSession callback: 200 on connect, 201 on disconnect or error, 202 from onReset.
     */
    private CodeCallback listener;

    private static SecondaryCcpManager instance;

    /**
     * Told status 1 once the flag-3 teardown has finished.
     */
    private StatusCallback stateCallback;

    private Context context6;


    /**
     * The first Context wins; later calls return the existing instance and ignore their argument.
     */
    public static SecondaryCcpManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new SecondaryCcpManager(cxt);
        }
        return instance;
    }

    protected SecondaryCcpManager(Context context) {
        super(context);
        this.context6 = context;
        init();
    }

    /**
     * @param voipAccount  CCP用户名
     * @param voipPassword 密码
     * @param listener     CCP回调
     */

    public void initSession(long ownerId, String voipAccount, String voipPassword,
                            String voipServer, String voipDomain, String voipAppId,
                            String voipAppKey, String voipRegion, CodeCallback listener) {
        AppConfig.ownerId = ownerId;
        AppConfig.voipAccount = voipAccount;
        AppConfig.voipPassword = voipPassword;
        AppConfig.voipServer = voipServer;
        AppConfig.voipDomain = voipDomain;
        AppConfig.voipAppId = voipAppId;
        AppConfig.voipAppKey = voipAppKey;
        AppConfig.voipRegion = voipRegion;
        // The CodeCallback is stored after startCall and after the READY notification.
        startCall(new Message2(2));
        notifyStateChanged(STATE_READY);
        this.listener = listener;

    }

    public void setStateCallback(StatusCallback callback) {
        stateCallback = callback;
        AudioConfig.resetConfig();
        startCall(new Message2(3));
    }

    /**
     * An empty or null account is ignored. The account is saved in AppConfig.currentAccount before
     * CcpChatManager gets it, and a failure there is only printed.
     */
    public void bindAccount(String account) {

        if (account != null && !account.equals("")) {
            // 绑定用户账号
            AppConfig.currentAccount = account;
            try {

                CcpChatManager.getInstance().setIncomingActivity(account);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onReset() {
        if (listener != null) {
            listener.onCodeReceived(202);
        }
    }

    @Override
    protected void onCallEvent(Message2 msg) {
        // Flag 2 comes from initSession, flag 3 from setStateCallback; other flags go to
        // BaseCallController.
        if (msg.getFlags() == 2) {
            CcpChatManager.getInstance().initialize(this);
        } else if (msg.getFlags() == 3) {
            try {
                // A SQLException is swallowed so the reset below always runs.
                ImSqlManager.getInstance().markWaitingAsSent();
            } catch (SQLException e) {
            }
            AudioConfig.resetConfig();
            MessageQueue.getInstance().setListener(null);
            // StateListeners hear IDLE while AppConfig still holds the old session values.
            notifyStateChanged(STATE_IDLE);
            // 置空当前用户及信息
            AppConfig.ownerId = 0;
            // Only the account, password, server and domain are blanked; app id, app key, region
            // and currentAccount are kept.
            AppConfig.voipAccount = "";
            AppConfig.voipPassword = "";
            AppConfig.voipServer = "";
            AppConfig.voipDomain = "";
            if (stateCallback != null) {
                stateCallback.onStatusReceived(1);
            }
        } else {
            super.onCallEvent(msg);
        }
    }

    @Override
    public boolean isConnected() {
        // Reports true whatever the tracked state is; getState gives the real value.
        return true;
    }

    @Override
    public void onEvent(int state, String action) {
        // CONNECTED maps to CONNECTED3 with code 200; DISCONNECTED and ERROR map to DISCONNECTED with code 201.
        // Any value, even an unhandled one, detaches the CcpChatManager listener afterwards, so
        // only the first event after initialize reaches this object.
        switch (state) {
            case CcpChatManager.CONNECTED:
                // Listener errors are already caught in notifyStateChanged, so this catch covers
                // the CodeCallback.
                try {
                    notifyStateChanged(STATE_CONNECTED3);
                    if (listener != null) {
                        listener.onCodeReceived(200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case CcpChatManager.DISCONNECTED:
            case CcpChatManager.ERROR:
                try {
                    notifyStateChanged(STATE_DISCONNECTED);
                    if (listener != null) {
                        listener.onCodeReceived(201);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
        CcpChatManager.getInstance().setListener(null);
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Broadcasts change the state and notify StateListeners but never reach the CodeCallback.
        if (intent != null
                && "com.jalroza.consultantionsdk.INTENT_CONNECT_CCP".equals(intent.getAction())) {
            notifyStateChanged(STATE_CONNECTED3);
        } else if (intent != null
                && "com.jalroza.consultantionsdk.INTENT_DISCONNECT_CCP".equals(intent.getAction())) {
            notifyStateChanged(STATE_DISCONNECTED);
        }
    }

    @Override
    public void startCall(Message2 msg) {
        super.startCall(msg);
    }

    public int getState() {
        return state;
    }

    /**
     * The field is written first, so a listener calling getState sees the new value. A throwing
     * listener is logged and the remaining listeners still run.
     */
    private void notifyStateChanged(int state) {
        this.state = state;
        for (StateListener listener : stateListeners) {
            try {
                listener.onStateChanged(state);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    public void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry; null or an absent listener leaves the list as it was.
     */
    public void removeStateListener(StateListener listener) {
        if (listener != null) {
            try {
                stateListeners.remove(listener);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Only asks CcpChatManager to configure audio; state and AppConfig are untouched.
     */
    public void release() {
        CcpChatManager.getInstance().configureAudio();
    }

    /**
     * The flag-3 database step alone, with no reset of AppConfig or state. A SQLException is
     * dropped.
     */
    public void clearData() {
        try {
            ImSqlManager.getInstance().markWaitingAsSent();
        } catch (SQLException e) {
        }
    }
}
