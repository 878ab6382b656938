// Stand-in for iFlytek's speech understanding (the speech service is not rebuilt): it reports itself unavailable.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUnderstander {
    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        if (listener != null) listener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
        return new SpeechUnderstander();
    }

    public boolean isUnderstanding() {
        return false;
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        listener.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED));
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void stopUnderstanding() {
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
