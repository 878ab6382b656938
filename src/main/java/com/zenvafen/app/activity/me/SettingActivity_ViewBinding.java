/*
 * Binds SettingActivity's top bar and routes clicks on six rows to the activity's onclik method
 * through debouncing listeners. Only the top bar is stored in the activity; the rows are kept here
 * so unbind can detach their listeners. Every lookup is required, so each layout id must exist,
 * and unbind may run only once.
 */
package com.zenvafen.app.activity.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

/** Binds SettingActivity's views and click listeners. */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; null here means the binding is already cleared.
     */
    private SettingActivity target;

    /**
     * These six fields hold the clickable rows only so their listeners can be removed later; the
     * activity has no field for them.
     */
    private View view7f09017a;
    private View view7f090224;
    private View view7f090066;
    private View view7f090259;
    private View view7f090220;
    private View view7f090082;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Binds against the decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        // The description names only the method because no field is bound for this view; it
        // appears in the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.account_bind_safe, "method 'onclik'");
        view7f09017a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six rows call the same method, and the activity must tell them apart by the
                // view's id.
                target.onclik(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.afr_layout, "method 'onclik'");
        view7f090224 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclik(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dpi_layout, "method 'onclik'");
        view7f090066 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclik(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'onclik'");
        view7f090259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclik(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.location_layout, "method 'onclik'");
        view7f090220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclik(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.log_out, "method 'onclik'");
        view7f090082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclik(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Throws on a second call rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the only field reference the binding gave the activity.
        target.topBar = null;

        // Detaching the listeners stops clicks from reaching the activity after unbind.
        view7f09017a.setOnClickListener(null);
        view7f09017a = null;
        view7f090224.setOnClickListener(null);
        view7f090224 = null;
        view7f090066.setOnClickListener(null);
        view7f090066 = null;
        view7f090259.setOnClickListener(null);
        view7f090259 = null;
        view7f090220.setOnClickListener(null);
        view7f090220 = null;
        view7f090082.setOnClickListener(null);
        view7f090082 = null;
    }
}
