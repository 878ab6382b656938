/*
 * Holds eleven String settings in snake_case fields: four login_mode_ entries, two
 * login_receive_sys_ entries, three login_third_ entries and two mobile_ URL entries. Each field
 * starts null and has one getter and one setter named after it, for example getLogin_mode_face for
 * login_mode_face. The accessors appear in a different order from the fields, so pair them by
 * name, not by position. No value is parsed here, so the caller must work out any on/off meaning
 * from the text.
 */
package com.zenvafen.app.network.oaserver.login;

public class LoginConfigResult {
    /**
     * Accessor names repeat the field names underscores and all; for example, setLogin_third_qq_m
     * writes login_third_qq_m. Renaming a field therefore means renaming its getter and setter
     * too, to keep the names matching.
     */
    private String login_mode_mailbox;
    private String login_mode_message;
    private String login_mode_phone;
    private String login_mode_face;
    private String login_receive_sys_phone;
    private String login_receive_sys_mailbox;
    private String login_third_wechat_m;
    private String login_third_qq_m;
    private String login_third_weibo_m;
    /**
     * Both URL settings are stored as plain strings; nothing here checks that they are well-formed
     * or non-null before a caller uses them.
     */
    private String mobile_register_url;
    private String mobile_forget_password_url;

    public String getLogin_mode_message() {
        return login_mode_message;
    }

    public void setLogin_mode_message(String login_mode_message) {
        this.login_mode_message = login_mode_message;
    }

    public String getLogin_mode_phone() {
        return login_mode_phone;
    }

    public void setLogin_mode_phone(String login_mode_phone) {
        this.login_mode_phone = login_mode_phone;
    }

    public String getLogin_third_weibo_m() {
        return login_third_weibo_m;
    }

    public void setLogin_third_weibo_m(String login_third_weibo_m) {
        this.login_third_weibo_m = login_third_weibo_m;
    }

    public String getMobile_forget_password_url() {
        return mobile_forget_password_url;
    }

    public void setMobile_forget_password_url(String mobile_forget_password_url) {
        this.mobile_forget_password_url = mobile_forget_password_url;
    }

    public String getLogin_third_qq_m() {
        return login_third_qq_m;
    }

    public void setLogin_third_qq_m(String login_third_qq_m) {
        this.login_third_qq_m = login_third_qq_m;
    }

    public String getLogin_third_wechat_m() {
        return login_third_wechat_m;
    }

    public void setLogin_third_wechat_m(String login_third_wechat_m) {
        this.login_third_wechat_m = login_third_wechat_m;
    }

    public String getLogin_mode_face() {
        return login_mode_face;
    }

    public void setLogin_mode_face(String login_mode_face) {
        this.login_mode_face = login_mode_face;
    }

    public String getLogin_receive_sys_phone() {
        return login_receive_sys_phone;
    }

    public void setLogin_receive_sys_phone(String login_receive_sys_phone) {
        this.login_receive_sys_phone = login_receive_sys_phone;
    }

    public String getLogin_receive_sys_mailbox() {
        return login_receive_sys_mailbox;
    }

    public void setLogin_receive_sys_mailbox(String login_receive_sys_mailbox) {
        this.login_receive_sys_mailbox = login_receive_sys_mailbox;
    }

    public String getLogin_mode_mailbox() {
        return login_mode_mailbox;
    }

    public void setLogin_mode_mailbox(String login_mode_mailbox) {
        this.login_mode_mailbox = login_mode_mailbox;
    }

    public String getMobile_register_url() {
        return mobile_register_url;
    }

    public void setMobile_register_url(String mobile_register_url) {
        this.mobile_register_url = mobile_register_url;
    }
}
