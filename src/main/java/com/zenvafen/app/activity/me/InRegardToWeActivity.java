/*
 * Shows the About screen: a title bar, a version label and three entries that open feedback, run
 * an update check or open the download page. mOnCreate also builds a share board with extra
 * copy-text and copy-link buttons, plus a CustomShareListener that toasts share outcomes. Share
 * results that come back through activity results are passed to UMShareAPI in onActivityResult.
 */
package com.zenvafen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.appupdate.AppCheckUpManagers;

import java.lang.ref.WeakReference;

public class InRegardToWeActivity extends AbsButterKnifeActivity {
    @BindView(R.id.textView13) TextView textView13;

    /**
     * The view id picks the action; an id not listed matches no case and does nothing.
     */
    @OnClick({R.id.feedback, R.id.check_up, R.id.doanload})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.check_up:
               AppCheckUpManagers.update(this, true);
                break;
            case R.id.doanload:
                startActivity(new Intent(this, DownloadAppActivity.class));
                break;

        }
    }

    @BindView(R.id.topBar) QMUITopBar qmuiTopBar;

    private ShareAction mShareAction;
    private UMShareListener mShareListener;


    @Override
    protected int contentId() {
        return R.layout.activity_in_regard_to_we;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        qmuiTopBar.setTitle("关于我们");
        qmuiTopBar.addLeftBackImageButton().setOnClickListener( v -> finish() );
        textView13.setText("版本：6.1.0.6");
        // The listener holds only a weak reference to this activity, so pending share callbacks
        // don't keep it alive.
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this).setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.ALIPAY,SHARE_MEDIA.MORE )
                .addButton( "复制文本","复制文本","umeng_socialize_copy","umeng_socialize_copy")
                .addButton( "复制链接","复制链接","umeng_socialize_copyurl","umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Board clicks are told apart by the button's display word. The two added
                        // copy buttons only show a toast, while any platform button shares a web
                        // page with a title, description and logo thumbnail and reports through
                        // mShareListener.
                        if(snsPlatform.mShowWord.equals("复制文本") ){
                            Toast.makeText(InRegardToWeActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("复制链接")){
                            Toast.makeText(InRegardToWeActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            UMWeb web = new UMWeb("http://www.baidu.com/");
                            web.setTitle("来自分享面板标题");
                            web.setDescription("来自分享面板内容");
                            web.setThumb(new UMImage(InRegardToWeActivity.this,R.mipmap.logo));
                            new ShareAction(InRegardToWeActivity.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so it can complete the callbacks for shares that
        // return through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Static, so it keeps no implicit reference to the activity beyond the WeakReference.
     */
    private static class CustomShareListener implements UMShareListener{
        private WeakReference<InRegardToWeActivity> mActivity;
        private CustomShareListener(InRegardToWeActivity activity){
            mActivity=new WeakReference<>(activity);
        }
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Favorites get their own wording. For every other platform, a success toast appears
            // only when it is outside the listed set, such as MORE, SMS or EMAIL.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(mActivity.get(),platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }else{
                if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform!=SHARE_MEDIA.EMAIL
                        &&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR
                        &&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST
                        &&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS
                        &&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE){
                    Toast.makeText(mActivity.get(),platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult: listed platforms get no failure toast, and
            // the others get one and, when t is non-null, a log of its message.
            if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform!=SHARE_MEDIA.EMAIL&&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR&&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST&&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS&&platform!=SHARE_MEDIA.YNOTE&&platform!=SHARE_MEDIA.EVERNOTE)
            {
                Toast.makeText(mActivity.get(),platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if(t!=null){
                    Log.d("throw","throw:"+t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel is toasted for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(),platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
