/*
 * Handles a tapped Umeng push notification: onMessage pulls the payload text, Base64-decodes it
 * into JSON and reads a type, then either a url (any type but 2) or, for mail messages, a
 * mailBoxId. If MainActivity is not the root of the top task, it relaunches the app and attaches
 * those values in a pushBundle only when the saved login flag is set. Otherwise it opens the web
 * page or the mail details directly. The activity finishes after routing, except when an empty
 * payload leads to a relaunch.
 */
package com.zenvafen.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.UmengNotifyClickActivity;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.utils.Base64;

import java.util.List;

public class ReceivePushMessageActivity extends UmengNotifyClickActivity {
    private static String TAG = ReceivePushMessageActivity.class.getName();
    private JsonParser jsonParser = new JsonParser();

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        if (getIntent() == null) {
            finish();
            return;
        }
        String body = "";
        if (intent != null) {
            body = intent.getStringExtra("body");
            if (!TextUtils.isEmpty(body)) {
                JsonObject jsonObject = jsonParser.parse(body).getAsJsonObject();
                body = jsonObject.getAsJsonObject("extra").get("body").getAsString();
            }
        } else {
            // When onMessage gets a null intent, the payload comes straight from the launching
            // intent's body extra, with no JSON unwrapping.
            body = getIntent().getStringExtra("body");
        }
        String url = "";
        String mailBoxId = "";

        Log.i("------------>", body + "");

        // With no payload there is nothing to route: start the app if it is not in front,
        // otherwise just close.
        if (TextUtils.isEmpty(body)) {
            if (!mainIsRunning()) {
                Intent launchIntent = getPackageManager().
                        getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
                startActivity(launchIntent);
            } else {
                finish();
            }
            return;
        }

        // Underscores become '=' padding characters before Base64 decoding; for example, a
        // trailing "__" becomes "==".
        body = body.replace("_", "=");
        Log.i(TAG, "body11111 " + body);
        byte[] decode = Base64.decode(body);
        body = new String(decode);
        Log.i(TAG, "body11111 " + body);
        JsonObject jsonObject = jsonParser.parse(body).getAsJsonObject();
        JsonObject action = jsonObject.getAsJsonObject("action");
        // A payload may wrap its fields in an action object; when one is present it replaces the
        // root, so type, url and native are read from it.
        if (action != null) {
            jsonObject = action;
        }

        JsonObject xnative = jsonObject.getAsJsonObject("native");
        int type = jsonObject.get("type").getAsInt();
        // Only type 2 reads native, and any other type must carry url. A type-2 message whose
        // messageType is not the mail one leaves mailBoxId empty.
        if (type != 2) {
            url = jsonObject.get("url").getAsString();
        } else {
            String messageType = xnative.get("messageType").getAsString();
            if ("yz_mail_receive_v1".equals(messageType)) {
                JsonObject param = xnative.getAsJsonObject("param");
                String boxId = param.get("mailBoxId").getAsString();
                mailBoxId=boxId;
            }
        }

        /*
        * 1.app未运行
        * 2.app已运行
        * 3.app已登录
        * 4.app未登录
        * */
        if (!mainIsRunning()) {
            Intent launchIntent = getPackageManager().
                    getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            // The push target is attached only for a logged-in user and only for types 1 and 2;
            // otherwise the app starts with a plain launch intent.
            boolean isLogged = AppSPManager.share(this).getBoolean("app_login_flag", false);
            if (isLogged) {
                if (type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pushUrl", url);
                    bundle.putInt("type", type);
                    launchIntent.putExtra("pushBundle", bundle);
                } else if (type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mailBoxId", mailBoxId);
                    bundle.putInt("type", type);
                    launchIntent.putExtra("pushBundle", bundle);
                }
            }
            startActivity(launchIntent);
        } else {
            // With the main task already running, types other than 1 and 2 open nothing and the
            // activity just finishes.
            if (type == 1) {
                Log.i(TAG, "推送消息为url类型:" + url);
                JsBridgeWebActivity.start(this, url);
            } else if (type == 2) {
                Log.i(TAG, "推送消息为原生:" + mailBoxId);
                MailDetailsActivity.start(this, mailBoxId);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断当前任务栈的根Activity是否为MainActivity
     */
    private boolean mainIsRunning() {
        // getRunningTasks(1) returns only the most recent task, so MainActivity must be that
        // task's base activity, not merely somewhere in its stack.
        ActivityManager ams = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (ams == null) return false;
        List<ActivityManager.RunningTaskInfo> taskList = ams.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName component = taskList.get(0).baseActivity;
            if (MainActivity.class.getName().equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
