/*
 * Looks up the collection screen's views in the activity's window, stores them in
 * MyCollectionActivity's fields and sends taps on eleven of them to the activity's single
 * onclick(View). The constructor does all the finding and wiring in one pass, so the activity's
 * content must already be set when the binding is made. The View fields below hold each clickable
 * view only so that unbind() can take its listener off again. unbind() undoes everything exactly
 * once: it clears sixteen view fields and eleven listeners, and a second call fails.
 */
package com.zenvafen.app.activity.resource;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

/** Binds MyCollectionActivity's views and click listeners. */
public class MyCollectionActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, and that null is how a second unbind()
     * is detected.
     */
    private MyCollectionActivity target;

    /**
     * Each field keeps one clickable view so unbind() can clear its listener. Views bound only for
     * their click, such as return-home and upper-level, have no field in the activity and are
     * reachable only through these.
     */
    private View view7f0900e1;
    private View view7f0902cb;
    private View view7f09006b;
    private View view7f090178;
    private View view7f090140;
    private View view7f0900fd;
    private View view7f0901a5;
    private View view7f0901c9;
    private View view7f0902ee;
    private View view7f0900c2;
    private View view7f0901fd;

    /**
     * Searches from the window's decor view, so ids are looked up across the whole window. Call
     * this only after the activity's content view is set, or the required lookups fail.
     */
    public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required. A missing id, or a view of the wrong class, throws at once
     * with the quoted field or method text in the message. A layout change that drops or retypes
     * one of these views therefore fails on entering the screen rather than later.
     */
    public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // The search view is needed both as a field and as a click source. It is found once as a
        // plain View, then cast for the field and kept in its holder field for unbind().
        view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'onclick'");
        target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
        view7f0900e1 = view;
        // The debouncing listener drops a second tap that lands before the main thread has
        // finished with the first, so a double tap runs onclick once. The anonymous class captures
        // target, so the view holds the activity until unbind() removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All clickable views share this one handler, so the activity tells them apart by
                // p0's id. A new clickable view needs its id handled there.
                target.onclick(p0);
            }
        });
        target.rvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'rvCollection'", RecyclerView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.res_nodata_layout, "field 'noDataLayout'", LinearLayout.class);
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottomMenu'", LinearLayout.class);
        target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_top_menu_choose_all, "field 'tvTopMenuChooseAll' and method 'onclick'");
        target.tvTopMenuChooseAll = Utils.castView(view, R.id.tv_top_menu_choose_all, "field 'tvTopMenuChooseAll'", TextView.class);
        view7f0902cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_res_folder_name, "field 'tvFolderName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.res_bottom_download_layout, "field 'resBottomDownloadLayout' and method 'onclick'");
        target.resBottomDownloadLayout = Utils.castView(view, R.id.res_bottom_download_layout, "field 'resBottomDownloadLayout'", LinearLayout.class);
        view7f09006b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The no-click download and rename layouts get fields only, with no listener, so taps on
        // them never reach onclick.
        target.resBottomDownloadNoClickLayout = Utils.findRequiredViewAsType(source, R.id.res_bottom_download_no_click_layout, "field 'resBottomDownloadNoClickLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.res_bottom_rename_layout, "field 'resBottomRenameLayout' and method 'onclick'");
        target.resBottomRenameLayout = Utils.castView(view, R.id.res_bottom_rename_layout, "field 'resBottomRenameLayout'", LinearLayout.class);
        view7f090178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.resBottomRenameNoClickLayout = Utils.findRequiredViewAsType(source, R.id.res_bottom_rename_no_click_layout, "field 'resBottomRenameNoClickLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_file_handle, "field 'ivFileHandle' and method 'onclick'");
        target.ivFileHandle = Utils.castView(view, R.id.iv_file_handle, "field 'ivFileHandle'", ImageView.class);
        view7f090140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.res_catalog_layout, "field 'catalogLayout'", LinearLayout.class);
        target.tvDefaultTitle = Utils.findRequiredViewAsType(source, R.id.tv_res_default_title, "field 'tvDefaultTitle'", TextView.class);
        // Found only for its click: the activity has no field for this view, and the description
        // text names only the method.
        view = Utils.findRequiredView(source, R.id.tv_res_return_home, "method 'onclick'");
        view7f0900fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_res_upper_level, "method 'onclick'");
        view7f0901a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_top_menu_cancel, "method 'onclick'");
        view7f0901c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.res_bottom_delete_layout, "method 'onclick'");
        view7f0902ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.res_bottom_share_layout, "method 'onclick'");
        view7f0900c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.res_bottom_more_layout, "method 'onclick'");
        view7f0901fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyCollectionActivity target = this.target;
        // unbind() works only once. Calling it again, for example from two teardown paths, throws
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding drops its own reference to the activity.
        this.target = null;

        // Nulls the activity's view fields, so the activity must not touch them after this point.
        target.topBar = null;
        target.refreshLayout = null;
        target.searchLayout = null;
        target.rvCollection = null;
        target.noDataLayout = null;
        target.bottomMenu = null;
        target.topMenu = null;
        target.tvTopMenuChooseAll = null;
        target.tvFolderName = null;
        target.resBottomDownloadLayout = null;
        target.resBottomDownloadNoClickLayout = null;
        target.resBottomRenameLayout = null;
        target.resBottomRenameNoClickLayout = null;
        target.ivFileHandle = null;
        target.catalogLayout = null;
        target.tvDefaultTitle = null;

        // Removing each listener breaks the link from the view to the activity through the
        // captured target. The holder field is then nulled, so the binding keeps no view either.
        view7f0900e1.setOnClickListener(null);
        view7f0900e1 = null;
        view7f0902cb.setOnClickListener(null);
        view7f0902cb = null;
        view7f09006b.setOnClickListener(null);
        view7f09006b = null;
        view7f090178.setOnClickListener(null);
        view7f090178 = null;
        view7f090140.setOnClickListener(null);
        view7f090140 = null;
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
        view7f0901a5.setOnClickListener(null);
        view7f0901a5 = null;
        view7f0901c9.setOnClickListener(null);
        view7f0901c9 = null;
        view7f0902ee.setOnClickListener(null);
        view7f0902ee = null;
        view7f0900c2.setOnClickListener(null);
        view7f0900c2 = null;
        view7f0901fd.setOnClickListener(null);
        view7f0901fd = null;
    }
}
