/*
 * Gives screens a fixed start-up order: scale the font from a stored index, run a pre-layout hook,
 * inflate and bind the layout, register for network changes, then hand over to the subclass.
 * Lifecycle and back presses go through overridable hooks, the network registration is dropped in
 * onDestroy, and permission results go to EasyPermissions unless a subclass handles them itself.
 */
package com.zenvafen.app.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.carlt.networklibs.NetType;
import com.carlt.networklibs.NetworkManager;
import com.zenvafen.app.config.AppSPManager;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens: sets the layout from contentId(), binds the views, then calls mOnCreate.
 */
public abstract class AbsButterKnifeActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to this activity in onCreate, before any subclass code runs.
     */
    protected Context context;

    protected abstract int contentId();

    protected abstract void mOnCreate(Bundle savedInstanceState);

    /** The font size that DipActivity keeps: index 1 of its five is the standard size. */
    @Override
    protected void attachBaseContext(Context base) {
        // Works on a copy so that changing fontScale does not alter the base context's own
        // configuration.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        // Each index step adds 15% to the system scale: index 1 leaves it unchanged, index 3 gives
        // 1 + 0.15 × 2 = 1.3 times, index 0 gives 0.85 times.
        configuration.fontScale *= 1 + 0.15f * (AppSPManager.share(base).getInt("app_font_index", 1) - 1);
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView so subclasses can set window options that must be in place
        // before inflation.
        beforeSetContentView();
        setContentView(contentId());
        // Binding needs the inflated views, so it must follow setContentView, and mOnCreate runs
        // after it so bound fields are already set there.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        NetworkManager.getInstance().register(this);
        mOnCreate(savedInstanceState);
    }

    protected void beforeSetContentView() {
    }

    protected void resume() {
    }

    protected void pause() {
    }

    /**
     * The default keeps the platform back behaviour; subclasses override this hook to intercept
     * back presses.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    protected void networkChanged(NetType type) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    @Override
    protected void onDestroy() {
        NetworkManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Screens that override this method forward the result themselves.
            if (getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class)
                    .getDeclaringClass() != AbsButterKnifeActivity.class) return;
        } catch (NoSuchMethodException ignored) {
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
