/*
 * Forwards runtime permission results to EasyPermissions for screens that do not use the
 * layout-binding base class.
 */
package com.zenvafen.app.activity.base;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the launch screen, which sets and binds its layout itself.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike AbsButterKnifeActivity, forwards every result with no check for subclass
        // overrides.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
