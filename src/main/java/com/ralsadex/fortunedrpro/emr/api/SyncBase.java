/*
 * Holds the fields a sync instance starts with: an app id kept as name, a listener id kept as
 * type, a context, a SyncListener set later, and five integer-to-integer id maps for members,
 * diseases, vaccines, drugs and checkups.
 */
package com.ralsadex.fortunedrpro.emr.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据同步实例的基类。
 */
public class SyncBase {
    protected String tag = SyncBase.class.getSimpleName();

    protected SyncListener listener;

    protected android.content.Context context = null;

    protected String name = "";

    protected int type = -1;

    protected Map<Integer, Integer> memberIds = new HashMap<Integer, Integer>();

    protected Map<Integer, Integer> diseaseIds = new HashMap<Integer, Integer>();

    protected Map<Integer, Integer> vaccineIds = new HashMap<Integer, Integer>();

    protected Map<Integer, Integer> drugIds = new HashMap<Integer, Integer>();

    protected Map<Integer, Integer> checkupIds = new HashMap<Integer, Integer>();

    /**
     * This is the only constructor, so name and type always hold the given appId and listenerId
     * rather than their defaults.
     */
    public SyncBase(android.content.Context context, final String appId, final int listenerId) {

        this.name = appId;
        this.type = listenerId;

        this.context = context;
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public static void release() {

    }

    public interface SyncListener {
        void onStart();
        void onStop();
    }
}
