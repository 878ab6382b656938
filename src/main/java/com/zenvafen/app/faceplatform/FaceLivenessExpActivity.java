package com.zenvafen.app.faceplatform;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.zenvafen.app.data.eventbus.LoginEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    public static final int REQ_FACE_CODE = 567;
    private Boolean isCompare = false;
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

    private void faceCompare(String value) {
    }

    private void faceSave(String value) {
    }
}
