/*
 * Starts a lesson video through the learning page's JsV6.mediaPlayer call, with a 30 s skip time
 * and forward seeking barred. It then checks the player's position after horizontal swipes across
 * the video view. ShadowMediaPlayer is given a length for the lesson's URL so that the player can
 * prepare it.
 */
package com.zenvafen.app;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvafen.app.video.IjkVideoActivity;
import com.zenvafen.app.video.MyIjkVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;

public class VideoPlayerTest extends AppRun {

    /** A finger drags across the video from one x to another. */
    private static void swipe(MyIjkVideoView video, float fromX, float toX) {
        // All three events share the down time t. The move comes 100 ms later and the up 200 ms
        // later, with y fixed at 300, so the drag is purely horizontal.
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 300, 0));
        // Lets the work that the gesture posted run before the caller reads the position.
        settle(100);
    }

    @Test
    public void theVideoStartsAtItsSkipTimeAndCannotBeDraggedForwardWhenForwardIsBarred() throws Exception {
        String movie = server.url() + "filecenter/file/v1/lesson.mp4";
        // The two-minute lesson the page plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(movie), new ShadowMediaPlayer.MediaInfo(120000, 0));
        DWebView learning = LiveCourseTest.learningPage(server, "zhangsan", "Zhang2020");
        LiveCourseTest.page(learning, "JsV6.mediaPlayer", "{\"url\":\"" + movie + "\",\"title\":\"第一课\",\"content\":\"课程简介\","
                + "\"skipTime\":30,\"config\":{\"canForward\":false}}");
        IjkVideoActivity player = (IjkVideoActivity) next(3000);
        MyIjkVideoView video = player.findViewById(R.id.my_video_view);
        assertTrue(until(video::isPlaying, 3000));
        // skipTime 30 gives a start of 30000 ms; the bound below 35000 leaves room for the
        // playback since the start.
        assertTrue(video.getCurrentPosition() >= 30000 && video.getCurrentPosition() < 35000);

        swipe(video, 100, 300);
        // At 100 px per 20 s, this 200 px drag forward would reach about 70 s; staying below 40 s
        // shows that the seek was refused.
        assertTrue(video.getCurrentPosition() < 40000);
        // Going back is allowed: 100 px back is 20 s back.
        swipe(video, 300, 200);
        // From about 30 s, a 100 px drag back removes 20 s, which leaves about 10 s, hence the
        // 10000 to 15000 window.
        assertTrue(video.getCurrentPosition() >= 10000 && video.getCurrentPosition() < 15000);
    }
}
