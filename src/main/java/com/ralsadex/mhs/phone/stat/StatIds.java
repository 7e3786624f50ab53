/*
 * Groups the string ids used for statistics into nested holder classes for action names, module
 * names, share channel codes and page ids. Every field is public and static but not final, so a
 * value stays constant only as long as no code assigns to it. Page ids are underscore-joined paths
 * in which a longer id extends a shorter one.
 */
package com.ralsadex.mhs.phone.stat;

public class StatIds {

	/**
	 * entryPage and entryAction hold the same value, as do quitPage and quitAction, so a stored
	 * action string alone does not show which of the two constants produced it.
	 */
	public static class Actions {
		public static String entryPage = "entry";
		public static String quitPage = "quit";
		
		public static String entryAction = "entry";
		public static String quitAction = "quit";
		
		public static String search = "search";
		public static String share = "share";
	}
	
	/**
	 * Each module name is a single lowercase word, and the comments label each one as a tab or
	 * page.
	 */
	public static class Modules {
		/**
		 * 资讯Tab
		 */
		public static String newsTab = "news";
		/**
		 * 社区Tab
		 */
		public static String communityTab = "community";
		/**
		 * 喝什么Tab
		 */
		public static String drinkTab = "drink";
		/**
		 * 管家Tab
		 */
		public static String myStatusTab = "mystatus";
		/**
		 * 方案Tab
		 */
		public static String treatmentTab = "treatment";
		/**
		 * 应用Tab
		 */
		public static String appTab = "app";
		
		/**
		 * 找医生
		 */
		public static String doctorTab = "doctor";
		
		/**
		 * 广告页
		 */
		public static String adTab = "ad";
	}
	
	/**
	 * 分享平台
	 */
	public static class ShareChannels {
		/**
		 * The value "qq" is also the start of "qqwb" and "qqspace", so a prefix match on it would
		 * catch three channels; compare whole values instead.
		 */
		public static String weChat = "wx";
		public static String weChatMoments = "wxcf";
		public static String sinaWeibo = "sinawb";
		public static String qqWeibo = "qqwb";
		public static String qq = "qq";
		public static String qqZone = "qqspace";
	}
	
	/**
	 * Each id adds an underscore and a segment to its parent's id; for example mainPage "a_m"
	 * extends home "a", and mainSearchDoctorScan "a_m_sd_sc" extends mainSearchDoctor "a_m_sd".
	 */
	public static class PageIds {
		/**
		 * 主页
		 */
		public static String home = "a";
		
		/**
		 * 主界面
		 */
		public static String mainPage = "a_m";
		/**
		 * 特色医生推荐
		 */
		public static String mainDoctorHome = "a_m_dh";
		/**
		 * 操作医生首页 
		 * A_M_DH_OP
		 */
		public static String mainDoctorHomeOp = "a_m_dh_op";
		/**
		 * 找医生
		 */
		public static String mainSearchDoctor = "a_m_sd";
		/**
		 * 条形码搜索医生
		 */
		public static String mainSearchDoctorScan = "a_m_sd_sc";
		/**
		 * 找医生界面-搜索医生-详细信息界面
		 */
		public static String mainSearchDoctorDetail = "a_m_sd_dd";
		/**
		 * 找医生界面-扫描二维码-详细信息
		 */
		public static String mainSearchDoctorScanDetail = "a_m_sd_sc_d";
		/**
		 * 找医生界面 - 搜索医生
		 */
		public static String mainSearchDoctorSearch = "a_m_sd_s";
		/**
		 * 找医生界面 - 特色医生【推荐】
		 */
		public static String mainSearchDoctorSearchTab = "a_m_sd_s_t";;
		/**
		 * 找医生界面 - 科室
		 */
		public static String mainSearchDoctorIndex = "a_m_sd_di";
		/**
		 * 找医生界面 - 科室 - 项目
		 */
		public static String mainSearchDoctorIndexItem = "a_m_sd_di_i";
		/** 医生资讯 */
		public static String DOCTOR_NEWS = "a_d_news";
		/**
		 * 找医生界面 - 附近
		 */
		public static String mainSearchDoctorRegion = "a_m_sd_dr";
		/**
		 * 找医生界面 - 附近 - 项目
		 */
		public static String mainSearchDoctorRegionItem = "a_m_sd_dr_i";
		/**
		 * 出诊时间搜索医生
		 */
		public static String mainAppointment = "a_m_am";
		/**
		 * 出诊时间搜索医生-日期搜索搜索结果
		 */
		public static String mainAppointmentDate = "a_m_am_da";
		/**
		 * 条件搜索医生结果界面-出诊信息 
		 */
		public static String mainAppointmentDateTime = "a_m_am_da_t";
		/**
		 * 条件搜索医生结果详情
		 */
		public static String mainAppointmentDateSpecialty = "a_m_am_da_sp ";
		/**
		 * 咨询
		 */
		public static String mainAdvice = "a_m_ad";
		/**
		 * 专家咨询
		 */
		public static String mainAdviceSpecialty = "a_m_ad_sp";
		/**
		 * 慢病管家手机版
		 */
		public static String mainStatus = "a_m_st";
		/**
		 * 健康课程
		 */
		public static String mainHealth = "a_m_h";
		/**
		 * 个人健康资料
		 */
		public static String mainPersonalData = "a_m_pd";
		/**
		 * 电子病历
		 */
		public static String mainEmr = "a_m_emr";
		/**
		 * These five ids extend mainPage "a_m" through a shared "ha" segment that has no constant
		 * of its own, so they are not children of healthArchive "a_ha" below.
		 */
		public static String mainHealthArchiveNewDoctor = "a_m_ha_nw_doc";
		public static String mainHealthArchiveViewDoctor = "a_m_ha_vw_doc";
		public static String mainHealthArchiveQuickDoctor = "a_m_ha_qk_doc";
		/**
		 * The case ids differ from the matching doctor ids above only in their last segment.
		 */
		public static String mainHealthArchiveNewCase = "a_m_ha_nw_case";
		public static String mainHealthArchiveViewCase = "a_m_ha_vw_case";
		/**
		 * 我
		 */
		public static String profile = "a_p";
		/**
		 * 个人用户界面-个人资料
		 */
		public static String profileUserOrder = "a_p_uo";
		/**
		 * 个人用户界面-收货地址管理
		 */
		public static String profileAddressOrder = "a_p_ao";
		/**
		 * 我的患者
		 */
		public static String profileMyPatients = "a_p_mps";
		/**
		 * 历史消息
		 */
		public static String profileMyPatientHistory = "a_p_mph";
		/**
		 * 个人用户界面-关注医生
		 */
		public static String profileFollowOrder = "a_p_fo";
		/**
		 * 个人用户界面-设置
		 */
		public static String profileSettingOrder = "a_p_so";
		/*
		 * 个人用户界面-通讯录
		 */
		public static String profileAddressBook = "a_p_ab";
		/**
		 * 通讯录 意见反馈
		 */
		public static String profileAddressBookFeedback = "a_p_ab_fb";
		/**
		 * 通讯录 反馈提交
		 */
		public static String profileAddressBookFeedbackSubmit = "a_p_ab_fb_sb";
		/**
		 * 通讯录 列表
		 */
		public static String profileAddressBookList = "a_p_ab_lc";
		/**
		 * 登录
		 */
		public static String profileLogin = "a_p_lg";
		/**
		 * 版本
		 */
		public static String profileVersion = "a_p_ve";
		/**
		 * 注册
		 */
		public static String profileRegister = "a_p_rg";
		/**
		 * Each of these eleven ids extends healthCheck by one segment, so they all share the
		 * "a_hc_" prefix.
		 */
		public static String healthCheck = "a_hc";
		public static String healthCheckFtf = "a_hc_ftf";
		public static String healthCheckFtdf = "a_hc_ftdf";
		public static String healthCheckFsdtf = "a_hc_fsdtf";
		public static String healthCheckFshtf = "a_hc_fshtf";
		public static String healthCheckFsdgf = "a_hc_fsdgf";
		public static String healthCheckFsdrf = "a_hc_fsdrf";
		public static String healthCheckFscf = "a_hc_fscf";
		public static String healthCheckFrf = "a_hc_frf";
		public static String healthCheckFcdf = "a_hc_fcdf";
		public static String healthCheckBcf = "a_hc_bcf";
		public static String healthCheckAcf = "a_hc_acf";
		/*
		 * 健康数据
		 */
		public static String wellness = "a_wd";

		/**
		 * Wellness ids extend wellness "a_wd", and some go deeper; for example wellnessSdBn
		 * "a_wd_sd_bn" extends wellnessSd "a_wd_sd".
		 */
		public static String wellnessNhAd = "a_wd_nh_ad";
		public static String wellnessNhCl = "a_wd_nh_cl";
		public static String wellnessNhDd = "a_wd_nh_dd";
		public static String wellnessNhDl = "a_wd_nh_dl";
		public static String wellnessNhHd = "a_wd_nh_hd";
		public static String wellnessNhHl = "a_wd_nh_hl";
		public static String wellnessNhOa = "a_wd_nh_oa";
		public static String wellnessNhSl = "a_wd_nh_sl";
		public static String wellnessNhLm = "a_wd_nh_lm";
		/**
		 * Its parent path "a_wd_nd" has no constant, just as "a_wd_nh" has none for the ids above.
		 */
		public static String wellnessNdNdl = "a_wd_nd_ndl";
		public static String wellnessOo = "a_wd_oo";
		public static String wellnessFc = "a_wd_fc";
		public static String wellnessSd = "a_wd_sd";
		public static String wellnessSnd = "a_wd_snd";
		public static String wellnessSdBn = "a_wd_sd_bn";
		public static String wellnessDoHp = "a_wd_do_hp";
		public static String wellnessNc = "a_wd_nc";
		public static String wellnessSc = "a_wd_sc";
		/**
		 * These three ids extend wellnessFc.
		 */
		public static String wellnessFcCd = "a_wd_fc_cd";
		public static String wellnessFcVd = "a_wd_fc_vd";
		public static String wellnessFcAc = "a_wd_fc_ac";
		public static String wellnessMd = "a_wd_md";
		public static String wellnessMdSe = "a_wd_md_se";
		/**
		 * These two ids come after the others in the list but are children of wellnessNhDd above.
		 */
		public static String wellnessNhDdBu = "a_wd_nh_dd_bu";
		public static String wellnessNhDdBb = "a_wd_nh_dd_bb";
		public static String wellnessIkBus = "a_wd_ik_bus";
		public static String wellnessCs = "a_wd_cs";

		/**
		 * Both ids sit under mainPage "a_m" through an "hn" segment that has no constant of its
		 * own.
		 */
		public static String mainHospitalNd = "a_m_hn_nd";
		public static String mainHospitalNl = "a_m_hn_nl";

		/**
		 * Health Archive
		 */
		public static String healthArchive = "a_ha";

		/**
		 * Health archive ids extend healthArchive "a_ha" by up to three segments; for example
		 * healthArchiveDiRmAm "a_ha_di_rm_am" extends healthArchiveDiRm, which extends
		 * healthArchiveDi.
		 */
		public static String healthArchiveRm = "a_ha_rm";
		public static String healthArchiveRmAm = "a_ha_rm_am";
		public static String healthArchiveRmEm = "a_ha_rm_em";
		public static String healthArchiveRmNm = "a_ha_rm_nm";
		public static String healthArchiveRd = "a_ha_rd";
		public static String healthArchiveBe = "a_ha_be";
		/**
		 * healthArchiveBeI is a child of healthArchiveBe and also the parent of
		 * healthArchiveBeIDr.
		 */
		public static String healthArchiveBeI = "a_ha_be_i";
		public static String healthArchiveBeIDr = "a_ha_be_i_dr";
		public static String healthArchiveDi = "a_ha_di";
		public static String healthArchiveDiRm = "a_ha_di_rm";
		public static String healthArchiveDiRmAm = "a_ha_di_rm_am";
		public static String healthArchiveDiRmMi = "a_ha_di_rm_mi";
		/**
		 * The Bs, Sp and Es groups below each extend healthArchiveDi, and each has children of its
		 * own.
		 */
		public static String healthArchiveDiBs = "a_ha_di_bs";
		public static String healthArchiveDiBsMo = "a_ha_di_bs_mo";
		public static String healthArchiveDiBsHi = "a_ha_di_bs_hi";
		public static String healthArchiveDiBsCss = "a_ha_di_bs_css";
		public static String healthArchiveDiBsMst = "a_ha_di_bs_mst";
		public static String healthArchiveDiSp = "a_ha_di_sp";
		public static String healthArchiveDiSpHi = "a_ha_di_sp_hi";
		public static String healthArchiveDiSpRc = "a_ha_di_sp_rc";
		public static String healthArchiveDiSpAi = "a_ha_di_sp_ai";
		public static String healthArchiveDiEs = "a_ha_di_es";
		public static String healthArchiveDiEsDe = "a_ha_di_es_de";
		public static String healthArchiveDiEsDi = "a_ha_di_es_di";
	}
}
