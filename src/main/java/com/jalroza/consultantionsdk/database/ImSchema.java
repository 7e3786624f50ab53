/*
 * Holds the SQLite table names and column-name strings that VoipDatabaseHelper splices into its
 * CREATE TABLE and ALTER TABLE statements, grouped into one nested class per row layout. Several
 * classes repeat the same strings, and the message-shaped ones all use MSGID, SESSIONID,
 * CREATEDATE and so on. Because each copy is a separate constant, changing a value in one class
 * changes neither the other classes nor any table already on a device. Five classes extend
 * UnreadColumns and so also expose UNREAD_NUM. Spellings differ between classes, for example
 * GROUPID, GROUP_ID and groupId.
 */
package com.jalroza.consultantionsdk.database;

/**
 * IM 数据库的表名与字段名
 */
public class ImSchema {

    /**
     * 消息表
     */
	public static class MessageColumns {
        /**
         * 消息ID
         */
		public static final String MSG_ID = "MSGID";

        /**
         * 消息会话ID
         */
		public static final String SESSION_ID = "SESSIONID";

        /**
         * 消息类型
         */
		public static final String MSG_TYPE = "MSG_TYPE";

        /**
         * 群类型
         */
		public static final String GROUP_TYPE = "GROUP_TYPE";

        /**
         * 群ID
         */
		public static final String GROUP_ID = "GROUP_ID";

        /**
         * 发送方账号
         */
		public static final String SENDER = "SENDER";

        /**
         * 是否已读
         */
		public static final String IS_READ = "ISREAD";

        /**
         * 短信通道发送状态
         */
		public static final String IM_STATE = "IM_STATE";

        /**
         * 短信接收或发送时间
         */
		public static final String CREATE_DATE = "CREATEDATE";

        /**
         * 排序时间
         */
		public static final String CUR_DATE = "CURDATE";

        /**
         * 用户自定义的数据
         */
		public static final String USER_DATA = "USERDATA";

        /**
         * 文本消息存放的消息内容
         */
		public static final String MSG_CONTENT = "MSGCONTENT";

        /**
         * 多媒体消息（声音、图片和视频）对应的服务器存储地址
         */
		public static final String FILE_URL = "FILEURL";

        /**
         * 多媒体消息（声音、图片和视频）对应的本地存储地址
         */
		public static final String FILE_PATH = "FILEPATH";

        /**
         * 多媒体文件的后缀名
         */
		public static final String FILE_EXT = "FILEEXT";

        /**
         * 声音和视频文件的时长
         */
		public static final String DURATION = "DURATION";

        /**
         * 会话ID
         */
		public static final String CONSULTATION_ID = "CONSULTANTIONID";

        /**
         * 所属用户ID
         */
        public static final String OWNER_ID = "ownerId";
	}

    /**
     * 会话信息表
     */
    public static class SessionInfoColumns {

        /**
         * 自增长
         */
        public static final String ID = "id";

        /**
         * 所属者userId
         */
        public static final String USER_ID = "userId";

        /**
         * 会话ID
         */
        public static final String SESSION_ID = "SESSIONID";

        /**
         * 用户昵称
         */
        public static final String NICK_NAME = "nickName";

        /**
         * 类型
         */
        public static final String TYPE = "type";

        /**
         * 群名称
         */
        public static final String NAME = "name";

        /**
         * 好友userId
         */
        public static final String FRIEND_USER_ID = "friendUserId";

        /**
         * 用户部门名
         */
        public static final String DEPT_NAME = "deptName";

        /**
         * 用户医疗机构
         */
        public static final String HOSPITAL_NAME = "hospitalName";

        /**
         * 头像
         */
        public static final String HEAD_PORTRAIT = "headPortrait";

        /**
         * 好友名称
         */
        public static final String FRIEND_NAME = "friendName";

        /**
         * 好友部门名
         */
        public static final String FRIEND_DEPT_NAME = "friendDeptName";

        /**
         * 好友医疗机构
         */
        public static final String FRIEND_HOSPITAL_NAME = "friendHospitalName";

        /**
         * 好友头像
         */
        public static final String FRIEND_HEAD_PORTRAIT = "friendHeadPortrait";

        /**
         * 用户voip帐号
         */
        public static final String VOIP_ID = "voipId";

        /**
         * 最后一条消息
         */
        public static final String RECENT_MESSAGE = "recentMessage";

        /**
         * 最后一条消息时间
         */
        public static final String RECENT_MESSAGE_TIME="recentMessageTime";
    }

    /**
     * 会话消息表
     */
	public static class ConsultationMessageColumns extends UnreadColumns {

        /**
         * 会话消息表 对应static class MessageColumns
         */
		public static final String MSG_ID = "MSGID";
		/**
		 * These are separate copies of the MessageColumns strings. The message tables' CREATE
		 * statements use MessageColumns, so editing a value here alone does not rename any stored
		 * column.
		 */
		public static final String SESSION_ID = "SESSIONID";
		/**
		 * MSG_TYPE is INTEGER NOT NULL with no default in every message table VoipDatabaseHelper
		 * creates, so each insert must supply it.
		 */
		public static final String MSG_TYPE = "MSG_TYPE";
		public static final String SENDER = "SENDER";
		/**
		 * ISREAD is INTEGER NOT NULL DEFAULT 0 in the message tables, so a row inserted without it
		 * stores 0.
		 */
		public static final String IS_READ = "ISREAD";
		/**
		 * IM_STATE is NOT NULL with no default, so inserts into any message table must set it.
		 */
		public static final String IM_STATE = "IM_STATE";
		/**
		 * CREATEDATE and CURDATE are TEXT columns, so ordering by them compares the stored text,
		 * not numeric time.
		 */
		public static final String CREATE_DATE = "CREATEDATE";
		public static final String CUR_DATE = "CURDATE";
		public static final String USER_DATA = "USERDATA";
		public static final String MSG_CONTENT = "MSGCONTENT";
		public static final String FILE_URL = "FILEURL";
		public static final String FILE_PATH = "FILEPATH";
		public static final String FILE_EXT = "FILEEXT";
		/**
		 * DURATION is an INTEGER column in each message table.
		 */
		public static final String DURATION = "DURATION";
		/**
		 * The literal is CONSULTANTIONID. SQL that spells the column any other way does not reach
		 * it.
		 */
		public static final String CONSULTATION_ID = "CONSULTANTIONID";
	}

    /**
     * 未读消息数取个别名
     */
	public static class UnreadColumns {
		/**
		 * None of the CREATE statements in VoipDatabaseHelper declares unread_num. It therefore
		 * names only a column computed in a query result, and every subclass of UnreadColumns
		 * inherits it.
		 */
		public static final String UNREAD_NUM = "unread_num";
	}

    /**
     * 最新消息表
     */
	public static class LatestMessageColumns extends UnreadColumns {

        /**
         * 最新消息表 对应static class MessageColumns
         */
		public static final String MSG_ID = "MSGID";
		/**
		 * These values match the columns of im_message2. Its CREATE statement takes the message
		 * fields from MessageColumns and writes the remaining names as literals.
		 */
		public static final String SESSION_ID = "SESSIONID";
		public static final String MSG_TYPE = "MSG_TYPE";
		public static final String SENDER = "SENDER";
		public static final String IS_READ = "ISREAD";
		public static final String IM_STATE = "IM_STATE";
		public static final String CREATE_DATE = "CREATEDATE";
		public static final String CUR_DATE = "CURDATE";
		public static final String USER_DATA = "USERDATA";
		public static final String MSG_CONTENT = "MSGCONTENT";
		public static final String FILE_URL = "FILEURL";
		public static final String FILE_PATH = "FILEPATH";
		public static final String FILE_EXT = "FILEEXT";
		/**
		 * im_message2 stores DURATION as INTEGER and, unlike im_message, has no CONSULTANTIONID
		 * column, which is why this class declares no CONSULTATION_ID.
		 */
		public static final String DURATION = "DURATION";

		/**
		 * Same string as the literal "name TEXT" in createMessage2Table. Changing this value does
		 * not rename that column.
		 */
		public static final String NAME = "name";

		/**
		 * Matches the friendUserId TEXT column written as a literal in createMessage2Table.
		 */
		public static final String FRIEND_USER_ID = "friendUserId";

        /**
         * 部门名称
         */
		public static final String DEPT_NAME = "deptName";

        /**
         * 医院名称
         */
		public static final String HOSPITAL_NAME = "hospitalName";

        /**
         * 头像
         */
		public static final String HEAD_PORTRAIT = "headPortrait";

        /**
         * 最近一条消息
         */
		public static final String RECENT_MESSAGE = "recentMessage";

        /**
         * 最近一条消息时间
         */
		public static final String RECENT_MESSAGE_TIME = "recentMessageTime";

        /**
         * voip帐号
         */
		public static final String VOIP = "VOIP";

		/**
		 * Same value as ConsultationSessionColumns.GROUP_HEAD_LIST. onUpgrade adds this TEXT
		 * column to im_message2 and im_consultantion_info only for stored versions 17 to 19. Files
		 * created fresh, or older files whose tables are built during the upgrade, get it from the
		 * CREATE statements.
		 */
		public static final String GROUP_HEAD_LIST = "group_head_list";
	}

	/**
	 * 公告消息表
	 */
	public static class BulletinColumns extends UnreadColumns {

		/**
		 * im_bulletin uses MSGID as its TEXT primary key, so a second row with the same MSGID
		 * fails with a constraint error.
		 */
		public static final String MSG_ID = "MSGID";
		public static final String SESSION_ID = "SESSIONID";
		public static final String MSG_TYPE = "MSG_TYPE";
		public static final String SENDER = "SENDER";
		public static final String IS_READ = "ISREAD";
		public static final String IM_STATE = "IM_STATE";
		public static final String CREATE_DATE = "CREATEDATE";
		public static final String CUR_DATE = "CURDATE";
		public static final String USER_DATA = "USERDATA";
		public static final String MSG_CONTENT = "MSGCONTENT";
		public static final String FILE_URL = "FILEURL";
		public static final String FILE_PATH = "FILEPATH";
		public static final String FILE_EXT = "FILEEXT";
		public static final String DURATION = "DURATION";
		/**
		 * After CONSULTANTIONID, the bulletin table adds an OWNER column stored as INTEGER.
		 */
		public static final String CONSULTATION_ID = "CONSULTANTIONID";

        /**
         * 所属者
         */
		public static final String OWNER = "OWNER";
	}

	/**
	 * 群信息表
	 */
	class GroupInfoColumns extends UnreadColumns {

		/**
		 * GROUPID is the TEXT primary key of im_group_info. It differs from
		 * MessageColumns.GROUP_ID ("GROUP_ID") by the underscore, so the two name different
		 * columns. This class is neither public nor static, so only code in this package reads
		 * these names, but as compile-time constants they need no ImSchema instance.
		 */
		public static final String GROUP_ID = "GROUPID";
		/**
		 * 群名称
		 */
		public static final String NAME = "NAME";
		/**
		 * 群主
		 */
		public static final String OWNER = "OWNER";
		/**
		 * 类型
		 */
		public static final String TYPE = "TYPE";
		/**
		 * 群宣言
		 */
		public static final String DECLARED = "DECLARED";
		/**
		 * 创建日期
		 */
		public static final String CREATE_DATE = "CREATE_DATE";
		/**
		 * 人员总数
		 */
		public static final String COUNT = "COUNT";
		/**
		 * 是否需要验证
		 */
		public static final String PERMISSION = "PERMISSION";
	}

	/**
	 *  群验证信息表
	 */
	class GroupNoticeColumns extends UnreadColumns {

        /**
         * id 自增长
         */
		public static final String ID = "ID";
		/**
		 * VERIFY_MSG is a TEXT column of im_group_notice. Rows in that table are keyed by an
		 * AUTOINCREMENT ID rather than by a message id.
		 */
		public static final String VERIFY_MSG = "VERIFY_MSG";
        /**
         * 类型
         */
		public static final String MSG_TYPE = "MSGTYPE";
        /**
         * 状态
         */
		public static final String STATE = "STATE";
		/**
		 * GROUPID and ISREAD share their strings with GroupInfoColumns and the message classes.
		 * MSG_TYPE in this class, however, is MSGTYPE without the underscore.
		 */
		public static final String GROUP_ID = "GROUPID";
		/**
		 * WHO and CURDATE are stored as TEXT in im_group_notice.
		 */
		public static final String WHO = "WHO";
		public static final String IS_READ = "ISREAD";
		public static final String CUR_DATE = "CURDATE";
	}

    /**
     * 会话信息表
     */
    public static class ConsultationColumns {

        /**
         * 问诊 ID
         */
        public static final String ID = "id";

        /**
         * 用户ID
         */
        public static final String USER_ID = "userId";

        /**
         * 用户昵称
         */
        public static final String NICK_NAME = "nickName";

        /**
         * 医生ID
         */
        public static final String DOCTOR_ID = "doctorId";
        /**
         * QUESTION is a TEXT column of im_consultantion.
         */
        public static final String QUESTION = "question";

        /**
         * 性别
         */
        public static final String SEX = "sex";

        /**
         * 年龄
         */
        public static final String AGE = "age";

        /**
         * 部门ID
         */
        public static final String DEPT_ID = "deptId";

        /**
         * 图像
         */
        public static final String IMAGE = "image";

        /**
         * 创建人ID
         */
        public static final String CREATOR_ID = "creatorId";

        /**
         * 创建时间
         */
        public static final String CREATE_TIME = "createTime";

        /**
         * 修更新人ID
         */
        public static final String UPDATER_ID = "updaterId";

        /**
         * 更新时间
         */
        public static final String UPDATE_TIME = "updateTime";

        /**
         * 状态
         */
        public static final String STATUS = "status";

        /**
         * 聊天对方voip帐号
         */
        public static final String OTHER_VOIP_ACCOUNT = "otherVoipAccount";

        /**
         * 用户头像
         */
        public static final String USER_HEAD_PORTRAIT = "userHeadPortrait";

        /**
         * 医生昵称
         */
        public static final String DOCTOR_NAME = "doctorName";

        /**
         * 医生头像
         */
        public static final String DOCTOR_HEAD_PORTRAIT = "doctorHeadPortrait";

        /**
         * 部门名称
         */
        public static final String DEPT_NAME = "deptName";

        /**
         * 是否支持视频
         */
        public static final String IDENTIFYING = "identifying";
        /**
         * haveReplied exists only in im_consultantion. ConsultationSessionColumns and
         * im_consultantion_info have no counterpart.
         */
        public static final String HAVE_REPLIED = "haveReplied";

        /**
         * 未读条数
         */
        public static final String UNREAD_COUNT = "unreadCount";

        /**
         * 最近一条记录
         */
        public static final String RECENT_MESSAGE = "recentMessage";

        /**
         * 所属者ID
         */
        public static final String OWNER_ID = "ownerId";

        /**
         * 最近一条消息时间
         */
        public static final String RECENT_MESSAGE_TIME="recentMessageTime";
        /**
         * channel_name is part of the CREATE statement for im_consultantion. onUpgrade also adds
         * it by ALTER TABLE for stored versions below 16, so both paths end with the same TEXT
         * column.
         */
        public static final String CHANNEL_NAME = "channel_name";

        /**
         * 是否为家庭成员
         * */
        public static final String MEMBER_ID = "memberId";

        /**
         * memberName is added to im_consultantion and im_consultantion_info by onUpgrade for
         * stored versions below 21. This comes after memberId and authorization, which are added
         * for versions below 19.
         */
        public static final String MEMBER_NAME = "memberName";

        /**
         * authorization is an INTEGER. Upgrades from below version 19 add it with NOT NULL DEFAULT
         * 0, so existing rows read 0.
         */
        public static final String AUTHORIZATION = "authorization";
    }

    /**
     * 会话信息表
     */
    public static class ConsultationSessionColumns {

        /**
         * 自增长
         */
        public static final String ID = "id";

        /**
         * groupId is declared INTEGER in im_consultantion_info, while
         * GroupNewInfoColumns.GROUP_ID, the same string, is TEXT in im_group_new_info.
         */
        public static final String GROUP_ID = "groupId";

        /**
         * 会话ID
         */
        public static final String SESSION_ID = "sessionId";

        /**
         * 问诊 ID
         */
        public static final String CONSULTATION_ID = "consultationId";

        /**
         * 用户ID
         */
        public static final String USER_ID = "userId";

        /**
         * 用户昵称
         */
        public static final String NICK_NAME = "nickName";

        /**
         * 医生ID
         */
        public static final String DOCTOR_ID = "doctorId";
        /**
         * Names the same TEXT question column as ConsultationColumns.QUESTION, because
         * im_consultantion_info repeats most of im_consultantion's layout.
         */
        public static final String QUESTION = "question";

        /**
         * 性别
         */
        public static final String SEX = "sex";

        /**
         * 年龄
         */
        public static final String AGE = "age";

        /**
         * 群类型
         */
        public static final String GROUP_TYPE = "groupType";

        /**
         * 部门ID
         */
        public static final String DEPT_ID = "deptId";

        /**
         * 图像
         */
        public static final String IMAGE = "image";

        /**
         * 创建人ID
         */
        public static final String CREATOR_ID = "creatorId";

        /**
         * 创建时间
         */
        public static final String CREATE_TIME = "createTime";

        /**
         * 更新人ID
         */
        public static final String UPDATER_ID = "updaterId";

        /**
         * 更新时间
         */
        public static final String UPDATE_TIME = "updateTime";

        /**
         * 状态
         */
        public static final String STATUS = "status";

        /**
         * 聊天对方voip帐号
         */
        public static final String OTHER_VOIP_ACCOUNT = "otherVoipAccount";

        /**
         * 用户头像，群头像链表
         */
        public static final String USER_HEAD_PORTRAIT = "userHeadPortrait";

        /**
         * 医生昵称
         */
        public static final String DOCTOR_NAME = "doctorName";

        /**
         * 医生头像
         */
        public static final String DOCTOR_HEAD_PORTRAIT = "doctorHeadPortrait";

        /**
         * 部门名称
         */
        public static final String DEPT_NAME = "deptName";

        /**
         * 是否支持视频
         */
        public static final String IDENTIFYING = "identifying";

        /**
         * 未读条数
         */
        public static final String UNREAD_COUNT = "unreadCount";

        /**
         * 最近一条记录
         */
        public static final String RECENT_MESSAGE = "recentMessage";

        /**
         * 所属者ID
         */
        public static final String OWNER_ID = "ownerId";

        /**
         * 最近一条消息时间
         */
        public static final String RECENT_MESSAGE_TIME="recentMessageTime";

        /**
         * 是否为家庭成员
         * */
        public static final String MEMBER_ID = "memberId";

        /**
         * memberName is TEXT in im_consultantion_info. onUpgrade adds it for stored versions below
         * 21.
         */
        public static final String MEMBER_NAME = "memberName";

        public static final String AUTHORIZATION = "authorization";

        /**
         * Same string as LatestMessageColumns.GROUP_HEAD_LIST. It names a TEXT column in both
         * im_consultantion_info and im_message2.
         */
        public static final String GROUP_HEAD_LIST = "group_head_list";
    }

	/**
	 * im_group_new_info 表字段
	 */
    public static class GroupNewInfoColumns {

        /**
         * id is the INTEGER PRIMARY KEY of im_group_new_info. In SQLite such a column aliases the
         * rowid, so an insert that omits it gets the next rowid.
         */
        public static final String ID = "id";
        public static final String GROUP_ID = "groupId";
        /**
         * userId is stored as INTEGER, while friendUserId, groupId and ownerId are TEXT in this
         * table.
         */
        public static final String USER_ID = "userId";
        public static final String NICK_NAME = "nickName";
        public static final String FRIEND_USER_ID = "friendUserId";
        public static final String DEPT_NAME = "deptName";
        public static final String HOSPITAL_NAME = "hospitalName";
        /**
         * doctorJob appears only in this class and in im_group_new_info.
         */
        public static final String DOCTOR_JOB = "doctorJob";
        public static final String SEX = "sex";
        public static final String AGE = "age";
        /**
         * The strings from groupType through ownerId are also declared as separate constants in
         * VoipDatabaseHelper, so changing one copy leaves the other as it was.
         */
        public static final String GROUP_TYPE = "groupType";
        public static final String CREATE_TIME = "createTime";
        public static final String UPDATE_TIME = "updateTime";
        public static final String STATUS = "status";
        public static final String VOIP_ACCOUNT = "voipAccount";
        public static final String USER_HEAD_PORTRAIT = "userHeadPortrait";
        public static final String USER_NAME = "userName";
        public static final String IDENTIFYING = "identifying";
        public static final String OWNER_ID = "ownerId";
    }

	/**
	 * These names are the targets of VoipDatabaseHelper's CREATE and ALTER statements. The
	 * consultation tables keep the im_consultantion spelling, so hand-written SQL must use it.
	 */
	static final String MESSAGE_TABLE = "im_message";
	static final String MESSAGE2_TABLE = "im_message2";
	static final String GROUP_INFO_TABLE = "im_group_info";
	static final String GROUP_NOTICE_TABLE = "im_group_notice";
	static final String CONSULTATION_TABLE = "im_consultantion";
    static final String BULLETIN_TABLE = "im_bulletin";
    static final String LATEST_MESSAGE_TABLE = "im_latest_message";
    static final String GROUP_MESSAGE_TABLE = "im_group_message";
    static final String CONSULTATION_INFO_TABLE = "im_consultantion_info";
    static final String GROUP_NEW_INFO_TABLE = "im_group_new_info";

	/**
	 * Unlike the constants above, this is an instance field, so it is read through an ImSchema
	 * object. It lists all ten table names in the order given, and its type matches the String[]
	 * parameter of VoipDatabaseHelper.dropTables.
	 */
	final String[] TABLE_NAMES = { GROUP_INFO_TABLE,GROUP_NOTICE_TABLE,MESSAGE_TABLE,
			CONSULTATION_TABLE, LATEST_MESSAGE_TABLE, MESSAGE2_TABLE, BULLETIN_TABLE,
            GROUP_MESSAGE_TABLE, CONSULTATION_INFO_TABLE,GROUP_NEW_INFO_TABLE};
}
