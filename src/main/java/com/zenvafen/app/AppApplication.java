/*
 * Application subclass that stores itself and its application context in static fields for global
 * access when the process starts. It then starts the X5 web core, push, sharing, network
 * monitoring, iFlytek speech and QMUI swipe-back services, in a fixed order. getContext and
 * getInstance return null until onCreate has run, and getContext returns null again after
 * onTerminate. showToast reuses one Toast, so rapid calls replace the text instead of stacking
 * messages.
 */
package com.zenvafen.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.carlt.networklibs.NetworkManager;
import com.iflytek.cloud.SpeechUtility;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.tencent.smtt.sdk.QbSdk;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.push.ShareManager;

public class AppApplication extends MultiDexApplication {

    private static final String TAG = "AppApplication";
    public static Application mApplication;
    private static Context context;
    private Toast toast;

    private static AppApplication mAppApplication;

    public static Context getContext() {
        return context;
    }

    public static AppApplication getInstance() {
        return mAppApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before any initialiser runs, so getContext and getInstance are
        // already non-null during the calls below.
        context = getApplicationContext();
        mAppApplication = this;
        mApplication = this;

        initX5();

        //初始化推送
        PushManager.share().init(this);

        //初始化分享
        ShareManager.share().init();

        //初始化网络管理
        NetworkManager.getInstance().init(this);

        //科大讯飞
        SpeechUtility.createUtility(this, "appid=5efa9b44");

        QMUISwipeBackActivityManager.init(this);
    }

    //初始化X5内核
    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        //初始化x5
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onTerminate() {
        // Push is shut down first, while context is still set; clearing context afterwards makes
        // getContext return null.
        PushManager.share().onDestroy();

        context = null;

        super.onTerminate();
    }

    public void showToast(String toastStr) {
        // The Toast is created on the first call and then reused, with only its text changed.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), toastStr, Toast.LENGTH_SHORT);
        } else {
            toast.setText(toastStr);
        }
        toast.show();
    }
}
