/*
 * Plays one video with IjkPlayer through MyIjkVideoView, taking the title, description, url, start
 * offset and a forward-seek permission from a bundle in the launching intent. Touch gestures on
 * the video change the music volume (right half), the window brightness (left half) or seek
 * horizontally, and a short tap shows or hides the controls. Two timers post messages to a
 * main-thread handler: one hides the controls on a fixed schedule, the other refreshes the time
 * label and progress bar every 500 ms while isuptiems is set. Rotation is requested with
 * setRequestedOrientation, and onConfigurationChanged resizes the container and records
 * isLandscape, which the gesture and Back handling read. The prepared callback sets isready, which
 * gates play/pause and the container tap, and onDestroy cancels the timers and releases the
 * player.
 */
package com.zenvafen.app.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Lint's warning about locked orientation is suppressed because the screen switches between
 * portrait and landscape with setRequestedOrientation.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class IjkVideoActivity extends AbsButterKnifeActivity {


    @Override
    protected int contentId() {
        return R.layout.activity_ijkvideolayout;
    }

    @BindView(R.id.my_video_view)
    MyIjkVideoView videoView;
    @BindView(R.id.video_text)
    TextView videoText;
    @BindView(R.id.video_layout_2)
    RelativeLayout videoLayout2;
    @BindView(R.id.times)
    TextView times;
    @BindView(R.id.video_fill)
    ImageView videoFill;
    @BindView(R.id.play_or_stop)
    ImageView playOrStop;
    @BindView(R.id.video_pro)
    ProgressBar videoPro;
    @BindView(R.id.video_bottom_layout)
    RelativeLayout videoBottomLayout;


    @BindView(R.id.video_volume)
    RelativeLayout videoVolume;
    @BindView(R.id.video_luminance_pro)
    ProgressBar videoLuminancePro;
    @BindView(R.id.video_luminance)
    RelativeLayout videoLuminance;
    @BindView(R.id.video_volume_pro)
    ProgressBar videoVolumePro;


    @BindView(R.id.video_seek_layout_text)
    TextView videoSeekLayoutText;
    @BindView(R.id.video_seek_layout)
    RelativeLayout videoSeekLayout;
    private String id = "";
    private String title;
    private String account;
    /**
     * Playback source; an empty string skips player setup and shows a dialog instead.
     */
    private String url;

    //如果设置有seektime则为设置的，否则为0
    private long seetime = 0;
    //判断是否可以滑动快进快退
    private boolean canForward = false;

    @BindView(R.id.video_top_title)
    TextView videoTopTitle;
    @BindView(R.id.videoTopBar)
    QMUITopBar videoTopBar;
    @BindView(R.id.video_top_back)
    ImageView videoTopBack;
    @BindView(R.id.video_top_layout)
    RelativeLayout videoTopLayout;
    @BindView(R.id.video_text_layout)
    RelativeLayout videoTextLayout;


    @BindView(R.id.video_lock)
    ImageView videoLock;


    /**
     * Playback position in whole seconds, captured on each touch-down; horizontal seeks are
     * measured from it, so a drag's offset is taken from where the finger first landed and is not
     * added up across move events.
     */
    private int nowtime = 0;
    /**
     * Set once the player is prepared; before then play/pause and taps on the container do
     * nothing.
     */
    private boolean isready = false;
    /**
     * While true, the uptime timer posts message 200 every 500 ms to refresh the time label and
     * progress bar; pausing clears it.
     */
    private boolean isuptiems = false;


    private AudioManager audioManager;
    /**
     * maxVolume is the upper bound in setVolume; mVolume is the music stream volume at touch-down
     * that vertical drags add to.
     */
    private int maxVolume, mVolume;
    private float downx, downy;
    /**
     * Display size read once in initView; the gesture code halves these to choose between volume
     * and brightness.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Brightness on the 0 to 100 scale at touch-down, the starting value for setLuminance.
     */
    private int mLuminance;

    /**
     * Written only by onConfigurationChanged; read by the gestures, the completion callback, Back
     * handling and the fullscreen toggle.
     */
    private boolean isLandscape = false;
    /**
     * While locked, drags are ignored and a tap only shows or hides the lock button.
     */
    private boolean lockScreen = false;


    /**
     * timer hides the controls on a schedule, uptime drives the time display; onDestroy cancels
     * both.
     */
    private Timer timer;
    private Timer uptime;


    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // initView runs first so the player path and listener are set before initData's timers
        // start reading videoView.
        initView();
        initData();
    }

    public void initView() {

        // Extras are nested in a bundle under "message"; without it every field keeps its default,
        // so seetime is 0 and canForward false.
        Bundle bundle = getIntent().getBundleExtra("message");
        if (bundle != null) {
            id = bundle.getString("id");
            title = bundle.getString("title");
            account = bundle.getString("content");
            url = bundle.getString("url");
            seetime = bundle.getLong("skipTime", 0);
            canForward = bundle.getBoolean("canForward", false);
        }
        if (title != null) {
            videoTopBar.setTitle(title);
            videoTopTitle.setText(title);
        } else {
            videoTopTitle.setText("");
        }
        if (account != null) {
            videoText.setText(account);
        } else {
            videoText.setText("");
        }


        // An empty url shows a dialog that can only be closed with its button, which finishes the
        // activity; the audio, screen-size and player setup below is skipped on that path.
        if ("".equals(url)) {
            AlertDialog.Builder io = new AlertDialog.Builder(this);
            io.setTitle("");
            io.setIcon(R.mipmap.logo);
            io.setMessage("URL为空");
            io.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            io.setCancelable(false).create();
            io.show();
        } else {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


            // Pixels in the orientation current at creation; they are not read again on rotation.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;


            // The native player libraries are loaded before setVideoPath; if loading throws an
            // Exception, the activity finishes.
            try {
                IjkMediaPlayer.loadLibrariesOnce(null);
                IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            } catch (Exception e) {
                finish();
            }
            videoView.setVideoPath(url);
        }

        videoView.setListener(new VideoPlayerListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // At the end of playback a landscape screen returns to portrait and the lock is
                // released, the same reset the back arrow and Back key perform.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoLock.setImageResource(R.mipmap.alivc_screen_unlock);
                    lockScreen = false;
                }
            }

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Log.i(TAG, "onError: i=" + i + "  i1=" + i1);
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.i(TAG, "onInfo: i=" + what + "  i1=" + extra);
                return false;


            }

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.i(TAG, "onPrepared: " + iMediaPlayer.getDuration());
                // Duration is in milliseconds, which timeParse expects; the label starts at zero
                // and the 500 ms timer refreshes it afterwards.
                times.setText("00:00/" + timeParse(iMediaPlayer.getDuration()));
                iMediaPlayer.start();

                // seetime 单位为秒，时长单位为毫秒
                if (seetime != 0 && seetime * 1000 < videoView.getDuration()) {
                    videoView.seekTo(seetime * 1000);
                }

                isready = true;

                // Turning isuptiems on here means the time refresh starts only once a duration is
                // known.
                isuptiems = true;
            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Log.i(TAG, "onSeekComplete: ");
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                Log.i(TAG, "onVideoSizeChanged: i=" + i + "  i1=" + i1 + "  i2=" + i2 + "  i3=" + i3);
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            }
        });


        // Returning true for every event keeps the rest of the gesture coming to this listener, so
        // the down, move and up cases together handle one gesture.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取手指触摸的坐标，坐标系也是以左上角为原点

                float x = event.getX();
                float y = event.getY();


                switch (event.getAction()) {


                    case MotionEvent.ACTION_DOWN: //按下

                        // Starting values are captured on touch-down so each move sets an absolute
                        // level from them; without an AudioManager, as on the empty-url path, the
                        // volume bar's progress is used instead.
                        mVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : videoVolumePro.getProgress();
                        mLuminance = getWindowBrightness();
                        // The cast applies before the division, so the millisecond position
                        // becomes whole seconds, e.g. 30600 ms becomes 30.
                        nowtime = (int) videoView.getCurrentPosition() / 1000;
                        Log.i(TAG, "onTouch: " + nowtime);

                        downx = x;
                        downy = y;
                        break;
                    case MotionEvent.ACTION_MOVE: //移动
                        if (lockScreen) {
                            break;
                        }
                        /**
                         * 上下滑动控制音量和亮度
                         */
                        //滑动的距离： （起始位置距离Y坐标的y-滑动中时距离Y坐标的y）
                        if (Math.abs(y - downy) > 50 && Math.abs(y - downy) > Math.abs(x - downx)) {

                            // A vertical drag counts only when it is over 50 px and larger than
                            // the horizontal movement; the change is negated so dragging up gives
                            // a positive amount.
                            if (isLandscape) {
                                //左右两边都可以上下滑动调节音量和屏幕的亮度
                                if (x > screenHeight / 2) {
                                    // In landscape the half is taken from screenHeight because the
                                    // sizes were read at creation; if that was in portrait, the
                                    // captured height is the long side, which is now horizontal.
                                    videoVolume.setVisibility(View.VISIBLE);
                                    setVolume(-(y - downy), mVolume);

                                } else {

                                    videoLuminance.setVisibility(View.VISIBLE);
                                    setLuminance(-(y - downy), mLuminance);
                                }

                            } else {
                                //竖屏右边上下滑动调节音量，左边调节亮度
                                if (x > screenWidth / 2) {
                                    videoVolume.setVisibility(View.VISIBLE);
                                    setVolume(-(y - downy), mVolume);
                                } else {
                                    videoLuminance.setVisibility(View.VISIBLE);
                                    setLuminance(-(y - downy), mLuminance);
                                }

                            }


                        } else if (Math.abs(x - downx) > 50) {
                            //左右滑动监听

                            videoSeekLayout.setVisibility(View.VISIBLE);


                            // Horizontal drags over 50 px seek at 200 ms per pixel: 100 px right
                            // from 30 s targets 30000 + 20000 = 50000 ms, shown as 00:50.
                            if ((x - downx) > 50) {

                                Log.i(TAG, "onTouch: 手指移动前进");

                                long forwardTargetMs = nowtime * 1000 + (int) (x - downx) * 200;

                                // Forward seeks happen only when canForward was passed as true;
                                // otherwise the seek overlay shows but the position stays. A
                                // target at or past the end seeks to one second before the
                                // duration.
                                if (canForward) {
                                    if (forwardTargetMs < videoView.getDuration()) {
                                        videoView.seekTo(forwardTargetMs);
                                        videoSeekLayoutText.setText(timeParse(forwardTargetMs));
                                    } else {
                                        videoView.seekTo(videoView.getDuration() - 1000);
                                        times.setText(timeParse(videoView.getDuration() - 1) + "/" + timeParse(videoView.getDuration()));
                                    }
                                }


                            } else if ((x - downx) < -50) {
                                Log.i(TAG, "onTouch: 手指移动后退");


                                // Backward seeks do not check canForward; dragging 200 px left
                                // from 30 s gives 30000 - 40000 = -10000, which takes the else
                                // branch and seeks to 0.
                                long backwardTargetMs = nowtime * 1000 + (int) (x - downx) * 200;

                                if (0 < backwardTargetMs) {
                                    videoView.seekTo(backwardTargetMs);
                                    videoSeekLayoutText.setText(timeParse(backwardTargetMs));
                                } else {
                                    videoView.seekTo(0);
                                    times.setText("00:00");
                                }

                            }


                        }
                        break;
                    case MotionEvent.ACTION_UP: //手指抬起
                        // A release less than 30 px from the touch-down on both axes is treated as
                        // a tap rather than a drag.
                        float ux = event.getX();
                        float uy = event.getY();
                        float offY = uy - downy;
                        float offX = ux - downx;

                        //当手指离开的时候，移动的距离在很小的范围内就视为没有滑动
                        //停止滑动
                        if ((offX < 30 && offX > -30) && (offY < 30 && offY > -30)) {
                            // With the lock on, a tap only toggles the lock button; unlocked, the
                            // four controls hide together only if all four are showing, and any
                            // other mix makes all four visible.
                            if (lockScreen) {
                                //已经锁定屏幕
                                if (videoLock.getVisibility() == View.VISIBLE) {
                                    videoLock.setVisibility(View.GONE);
                                } else videoLock.setVisibility(View.VISIBLE);
                            } else {
                                //未锁定
                                if (videoTopLayout.getVisibility() == View.VISIBLE && videoBottomLayout.getVisibility() == View.VISIBLE && videoLock.getVisibility() == View.VISIBLE && playOrStop.getVisibility() == View.VISIBLE) {
                                    videoLock.setVisibility(View.GONE);
                                    playOrStop.setVisibility(View.GONE);
                                    videoTopLayout.setVisibility(View.GONE);
                                    videoBottomLayout.setVisibility(View.GONE);
                                } else {
                                    playOrStop.setVisibility(View.VISIBLE);
                                    videoLock.setVisibility(View.VISIBLE);
                                    videoTopLayout.setVisibility(View.VISIBLE);
                                    videoBottomLayout.setVisibility(View.VISIBLE);
                                }
                            }


                        }
                        // Whatever the gesture was, release hides the volume, brightness and seek
                        // overlays.
                        if (videoLuminance.getVisibility() == View.VISIBLE) {
                            videoLuminance.setVisibility(View.GONE);
                        }
                        if (videoVolume.getVisibility() == View.VISIBLE) {
                            videoVolume.setVisibility(View.GONE);
                        }

                        if (videoSeekLayout.getVisibility() == View.VISIBLE) {
                            videoSeekLayout.setVisibility(View.GONE);
                        }
                        break;
                }


                return true;
            }

        });


    }

    public void initData() {
        // 3秒后，每隔5秒执行一次

        timer = new Timer();
        // Timer tasks run on a background thread, so they only post messages and the handler
        // changes the views; message 0 hides the top bar, bottom bar, lock and play button on
        // every tick.
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               Message message = new Message();
                               message.what = 0;
                               handler.sendMessage(message);
                           }
                       }
                ,
                3000,
                5000
        );

        uptime = new Timer();
        uptime.schedule(new TimerTask() {

            @Override
            public void run() {
                // Checked on the timer thread each tick; while false nothing is posted, so the
                // time label stays still while paused.
                if (isuptiems) {
                    Message message = new Message();
                    message.what = 200;
                    handler.sendMessage(message);
                }
            }
        }, 500, 500);


        videoLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike a tap on the video, this toggle leaves the lock button as it is.
                if (isready) {
                    if (videoTopLayout.getVisibility() == View.VISIBLE && videoBottomLayout.getVisibility() == View.VISIBLE && playOrStop.getVisibility() == View.VISIBLE) {
                        videoTopLayout.setVisibility(View.GONE);
                        playOrStop.setVisibility(View.GONE);
                        videoBottomLayout.setVisibility(View.GONE);
                    } else {
                        videoTopLayout.setVisibility(View.VISIBLE);
                        playOrStop.setVisibility(View.VISIBLE);
                        videoBottomLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        videoFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                横竖屏切换

                if (isLandscape) {
                    // Only the orientation is requested here; isLandscape and the layout change
                    // later, when onConfigurationChanged runs.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换竖屏

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换横屏
                }

            }
        });


        playOrStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isready) {
                    // Pausing keeps the play icon visible so the user can resume and stops time
                    // updates; resuming hides the button and restarts them.
                    if (videoView.isPlaying()) {
                        playOrStop.setImageResource(R.mipmap.alivc_playstate_play);
                        playOrStop.setVisibility(View.VISIBLE);
                        videoView.pause();
                        isuptiems = false;
                    } else {
                        playOrStop.setImageResource(R.mipmap.alivc_playstate_pause);
                        videoView.start();
                        playOrStop.setVisibility(View.GONE);
                        isuptiems = true;
                    }
                }


            }
        });

        videoLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking hides the controls only if all three are showing; unlocking restores
                // them only when both bars are hidden and the play button is visible.
                if (!lockScreen) {
                    videoLock.setImageResource(R.mipmap.alivc_screen_lock);
                    if (videoBottomLayout.getVisibility() == View.VISIBLE && videoTopLayout.getVisibility() == View.VISIBLE && playOrStop.getVisibility() == View.VISIBLE) {
                        videoBottomLayout.setVisibility(View.GONE);
                        playOrStop.setVisibility(View.GONE);
                        videoTopLayout.setVisibility(View.GONE);
                    }
                    lockScreen = true;
                } else {
                    videoLock.setImageResource(R.mipmap.alivc_screen_unlock);
                    if (videoBottomLayout.getVisibility() == View.GONE && videoTopLayout.getVisibility() == View.GONE && playOrStop.getVisibility() == View.VISIBLE) {
                        videoBottomLayout.setVisibility(View.VISIBLE);
                        playOrStop.setVisibility(View.VISIBLE);
                        videoTopLayout.setVisibility(View.VISIBLE);
                    }
                    lockScreen = false;
                }

            }
        });


        videoTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoLock.setImageResource(R.mipmap.alivc_screen_unlock);
                lockScreen = false;
            }
        });
    }

    /**
     * Created during construction on the main thread, so its messages run there; timers post 0 to
     * hide the controls and 200 to refresh the time text and progress.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                videoTopLayout.setVisibility(View.GONE);
                videoBottomLayout.setVisibility(View.GONE);
                videoLock.setVisibility(View.GONE);
                playOrStop.setVisibility(View.GONE);
            }
            if (msg.what == 200) {
                // 更新文字
                if (videoView != null) {
                    times.setText(timeParse(videoView.getCurrentPosition()) + "/" + timeParse(videoView.getDuration()));
                    long duration = videoView.getDuration();
                    // Progress is a percentage: for a 200000 ms video the step is 2000 ms, so
                    // position 50000 gives 25. Durations under 100 ms give a step of 0 and the
                    // update is skipped, avoiding a division by zero.
                    if (duration / 100 > 0) {
                        videoPro.setProgress((int) (videoView.getCurrentPosition() / (duration / 100)));
                    }
                }


            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape rotates to portrait and releases the lock without passing the key to
        // the superclass; in portrait Back gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLandscape) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoLock.setImageResource(R.mipmap.alivc_screen_unlock);
            lockScreen = false;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This runs on rotation because orientation changes are requested here. isLandscape records
     * landscape, and the gesture and Back handling read it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
//        当界面变化时，控件会自动变化大小
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            //将视频大小设置为满屏
            setVideoViewScale(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);//宽高的单位：px
            videoLock.setVisibility(View.VISIBLE);//锁屏按钮显示
            videoTopBack.setVisibility(View.VISIBLE);
            videoTopTitle.setVisibility(View.VISIBLE);
            videoTextLayout.setVisibility(View.GONE);
            videoTopBar.setVisibility(View.GONE);


            // Fullscreen hides the status bar in landscape; the portrait branch clears the flag
            // again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = true;
        } else {

            //恢复视频初始大小
            setVideoViewScale(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(240, this));
            videoLock.setVisibility(View.GONE);//锁屏按钮隐藏
            videoTextLayout.setVisibility(View.VISIBLE);
            videoTopBack.setVisibility(View.GONE);
            videoTopTitle.setVisibility(View.GONE);
            videoTopBar.setVisibility(View.VISIBLE);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resizes the container videoLayout2, not the video view itself, by rewriting its layout
     * params.
     */
    private void setVideoViewScale(int width, int height) {
        ViewGroup.LayoutParams videoViewLayoutParams = videoLayout2.getLayoutParams();
        videoViewLayoutParams.width = width;
        videoViewLayoutParams.height = height;
        videoLayout2.setLayoutParams(videoViewLayoutParams);

    }


    /**
     * Reads this window's brightness override; its default of -1 (no override) is raised by the
     * lower clamp to 0.1, so the first drag starts from 10. The result is on a 0 to 100 scale.
     */
    private int getWindowBrightness() {


        float brightness = getWindow().getAttributes().screenBrightness; // 获取当前屏幕亮度值,范围0-1
        if (brightness > 1.0f) {
            brightness = 1.0f;
        } else if (brightness < 0.1) {
            brightness = 0.1f;
        }
        return (int) (100 * brightness);

    }

    /**
     * Sets brightness for this window only, scaling 0 to 100 down to 0 to 1, e.g. 60 becomes 0.6;
     * the system setting is not changed.
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 100f;
        window.setAttributes(lp);
    }

    /**
     * One step per 10 px: dragging 200 px up from 40 gives 40 + 20 = 60, clamped to 0 to 100, then
     * shown on the bar and applied to the window.
     */
    private void setLuminance(float y, int start) {

        int n = (int) (y / 10);
        int index = start + n;
        if (index > 100) {
            index = 100;
        }
        if (index < 0) {
            index = 0;
        }
        Log.i(TAG, "setLuminance: " + index);
        videoLuminancePro.setProgress(index);
        setWindowBrightness(index);
    }

    @Override
    protected void pause() {
        // Pauses playback if it is running, then lets the base class's pause run.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            Log.i(TAG, "onPause: ");
        }
        super.pause();
    }


    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: ");

        super.onStop();
    }


    @Override
    protected void onDestroy() {

        // Timers are cancelled and queued messages removed first, so no handler message updates
        // the views after the player is released.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (uptime != null) {
            uptime.cancel();
            uptime = null;
        }
        handler.removeMessages(200);
        handler.removeMessages(300);
        handler.removeMessages(0);

        if (videoView != null) {
            videoView.stop();
            videoView.release();
            IjkMediaPlayer.native_profileEnd();
        }

        super.onDestroy();
    }

    /**
     * Switches the system brightness mode from automatic to manual if it is automatic; writing
     * system settings needs the write-settings permission. A missing setting only prints the stack
     * trace.
     */
    public void setScrennManualMode() {
        int mode = 0;
        ContentResolver cr = getContentResolver();
        try {
            mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One volume step per 50 px: dragging 160 px up from 5 adds 3 to give 8, clamped to 0 and
     * maxVolume; flag 0 shows no system volume UI.
     */
    private void setVolume(float y, int start) {
        int n = (int) (y / 50);

        int index = start + n;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        videoVolumePro.setProgress(index);
    }

    /**
     * densityDpi / 160 is the scale factor: 240 dp at 480 dpi is 240 * 3 + 0.5 = 720.5, truncated
     * to 720 px.
     */
    public static int dp2px(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (scale / 160) + 0.5f);
    }

    /**
     * Formats milliseconds as mm:ss with rounded seconds: 125400 ms is 2 minutes and 5400 ms,
     * which rounds to 5, giving 02:05. Minutes are not wrapped into hours.
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }
}
