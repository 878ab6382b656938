// Stand-in for Umeng share's API object (the share service is not rebuilt): no share app answers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI API = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return API;
    }

    /**
     * This stub drops the results, whereas Umeng's API passes them on to its share and sign-in
     * handlers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
