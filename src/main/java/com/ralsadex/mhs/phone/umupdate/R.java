package com.ralsadex.mhs.phone.umupdate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int alert_btn_bg_light=0x7f080001;
        public static final int alert_dlg_bg=0x7f080000;
        public static final int tb_munion_item_force=0x7f080002;
    }
    public static final class drawable {
        public static final int ic_alert_title_icon=0x7f020048;
        public static final int tb_munion_icon=0x7f0202c7;
        public static final int tb_munion_item_selector=0x7f0202c8;
        public static final int umeng_common_gradient_green=0x7f0202e5;
        public static final int umeng_common_gradient_orange=0x7f0202e6;
        public static final int umeng_common_gradient_red=0x7f0202e7;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02036a;
        public static final int umeng_update_btn_check_off_holo_light=0x7f02036b;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02036c;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02036d;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02036e;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02036f;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020370;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020371;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020372;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020373;
        public static final int umeng_update_button_check_selector=0x7f020374;
        public static final int umeng_update_button_close_bg_selector=0x7f020375;
        public static final int umeng_update_button_ok_bg_focused=0x7f020376;
        public static final int umeng_update_button_ok_bg_normal=0x7f020377;
        public static final int umeng_update_button_ok_bg_selector=0x7f020378;
        public static final int umeng_update_button_ok_bg_tap=0x7f020379;
        public static final int umeng_update_close_bg_normal=0x7f02037a;
        public static final int umeng_update_close_bg_tap=0x7f02037b;
        public static final int umeng_update_dialog_bg=0x7f02037c;
        public static final int umeng_update_title_bg=0x7f02037d;
        public static final int umeng_update_wifi_disable=0x7f02037e;
    }
    public static final class id {
        public static final int ad_image=0x7f0d0512;
        public static final int loading=0x7f0d04e9;
        public static final int progress_frame=0x7f0d0514;
        public static final int promoter_frame=0x7f0d0513;
        public static final int status_msg=0x7f0d0515;
        public static final int umeng_common_icon_view=0x7f0d0524;
        public static final int umeng_common_notification=0x7f0d0528;
        public static final int umeng_common_notification_controller=0x7f0d0525;
        public static final int umeng_common_progress_bar=0x7f0d052b;
        public static final int umeng_common_progress_text=0x7f0d052a;
        public static final int umeng_common_rich_notification_cancel=0x7f0d0527;
        public static final int umeng_common_rich_notification_continue=0x7f0d0526;
        public static final int umeng_common_title=0x7f0d0529;
        public static final int umeng_update_content=0x7f0d05a0;
        public static final int umeng_update_frame=0x7f0d059d;
        public static final int umeng_update_id_cancel=0x7f0d05a3;
        public static final int umeng_update_id_check=0x7f0d05a1;
        public static final int umeng_update_id_close=0x7f0d059f;
        public static final int umeng_update_id_ignore=0x7f0d05a4;
        public static final int umeng_update_id_ok=0x7f0d05a2;
        public static final int umeng_update_wifi_indicator=0x7f0d059e;
    }
    public static final class layout {
        public static final int tb_munion_aditem=0x7f030190;
        public static final int tb_munion_adview=0x7f030191;
        public static final int umeng_common_download_notification=0x7f030196;
        public static final int umeng_update_dialog=0x7f0301b5;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f09001b;
        public static final int UMBreak_Network=0x7f090013;
        public static final int UMDialog_InstallAPK=0x7f09001f;
        public static final int UMGprsCondition=0x7f090019;
        public static final int UMIgnore=0x7f09001d;
        public static final int UMNewVersion=0x7f090015;
        public static final int UMNotNow=0x7f09001c;
        public static final int UMTargetSize=0x7f090018;
        public static final int UMToast_IsUpdating=0x7f09001e;
        public static final int UMUpdateCheck=0x7f090020;
        public static final int UMUpdateContent=0x7f090016;
        public static final int UMUpdateNow=0x7f09001a;
        public static final int UMUpdateSize=0x7f090017;
        public static final int UMUpdateTitle=0x7f090014;
        public static final int app_name=0x7f090000;
        public static final int tb_munion_tip_download_prefix=0x7f090001;
        public static final int umeng_common_action_cancel=0x7f090006;
        public static final int umeng_common_action_continue=0x7f090005;
        public static final int umeng_common_action_info_exist=0x7f090002;
        public static final int umeng_common_action_pause=0x7f090004;
        public static final int umeng_common_download_failed=0x7f09000c;
        public static final int umeng_common_download_finish=0x7f09000d;
        public static final int umeng_common_download_notification_prefix=0x7f090007;
        public static final int umeng_common_icon=0x7f090012;
        public static final int umeng_common_info_interrupt=0x7f090003;
        public static final int umeng_common_is_new_version=0x7f090010;
        public static final int umeng_common_network_break_alert=0x7f09000b;
        public static final int umeng_common_patch_finish=0x7f09000e;
        public static final int umeng_common_pause_notification_prefix=0x7f090008;
        public static final int umeng_common_silent_download_finish=0x7f09000f;
        public static final int umeng_common_start_download_notification=0x7f090009;
        public static final int umeng_common_start_patch_notification=0x7f09000a;
        public static final int umeng_common_time_out=0x7f090011;
    }
    public static final class style {
        /**
         * 一般主题
         */
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
}
