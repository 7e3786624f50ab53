/*
 * Builds a new ImConsultation from an existing one by assigning each listed field, with a few
 * fields crossed over between the patient, user and doctor roles. toConsultation and toChatRecord
 * take and return the same ImConsultation class, so the direction of a conversion is fixed only by
 * which fields each method reads and writes. Neither method keeps any state. Calling one and then
 * the other does not give back the starting object, because the two methods pair the fields
 * differently.
 */
package com.ralsadex.mhs.phone.chat.message;

import com.jalroza.consultantionsdk.model.ImConsultation;

/**
 * 咨询对象在本地模型和SDK模型之间的转换
 */
public class ConsultationConverter {


    /**
     * 本地咨询对象转换为SDK咨询对象
     *
     * @param record 本地咨询对象
     * @return SDK咨询对象
     */
    public static ImConsultation toConsultation(com.jalroza.consultantionsdk.model.ImConsultation record) {
        // A null record returns null and no object is created, so callers must check for null
        // before using the result.
        ImConsultation consultation = null;
        if (record != null) {
            consultation = new ImConsultation();
            consultation.id = record.id;
            // The result's userId comes from the source's patientId, not from its userId; every
            // other field except these id and name crossovers is copied under the same name.
            consultation.userId = record.patientId;
            consultation.nickName = record.nickName;
            consultation.doctorId = record.doctorId;
            consultation.virtualDoctorId = record.virtualDoctorId;
            consultation.question = record.question;
            consultation.sex = record.sex;
            consultation.age = record.age;
            consultation.memberName = record.memberName;
            consultation.memberId = record.memberId;
            consultation.authorization = record.authorization;
            consultation.deptId = record.deptId;
            consultation.image = record.image;
            consultation.creatorId = record.creatorId;
            consultation.createTime = record.createTime;
            consultation.updaterId = record.updaterId;
            consultation.updateTime = record.updateTime;
            consultation.status = record.status;
            consultation.userHeadPortrait = record.userHeadPortrait;
            consultation.doctorName = record.doctorName;
            consultation.doctorHeadPortrait = record.doctorHeadPortrait;
            consultation.deptName = record.deptName;
            consultation.doctorSubAccountName = record.doctorSubAccountName;
            consultation.groupType = record.groupType;
            consultation.groupID = record.groupID;
            consultation.sessionID = record.sessionID;
            consultation.diseaseCourseId = record.diseaseCourseId;
        }
        // Fields not assigned above, such as patientId and patientSubAccountName, keep their Java
        // defaults in the new object.
        return consultation;
    }

    /**
     * SDK咨询对象转换为本地咨询对象
     *
     * @param record SDK咨询对象
     * @return 本地咨询对象
     */
    public static com.jalroza.consultantionsdk.model.ImConsultation toChatRecord(ImConsultation record) {
        // A null record returns null, the same as in toConsultation.
        com.jalroza.consultantionsdk.model.ImConsultation consultation = null;
        if (record != null) {
            consultation = new com.jalroza.consultantionsdk.model.ImConsultation();
            consultation.id = record.id;
            // Two fields take crossed values: a source with userId 7 and doctorId 3 gives
            // patientId 7, userId 3 and doctorId 3. Feeding that result to toConsultation then
            // gives userId 7 again, but the doctor id is no longer held in userId.
            consultation.patientId = record.userId;
            consultation.userId = record.doctorId;
            consultation.nickName = record.nickName;
            consultation.doctorId = record.doctorId;
            consultation.virtualDoctorId = record.virtualDoctorId;
            consultation.question = record.question;
            consultation.sex = record.sex;
            consultation.age = record.age;
            consultation.memberName = record.memberName;
            consultation.memberId = record.memberId;
            consultation.authorization = record.authorization;
            consultation.deptId = record.deptId;
            consultation.image = record.image;
            consultation.creatorId = record.creatorId;
            consultation.createTime = record.createTime;
            consultation.updaterId = record.updaterId;
            consultation.updateTime = record.updateTime;
            consultation.status = record.status;
            consultation.userHeadPortrait = record.userHeadPortrait;
            consultation.doctorName = record.doctorName;
            consultation.doctorHeadPortrait = record.doctorHeadPortrait;
            consultation.deptName = record.deptName;
            // The doctor sub-account name is copied into patientSubAccountName, and the result's
            // doctorSubAccountName is left at its default.
            consultation.patientSubAccountName = record.doctorSubAccountName;
            consultation.groupType = record.groupType;
            consultation.groupID = record.groupID;
            consultation.sessionID = record.sessionID;
            consultation.diseaseCourseId = record.diseaseCourseId;
        }
        return consultation;
    }
}
