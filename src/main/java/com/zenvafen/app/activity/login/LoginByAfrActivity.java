/*
 * Extends the base face liveness screen and reports its outcome through a LoginEvent on the
 * default EventBus. Success sends a Base64 image, and any of three timeout statuses sends a fixed
 * timeout text; other statuses leave the screen open.
 */
package com.zenvafen.app.activity.login;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.zenvafen.app.data.eventbus.LoginEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Captures a live face for face login and hands it (Base64) to the login screen by LoginEvent.
 */
public class LoginByAfrActivity extends FaceLivenessActivity {

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            String face = null;
            // Takes the first non-null value in the map's iteration order; HashMap order is
            // unspecified, so with several images any one may be sent.
            for (String value : base64ImageMap.values()) {
                if ((face = value) != null) break;
            }
            if (face != null) EventBus.getDefault().post(new LoginEvent(face));
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            EventBus.getDefault().post(new LoginEvent("活体检测超时"));
            finish();
        }
    }
}
