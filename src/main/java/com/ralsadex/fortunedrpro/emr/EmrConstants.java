/*
 * Central store of shared constants: string keys, integer codes, storage directory paths and
 * nested classes that group small integer values. The directory paths are built once, when the
 * class is initialised, by appending fixed suffixes to StoragePaths.ROOT_DIR_NAME, and
 * ATTACHMENT_DIR and PORTRAIT_DIR nest under EMR_DIR. Among the files here, DiseaseDetailAdapter
 * reads Level to pick severity labels and SyncState.STATE_3 to decide whether a drug list is
 * shown. The other groups are plain values with no behaviour attached.
 */
package com.ralsadex.fortunedrpro.emr;

import com.ralsadex.mhs.phone.e.StoragePaths;

/**
 * 诊疗相关常量
 */
public class EmrConstants {
    /**
     * Each key's string is its constant name in camel case. Renaming a constant is harmless, but
     * changing a string breaks the pairing between a value written under that key and a read of
     * the same key.
     */
    public static final String REQUEST_CODE_KEY = "requestCode";
    public static final String GUEST_USER_ID_KEY = "guestUserId";
    public static final String PERSON_ID_KEY = "personId";
    public static final String PERSON_NAME_KEY = "personName";
    public static final String DISEASE_COURSE_ID_KEY = "diseaseCourseId";
    public static final String DRUG_ID_KEY = "drugId";
    public static final String DRUG_NAME_KEY = "drugName";
    public static final String DRUG_VENDOR_KEY = "drugVendor";
    public static final String DRUG_EFFECT_KEY = "drugEffect";
    public static final String DRUG_DESCRIPTION_KEY = "drugDescription";
    public static final String DRUG_FREQUENCY_KEY = "drugFrequency";
    public static final String DRUG_DOSAGE_KEY = "drugDosage";
    public static final String DRUG_FORM_KEY = "drugForm";


    /**
     * Each request code equals the number in its name, so the three never collide with one
     * another.
     */
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;

    /**
     * RESULT_TWO is the int 2 and is separate from the Result class below, whose values are only 0
     * and 1.
     */
    public static final int RESULT_TWO = 2;


    /**
     * These codes are independent of HttpStatus, even though CODE_200 and HttpStatus.STATUS_OK
     * both hold 200.
     */
    public static final int CODE_200 = 200;
    public static final int CODE_50 = 50;
    public static final int CODE_40 = 40;
    public static final int CODE_220 = 220;
    public static final int CODE_160 = 160;



    /**
     * 临时目录
     */
    public static final String TEMP_DIR = StoragePaths.ROOT_DIR_NAME + "temp/";
    /**
     * 就诊目录
     */
    public static final String EMR_DIR = StoragePaths.ROOT_DIR_NAME + "emr/";
    /**
     * 附件目录
     */
    public static final String ATTACHMENT_DIR = EMR_DIR + "attachment/";
    /**
     * 头像目录
     */
    public static final String PORTRAIT_DIR = EMR_DIR + "portraits/";

    /**
     *  http 操作状态码
     */
    public static class HttpStatus{
    	/**
    	 *  操作成功状态
    	 */
    	public static final int STATUS_OK = 200;
    	/**
    	 *  创建成功状态
    	 */
    	public static final int STATUS_CREATED = 201;
    	/**
    	 *  资源没有找到状态
    	 */
    	public static final int STATUS_NOT_FOUND = 404;
    	/**
    	 *  操作错误状态
    	 */
    	public static final int STATUS_ERROR = 500;
    }

    /**
     * SYNC状态
     */
    public static class SyncState {
        /**
         * DiseaseDetailAdapter shows a row's drug list only when the row's state equals STATE_3,
         * and hides it for every other state.
         */
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
    }

    /**
     * Tab numbers start at 1, not 0, so using them as a zero-based index would be off by one.
     */
    public static class Tab {
        /**
         * 第一页
         */
        public static final int TAB_1 = 1;
        /**
         * 第二页
         */
        public static final int TAB_2 = 2;
        /**
         * 第三页
         */
        public static final int TAB_3 = 3;
    }

    public static class Flag {
        public static final int FLAG_NEGATIVE = -1;
        public static final int FLAG_ZERO = 0;
        public static final int FLAG_POSITIVE = 1;
    }

    public static class Mode {
        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
    }

    /**
     * ItemKind.KIND_0 and Kind.KIND_0 are separate constants that only share a name and a value,
     * so always qualify them.
     */
    public static class ListType {
        public static class ItemKind {
            public static final int KIND_0 = 0;
            public static final int KIND_1 = 1;
            public static final int KIND_2 = 2;
        }

        public static class ViewMode {
            public static final int VIEW_0 = 0;
            public static final int VIEW_1 = 1;
        }
    }

    /**
     * DiseaseDetailAdapter maps these three values to the low, normal and high severity labels. It
     * treats -1, which is not defined here, as no severity.
     */
    public static class Level {
        public static final int LEVEL_LOW = 0;
        public static final int LEVEL_NORMAL = 1;
        public static final int LEVEL_HIGH = 2;
    }

    public static class Category {
        public static final int CATEGORY_0 = 0;
        public static final int CATEGORY_1 = 1;
        public static final int CATEGORY_2 = 2;
        public static final int CATEGORY_3 = 3;
        public static final int CATEGORY_4 = 4;
    }

    public static class Priority {
        public static final int PRIORITY_0 = 0;
        public static final int PRIORITY_1 = 1;
        public static final int PRIORITY_2 = 2;
        public static final int PRIORITY_3 = 3;
        public static final int PRIORITY_4 = 4;
    }

    public static class Phase {
        public static final int PHASE_0 = 0;
        public static final int PHASE_1 = 1;
        public static final int PHASE_2 = 2;
    }

    public static class Kind {
        public static final int KIND_0 = 0;
        public static final int KIND_1 = 1;
        public static final int KIND_2 = 2;
        public static final int KIND_3 = 3;
        public static final int KIND_4 = 4;
        public static final int KIND_5 = 5;
    }

    /**
     * 血型
     */
    public static class BloodType {
        /**
         * Blood types are lower-case strings, and String.equals is case-sensitive, so "A" does not
         * match BLOOD_A.
         */
        public static final String BLOOD_A = "a";
        public static final String BLOOD_B = "b";
        public static final String BLOOD_AB = "ab";
        public static final String BLOOD_O = "o";
    }

    public static class Action {
        public static final int ACTION_0 = 0;
        public static final int ACTION_1 = 1;
    }

    public static class Result {
        public static final int RESULT_0 = 0;
        public static final int RESULT_1 = 1;
    }
}
