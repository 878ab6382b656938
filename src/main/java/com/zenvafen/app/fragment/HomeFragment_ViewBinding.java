/*
 * Binds HomeFragment to its layout. Toolbar, app bar, list and recycler views are looked up into
 * fragment fields, and fourteen views get debounced click listeners. Thirteen of those listeners
 * forward the tapped view to target.onclick; the msg_layout listener calls msgLayoutOnClick with
 * no argument. Only three clickable views are also stored on the fragment: the pay code layout,
 * the pay code close icon and the plus-open icon. unbind undoes both the fields and the listeners
 * and must run at most once.
 */
package com.zenvafen.app.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

/** Binds HomeFragment's views and click listeners. */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is null after unbind, which is what makes a second unbind throw.
     */
    private HomeFragment target;

    /**
     * One field per view that carries a listener, so unbind can detach each one. Eleven of these
     * views have no matching fragment field.
     */
    private View view7f0901e9;
    private View view7f09011b;
    private View view7f090323;
    private View view7f0900e9;
    private View view7f090244;
    private View view7f09005c;
    private View view7f09019e;
    private View view7f09013d;
    private View view7f0901a3;
    private View view7f090079;
    private View view7f090215;
    private View view7f0902eb;
    private View view7f090193;
    private View view7f09015b;

    /**
     * source must be the root of HomeFragment's inflated layout, and every id is required. A
     * missing view, or one of the wrong class, throws IllegalStateException naming the field or
     * method from the description.
     */
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // bg_toolbar_open, bg_toolbar_close and bg_content are bound as plain View, so any widget
        // type in the layout passes the check.
        target.bg_toolbar_open = Utils.findRequiredViewAsType(source, R.id.bg_toolbar_open, "field 'bg_toolbar_open'", View.class);
        target.bg_toolbar_close = Utils.findRequiredViewAsType(source, R.id.bg_toolbar_close, "field 'bg_toolbar_close'", View.class);
        // AppBarLayout and Toolbar are the support-library classes. The layout must use those same
        // classes, not the platform Toolbar, or castView rejects them.
        target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
        // lvDealWith is an ExpandableListView; this binding attaches no adapter or listener to it.
        target.lvDealWith = Utils.findRequiredViewAsType(source, R.id.lv_deal_with, "field 'lvDealWith'", ExpandableListView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbar_open = Utils.findRequiredViewAsType(source, R.id.toolbar_open, "field 'toolbar_open'", RelativeLayout.class);
        target.toolbar_close = Utils.findRequiredViewAsType(source, R.id.toolbar_close, "field 'toolbar_close'", RelativeLayout.class);
        target.bg_content = Utils.findRequiredViewAsType(source, R.id.bg_content, "field 'bg_content'", View.class);
        // The field rvCommonApp is filled from the id rv_most_common_app, so search the layout by
        // the id rather than the field name.
        target.rvCommonApp = Utils.findRequiredViewAsType(source, R.id.rv_most_common_app, "field 'rvCommonApp'", RecyclerView.class);
        target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // Views that need both a field and a listener are looked up once, cast for the field, and
        // then reused for the listener, so both refer to the same instance.
        view = Utils.findRequiredView(source, R.id.pay_code_layout, "field 'payCodeLayout' and method 'onclick'");
        target.payCodeLayout = Utils.castView(view, R.id.pay_code_layout, "field 'payCodeLayout'", LinearLayout.class);
        view7f0901e9 = view;
        // The debouncing listener drops any click on a debounced view until its posted re-enable
        // task runs, so the pay code action fires once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed through so that onclick can switch on its id; all
                // thirteen onclick listeners share that one method.
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pay_code_close, "field 'ivPayCodeClose' and method 'onclick'");
        target.ivPayCodeClose = Utils.castView(view, R.id.iv_pay_code_close, "field 'ivPayCodeClose'", ImageView.class);
        view7f09011b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_plus_open, "field 'ivPlusOpen' and method 'onclick'");
        target.ivPlusOpen = Utils.castView(view, R.id.iv_plus_open, "field 'ivPlusOpen'", ImageView.class);
        view7f090323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.vMsgDivider = Utils.findRequiredViewAsType(source, R.id.v_msg_divider, "field 'vMsgDivider'", View.class);
        // appNoDataLayout is read from the id common_no_data_layout, so renaming that id in the
        // layout file breaks this line.
        target.appNoDataLayout = Utils.findRequiredViewAsType(source, R.id.common_no_data_layout, "field 'appNoDataLayout'", RelativeLayout.class);
        target.thingNoDataLayout = Utils.findRequiredViewAsType(source, R.id.thing_no_data_layout, "field 'thingNoDataLayout'", RelativeLayout.class);
        target.tv_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tv_msg_count'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        // From here on, views get listeners only, so the fragment cannot reach them through
        // fields.
        view = Utils.findRequiredView(source, R.id.card_package_layout, "method 'onclick'");
        view7f0900e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_card_package_close, "method 'onclick'");
        view7f090244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_layout, "method 'onclick'");
        view7f09005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan_close, "method 'onclick'");
        view7f09019e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.schedule_layout, "method 'onclick'");
        view7f09013d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_schedule_close, "method 'onclick'");
        view7f0901a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_speech_open, "method 'onclick'");
        view7f090079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_speech_close, "method 'onclick'");
        view7f090215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_open, "method 'onclick'");
        view7f0902eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_plus_close, "method 'onclick'");
        view7f090193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // msg_layout is the only view routed to msgLayoutOnClick. That method takes no argument,
        // so it needs no id check.
        view = Utils.findRequiredView(source, R.id.msg_layout, "method 'msgLayoutOnClick'");
        view7f09015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.msgLayoutOnClick();
            }
        });
    }

    /**
     * Clears the nineteen fragment fields, then detaches and forgets the fourteen listeners.
     * Throws IllegalStateException if it has already been called.
     */
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a second call fails at the check above even if the clearing
        // below is interrupted.
        this.target = null;

        // After this line the fragment's fields read null until a new binding is created for a
        // fresh view tree.
        target.bg_toolbar_open = null;
        target.bg_toolbar_close = null;
        target.app_bar = null;
        target.lvDealWith = null;
        target.toolbar = null;
        target.toolbar_open = null;
        target.toolbar_close = null;
        target.bg_content = null;
        target.rvCommonApp = null;
        target.rvMsg = null;
        target.refreshLayout = null;
        target.payCodeLayout = null;
        target.ivPayCodeClose = null;
        target.ivPlusOpen = null;
        target.vMsgDivider = null;
        target.appNoDataLayout = null;
        target.thingNoDataLayout = null;
        target.tv_msg_count = null;
        target.tvSchoolName = null;

        // setOnClickListener(null) drops the listener that captured target, so the views no longer
        // keep the fragment reachable.
        view7f0901e9.setOnClickListener(null);
        view7f0901e9 = null;
        view7f09011b.setOnClickListener(null);
        view7f09011b = null;
        view7f090323.setOnClickListener(null);
        view7f090323 = null;
        view7f0900e9.setOnClickListener(null);
        view7f0900e9 = null;
        view7f090244.setOnClickListener(null);
        view7f090244 = null;
        view7f09005c.setOnClickListener(null);
        view7f09005c = null;
        view7f09019e.setOnClickListener(null);
        view7f09019e = null;
        view7f09013d.setOnClickListener(null);
        view7f09013d = null;
        view7f0901a3.setOnClickListener(null);
        view7f0901a3 = null;
        view7f090079.setOnClickListener(null);
        view7f090079 = null;
        view7f090215.setOnClickListener(null);
        view7f090215 = null;
        view7f0902eb.setOnClickListener(null);
        view7f0902eb = null;
        view7f090193.setOnClickListener(null);
        view7f090193 = null;
        view7f09015b.setOnClickListener(null);
        view7f09015b = null;
    }
}
