// Stand-in for ijkplayer's player interface (the native player is not rebuilt).
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Declares only part of ijkplayer's IMediaPlayer methods and none of its MEDIA_INFO or MEDIA_ERROR
 * constants.
 */
public interface IMediaPlayer {
    void setDisplay(SurfaceHolder holder);

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
