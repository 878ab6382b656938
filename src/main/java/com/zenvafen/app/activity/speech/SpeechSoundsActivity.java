/*
 * Runs a voice-assistant screen: a button starts a speech understanding session, and the returned
 * JSON is parsed into a MainBean. judgeService then routes its service and operation to one of the
 * action classes, each built with this activity and started. Answers and fallback replies are
 * spoken through the shared TextToSpeech from MyTTS and shown in the answer text view. For
 * weather, the slot date becomes a day offset that picks an entry from the result list and a
 * spoken day word. mOnCreate must run before any click, because it creates the understander and
 * the TTS field that onClick, speakAnswer and onDestroy use.
 */
package com.zenvafen.app.activity.speech;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.sunflower.FlowerCollector;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.speech.action.CallAction;
import com.zenvafen.app.activity.speech.action.CallView;
import com.zenvafen.app.activity.speech.action.MessageView;
import com.zenvafen.app.activity.speech.action.OpenAppAction;
import com.zenvafen.app.activity.speech.action.OpenQA;
import com.zenvafen.app.activity.speech.action.ScheduleCreate;
import com.zenvafen.app.activity.speech.action.ScheduleView;
import com.zenvafen.app.activity.speech.action.SearchAction;
import com.zenvafen.app.activity.speech.action.SearchApp;
import com.zenvafen.app.activity.speech.action.SearchWeather;
import com.zenvafen.app.activity.speech.action.SendMessage;
import com.zenvafen.app.data.speech.AnswerBean;
import com.zenvafen.app.data.speech.DataBean;
import com.zenvafen.app.data.speech.DatetimeBean;
import com.zenvafen.app.data.speech.MainBean;
import com.zenvafen.app.data.speech.ResultBean;
import com.zenvafen.app.data.speech.SlotsBean;
import com.zenvafen.app.utils.MyTTS;
import com.zenvafen.app.utils.speech.JsonParser;

import java.util.Calendar;

/**
 * 讯飞语音交互
 */
public class SpeechSoundsActivity extends AbsButterKnifeActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; onResult stores the recognized text here, and
     * judgeService sets it back to null as its first action.
     */
    public static String SRResult = "";
    /**
     * Read only by judgeService; while it is true, no service is dispatched and no fallback is
     * spoken.
     */
    public static boolean service_flag = false;
    /**
     * Return code of the last startUnderstanding call; zero is treated as a started session and
     * any other value is shown as an error.
     */
    int ret = 0;
    private static String TAG = "SpeechSoundsActivity";
    // 语义解析结果
    private MainBean mMainBean;
    // 语义理解对象（语音到语义）。
    private SpeechUnderstander mSpeechUnderstander;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_ask)
    TextView mAskText;
    @BindView(R.id.tv_answer)
    TextView mUnderstanderText;
    /**
     * Made visible each time speakAnswer runs; nothing in this class hides it again.
     */
    @BindView(R.id.fiveLine)
    FiveLine mFiveLine;
    /**
     * A single Toast reused by showTip, so a new tip replaces the text of the one on screen
     * instead of queuing another toast.
     */
    private Toast mToast;
    private TextToSpeech tts;// 语音对象(文本到语音)


    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Must run before the content view is set, because Android rejects window feature requests
        // made afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The init listener only logs and toasts a non-success code; onClick still calls
        // startUnderstanding whatever the init result was.
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(this, mSpeechUdrInitListener);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Fetched before initLayout, because initLayout speaks the greeting through this engine
        // straight away.
        tts = MyTTS.getInstance(this).getTts();
        initLayout();
    }

    private void initLayout() {

        ivClose.setOnClickListener(this);
        mUnderstanderText.setText("我能帮您做什么吗?");
        speakAnswer("我能帮您做什么吗?");
        findViewById(R.id.start_understander).setOnClickListener(this);
    }

    //region 讯飞语义理解部分
    public void help(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.start_understander: {
                // Silences any answer still playing before listening starts.
                tts.stop();
                // A session already running is stopped, so the new one starts with this listener.
                if (mSpeechUnderstander.isUnderstanding()) {// 开始前检查状态
                    mSpeechUnderstander.stopUnderstanding();
                }
                // Results arrive later in mSpeechUnderstanderListener.onResult, which drives the
                // rest of the flow.
                ret = mSpeechUnderstander.startUnderstanding(mSpeechUnderstanderListener);
                if (ret != 0) {
                    showTip("语义理解失败,错误码:" + ret);
                } else {
                    showTip("请开始说话…");
                }
                break;
            }
            case R.id.iv_close: {
                // Closing leads to onDestroy, which releases the understander and stops playback.
                finish();
                break;
            }
        }
    }

    /**
     * 语音理解播报
     */
    public void speakAnswer(String answer){
        // 收集语音播放（合成）相关数据
        FlowerCollector.onEvent(this, "tts_play");
        // 将文本转成语音
        tts.speak(answer, TextToSpeech.QUEUE_FLUSH, null);
        // QUEUE_FLUSH drops any speech still queued, so only the newest answer plays.
        mFiveLine.setVisibility(View.VISIBLE);
        mUnderstanderText.setText(answer);// 显示语音文本

    }

    /**
     * 初始化语义理解监听器。
     */
    private InitListener mSpeechUdrInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "speechUnderstanderListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码："+code);
            }
        }
    };

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码："+code);
            }
        }
    };

    /**
     * 语义理解回调。
     */
    private SpeechUnderstanderListener mSpeechUnderstanderListener = new SpeechUnderstanderListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(final UnderstanderResult result) {
            if (null != result) {
                // 显示
                Log.d(TAG, result.getResultString());
                String text = result.getResultString();
                Log.e(TAG, text);
                // rc 0 from the parsed result counts as understood; any other rc gets the
                // not-understood reply.
                mMainBean = JsonParser.parseIatResult(text);
                // Empty result text skips everything, leaving the previous question and answer on
                // screen.
                if (!TextUtils.isEmpty(text)) {
                    // Shows what was heard before the answer is chosen.
                    mAskText.setText(mMainBean.getText());
                    if (mMainBean.getRc() == 0) {
                        SRResult = mMainBean.getText();
                        // Dispatch reads mMainBean, which was replaced just above.
                        judgeService();
                    } else {
                        mUnderstanderText.setText("我听不懂您说什么，亲爱的，下次可能我就明白了");
                        speakAnswer("我听不懂您说什么，亲爱的，下次可能我就明白了");
                    }
                }
            } else {
                showTip("识别结果不正确。");
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    //endregion


    /**
     * 合成回调监听。
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * 根据语义结果，执行相应的Action
     */
    private void judgeService() {

        // These locals are compile-time constants, which is what lets them serve as case labels in
        // the string switch below.
        final String appService = "app";
        final String scheduleService = "schedule";
        final String telephoneService = "telephone";
        final String messageService = "message";
        final String faqService = "faq";
        final String baikeService = "baike";
        final String chatService = "chat";
        final String weatherService = "weather";
        final String openQAService = "openQA";
        final String websearchService = "websearch";

        SRResult = null;
        // Service picks the domain and operation picks the action within it; a known service with
        // an unmatched operation does nothing, while an unknown service gets the fallback reply.
        String service = mMainBean.getService();// 获取Service，用于判断语义属于哪一块
        String operation = mMainBean.getOperation();

        // Empty beans act as defaults, so the getters below can be called even when the result has
        // no answer, slots or datetime.
        AnswerBean ab = new AnswerBean();
        SlotsBean st = new SlotsBean();
        DatetimeBean ds = new DatetimeBean();
        ResultBean rs = new ResultBean();
        DataBean dataBean = new DataBean();
        // Day word used when no weather entry is chosen, or when the offset is anything other than
        // zero through six.
        String date = "该天";
        if (mMainBean.getAnswer() != null) {
            ab = mMainBean.getAnswer();
        }
        if (mMainBean.getSemantic() != null
                && mMainBean.getSemantic().getSlots() != null) {
            st = mMainBean.getSemantic().getSlots();
            if (mMainBean.getSemantic().getSlots().getDatetime() != null) {
                ds = mMainBean.getSemantic().getSlots().getDatetime();
            }
        }
        // 天气日期处理
        if (mMainBean.getData() != null && mMainBean.getData().getResult() != null && mMainBean.getSemantic() != null
                && mMainBean.getSemantic().getSlots() != null && mMainBean.getSemantic().getSlots().getDatetime() != null) {
            Calendar c = Calendar.getInstance();
            int nowDay = c.get(Calendar.DAY_OF_MONTH);

            dataBean = mMainBean.getData();
            // The last two characters of the slot date are taken as the day of month, e.g. a date
            // ending in 05 gives 05, parsed as 5; if those characters are AY, today's day is used,
            // giving an offset of zero.
            String day = ds.getDate().substring(ds.getDate().length() - 2, ds.getDate().length());
            if (day.equals("AY")) day = nowDay + "";
            // The day offset is the slot's day minus today's day. For example, 15 minus 12 gives
            // 2, so result entry 2 is used and "后天" is spoken. A smaller day falls in the next
            // month, so the month's length is added. The index must fall within the result list.
            int jump = Integer.parseInt(day) - nowDay;
            // For example, on the 30th of a 31-day month a slot day of 2 gives -28, and adding 31
            // gives an offset of 3.
            if (jump < 0) jump += c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Entries are indexed by day offset, so entry zero is read as today.
            rs = dataBean.getResult().get(jump);
            if (jump == 0) {
                date = "今天";
            } else if (jump == 1) {
                date = "明天";
            } else if (jump == 2) {
                date = "后天";
            } else if (jump == 3) {
                date = "大后天";
            } else if (jump == 4) {
                date = "四天后";
            } else if (jump == 5) {
                date = "五天后";
            } else if (jump == 6) {
                date = "六天后";
            } else {
                date = "该天";
            }
        }

        if (!service_flag) {
            switch (service) {
                // 天气数据
                case weatherService:
                    switch (operation) {
                        case "QUERY":
                            // Passes the day word and the chosen entry's fields; with no entry
                            // chosen, these come from the empty default bean. Wind level is turned
                            // into a string by concatenation.
                            new SearchWeather(date,
                                    rs.getCity(), rs.getSourceName(),
                                    rs.getDate(), rs.getWeather(),
                                    rs.getTempRange(), rs.getAirQuality(),
                                    rs.getWind(), rs.getHumidity(),
                                    rs.getWindLevel() + "",
                                    this
                            ).start();
                            break;
                    }
                    break;
                case websearchService://  搜索
                    switch (operation) {
                        case "QUERY":
                            // Keywords come from the slots, or from the empty default bean when
                            // the result had none.
                            new SearchAction(st.getKeywords(), this).start();
                            break;
                    }
                    break;
                // openQA, chat, faq and baike all hand the parsed answer text to OpenQA when the
                // operation is ANSWER.
                case openQAService://  直接输出内容
                    switch (operation) {
                        case "ANSWER":
                            new OpenQA(ab.getText(), this).start();
                            break;
                    }
                    break;
                case chatService://  直接输出内容
                    switch (operation) {
                        case "ANSWER":
                            new OpenQA(ab.getText(), this).start();
                            break;
                    }
                    break;
                case faqService://  直接输出内容
                    switch (operation) {
                        case "ANSWER":
                            new OpenQA(ab.getText(), this).start();
                            break;
                    }

                    break;
                case baikeService://  直接输出内容
                    switch (operation) {
                        case "ANSWER":
                            new OpenQA(ab.getText(), this).start();
                            break;
                    }
                    break;
                case scheduleService://  日程
                    switch (operation) {
                        case "CREATE":
                            // CREATE and VIEW take the same four values: the name slot, the
                            // datetime slot's time and date, and the content slot.
                            new ScheduleCreate(st.getName(), ds.getTime(), ds.getDate(),
                                st.getContent(),
                                this).start();
                            break;
                        case "VIEW":
                            new ScheduleView(st.getName(), ds.getTime(), ds.getDate(),
                                st.getContent(), this).start();
                            break;
                    }
                    break;
                case telephoneService://  电话
                    switch (operation) {
                        case "CALL":
                            // CALL gets the name and code slots; VIEW needs no slot values.
                            new CallAction(st.getName(), st.getCode(), this).start();
                            break;
                        case "VIEW":
                            new CallView(this).start();
                            break;
                    }
                    break;
                case messageService://  短信
                    switch (operation) {
                        case "SEND":
                            // SEND gets the name, code and content slots; VIEW needs none.
                            new SendMessage(
                                    st.getName(),
                                    st.getCode(),
                                    st.getContent(),
                                    this).start();
                            break;
                        case "VIEW":
                            new MessageView(this).start();
                            break;
                    }
                    break;
                case appService://  搜索App
                    switch (operation) {
                        // LAUNCH and QUERY both take only the name slot but go to different action
                        // classes.
                        case "LAUNCH":
                            new OpenAppAction(st.getName(), this).start();
                            break;
                        case "QUERY":
                            new SearchApp(st.getName(), this).start();
                            break;

                    }
                    break;

                default:
                    // Same reply as a non-zero rc in onResult.
                    mUnderstanderText.setText("我听不懂您说什么，亲爱的，下次可能我就明白了");
                    speakAnswer("我听不懂您说什么，亲爱的，下次可能我就明白了");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running session before the understander is destroyed.
        mSpeechUnderstander.cancel();
        mSpeechUnderstander.destroy();
        // Only stops playback; the engine from MyTTS is not shut down in this class, and the field
        // is cleared afterwards.
        tts.stop();
        tts = null;
    }

    @Override
    protected void resume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(this);
        // Analytics page timing starts here and ends in pause, both keyed by TAG.
        FlowerCollector.onPageStart(TAG);
        super.resume();

    }

    @Override
    protected void pause() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.pause();
    }

    @Override
    protected int contentId() {
        // Layout that holds the views the ButterKnife binding looks up by id.
        return R.layout.activity_speech_sounds;
    }
}
