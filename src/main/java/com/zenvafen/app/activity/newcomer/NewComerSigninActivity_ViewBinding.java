/*
 * Looks up seven views of NewComerSigninActivity, assigns them to its fields and clears them again
 * in unbind; no listeners are attached. Every lookup is required and typed, so a missing id or a
 * wrong view type fails during construction.
 */
package com.zenvafen.app.activity.newcomer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

/** Binds NewComerSigninActivity's views. */
public class NewComerSigninActivity_ViewBinding implements Unbinder {
    private NewComerSigninActivity target;

    public NewComerSigninActivity_ViewBinding(NewComerSigninActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookup order does not matter here, since no view depends on another and nothing is wired.
     */
    public NewComerSigninActivity_ViewBinding(final NewComerSigninActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBar.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
        target.successLayout = Utils.findRequiredViewAsType(source, R.id.layout_report_success, "field 'successLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewComerSigninActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the references are dropped; the views themselves, including the map view, are not
        // stopped or released here.
        target.mTopBar = null;
        target.mapView = null;
        target.ivRefresh = null;
        target.tvAddress = null;
        target.tvInfo = null;
        target.btnRegister = null;
        target.successLayout = null;
    }
}
