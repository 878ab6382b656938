// Stand-in for iFlytek's speech understanding (the speech service is not rebuilt): it reports itself unavailable,
// unless a test has told it what the service understood (hear), which the next session then returns.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUnderstander {
    private static String heard;

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        // Reported later on the main thread, as the engine does once it has started.
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED));
        return new SpeechUnderstander();
    }

    /** A test's own call: the service's semantic result (its JSON) for the next session. */
    public static void hear(String result) {
        heard = result;
    }

    public boolean isUnderstanding() {
        // Always false in this stub, even while a result from hear is still waiting to be posted;
        // the library's method is true while a session is running.
        return false;
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        if (heard == null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED));
            return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
        }
        String result = heard;
        heard = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onBeginOfSpeech();
            listener.onEndOfSpeech();
            listener.onResult(new UnderstanderResult(result));
        });
        return ErrorCode.SUCCESS;
    }

    public void stopUnderstanding() {
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
