/*
 * Shows the signed-in user's name and department, a head image and a QR code built from a string
 * passed in the Intent. The static starters pack the image location, QR text and an isUri flag
 * into extras. mOnCreate reads those extras back, reads the stored user JSON from shared
 * preferences, and loads the image either from a local file or from a URL through Glide. Between
 * registering on EventBus in mOnCreate and unregistering in onDestroy, a HeadImgEvent swaps in a
 * local file and sets isUri, so a later tap opens HeadPortraitActivity in file mode.
 */
package com.zenvafen.app.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.data.eventbus.HeadImgEvent;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.ZXingUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeActivity extends AbsButterKnifeActivity {

    /**
     * Extra keys shared by startMeActivity and mOnCreate; the writer and the reader must use the
     * same constants.
     */
    private static final String HEADIMGURL = "headImgUrl";
    private static final String QRCODE = "qrCode";
    private static final String ISURI = "isUri";

    @BindView(R.id.videoTopBar)
    QMUITopBar topBar;
    @BindView(R.id.me_user_name)
    TextView userName;
    @BindView(R.id.me_dept_name)
    TextView deptName;
    @BindView(R.id.qrCode) ImageView qrCodeImgView;
    @BindView(R.id.user_img) ImageView headImg;

    private String headImgUrl;
    private String qrCode;
    /**
     * True when headImgUrl holds a URI string for a local file rather than a URL; it decides both
     * how the image loads and which HeadPortraitActivity starter a tap uses.
     */
    private boolean isUri = false;


    /**
     * Defaults isUri to false, so the image string is treated as a URL.
     */
    public static void startMeActivity(Context context, String imgUrl, String qrCode) {
        startMeActivity(context,imgUrl,qrCode,false);
    }

    public static void startMeActivity(Context context, String imgUrl, String qrCode,boolean isUri) {
        Intent intent = new Intent(context, MeActivity.class);
        intent.putExtra(HEADIMGURL, imgUrl);
        intent.putExtra(QRCODE, qrCode);
        intent.putExtra(ISURI, isUri);
        context.startActivity(intent);
    }

    @OnClick(R.id.user_img)
    void onclick(View v) {
        if (v.getId() == R.id.user_img) {
            // headImgUrl is passed on unchanged, and only the flag tells HeadPortraitActivity how
            // to read it.
            if (isUri) {
                HeadPortraitActivity.startHeadPortraitActivity(this, headImgUrl, true);
            } else {
                HeadPortraitActivity.startHeadPortraitActivity(this, headImgUrl);
            }
        }
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        headImgUrl = intent.getStringExtra(HEADIMGURL);
        qrCode = intent.getStringExtra(QRCODE);
        isUri = intent.getBooleanExtra(ISURI,false);
        Log.e(TAG, "mOnCreate: headImgUrl = "+headImgUrl +"   qrCode= "+qrCode +"    isUri="+isUri );

        topBar.setTitle("我");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        String userJson = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        // When nothing is stored, the default is an empty string, for which Gson returns null; the
        // null checks below then leave both labels blank.
        Principal principal = new Gson().fromJson(userJson, Principal.class);
        if (principal != null && principal.getUsername()!=null) {
            userName.setText(principal.getUsername());
        } else {
            userName.setText("");
        }
        if (principal != null && principal.getDeptName() != null) {
            deptName.setText(principal.getDeptName());
        } else {
            deptName.setText("");
        }

        if(isUri) {
            // On the local-file path the string is parsed back into a Uri and resolved to a File,
            // and it is loaded without the placeholder, crop and rounding options used for URLs.
            File file = FileUtil.getFileByUri(Uri.parse(headImgUrl));
            Glide.with(this).load(file).into(headImg);
        }else {
            // With disk caching off, each load goes to the URL instead of a disk copy, and a
            // failed load shows default_img.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideRoundTransform());
            Glide.with(this).load(headImgUrl).apply(requestOptions).into(headImg);
        }

        // 二维码
        Bitmap qrCodeBitmap = ZXingUtils.createQRImage(qrCode,800, 800);
        // The bitmap is encoded from the qrCode extra at 800 by 800 pixels.
        qrCodeImgView.setImageBitmap(qrCodeBitmap);

        // Paired with the unregister in onDestroy, so the default EventBus does not keep
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it touches headImg; it also updates headImgUrl and isUri so
     * that later taps match the image shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(HeadImgEvent headImgEvent) {
        headImgUrl = headImgEvent.headImg.toString();
        isUri = true;
        File file = FileUtil.getFileByUri(headImgEvent.headImg);
        Glide.with(this).load(file).into(headImg);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int contentId() {
        return R.layout.activity_me;
    }
}
