/*
 * Exposes native functions to web pages through @JavascriptInterface methods paired with dsbridge
 * CompletionHandler callbacks. The functions open URLs or native screens, read or refresh the
 * OAuth token, and return user info and the app version. Every reply is a JsBridgeData serialized
 * to a JSON string, returned directly by the Sync methods and passed to the handler by the others.
 * Token data lives in AppSPManager's default preferences under app_oa_* keys. getToken with
 * refresh writes those keys, and the other token methods only read them.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.fragment.ApplicationFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import wendu.dsbridge.CompletionHandler;

public class LormeTecFragmentHandlerV6 extends AbstractApiHandler {


    /**
     * Holds the same Context as the inherited field, since both are set from the constructor
     * argument.
     */
    private Context context;

    private ApplicationFragment fragment;

    /**
     * Maps an applicationId sent by the page to the Activity class opened for type "native";
     * registerNativeApps fills it once during construction.
     */
    private Map<String, Class> applicationMap = new HashMap<>();

    /**
     * One JsonParser is reused by every bridge call to turn the request string into a JsonObject.
     */
    private final JsonParser jsonParser = new JsonParser();


    public LormeTecFragmentHandlerV6(Context context, ApplicationFragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        registerNativeApps();
    }

    /**
     * An id missing from this map gets a failure reply from navigationOpenWindow, so a new native
     * screen becomes reachable only once it is added here.
     */
    private void registerNativeApps() {
        applicationMap.put("native_mail_v2", MailActivity.class);
        applicationMap.put("native_newreport_v2", NewComerSigninActivity.class);

    }


    @JavascriptInterface
    public void navigationOpenWindow(Object msg, CompletionHandler<String> completionHandler) {
        // msg is cast to String and parsed as a JSON object; type "url" needs url, and ordinary
        // URLs also need shareFlag and nBack, while type "native" needs applicationId.
        String data = (String) msg;
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        String type = jsonObject.get("type").getAsString();
        if ("url".equals(type)) {
            String url = jsonObject.get("url").getAsString();
            // A share link must start with the custom-scheme prefix, while a mini-program link
            // only has to contain its prefix somewhere; both go to the fragment instead of opening
            // a web page.
            if (url.startsWith("lormetec://share?")) {
                fragment.openShare(url);
            } else if (url.contains("lormetec://launchMiniProgram?")) {
                fragment.launchMiniProgram(url);
            }else {
                // For ordinary URLs the nBack flag is stored on the fragment before
                // JsBridgeWebActivity starts, and shareFlag is passed to that activity.
                Boolean shareFlag = jsonObject.get("shareFlag").getAsBoolean();
                //是否允许isBack
                Boolean isBack = jsonObject.get("nBack").getAsBoolean();
                fragment.nBack = isBack;
                JsBridgeWebActivity.start(context, url, shareFlag);
            }


        } else if ("native".equals(type)) {
            String applicationId = jsonObject.get("applicationId").getAsString();
            if (applicationMap.containsKey(applicationId)) {
                context.startActivity(new Intent(context, applicationMap.get(applicationId)));
            } else {
                // An unknown id or unsupported type replies with success false and returns early,
                // so the ok reply at the end is not also sent.
                completionHandler.complete(new JsBridgeData(false, "applicationId 不存在").toJSONString());
                return;
            }
        } else {
            completionHandler.complete(new JsBridgeData(false, "type 不支持").toJSONString());
            return;
        }

        // Reached by all three url cases and by a known native id, after the screen or fragment
        // call has been started.
        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
    }

    @JavascriptInterface
    public void getToken(Object msg, CompletionHandler<String> completionHandler) {
        //获取请求参数
        String data = (String) msg;
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        // refresh true exchanges the stored refresh token for a new token set; false only returns
        // what is already stored.
        Boolean refresh = jsonObject.get("refresh").getAsBoolean();
        Map map = new HashMap();

        SharedPreferences sp = AppSPManager.share(context);
        if (refresh) {
            // Without a stored refresh token there is nothing to exchange, so the page is told to
            // log in again.
            String oaRefreshToken = sp.getString("app_oa_refresh_token", null);
            if (oaRefreshToken == null) {
                //进入到此方法至少是登录过的
                completionHandler.complete(new JsBridgeData(false, "授权信息失效，请重新登录！").toJSONString());
                return;
            }
            //获取Token的接口使用OaRetrofit
            Retrofit retrofit = RetrofitManager.share.oaRetrofitV3(context);
            TokenService tokenService = retrofit.create(TokenService.class);
            Call<OauthTokenResult> callAccessToken = tokenService.refreshToken("refresh_token",
                    Settings.getInstance().clientId(),
                    Settings.getInstance().clientSecret(),
                    oaRefreshToken);
            try {
                // execute() is synchronous, so this bridge call waits here until the server
                // answers or an IOException is thrown.
                Response<OauthTokenResult> response = callAccessToken.execute();
                int responseCode = response.code();
                if (responseCode == 200) {
                    OauthTokenResult oauthTokenResult = response.body();
                    //保存
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("app_oa_token_type", oauthTokenResult.getToken_type());
                    editor.putString("app_oa_access_token", oauthTokenResult.getAccess_token());
                    editor.putString("app_oa_refresh_token", oauthTokenResult.getRefresh_token());
                    editor.putString("app_oa_scope", oauthTokenResult.getScope());
                    editor.putInt("app_oa_expires_in", oauthTokenResult.getExpires_in());
                    //存入数据的过期时间
                    long tokenDateLine = System.currentTimeMillis() + 1000 * oauthTokenResult.getExpires_in();
                    editor.putLong("app_oa_token_date_line", tokenDateLine);
                    editor.apply();
                    // The new refresh token is saved to preferences but left out of the map sent
                    // to the page.
                    map.put("tokenType", oauthTokenResult.getToken_type());
                    map.put("accessToken", oauthTokenResult.getAccess_token());
                    map.put("scope", oauthTokenResult.getScope());
                    map.put("tokenDateLine", tokenDateLine);
                    completionHandler.complete(new JsBridgeData(true, "ok", map).toJSONString());
                } else {
                    // Any status other than 200 is reported with its code in the message, and
                    // nothing in preferences changes.
                    completionHandler.complete(new JsBridgeData(false, "获取Token失败（" + responseCode + ")").toJSONString());
                }
            } catch (IOException e) {
                String errorMsg = e.getMessage();
                // An IOException whose message is exactly error_msg_logout is treated as an
                // expired login; any other I/O failure gets the generic failure reply.
                if ("error_msg_logout".equals(errorMsg)) {
                    //重新登录
                    completionHandler.complete(new JsBridgeData(false, "授权信息失效，请重新登录！").toJSONString());
                    return;
                }

                completionHandler.complete(new JsBridgeData(false, "获取Token失败3！").toJSONString());
                return;

            }
        } else {
            // Missing keys come back as null strings and a dateline of 0, still wrapped in a
            // success reply.
            String oaTokenType = sp.getString("app_oa_token_type", null);
            String oaAccessToken = sp.getString("app_oa_access_token", null);
            String oaScope = sp.getString("app_oa_scope", null);
            long oaTokenDateLine = sp.getLong("app_oa_token_date_line", 0L);
            map.put("tokenType", oaTokenType);
            map.put("accessToken", oaAccessToken);
            map.put("scope", oaScope);
            map.put("tokenDateLine", oaTokenDateLine);
            completionHandler.complete(new JsBridgeData(true, "ok", map).toJSONString());
        }

    }


    @JavascriptInterface
    public Object getTokenSync(Object msg) {
        // Reads the same stored values as the non-refresh path of getToken but returns them
        // directly instead of through a callback; msg is not read.
        SharedPreferences sp = AppSPManager.share(context);
        String oaTokenType = sp.getString("app_oa_token_type", null);
        String oaAccessToken = sp.getString("app_oa_access_token", null);
        String oaScope = sp.getString("app_oa_scope", null);
        long oaTokenDateLine = sp.getLong("app_oa_token_date_line", 0L);

        Map map = new HashMap();
        map.put("tokenType", oaTokenType);
        map.put("accessToken", oaAccessToken);
        map.put("scope", oaScope);
        map.put("tokenDateLine", oaTokenDateLine);
        return new JsBridgeData(true, "ok", map).toJSONString();

    }

    @JavascriptInterface
    public Object getUserInfoSync(Object msg) {
        return getJsBridgeData();
    }

    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler<Object> completionHandler) {
        Object jsBridgeData = getJsBridgeData();
        completionHandler.complete(jsBridgeData);
    }

    /**
     * Reads the principal JSON from the user_info preference file, fills in the account from the
     * default preferences, and returns the serialized success reply; an empty or missing entry
     * yields a failure reply instead.
     */
    private Object getJsBridgeData() {
        //principal
        String principalStr = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (TextUtils.isEmpty(principalStr)) {
            return new JsBridgeData(false, "无用户信息").toJSONString();
        }
        Gson gson = new Gson();
        Principal principal = gson.fromJson(principalStr, Principal.class);
        // The account is taken from app_account in the default preference file and becomes null
        // when that key is absent.
        principal.setAccount(AppSPManager.share(context).getString("app_account", null));
        return new JsBridgeData(true, "ok", principal).toJSONString();
    }


    @JavascriptInterface
    public Object readAppVersionData(Object msg) {
        Map<String, Object> map = new HashMap<>();
        // Only the version name is reported, and msg is not read.
        map.put("versionName", AppUtils.getVersionName(context));
        return new JsBridgeData(true, "ok", map).toJSONString();

    }

}
