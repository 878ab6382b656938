/*
 * Tests the "mine" tab and the screens it opens. mine signs in and waits for the profile to fill
 * the tab before any test reads it. The tests then check the user's details, the daily sign-in and
 * its streak and ranking, and the profile QR code, which qr decodes with ZXing from the pixels the
 * app put in the image. The last test uploads a new avatar picked from the gallery. Server state
 * such as sign rows, users and files is read straight from the test server's tables and compared
 * with what the screens show.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.me.HeadPortraitActivity;
import com.zenvafen.app.activity.me.MeActivity;
import com.zenvafen.app.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppRun {

    /** Signs in and returns the mine tab once the profile has arrived. */
    static MineFragment mine(String account, String password) throws Exception {
        MainActivity main = (MainActivity) login(account, password);
        MineFragment mine = null;
        // If there are several MineFragments, the last one in the list is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        View view = mine.getView();
        // The sign-in label stays empty until the profile arrives, so a non-empty label means the
        // tab can be read.
        assertTrue(until(() -> text(view, R.id.sign_in_text).length() > 0, 5000));
        return mine;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a QR code shown in an image view. */
    static String qr(ImageView image) throws Exception {
        // Assumes the app set a BitmapDrawable; any other drawable makes this cast throw.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies all ARGB pixels row by row; using the width as the stride leaves no gaps between
        // rows.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the ARGB values into brightness, and HybridBinarizer turns that
        // into black and white for QRCodeReader. If no code is found, decode throws instead of
        // returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void theTabShowsTheUserAndSignsInOnceADayKeepingTheStreak() throws Exception {
        JsonObject yesterday = new JsonObject();
        yesterday.addProperty("userId", "u1001");
        // LocalDate prints the ISO year-month-day form. A sign row dated yesterday makes a streak
        // of 1 before today's sign-in and 2 after it.
        yesterday.addProperty("date", LocalDate.now().minusDays(1).toString());
        server.me.signs.add(yesterday);
        View view = mine("zhangsan", "Zhang2020").getView();
        assertEquals("张三", text(view, R.id.user_name_text));
        assertEquals("信息工程系", text(view, R.id.user_dept_text));
        assertEquals("1天", text(view, R.id.star_level));
        // No ranking is shown until the user has signed in today; after signing in, the user is
        // first.
        assertEquals("暂无排名", text(view, R.id.ranking_text));
        assertEquals("签到", text(view, R.id.sign_in_text));

        tap(view.findViewById(R.id.sign_in_text));
        assertTrue(until(() -> text(view, R.id.ranking_text).equals("第1名"), 5000));
        assertEquals("2天", text(view, R.id.star_level));
        assertEquals("已签到", text(view, R.id.sign_in_text));
        tap(view.findViewById(R.id.sign_in_text));
        settle(500);
        // The second tap, made after signing in, must not add a row: the two rows are yesterday's
        // and today's.
        assertEquals(2, server.me.signs.rows.size());
    }

    @Test
    public void aSecondSignInOnTheSameDayIsRefused() throws Exception {
        View view = mine("zhangsan", "Zhang2020").getView();
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("userId", "u1001");
        elsewhere.addProperty("date", LocalDate.now().toString());
        // The row for today is added only after the tab has loaded, so the tab still offers to
        // sign in but the server refuses.
        server.me.signs.add(elsewhere);
        tap(view.findViewById(R.id.sign_in_text));
        assertTrue(until(() -> "签到失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only the injected row exists; the refused sign-in added nothing.
        assertEquals(1, server.me.signs.rows.size());
    }

    @Test
    public void theMePageShowsTheUserAndTheQrCodeOfTheProfile() throws Exception {
        View view = mine("zhangsan", "Zhang2020").getView();
        tap(view.findViewById(R.id.user_img));
        MeActivity me = (MeActivity) next(2000);
        assertTrue(texts(me.findViewById(R.id.me_dept_name)).contains("信息工程系"));
        assertTrue(texts(me.findViewById(R.id.me_user_name)).contains("zhangsan"));
        // The QR code holds the server's base URL followed by the profile page path and the user's
        // id.
        assertEquals(server.url() + "web/profile.html?userId=u1001", qr(me.findViewById(R.id.qrCode)));
    }

    @Test
    public void aNewAvatarFromTheGalleryIsUploadedAndShownOnTheTab() throws Exception {
        MineFragment mine = mine("zhangsan", "Zhang2020");
        tap(mine.getView().findViewById(R.id.user_img));
        MeActivity me = (MeActivity) next(2000);
        tap(me.findViewById(R.id.user_img));
        HeadPortraitActivity head = (HeadPortraitActivity) next(2000);
        tap(head.findViewById(R.id.user_head_img));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.galleryLayout));
        // Takes the gallery picker's request so that the result can be sent back to the screen
        // with the same intent.
        Intent picker = shadowOf(head).getNextStartedActivityForResult().intent;

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // A 16 by 16 blue PNG in the cache directory is the picture that gets picked.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The picked paths go in the select_result extra, as a list of strings.
        shadowOf(head).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Confirms the new avatar. The screen finishing means the upload has finished.
        tap(head.findViewById(R.id.top_bar_right_text_more));
        assertTrue(until(head::isFinishing, 5000));

        JsonObject file = server.files.files.find("filename", "avatar.png");
        assertEquals(picture.length(), file.get("length").getAsLong());
        // The user's headerUrl must point to the uploaded file in the server's file center.
        assertEquals(server.url() + "filecenter/file/" + file.get("id").getAsString(),
                server.users.find("userId", "u1001").get("headerUrl").getAsString());
        tap(mine.getView().findViewById(R.id.user_img));
        Intent meAgain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tab now starts the me screen with the local picture path and isUri set, instead of
        // the server URL.
        assertTrue(meAgain.getBooleanExtra("isUri", false));
        assertEquals(picture.getPath(), meAgain.getStringExtra("headImgUrl"));
    }
}
