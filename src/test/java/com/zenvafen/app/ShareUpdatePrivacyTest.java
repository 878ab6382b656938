/*
 * Checks three mine-tab items: the share board and its failure when the platform's app is absent,
 * the update check against a running and then a stopped test server, and the privacy page's text.
 */
package com.zenvafen.app;

import android.app.AlertDialog;

import com.zenvafen.app.activity.me.InRegardToWeActivity;
import com.zenvafen.app.activity.userprivacy.UserPrivacyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareUpdatePrivacyTest extends AppRun {

    @Test
    public void shareFromMineOpensTheBoardAndAPlatformAnswersThroughTheListener() throws Exception {
        tap(login("zhangsan", "Zhang2020").findViewById(R.id.share_layout));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists three platforms.
        assertEquals(3, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(2);
        settle(200);
        // Picking the third ends in the failure toast, since its app is not installed here.
        assertEquals("分享失败，请确认是否安装应用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckFromAboutAnswersAsTheServerDoes() throws Exception {
        InRegardToWeActivity about = (InRegardToWeActivity) SessionTest.open(login("zhangsan", "Zhang2020"), R.id.in_regard_to_we_layout);
        tap(about.findViewById(R.id.check_up));
        assertTrue(until(() -> latestDialog().contains("当前已是最新版本"), 5000));
        // Stopping the server makes the next check fail with the network toast.
        server.stop();
        tap(about.findViewById(R.id.check_up));
        assertTrue(until(() -> "检查更新失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A new server at the same address is started, so the rest of the run can still reach it.
        server = startServer(server.url());
    }

    @Test
    public void privacyPageOpensFromMine() throws Exception {
        UserPrivacyActivity privacy = (UserPrivacyActivity) SessionTest.open(login("zhangsan", "Zhang2020"), R.id.user_privacy_layout);
        String shown = texts(privacy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("用户协议及隐私政策"));
        assertTrue(shown, shown.contains("我们收集的信息"));
    }
}
