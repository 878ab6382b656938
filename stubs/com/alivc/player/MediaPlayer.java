// Stand-in for AliVc's player listeners and scaling modes.
package com.alivc.player;

public interface MediaPlayer {
    enum VideoScalingMode { VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerPcmDataListener {
        void onPcmData(byte[] data, int size);
    }

    interface MediaPlayerFrameInfoListener {
        void onFrameInfoListener();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String msg);
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerStoppedListener {
        void onStopped();
    }

    interface MediaPlayerSeekCompleteListener {
        void onSeekCompleted();
    }
}
