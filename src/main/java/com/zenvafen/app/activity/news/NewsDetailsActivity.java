/*
 * Shows one news item passed in through an Intent. start packs the item as a Serializable inside a
 * nested Bundle, and mOnCreate unpacks it, fills in the title and the formatted time, then hands
 * the HTML body to a background thread. That thread parses the HTML, fetching each embedded image
 * over the network, and posts the resulting Spanned to mHandler, which puts it into the content
 * view. The view fields are assigned by NewsDetailsActivity_ViewBinding.
 */
package com.zenvafen.app.activity.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.network.oaserver.news.NewsResultData;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.ImageUtils;

public class NewsDetailsActivity extends AbsButterKnifeActivity {
    @Override
    protected int contentId() {
        return R.layout.activity_home_news_details;
    }

    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * The item is stored under BUNDLE_KEY_NEWS inside a Bundle that is itself stored under
     * BUNDLE_NAME, so start and mOnCreate must use the same two keys.
     */
    protected static final String BUNDLE_KEY_NEWS = "news";
    protected static final String BUNDLE_NAME = "param";
    private NewsResultData.ContentData newsData;

    /**
     * Callers open this screen through this method, which keeps the nested Bundle layout in one
     * place.
     */
    public static void start(Context context, NewsResultData.ContentData newsData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_NEWS, newsData);
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        mTopBar.setTitle("新闻资讯");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requires the Intent to carry the BUNDLE_NAME bundle, as start provides. A bundle without
        // the item leaves the title, time and content unset.
        newsData = (NewsResultData.ContentData) getIntent().getBundleExtra(BUNDLE_NAME).getSerializable(BUNDLE_KEY_NEWS);
        if (newsData == null) {
            return;
        }
        showNews();
    }

    private void showNews() {
        tvTitle.setText(newsData.getTitle());
        tvTime.setText(DateUtils.stampToDate(newsData.getCreatedDate()));
        setContent(newsData.getContent());
    }

    private void setContent(final String content) {
        // Parsing runs off the main thread because the image getter below blocks on a network
        // fetch for each img tag. Views are only touched later, inside mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = ImageUtils.getImageNetwork(source);
                        if (drawable != null) {
                            // Bounds are set to twice the drawable's minimum size, so a 100x50
                            // image is laid out as 200x100. A Drawable's bounds start at zero
                            // size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2, drawable.getMinimumHeight() * 2);
                        } else if (drawable == null) {
                            drawable = null;
                        }
                        return drawable;
                    }
                };
                // An item with no content is parsed as an empty string.
                Spanned spanned = Html.fromHtml(content == null ? "" : content.trim(), htmlImageGetter, null);
                // mHandler checks for what = 1 before it treats obj as the parsed text.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = spanned;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The Handler is built with no arguments while the activity is being constructed, so it uses
     * that thread's looper, normally the main one, where setting text on a view is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CharSequence spanned = (CharSequence) msg.obj;
                if (spanned != null) {
                    tvContent.setText(spanned);
                    tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // LinkMovementMethod lets links in the parsed HTML respond to taps.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    };
}
