// Stand-in for iFlytek's speech understanding (the speech service is not rebuilt): it reports itself unavailable.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUnderstander {
    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        // Reported later on the main thread, as the engine does once it has started.
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED));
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
