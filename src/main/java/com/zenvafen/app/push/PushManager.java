/*
 * Singleton that registers for push, reports the device and its push token to two servers, and
 * keeps a Socket.IO single-login channel. Call init first: it stores the Application, opens the
 * push preferences, builds the company DevicePushService and registers with the vendor push SDKs
 * and Umeng. getToken reads the Umeng token, posts it to the company server if it changed, and
 * reports it to the OA server. singleLogin marks a fresh login and re-reports a known token with
 * enable 1. initSocketIoClient connects to the OA host and sends singleLogin on each connect. The
 * server's replies either clear the login flag or pass a message to the last registered
 * LogoutListener on the main thread.
 */
package com.zenvafen.app.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.company.DevicePushService;
import com.zenvafen.app.network.company.device.DeviceInfoParam;
import com.zenvafen.app.network.company.device.DeviceTokenParam;
import com.zenvafen.app.network.oaserver.DeviceService;
import com.zenvafen.app.network.oaserver.device.DeviceTokenOAParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.DeviceIdUtils;
import com.zenvafen.app.utils.ReplaceUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushManager {

    /**
     * Token type sent with the Umeng token in both the company and OA reports.
     */
    public static final int TOKEN_TYPE_UMENG = 6;
    /**
     * Preferences file that caches the last posted device token, the last posted device-info JSON
     * and the generated device id.
     */
    private static final String SP_PUSH_NAME = "com.zenvafen.app.sjzkjgcxy.push";
    private static final String SP_PUSH_KEY_DEVICE_TOKEN = "device_token";
    private static final String SP_PUSH_KEY_DEVICE_INFO = "device_info";
    private static final String SP_PUSH_KEY_DEVICE_ID = "device_id";
    private static final PushManager ourInstance = new PushManager();
    private static final String TAG = PushManager.class.getSimpleName();

    public static PushManager share() {
        return ourInstance;
    }

    private PushManager() {
    }

    /**
     * Set by singleLogin and cleared by singleLoginResult codes 1006 and 2001; on connect it picks
     * type 0 when true and type 1 when false.
     */
    private boolean socketIoLoginFlag = false;
    /**
     * One-shot flag: set in singleLogin and consumed by the next deviceTokenCallBack, which then
     * sends enable 1.
     */
    private boolean deviceTokenLoginFlag = false;
    /**
     * Kept in memory by saveDevicePushToken so singleLogin can re-report it; tokenType is set at
     * the same time, so the unboxing in singleLogin only happens once both exist.
     */
    private String deviceToken;
    private Integer tokenType;
    private SharedPreferences sharedPreferences;
    private Application application;
    private Socket socketIoClient;
    private DevicePushService devicePushService;
    /**
     * Guarded by CALLBACK_LOCK; only the last entry is ever notified.
     */
    private static final List<LogoutListener> logoutListenerList = new ArrayList<>();
    private static final Object CALLBACK_LOCK = new Object();
    /**
     * Posts onLogout to the UI thread, whatever thread the socket event came in on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void registerLogoutListener(LogoutListener listener) {
        synchronized (CALLBACK_LOCK) {
            logoutListenerList.add(listener);
        }
    }

    public void unRegisterLogoutListener(LogoutListener listener) {
        synchronized (CALLBACK_LOCK) {
            logoutListenerList.remove(listener);
        }
    }

    /**
     * Picks the last listener under the lock but runs it later on the main thread, checking
     * app_login_flag again at that moment. For example, with listeners [A, B] only
     * B.onLogout(message) runs, and only if still logged in. With no listeners, or a null last
     * entry, nothing happens.
     */
    public void logoutListener(final String message) {
        synchronized (CALLBACK_LOCK) {
            List<LogoutListener> listeners = logoutListenerList;
            final int size = listeners.size();
            //只对注册的最后一个事件生效
            if (size > 0) {
                final LogoutListener lastLogout = listeners.get(size - 1);
                if (lastLogout != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences preferences = AppSPManager.share(application);
                            if (preferences.getBoolean("app_login_flag", false)) {
                                //已登录
                                lastLogout.onLogout(message);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * sharedPreferences, devicePushService and application are set only here, so later calls on
     * this instance depend on init having run.
     */
    public void init(Application application) {
        this.application = application;
        sharedPreferences = AppSPManager.share(application, SP_PUSH_NAME);
        devicePushService = RetrofitManager.share.companyRetrofit().create(DevicePushService.class);
        //向华为后台请求token
        HuaWeiRegister.register(application);
        MiPushRegistar.register(application, Settings.getInstance().xmAppId(), Settings.getInstance().xmAppKey());
        UMConfigure.init(application, Settings.getInstance().umAppKey(), "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, Settings.getInstance().umMessageSecret());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.setResourcePackageName("com.zenvafen.app");
        // The token from this callback is only logged; the token that gets reported comes from
        // UMUtils in getToken.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(TAG, "\u6ce8\u518c\u6210\u529f\uff1adeviceToken\uff1a-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "\u6ce8\u518c\u5931\u8d25\uff1a-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**
     * Returns early only when a current client is connected; otherwise a new client is built and
     * replaces the old reference.
     */
    public void initSocketIoClient() {
        if (socketIoClient != null && socketIoClient.connected()) {
            return;
        }

        URISyntaxException uriSyntaxException = null;
        try {
            IO.Options options = new IO.Options();
            options.reconnection = true;
            options.transports = new String[]{"websocket"};
            // The OA host comes from app preferences and falls back to the configured default.
            String defaultOaHostUrl = AppSPManager.share(application).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
            try {
                URL url = new URL(defaultOaHostUrl);
                // For a stored host whose URL path is /oa, options.path becomes
                // /oa/app-manager/socket.io and /oa is removed from the URL through ReplaceUtil,
                // so the socket base has no path. An empty path or "/" gives just
                // /app-manager/socket.io.
                if (TextUtils.isEmpty(url.getPath()) || url.getPath().equals("/")) {
                    options.path = "/app-manager/socket.io";
                } else {
                    options.path = url.getPath() + "/app-manager/socket.io";
                    List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
                    replaceInfos.add(new ReplaceUtil.replaceInfo(url.getPath(), ""));
                    defaultOaHostUrl = ReplaceUtil.replaceUrl(defaultOaHostUrl, replaceInfos);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            socketIoClient = IO.socket(defaultOaHostUrl, options);
        } catch (URISyntaxException e) {
            uriSyntaxException = e;
        }
        // On a URISyntaxException, socketIoClient keeps its earlier value, no listeners are
        // attached and connect is not called.
        if (uriSyntaxException != null) {
            return;
        }

        // Runs on every connect, including automatic reconnects, since reconnection is enabled; it
        // emits only when logged in with a non-empty stored account.
        socketIoClient.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Log.e(TAG, "socketIo \u94fe\u63a5\u4e0a " + "event:connect");
                SharedPreferences preferences = AppSPManager.share(application);
                boolean login = preferences.getBoolean("app_login_flag", false);
                if (login) {
                    String appId = Settings.getInstance().appId();
                    String deviceId = getDeviceId();
                    String account = preferences.getString("app_account", "");
                    if ("".equals(account)) {
                        return;
                    }
                    // The payload is built by string concatenation; type 0 is sent while
                    // socketIoLoginFlag is true.
                    if (socketIoLoginFlag) {
                        socketIoClient.emit("singleLogin", "{\"appId\":\"" + appId + "\",\"deviceId\":\"" + deviceId + "\",\"account\":\"" + account + "\",\"type\":0}");
                    } else {
                        //type 为1，表示非首次登录
                        socketIoClient.emit("singleLogin", "{\"appId\":\"" + appId + "\",\"deviceId\":\"" + deviceId + "\",\"account\":\"" + account + "\",\"type\":1}");
                    }
                }
            }
        }).on("singleLoginResult", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // Expects the first argument to be a JSON string with code and packageData; a
                // missing key throws JSONException, which is only logged.
                String message = (String) objects[0];
                Log.e(TAG, "singleLoginResult :" + message);
                try {
                    JSONObject jsonObject = new JSONObject(objects[0].toString());
                    int code = jsonObject.getInt("code");
                    String packageData = jsonObject.getString("packageData");
                    // 1006 and 2001 clear the flag, so later reconnects send type 1; 1005 and 2002
                    // pass packageData to logoutListener; other codes are ignored.
                    switch (code) {
                        case 1006:
                        case 2001:
                            socketIoLoginFlag = false;
                            break;
                        case 1005:
                            logoutListener(packageData);
                            break;
                        case 2002:
                            logoutListener(packageData);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).on("error", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Log.e(TAG, "socketIo " + "event:error");
            }
        });
        socketIoClient.connect();
    }

    /**
     * Clears the static listener list and drops the references init set; init must run again
     * before methods that use sharedPreferences, devicePushService or application.
     */
    public void onDestroy() {
        if (socketIoClient != null) socketIoClient.disconnect();
        logoutListenerList.clear();
        sharedPreferences = null;
        devicePushService = null;
        application = null;
    }

    /**
     * Posts device info to the company server only when its Gson JSON differs from the last JSON
     * cached after an HTTP 200. A failed or non-200 post leaves the cache unchanged, so the next
     * call tries again.
     */
    public void postDeviceInfo() {
        String deviceId = getDeviceId();
        DeviceInfoParam deviceInfoParam = new DeviceInfoParam();
        deviceInfoParam.setDeviceId(deviceId);
        deviceInfoParam.setSystemName("Android");
        deviceInfoParam.setSystemVersion(Build.VERSION.RELEASE);
        deviceInfoParam.setDeviceName(Build.BOARD);
        deviceInfoParam.setDeviceModel(Build.MODEL);
        String deviceInfo = sharedPreferences.getString(SP_PUSH_KEY_DEVICE_INFO, "");
        final String deviceInfoString = new Gson().toJson(deviceInfoParam);
        if (!deviceInfoString.equals(deviceInfo)) {
            devicePushService.postDeviceInfo(deviceInfoParam).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e(TAG, "\u4e0a\u62a5DeviceInfo\u6210\u529f: " + response);
                    if (response.code() == 200) {
                        sharedPreferences.edit().putString(SP_PUSH_KEY_DEVICE_INFO, deviceInfoString).apply();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "\u4e0a\u62a5DeviceInfo\u5931\u8d25", t);
                }
            });
        }
    }

    /**
     * Unlike postDeviceInfo, always posts, with no caching, through the OA Retrofit built from the
     * given context.
     */
    public void postDeviceInfoToOA(Context context) {
        String deviceId = getDeviceId();
        DeviceInfoParam deviceInfoParam = new DeviceInfoParam();
        deviceInfoParam.setDeviceId(deviceId);
        deviceInfoParam.setSystemName("Android");
        deviceInfoParam.setSystemVersion(Build.VERSION.RELEASE);
        deviceInfoParam.setDeviceName(Build.BOARD);
        deviceInfoParam.setDeviceModel(Build.MODEL);
        RetrofitManager.share.oaRetrofit(context).create(DevicePushService.class).postDeviceInfoToOA(deviceInfoParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, "\u4e0a\u62a5DeviceInfo\u6210\u529f: " + response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "\u4e0a\u62a5DeviceInfo\u5931\u8d25", t);
            }
        });
    }

    /**
     * If connected, emits a type-0 singleLogin at once. The flags then make the next connect send
     * type 0 and the next token report send enable 1. If a token is already known, that report
     * goes out now; otherwise it waits for getToken.
     */
    public void singleLogin(String userId) {
        if (socketIoClient.connected()) {
            String appId = Settings.getInstance().appId();
            String deviceId = getDeviceId();
            socketIoClient.emit("singleLogin", "{\"appId\":\"" + appId + "\",\"deviceId\":\"" + deviceId + "\",\"account\":\"" + userId + "\",\"type\":0}");
        }
        socketIoLoginFlag = true;
        deviceTokenLoginFlag = true;
        if (deviceToken != null) {
            deviceTokenCallBack(deviceToken, getDeviceId(), tokenType);
        }
    }

    //获取友盟token
    public void getToken(final Activity activity) {
        // Runs only in the main process, as decided by shouldInit.
        if (shouldInit(activity)) {
            Log.e(TAG, "\u83b7\u53d6\u53cb\u76dfToken");
            String deviceToken = UMUtils.getDeviceToken(activity);
            saveDevicePushToken(deviceToken, TOKEN_TYPE_UMENG);
            deviceTokenCallBack(deviceToken, getDeviceId(), TOKEN_TYPE_UMENG);
        }
    }

    //保存token
    private void saveDevicePushToken(final String deviceToken, int tokenType) {
        this.deviceToken = deviceToken;
        this.tokenType = tokenType;
        String deviceId = getDeviceId();
        String deviceToken_sp = sharedPreferences.getString(SP_PUSH_KEY_DEVICE_TOKEN, "");
        DeviceTokenParam deviceTokenParam = new DeviceTokenParam();
        deviceTokenParam.setDeviceId(deviceId);
        deviceTokenParam.setDeviceToken(deviceToken);
        deviceTokenParam.setTokenType(tokenType);
        if (!deviceToken.equals(deviceToken_sp)) {
            devicePushService.postDeviceToken(deviceTokenParam).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e(TAG, "\u4e0a\u62a5DeviceTokenInfo\u6210\u529f: " + response);
                    if (response.code() == 200) {
                        sharedPreferences.edit().putString(SP_PUSH_KEY_DEVICE_TOKEN, deviceToken).apply();
                    } else {
                        sharedPreferences.edit().putString(SP_PUSH_KEY_DEVICE_TOKEN, "").apply();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "\u4e0a\u62a5DeviceTokenInfo\u5931\u8d25", t);
                    sharedPreferences.edit().putString(SP_PUSH_KEY_DEVICE_TOKEN, "").apply();
                }
            });
        }
    }

    //上报userId、deviceToken、tokenType、enable、deviceId等信息
    private void deviceTokenCallBack(String deviceToken, String deviceId, int tokenType) {
        DeviceService deviceService = RetrofitManager.share.oaRetrofitV3(application).create(DeviceService.class);
        SharedPreferences sp = AppSPManager.share(application, "com.zenvafen.app.sjzkjgcxy.user_info");
        SharedPreferences sp1 = AppSPManager.share(application);
        // With no stored principal, the default "{}" still parses to a non-null Principal, so
        // getUserId is called on an object with no stored fields.
        String principalString = sp.getString("app_principal", "{}");
        Principal principal = new Gson().fromJson(principalString, Principal.class);
        DeviceTokenOAParam deviceTokenOAParam = new DeviceTokenOAParam();
        deviceTokenOAParam.setUserId(principal.getUserId());
        deviceTokenOAParam.setDeviceToken(deviceToken);
        deviceTokenOAParam.setTokenType(tokenType);
        if (deviceTokenLoginFlag) {
            deviceTokenOAParam.setEnable(1);
            deviceTokenLoginFlag = false;
        } else {
            //登录状态
            boolean loginFlag = sp1.getBoolean("app_login_flag", false);
            if (loginFlag) {
                deviceTokenOAParam.setEnable(-1);
            } else {
                deviceTokenOAParam.setEnable(0);
            }
        }
        deviceTokenOAParam.setDeviceId(deviceId);
        deviceService.deviceToken(deviceTokenOAParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, "\u4e0a\u62a5OA_DeviceTokenInfo\u6210\u529f: " + response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "\u4e0a\u62a5OA_DeviceTokenInfo\u5931\u8d25", t);
            }
        });

    }

    /**
     * 判断当前进程是否为app的主进程，即进程名与包名相同的进程。
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Without an ActivityManager the process is treated as not the main one.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both pid and name must match, so this app's secondary processes, whose names differ
            // from the package name, return false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generated once by DeviceIdUtils and cached in the push preferences, so later calls return
     * the same id; a stored empty string counts as missing.
     */
    public String getDeviceId() {
        String deviceId = sharedPreferences.getString(SP_PUSH_KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceId(application);
            sharedPreferences.edit().putString(SP_PUSH_KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    @SuppressWarnings("unused")
    private String getIMEI(Context activity) {
        try {
            TelephonyManager tm;
            if ((tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)) == null) {
                return null;
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Receives the packageData string from a singleLoginResult with code 1005 or 2002.
     */
    public interface LogoutListener {
        void onLogout(String params);
    }
}
