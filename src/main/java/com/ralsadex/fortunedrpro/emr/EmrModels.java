/*
 * Plain data holders with public fields, each given a default so most reads need no null check;
 * array fields and a few others start null instead. Most records extend BaseRecord, which adds a
 * local id, a server id defaulting to -1, a sync state and creation and update times, and makes
 * every subclass Serializable. Records nest into a tree. PatientRecord holds arrays of diseases,
 * checkup items, allergies, vaccines and drug records, and each DiseaseRecord holds checkup
 * groups, treatments and disease bundles, which carry attachment arrays. PatientRecord alone adds
 * behaviour: a shallow copy and a portrait file name generated at construction.
 */
package com.ralsadex.fortunedrpro.emr;

import com.ralsadex.fortunedrpro.emr.model.Attachment;
import com.ralsadex.fortunedrpro.emr.model.CheckupItem;
import com.ralsadex.mhs.phone.util.DateFormats;

import java.io.Serializable;

/**
 * 诊疗相关模型
 */
public class EmrModels {
    /**
     * ID项
     */
    public static class IdPair {
        /**
         * ID
         */
        public Long id = 0L;
        /**
         * 名称
         */
        public String name = "";
        /**
         * 代码
         */
        public String code = "";
    }

    /**
     * 选项
     */
    public static class OptionItem {
        /**
         * 取值
         */
        public Integer value = 0;
        /**
         * 标签
         */
        public String label = "";
        /**
         * 排序号
         */
        public Integer sortIndex = 1;
    }

    /**
     * 基础数据模型
     */
    public static class BaseRecord implements Serializable {
        /**
         * ID
         */
        public Integer id = 0;
        /**
         * 服务器ID
         */
        public Integer serverId = -1;
        /**
         * 同步状态
         */
        public Integer sync = 0;
        /**
         * 创建时间
         */
        public String createDate = null;
        /**
         * 更新时间
         */
        public Long updateTime = null;

    }

    /**
     * 药品记录项
     */
    public static class DrugRecord extends BaseRecord {
        /**
         * These three strings default to "" like the documented fields below, while every id in
         * this class defaults to -1.
         */
        public String name = "";
        public String hospitalName = "";
        public String deptName = "";

        /**
         * id
         */
        public Integer drugId = -1;
        /**
         * 厂商id
         */
        public Integer vendorId = -1;
        /**
         * 生产厂家
         */
        public String vendor = "";
        /**
         * 功效id
         */
        public Integer effectId = -1;
        /**
         * 功效
         */
        public String effect = "";
        /**
         * 剂型id
         */
        public Integer formId = -1;
        /**
         * 剂型
         */
        public String form = "";
    }

    /**
     * 疫苗接种记录项
     */
    public static class VaccineRecord extends BaseRecord {
        /**
         * drugId here defaults to 0, not -1 as in DrugRecord, so a check for an unset id must use
         * the default of the class being read.
         */
        public Integer drugId = 0;
        /**
         * count and dosage are strings kept alongside the separate dose field below, and nothing
         * in this class relates them.
         */
        public String count = "";
        public String dosage = "";
        public String drugDesc = "";
        public String drugName = "";
        public String drugInfo = "";

        /**
         * ID
         */
        public Integer vaccineId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 疫苗名称
         */
        public String name = "";
        /**
         * 剂量
         */
        public String dose = "";
        /**
         * 批次
         */
        public String batch = "";
        /**
         * 接种部位
         */
        public String site = "";
        /**
         * 接种日期
         */
        public String date = "";
        /**
         * 注释
         */
        public String note = "";
    }

    /**
     * 药物项
     */
    public static class DrugItem extends BaseRecord {
        /**
         * 药物ID
         */
        public Integer drugId = 0;
        /**
         * 药物名
         */
        public String name = "";
        /**
         * 使用类别
         */
        public Integer usageType = 1;
        /**
         * 摄取量
         */
        public Integer taken = 0;
    }

    /**
     * 疾病记录
     */
    public static class DiseaseBundle extends BaseRecord {
        /**
         * The drugs array below is typed VaccineRecord[], not DrugRecord[] or DrugItem[]. Both
         * arrays start null.
         */
        public Integer courseId = 0;
        public String description = "";

        /**
         * 疾病ID
         */
        public Integer diseaseId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 疾病名称
         */
        public String name = "";
        /**
         * 附件列表
         */
        public Attachment[] attachments = null;
        /**
         * 疫苗列表
         */
        public VaccineRecord[] drugs = null;
    }

    /**
     * 就诊记录项
     */
    public static class TreatmentBundle extends BaseRecord {
        /**
         * courseId and description match same-named fields in DiseaseBundle and CheckupGroup, but
         * no code here links the objects through them.
         */
        public Integer courseId = 0;
        public String description = "";

        /**
         * 就诊ID
         */
        public Integer treatmentId = 0;
        /**
         * 就诊名
         */
        public String name = "";
        /**
         * 附件列表
         */
        public Attachment[] attachments = null;
    }

    /**
     * 检查组
     */
    public static class CheckupGroup extends BaseRecord {
        /**
         * severity defaults to -1, the same value DiseaseDetailAdapter treats as no severity on
         * its own entries.
         */
        public Integer courseId = 0;
        public Integer severity = -1;
        public String description = "";

        /**
         * 组ID
         */
        public Integer groupId = 0;
        /**
         * 名称
         */
        public String name = "";
        /**
         * 组顺序
         */
        public Integer order = 1;
        /**
         * 附件列表
         */
        public Attachment[] attachments = null;
    }

    /**
     * 病程项
     */
    public static class DiseaseRecord extends BaseRecord {
        /**
         * DiseaseRecordAdapter uses recordId as the list row id and displays name and createDate.
         * It reads none of the other fields.
         */
        public Integer courseId = 0;
        public Integer patientId = 0;
        public Integer doctorId = 0;
        public String doctorName = "";

        /**
         * 病ID
         */
        public Integer diseaseId = 0;
        /**
         * 病程id
         */
        public Integer recordId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 严重程度
         */
        public Integer severity = -1;
        /**
         * 描述
         */
        public String description = "";
        /**
         * 疾病名称
         */
        public String name = "";
        /**
         * 检查阶段
         */
        public Integer phase = 0;
        /**
         * 检查组
         */
        public CheckupGroup[] checkupGroups = null;
        /**
         * 就诊列表
         */
        public TreatmentBundle[] treatments = null;
        /**
         * 病程列表
         */
        public DiseaseBundle[] courses = null;
        /**
         * diseaseBundles is a second DiseaseBundle array next to courses. Each is set and read on
         * its own, and both default to null.
         */
        public DiseaseBundle[] diseaseBundles = null;
    }

    /**
     * 健康免疫项
     */
    public static class ImmunizationRecord extends BaseRecord {
        /**
         * deleted is an Integer defaulting to 0, not a boolean. AllergyRecord and CheckupRecord
         * follow the same pattern.
         */
        public Integer patientId = 0;
        public Integer deleted = 0;

        /**
         * 疫苗ID
         */
        public Integer immunizationId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 疫苗名称
         */
        public String name = "";
        /**
         * 剂量
         */
        public Integer dose = 0;
    }

    /**
     * 过敏项
     */
    public static class AllergyRecord extends BaseRecord {
        public Integer patientId = 0;
        public Integer deleted = 0;

        /**
         * 过敏原ID
         */
        public Integer allergenId = 0;
        /**
         * 危险等级
         */
        public Integer level = 0;
        /**
         * 名称
         */
        public String name = "";
        /**
         * 严重程度
         */
        public Integer severity = 0;
    }

    /**
     * 体检记录项
     */
    public static class CheckupRecord extends BaseRecord {
        /**
         * PatientRecord.drugs holds this type. recordType is a primitive int and cannot be null,
         * unlike its Integer neighbours. referenceRange below has no initializer and starts null.
         */
        public Integer patientId = 0;
        public Integer drugId = 0;
        public Integer efficiency = -1;
        public String description = "";
        public Integer deleted = 0;
        public String medicineName = "";
        public String vendorName = "";
        public int recordType = 0;

        /**
         * 体检ID
         */
        public Integer checkupId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 体检值
         */
        public String value = "";
        /**
         * 值单位
         */
        public String unit = "";
        /**
         * 参考范围
         */
        public String referenceRange;
        /**
         * 类型
         */
        public Integer type = 0;
        /**
         * 顺序
         */
        public Integer order = 0;
    }

    /**
     * 健康体征项
     */
    public static class VitalSign extends BaseRecord {
        public Integer patientId = 0;
        /**
         * bloodSugar defaults to 0f, so a stored reading of 0 cannot be told apart from one never
         * set.
         */
        public Float bloodSugar = 0f;

        /**
         * 健康ID
         */
        public Integer vitalId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 值
         */
        public Integer value = 0;
    }

    /**
     * 健康指标项
     */
    public static class MedicalMetric extends BaseRecord {
        public Integer patientId = 0;
        /**
         * name is an Integer here, not a String as in the other records.
         */
        public Integer name = 0;

        /**
         * 指标ID
         */
        public Integer metricId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 值
         */
        public Float value = 0f;
    }

    /**
     * 体检项
     */
    public static class ChkupItem extends BaseRecord {
        /**
         * This nested type is separate from model.CheckupItem, which is the type
         * PatientRecord.chkupItems actually holds.
         */
        public Integer patientId = 0;
        public Integer sbp = 0;
        public Integer dbp = 0;

        /**
         * 体检ID
         */
        public Integer itemId = 0;
        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 值
         */
        public Integer value = 0;
    }

    /**
     * 血压项
     */
    public static class BloodPressure extends BaseRecord {
        public Integer patientId = 0;
        /**
         * height is an Integer while weight and bmi are Floats. Nothing in this class computes bmi
         * from the other two.
         */
        public Integer height = 0;
        public Float weight = 0f;
        public Float bmi = 0f;

        /**
         * 状态
         */
        public Integer status = 0;
        /**
         * 测量类型
         */
        public Integer type = 0;
        /**
         * 收缩压
         */
        public Float systolic = 0f;
        /**
         * 舒张压
         */
        public Float diastolic = 0f;
    }

    /**
     * 患者记录
     */
    public static class PatientRecord extends BaseRecord implements Serializable, Cloneable {
        /**
         * A fixed serialVersionUID keeps records serialized earlier readable after compatible
         * class changes. Altering the value makes Java serialization reject those records.
         */
        private static final long serialVersionUID = -8655858447882409375L;
        /**
         * 病历更新时间戳
         */
        public Long emrUpdateTime = null;
        /**
         * 用户id
         */
        public int userId = 0;
        /**
         * 人ID
         */
        public Integer personId = 0;
        /**
         * 名称
         */
        public String name = "";
        /**
         * 年龄
         */
        public int age = 0;
        /**
         * 性别
         */
        public Integer sex = 0;
        /**
         * 出生日期
         */
        public String birthdate = "";
        /**
         * 婚姻状况
         */
        public Integer marry = 0;
        /**
         * 手机
         */
        public String phone = "";
        /**
         * 地址
         */
        public String address = "";
        /**
         * 头像
         */
        public String portrait = "";
        /**
         * 血型
         */
        public String blood = "";
        /**
         * 亲属关系
         */
        public Integer relation = 5;
        /**
         * 疾病项目
         */
        public DiseaseRecord[] diseases = null;
        /**
         * 体检项目
         */
        public CheckupItem[] chkupItems = null;
        /**
         * 过敏项目
         */
        public AllergyRecord[] allergies = null;
        /**
         * 疫苗项目
         */
        public ImmunizationRecord[] vaccines = null;
        /**
         * 药物项目
         */
        public CheckupRecord[] drugs = null;

        /**
         * Delegates to copy(), so it returns null rather than throwing if cloning fails, despite
         * the declared exception.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * Object.clone copies fields one by one, so the copy shares its arrays and strings with
         * the original. Editing an element of copy.diseases also changes the source, while
         * assigning a new array to the copy does not.
         */
        public PatientRecord copy() {
            PatientRecord copy = null;
            try {
                // PatientRecord implements Cloneable, so super.clone succeeds here. The catch
                // branch would print the trace and return null.
                copy = (PatientRecord) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            return copy;
        }

        /**
         * Field initializers run before this body, so the empty-string default for portrait never
         * survives construction. Every new record gets a file name from
         * DateFormats.formatNow() with ".jpg" appended. Copies made by copy() skip the
         * constructor and keep the original's name.
         */
        public PatientRecord() {
            this.portrait = DateFormats.formatNow() + ".jpg";
        }

        /**
         * A sex of 1 gives "F"; 0 and every other value give "M". sex must not be null, because
         * comparing the Integer with 0 unboxes it.
         */
        public String getSexLabel() {
            if (this.sex == 0) {
                return "M";
            } else if (this.sex == 1) {
                return "F";
            } else {
                return "M";
            }
        }
    }

    /**
     * 过敏源项
     */
    public static class PatientAllergen {
        /**
         * type and content sit beside allergenId and name, and nothing in this class relates them.
         */
        public Integer type = 0;
        public String content = "";

        /**
         * 过敏源ID
         */
        public Integer allergenId = 0;
        /**
         * 过敏源名称
         */
        public String name = "";
    }

    /**
     * 病史
     */
    public static class MedicalHistory {
        /**
         * Only testType is numeric; the other test fields, including testTime and testCount, are
         * strings. advices reuses PatientAllergen[], the same element type as allergens below.
         */
        public Integer testType = 0;
        public String testStatus = "";
        public String testResult = "";
        public String valueScope = "";
        public String testTime = "";
        public String testCount = "";
        public PatientAllergen[] advices = null;

        /**
         * 病史ID
         */
        public Integer historyId = 0;
        /**
         * 病史名称
         */
        public String name = "";
        /**
         * 描述
         */
        public String description = "";
        /**
         * 发病时间
         */
        public String onset = "";
        /**
         * 治疗情况
         */
        public String treatment = "";
        /**
         * 备注
         */
        public String remark = "";
        /**
         * 过敏源
         */
        public PatientAllergen[] allergens = null;
    }

    /**
     * 病史组
     */
    public static class HistoryGroup {
        /**
         * 组ID
         */
        public Integer groupId = 0;
        /**
         * 病史列表
         */
        public MedicalHistory[] histories = null;
    }
}
