/*
 * Exposes native Android features to JavaScript in a JsBridgeWebActivity through dsbridge. Each
 * @JavascriptInterface method takes a JSON string argument and parses it with Gson. It then either
 * acts on the hosting activity and completes the CompletionHandler at once, or stores the handler
 * on the activity and starts a screen, dialog, camera, location or face flow that answers later.
 * Every reply is a JsBridgeData serialized with toJSONString, carrying a success flag, a message
 * and optional data. Token and user data come from SharedPreferences obtained through
 * AppSPManager, and getToken can refresh tokens over the network and write them back.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.activity.pay.AliPayActivity;
import com.zenvafen.app.activity.pay.WeChatPayActivity;
import com.zenvafen.app.activity.web.SuperFileActivityV5;
import com.zenvafen.app.activity.web.SuperWebActivity;
import com.zenvafen.app.activity.web.WebCallUploadImageActivityV5;
import com.zenvafen.app.activity.web.WebCallUploadMovieActivityV5;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.JsButtonInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.video.IjkVideoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import tv.danmaku.ijk.media.example.activities.VideoActivity;

import wendu.dsbridge.CompletionHandler;

/**
 * 主要提供功能:
 * JS接口调用平台原生功能
 */
public class LormeTecHandlerV5 extends AbstractApiHandler {

    /**
     * Hosting activity that receives UI changes, launched screens and deferred handlers; it is
     * assigned only by the JsBridgeWebActivity constructor.
     */
    private JsBridgeWebActivity context;

    /**
     * Hands the context to the base handler without setting the activity field.
     */
    public LormeTecHandlerV5(Context context) {
        super(context);
    }

    /**
     * Registers the activity with the base handler and keeps it for every bridge method below.
     */
    public LormeTecHandlerV5(JsBridgeWebActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * One parser shared by all bridge methods to turn the JSON text argument into a JsonObject.
     */
    private final JsonParser jsonParser = new JsonParser();

    /**
     * Requires url, shareFlag and nBack: JsonObject.get returns null for a missing key, and the
     * getAs call that follows would then throw before anything opens.
     */
    @JavascriptInterface
    public void navigationOpenWindow(Object obj, CompletionHandler<String> handler) {
        // dsbridge delivers the argument as Object; every method here assumes it is JSON object
        // text.
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        String requestUriStr = jsonObject.get("url").getAsString();
        Boolean shareFlag = jsonObject.get("shareFlag").getAsBoolean();
        Boolean isNBack = jsonObject.get("nBack").getAsBoolean();
        // nBack is stored on the current activity, the one left behind, before the new window
        // starts.
        context.setNBack(isNBack);
        JsBridgeWebActivity.start(context, requestUriStr, shareFlag);
        // The ok reply means the window was launched, not that it was closed.
        JsBridgeData json = new JsBridgeData(true, "ok");
        handler.complete(json.toJSONString());
    }

    /**
     * An empty title gets a failure result and leaves the bar title unchanged; a missing title key
     * throws instead of reaching that branch.
     */
    @JavascriptInterface
    public void setNavigationBarTitle(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        String title = jsonObject.get("title").getAsString();
        if (!TextUtils.isEmpty(title)) {
            context.setTitle(title);
            JsBridgeData json = new JsBridgeData(true, "ok");
            handler.complete(json.toJSONString());
        } else {
            JsBridgeData json = new JsBridgeData(false, "设置标题失败");
            handler.complete(json.toJSONString());
        }
    }

    /**
     * Builds one JsButtonInfo per entry of items, in array order, and hands the list to the
     * activity together with showMenu and shareFlag in a single call. An empty items array still
     * calls setRightButtons, with an empty list.
     */
    @JavascriptInterface
    public void setNavigationBarRightItems(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        boolean showMenu = jsonObject.get("showMenu").getAsBoolean();
        boolean shareFlag = jsonObject.get("shareFlag").getAsBoolean();
        JsonArray jsonArray = jsonObject.get("items").getAsJsonArray();
        List<JsButtonInfo> infoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element is printed back to JSON text and parsed again to get a JsonObject; an
            // element that is not an object makes getAsJsonObject throw.
            JsonObject jsonElement = jsonParser.parse(String.valueOf(jsonArray.get(i))).getAsJsonObject();
            JsButtonInfo jsButtonInfo = new JsButtonInfo(jsonElement);
            infoList.add(jsButtonInfo);
        }
        context.setRightButtons(showMenu, shareFlag, infoList);
        JsBridgeData json = new JsBridgeData(true, "设置成功");
        handler.complete(json.toJSONString());
    }

    /**
     * Only toggles whether the page's URL may be shared; the reply is always a success.
     */
    @JavascriptInterface
    public void setWebCanShare(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        boolean shareFlag = jsonObject.get("shareFlag").getAsBoolean();
        context.setCanShareUrl(shareFlag);
        JsBridgeData json = new JsBridgeData(true, "设置成功");
        handler.complete(json.toJSONString());
    }

    /**
     * With refresh false, returns the cached token fields as stored, including null values and a
     * deadline of 0 when nothing was saved. With refresh true, exchanges the stored refresh token
     * for a new one, saves every new field and returns the fresh values. The network call runs
     * synchronously on the thread that invoked this bridge method.
     */
    @JavascriptInterface
    public void getToken(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        boolean refresh = jsonObject.get("refresh").getAsBoolean();
        Map<String, Object> messageMap = new HashMap<>();
        SharedPreferences sp = AppSPManager.share(context);
        if (refresh) {
            //刷新token
            String app_oa_refresh_token = sp.getString("app_oa_refresh_token", null);
            // Without a saved refresh token no request is made and the page is told to sign in
            // again.
            if (app_oa_refresh_token == null) {
                handler.complete(new JsBridgeData(false, "授权信息失效，请重新登录！").toJSONString());
                return;
            }
            TokenService tokenService = RetrofitManager.share.oaRetrofitV3(context).create(TokenService.class);
            // Uses grant type refresh_token with the client id and secret from Settings; execute()
            // blocks until the server answers or the call fails.
            Call<OauthTokenResult> call = tokenService.refreshToken("refresh_token", Settings.getInstance().clientId(), Settings.getInstance().clientSecret(), app_oa_refresh_token);
            try {
                Response<OauthTokenResult> response = call.execute();
                // Only HTTP 200 counts as success; any other status, for example 401, is reported
                // with that code inside the message.
                if (response.code() == 200) {
                    OauthTokenResult oauthTokenResult = response.body();
                    // The new refresh token overwrites the old one, so the next refresh must use
                    // this value.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("app_oa_access_token", oauthTokenResult.getAccess_token());
                    editor.putString("app_oa_token_type", oauthTokenResult.getToken_type());
                    editor.putString("app_oa_refresh_token", oauthTokenResult.getRefresh_token());
                    editor.putString("app_oa_scope", oauthTokenResult.getScope());
                    editor.putInt("app_oa_expires_in", oauthTokenResult.getExpires_in());
                    // The deadline is an absolute epoch time in milliseconds: with expires_in 7200
                    // and a current time of 1,000,000 ms it becomes 1,000,000 + 7,200,000 =
                    // 8,200,000.
                    long tokenDateLine = System.currentTimeMillis() + oauthTokenResult.getExpires_in() * 1000;
                    editor.putLong("app_oa_token_date_line", tokenDateLine);
                    // apply() writes to disk asynchronously, but the in-memory preferences already
                    // hold the new values, so a read right after returns them.
                    editor.apply();
                    // The reply carries tokenType, accessToken, scope and tokenDateLine, but never
                    // the refresh token.
                    messageMap.put("tokenType", oauthTokenResult.getToken_type());
                    messageMap.put("accessToken", oauthTokenResult.getAccess_token());
                    messageMap.put("scope", oauthTokenResult.getScope());
                    messageMap.put("tokenDateLine", tokenDateLine);
                    JsBridgeData json = new JsBridgeData(true, "ok", messageMap);
                    handler.complete(json.toJSONString());
                } else {
                    handler.complete(new JsBridgeData(false, "获取Token失败（" + response.code() + ")").toJSONString());
                }
            } catch (IOException e) {
                // An IOException whose message is exactly error_msg_logout is treated as lost
                // authorization; any other I/O error gets the generic failure.
                if ("error_msg_logout".equals(e.getMessage())) {
                    handler.complete(new JsBridgeData(false, "授权信息失效，请重新登录！").toJSONString());
                } else {
                    handler.complete(new JsBridgeData(false, "获取Token失败3！").toJSONString());
                }
            }
        } else {
            // Cached values are returned without checking tokenDateLine, so an expired token comes
            // back unchanged; the page can compare the deadline itself.
            String tokenType = sp.getString("app_oa_token_type", null);
            String accessToken = sp.getString("app_oa_access_token", null);
            String scope = sp.getString("app_oa_scope", null);
            long tokenDateLine = sp.getLong("app_oa_token_date_line", 0);
            messageMap.put("tokenType", tokenType);
            messageMap.put("accessToken", accessToken);
            messageMap.put("scope", scope);
            messageMap.put("tokenDateLine", tokenDateLine);
            JsBridgeData json = new JsBridgeData(true, "ok", messageMap);
            handler.complete(json.toJSONString());
        }
    }

    /**
     * Synchronous form of the cached branch of getToken: the JSON string is the JavaScript call's
     * return value, and the argument is ignored.
     */
    @JavascriptInterface
    public Object getTokenSync(Object obj) {
        SharedPreferences sp = AppSPManager.share(context);
        String tokenType = sp.getString("app_oa_token_type", null);
        String accessToken = sp.getString("app_oa_access_token", null);
        String scope = sp.getString("app_oa_scope", null);
        long tokenDateLine = sp.getLong("app_oa_token_date_line", 0);
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("tokenType", tokenType);
        messageMap.put("accessToken", accessToken);
        messageMap.put("scope", scope);
        messageMap.put("tokenDateLine", tokenDateLine);
        JsBridgeData json = new JsBridgeData(true, "ok", messageMap);
        return json.toJSONString();
    }

    /**
     * Returns the same JSON as getUserInfo, but directly as the call's return value.
     */
    @JavascriptInterface
    public Object getUserInfoSync(Object obj) {
        return getJsBridgeData();
    }

    /**
     * Same data as getUserInfoSync, delivered through the handler instead of a return value.
     */
    @JavascriptInterface
    public void getUserInfo(Object obj, CompletionHandler<Object> handler) {
        handler.complete(getJsBridgeData());
    }

    /**
     * Reads the principal JSON from the user_info preference file and overlays the account name
     * from the default preference file before wrapping it. An absent or empty value yields a
     * failure result with no data.
     */
    private Object getJsBridgeData() {
        String principalStr = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (TextUtils.isEmpty(principalStr)) {
            return new JsBridgeData(false, "无用户信息").toJSONString();
        }
        Principal principal = new Gson().fromJson(principalStr, Principal.class);
        // The account comes from a separate store, so if it was never saved the principal's
        // account is set to null.
        principal.setAccount(AppSPManager.share(context).getString("app_account", null));
        return new JsBridgeData(true, "ok", principal).toJSONString();
    }

    /**
     * The handler goes to startToScanCode instead of being completed here, so the reply comes from
     * the activity.
     */
    @JavascriptInterface
    public void scanCode(Object obj, CompletionHandler<String> handler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            context.startToScanCode(handler);
        } else {
            handler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * Reads the maximum count, then builds and shows SelectContactsDialog on the UI thread,
     * because JavaScript interface calls arrive on a background thread. The activity is registered
     * as the dialog's finish listener and holds the handler for the reply.
     */
    @JavascriptInterface
    public void chooseContacts(Object obj, CompletionHandler<String> completionHandler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String params = (String) obj;
            JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
            // count is read before posting to the UI thread, so a missing or non-numeric value
            // throws here and no dialog appears.
            int mCount = jsonObject.get("count").getAsInt();

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The handler is stored inside the UI runnable, so it is set just before the
                    // dialog shows rather than when this method returns.
                    context.setCompletionHandler(completionHandler);
                    SelectContactsDialog selectContactsDialog = new SelectContactsDialog(context);
                    selectContactsDialog.setContactsCount(mCount);
                    selectContactsDialog.setSelectFinishedInterface(context);
                    selectContactsDialog.show();
                }
            });

        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * Opens the details screen for targetUserId; on this path the handler is neither stored nor
     * completed, so the JavaScript call gets no reply from this method.
     */
    @JavascriptInterface
    public void ContactDetails(Object obj, CompletionHandler<String> handler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String params = (String) obj;
            JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
            String userId = jsonObject.get("targetUserId").getAsString();
            ContactDetailsActivity.start(context, userId);
        } else {
            handler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * Request code under which the activity receives the image screen's result.
     */
    private final int REQUESTCODE_IMAGE = 985;

    /**
     * Copies count and each sourceType string into a Bundle under the extra key bundle, stores the
     * handler, then starts WebCallUploadImageActivityV5 for a result so the activity can answer
     * later.
     */
    @JavascriptInterface
    public void uploadImage(Object obj, CompletionHandler<String> handler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String params = (String) obj;
            JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
            int mCount = jsonObject.get("count").getAsInt();
            JsonArray jsonArray = jsonObject.get("sourceType").getAsJsonArray();
            ArrayList<String> sourceTypeList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                sourceTypeList.add(jsonArray.get(i).getAsString());
            }
            Intent intent = new Intent(context, WebCallUploadImageActivityV5.class);
            Bundle bundle = new Bundle();
            bundle.putInt("count", mCount);
            bundle.putStringArrayList("sourceType", sourceTypeList);
            intent.putExtra("bundle", bundle);
            // The handler must be stored before the screen starts, so it is already in place when
            // the result arrives.
            context.setCompletionHandler(handler);
            context.startActivityForResult(intent, REQUESTCODE_IMAGE);
        } else {
            handler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * Request code under which the activity receives the video screen's result.
     */
    private final int REQUESTCODE_MOVIE = 99;

    /**
     * Passes limitMinute through unchanged; as with uploadImage, the reply comes later through the
     * stored handler.
     */
    @JavascriptInterface
    public void uploadMovie(Object obj, CompletionHandler<String> handler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String params = (String) obj;
            JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
            int mLimitMinute = jsonObject.get("limitMinute").getAsInt();
            Intent intent = new Intent(context, WebCallUploadMovieActivityV5.class);
            Bundle bundle = new Bundle();
            bundle.putInt("limitMinute", mLimitMinute);
            intent.putExtra("bundle", bundle);
            context.setCompletionHandler(handler);
            context.startActivityForResult(intent, REQUESTCODE_MOVIE);
        } else {
            handler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * Every field is optional: a missing url, title or content becomes null, skipTime defaults to
     * 0 and canForward to false. The player is started without a result, so the page gets ok as
     * soon as it launches, not when playback ends.
     */
    @JavascriptInterface
    public void mediaPlayer(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        String url = null;
        if (jsonObject.has("url")) {
            url = jsonObject.get("url").getAsString();
        }
        long skipTime = 0;
        if (jsonObject.has("skipTime")) {
            skipTime = jsonObject.get("skipTime").getAsLong();
        }
        String title = null;
        if (jsonObject.has("title")) {
            title = jsonObject.get("title").getAsString();
        }
        String content = null;
        if (jsonObject.has("content")) {
            content = jsonObject.get("content").getAsString();
        }
        boolean canForward = false;
        if (jsonObject.has("config")) {
            // getAsJsonObject casts the member, so a config value that is not an object throws
            // here.
            JsonObject configObject = jsonObject.getAsJsonObject("config");
            if (configObject != null && configObject.has("canForward")) {
                canForward = configObject.get("canForward").getAsBoolean();
            }
        }

        Intent intent = new Intent(context, IjkVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", "1111");
        bundle.putString("url", url);
        bundle.putLong("skipTime", skipTime);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putBoolean("canForward", canForward);
        // Unlike the other launchers, the extras bundle goes under the key message rather than
        // bundle.
        intent.putExtra("message", bundle);
        context.startActivity(intent);
        JsBridgeData json = new JsBridgeData(true, "ok");
        handler.complete(json.toJSONString());
    }

    /**
     * Forwards only url and title, each null when absent; VideoActivity.intentTo starts the player
     * and the page gets ok immediately.
     */
    @JavascriptInterface
    public void mediaPlayerRtsp(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        String url = null;
        if (jsonObject.has("url")) {
            url = jsonObject.get("url").getAsString();
        }
        String title = null;
        if (jsonObject.has("title")) {
            title = jsonObject.get("title").getAsString();
        }
        VideoActivity.intentTo(context, url, title);
        JsBridgeData json = new JsBridgeData(true, "ok");
        handler.complete(json.toJSONString());
    }

    /**
     * url, openType and title are required; id and type are optional. openType picks the screen:
     * pdf opens SuperFileActivityV5 and web opens SuperWebActivity. Matching is case sensitive, so
     * PDF gets a failure result before anything starts.
     */
    @JavascriptInterface
    public void openReadWithTimer(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        String url = jsonObject.get("url").getAsString();
        String openType = jsonObject.get("openType").getAsString();
        String title = jsonObject.get("title").getAsString();
        String id = jsonObject.has("id") ? jsonObject.get("id").getAsString() : null;
        String type = jsonObject.has("type") ? jsonObject.get("type").getAsString() : null;
        Intent intent;
        if ("pdf".equals(openType)) {
            intent = new Intent(context, SuperFileActivityV5.class);
        } else if ("web".equals(openType)) {
            intent = new Intent(context, SuperWebActivity.class);
        } else {
            handler.complete(new JsBridgeData(false, "类型只支持PDF和WEB").toJSONString());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("openType", openType);
        bundle.putString("title", title);
        // id and type may be null here; the Bundle keeps null values under their keys.
        bundle.putString("id", id);
        bundle.putString("type", type);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);

        JsBridgeData json = new JsBridgeData(true, "ok");
        handler.complete(json.toJSONString());
    }

    /**
     * Stores the handler and lets the activity's openCamera produce the reply.
     */
    @JavascriptInterface
    public void openCamera(Object obj, CompletionHandler<String> handler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            context.setCompletionHandler(handler);
            context.openCamera();
        } else {
            handler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * The argument is parsed only to require JSON object text; nothing is read from it. Sets
     * locationType to 1 before myPermissionRequest; userLocationContainAp, getMac and getWifiInfo
     * use 2, 3 and 4 on the same path and the same stored handler.
     */
    @JavascriptInterface
    public void userLocation(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        // The parse result is discarded; malformed or non-object text throws before any activity
        // state changes.
        jsonParser.parse(params).getAsJsonObject();
        // Unlike the picker methods, no busy check runs before the handler is stored.
        context.setCompletionHandler(handler);
        context.locationType = 1;
        context.myPermissionRequest();
    }

    /**
     * bssids must be a JSON array of strings; the list is set on the activity together with
     * locationType 2 before the permission request starts.
     */
    @JavascriptInterface
    public void userLocationContainAp(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();

        // getAsJsonArray returns null when bssids is absent, and the size() call below then
        // throws.
        JsonArray jsonArray = jsonObject.getAsJsonArray("bssids");
        ArrayList<String> bssids = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            bssids.add(jsonArray.get(i).getAsString());
        }
        context.setCompletionHandler(handler);
        context.locationType = 2;
        context.bssids = bssids;
        context.myPermissionRequest();
    }

    /**
     * Same permission path as userLocation, with locationType 3; the argument's content is
     * ignored.
     */
    @JavascriptInterface
    public void getMac(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        jsonParser.parse(params).getAsJsonObject();
        context.setCompletionHandler(handler);
        context.locationType = 3;
        context.myPermissionRequest();
    }

    /**
     * Same permission path as userLocation, with locationType 4; the argument's content is
     * ignored.
     */
    @JavascriptInterface
    public void getWifiInfo(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        jsonParser.parse(params).getAsJsonObject();
        context.setCompletionHandler(handler);
        context.locationType = 4;
        context.myPermissionRequest();
    }

    /**
     * live defaults to false and userId to an empty string. Both are set on the activity with
     * isCompare false before startFaceCollection, and the stored handler receives the reply.
     */
    @JavascriptInterface
    public void faceLiveCollection(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        Boolean live = false;
        if (jsonObject.has("live")) {
            live = jsonObject.get("live").getAsBoolean();
        }
        String compareUserId = "";
        if (jsonObject.has("userId")) {
            compareUserId = jsonObject.get("userId").getAsString();
        }
        // These fields must be set before startFaceCollection, because that flow runs with
        // whatever the activity holds when it starts.
        context.live = live;
        context.isCompare = false;
        context.compareUserId = compareUserId;
        context.setCompletionHandler(handler);
        context.startFaceCollection();
    }

    /**
     * Same flow as faceLiveCollection, but live and isCompare are forced to true, so only userId
     * comes from the page.
     */
    @JavascriptInterface
    public void faceCompare(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        String compareUserId = "";
        if (jsonObject.has("userId")) {
            compareUserId = jsonObject.get("userId").getAsString();
        }
        context.live = true;
        context.isCompare = true;
        context.compareUserId = compareUserId;
        context.setCompletionHandler(handler);
        context.startFaceCollection();
    }

    /**
     * Returns wxAppId synchronously as the call's return value; the argument is ignored.
     */
    @JavascriptInterface
    public Object getWXAppId(Object obj) {
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("wxAppId", "xxx");
        JsBridgeData json = new JsBridgeData(true, "ok", messageMap);
        return json.toJSONString();
    }

    private final int REQUESTCODE_FACE = 567;

    /**
     * Without payInfo the call fails at once. Otherwise appid, partnerid, prepayid, package,
     * noncestr, timestamp and sign are each copied as strings, with absent ones left empty, into a
     * Bundle under payInfo. WeChatPayActivity is then started with request code 9902 while the
     * handler waits on the activity.
     */
    @JavascriptInterface
    public void wechatPay(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        if (jsonObject.has("payInfo")) {
            // payInfo must be a JSON object here, because getAsJsonObject casts the member.
            JsonObject payInfoObject = jsonObject.getAsJsonObject("payInfo");
            String appId = "";
            String partnerId = "";
            String prepayId = "";
            String packageStr = "";
            String noncestr = "";
            String timestamp = "";
            String sign = "";
            if (payInfoObject != null) {
                if (payInfoObject.has("appid")) {
                    appId = payInfoObject.get("appid").getAsString();
                }
                if (payInfoObject.has("partnerid")) {
                    partnerId = payInfoObject.get("partnerid").getAsString();
                }
                if (payInfoObject.has("prepayid")) {
                    prepayId = payInfoObject.get("prepayid").getAsString();
                }
                if (payInfoObject.has("package")) {
                    // package is a Java keyword, so its value is held as packageStr and travels
                    // under that Bundle key.
                    packageStr = payInfoObject.get("package").getAsString();
                }
                if (payInfoObject.has("noncestr")) {
                    noncestr = payInfoObject.get("noncestr").getAsString();
                }
                if (payInfoObject.has("timestamp")) {
                    // getAsString also accepts a JSON number, turning it into its decimal text, so
                    // timestamp may arrive either way.
                    timestamp = payInfoObject.get("timestamp").getAsString();
                }
                if (payInfoObject.has("sign")) {
                    sign = payInfoObject.get("sign").getAsString();
                }
            }

            Intent intent = new Intent(context, WeChatPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("appid", appId);
            bundle.putString("partnerid", partnerId);
            bundle.putString("prepayid", prepayId);
            bundle.putString("packageStr", packageStr);
            bundle.putString("noncestr", noncestr);
            bundle.putString("timestamp", timestamp);
            bundle.putString("sign", sign);
            intent.putExtra("payInfo", bundle);
            context.setCompletionHandler(handler);
            context.startActivityForResult(intent, 9902);
        } else {
            handler.complete(new JsBridgeData(false, "获取支付信息失败，请重试！").toJSONString());
        }
    }

    /**
     * Here payInfo is a single string, not an object. It is passed unchanged to AliPayActivity,
     * started with request code 9901 while the handler waits; a missing payInfo fails at once.
     */
    @JavascriptInterface
    public void aliPay(Object obj, CompletionHandler<String> handler) {
        String params = (String) obj;
        JsonObject jsonObject = jsonParser.parse(params).getAsJsonObject();
        if (jsonObject.has("payInfo")) {
            String payInfo = jsonObject.get("payInfo").getAsString();

            Intent intent = new Intent(context, AliPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payInfo", payInfo);
            intent.putExtra("payInfo", bundle);
            context.setCompletionHandler(handler);
            context.startActivityForResult(intent, 9901);
        } else {
            handler.complete(new JsBridgeData(false, "获取支付信息失败，请重试！").toJSONString());
        }
    }
}
