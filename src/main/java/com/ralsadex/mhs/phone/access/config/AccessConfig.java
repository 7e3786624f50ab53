/*
 * Holds a static table from access key strings to one of two levels. The table is filled with
 * defaults when the class loads, and loadConfig can overwrite it at run time. AccessStatus reads
 * the table while walking a key up its underscore-separated parents, and only a key set to
 * ACCESS_LEVEL_PARENT passes a saved value on to its direct parent. AccessKeys builds keys so that
 * dropping the last "_" segment gives the parent, for example "user_center_fav" gives
 * "user_center".
 */
package com.ralsadex.mhs.phone.access.config;

import java.util.HashMap;

/**
 * 权限配置类
 *
 */
public class AccessConfig {
    // ACCESS 配置级别
    public static int ACCESS_LEVEL_NORMAL = 1;
    /**
     * When a key at this level is saved through AccessStatus.setAccessWithParents, its direct
     * parent key is also set to the same value; a key at ACCESS_LEVEL_NORMAL does not pass its
     * value up.
     */
    public static int ACCESS_LEVEL_PARENT = 2;

    // ACCESS 权限配置
    public static HashMap<String, Integer> accessLevels = new HashMap<String, Integer>();
    static {
        // A later put for the same key replaces the earlier one, so the last level listed for a
        // key wins, and loadConfig replaces these defaults the same way.
        accessLevels.put(AccessKeys.userCenter, ACCESS_LEVEL_NORMAL);
        accessLevels.put(AccessKeys.userCenterAbout, ACCESS_LEVEL_NORMAL);
        accessLevels.put(AccessKeys.userCenterVersion, ACCESS_LEVEL_NORMAL);

        accessLevels.put(AccessKeys.mainDoctor, ACCESS_LEVEL_NORMAL);
        accessLevels.put(AccessKeys.mainDoctorConsulist, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.doctorMyclinic, ACCESS_LEVEL_NORMAL);
        accessLevels.put(AccessKeys.doctorMyclinicPatient, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.doctorMyclinicGroup, ACCESS_LEVEL_PARENT);

        accessLevels.put(AccessKeys.userCenter, ACCESS_LEVEL_NORMAL);
        accessLevels.put(AccessKeys.userCenterFav, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.userCenterOrder, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.userCenterMsg, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.userCenterAct, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.userCenterRec, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.userCenterSys, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.userCenterRcd, ACCESS_LEVEL_PARENT);

        accessLevels.put(AccessKeys.doctorCircle, ACCESS_LEVEL_PARENT);
        accessLevels.put(AccessKeys.doctorCircleNewmsg, ACCESS_LEVEL_PARENT);

    }

    /**
     * 用给定的条目覆盖权限配置
     *
     */
    public static void loadConfig(ConfigEntry[] entries) {
        // A null or empty array leaves the current table untouched, while a null element inside
        // the array throws NullPointerException when its key is read.
        if (entries == null || entries.length <= 0)
            return;
        for (int i = 0; i < entries.length; i++) {
            // Entries add new keys or replace existing levels, and keys absent from the array keep
            // whatever level they already had.
            accessLevels.put(entries[i].key, entries[i].value);
        }
    }

    /*
     * AccessKeys 名称设计以“_”分隔后的一项为一个父级，这项属性配置应该和其相关的父级一致
     */
    public static class AccessKeys {
        // 用户中心
        public static String userCenter = "user_center";
        public static String userCenterFav = userCenter + "_fav";
        public static String userCenterOrder = userCenter + "_order";
        public static String userCenterMsg = userCenter + "_msg";
        public static String userCenterAct = userCenter + "_act";
        public static String userCenterRec = userCenter + "_rec";
        public static String userCenterSys = userCenter + "_sys";
        public static String userCenterRcd = userCenter + "_rcd";
        // 关于
        public static String userCenterAbout = userCenter + "_about";
        /**
         * This key is built on userCenterAbout, so its parent in the walk is "user_center_about"
         * and not "user_center".
         */
        public static String userCenterVersion = userCenterAbout + "_vesion";

        // 主页面
        public static String mainDoctor = "main_doctor";
        public static String mainDoctorConsulist = mainDoctor + "_consulist";

        // 我的诊所
        public static String doctorMyclinic = "doctor_myclinic";
        /**
         * Although written as a literal, this key still follows the parent rule: removing its last
         * segment gives the value of doctorMyclinic.
         */
        public static String doctorMyclinicPatient = "doctor_myclinic_paitent";
        public static String doctorMyclinicGroup = "doctor_myclinic_group";
        // 同行圈
        public static String doctorCircle = "doctor_circle";
        public static String doctorCircleNewmsg = "doctor_circle_newmsg";
    }
}
