/*
 * Serves configuration values by reading string and boolean resources on every call instead of
 * caching them, and fixes the order of the app's tabs. One eager singleton instance exists but
 * holds no state. All reads go through the application context, so it must be set before the first
 * call.
 */
package com.zenvafen.app.config;

import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.fragment.FragmentManager;
import com.zenvafen.app.fragment.module.FragmentItemInfo;
import com.zenvafen.app.jshandler.JsBridgeHandlerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, read from res/values/settings.xml, and its tabs.
 */
public final class Settings {
    private static final Settings INSTANCE = new Settings();
    /**
     * Tabs appear in fragmentItemInfo in this order, from home to mine.
     */
    private static final FragmentItemInfo[] TABS = {FragmentManager.HOME_FRAGMENT, FragmentManager.APP_CALENDAR,
            FragmentManager.MYRESROUCE_FRAGMENT, FragmentManager.APP_FRAGMENT, FragmentManager.CONTACT_FRAGMENT,
            FragmentManager.MINE_FRAGMENT};

    private Settings() {
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    private static String s(int id) {
        // A missing resource id throws Resources.NotFoundException, and getContext() must not
        // return null here.
        return AppApplication.getContext().getString(id);
    }

    private static boolean b(int id) {
        return AppApplication.getContext().getResources().getBoolean(id);
    }

    /**
     * Each getter below maps to one settings resource, so changing a value means editing the
     * resource, not this class.
     */
    public String defaultOaHostV3() { return s(R.string.settings_oa_host_v3); }

    public String smartDefaultHost() { return s(R.string.settings_smart_host); }

    public String reportURL() { return s(R.string.settings_report_url); }

    public String companyApiUrl() { return s(R.string.settings_company_api_url); }

    public String updateApkUrl() { return s(R.string.settings_update_apk_url); }

    public String schoolName() { return s(R.string.settings_school_name); }

    public String copyRightName() { return s(R.string.settings_copyright_name); }

    public String clientId() { return s(R.string.settings_client_id); }

    public String clientSecret() { return s(R.string.settings_client_secret); }

    public String scope() { return s(R.string.settings_scope); }

    public String appId() { return s(R.string.settings_app_id); }

    public String appKey() { return s(R.string.settings_app_key); }

    public String yzServerApi() { return s(R.string.settings_yz_server_api); }

    public String licenseId() { return s(R.string.settings_license_id); }

    public String licenseFileName() { return s(R.string.settings_license_file_name); }

    public String wechatAppId() { return s(R.string.settings_wechat_app_id); }

    public String xmAppId() { return s(R.string.settings_xm_app_id); }

    public String xmAppKey() { return s(R.string.settings_xm_app_key); }

    public String umAppKey() { return s(R.string.settings_um_app_key); }

    public String umMessageSecret() { return s(R.string.settings_um_message_secret); }

    public String feedBackAPPId() { return s(R.string.settings_feedback_app_id); }

    /**
     * These boolean switches are read from bool resources with the same per-call lookup.
     */
    public boolean showIPass() { return b(R.bool.settings_show_ipass); }

    public boolean openShare() { return b(R.bool.settings_open_share); }

    public boolean showRegister() { return b(R.bool.settings_show_register); }

    public FragmentItemInfo[] fragmentItemInfo() {
        // Returns the same shared array on every call, so a caller that changes an element changes
        // it for all callers.
        return TABS;
    }

    /** Bridge objects added to every web page besides the built-in ones; none in this app. */
    public List<JsBridgeHandlerInfo> jsBridgeHandlers() {
        // Returns a new list on each call, so callers may add to it without affecting later calls.
        return new ArrayList<>();
    }
}
