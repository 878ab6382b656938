/*
 * Extends the liveness capture screen, and the launching intent chooses what happens after a
 * successful capture. In plain mode the first non-null base64 image is posted as a LoginEvent and
 * the screen closes. In compare mode the first entry's image is sent to the server for comparison.
 * The event is posted only when that call reports success, and the screen closes in every outcome
 * of the call. Timeouts show a toast and keep the screen open.
 */
package com.zenvafen.app.faceplatform;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.zenvafen.app.data.eventbus.LoginEvent;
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

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    public static final int REQ_FACE_CODE = 567;
    /**
     * Set from the "isCompare" intent extra in onCreate; false when the extra is absent.
     */
    private Boolean isCompare = false;
    /**
     * Replaced in onCreate by the "compareUserId" extra, so it becomes null when that extra is
     * missing.
     */
    private String compareUserId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCompare = getIntent().getBooleanExtra("isCompare", false);
        compareUserId = getIntent().getStringExtra("compareUserId");
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // only the first captured image is handled
            for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
                // In compare mode the first entry's value is sent even if it is null, while the
                // other branch scans for the first non-null value. An empty map runs neither
                // branch, so the screen stays open.
                if (isCompare) {
                    faceCompare(entry.getValue());
                } else {
                    String headImage = getFirstOrNull(base64ImageMap);
                    EventBus.getDefault().post(new LoginEvent(headImage));
                    finish();
                }
                break;
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            Toast.makeText(FaceLivenessExpActivity.this, "采集超时", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getFirstOrNull(Map<String, String> map) {
        String firstOrNull = null;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            firstOrNull = entry.getValue();
            if (firstOrNull != null) {
                break;
            }
        }
        return firstOrNull;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 与已录入的人脸比对：一致时把人脸交给页面，否则提示失败
     */
    private void faceCompare(String value) {
        // Builds the service from the V3 OA Retrofit instance and enqueues the call, so the result
        // arrives in a callback after onLivenessCompletion has already returned.
        RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class)
                .compareAfr(new AddAfrPictureParam(value)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // When the helper reports a non-success response, a failure toast is shown and
                // nothing is posted. Otherwise the captured image itself, not anything from the
                // response body, becomes the LoginEvent.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, FaceLivenessExpActivity.this)) {
                    Toast.makeText(FaceLivenessExpActivity.this, "人脸比对失败", Toast.LENGTH_SHORT).show();
                } else {
                    EventBus.getDefault().post(new LoginEvent(value));
                }
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure is passed with its throwable to
                // RetrofitManager's login redirect, and the screen closes without posting any
                // event.
                RetrofitManager.intentToLoginActivity(FaceLivenessExpActivity.this, t);
                finish();
            }
        });
    }

    private void faceSave(String value) {
    }
}
