/*
 * Connects ContactFragment's bound fields and its onClick method to the inflated layout. The
 * constructor finds each view by id, casts it to the field's type and assigns it into the
 * fragment. Each of the six clickable entries gets a debouncing listener that forwards to
 * target.onClick. unbind reverses all of this, and a second call throws.
 */
package com.zenvafen.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

public class ContactFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null here marks the bindings as already cleared.
     */
    private ContactFragment target;

    /**
     * Clickable views are kept here so unbind can detach their listeners after the fragment's own
     * fields are nulled.
     */
    private View view7f090414;
    private View view7f090351;
    private View view7f0901c5;
    private View view7f0901d5;
    private View view7f0903cd;
    private View view7f090408;

    public ContactFragment_ViewBinding(final ContactFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, naming the field in the
        // message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // The view is fetched once, cast into the field, and then kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'onClick'");
        target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
        view7f090414 = view;
        // ButterKnife's debouncing listener suppresses a rapid second click, so onClick is not run
        // twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout' and method 'onClick'");
        target.phoneLayout = Utils.castView(view, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
        view7f090351 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.friendLayout, "field 'friendLayout' and method 'onClick'");
        target.friendLayout = Utils.castView(view, R.id.friendLayout, "field 'friendLayout'", LinearLayout.class);
        view7f0901c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.groupLayout, "field 'groupLayout' and method 'onClick'");
        target.groupLayout = Utils.castView(view, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
        view7f0901d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.roleLayout, "field 'roleLayout' and method 'onClick'");
        target.roleLayout = Utils.castView(view, R.id.roleLayout, "field 'roleLayout'", LinearLayout.class);
        view7f0903cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'onClick'");
        target.schoolLayout = Utils.castView(view, R.id.schoolLayout, "field 'schoolLayout'", RelativeLayout.class);
        view7f090408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only assigned, since the fragment has no click handler bound to them.
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
        target.rvDept = Utils.findRequiredViewAsType(source, R.id.rvDept, "field 'rvDept'", RecyclerView.class);
        target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rvContacts, "field 'rvContacts'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
        target.noPowerLayout = Utils.findRequiredViewAsType(source, R.id.noPowerLayout, "field 'noPowerLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ContactFragment target = this.target;
        // Reads the target into a local first, so that clearing this.target still leaves the
        // fragment available for nulling its fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.searchLayout = null;
        target.phoneLayout = null;
        target.friendLayout = null;
        target.groupLayout = null;
        target.roleLayout = null;
        target.schoolLayout = null;
        target.tvSchool = null;
        target.rvDept = null;
        target.rvContacts = null;
        target.noDataLayout = null;
        target.noPowerLayout = null;

        // Detaching the listeners stops the inner classes from reaching the fragment after unbind.
        view7f090414.setOnClickListener(null);
        view7f090414 = null;
        view7f090351.setOnClickListener(null);
        view7f090351 = null;
        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
        view7f0901d5.setOnClickListener(null);
        view7f0901d5 = null;
        view7f0903cd.setOnClickListener(null);
        view7f0903cd = null;
        view7f090408.setOnClickListener(null);
        view7f090408 = null;
    }
}
