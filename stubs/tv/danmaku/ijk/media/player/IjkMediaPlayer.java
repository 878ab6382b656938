// Stand-in for ijkplayer (the native player is not rebuilt): decodes nothing, but reports preparing, seeking
// and the end of playback to its listeners as a player of a zero-length stream would.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean playing;
    private OnPreparedListener prepared;
    private OnCompletionListener completion;
    private OnSeekCompleteListener seekComplete;
    private OnVideoSizeChangedListener sizeChanged;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        handler.post(() -> {
            if (sizeChanged != null) sizeChanged.onVideoSizeChanged(this, 0, 0, 1, 1);
            if (prepared != null) prepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (path == null || playing) return;
        playing = true;
        handler.post(() -> {
            playing = false;
            if (completion != null) completion.onCompletion(this);
        });
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void release() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) {
        handler.post(() -> {
            if (seekComplete != null) seekComplete.onSeekComplete(this);
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        prepared = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        completion = l;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekComplete = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        sizeChanged = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
    }
}
