package com.ralsadex.mhs.phone.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * 皮肤资源
 * 
 */
public interface SkinResourceSource {
	/**
	 * These keys go to getDrawable. SkinResources first maps them through skin.properties, then
	 * uses the result as an R.drawable field name. With no mapping, the key string itself must
	 * equal a drawable resource name. Changing a value therefore breaks both skin files that use
	 * the old key and the fallback lookup.
	 */
	class DrawableNames {

		
		/**
		 * Segment keys come in a single and a multi group. Each group has a button plus left,
		 * middle and right radio variants, and all eight resolve independently.
		 */
		public static final String SEGMENT_BUTTON = "segment_button";
	
		public static final String SEGMENT_RADIO_LEFT = "segment_radio_left";
	
		public static final String SEGMENT_RADIO_MIDDLE = "segment_radio_middle";
	
		public static final String SEGMENT_RADIO_RIGHT = "segment_radio_right";
		
	 	public static final String SEGMENT_MULTI_BUTTON = "segment_multi_button";
		
		public static final String SEGMENT_MULTI_RADIO_LEFT = "segment_multi_radio_left";
		
		public static final String SEGMENT_MULTI_RADIO_MIDDLE = "segment_multi_radio_middle";
		
		public static final String SEGMENT_MULTI_RADIO_RIGHT = "segment_multi_radio_right";
		
		
		// 选择框
		public static final String SLC_COMM_CHECK_BOX = "slc_comm_check_box";
		/**
		 * 下拉框
		 */
		public static final String SLC_GENIC_DROPDOWN_BOX = "slc_genic_dropdown_box";
		
		// 通用输入框
		public static final String SLC_GENIC_EDITTEXT = "slc_genic_edittext";
	
		// 实心按钮背景
		public static final String SLC_MASTER_COLOR_BTN_BG = "slc_master_color_btn_bg";
	
		// 实心按钮-按下
		public static final String SLC_MASTER_COLOR_BTN_SD_BG = "slc_master_color_btn_sd_bg";
	
		// 实心按钮边框
		public static final String SLC_MASTER_COLOR_BTN_BORDER_BD = "slc_master_color_btn_border_bd";
	
		// 实心按钮按钮内边框
		public static final String SLC_MASTER_COLOR_BTN_SD_LITTLE_BORDER_BD = "slc_master_color_btn_sd_little_border_bd";
	
		/**
		 * 日程选择向左箭头
		 */
		public static final String SLC_SCHEDULE_ARRAY_LEFT = "slc_schedule_array_left";
		
		/**
		 * 日程选择向右箭头
		 */
		public static final String SLC_SCHEDULE_ARRAY_RIGHT = "slc_schedule_array_right";
		
		/**
		 * ios7风格开关 滑块
		 */
		public static final String SLC_COMM_SWITCH_THUMB = "slc_comm_switch_thumb";
		
		/**
		 * ios7风格开关 滑轨
		 */
		public static final String SLC_COMM_SWITCH_TRACK = "slc_comm_switch_track";
		
		/**
		 * 搜索图标
		 */
		public static final String SHAPE_GENIC_SEARCH_ICON = "shape_genic_search_icon";
		/**
		 * 搜索图标
		 */
		public static final String SLC_SEARCH_BOX_LEFT = "slc_search_box_left";
		
		/**
		 * 心率设置界面中显示一个用于锁定心率量大值和最小值的边框
		 */
		public static final String SHAPE_RR_LIMIT_BODER_BG = "shape_rr_limit_boder_bg";
	
		// 单按钮风格选择栏=========================
		/**
		 * 选择框ios风格，靠左选择框背景
		 */
		public static final String SHAPE_SEGMENT_RADIO_LEFT = "shape_segment_radio_left";
		
		/**
		 * 选择框ios风格，靠右选择框背景
		 */
		public static final String SHAPE_SEGMENT_RADIO_RIGHT = "shape_segment_radio_right";
		
		/**
		 * 选择框ios风格，中间选择框背景
		 */
		public static final String SHAPE_SEGMENT_RADIO_MIDDLE = "shape_segment_radio_middle";
		
		/**
		 * The focus and plain round-rect styles are separate keys, so a skin may map them to
		 * different drawables.
		 */
		public static final String SHAPE_ROUND_FOCUS_RECT_STYLE = "shape_round_focus_rect_style";
		
		public static final String SHAPE_ROUND_RECT_STYLE = "shape_round_rect_style";
		
		
		/**
		 * 顶部工具栏收藏按钮可点击（new）
		 */
		public static final String IC_FAVORITE = "ic_favorite";
		
		/**
		 * 顶部工具栏收藏按钮可点击（new）
		 */
		public static final String IC_FAVORITE_TAP = "ic_favorite_tap";
		
	
		
		/**
		 * 主体Tab图标 未选中
		 */
		public static final String IC_MAIN_TAB0 = "ic_main_tab0";
		
		/**
		 * 主体Tab图标 未选中
		 */
		public static final String IC_MAIN_TAB1 = "ic_main_tab1";
		
		/**
		 * 主体Tab图标 未选中
		 */
		public static final String IC_MAIN_TAB2 = "ic_main_tab2";
		
		/**
		 * 主体Tab图标 未选中
		 */
		public static final String IC_MAIN_TAB3 = "ic_main_tab3";
		
		/**
		 * 主体Tab图标 未选中
		 */
		public static final String IC_MAIN_TAB4 = "ic_main_tab4";
		
		/**
		 * 主体Tab图标 选中
		 */
		public static final String IC_MAIN_TAB0_TAP = "ic_main_tab0_tap";
		
		/**
		 * 主体Tab图标 选中
		 */
		public static final String IC_MAIN_TAB1_TAP = "ic_main_tab1_tap";
		
		/**
		 * 主体Tab图标 选中
		 */
		public static final String IC_MAIN_TAB2_TAP = "ic_main_tab2_tap";
		
		/**
		 * 主体Tab图标 选中
		 */
		public static final String IC_MAIN_TAB3_TAP = "ic_main_tab3_tap";
		
		/**
		 * 主体Tab图标 选中
		 */
		public static final String IC_MAIN_TAB4_TAP = "ic_main_tab4_tap";
		
		/**
		 * 聊天信息气泡--接收到的留言样式
		 */
		public static final String SLC_CHAT_MSG_RECV_BG = "slc_chat_msg_recv_bg";
	
		
		/**
		 * This key follows the same rule as the others: its string must match a skin.properties
		 * entry or a drawable name.
		 */
		public static final String IC_BUSINESS_PURCHASE_FIN = "ic_business_purchase_fin";
	
		/**
		 * 首页背景
		 */
		public static final String IC_DAILYHEALTH_HOME_BG = "ic_dailyhealth_home_bg";
		
		
		/**
		 * 坐姿图标
		 */
		public static final String IC_DAILYHEALTH_SIT = "ic_dailyhealth_sit";
		
		/**
		 * 休眠图标
		 */
		public static final String IC_DAILYHEALTH_SLEEP = "ic_dailyhealth_sleep";
		
		/**
		 * 行走图标
		 */
		public static final String IC_DAILYHEALTH_WALK = "ic_dailyhealth_walk";
		
		/**
		 * 分享
		 */
		public static final String SLC_DAILYHEALTH_SHARE = "slc_dailyhealth_share";
		
		/**
		 * 资讯
		 */
		public static final String SLC_DAILYHEALTH_INFO = "slc_dailyhealth_info";
		
		/**
		 * These three chat keys share a prefix but are looked up individually. Skins must map each
		 * one separately.
		 */
		public static final String IC_CHAT_CON_EMRARC_DESCRIBE = "ic_chat_con_emrarc_describe";
	
		public static final String IC_CHAT_CON_EMRARC_MEDICAL = "ic_chat_con_emrarc_medical";
	
		public static final String IC_CHAT_CON_EMRARC_SUMMARY = "ic_chat_con_emrarc_summary";
	
		/**
		 * 问诊单-我要提问
		 */
		public static final String IC_HAND_UP_ACTIVE = "ic_hand_up_active";
	
		/**
		 * As with every constant here, only the string value matters at lookup; the field name is
		 * never used.
		 */
		public static final String IC_USEFUL_DETAIL = "ic_useful_detail";
	
		/**
		 * 有用
		 */
		public static final String SLC_FORUM_USEFULL_RADIO =  "slc_forum_usefull_radio";
		/**
		 * 没用
		 */
		public static final String SLC_FORUM_UNUSEFULL_RADIO =  "slc_forum_unusefull_radio";
		
		/**
		 * 虚拟医院 - 医表现
		 */
		public static final String IC_DOCTOR_DOCTOR_APPRAISES = "ic_doctor_doctor_appraises";
	
		/**
		 * 虚拟医院-业务范围
		 */
		public static final String IC_DOCTOR_DOCTOR_BUSINESE = "ic_doctor_doctor_businese";
		/**
		 * 虚拟医院 - 擅长领域
		 */
		public static final String IC_DOCTOR_DOCTOR_EXPERTISE = "ic_doctor_doctor_expertise";
		
		/**
		 * 虚拟医院 - 专家介绍
		 */
		public static final String IC_DOCTOR_DOCTOR_INTRO = "ic_doctor_doctor_intro";
		/**
		 * 虚拟医院- 科室动态
		 */
		public static final String IC_DOCTOR_DOCTOR_SECTION_NEWS = "ic_doctor_doctor_section_news";
		
		/**
		 * 应用中心-身体检测删除
		 */
		public static final String SLC_APPS_DEL_BODY_EXAM = "slc_apps_del_body_exam";
		
		/**
		 * 应用中心-身体检测开始
		 */
		public static final String SLC_APPS_ADD_BODY_EXAM = "slc_apps_add_body_exam";
		
		/**
		 * 添加事件
		 */
		public static final String IC_EMR_ADD = "ic_emr_add";
		/**
		 * 图表
		 */
		public static final String IC_EMR_CHART = "ic_emr_chart";
		/**
		 * 列表
		 */
		public static final String IC_EMR_LIST = "ic_emr_list";
		/**
		 * 编辑
		 */
		public static final String IC_EMR_EDIT = "ic_emr_edit";
		
		/**
		 * 表情 sad
		 */
		public static final String SELECTOR_EMOTICON_SAD = "selector_emoticon_sad";
		/**
		 * 表情 smile
		 */
		public static final String SELECTOR_EMOTICON_SMILE = "selector_emoticon_smile";
		
		/**
		 * 用户设置-生活习惯-饮酒 selector
		 */
		public static final String HABIT_DRINK_SELECTOR = "habit_drink_selector";
		/**
		 * 用户设置-生活习惯-吸烟 selector
		 */
		public static final String HABIT_SMOKE_SELECTOR = "habit_smoke_selector";
		/**
		 * 用户设置-生活习惯-素食 selector
		 */
		public static final String HABIT_VEGAN_SELECTOR = "habit_vegan_selector";
		
		/**
		 * 体设记录-电子病历-粘贴板背景
		 */
		public static final String SLC_EMR_CLIP_BORAD_BG = "slc_emr_clip_borad_bg";
	}

	/**
	 * These keys go to getColor, getColorOrDefault and getColorStateList and are resolved
	 * against R.color. TITLE_BAR_BG and TITLE_BAR_BG_2 hold the same string, so they always
	 * resolve to the same color.
	 */
	class ColorNames {
		/**
		 * 标题栏背景色
		 */
		public static final String TITLE_BAR_BG = "title_bar_bg";

		/**
		 * 标题栏背景色（版本2类似java的Deprecated的用法）
		 */
		public static final String TITLE_BAR_BG_2 = "title_bar_bg";

		//皮肤中是可自定义的
		/**
		 * 多选按钮的字体色
		 */
		public static final String SLC_MULTI_RADIO_FONT_COLOR = "slc_multi_radio_font_color";
		
		/**
		 * 首页tip字体色
		 */
		public static final String DAILYHEALTH_TIP_FONT_COLOR = "dailyhealth_tip_font_color";
		
		/**
		 * 健康分值字体色
		 */
		public static final String DAILYHEALTH_SCORE_FONT_COLOR = "dailyhealth_score_font_color";
		
		/**
		 * 分值最外圈 圆环颜色
		 */
		public static final String DAILYHEALTH_SCORE_ROUND_COLOR = "dailyhealth_score_round_color";
	}

	/**
	 * In SkinResources this is always true, so it cannot signal a missing skin.properties.
	 */
	boolean isAvailable();

	/**
	 * SkinResources returns 0 when the key or resource is missing. Since 0 is also a valid color,
	 * use getColorOrDefault when a fallback matters.
	 */
	int getColor(Context context, String key);

	/**
	 * Any result of 0 from getColor is replaced by defColor.
	 */
	int getColorOrDefault(Context context, String key, int defColor);

	/**
	 * SkinResources returns null for an empty key or when no drawable resolves.
	 */
	Drawable getDrawable(Context context, String key);

	/**
	 * defId is an app resource id, used only when the skin lookup returns null.
	 */
	Drawable getDrawableOrDefault(Context context, String key, int defId);

	/**
	 * SkinResources returns null when nothing resolves, using the same key-to-name fallback as
	 * colors.
	 */
	ColorStateList getColorStateList(Context context, String key);
}
