// Stand-in for iFlytek's speech error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(int errorCode) {
        // The code is kept only inside this message, with no getter; the library's SpeechError
        // hands it back through getErrorCode.
        super("speech service unavailable (" + errorCode + ")");
    }
}
