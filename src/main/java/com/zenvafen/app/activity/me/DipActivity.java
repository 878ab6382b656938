/*
 * Shows a font-size setting screen with a five-step slider. The chosen step is saved in the app's
 * shared preferences under "app_font_index" each time the slider moves. When the screen reopens,
 * the slider starts at the saved step, or at index 1 if nothing was saved yet.
 */
package com.zenvafen.app.activity.me;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.utils.DisplayUtils;
import com.zenvafen.app.view.fontsliderbar.FontSliderBar;

/**
 * 字体大小设置界面
 */
public class DipActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.font_slider_bar)
    FontSliderBar fontSliderBar;

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        topBar.setTitle("设置字体大小");
        // The top bar's back button simply closes this screen; nothing needs saving here because
        // each slider change is already stored.
        topBar.addLeftBackImageButton().setOnClickListener(v -> DipActivity.this.finish());

        // All sizes are given in dip and converted to pixels for this screen's density. The thumb
        // starts at the stored index, or 1 if none is stored, and it moves without animation. The
        // applay call at the end of the chain applies the settings collected before it.
        fontSliderBar.setTickCount(5)
                .setTickHeight(DisplayUtils.convertDip2Px(this, 15))
                .setBarColor(Color.GRAY)
                .setTextColor(Color.BLACK)
                .setTextPadding(DisplayUtils.convertDip2Px(this, 10))
                .setTextSize(DisplayUtils.convertDip2Px(this, 14))
                .setThumbRadius(DisplayUtils.convertDip2Px(this, 10))
                .setThumbColorNormal(Color.GRAY)
                .setThumbColorPressed(Color.GRAY)
                .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {

                    @Override
                    public void onIndexChanged(FontSliderBar sliderBar, int index) {
                        // apply writes in the background, so each index the user passes over is
                        // stored without blocking the UI thread, and the last one wins.
                        AppSPManager.share(context).edit().putInt("app_font_index", index).apply();
                    }
                })
                .setThumbIndex(AppSPManager.share(context).getInt("app_font_index", 1))
                .withAnimation(false)
                .applay();

    }

    @Override
    protected int contentId() {
        // The layout must contain the topBar and font_slider_bar ids that the binding class looks
        // up.
        return R.layout.activity_dip;
    }

}
