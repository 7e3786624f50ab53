/*
 * Turns server JSON strings into model arrays for patients, relatives, habits and test items. Each
 * nested parser is used by calling its parse method and then reading its public field; nothing is
 * returned. Errors are printed and swallowed. A malformed top-level string leaves the field as it
 * was, and a bad element leaves its slot null or partly filled, because fields are assigned in
 * order until the first failing read.
 */
package com.ralsadex.fortunedrpro.emr.parser;

import com.ralsadex.fortunedrpro.emr.EmrModels.MedicalHistory;
import com.ralsadex.fortunedrpro.emr.EmrModels.MedicalMetric;
import com.ralsadex.fortunedrpro.emr.EmrModels.PatientAllergen;
import com.ralsadex.fortunedrpro.emr.EmrModels.PatientRecord;
import com.ralsadex.fortunedrpro.emr.model.Holder;
import com.ralsadex.mhs.phone.util.DateFormats;
import com.ralsadex.fortunedrpro.emr.util.EmrCalculator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据解析
 *
 */
public class ClinicalDataParser extends Holder {
    public PatientParser patientParser;

    /**
     * httpResulttoJson数据解析
     *
     */
    public static class PatientParser {
        public PatientRecord[] patients;
        public PatientRecord patient;

        /**
         * Both results stay null until a parse method assigns them.
         */
        public PatientParser() {
            patients = null;
            patient = null;
        }

        /**
         * Expects a top-level JSON array. One slot per element is allocated before the loop, so
         * the length always matches the input even when elements fail.
         */
        public void parsePatients(String jsonData) {
            try {
                JSONArray array = new JSONArray(jsonData);

                int len = array.length();
                patients = new PatientRecord[len];

                for (int i = 0; i < len; i++) {
                    JSONObject json;
                    try {
                        // A non-object element fails here and leaves patients[i] null, so callers
                        // must expect null slots.
                        json = array.getJSONObject(i);
                        patients[i] = new PatientRecord();
                        // updateTime is optional: a missing or non-numeric value is ignored and
                        // the record keeps its default.
                        try {
                            patients[i].updateTime = json.getLong("updateTime");
                        } catch (Exception e) {

                        }
                        // From here each getInt/getString throws on a missing key. A record
                        // missing "tel", for example, keeps every field up to relation but gets no
                        // phone, address, blood or sync.
                        patients[i].userId = json.getInt("userId");
                        patients[i].serverId = json.getInt("id");
                        patients[i].name = json.getString("name");
                        patients[i].sex = json.getInt("sex");
                        try {
                            // birthday is epoch milliseconds formatted with
                            // DateFormats.DATE_FORMAT. If it is absent, birthdate keeps its
                            // default and age is computed from that.
                            long date = json.getLong("birthday");
                            patients[i].birthdate = DateFormats.DATE_FORMAT.format(new Date(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        patients[i].age = EmrCalculator.calculateAge(patients[i].birthdate);
                        patients[i].marry = json.getInt("maritalStatus");
                        patients[i].relation = json.getInt("relation");
                        patients[i].phone = json.getString("tel");
                        patients[i].address = json.getString("addr");
                        patients[i].blood = json.getString("bloodType");
                        // sync is set only when every required field was read.
                        patients[i].sync = 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Parses a single patient object into patient; unlike parsePatients it also fills
         * personId.
         */
        public void parsePatient(String jsonData) {
            try {
                JSONObject json = new JSONObject(jsonData);
                // The record is assigned before any field is read, so a later failure leaves a
                // partly filled patient rather than null; a malformed string leaves patient
                // unchanged.
                patient = new PatientRecord();
                try {
                    patient.updateTime = json.getLong("updateTime");
                } catch (Exception e) {

                }

                patient.serverId = json.getInt("id"); //返回的json中只有一个id
                patient.personId = json.getInt("id"); //个人id
                patient.userId = json.getInt("userId");
                patient.name = json.getString("name");
                patient.sex = json.getInt("sex");
                try {
                    long date = json.getLong("birthday");
                    patient.birthdate = DateFormats.DATE_FORMAT.format(new Date(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                patient.age = EmrCalculator.calculateAge(patient.birthdate);
                patient.marry = json.getInt("maritalStatus");
                patient.relation = json.getInt("relation");
                patient.phone = json.getString("tel");
                patient.address = json.getString("addr");
                patient.blood = json.getString("bloodType");
                patient.sync = 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 解析关联人列表
         */
        public void parseRelatives(String jsonData) {
            // Relatives carry only updateTime, userId, patientId (stored as personId), sex and
            // name; other fields keep their defaults and sync is not set. The result replaces the
            // same patients array that parsePatients fills.
            try {
                JSONArray array = new JSONArray(jsonData);
                int len = array.length();
                patients = new PatientRecord[len];

                for (int i = 0; i < len; i++) {
                    JSONObject json;
                    try {
                        json = array.getJSONObject(i);
                        patients[i] = new PatientRecord();
                        try {
                            patients[i].updateTime = json.getLong("updateTime");
                        } catch (Exception e) {

                        }

                        patients[i].userId = json.getInt("userId");
                        patients[i].personId = json.getInt("patientId");
                        patients[i].sex = json.getInt("sex");
                        patients[i].name = json.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * httpResulttoJson数据解析
     *
     */
    public static class HabitParser {
        public MedicalMetric[] habits;

        /**
         * Expects an object whose "patientHabits" array holds the entries; a missing key throws
         * and leaves habits unchanged.
         */
        public void parseHabits(String jsonData) {
            try {
                JSONObject json = new JSONObject(jsonData);
                JSONArray array = json.getJSONArray("patientHabits");

                if (array != null) {
                    int len = array.length();
                    // One slot per element; a failing element stays null or partly filled, as in
                    // parsePatients.
                    habits = new MedicalMetric[len];

                    for (int i = 0; i < len; i++) {
                        JSONObject object;
                        try {
                            object = array.getJSONObject(i);
                            habits[i] = new MedicalMetric();
                            habits[i].patientId = object.getInt("patientId");
                            habits[i].serverId = object.getInt("id");
                            // name is read as an integer, not a string.
                            habits[i].name = object.getInt("name");
                            habits[i].sync = 1;

                            // createTime is read last, so its failure loses only createDate.
                            try {
                                long date = object.getLong("createTime");
                                habits[i].createDate = DateFormats.DATE_FORMAT.format(new Date(date));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析检测项
     *
     */
    public static class TestItemParser {
        public MedicalHistory[] testItems = null;

        /**
         * Items are read only when resultCode is 1 and "testItems" is non-empty; otherwise
         * testItems keeps its previous value, which is null on a new parser.
         */
        public void parseTestItems(String jsonData) {
            try {
                JSONObject json = new JSONObject(jsonData);
                int resultCode = json.getInt("resultCode");
                if (resultCode == 1) {
                    JSONArray array = json.getJSONArray("testItems");
                    if (array != null && array.length() > 0) {
                        int len = array.length();
                        testItems = new MedicalHistory[len];

                        for (int i = 0; i < len; i++) {
                            JSONObject object;
                            try {
                                object = array.getJSONObject(i);
                                // The six test fields are read in order, and a failure on any of
                                // them leaves the later fields and the advices unset.
                                testItems[i] = new MedicalHistory();
                                testItems[i].testType = object.getInt("testType");
                                testItems[i].testStatus = object.getString("testStatus");
                                testItems[i].testResult = object.getString("testResult");
                                testItems[i].valueScope = object.getString("valueScope");
                                testItems[i].testTime = object.getString("testTime");
                                testItems[i].testCount = object.getString("testCount");

                                // adviceList is required: if it is missing, the item keeps its
                                // test fields but has no advices. An error in any advice object
                                // skips toArray, so that item also gets no advices.
                                JSONArray adviceArray = object.getJSONArray("adviceList");
                                if (adviceArray != null) {
                                    List<PatientAllergen> adviceList = new ArrayList<PatientAllergen>();

                                    int adviceLen = adviceArray.length();
                                    for (int j = 0; j < adviceLen; j++) {
                                        JSONObject adviceObj = adviceArray.getJSONObject(j);
                                        int adviceType = adviceObj.getInt("adviceType");
                                        // Only advice types above 0 are kept: types 0, 2, -1 and 3
                                        // yield two advices, in the order 2 then 3.
                                        if (adviceType > 0) {
                                            PatientAllergen advice = new PatientAllergen();
                                            advice.type = adviceType;
                                            advice.content = adviceObj.getString("content");
                                            adviceList.add(advice);
                                        }
                                    }

                                    // Passing a zero-length array makes toArray return a new
                                    // PatientAllergen[] sized to the kept advices, possibly empty.
                                    testItems[i].advices = adviceList.toArray(new PatientAllergen[0]);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
