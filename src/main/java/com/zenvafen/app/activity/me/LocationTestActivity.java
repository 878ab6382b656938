/*
 * Shows the device's current longitude and latitude once, after checking location permissions and
 * whether GPS is on. With permission and GPS on, startLocation starts the shared
 * GPSLocationManager. Without permission it asks through EasyPermissions and starts the manager in
 * onPermissionsGranted. With GPS off it offers the system location settings instead. MyListener
 * writes the first non-null fix to the screen and stops the manager, and onPause also stops it.
 */
package com.zenvafen.app.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.utils.GpsUtil;
import com.zenvafen.app.widget.Gps.GPSLocationListener;
import com.zenvafen.app.widget.Gps.GPSLocationManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationTestActivity extends AbsButterKnifeActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Obtained from GPSLocationManager.getInstances in mOnCreate; every start and stop in this
     * class goes through this one object.
     */
    private GPSLocationManager gpsLocationManager;

    @Override
    protected int contentId() {
        return R.layout.activity_location_test;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        gpsLocationManager = GPSLocationManager.getInstances(this);
        topBar.setTitle("定位");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    public void startLocation(View view) {
        // Coarse and fine location are checked together, and hasPermissions is true only when both
        // are granted.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经申请过权限，做想做的事,检测GPS是否打开
            if (GpsUtil.isOPen(this)) {
                gpsLocationManager.start(new MyListener());
            } else {
                openGPS();
            }
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用定位权限！", 0, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result here is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Unlike startLocation, this path does not consult GpsUtil before starting updates.
        gpsLocationManager.start(new MyListener());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppApplication.getInstance().showToast("请求权限失败");
    }

    /**
     * Cancel only closes the dialog, and Open launches the system location settings with request
     * code 887; back on this screen, calling startLocation again re-checks GPS.
     */
    private void openGPS() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("提示")
                .setMessage("为了您有更好的体验，请开启GPS定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A non-static inner class, so it can reach tvLocation and gpsLocationManager of the enclosing
     * activity.
     */
    class MyListener implements GPSLocationListener {

        @Override
        public void UpdateLocation(Location location) {
            // Null fixes are ignored; the first real fix is displayed and stops updates, so the
            // text shows a single reading rather than tracking movement.
            if (location != null) {
                Log.e("------->", "经度：" + location.getLongitude() + " 纬度：" + location.getLatitude());
                tvLocation.setText("经度：" + location.getLongitude() + " 纬度：" + location.getLatitude());
                gpsLocationManager.stop();
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {
        }

        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {
            // Status codes 0 through 4 each show their own toast, and any other value is ignored.
            switch (gpsStatus) {
                case 0:
                    AppApplication.getInstance().showToast("GPS开启");
                    break;
                case 1:
                    AppApplication.getInstance().showToast("GPS关闭");
                    break;
                case 2:
                    AppApplication.getInstance().showToast("GPS不可用");
                    break;
                case 3:
                    AppApplication.getInstance().showToast("GPS暂时不可用");
                    break;
                case 4:
                    AppApplication.getInstance().showToast("GPS可用啦");
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // Updates stop whenever the screen pauses; after resuming, they start again only through
        // startLocation.
        gpsLocationManager.stop();
        super.onPause();
    }

}
