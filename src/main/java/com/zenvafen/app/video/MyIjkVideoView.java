/*
 * Keeps at most one player and one surface holder and joins them whichever arrives first:
 * setVideoPath attaches an existing surface, and surfaceCreated attaches an existing player. The
 * listener may be set before or after the player exists; bindListener wires it in once both are
 * present.
 */
package com.zenvafen.app.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view on an IjkMediaPlayer: setVideoPath opens and prepares the path, the picture goes to a
 * SurfaceView kept at the video's aspect ratio, and the player's events go to the listener.
 */
public class MyIjkVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private SurfaceHolder holder;
    private IjkMediaPlayer player;
    private VideoPlayerListener listener;
    /**
     * Zero until the player reports a size; fitSurface does nothing while either one is zero.
     */
    private int videoWidth, videoHeight;

    public MyIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        // Releasing first keeps at most one native player alive per view.
        release();
        player = new IjkMediaPlayer();
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            videoWidth = width;
            videoHeight = height;
            // post runs fitSurface on the UI thread, after the size fields are set.
            post(this::fitSurface);
            if (listener != null) {
                listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        });
        // Listeners go on before prepareAsync, so the prepared event cannot be missed.
        bindListener();
        if (holder != null) {
            player.setDisplay(holder);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("MyIjkVideoView", "setVideoPath " + path, e);
        }
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
        bindListener();
    }

    private void bindListener() {
        if (player == null || listener == null) {
            return;
        }
        player.setOnPreparedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnBufferingUpdateListener(listener);
    }

    private void fitSurface() {
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits the video inside the view and keeps its aspect ratio: a 1920x1080 video in a
        // 1080x1920 view gets scale 0.5625 and a centred 1080x607 surface.
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        surfaceView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred because onSizeChanged runs during a layout pass, and the layout params are
        // changed only after it.
        post(this::fitSurface);
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        // Nulling the player turns every later control call into a no-op and makes the getters
        // return 0 or false.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        // Detaches the player from the destroyed surface; surfaceCreated attaches a new surface
        // again.
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
