/*
 * Builds, caches and hands out one Retrofit client per backend (smart host, company API, OA host)
 * from the single shared instance. Each client gets OkHttp interceptors that add a generated
 * User-Agent and, depending on the client, fixed API headers or a token. The two token
 * interceptors check a stored expiry and, when fewer than 30 seconds remain, refresh synchronously
 * through a separate Retrofit instance without interceptors, store the result and attach it. A
 * failed OA refresh surfaces as an IOException whose message intentToLoginActivity recognises. The
 * static helpers turn error responses into tip strings for the user.
 */
package com.zenvafen.app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.config.SmartSPManager;
import com.zenvafen.app.network.oaserver.SmartgorgeService;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackErrorData;
import com.zenvafen.app.network.oaserver.allconfig.ConfigBackError400Data;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.network.oaserver.smartgorge.UpdateByTokenParam;
import com.zenvafen.app.network.oaserver.smartgorge.UpdateTokenResult;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.LoginOutUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {
    private static final String TAG = RetrofitManager.class.getSimpleName();
    public static final RetrofitManager share = new RetrofitManager();
    /**
     * Message of the IOException thrown by OaTokenInterceptor when a refresh fails;
     * intentToLoginActivity compares a Throwable's message against this exact value.
     */
    public static final String ERROR_MSG_LOGOUT = "error_msg_logout";
    /**
     * Evaluated once when the class loads, so it requires Settings to be ready by then, and a
     * later change in Settings does not reach companyRetrofit.
     */
    private static final String COMPANY_API_URL = Settings.getInstance().companyApiUrl();
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> Log.e(TAG, s));
    private Retrofit smartRetrofit;
    private Retrofit smartRetrofitV3;
    private Retrofit companyRetrofit;
    private Retrofit oaRetrofit;
    private Retrofit oaRetrofitV3;
    private Retrofit loadAgendaItemRetrofit;

    private static final String HEADER_TOKENKEY = "token";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_YZ_MOBILE_API = "yz-mobile-api";
    private static final String HEADER_YZ_SERVER_API = "yz-server-api";

    private RetrofitManager() {
    }

    /**
     * Built on the first call and reused afterwards, so the host read from SmartSPManager (or the
     * default smart host) is fixed for the life of the process. Only a User-Agent is added, so
     * calls through this client carry no token.
     */
    public Retrofit smartRetrofit(Context context) {
        if (smartRetrofit == null) {
            String hostUrl = SmartSPManager.getStringData(context, "xt_config_host_v3", Settings.getInstance().smartDefaultHost());
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // 添加一下我们的 User-Agent
                        Request request = chain.request().newBuilder()
                                .addHeader("User-Agent", createUserAgent())
                                .build();
                        return chain.proceed(request);
                    });
            smartRetrofit = new Retrofit.Builder()
                    .baseUrl(hostUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return smartRetrofit;
    }

    /**
     * Takes an Activity rather than a Context because SmartOaTokenInterceptor needs runOnUiThread
     * to show its expiry toast. The User-Agent interceptor is registered before the token
     * interceptor, so it runs first on each request.
     */
    public Retrofit smartRetrofitV3(Activity context) {
        if (smartRetrofitV3 == null) {
            String hostUrl = SmartSPManager.getStringData(context, "xt_config_host_v3", Settings.getInstance().smartDefaultHost());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(chain -> {
                // 添加一下我们的 User-Agent
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", createUserAgent())
                        .build();
                return chain.proceed(request);
            });
            // 添加一个token拦截器
            builder.addInterceptor(new SmartOaTokenInterceptor(context));

            smartRetrofitV3 = new Retrofit.Builder()
                    .baseUrl(hostUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return smartRetrofitV3;
    }

    /**
     * Same lazy, build-once pattern, with no token handling; the base URL is the class-load
     * constant COMPANY_API_URL.
     */
    public Retrofit companyRetrofit() {
        if (companyRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.addInterceptor(chain -> {
                // Rebuilt on every request, so each request reads the current appId and appKey
                // from Settings; the value is appId first, then a colon, then appKey.
                String appKeyAppIdStr = Settings.getInstance().appId() + ":" + Settings.getInstance().appKey();
                Request request = chain.request().newBuilder()
                        .addHeader(HEADER_USER_AGENT, createUserAgent()) // 这里添加一下自己生成的UA
                        .addHeader(HEADER_YZ_MOBILE_API, appKeyAppIdStr)// 然后添加一下我们的 yz-mobile-api
                        .build();
                return chain.proceed(request);
            });

            companyRetrofit = new Retrofit.Builder()
                    .baseUrl(COMPANY_API_URL)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return companyRetrofit;
    }

    /**
     * Shares the "company_oa_host_v3" host with oaRetrofit and agendaItemRetrofit, but adds
     * OaTokenInterceptor, so its requests carry an Authorization header once the user has logged
     * in.
     */
    public Retrofit oaRetrofitV3(Context context) {
        if (oaRetrofitV3 == null) {
            String hostUrl = AppSPManager.share(context).
                    getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(chain -> {
                // 添加一下我们的 User-Agent
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", createUserAgent())
                        .build();
                return chain.proceed(request);
            });
            // 添加一个token拦截器
            builder.addInterceptor(new OaTokenInterceptor(context));
            oaRetrofitV3 = new Retrofit.Builder()
                    .baseUrl(hostUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return oaRetrofitV3;
    }

    /**
     * Sends the yz-server-api header and a User-Agent, but never a token, so it suits endpoints
     * that work before login.
     */
    public Retrofit oaRetrofit(Context context) {
        if (oaRetrofit == null) {
            String hostUrl = AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .addHeader(HEADER_YZ_SERVER_API, Settings.getInstance().yzServerApi())// 然后添加一下我们的 yz-server-api
                                .addHeader(HEADER_USER_AGENT, createUserAgent()) // 这里添加一下自己生成的UA
                                .build();
                        return chain.proceed(request);
                    });

            oaRetrofit = new Retrofit.Builder()
                    .baseUrl(hostUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return oaRetrofit;
    }


    /**
     * The token interceptor is registered before the User-Agent interceptor here, so a token
     * refresh happens before the User-Agent step; otherwise it is configured like oaRetrofitV3.
     */
    public Retrofit agendaItemRetrofit(Context context) {
        if (loadAgendaItemRetrofit == null) {
            String hostUrl = AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new OaTokenInterceptor(context))
                    .addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .addHeader(HEADER_USER_AGENT, createUserAgent()) // 这里添加一下自己生成的UA
                                .build();
                        return chain.proceed(request);
                    });

            loadAgendaItemRetrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .baseUrl(hostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return loadAgendaItemRetrofit;
    }

    /**
     * True whenever the code is anything other than exactly 200 or the body is null. For example,
     * a 201 with a body, or a 200 with an empty body, both count as failures.
     */
    public static boolean isNotSuccessCodeAndNoBodyResponse(Response<?> response) {
        return response.code() != 200 || response.body() == null;
    }

    /**
     * A 401 triggers a logout and returns true, so the caller treats it as a failure and stops.
     * Any other code falls back to the same check as the one-argument overload.
     */
    public static boolean isNotSuccessCodeAndNoBodyResponse(Response<?> response, Context context) {
        if (response.code() == 401) {
            // 401 时直接让登录重来。
            LoginOutUtil.getInstance().loginOut(context);
            return true;
        } else {
            return response.code() != 200 || response.body() == null;
        }
    }

    /**
     * Starts from a generic message with the code and replaces it only when the error body parses
     * and holds text. For 400 and 401 the body is read as ConfigBackError400Data's description;
     * for any other code it is read as BasicConfigBackErrorData's message. For example, a 500
     * whose parsed message is "x" gives "x(500)". errorBody().string() consumes the body, so the
     * error body cannot be read again afterwards. IO or JSON failures keep the default message.
     */
    public static String errorTipMsg(Response<?> response) {
        int code = response.code();
        String tipMsg = "请求错误，错误码(" + code + ")";
        if (response.errorBody() != null) {
            try {
                String errorStr = response.errorBody().string();
                if (code == 400 || code == 401) {
                    ConfigBackError400Data error = new Gson().fromJson(errorStr, ConfigBackError400Data.class);
                    if (null != error && null != error.getError_description()) {
                        tipMsg = error.getError_description() + "(" + code + ")";
                    }
                } else {
                    BasicConfigBackErrorData error = new Gson().fromJson(errorStr, BasicConfigBackErrorData.class);
                    if (null != error && null != error.getMessage()) {
                        tipMsg = error.getMessage() + "(" + code + ")";
                    }
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return tipMsg;
    }


    /**
     * Only 400 uses the ConfigBackError400Data format here, so a 401 is parsed as
     * BasicConfigBackErrorData and its getErrorMessage is used. Unlike errorTipMsg, the parsed
     * text is used without a null check on the field.
     */
    public static String errTipMsg(Response<?> basicConfigResult) {
        int code = basicConfigResult.code();
        String tipMsg = "网络错误(" + code + ")";
        if (basicConfigResult.errorBody() != null) {
            try {
                String errorStr = basicConfigResult.errorBody().string();
                if (code == 400) {
                    ConfigBackError400Data error = new Gson().fromJson(errorStr, ConfigBackError400Data.class);
                    if (null != error) {
                        tipMsg = error.getError_description() + "(" + code + ")";
                    }
                } else {
                    BasicConfigBackErrorData error = new Gson().fromJson(errorStr, BasicConfigBackErrorData.class);
                    if (null != error) {
                        tipMsg = error.getErrorMessage() + "(" + code + ")";
                    }
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return tipMsg;
    }

    public static String errorTip() {
        return errorTip(null);
    }

    /**
     * With a response, the code is appended in full-width parentheses; the no-argument overload
     * passes null and gets the same text without a code.
     */
    public static String errorTip(Response<?> response) {
        if (null != response) {
            return "哎呀!网络开小差了,请稍后再试!（" + response.code() + "）";
        }

        return "哎呀!网络开小差了,请稍后再试!";
    }


    /**
     * Does nothing unless the throwable carries ERROR_MSG_LOGOUT, so it is safe to call from every
     * onFailure. NEW_TASK is needed because the context may not be an Activity, and CLEAR_TASK
     * drops the existing back stack so the user cannot navigate back into the logged-out screens.
     */
    public static void intentToLoginActivity(Context context, Throwable throwable) {
        // 这里要先判断是不是授权过期了
        if (ERROR_MSG_LOGOUT.equals(throwable.getMessage())) {
            Intent intent = new Intent(context, NewVersionLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Called on every request; it combines the system WebView default User-Agent, read through the
     * application context, with a fixed app suffix.
     */
    private String createUserAgent() {
        return WebSettings.getDefaultUserAgent(AppApplication.getContext()) +
                "; lormetec; Android;com.zenvafen.app.sjzkjgcxy/6.1.0.6";
    }

    /**
     * Adds an Authorization header of the form "<token_type> <access_token>" only while
     * "app_login_flag" is true; requests made while logged out go out with no token at all.
     */
    private class OaTokenInterceptor implements Interceptor {
        private final Context context;

        private OaTokenInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder()
                    .addHeader(HEADER_USER_AGENT, createUserAgent());
            SharedPreferences sp = AppSPManager.share(context);
            // 判断是不是需要重新token
            boolean loginFlag = sp.getBoolean("app_login_flag", false);
            if (loginFlag) {
                // 已经登录了，获取下出来看看是不是过期了。
                synchronized (RetrofitManager.this) {
                long currentTimeMillis = System.currentTimeMillis();
                long dateLine = sp.getLong("app_oa_token_date_line", 0);
                // A token is used only if at least 30 seconds of life remain. For example, with
                // dateLine = now + 20,000 ms a refresh is made, and with now + 60,000 ms the
                // stored token is sent. A missing dateLine defaults to 0, which always forces a
                // refresh.
                if (dateLine > (currentTimeMillis + (30 * 1000))) {
                    // 授权没过期
                    String accessToken = sp.getString("app_oa_access_token", "");
                    String oaTokenType = sp.getString("app_oa_token_type", "");
                    String token = oaTokenType + " " + accessToken;
                    requestBuilder.addHeader(HEADER_AUTHORIZATION, token);
                } else {
                    // 授权过期了
                    String hostUrl = sp.getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
                    // A bare client with no interceptors, so the refresh call does not re-enter
                    // this interceptor and carries neither a token nor a User-Agent.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(hostUrl)
                            .client(builder.build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    String refreshToken = sp.getString("app_oa_refresh_token", "");
                    retrofit2.Response<OauthTokenResult> execute = retrofit.create(TokenService.class).refreshToken(
                            "refresh_token", Settings.getInstance().clientId(), Settings.getInstance().clientSecret(),
                            refreshToken
                    ).execute();
                    // Any non-200 clears the login flag, so later requests stop trying to refresh.
                    // The IOException aborts this request and reaches the caller's onFailure,
                    // where intentToLoginActivity recognises the message.
                    if (execute.code() != 200) {
                        // 获取token失败，还不如直接跳登录。
                        // 更新登录状态，通知登录活动去重新登录
                        sp.edit().putBoolean("app_login_flag", false).apply();
                        throw new IOException(ERROR_MSG_LOGOUT);
                    } else {
                        final OauthTokenResult result = execute.body();
                        // 把结果存起来，下次用
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("app_oa_access_token", result.getAccess_token()); // 设置access_token
                        edit.putString("app_oa_token_type", result.getToken_type()); // 设置token_type
                        edit.putString("app_oa_refresh_token", result.getRefresh_token()); // 设置refresh_token
                        edit.putString("app_oa_scope", result.getScope()); // 设置scope
                        edit.putInt("app_oa_expires_in", result.getExpires_in()); // 设置expires_in

                        // 因为获取过来的是秒，我们存的是毫秒
                        edit.putLong("app_oa_token_date_line", result.getExpires_in() * 1000 + System.currentTimeMillis());
                        edit.apply();
                        // 放到header里面去
                        String token = result.getToken_type() + " " + result.getAccess_token();
                        requestBuilder.addHeader(HEADER_AUTHORIZATION, token);
                    }
                }
                }
            }
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * Works with the smart-host token kept by SmartSPManager under "xt_js_token_data". Unlike
     * OaTokenInterceptor, it sends the token in a "token" header, never throws on a failed
     * refresh, and only shows a toast.
     */
    private class SmartOaTokenInterceptor implements Interceptor {
        private final Activity context;

        private SmartOaTokenInterceptor(Activity context) {
            this.context = context;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder newBuilder = chain.request().newBuilder()
                    .addHeader(HEADER_USER_AGENT, createUserAgent());
            synchronized (RetrofitManager.this) {
            String token = SmartSPManager.getInstance().readData("xt_js_token_data", "xt_token");
            String tokenendtime = SmartSPManager.getInstance().readData("xt_js_token_data", "xt_token_endtime");
            // If either the token or its end time is empty, the request proceeds with no token
            // header and no refresh is attempted.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenendtime)) {
                String currentDate = DateUtils.getCurrentDate();
                // Both times are parsed from date strings into seconds by DateUtils, so the
                // 30-second margin here is in seconds, not milliseconds.
                long currentTimeSecond = DateUtils.timeStrToSecond(currentDate);
                long end_second = DateUtils.timeStrToSecond(tokenendtime);
                if (end_second > (currentTimeSecond + 30)) {
                    // 说明token没过期
                    newBuilder.addHeader(HEADER_TOKENKEY, token);
                } else {
                    //请求服务器更新token
                    String oaHost = SmartSPManager.getStringData(context, "xt_config_host_v3", Settings.getInstance().smartDefaultHost());
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    Call<BasicConfigBackData<UpdateTokenResult>> tokenCall = new Retrofit.Builder()
                            .baseUrl(oaHost)
                            .client(builder.build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build().create(SmartgorgeService.class)
                            .updateByToken(new UpdateByTokenParam(token));

                    retrofit2.Response<BasicConfigBackData<UpdateTokenResult>> execute = tokenCall.execute();
                    // On a 200 with data, the new key is sent both as the "token" header and as
                    // Authorization, and is stored with an end time of now plus "expire" seconds,
                    // formatted as a date string for the next comparison. If the data is null, the
                    // request goes out without a token.
                    if (execute.code() == 200) {
                        BasicConfigBackData<UpdateTokenResult> basicConfigBackData = execute.body();
                        UpdateTokenResult tokenResult = basicConfigBackData.getData();
                        // 重新设置token
                        if (tokenResult != null) {
                            newBuilder.addHeader(HEADER_TOKENKEY, tokenResult.getTokenKey());
                            // 保存下最新的token到本地
                            SmartSPManager.getInstance().saveOrUpdateData("xt_js_token_data", "xt_token", tokenResult.getTokenKey());
                            // 保存token时间
                            SmartSPManager.getInstance().saveOrUpdateData("xt_js_token_data", "xt_token_endtime", DateUtils.getDateTimeFromMillisecond(Integer.parseInt(tokenResult.getExpire()) * 1000 + System.currentTimeMillis(), ""));
                            newBuilder.addHeader(HEADER_AUTHORIZATION, tokenResult.getTokenKey());
                        }
                    } else {
                        // The interceptor runs off the main thread, so the toast is posted to the
                        // Activity's UI thread. The request still proceeds, without a token
                        // header.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppApplication.getInstance().showToast("用户验证过期，请重新登录");
                            }
                        });
                    }
                }
            }
            }
            return chain.proceed(newBuilder.build());
        }
    }
}
