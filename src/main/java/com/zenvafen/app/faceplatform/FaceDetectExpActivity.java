/*
 * Extends the face detection screen so that a successful capture is posted as a LoginEvent
 * carrying the first non-null base64 image, and the screen then closes. A detection, liveness or
 * general timeout only shows a short toast and leaves the screen open. The superclass callback
 * always runs first, and the inherited mIsCompletion flag must also be set before the success path
 * runs.
 */
package com.zenvafen.app.faceplatform;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.zenvafen.app.data.eventbus.LoginEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FaceDetectExpActivity extends FaceDetectActivity {

    public static final int REQ_FACE_CODE = 568;
    private String compareUserId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Both the OK status and the inherited completion flag must hold; any status other than OK
        // and the three timeouts is ignored here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
              String headImage = getFirstOrNull(base64ImageMap);
            EventBus.getDefault().post(new LoginEvent(headImage));
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            Toast.makeText(FaceDetectExpActivity.this, "采集超时", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first non-null value in the map's iteration order, or null when the map is empty
     * or every value is null; for a HashMap that order is not the insertion order.
     */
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

    private void faceSave(String value) {
    }
}
