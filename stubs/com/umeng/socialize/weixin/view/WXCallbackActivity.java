// Stand-in for Umeng share's WeChat callback activity (the share service is not rebuilt): a plain activity for
// the app's WeChat entry to extend.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
