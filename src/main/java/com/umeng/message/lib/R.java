package com.umeng.message.lib;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099759;
        public static final int emui_color_gray_10 = 2131099760;
        public static final int emui_color_gray_7 = 2131099761;
        public static final int upsdk_blue_text_007dff = 2131099927;
        public static final int upsdk_category_button_select_pressed = 2131099928;
        public static final int upsdk_white = 2131099929;
        private color() {}
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131165328;
        public static final int emui_master_subtitle = 2131165329;
        public static final int margin_l = 2131165365;
        public static final int margin_m = 2131165366;
        public static final int margin_xs = 2131165368;
        private dimen() {}
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231178;
        public static final int upsdk_cancel_bg = 2131231179;
        public static final int upsdk_cancel_normal = 2131231180;
        public static final int upsdk_cancel_pressed_bg = 2131231181;
        public static final int upsdk_third_download_bg = 2131231182;
        public static final int upsdk_update_all_button = 2131231183;
        private drawable() {}
    }

    public static final class id {
        public static final int action = 2131296292;
        public static final int allsize_textview = 2131296344;
        public static final int appsize_textview = 2131296350;
        public static final int big_pic = 2131296371;
        public static final int cancel_bg = 2131296440;
        public static final int cancel_imageview = 2131296441;
        public static final int content_layout = 2131296561;
        public static final int content_textview = 2131296562;
        public static final int divider = 2131296622;
        public static final int download_info_progress = 2131296624;
        public static final int hms_message_text = 2131296746;
        public static final int hms_progress_bar = 2131296747;
        public static final int hms_progress_text = 2131296748;
        public static final int icon = 2131296764;
        public static final int line1 = 2131296930;
        public static final int line3 = 2131296931;
        public static final int linear_buttons = 2131296935;
        public static final int linear_icons = 2131296936;
        public static final int name_layout = 2131297032;
        public static final int name_textview = 2131297033;
        public static final int notification_bar_image = 2131297059;
        public static final int notification_large_icon1 = 2131297060;
        public static final int notification_large_icon2 = 2131297061;
        public static final int notification_text = 2131297064;
        public static final int notification_title = 2131297065;
        public static final int right_btn = 2131297211;
        public static final int scroll_layout = 2131297298;
        public static final int size_layout = 2131297344;
        public static final int small_btn = 2131297347;
        public static final int smallicon = 2131297348;
        public static final int status_bar_latest_event_content = 2131297377;
        public static final int text = 2131297398;
        public static final int third_app_dl_progress_text = 2131297433;
        public static final int third_app_dl_progressbar = 2131297434;
        public static final int third_app_warn_text = 2131297435;
        public static final int title = 2131297439;
        public static final int upush_notification1 = 2131297684;
        public static final int upush_notification2 = 2131297685;
        public static final int version_layout = 2131297706;
        public static final int version_textview = 2131297707;
        private id() {}
    }

    public static final class layout {
        public static final int hms_download_progress = 2131493051;
        public static final int hwpush_buttons_layout = 2131493052;
        public static final int hwpush_icons_layout = 2131493053;
        public static final int hwpush_layout2 = 2131493054;
        public static final int hwpush_layout4 = 2131493055;
        public static final int hwpush_layout7 = 2131493056;
        public static final int hwpush_layout8 = 2131493057;
        public static final int upsdk_app_dl_progress_dialog = 2131493223;
        public static final int upsdk_ota_update_view = 2131493224;
        public static final int upush_bar_image_notification = 2131493225;
        public static final int upush_notification = 2131493226;
        private layout() {}
    }

    public static final class string {
        public static final int hms_abort = 2131755257;
        public static final int hms_abort_message = 2131755258;
        public static final int hms_bindfaildlg_message = 2131755259;
        public static final int hms_bindfaildlg_title = 2131755260;
        public static final int hms_cancel = 2131755261;
        public static final int hms_check_failure = 2131755262;
        public static final int hms_check_no_update = 2131755263;
        public static final int hms_checking = 2131755264;
        public static final int hms_confirm = 2131755265;
        public static final int hms_download_failure = 2131755266;
        public static final int hms_download_no_space = 2131755267;
        public static final int hms_download_retry = 2131755268;
        public static final int hms_downloading = 2131755269;
        public static final int hms_downloading_loading = 2131755270;
        public static final int hms_downloading_new = 2131755271;
        public static final int hms_gamebox_name = 2131755272;
        public static final int hms_install = 2131755273;
        public static final int hms_install_message = 2131755274;
        public static final int hms_push_channel = 2131755275;
        public static final int hms_retry = 2131755276;
        public static final int hms_update = 2131755277;
        public static final int hms_update_message = 2131755278;
        public static final int hms_update_message_new = 2131755279;
        public static final int hms_update_title = 2131755280;
        public static final int upsdk_app_dl_installing = 2131755577;
        public static final int upsdk_app_download_info_new = 2131755578;
        public static final int upsdk_app_size = 2131755579;
        public static final int upsdk_app_version = 2131755580;
        public static final int upsdk_cancel = 2131755581;
        public static final int upsdk_checking_update_prompt = 2131755582;
        public static final int upsdk_choice_update = 2131755583;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131755584;
        public static final int upsdk_detail = 2131755585;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131755586;
        public static final int upsdk_install = 2131755587;
        public static final int upsdk_no_available_network_prompt_toast = 2131755588;
        public static final int upsdk_ota_app_name = 2131755589;
        public static final int upsdk_ota_cancel = 2131755590;
        public static final int upsdk_ota_force_cancel_new = 2131755591;
        public static final int upsdk_ota_notify_updatebtn = 2131755592;
        public static final int upsdk_ota_title = 2131755593;
        public static final int upsdk_storage_utils = 2131755594;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131755595;
        public static final int upsdk_third_app_dl_install_failed = 2131755596;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131755597;
        public static final int upsdk_update_check_no_new_version = 2131755598;
        public static final int upsdk_updating = 2131755599;
        private string() {}
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131821214;
        private style() {}
    }
}
