/*
 * Parses server JSON into arrays of drug, vaccine and allergy records; each nested parser fills
 * its public records field and returns nothing. Drug and vaccine data arrive as a top-level array,
 * and allergy data as an object holding a "patientAllergys" array. JSON errors are printed and
 * swallowed, so a malformed string leaves records unchanged and a failing element leaves its slot
 * null or partly filled.
 */
package com.ralsadex.fortunedrpro.emr.parser;

import com.ralsadex.fortunedrpro.emr.EmrModels.AllergyRecord;
import com.ralsadex.fortunedrpro.emr.EmrModels.CheckupRecord;
import com.ralsadex.fortunedrpro.emr.EmrModels.ImmunizationRecord;
import com.ralsadex.fortunedrpro.emr.model.Holder;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多病例信息解析协助类.<br/>
 * 对用药记录、免疫记录、过敏记录的解析。
 */
public class RecordParser extends Holder {
    /**
     * 解析服过药物列表
     */
    public static class DrugParser {
        public CheckupRecord[] records;  //所有用药记录

        /**
         * One slot per element is allocated before the loop, so records.length equals the input
         * length even when elements fail; callers must skip null slots.
         */
        public void parseDrugs(String jsonData) {
            try {
                JSONArray resultArray = new JSONArray(jsonData);
                int len = resultArray.length();
                records = new CheckupRecord[len];

                for (int i = 0; i < len; i++) {
                    JSONObject json;
                    try {
                        json = resultArray.getJSONObject(i);
                        records[i] = new CheckupRecord();
                        // Fields are read in order and the first missing one stops the element.
                        // Without "deleted", for example, sync is already 1 but createDate is
                        // never set.
                        records[i].patientId = json.getInt("patientId"); //用户id
                        records[i].serverId = json.getInt("id"); //服务器id
                        records[i].drugId = json.getInt("drugId"); //药品ID
                        records[i].efficiency = json.getInt("effect"); //效果
                        records[i].description = json.getString("remark"); //备注
                        records[i].sync = 1;
                        records[i].deleted = json.getInt("deleted"); //是否已删除 0 为正常，1：已删除

                        // createTime is epoch milliseconds formatted by DateFormats.DATE_FORMAT; a
                        // bad or missing value loses only createDate.
                        try {
                            long date = json.getLong("createTime"); //创建时间
                            records[i].createDate = DateFormats.DATE_FORMAT.format(new Date(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
     * 解析服过预防接种记录
     */
    public static class VaccineParser {
        public ImmunizationRecord[] records;  //所有免疫记录

        /**
         * Same flow as parseDrugs: "vaccineId" is stored as immunizationId, and there are no
         * effect or remark fields.
         */
        public void parseVaccines(String jsonData) {
            try {
                JSONArray resultArray = new JSONArray(jsonData);
                int len = resultArray.length();
                records = new ImmunizationRecord[len];

                for (int i = 0; i < len; i++) {
                    JSONObject json;
                    try {
                        json = resultArray.getJSONObject(i);
                        // A failing element, such as one missing "patientId", leaves records[i]
                        // created but without server fields.
                        records[i] = new ImmunizationRecord();
                        records[i].patientId = json.getInt("patientId"); //用户id
                        records[i].serverId = json.getInt("id"); //服务器id
                        records[i].immunizationId = json.getInt("vaccineId"); //疫苗ID
                        records[i].sync = 1;
                        records[i].deleted = json.getInt("deleted"); //是否已删除 0 为正常，1：已删除

                        try {
                            long date = json.getLong("createTime"); //创建时间
                            records[i].createDate = DateFormats.DATE_FORMAT.format(new Date(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
     * 解析服过过敏记录
     */
    public static class AllergyParser {
        public AllergyRecord[] records;  //所有过敏记录

        /**
         * Unlike the other two parsers, the input is an object; a missing "patientAllergys" key
         * throws and leaves records unchanged.
         */
        public void parseAllergies(String jsonData) {
            try {
                JSONObject resultJson = new JSONObject(jsonData);
                JSONArray resultArray = resultJson.getJSONArray("patientAllergys");
                if (resultArray != null) {
                    int len = resultArray.length();
                    records = new AllergyRecord[len];

                    for (int i = 0; i < len; i++) {
                        JSONObject json;
                        try {
                            // A non-object element leaves records[i] null.
                            json = resultArray.getJSONObject(i);
                            records[i] = new AllergyRecord();
                            records[i].patientId = json.getInt("patientId"); //用户id
                            records[i].serverId = json.getInt("id"); //服务器id
                            // The allergen id is read from the "allergen" key.
                            records[i].allergenId = json.getInt("allergen"); //过敏原
                            records[i].sync = 1;
                            records[i].deleted = json.getInt("deleted"); //是否已删除 0 为正常，1：已删除

                            // createTime is read last, so a missing value loses only createDate.
                            try {
                                long date = json.getLong("createTime"); //创建时间
                                records[i].createDate = DateFormats.DATE_FORMAT.format(new Date(date));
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
}
