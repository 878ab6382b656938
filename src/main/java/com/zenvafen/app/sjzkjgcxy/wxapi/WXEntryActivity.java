package com.zenvafen.app.sjzkjgcxy.wxapi;

import com.zenvafen.app.otherlogin.BaseWXEntryActivity;

/**
 * WeChat login/share callback, found by the SDK under the application id.
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
