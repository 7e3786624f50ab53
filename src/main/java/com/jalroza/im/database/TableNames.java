/*
 * Holds the table and column names of the messaging database as string constants, one nested class
 * per table, and DatabaseOpenHelper builds most of its CREATE TABLE statements from them. Several
 * column classes extend UnreadColumns, so UNREAD_NUM can also be reached through each of them. The
 * values are the actual SQL identifiers, and onUpgrade only rebuilds indexes, so changing a value
 * alters the schema only for newly created files, while every query using that constant still runs
 * against files that already exist.
 */
package com.jalroza.im.database;

public class TableNames {
	static final String TABLE_GROUP_INFO = "im_group_info";
	static final String TABLE_MESSAGE = "im_message";
	static final String TABLE_LATEST_MESSAGE = "im_latest_message";

	/**
	 * The spelling must match the literal table name in DatabaseOpenHelper, whose create and index
	 * statements write it out instead of using this constant.
	 */
	static final String TABLE_CONSULTATION_INFO = "im_consultantion_info";

	static final String TABLE_MEMBER_INFO = "im_member_info";

	/**
	 * An instance field, so reading it needs a TableNames object; it lists all five tables in the
	 * String[] form that dropTables takes.
	 */
	final String[] ALL_TABLES = { TABLE_GROUP_INFO, TABLE_MESSAGE, TABLE_LATEST_MESSAGE, TABLE_CONSULTATION_INFO, TABLE_MEMBER_INFO };

	/**
	 * 未读消息
	 */
	public static class UnreadColumns {
		/**
		 * Inherited by GroupInfoTable, MessageColumns and MemberInfoTable, so each of them exposes
		 * UNREAD_NUM as well.
		 */
		public static final String UNREAD_NUM = "unread_num";
	}

	public static class LatestMessageColumns {
		public static final String ID = "id";
		public static final String VOIP = "VOIP";
		/**
		 * The same identifier as MessageColumns.SESSION_ID; the asdsslid and asdssid indexes cover
		 * this column in each of the two tables.
		 */
		public static final String SESSION_ID = "SESSIONID";
		public static final String CONSULTATION_ID = "CONSULTANTIONID";// 会诊时候才有，群组会话和会诊的SessionId都为GroupID
		public static final String SENDER = "SENDER";// 发送者
		public static final String TYPE = "type";

		public static final String RECENT_MESSAGE = "recentMessage";
		/**
		 * Stored as INTEGER and indexed descending after VOIP by asdvoiptimedesc.
		 */
		public static final String RECENT_MESSAGE_TIME = "recentMessageTime";
		public static final String UNREAD_COUNT = "unread_count";
	}

	/**
	 * The values mirror the literal column names in createConsultationTable, so a rename has to be
	 * made in both places.
	 */
	public static class ConsultationColumns {
		public static final String ID = "id";// 会诊id

		// 会诊服务列表中会诊单的信息
		public static final String USER_ID = "userId";// 会诊单的用户id

		public static final String PATIENT_ID = "patientId";

		public static final String VOIP = "VOIP";// 会诊人消息中会诊单的用户VOIP

		public static final String NICK_NAME = "nickName";

		public static final String DOCTOR_ID = "doctorId";// 医生id

		public static final String QUESTION = "question";
		public static final String SEX = "sex";
		public static final String AGE = "age";
		public static final String DEPT_ID = "deptId";
		public static final String IMAGE = "image";
		public static final String CREATOR_ID = "creatorId";
		public static final String CREATE_TIME = "createTime";

		public static final String UPDATER_ID = "updaterId";
		public static final String UPDATE_TIME = "updateTime";
		public static final String STATUS = "status";

		public static final String PATIENT_VOIP = "patientVoip";
		public static final String PATIENT_HEAD_PORTRAIT = "patientHeadPortrait";
		public static final String DOCTOR_NAME = "doctorName";
		public static final String DOCTOR_HEAD_PORTRAIT = "doctorHeadPortrait";
		public static final String DOCTOR_VOIP = "doctorVoip";
		public static final String DEPT_NAME = "deptName";
		public static final String MEMBER_ID = "memberId";
		public static final String MEMBER_NAME = "memberName";
		public static final String AUTHORIZATION = "authorization";
		/**
		 * 群ID
		 */
		public static final String GROUP_ID = "GROUP_ID";
		public static final String VIRTUAL_DOCTOR_ID = "virtualDoctorId";
	}

	/**
	 * A non-static, package-private inner class, but its constants are compile-time strings, so
	 * DatabaseOpenHelper reads them through the class name without any instance.
	 */
	class GroupInfoTable extends UnreadColumns {
		public static final String CHAT_ID = "CHATID";
		/**
		 * 群ID
		 */
		public static final String GROUP_ID = "GROUPID";

		public static final String VOIP = "VOIP";

		/**
		 * 群名字
		 */
		public static final String NAME = "NAME";
		/**
		 * CONSULTANTIONID is the same identifier in the group, message and latest message tables.
		 */
		public static final String CONSULTATION_ID = "CONSULTANTIONID";// 会诊时候才有，群组会话和会诊的SessionId都为GroupID

		public static final String HEAD_PORTRAIT = "headPortrait";
		/**
		 * 群类型（普通群/讨论组/会诊群）
		 */
		public static final String TYPE = "TYPE";
		/**
		 * 创建时间
		 */
		public static final String CREATE_DATE = "CREATE_DATE";
		/**
		 * 群成员数量
		 */
		public static final String COUNT = "COUNT";
		/**
		 * 创建者ID
		 */
		public static final String CREATE_ID = "CREATE_ID";

		public static final String GROUP_HEAD_LIST = "group_head_list";
	}

	/**
	 * im_message is built from all sixteen of these constants plus the _id key.
	 */
	public static class MessageColumns extends UnreadColumns {
		public static final String MESSAGE_ID = "MSGID";
		public static final String SESSION_ID = "SESSIONID";// 会话id
		public static final String CONSULTATION_ID = "CONSULTANTIONID";// 会诊时候才有，群组会话和会诊的SessionId都为GroupID
		public static final String MESSAGE_TYPE = "MSG_TYPE";
		public static final String VOIP = "VOIP";
		public static final String SENDER = "SENDER";
		// 只有群组消息才有
		public static final String RECEIVER = "RECEIVER";
		/**
		 * 消息的阅读状态标识。未阅读为0，已经阅读为1
		 */
		public static final String IS_READ = "ISREAD";
		/**
		 * 0：未发送 1：已发送 2：发送成功 3：发送失败
		 */
		public static final String IM_STATE = "IM_STATE";
		/**
		 * 消息的创建时间
		 */
		public static final String CREATE_DATE = "CREATEDATE";
		/**
		 * 在聊天窗口显示的用户头像的名字(主要是昵称 如果没有昵称，就显示真实姓名)
		 */
		public static final String USER_DATA = "USERDATA";
		/**
		 * 消息的内容
		 */
		public static final String MESSAGE_CONTENT = "MSGCONTENT";
		public static final String FILE_URL = "FILEURL";
		public static final String FILE_PATH = "FILEPATH";
		public static final String FILE_EXT = "FILEEXT";
		public static final String DURATION = "DURATION";
	}

	public static class MemberInfoTable extends UnreadColumns {
		/**
		 * TEXT in im_member_info, while the userId column of the consultation table is INTEGER.
		 */
		public static final String USER_ID = "userId";
		/**
		 * Covered by the asdvoip index on im_member_info.
		 */
		public static final String VOIP = "VOIP";
		public static final String NAME = "name";
		public static final String HEAD_PORTRAIT = "headPortrait";
		/**
		 * 是否好友
		 */
		public static final String IS_FRIEND = "IS_FRIEND";
		/*
		 * 科室
		 */
		public static final String DEPT_NAME = "deptName";
		/*
		 * 医院
		 */
		public static final String HOSPITAL_NAME = "hospitalName";
		/*
		 * 职务
		 */
		public static final String DOCTOR_JOB = "doctorJob";
		/**
		 * 性别
		 */
		public static final String SEX = "sex";
		public static final String AGE = "age";
		/**
		 * 最后更新日期
		 */
		public static final String UPDATE_DATE = "UPDATE_DATE";
	}
}
