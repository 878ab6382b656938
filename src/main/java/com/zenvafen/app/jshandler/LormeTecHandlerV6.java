/*
 * Exposes native features to the JavaScript of a JsBridgeWebActivity page: navigation, title and
 * menu buttons, OAuth tokens, user info, scanning, contacts, media upload and playback, file
 * viewing, location, face capture, payment, device checks and a small key/value store. Every
 * bridge method takes the page's argument as a JSON string, parses it with one shared JsonParser
 * and answers through a CompletionHandler or a return value carrying a JsBridgeData JSON string.
 * Quick calls answer at once. Calls that open a screen or need permissions first store the handler
 * and mode fields on the activity, so the answer comes later from that flow. Token and user data
 * come from SharedPreferences through AppSPManager; page data goes through SmartSPManager.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.activity.pay.AliPayActivity;
import com.zenvafen.app.activity.pay.WeChatPayActivity;
import com.zenvafen.app.activity.smartgorge.CourseVideoLiveActivity;
import com.zenvafen.app.activity.web.SuperFileActivityV5;
import com.zenvafen.app.activity.web.SuperWebActivity;
import com.zenvafen.app.activity.web.WebCallUploadImageActivityV6;
import com.zenvafen.app.activity.web.WebToUploadMovieActivityV6;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.config.SmartSPManager;
import com.zenvafen.app.data.JsButtonInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsDeviceIdData;
import com.zenvafen.app.network.oaserver.ipass.IpassSetEnableParam;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.AppUtils;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.video.IjkVideoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.example.activities.VideoActivity;

import wendu.dsbridge.CompletionHandler;

public class LormeTecHandlerV6 extends AbstractApiHandler {
    /**
     * Request code passed to startActivityForResult for the image picker, so the activity can tell
     * that result apart from the movie and payment results.
     */
    private final int REQUESTCODE_IMAGE = 0x3d9;
    /**
     * Request code for the movie recorder launched by uploadMovie.
     */
    private final int REQUESTCODE_MOVIE = 99;
    private final int REQUESTCODE_FACE = 567;

    /**
     * The hosting web activity; nearly every method reads or writes its state (pending completion
     * handler, locationType, bssids, deviceNames, face flags). It is set only by the
     * JsBridgeWebActivity constructor.
     */
    private JsBridgeWebActivity context;
    /**
     * A single parser shared by all bridge methods; each call builds its own JsonObject from it,
     * so no parsed state survives between calls.
     */
    private final JsonParser jsonParser = new JsonParser();
    /**
     * Maps the applicationId strings a page may send with type "native" to the activity class that
     * navigationOpenWindow launches; filled by registerNativeApps.
     */
    private Map<String, Class> applicationMap = new HashMap<>();

    /**
     * Hands the plain Context only to the superclass; the activity field and the native app map
     * stay unset with this constructor, and the methods here read both.
     */
    public LormeTecHandlerV6(Context context) {
        super(context);
    }

    /**
     * Keeps the activity for the bridge methods and fills applicationMap, so "native" navigation
     * can resolve ids from the first call on.
     */
    public LormeTecHandlerV6(JsBridgeWebActivity context) {
        super(context);
        this.context = context;
        registerNativeApps();
    }

    /**
     * Only the ids listed here can be opened natively; any other id makes navigationOpenWindow
     * reply with failure and launch nothing.
     */
    private void registerNativeApps() {
        applicationMap.put("native_mail_v2", MailActivity.class); //邮件
        applicationMap.put("native_newreport_v2", NewComerSigninActivity.class);//统计报送
    }

    /**
     * 跳转到原生
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void navigationOpenWindow(Object obj, CompletionHandler<String> completionHandler) {
        // The page must pass a JSON object as a string: a non-string argument fails the cast, and
        // malformed JSON makes the parser throw before any navigation happens.
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();

        // A missing "type" makes get return null, so getAsString throws; the page must always send
        // this key.
        String type = param.get("type").getAsString();
        if ("url".equals(type)) {
            String url = param.get("url").getAsString();
            // For "url", the keys url, shareFlag and nBack are all required, since each is read
            // without a has check.
            Boolean shareFlag = param.get("shareFlag").getAsBoolean();
            Boolean nBack = param.get("nBack").getAsBoolean();
            // nBack is stored on the current activity before the new web activity starts, so the
            // setting is already in place when this page is returned to.
            context.setNBack(nBack);
            JsBridgeWebActivity.start(context, url, shareFlag);
        } else if ("native".equals(type)) {
            String applicationId = param.get("applicationId").getAsString();
            // A known id starts its activity with an empty Intent. An unknown id replies with
            // status false and returns early, so the shared success reply below is never sent for
            // it.
            if (applicationMap.containsKey(applicationId)) {
                Intent intent = new Intent(context, applicationMap.get(applicationId));
                context.startActivity(intent);
            } else {
                completionHandler.complete(new JsBridgeData(false, "applicationId 不存在").toJSONString());
                return;
            }
        } else {
            // type 不支持
            completionHandler.complete(new JsBridgeData(false, "type 不支持").toJSONString());
            return;
        }
        // Reached only after a url or native launch has been started; both error branches return
        // before this line.
        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
    }


    /**
     * 设置标题
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void setNavigationBarTitle(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        // The JSON must contain "title". An empty string fails the TextUtils check and leaves the
        // current title unchanged.
        String title = jsonParser.parse(paramString).getAsJsonObject().get("title").getAsString();
        if (!TextUtils.isEmpty(title)) {
            context.setTitle(title);
            completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
        } else {
            completionHandler.complete(new JsBridgeData(false, "设置标题失败").toJSONString());
        }
    }

    /**
     * 设置右上角按钮
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void setNavigationBarRightItems(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // showMenu, shareFlag and items are all required. items must be an array whose elements
        // are JSON objects.
        boolean showMenu = param.get("showMenu").getAsBoolean();
        boolean shareFlag = param.get("shareFlag").getAsBoolean();
        JsonArray items = param.get("items").getAsJsonArray();
        List<JsButtonInfo> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each array element is turned back into text and parsed again to get a JsonObject for
            // JsButtonInfo. A primitive element such as a bare string would not parse to an object
            // and throws. Button order follows array order.
            JsonObject itemJson = jsonParser.parse((String.valueOf(items.get(i)))).getAsJsonObject();
            list.add(new JsButtonInfo(itemJson));
        }
        // The whole button list replaces the bar's state in one call, with the menu and share
        // flags passed next to it.
        context.setRightButtons(showMenu, shareFlag, list);
        completionHandler.complete(new JsBridgeData(true, "设置成功").toJSONString());
    }

    /**
     * 是否允许分享
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void setWebCanShare(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // shareFlag is required; the activity stores it and the reply always reports success.
        context.setCanShareUrl(param.get("shareFlag").getAsBoolean());
        completionHandler.complete(new JsBridgeData(true, "设置成功").toJSONString());
    }

    /***
     *
     * 获取oa授权
     */
    @JavascriptInterface
    public void getToken(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // refresh picks the path. true asks the server for new tokens with the stored refresh
        // token; false returns the cached values without any network call.
        boolean refresh = param.get("refresh").getAsBoolean();
        Map<String, Object> params = new HashMap<>();
        if (refresh) {
            SharedPreferences setting = AppSPManager.share(context);
            String oaRefreshToken = setting.getString("app_oa_refresh_token", null);
            // With no stored refresh token, nothing is sent and the page is told to log in again.
            if (oaRefreshToken == null) {
                completionHandler.complete(new JsBridgeData(false, "授权信息失效，请重新登录！").toJSONString());
            } else {
                //刷新授权
                TokenService tokenService = RetrofitManager.share.oaRetrofitV3(context).create(TokenService.class);
                Call<OauthTokenResult> oauthTokenResultCall = tokenService.refreshToken("refresh_token", Settings.getInstance().clientId(), Settings.getInstance().clientSecret(),
                        oaRefreshToken);

                try {
                    // execute() is a blocking Retrofit call, so the JavaScript bridge thread waits
                    // here until the server answers or an IOException is thrown.
                    Response<OauthTokenResult> execute = oauthTokenResultCall.execute();
                    // Only status 200 counts as success. Any other status, say 401, replies with
                    // status false and the message "获取Token失败（401)" and stores nothing.
                    if (execute.code() == 200) {
                        OauthTokenResult tokenResult = execute.body();
                        SharedPreferences.Editor edit = setting.edit();
                        edit.putString("app_oa_access_token", tokenResult.getAccess_token());
                        edit.putString("app_oa_token_type", tokenResult.getToken_type());

                        // The server's new refresh token replaces the old one, so the next refresh
                        // uses the newest value.
                        edit.putString("app_oa_refresh_token", tokenResult.getRefresh_token());
                        edit.putString("app_oa_scope", tokenResult.getScope());
                        edit.putInt("app_oa_expires_in", tokenResult.getExpires_in());
                        // The absolute expiry time in milliseconds is now plus expires_in seconds
                        // times 1000. For example, expires_in 7200 gives now + 7,200,000 ms, which
                        // is stored and also sent to the page as tokenDateLine.
                        long tokenDateLine = System.currentTimeMillis() + (tokenResult.getExpires_in() * 1000);
                        edit.putLong("app_oa_token_date_line", tokenDateLine);
                        // apply() writes the preferences asynchronously. The in-memory values are
                        // updated at once, so getTokenSync called right after already sees the new
                        // token.
                        edit.apply();

                        // The refresh token is saved but never put into the reply; the page gets
                        // only type, access token, scope and deadline.
                        params.put("tokenType", tokenResult.getToken_type());
                        params.put("accessToken", tokenResult.getAccess_token());
                        params.put("scope", tokenResult.getScope());
                        params.put("tokenDateLine", tokenDateLine);
                        completionHandler.complete(new JsBridgeData(true, "ok", params).toJSONString());

                    } else {
                        completionHandler.complete(new JsBridgeData(false, "获取Token失败（" + execute.code() + ")").toJSONString());
                    }
                } catch (IOException e) {

                    // An IOException whose message is exactly "error_msg_logout" is treated as an
                    // expired login. Any other I/O failure gets the generic failure message.
                    if ("error_msg_logout".equals(e.getMessage())) {
                        completionHandler.complete(new JsBridgeData(false, "授权信息失效，请重新登录！").toJSONString());

                    } else {
                        completionHandler.complete(new JsBridgeData(false, "获取Token失败3！").toJSONString());

                    }
                }
            }
        } else {
            SharedPreferences setting = AppSPManager.share(context);
            // Cached values are returned as stored. Keys never written come back as null, and a
            // missing deadline as 0, still with status true.
            String oaTokenType = setting.getString("app_oa_token_type", null);
            String oaAccessToken = setting.getString("app_oa_access_token", null);
            String oaScope = setting.getString("app_oa_scope", null);
            long oaTokenDateLine = setting.getLong("app_oa_token_date_line", 0);
            params.put("tokenType", oaTokenType);
            params.put("accessToken", oaAccessToken);
            params.put("scope", oaScope);
            params.put("tokenDateLine", oaTokenDateLine);
            completionHandler.complete(new JsBridgeData(true, "ok", params).toJSONString());
        }
    }


    @JavascriptInterface
    public Object getTokenSync(Object obj) {
        SharedPreferences setting = AppSPManager.share(context);
        String oaTokenType = setting.getString("app_oa_token_type", null);
        String oaAccessToken = setting.getString("app_oa_access_token", null);
        String oaScope = setting.getString("app_oa_scope", null);
        long oaTokenDateLine = setting.getLong("app_oa_token_date_line", 0);
        Map<String, Object> params = new HashMap<>();
        params.put("tokenType", oaTokenType);
        params.put("accessToken", oaAccessToken);
        params.put("scope", oaScope);
        params.put("tokenDateLine", oaTokenDateLine);
        return new JsBridgeData(true, "ok", params).toJSONString();
    }


    @JavascriptInterface
    public Object getUserInfoSync(Object obj) {
        // Returns the same JSON string as getUserInfo, but as the return value of a synchronous
        // bridge call.
        return getJsBridgeData();
    }


    @JavascriptInterface
    public void getUserInfo(Object obj, CompletionHandler<Object> completionHandler) {
        // The handler is typed Object because getJsBridgeData returns the JSON string as an
        // Object.
        completionHandler.complete(getJsBridgeData());
    }

    /**
     * Builds the user info reply from the principal JSON stored in a separate, named preferences
     * file. An empty or missing entry gives a failure reply instead of a parse.
     */
    private Object getJsBridgeData() {
        SharedPreferences setting = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info");
        String userInfo = setting.getString("app_principal", "");
        if (TextUtils.isEmpty(userInfo)) {
            return new JsBridgeData(false, "无用户信息").toJSONString();
        }
        // Gson rebuilds the Principal from the stored JSON. The account name is then taken from
        // the default app preferences, because it is kept apart from the principal record.
        Principal principal = new Gson().fromJson(userInfo, Principal.class);
        principal.setAccount(AppSPManager.share(context).getString("app_account", null));
        return new JsBridgeData(true, "ok", principal).toJSONString();
    }

    /**
     * 获取APP版本
     *
     * @param obj
     * @return
     */
    @JavascriptInterface
    public Object readAppVersionData(Object obj) {
        // Needs no input; obj is ignored and the version name comes from AppUtils.
        Map<String, Object> params = new HashMap<>();
        params.put("versionName", AppUtils.getVersionName(context));
        return new JsBridgeData(true, "ok", params).toJSONString();
    }

    /**
     * 扫描二维码
     * 功能描述：调用此功能开启二维码扫描
     */
    @JavascriptInterface
    public void scanCode(Object obj, CompletionHandler<String> completionHandler) {
        // The activity's pending handler is cleared first, so the check on the next line passes
        // and the scan starts with this call's handler.
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            // The handler goes straight to startToScanCode rather than through
            // setCompletionHandler, so the scan flow owns the reply.
            context.startToScanCode(completionHandler);
        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * 选择联系人
     * 功能描述：调用此功能开启选择联系人
     * 输入：最多选择人的数量 count
     *
     * @param obj               {"count":5}
     * @param completionHandler
     */
    @JavascriptInterface
    public void chooseContacts(Object obj, final CompletionHandler<String> completionHandler) {
        // Clears any handler left by an earlier call before this flow takes over the activity's
        // single pending slot.
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String paramString = (String) obj;
            JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
            // count is required and is passed to the dialog as the selection limit, for example
            // {"count":5}.
            final int count = param.get("count").getAsInt();//限制数量
            // Bridge methods run off the UI thread, so the dialog is built and shown inside
            // runOnUiThread. The handler is stored there too, just before the dialog appears.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.setCompletionHandler(completionHandler);
                    SelectContactsDialog fragment = new SelectContactsDialog(context);
                    fragment.setContactsCount(count);
                    // The activity itself receives the finished selection, which lets it answer
                    // the pending handler stored above.
                    fragment.setSelectFinishedInterface(context);
                    fragment.show();
                }
            });
        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * 联系人详情
     * 功能描述：调用此功能打开联系人详情页面
     * 输入：联系人ID
     * 输出：无
     *
     * @param obj               {"targetUserId":"*系统管理员"}
     * @param completionHandler
     */
    @JavascriptInterface
    public void ContactDetails(Object obj, final CompletionHandler<String> completionHandler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String paramString = (String) obj;
            JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
            // targetUserId is required. This path opens ContactDetailsActivity and does not store
            // the handler.
            String targetUserId = param.get("targetUserId").getAsString();
            ContactDetailsActivity.start(context, targetUserId);
        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * 调用图片上传
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void uploadImage(Object obj, CompletionHandler<String> completionHandler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String paramString = (String) obj;
            JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
            // count and sourceType are both required. sourceType must be an array of strings, such
            // as ["album", "camera"], and is copied into an ArrayList so it fits in a Bundle.
            int count = param.get("count").getAsInt();//限制数量
            JsonArray sourceType = param.get("sourceType").getAsJsonArray();//  ["album", "camera"]
            ArrayList<String> sourceTypeList = new ArrayList<>();
            for (int i = 0; i < sourceType.size(); i++) {
                sourceTypeList.add(sourceType.get(i).getAsString());
            }
            Intent newintent = new Intent(context, WebCallUploadImageActivityV6.class);
            Bundle bundle = new Bundle();
            bundle.putInt("count", count);
            bundle.putStringArrayList("sourceType", sourceTypeList);
            // The picker reads its settings from the nested Bundle under the extra key "bundle",
            // not from top-level Intent extras.
            newintent.putExtra("bundle", bundle);
            // The handler is stored before the picker starts, so it is already on the activity
            // when the result for REQUESTCODE_IMAGE comes back.
            context.setCompletionHandler(completionHandler);
            context.startActivityForResult(newintent, REQUESTCODE_IMAGE);
        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * 调用录像上传
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void uploadMovie(Object obj, CompletionHandler<String> completionHandler) {
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            String paramString = (String) obj;
            JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
            // limitMinute is required and is passed on unchanged as the recording limit.
            int limitMinute = param.get("limitMinute").getAsInt();//限制分钟
            Intent movieIntent = new Intent(context, WebToUploadMovieActivityV6.class);
            Bundle bundle = new Bundle();
            bundle.putInt("limitMinute", limitMinute);
            movieIntent.putExtra("bundle", bundle);
            // Stored before launch, like uploadImage, so the result for REQUESTCODE_MOVIE can be
            // matched to this handler.
            context.setCompletionHandler(completionHandler);
            context.startActivityForResult(movieIntent, REQUESTCODE_MOVIE);
        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }


    /**
     * 功能描述：调用此功能打开原生视频(直播，录播)播放器
     * 输入示例：title 视频标题  content 视频内容  skipTime  跳转时间  url  视频地址
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void mediaPlayer(Object obj, CompletionHandler<String> completionHandler) {
//        {"title":"这里是标题","content":"这里是内容","skipTime":"0","url":"rtmp://192.168.100.172:10080/live/livestream",
//  "config":{"cameraPermission":true,"audioPermission":true,"forbidJump":false,"canForward":true}}
        String paramString = (String) obj;
        // Every field is optional: url, title and content default to null, and skipTime defaults
        // to 0.
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();

        String url = null;
        if (param.has("url")) {
            url = param.get("url").getAsString();
        }
        long skipTime = 0;
        if (param.has("skipTime")) {
            // getAsLong also parses numeric strings, so the sample's "skipTime":"0" becomes 0L.
            skipTime = param.get("skipTime").getAsLong();
        }
        String title = null;
        if (param.has("title")) {
            title = param.get("title").getAsString();
        }
        String content = null;
        if (param.has("content")) {
            content = param.get("content").getAsString();
        }

        boolean canForward = false;
        // Of the config object, only canForward is read; it stays false when config or the key is
        // absent. The permission and forbidJump flags in the sample input are ignored.
        if (param.has("config")) {
            JsonObject config = param.getAsJsonObject("config");
            if (config != null) {
                if (config.has("canForward")) {
                    canForward = config.get("canForward").getAsBoolean();
                }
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
        // The player reads all values from the Bundle under the extra key "message".
        intent.putExtra("message", bundle);
        context.startActivity(intent);

        // Success is sent as soon as the player activity is started, not when playback begins or
        // ends.
        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
    }


    /**
     * 功能描述：调用此功能打开原生视频(RTSP)播放器
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void mediaPlayerRtsp(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        // url and title are optional; a missing key passes null to VideoActivity.intentTo.
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        String url = null;
        if (param.has("url")) {
            url = param.get("url").getAsString();
        }
        String title = null;

        if (param.has("title")) {
            title = param.get("title").getAsString();
        }

        VideoActivity.intentTo(context, url, title);

        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
    }


    /**
     * 计时阅读打开文件
     * 功能描述：打开一个文件，显示文件内容。openType支持pdf和web
     * 输入：{"url":"http://203.0.113.10:18060/oauth2.0/sc/asdfwefwefdsf","openType":"pdf","title":"文件标题"}
     * 输出：{"status":true,"message":"ok"}
     * <p/>
     * 或者openType为web h5的计时阅读
     * {"url":"http://xxx", "title":"文件标题", "openType": "web", "id":"111", "type":"缓存时间字段（定义缓存时间）"}
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void openReadWithTimer(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // url, openType and title are required. id and type may be absent and are then put into
        // the bundle as null.
        String url = param.get("url").getAsString();
        String openType = param.get("openType").getAsString();
        String title = param.get("title").getAsString();
        String id = param.has("id") ? param.get("id").getAsString() : null;
        String type = param.has("type") ? param.get("type").getAsString() : null;


        Intent intent = null;
        // openType decides the viewer: "pdf" opens SuperFileActivityV5, "web" opens
        // SuperWebActivity, and any other value, "doc" for example, gets a failure reply with
        // nothing started.
        if ("pdf".equals(openType)) {
            intent = new Intent(context, SuperFileActivityV5.class);
        } else if ("web".equals(openType)) {
            intent = new Intent(context, SuperWebActivity.class);
        } else {
            // type 不支持
            completionHandler.complete(new JsBridgeData(false, "类型只支持PDF和WEB").toJSONString());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("openType", openType);
        bundle.putString("title", title);
        bundle.putString("id", id);
        bundle.putString("type", type);
        // Both viewers get the same bundle under "bundle", including openType, so one set of keys
        // serves either screen.
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
    }

    /**
     * 原生查看文件
     * 功能描述：打开一个文件，显示文件内容。支持pdf和word等文档
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void fileBrowser(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // url and title are both required; the viewer is started and the page is told ok right
        // away.
        String url = param.get("url").getAsString();
        String title = param.get("title").getAsString();
        FileShowActivity.start(context, url, title);
        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());
    }


    /**
     * 每次打开一个新窗口，赋值一下  如果上次用过，清掉
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void openCamera(Object obj, CompletionHandler<String> completionHandler) {
        // Clears the pending slot, then stores this handler before opening the camera, so the
        // camera result can answer this page.
        context.completionHandler = null;
        if (context.getCompletionHandler() == null) {
            context.setCompletionHandler(completionHandler);
            context.openCamera();
        } else {
            completionHandler.complete(new JsBridgeData(false, "请稍后再试").toJSONString());
        }
    }

    /**
     * 用户定位
     * 功能：获取用户当前位置
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void userLocation(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        // The argument is parsed but none of its fields are used.
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        context.setCompletionHandler(completionHandler);
        // locationType chooses what the activity's permission flow does once access is granted: 1
        // plain location, 2 location with access points, 3 MAC, 4 Wi-Fi info, 5 Bluetooth. It must
        // be set before myPermissionRequest.
        context.locationType = 1;
        context.myPermissionRequest();
    }


    /**
     * 用户定位并带有wifi信息
     * 功能：获取用户当前位置，同时带有wifi信息
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void userLocationContainAp(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // {"bssids":["b0:39:56:a6:bb:07","b6:39:56:a6:bb:07"]}
        JsonArray bssids = param.getAsJsonArray("bssids");
        ArrayList<String> bssList = new ArrayList<>();
        for (int i = 0; i < bssids.size(); i++) {
            String bss = bssids.get(i).getAsString();
            bssList.add(bss);
        }

        context.setCompletionHandler(completionHandler);
        context.locationType = 2;
        context.bssids = bssList;
        context.myPermissionRequest();
    }

    /**
     * 获取mac
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void getMac(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        context.setCompletionHandler(completionHandler);
        // Uses the same permission path as location, with mode 3.
        context.locationType = 3;
        context.myPermissionRequest();
    }

    /**
     * 获取wifi信息
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void getWifiInfo(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        context.setCompletionHandler(completionHandler);
        // Mode 4 of the shared permission flow.
        context.locationType = 4;
        context.myPermissionRequest();
    }

    /**
     * 蓝牙定位
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void bluetoothLocation(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        String deviceNames = param.get("deviceNames").getAsString();
        // An empty deviceNames string ends the call before any activity state is touched or any
        // permission is requested. A missing key throws on the line above.
        if (TextUtils.isEmpty(deviceNames)) return;
        context.setCompletionHandler(completionHandler);
        context.locationType = 5;
        // The names string is kept on the activity as is; mode 5 tells the permission flow to use
        // it.
        context.deviceNames = deviceNames;
        context.myPermissionRequest();
    }


    /**
     * 人脸识别采集
     * 输入：{"live":true,"userId":"user01"}
     * live：活体检测，是否传了，ture false
     * userId：人员id，不传时为空
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void faceLiveCollection(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // live defaults to false and userId to an empty string when the keys are absent.
        Boolean live = false;
        if (param.has("live")) {
            live = param.get("live").getAsBoolean();
        }
        String userId = "";
        if (param.has("userId")) {
            userId = param.get("userId").getAsString();
        }

        context.live = live;
        // isCompare false marks this as a collection run. The fields are written before
        // startFaceCollection so it reads this call's values.
        context.isCompare = false;
        context.compareUserId = userId;
        context.setCompletionHandler(completionHandler);


        context.startFaceCollection();

    }

    /**
     * 人脸识别对比
     * 输入：{"userId":"user01"}
     * userId：人员id，不传时为空
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void faceCompare(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();

        String userId = "";
        if (param.has("userId")) {
            userId = param.get("userId").getAsString();
        }

        // Comparison always forces live detection on and sets isCompare, whatever the page sends;
        // only userId is taken from the input.
        context.live = true;
        context.isCompare = true;
        context.compareUserId = userId;
        context.setCompletionHandler(completionHandler);


        context.startFaceCollection();

    }


    /**
     * 获取支付接口的WXAppId
     *
     * @param obj
     * @return
     */
    @JavascriptInterface
    public Object getWXAppId(Object obj) {
        // Returns the configured app id synchronously, always with status true.
        Map<String, Object> map = new HashMap<>();
        map.put("wxAppId", "xxx");
        return new JsBridgeData(true, "ok", map).toJSONString();
    }

    /**
     * 调用微信支付
     *
     * @param obj               {"appId":"YOUR_WX_APP_ID","payInfo"{"appid":"wwwwww","partnerid":"wwwww","prepayid":"wwwww","sign":"MD5","noncestr" :"ffffg","package":"Sign=WXPay","timestamp":"1569727569"}}
     * @param completionHandler
     */
    @JavascriptInterface
    public void wechatPay(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();

        // Without a "payInfo" key the page gets a failure reply and no payment screen starts.
        if (param.has("payInfo")) {
            JsonObject payInfo = null;

            String appId = "";//appid
            String partnerId = "";
            String prepayId = "";
            String packageStr = "";
            String nonceStr = "";
            String timestamp = "";
            String sign = "";

            // Each payInfo field defaults to an empty string when missing, so the payment activity
            // always gets all seven keys.
            payInfo = param.getAsJsonObject("payInfo");
            if (payInfo != null) {

                if (payInfo.has("appid")) {
                    appId = payInfo.get("appid").getAsString();
                }
                if (payInfo.has("partnerid")) {
                    partnerId = payInfo.get("partnerid").getAsString();
                }

                if (payInfo.has("prepayid")) {
                    prepayId = payInfo.get("prepayid").getAsString();
                }
                if (payInfo.has("package")) {
                    packageStr = payInfo.get("package").getAsString();
                }
                if (payInfo.has("noncestr")) {
                    nonceStr = payInfo.get("noncestr").getAsString();
                }
                if (payInfo.has("timestamp")) {
                    timestamp = payInfo.get("timestamp").getAsString();
                }
                if (payInfo.has("sign")) {
                    sign = payInfo.get("sign").getAsString();
                }
            }


            Intent intent = new Intent(context, WeChatPayActivity.class);
            Bundle bundle = new Bundle();


            bundle.putString("appid", appId);
            bundle.putString("partnerid", partnerId);
            bundle.putString("prepayid", prepayId);
            // The JSON key "package" is stored under the bundle key "packageStr"; the other keys
            // keep their JSON names.
            bundle.putString("packageStr", packageStr);
            bundle.putString("noncestr", nonceStr);
            bundle.putString("timestamp", timestamp);
            bundle.putString("sign", sign);


            intent.putExtra("payInfo", bundle);
            context.setCompletionHandler(completionHandler);
            // The handler is stored before the payment activity starts, so the result for this
            // request code can answer the page.
            context.startActivityForResult(intent, 9902);
        } else {
            completionHandler.complete(new JsBridgeData(false, "获取支付信息失败，请重试！").toJSONString());
        }
    }

    /**
     * 调用支付宝支付
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void aliPay(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();

        if (param.has("payInfo")) {
            String payInfo = null;
            // Here payInfo must be a JSON string, not an object as in wechatPay; getAsString on an
            // object throws.
            payInfo = param.get("payInfo").getAsString();
            Intent intent = new Intent(context, AliPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payInfo", payInfo);
            intent.putExtra("payInfo", bundle);
            context.setCompletionHandler(completionHandler);
            // Stored before launch so the result for this request code can reach the same handler.
            context.startActivityForResult(intent, 9901);
        } else {
            completionHandler.complete(new JsBridgeData(false, "获取支付信息失败，请重试！").toJSONString());
        }
    }


    /**
     * 判断是否是常用设备
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void commonDevice(Object obj, CompletionHandler<String> completionHandler) {
        // The device id from the activity is checked by the server asynchronously, so this method
        // returns at once and the page is answered from the callback.
        RetrofitManager.share.oaRetrofitV3(context).create(IPassService.class).isDeviceId(new IpassSetEnableParam(context.getDeviceId_2()))
                .enqueue(new Callback<BasicConfigBackData<IPassIsDeviceIdData>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<IPassIsDeviceIdData>> call, Response<BasicConfigBackData<IPassIsDeviceIdData>> response) {
                        // An unsuccessful response or one without a body gives status false with
                        // data false. The message is still "ok", so pages must check the status.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            completionHandler.complete(new JsBridgeData(false, "ok", false).toJSONString());
                            return;
                        }
                        // Only a non-null data object counts. Its commonDevice value becomes the
                        // reply data with status true.
                        IPassIsDeviceIdData data = response.body().getData();
                        if (data != null) {
                            completionHandler.complete(new JsBridgeData(true, "ok", data.getCommonDevice()).toJSONString());
                        } else {
                            completionHandler.complete(new JsBridgeData(false, "ok", false).toJSONString());
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<IPassIsDeviceIdData>> call, Throwable t) {
                        // On a transport failure the helper gets the throwable, then the page is
                        // still answered with status false and data false.
                        RetrofitManager.intentToLoginActivity(context, t);
                        completionHandler.complete(new JsBridgeData(false, "获取验证信息失败，请重试！", false).toJSONString());
                    }
                });

    }

    /**
     * 读取本地设备信息
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void getDeviceInfo(Object obj, CompletionHandler<String> completionHandler) {
        Map<String, Object> map = new HashMap<>();
        // The reply data is whatever map the activity builds in DeviceInfo.
        Map<String, Object> deviceInfo = context.DeviceInfo();
        completionHandler.complete(new JsBridgeData(true, "ok", deviceInfo).toJSONString());
    }

    /**
     * 用浏览器打开文件下载
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void downloadByBrowser(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();

        if (param.has("url")) {
            // url is required; without it the page gets a failure reply. With it the activity
            // takes over the download.
            String url = param.get("url").getAsString();
            context.downloadByBrowser(url);
        } else {
            completionHandler.complete(new JsBridgeData(false, "不正确的文件地址").toJSONString());
        }
    }

    /**
     * web页面访问登录页
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void toLoginPage(Object obj, CompletionHandler<String> completionHandler) {

        Intent intent = new Intent(context, NewVersionLoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the login screen starts
        // on its own stack; finish() then ends this web screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.finish();
    }


    /***************************智慧校园数据*******************************************************/
    /**
     * 保存数据
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void saveOrUpdateData(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // key and value must both be strings. The entry goes into the "xt_js_data" namespace,
        // shared with readData and removeData.
        String key = param.get("key").getAsString();
        String value = param.get("value").getAsString();
        boolean saveOrUpdateData = SmartSPManager.getInstance().saveOrUpdateData("xt_js_data", key, value);
        // The status mirrors the store's boolean result, while the message is "ok" in both cases.
        completionHandler.complete(new JsBridgeData(saveOrUpdateData, "ok").toJSONString());
    }

    /**
     * 读取数据
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void readData(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        String key = param.get("key").getAsString();
        // An empty key fails before the store is read. A missing entry reports the key itself, for
        // example key "score" gives "score数据为空".
        if (!key.isEmpty()) {
            String readData = SmartSPManager.getInstance().readData("xt_js_data", key);
            if (readData != null) {
                completionHandler.complete(new JsBridgeData(true, "ok", readData).toJSONString());
            } else {
                completionHandler.complete(new JsBridgeData(false, key + "数据为空").toJSONString());
            }
        } else {
            completionHandler.complete(new JsBridgeData(false, "读取失败").toJSONString());
        }

    }

    /**
     * 删除数据
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void removeData(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        String key = param.get("key").getAsString();
        // Deletes from the same "xt_js_data" namespace; the status is the store's own result.
        boolean removeData = SmartSPManager.getInstance().removeData("xt_js_data", key);
        completionHandler.complete(new JsBridgeData(removeData, "ok").toJSONString());
    }

    /**
     * 保存Token
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void saveTokenData(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        String token = param.get("token").getAsString();
        String endTime = param.get("endtime").getAsString();
        // endtime is a lifetime in seconds given as a string and turned into an absolute time, for
        // example "3600" means now plus 3,600,000 ms, formatted by DateUtils. A non-numeric value
        // throws NumberFormatException before anything is saved.
        String endTimeTemp = DateUtils.getDateTimeFromMillisecond(System.currentTimeMillis() + Integer.parseInt(endTime) * 1000, "");

        // Token and end time go into their own "xt_js_token_data" namespace, separate from the
        // page data written by saveOrUpdateData.
        SmartSPManager.getInstance().saveOrUpdateData("xt_js_token_data", "xt_token", token);
        SmartSPManager.getInstance().saveOrUpdateData("xt_js_token_data", "xt_token_endtime", endTimeTemp);
        completionHandler.complete(new JsBridgeData(true, "ok").toJSONString());

    }


    /**
     * 读取packageName
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void readPackageData(Object obj, CompletionHandler<String> completionHandler) {
        // Needs no input; the data is the app package name from AppUtils.
        completionHandler.complete(new JsBridgeData(true, "ok", AppUtils.getPackageName(context)).toJSONString());
    }


    /**
     * 跳转课程直播页
     * <p>
     * 输入：{"activityId":"8a8f9b2f49c6ca14014a054d538e134e","lessonId":"8a8f9b2f49c6ca14014a054d538e134e","taskId":"8a8f9b2f49c6ca14014a054d538e134e","isFinish":"N","propertyValue":"xxxxxxx"}
     *
     * @param obj
     * @param completionHandler
     */
    @JavascriptInterface
    public void enterLive(Object obj, CompletionHandler<String> completionHandler) {
        String paramString = (String) obj;
        Log.d("paramString===", paramString);
        JsonObject param = jsonParser.parse(paramString).getAsJsonObject();
        // activityId is required and read without a null check. The other fields use get-null
        // checks: lessonId and taskId default to "", and isFinish defaults to "Y".
        String activityId = param.get("activityId").getAsString();
        String lessonId = param.get("lessonId") != null ? param.get("lessonId").getAsString() : "";
        String taskId = param.get("taskId") != null ? param.get("taskId").getAsString() : "";
        String isFinish = param.get("isFinish") != null ? param.get("isFinish").getAsString() : "Y";
        String propertyValue = "";
        if (param.get("propertyValue") != null) {
            propertyValue = param.get("propertyValue").getAsString();
        } else {
            // Without propertyValue, the default host from Settings is used instead.
            propertyValue = Settings.getInstance().smartDefaultHost();
        }
        if (!TextUtils.isEmpty(propertyValue)) {
            // The host is saved only when non-empty, so an empty value leaves any host stored
            // earlier in place.
            SmartSPManager.putStringData(context, "xt_config_host_v3", propertyValue);
        }

        // The live course screen opens only for a non-empty activityId; with an empty one the call
        // ends without opening anything.
        if (!TextUtils.isEmpty(activityId)) {
            CourseVideoLiveActivity.start(context, activityId, lessonId, taskId, isFinish);
        }
    }

}
