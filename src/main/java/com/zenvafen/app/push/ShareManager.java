/*
 * Singleton around the Umeng share board for web links. init registers platform keys.
 * openWebShareBoard stores the activity and a UMWeb, then opens a board limited to three
 * platforms. Picking a platform runs boardListener, which shares the stored web object from the
 * stored activity, and umShareListener reports the outcome by toast. Because activity and web are
 * single shared fields, a second openWebShareBoard before a platform is chosen changes what the
 * first board shares.
 */
package com.zenvafen.app.push;

import android.app.Activity;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenvafen.app.AppApplication;

public class ShareManager {
    private static final String TAG = ShareManager.class.getSimpleName();
    private static final ShareManager ourInstance = new ShareManager();

    public static ShareManager share() {
        return ourInstance;
    }

    private ShareManager() {
    }

    private Activity activity;

    /**
     * Reads activity and web when clicked, not when created, so it uses the values from the latest
     * openWebShareBoard.
     */
    ShareBoardlistener boardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener).share();
        }
    };

    /**
     * Every outcome except onStart shows a toast through AppApplication.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            AppApplication.getInstance().showToast("\u5206\u4eab\u6210\u529f\uff01");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            AppApplication.getInstance().showToast("\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5b89\u88c5\u5e94\u7528\uff01");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            AppApplication.getInstance().showToast("\u5df2\u53d6\u6d88\u5206\u4eab\uff01");
        }
    };
    private UMWeb web;

    /**
     * Must run before a share so the SDK has the platform keys.
     */
    public void init() {
        //第三方分享组件注册
        PlatformConfig.setWeixin("xxx", "xxx");
        PlatformConfig.setSinaWeibo("xxx", "xxx","http://sns.whalecloud.com");
        PlatformConfig.setQQZone("xxx", "xxx");
    }


    public void openWebShareBoard(Activity activity, String url, String title, int imageId, String desc) {
        this.activity = activity;
        web = new UMWeb(url);
        web.setTitle(title);
        // imageId is an Android resource id turned into the thumbnail with the given activity.
        web.setThumb(new UMImage(activity, imageId));
        web.setDescription(desc);
        // The board lists only these three platforms, in this order; the choice reaches
        // boardListener rather than sharing directly.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).setShareboardclickCallback(boardListener).open();
    }
}
