// Stand-in for AliVc's live player (the native player is not rebuilt): decodes nothing, but reports preparing,
// seeking and stopping to its listeners, and a first frame when it starts to play a prepared stream (still drawing
// nothing).
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer implements MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private boolean playing;
    private MediaPlayerPreparedListener prepared;
    private MediaPlayerStoppedListener stopped;
    private MediaPlayerFrameInfoListener frameInfo;
    private MediaPlayerSeekCompleteListener seekComplete;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setPlayingCache(boolean enable, String dir, int maxSeconds, long maxSizeMB) {
    }

    public void setCirclePlay(boolean circle) {
    }

    public void setRefer(String refer) {
    }

    public void disableNativeLog() {
    }

    /**
     * Ignores the surface, so nothing is ever rendered, unlike the real player, which draws
     * decoded frames onto it.
     */
    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        prepared = l;
    }

    public void setPcmDataListener(MediaPlayerPcmDataListener l) {
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener l) {
        frameInfo = l;
    }

    /**
     * The listener is dropped, so no error is ever reported, whereas the real player calls it on
     * failure.
     */
    public void setErrorListener(MediaPlayerErrorListener l) {
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
    }

    public void setStoppedListener(MediaPlayerStoppedListener l) {
        stopped = l;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
        seekComplete = l;
    }

    public void prepareToPlay(String url) {
        mUrl = url;
        handler.post(() -> {
            if (prepared != null && mUrl != null) prepared.onPrepared();
        });
    }

    public void play() {
        if (!playing && mUrl != null) {
            handler.post(() -> {
                if (frameInfo != null && playing) frameInfo.onFrameInfoListener();
            });
        }
        playing = mUrl != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int msec) {
        handler.post(() -> {
            if (seekComplete != null) seekComplete.onSeekCompleted();
        });
    }

    public void stop() {
        playing = false;
        mUrl = null;
        handler.post(() -> {
            if (stopped != null) stopped.onStopped();
        });
    }

    public void destroy() {
        playing = false;
        mUrl = null;
        handler.removeCallbacksAndMessages(null);
    }
}
