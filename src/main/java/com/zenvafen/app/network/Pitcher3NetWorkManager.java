/*
 * Sends a Retrofit call asynchronously and routes its outcome to a Pitcher3Result: an HTTP 401
 * reply logs the user out through LoginOutUtil, and every other reply and every transport failure
 * goes to the caller's callback. Callers use the single shared instance.
 */
package com.zenvafen.app.network;

import android.content.Context;

import com.zenvafen.app.utils.LoginOutUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pitcher3NetWorkManager {
    private static final String TAG = "Pitcher3NetWorkManager";
    public static final Pitcher3NetWorkManager share = new Pitcher3NetWorkManager();

    public interface Pitcher3Result<T> {
        void success(Call<T> call, Response<T> response);

        void fail(Call<T> call, Throwable t);
    }

    private Pitcher3NetWorkManager() {
    }

    public <T> void fetchOaData(Context context, Call<T> call, final Pitcher3Result<T> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // For a 401 neither success nor fail is invoked, so a caller must not rely on its
                // callback to end a loading state in that case.
                if (response.code() == 401) {
                    // 401 时直接让登录重来。
                    LoginOutUtil.getInstance().loginOut(context);
                } else {
                    result.success(call, response);
                }

            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.fail(call, t);
            }
        });
    }

}
