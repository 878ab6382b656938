/*
 * Extends the face liveness screen to run a face comparison. When liveness succeeds, it takes a
 * base64 face image from the result map, shows a loading dialog and sends the image to the
 * compareAfr service. Each finished path posts one ExperienceAfrEvent carrying a success, timeout
 * or failure message on the default EventBus, then closes the screen. Liveness statuses other than
 * OK and the three timeouts are left to the superclass.
 */
package com.zenvafen.app.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.data.eventbus.ExperienceAfrEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.AddAfrPictureParam;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExperienceAfrActivity extends FaceLivenessActivity {

    /**
     * Kept so the Retrofit callback can pass an activity context to RetrofitManager.
     */
    private Context context;
    /**
     * Built once in onCreate and reused; every finishing path dismisses it.
     */
    private QMUITipDialog upImg64Dialog;
    /**
     * These three texts are the messages posted in ExperienceAfrEvent to report the result.
     */
    private final String OK = "人脸识别成功";
    private final String TIMEOUT = "人脸比对超时";
    private final String COMPARISONFAILURE = "人脸比对失败";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        upImg64Dialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在对比中")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);

    }

    @Override
    public void onLivenessCompletion(
             FaceStatusEnum faceStatusEnum,
             String message,
             HashMap<String, String> base64ImageMap
    ) {
        super.onLivenessCompletion(faceStatusEnum, message, base64ImageMap);
        // Success counts only when the status is OK and the inherited mIsCompletion flag is set.
        if (faceStatusEnum == FaceStatusEnum.OK && mIsCompletion) {
            addAfrImg(getFirstOrNull(base64ImageMap));
            upImg64Dialog.show();
        } else if (faceStatusEnum == FaceStatusEnum.Error_DetectTimeout ||
                faceStatusEnum ==  FaceStatusEnum.Error_LivenessTimeout ||
                faceStatusEnum ==  FaceStatusEnum.Error_Timeout) {
            // A detection, liveness or general timeout skips the upload and reports the timeout
            // message at once.
            EventBus.getDefault().post(new ExperienceAfrEvent(TIMEOUT));
            finish();
        }
    }

    /**
     * Walks the map in its iteration order and stops at the first non-null value. targetKey holds
     * the entry's value, not its key. An empty map, or one whose values are all null, gives null.
     */
    private static String getFirstOrNull(Map<String, String> map) {
        String targetKey = null;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            targetKey = entry.getValue();
            if (entry.getValue() != null)
                break;
        }
        return targetKey;
    }

    @Override
    public void finish() {
        super.finish();

    }


    private void addAfrImg(String imgFileStr) {
        // With no usable image, no request is made; the failure message is posted and the screen
        // closes.
        if (imgFileStr == null) {
            upImg64Dialog.dismiss();
            EventBus.getDefault().post(new ExperienceAfrEvent(COMPARISONFAILURE));
            Log.e(TAG, "addAfrImg: 失败");
            finish();
            return;
        }
        // The request runs asynchronously; Retrofit on Android calls these callbacks on the main
        // thread, so the dialog can be dismissed directly.
        RetrofitManager.share.oaRetrofitV3(this)
                .create(MineSettingService.class)
                .compareAfr(new AddAfrPictureParam(imgFileStr))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        upImg64Dialog.dismiss();
                        // Any response that RetrofitManager's check rejects is treated as a failed
                        // comparison, not a match.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            Log.e(TAG, "onResponse: 失败" + response.code());
                            EventBus.getDefault().post(new ExperienceAfrEvent(COMPARISONFAILURE));
                            finish();
                            return;
                        }
                        EventBus.getDefault().post(new ExperienceAfrEvent(OK));
                        Log.e(TAG, "onResponse: 成功" + response.code());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        upImg64Dialog.dismiss();
                        Log.e(TAG, "onFailure: 失败");
                        // Network errors are first passed to RetrofitManager.intentToLoginActivity
                        // along with the throwable, and then reported as a comparison failure.
                        RetrofitManager.intentToLoginActivity(ExperienceAfrActivity.this, t);
                        EventBus.getDefault().post(new ExperienceAfrEvent(COMPARISONFAILURE));
                        finish();
                    }
                });
    }



}
