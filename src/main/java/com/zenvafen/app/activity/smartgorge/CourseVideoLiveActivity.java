/*
 * Shows one live class stream and keeps it in step with the server. start() packs the ids into the
 * intent, and getData reads them back, reports the task status and fetches the live details. Each
 * details response goes to loadLiveVideo, which starts a 10‑second polling timer and then plays,
 * pauses or covers the AliVcMediaPlayer according to the live status. Player callbacks reach the
 * activity through listener classes that hold weak references. onPrepared stamps fromDate and the
 * exit paths stamp thruDate, so requestUpdateRecord can post the watched time. Every exit,
 * including each error dialog's button, goes through timeAccumulationTimingClose(true), which
 * stops polling and finishes.
 */
package com.zenvafen.app.activity.smartgorge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.alivc.player.VcPlayerLog;
import com.bumptech.glide.Glide;
import com.carlt.networklibs.NetType;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.smartgorge.fragment.MsgFragment;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.config.SmartSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.SmartgorgeService;
import com.zenvafen.app.network.oaserver.smartgorge.GetVideoLiveParam;
import com.zenvafen.app.network.oaserver.smartgorge.GetVideoLiveResult;
import com.zenvafen.app.network.oaserver.smartgorge.StudyLogParam;
import com.zenvafen.app.network.oaserver.smartgorge.StudyTaskParam;
import com.zenvafen.app.network.oaserver.smartgorge.VideoLiveDetails;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.BaseClickListener;
import com.zenvafen.app.utils.DateUtils;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseVideoLiveActivity extends AbsButterKnifeActivity {

    /**
     * Keys under which start() nests the four ids inside one bundle extra named BUNDLE_NAME.
     * getData reads the same keys back, so a rename must be made on both sides.
     */
    static protected final String BUNDLE_NAME = "param";
    static protected final String BUNDLE_KEY_ACTIVITYID = "activityId";
    static protected final String BUNDLE_KEY_LESSONID = "lessonId";
    static protected final String BUNDLE_KEY_TASKID = "taskId";
    static protected final String BUNDLE_KEY_ISFINISH = "isFinish";


    /**
     * Container of the SurfaceView. onConfigurationChanged rewrites its layout params to switch
     * between the 16:9 box and full screen.
     */
    @BindView(R.id.fl_video)
    FrameLayout fl_video;
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.full)
    AppCompatImageView fullScreenBtn;
    /**
     * Only onStopTrackingTouch acts on this bar. The touch listener set in setViewListener
     * swallows every touch before the bar sees it.
     */
    @BindView(R.id.progress)
    SeekBar progressBar;


    @BindView(R.id.aclp_introduction)
    TextView aclp_introduction;
    @BindView(R.id.aclp_introduction_info)
    RelativeLayout aclp_introduction_info;

    @BindView(R.id.aclp_question)
    TextView aclp_question;
    @BindView(R.id.aclp_question_info)
    RelativeLayout aclp_question_info;
    @BindView(R.id.aclp_to_chat_with)
    TextView aclp_to_chat_with;
    @BindView(R.id.aclp_to_chat_with_info)
    RelativeLayout aclp_to_chat_with_info;

    @BindView(R.id.aclp_Live_title)
    TextView aclp_Live_title;
    @BindView(R.id.aclp_live_times)
    TextView aclp_live_times;
    @BindView(R.id.aclp_introduction_details)
    TextView aclp_introduction_details;
    @BindView(R.id.aclp_online_users)
    TextView aclp_online_users;


    /**
     * selectModule is the highlighted tab and aclp_videos_info is its visible panel. initView
     * seeds both with the introduction tab so navigationSwitch never meets null when it resets
     * them.
     */
    private TextView selectModule;
    private RelativeLayout aclp_videos_info;
    /**
     * Set true by onPrepared and playResume, and false by stop(). The per-second task in
     * startTiming only posts while it is true.
     */
    private boolean playerIsPlaying;
    /**
     * Wall-clock milliseconds marking the watched interval, where 0 means unset.
     * requestUpdateRecord refuses to post while fromDate is 0 and puts it back to 0 after posting.
     */
    private Number fromDate = 0;
    private Number thruDate = 0;
    private TimerTask timerRecordTimerTask;
    private Timer timerRecord;
    /**
     * The live-details polling timer. Null means not running, which is what keeps
     * timeAccumulationTimingStart from scheduling a second timer.
     */
    private Timer timeAccumulationTiming;

    /**
     * URL last handed to the player. loadLiveVideo compares it with each polled live URL so the
     * same stream is not prepared again while it plays.
     */
    private String mUrl = null;
    private boolean isCompleted;

    /**
     * True from a user seek until onSeekCompleted or the next frame-info callback clears it.
     */
    private boolean inSeek;
    private boolean fetchFromDate;

    private AliVcMediaPlayer mPlayer;
    private boolean mMute;
    private SmartgorgeService smartgorgeService;


    //看视频聊天
    private Socket mSocket;
    /**
     * Starts as an empty Principal so initSocket and LoginListener can call getAccount() even if
     * getUserInfo found nothing stored.
     */
    private Principal userInfo = new Principal();

    //云课数据
    public String activityId;
    /**
     * Filled by getData from the intent bundle. isFinish is passed through to StudyTaskParam
     * exactly as received.
     */
    public String lessonId;
    public String taskId;
    public String isFinish;
    /**
     * Server time from the latest details response, falling back to the device clock when the
     * server sends none.
     */
    private Number nowTime;
    public GetVideoLiveResult getVideoLiveResult;
    public VideoLiveDetails videoLiveDetails;


    /**
     * Created on the thread that builds the activity, so its messages are handled on the main
     * thread. Only what=6 changes state, by clearing both timestamps; the other codes only log.
     * startTiming posts what=1 once a second while playing.
     */
    private Handler recordTimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    Log.e("ddddd=", "1");
                    break;
                case 2:
                    Log.e("ddddd=", "2");
                    break;
                case 3:
                    Log.e("ddddd=", "3");
                    break;
                case 4:
                    Log.e("ddddd=", "4");
                    break;
                case 5:
                    Log.e("ddddd=", "5");
                    break;
                case 6:
                    Log.e("ddddd=", "6");
                    fromDate = 0;
                    thruDate = 0;
                    break;
                case 7:
                    Log.e("ddddd=", "7");
                    break;
            }
        }
    };


    /**
     * Has no handling of its own; startUpdateTimer and stopUpdateTimer queue and remove what=0 on
     * it. onDestroy removes pending messages before setting it to null.
     */
    private Handler progressUpdateTimer = new Handler() {
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Entry point for callers. With FLAG_ACTIVITY_REORDER_TO_FRONT an existing instance in the
     * task is brought forward instead of a second one being created.
     */
    public static void start(Context context, String activityId, String lessonId, String taskId, String isFinish) {

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ACTIVITYID, activityId);
        bundle.putString(BUNDLE_KEY_LESSONID, lessonId);
        bundle.putString(BUNDLE_KEY_TASKID, taskId);
        bundle.putString(BUNDLE_KEY_ISFINISH, isFinish);

        Intent intent = new Intent(context, CourseVideoLiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);

    }


    @OnClick({R.id.aclp_introduction, R.id.aclp_question, R.id.aclp_to_chat_with})
    public void onClick(View view) {
        // All three tabs go to navigationSwitch, which chooses the panel by view id.
        switch (view.getId()) {
            case R.id.aclp_introduction:
                navigationSwitch(view);
                break;
            case R.id.aclp_question:
                navigationSwitch(view);
                break;
            case R.id.aclp_to_chat_with:
                navigationSwitch(view);
                break;

        }
    }


    @Override
    protected int contentId() {
        return R.layout.activity_course_video_live_player;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        // The service is created before getData because getData fires requests straight away.
        // initVodPlayer also runs before getData, so mPlayer exists by the time an async details
        // response reaches switchVideos.
        smartgorgeService = RetrofitManager.share.smartRetrofitV3(this).create(SmartgorgeService.class);

        initTopbar();
        initView();
        setViewListener();
        initRecyclerView();
        initVodPlayer();
        getData();

    }

    @Override
    protected void doOnBackPressed() {
        // Reads the orientation currently in effect, not the one requested. Back in landscape
        // therefore only rotates to portrait, and in portrait it ends the session.
        int orientation = getResources().getConfiguration().orientation;
        // 如果当前是横屏,则退出全屏.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 否则关闭页面.
            thruDate = (new Date()).getTime();
            requestUpdateRecord("back");
            timeAccumulationTimingClose(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setViewListener() {

        // Seeking happens on release. The player is sent to the bar's progress value, and inSeek
        // stays true until a seek-complete or frame-info callback arrives.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                Log.d(TAG, "seek_bar: onProgressChanged");
            }

            public void onStartTrackingTouch(SeekBar seek) {
                Log.d(TAG, "seek_bar: onStartTrackingTouch");
            }

            //跳转视频进度时调用
            public void onStopTrackingTouch(SeekBar seek) {

                if (mPlayer != null) {
                    mPlayer.seekTo(seek.getProgress());
                    // After completion the seek is not tracked as in progress. Otherwise inSeek
                    // stays set until the player reports back.
                    if (isCompleted) {
                        inSeek = false;
                    } else {
                        inSeek = true;
                    }
                    Log.d(TAG, "onStopTrackingTouch , inSeek= " + inSeek);
                }

            }
        });

        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the bar only displays progress and user
                // dragging never begins tracking.
                return true;
            }
        });
        // The player draws into this surface. surfaceCreated reattaches it whenever the surface is
        // rebuilt and keeps the screen on while it exists.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                Log.e(TAG, "surfaceCreated ");
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e(TAG, "surfaceChanged ");
                if (mPlayer != null) {
                    // Tell the player the surface size changed, then scale the video to fill the
                    // view, cropping whatever overflows the aspect ratio.
                    mPlayer.setSurfaceChanged();
                    //设置画面缩放方式
                    mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "surfaceDestroyed ");
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the window and sizes the frame to 16:9 of the screen width. For
        // example, a width of 1080 gives 1080 * 9 / 16.0 = 607.5, which the cast truncates to 607.
        // Landscape goes full screen, hides the navigation bar and the top bar, and lets the frame
        // fill its parent.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_video.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup.LayoutParams layoutParams = fl_video.getLayoutParams();
            layoutParams.height = (int) (getWight(this) * 9 / 16.0f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullScreenBtn.setImageResource(R.drawable.vector_icon_full_screen);
            topBar.setVisibility(View.VISIBLE);

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fl_video.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = fl_video.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullScreenBtn.setImageResource(R.drawable.vector_icon_full_screen_off);
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the default display's current width in pixels. The context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public static int getWight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    @Override
    protected void networkChanged(NetType type) {
        // When the network comes back as WiFi, CMNET or CMWAP, the live details are fetched again
        // so playback can resume. Other network types only reach super.
        if (type == NetType.WIFI || type == NetType.CMNET || type == NetType.CMWAP) {
            getActivityLiveOne();
        }

        super.networkChanged(type);
    }

    private void initTopbar() {

        topBar.setTitle("学海课堂");

        // Both the back arrow and the close button run the same exit sequence as a portrait back
        // press: stamp thruDate, report, stop polling and finish.
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thruDate = (new Date()).getTime();
                requestUpdateRecord("back");
                timeAccumulationTimingClose(true);
            }
        });

        topBar.addLeftImageButton(R.drawable.ds_bridge_ic_close_white_24dp, R.id.top_bar_left_close_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thruDate = (new Date()).getTime();
                requestUpdateRecord("back");
                timeAccumulationTimingClose(true);
            }
        });
    }


    /**
     * A non-empty activityId is the only requirement. lessonId and taskId may still be null when
     * studyTask is sent. A missing bundle or id shows the error dialog, whose only button finishes
     * the activity.
     */
    private void getData() {
        Bundle bundleExtra = getIntent().getBundleExtra(BUNDLE_NAME);
        if (null != bundleExtra) {
            activityId = bundleExtra.getString(BUNDLE_KEY_ACTIVITYID);
            lessonId = bundleExtra.getString(BUNDLE_KEY_LESSONID);
            taskId = bundleExtra.getString(BUNDLE_KEY_TASKID);
            isFinish = bundleExtra.getString(BUNDLE_KEY_ISFINISH);
            if (!TextUtils.isEmpty(activityId)) {
                requeststudeTask();
                getActivityLiveOne();
            } else {
                toast("数据加载异常,请重新尝试");
            }

        } else {
            toast("数据加载异常,请重新尝试");
        }
    }

    private void initView() {

        //横竖屏切换
        fl_video.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View view) {
                if (fullScreenBtn.getTag() != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenBtn.setTag(null);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fullScreenBtn.setTag("aaa");
                }
            }
        });

        //继续学习
        Button lv_keep_studing = this.findViewById(R.id.lv_keep_studing);
        lv_keep_studing.setVisibility(View.GONE);


        //加载提示
        TextView loadHit = this.findViewById(R.id.video_cover_text);
        loadHit.setText("努力加载中...");

        //默认选择简介
        TextView Introduction = this.findViewById(R.id.aclp_introduction);
        // Start with the introduction tab selected, so navigationSwitch has a previous tab to
        // restyle.
        selectModule = Introduction;
        aclp_videos_info = aclp_introduction_info;
    }


    /**
     * Runs on every details response, including each poll, so it must tolerate repeated calls with
     * the same data. It fills the texts and the cover image, then acts on the live status. A null
     * details object or a null status shows the closing dialog.
     */
    public void loadLiveVideo() {

        if (null != videoLiveDetails) {

            aclp_Live_title.setText(videoLiveDetails.getTitle());
            aclp_introduction_details.setText(videoLiveDetails.getSummary());
            ImageView video_coverr = this.findViewById(R.id.layout_video_coverr);

            String host = SmartSPManager.getStringData(context, "xt_config_host_v3", Settings.getInstance().smartDefaultHost());
            // Cover URL is the stored or default host followed directly by the image path. For
            // example, host H and picture p.jpg give Hphoto/getImage?picName=p.jpg, so the host
            // must end with its own separator.
            String coverUrl = host + "photo/getImage?picName=" + videoLiveDetails.getSmallPicture();

            Glide.with(this).load(coverUrl).into(video_coverr);
            if(null!=videoLiveDetails.getStartTime() && null!=videoLiveDetails.getEndTime()){
                // Start is formatted with month, day, hour and minute, and the end with hour and
                // minute only. The two are joined with a dash, and the viewer count is shown only
                // when both times exist.
                String s = DateUtils.getDateTimeFromMillisecond(videoLiveDetails.getStartTime().longValue(), "MM月dd日 HH:mm");
                String s1 = DateUtils.getDateTimeFromMillisecond(videoLiveDetails.getEndTime().longValue(), "HH:mm");
                aclp_live_times.setText("直播时间："+s+"-"+s1);
                aclp_online_users.setText(videoLiveDetails.getMaxonlineNum().toString()+"人观看");
            }
            if (null != videoLiveDetails.getLiveStatus()) {

                // Polling begins once a status is known. The null check inside keeps repeated
                // polls from stacking timers.
                timeAccumulationTimingStart();

                if (videoLiveDetails.getLiveStatus().equals("living")) {

                    // Same URL: restart only if the player has stopped. New URL: store it and
                    // prepare the new stream.
                    if (null != mUrl && mUrl.equals(videoLiveDetails.getLiveUrl())) {
                        if (mPlayer.isPlaying() == false) {
                            switchVideos();
                        }
                    } else {
                        mUrl = videoLiveDetails.getLiveUrl();
                        switchVideos();
                    }

                } else if (videoLiveDetails.getLiveStatus().equals("noStart")) {
                    TextView loadHit = this.findViewById(R.id.video_cover_text);
                    loadHit.setText(videoLiveDetails.getLiveMsg());

                } else if (videoLiveDetails.getLiveStatus().equals("pause")) {
                    TextView loadHit = this.findViewById(R.id.video_cover_text);
                    loadHit.setText(videoLiveDetails.getLiveMsg());
                    // Pause the player and show the cover. The next frame-info callback hides the
                    // cover again.
                    mPlayer.pause();
                    FrameLayout lv_video_cover = this.findViewById(R.id.lv_video_cover);
                    lv_video_cover.setVisibility(View.VISIBLE);

                } else if (videoLiveDetails.getLiveStatus().equals("over")) {
                    TextView loadHit = this.findViewById(R.id.video_cover_text);
                    loadHit.setText(videoLiveDetails.getLiveMsg());
                    FrameLayout lv_video_cover = this.findViewById(R.id.lv_video_cover);
                    lv_video_cover.setVisibility(View.VISIBLE);

                }
            } else {
                toast("数据加载异常,请重新尝试");
            }

        } else {
            toast("数据加载异常,请重新尝试");
        }

    }


    /**
     * Daemon timer whose first run is 10 s after the start and then every 10 s. getActivityLiveOne
     * only enqueues the request, so the timer thread is not held by the network.
     */
    public void timeAccumulationTimingStart() {
        if (timeAccumulationTiming == null) {
            timeAccumulationTiming = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    getActivityLiveOne();
                }
            };
            timeAccumulationTiming.schedule(task, 10000, 10000);
        }
    }

    //定时计时关闭
    public void timeAccumulationTimingClose(Boolean action) {
        if (timeAccumulationTiming != null) {
            timeAccumulationTiming.cancel();
            timeAccumulationTiming = null;
        }
        if (action == true) {
            finish();
        }
    }

    private void navigationSwitch(View view) {

        // Restyle the previous tab first. Clicking the tab that is already selected just reapplies
        // its highlight and shows its panel again.
        selectModule.setTextColor(getResources().getColor(R.color.black));
        selectModule.setBackground(getResources().getDrawable(R.color.white));


        selectModule = ((TextView) view);
        ((TextView) view).setTextColor(getResources().getColor(R.color.app_color_main_theme));
        ((TextView) view).setBackground(getResources().getDrawable(R.drawable.blue_bottom_border_2dp));


        // Hide the current panel before showing the new one, so exactly one of the three stays
        // visible.
        aclp_videos_info.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.aclp_introduction:
                aclp_introduction_info.setVisibility(View.VISIBLE);
                aclp_videos_info = aclp_introduction_info;
                break;
            case R.id.aclp_question:
                aclp_question_info.setVisibility(View.VISIBLE);
                aclp_videos_info = aclp_question_info;
                break;
            case R.id.aclp_to_chat_with:
                aclp_to_chat_with_info.setVisibility(View.VISIBLE);
                aclp_videos_info = aclp_to_chat_with_info;
                break;

        }
    }


    /**
     * prepareToPlay is followed at once by onPrepared, which stamps fromDate and calls play()
     * without waiting. When the player later fires its prepared callback, MyPrepareListener runs
     * onPrepared a second time and stamps fromDate again.
     */
    private void switchVideos() {

        if (!TextUtils.isEmpty(mUrl)) {
            Log.e("mUrl=====", mUrl);
            mPlayer.prepareToPlay(mUrl);
            onPrepared();
        } else {
            Toast.makeText(this, "无视频资源！", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Builds a vertical LinearLayoutManager whose default item params span the full width and wrap
     * their height.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    private void initVodPlayer() {
        // The player renders into mSurfaceView. It caches while playing into a folder under
        // external storage, and loop play is off so a stream does not restart by itself.
        mPlayer = new AliVcMediaPlayer(this, mSurfaceView);

        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String testDir = sdDir + "/test_save_cache";
        mPlayer.setPlayingCache(true, testDir, 60 * 60, 300);//设置边播边缓存。
        mPlayer.setCirclePlay(false);//关闭循环播放
        // Each listener below holds only a weak reference to the activity and drops the callback
        // once the activity has been collected.
        mPlayer.setPreparedListener(new MyPrepareListener(this));

        mPlayer.setPcmDataListener(new MyPcmDataListener(this));
        mPlayer.setFrameInfoListener(new MyFrameInfoListener(this));
        mPlayer.setErrorListener(new MyErrorListener(this));
        mPlayer.setCompletedListener(new MyCompletedListener(this));
        mPlayer.setSeekCompleteListener(new MySeekCompleteListener(this));
        // 播放停止的监听
        mPlayer.setStoppedListener(new MyPlayerStoppedListener(this));

        mPlayer.setRefer("http://aliyun.com");
        mPlayer.disableNativeLog();//关闭sdk输出日志

    }

    /**
     * Static nested class, so the player keeping this listener does not keep a finished activity
     * alive.
     */
    private static class MyPrepareListener implements MediaPlayer.MediaPlayerPreparedListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;

        public MyPrepareListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }

        @Override
        public void onPrepared() {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPrepared();
            }
        }
    }

    /**
     * Marks the start of the watched interval that requestUpdateRecord reports, then starts
     * playback.
     */
    private void onPrepared() {

        fromDate = (new Date()).getTime();
        playerIsPlaying = true;
        fetchFromDate = true;
        mPlayer.play();
    }

    /**
     * Forwards decoded PCM audio to onPcmData.
     */
    private static class MyPcmDataListener implements MediaPlayer.MediaPlayerPcmDataListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;

        public MyPcmDataListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }

        @Override
        public void onPcmData(byte[] bytes, int i) {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPcmData(bytes, i);
            }
        }

    }

    private void onPcmData(byte[] bytes, int i) {
    }

    /**
     * On frame info, clears inSeek and hides the cover overlay so the video shows. The pause and
     * over statuses bring the cover back.
     */
    private class MyFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;


        public MyFrameInfoListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }

        @Override
        public void onFrameInfoListener() {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onFrameInfoListener();
                FrameLayout lv_video_cover = CourseVideoLiveActivity.this.findViewById(R.id.lv_video_cover);
                lv_video_cover.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void onFrameInfoListener() {
        inSeek = false;
    }

    /**
     * Logs the error code, then fetches the live details again. If the URL is unchanged and the
     * player is not playing, loadLiveVideo prepares the stream once more.
     */
    private static class MyErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;

        public MyErrorListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }


        @Override
        public void onError(int i, String s) {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onError(i, s);
                vodModeActivity.getActivityLiveOne();
            }
        }
    }

    private void onError(int i, String s) {
        Log.e("i==", "" + i);
    }

    /**
     * Forwards the player's completion event to onCompleted.
     */
    private static class MyCompletedListener implements MediaPlayer.MediaPlayerCompletedListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;

        public MyCompletedListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }


        @Override
        public void onCompleted() {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCompleted();
            }
        }
    }

    private void onCompleted() {
    }

    /**
     * Forwards the player's stop event to onStopped, which only logs.
     */
    private static class MyPlayerStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;

        public MyPlayerStoppedListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }

        @Override
        public void onStopped() {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onStopped();
            }
        }
    }

    private void onStopped() {
        Log.d(TAG, "onStopped");
    }

    /**
     * Forwards seek completion so onSeekCompleted can clear inSeek.
     */
    private static class MySeekCompleteListener implements MediaPlayer.MediaPlayerSeekCompleteListener {
        private WeakReference<CourseVideoLiveActivity> vodModeActivityWeakReference;

        public MySeekCompleteListener(CourseVideoLiveActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<CourseVideoLiveActivity>(vodModeActivity);
        }

        @Override
        public void onSeekCompleted() {
            CourseVideoLiveActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onSeekCompleted();
            }
        }
    }

    private void onSeekCompleted() {
        inSeek = false;
        Log.d(TAG, "MediaPlayerSeekCompleteListener inSeek = " + inSeek);
    }

    private void startUpdateTimer() {
        // Removing pending what=0 messages first means at most one is ever queued.
        progressUpdateTimer.removeMessages(0);
        progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
    }

    private void stopUpdateTimer() {
        progressUpdateTimer.removeMessages(0);
    }

    /**
     * Prepares only. Playback then starts when the prepared callback reaches onPrepared. With no
     * URL, the dialog shown ends the activity.
     */
    private void start() {
        Log.e(TAG, "CourseVideoLiveActivity start() mPlayer  =  " + mPlayer);
        if (mPlayer != null) {
            if (!TextUtils.isEmpty(mUrl)) {
                mPlayer.prepareToPlay(mUrl);
            } else {
                toast("网络异常,请稍后重试");
            }
        }
    }

    private void stop() {

        if (mPlayer != null) {
            playerIsPlaying = false;
            mPlayer.stop();
        }
    }

    /**
     * Reads the player's private mUrl field by reflection to learn whether a source was ever set.
     * If it is null and a URL is known, the stream is prepared. If it is non-null, play() resumes.
     * If both are null, nothing happens. Should the field not exist, the exception is printed and
     * nothing plays.
     */
    private void playResume() {
        if (mPlayer != null) {
            VcPlayerLog.d(TAG, "mPlayer.play start");
            playerIsPlaying = true;
            fetchFromDate = true;
            try {
                Class<?> objectClass = mPlayer.getClass();
                Field field = objectClass.getDeclaredField("mUrl");
                field.setAccessible(true);
                Object objectValue = field.get(mPlayer);
                if (objectValue == null && mUrl != null) {
                    mPlayer.prepareToPlay(mUrl);
                } else if (objectValue != null) {
                    mPlayer.play();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            VcPlayerLog.d(TAG, "mPlayer.play end");

        }

    }

    private void shutDown() {
    }

    /**
     * Stops playback and releases the player.
     */
    private void destroy_2() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }

    }

    /**
     * Clears both timestamps so the old interval is not reported, then stops and prepares the
     * stream again.
     */
    private void replay() {
        Log.d(TAG, "CourseVideoLiveActivity replay()");
        thruDate = fromDate = 0;
        stop();
        start();
    }

    @Override
    protected void pause() {
        super.pause();
        Log.e(TAG, "CourseVideoLiveActivity onResume()");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "CourseVideoLiveActivity onStop()");
    }

    /**
     * Polling is cancelled without calling finish, since the activity is already being destroyed.
     * After that the player is stopped and released, the handler's messages are removed before the
     * field is nulled, and the per-second timer is cancelled.
     */
    @Override
    protected void onDestroy() {
        timeAccumulationTimingClose(false);
        stop();
        destroy_2();
        stopUpdateTimer();
        progressUpdateTimer = null;
        stopTiming();
        Log.e(TAG, "CourseVideoLiveActivity onDestroy()");
        super.onDestroy();
    }

    /**
     * Despite its name, it shows a modal dialog on the UI thread, so any thread can call it.
     * Tapping outside does nothing, and the only button stops polling and finishes the activity.
     * An empty message shows nothing.
     */
    private void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            runOnUiThread(() -> {
                new QMUIDialog.MessageDialogBuilder(CourseVideoLiveActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .addAction("关闭", (dialog, index) -> {
                            timeAccumulationTimingClose(true);
                        })
                        .setCanceledOnTouchOutside(false)
                        .create().show();

            });
        }
    }


    /**
     * Activity results are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    //接口调用记录开始***********************************************************************************************************//


    private void requeststudeTask() {
        // Sends lessonId, taskId and isFinish. A non-success response is ignored. Only a transport
        // failure shows the dialog, which also ends the activity.
        smartgorgeService.studyTask(new StudyTaskParam(lessonId, taskId, isFinish)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                toast("更改状态失败");
            }
        });
    }

    //点击返回时上报观看记录
    private void requestUpdateRecord(String enterMode) {
        String from;
        String thru;
        String useTime;
        // Timestamps become whole seconds for the log. For example, fromDate 1,000,000 ms and
        // thruDate 1,125,500 ms give from 1000, thru 1125 and a duration of 125.
        from = String.valueOf(fromDate.longValue() / (long) 1000);
        thru = String.valueOf(thruDate.longValue() / (long) 1000);
        useTime = String.valueOf((thruDate.longValue() - fromDate.longValue()) / (long) 1000);


        Log.d(TAG, "开始时间:" + from + " 秒,结束时间:" + thru + " 秒,时长:" + useTime + " 秒");
        // Requires a set end time and at least one full elapsed second. With fromDate 0 the second
        // test passes on thruDate alone, so the next check is what rejects it.
        if (thruDate.longValue() / (long) 1000 > (long) 0 && (thruDate.longValue() - fromDate.longValue()) / (long) 1000 > (long) 0) {

            // Nothing is sent if playback never stamped a start, or if any of the three ids is
            // missing or empty.
            if (fromDate.longValue() == (long) 0 || lessonId == null || lessonId.equals("") || taskId == null || taskId.equals("")
                    || activityId == null || activityId.equals("")) {
                Log.d(TAG, "不可以推送更新记录");
                return;
            }
            // The exact duration is kept as a float of milliseconds. In the example, 125500
            // becomes "125.5" seconds in the request.
            float time = (float) (thruDate.longValue() - fromDate.longValue());
            // Cleared before sending, so a second exit tap finds fromDate 0 and posts nothing. A
            // failed post is not resent either.
            fromDate = 0;

            smartgorgeService.studyLog(new StudyLogParam(lessonId, taskId, activityId, String.valueOf(0.08f), String.valueOf(time / 1000.0f), "liveTelecast", enterMode)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    toast("上传播放进度失败");
                }
            });

        }
    }

    //获取直播视频详情
    private void getActivityLiveOne() {

        // Called from getData, from the 10‑second timer thread, on network return and on player
        // errors. A non-success response or a body code other than 200 shows a dialog whose button
        // ends the activity. A transport failure is ignored, so the next poll simply tries again.
        smartgorgeService.getActivityLiveOne(new GetVideoLiveParam(activityId)).enqueue(new Callback<GetVideoLiveResult>() {

            @Override
            public void onResponse(Call<GetVideoLiveResult> call, Response<GetVideoLiveResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    runOnUiThread(() -> {
                        new QMUIDialog.MessageDialogBuilder(CourseVideoLiveActivity.this)
                                .setTitle("提示")
                                .setMessage("获取直播信息失败，请重新获取！")
                                .addAction("关闭", (dialog, index) -> {
                                    timeAccumulationTimingClose(true);
                                })
                                .setCanceledOnTouchOutside(false)
                                .create().show();

                    });
                    return;
                }

                GetVideoLiveResult getVideoLiveResult = response.body();

                if (null != getVideoLiveResult && getVideoLiveResult.getCode() == 200) {

                    // Keep the whole result and its data on the activity, because loadLiveVideo
                    // reads videoLiveDetails from the field.
                    CourseVideoLiveActivity.this.getVideoLiveResult = getVideoLiveResult;

                    videoLiveDetails = CourseVideoLiveActivity.this.getVideoLiveResult.getData();
                    Log.e("videoLiveDetails====", videoLiveDetails.toString());
                    nowTime = videoLiveDetails.getNowTime();
                    // Fall back to the device clock when the server omits its time.
                    if (null == nowTime) {
                        nowTime = (new Date()).getTime();
                    }

                    loadLiveVideo();

                } else {
                    runOnUiThread(() -> {
                        new QMUIDialog.MessageDialogBuilder(CourseVideoLiveActivity.this)
                                .setTitle("提示")
                                .setMessage("获取直播信息失败，请重新获取！")
                                .addAction("关闭", (dialog, index) -> {
                                    timeAccumulationTimingClose(true);
                                })
                                .setCanceledOnTouchOutside(false)
                                .create().show();

                    });
                }
            }

            @Override
            public void onFailure(Call<GetVideoLiveResult> call, Throwable t) {

            }
        });
    }

    //看视频聊天
    private void getUserInfo() {
        // Loads the signed-in Principal saved as JSON in shared preferences. An empty value keeps
        // the default empty Principal. Malformed JSON makes Gson throw.
        String value = AppSPManager
                .share(this, "com.zenvafen.app.sjzkjgcxy.user_info")
                .getString("app_principal", "");
        if (!TextUtils.isEmpty(value)) {
            userInfo = new Gson().fromJson(value, Principal.class);
        }

    }

    //看视频聊天
    private void initSocket() {
        // Uses the shared socket from SingleSocket. The login listener is registered before the
        // add-user emit so the reply cannot arrive unheard. The account name, or a fixed fallback
        // name, is sent.
        mSocket = SingleSocket.getInstance().getSocket();
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                Log.d(TAG, "dev call: ");
            }
        });
        mSocket.on("login", LoginListener);
        mSocket.emit("add user", userInfo.getAccount() != null ? userInfo.getAccount() : "用户");


    }

    //看视频聊天
    private Emitter.Listener LoginListener = new Emitter.Listener() {
        @Override

        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            int numUsers;//在线人数
            try {
                numUsers = data.getInt("numUsers");
            } catch (JSONException e) {
                return;
            }

            mSocket.off("login");
            mSocket.off("add user");
            String name = userInfo.getAccount() != null ? userInfo.getAccount() : "用户";
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, MsgFragment.newInstance(name, numUsers))
                    .commit();
        }
    };

    //接口调用记录结束***********************************************************************************************************//

    private void initWatchedTotalTime() {
    }

    /**
     * Any previous timer and task are cancelled before new ones are made, so only one is ever
     * live. The daemon timer runs at once and then every 1000 ms, posting what=1 to the
     * main-thread handler only while playerIsPlaying is true.
     */
    private void startTiming() {
        resetWatchedTimer();
        timerRecord = new Timer(true);

        resetWatchedTimerTask();
        timerRecordTimerTask = new TimerTask() {
            @Override
            public void run() {

                if (playerIsPlaying) {
                    recordTimeHandler.sendEmptyMessageDelayed(1, 0);
                }
            }
        };
        timerRecord.schedule(timerRecordTimerTask, 0, 1000);

    }

    /**
     * Cancels the task and then the timer. Both are nulled, so calling this again does nothing.
     */
    private void stopTiming() {
        resetWatchedTimerTask();
        resetWatchedTimer();


    }

    /**
     * Cancelling a Timer ends its thread and drops every task scheduled on it.
     */
    private void resetWatchedTimer() {
        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }
    }

    private void resetWatchedTimerTask() {
        if (timerRecordTimerTask != null) {
            timerRecordTimerTask.cancel();
            timerRecordTimerTask = null;
        }
    }

}
