/*
 * Connects HomeArtFragment to its inflated layout. The constructor looks up each view by id and
 * stores it in a fragment field. On the clickable views it also sets a debounced listener that
 * forwards the tapped view to target.onclick. The work, msg, mail and card package layouts get a
 * listener but no fragment field; they are kept only in this class so their listeners can be
 * removed later. unbind reverses all of this and may run only once. The root passed in must
 * contain every listed id, or the constructor throws partway through.
 */
package com.zenvafen.app.fragment;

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

import com.zenvafen.app.R;

/** Binds HomeArtFragment's views and click listeners. */
public class HomeArtFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is set in the constructor and nulled first in unbind, which is how a
     * second unbind call is detected.
     */
    private HomeArtFragment target;

    /**
     * One field per view that received a listener. unbind must call setOnClickListener(null) on
     * exactly these views, including the ones that have no fragment field.
     */
    private View view7f09013d;
    private View view7f090330;
    private View view7f09018a;
    private View view7f09031c;
    private View view7f0900bf;
    private View view7f090119;
    private View view7f0900b9;
    private View view7f090165;
    private View view7f090100;
    private View view7f09015b;
    private View view7f0902c9;
    private View view7f0900e9;

    /**
     * Runs once per inflated view tree. The first missing view, or the first view of the wrong
     * class, throws IllegalStateException with its description string, and any fragment fields
     * assigned before that point stay assigned.
     */
    public HomeArtFragment_ViewBinding(final HomeArtFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView only locates the view. The castView call after it checks that the view
        // is a RelativeLayout, so a type change in the layout fails here instead of later at use.
        view = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'onclick'");
        target.searchLayout = Utils.castView(view, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
        view7f09013d = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
        // task, which it posts to the view, has run. A fast double tap therefore reaches onclick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter, so this listener keeps the fragment
                // reachable from the view until unbind removes it.
                target.onclick(p0);
            }
        });
        // Views that only need a field use findRequiredViewAsType, which finds and type-checks in
        // one call. No reference is kept here because there is no listener to remove later.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.commonLayout = Utils.findRequiredViewAsType(source, R.id.common_layout, "field 'commonLayout'", LinearLayout.class);
        target.commonNoDataLayout = Utils.findRequiredViewAsType(source, R.id.common_no_data_layout, "field 'commonNoDataLayout'", RelativeLayout.class);
        target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", RecyclerView.class);
        target.newsNodata = Utils.findRequiredViewAsType(source, R.id.news_nodata, "field 'newsNodata'", LinearLayout.class);
        // The four common-app slots repeat the same pattern and all route to the one onclick
        // method. Adding a fifth slot needs a new view field here and a matching clear in unbind.
        view = Utils.findRequiredView(source, R.id.common_app_layout1, "field 'commonAppLayout1' and method 'onclick'");
        target.commonAppLayout1 = Utils.castView(view, R.id.common_app_layout1, "field 'commonAppLayout1'", RelativeLayout.class);
        view7f090330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_app_layout2, "field 'commonAppLayout2' and method 'onclick'");
        target.commonAppLayout2 = Utils.castView(view, R.id.common_app_layout2, "field 'commonAppLayout2'", RelativeLayout.class);
        view7f09018a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_app_layout3, "field 'commonAppLayout3' and method 'onclick'");
        target.commonAppLayout3 = Utils.castView(view, R.id.common_app_layout3, "field 'commonAppLayout3'", RelativeLayout.class);
        view7f09031c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_app_layout4, "field 'commonAppLayout4' and method 'onclick'");
        target.commonAppLayout4 = Utils.castView(view, R.id.common_app_layout4, "field 'commonAppLayout4'", RelativeLayout.class);
        view7f0900bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The image and text views of the four slots are bound as fields only; no listener is set
        // on them here.
        target.commonAppImg1 = Utils.findRequiredViewAsType(source, R.id.common_app_img1, "field 'commonAppImg1'", ImageView.class);
        target.commonAppImg2 = Utils.findRequiredViewAsType(source, R.id.common_app_img2, "field 'commonAppImg2'", ImageView.class);
        target.commonAppImg3 = Utils.findRequiredViewAsType(source, R.id.common_app_img3, "field 'commonAppImg3'", ImageView.class);
        target.commonAppImg4 = Utils.findRequiredViewAsType(source, R.id.common_app_img4, "field 'commonAppImg4'", ImageView.class);
        target.commonAppText1 = Utils.findRequiredViewAsType(source, R.id.common_app_text1, "field 'commonAppText1'", TextView.class);
        target.commonAppText2 = Utils.findRequiredViewAsType(source, R.id.common_app_text2, "field 'commonAppText2'", TextView.class);
        target.commonAppText3 = Utils.findRequiredViewAsType(source, R.id.common_app_text3, "field 'commonAppText3'", TextView.class);
        target.commonAppText4 = Utils.findRequiredViewAsType(source, R.id.common_app_text4, "field 'commonAppText4'", TextView.class);
        // Unlike the layouts around it, plusSign is an ImageView, so castView checks against
        // ImageView here.
        view = Utils.findRequiredView(source, R.id.plusSign, "field 'plusSign' and method 'onclick'");
        target.plusSign = Utils.castView(view, R.id.plusSign, "field 'plusSign'", ImageView.class);
        view7f090119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.tvWorkCount = Utils.findRequiredViewAsType(source, R.id.tv_work_count, "field 'tvWorkCount'", TextView.class);
        target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
        target.tvMailCount = Utils.findRequiredViewAsType(source, R.id.tv_mail_count, "field 'tvMailCount'", TextView.class);
        // ipassCodeLayout must stay a LinearLayout in the layout file; if that type changes, this
        // class argument must change too, or castView throws.
        view = Utils.findRequiredView(source, R.id.ipass_code_layout, "field 'ipassCodeLayout' and method 'onclick'");
        target.ipassCodeLayout = Utils.castView(view, R.id.ipass_code_layout, "field 'ipassCodeLayout'", LinearLayout.class);
        view7f0900b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // The id ipass_scan_layout is stored in the field cardScanLayout. An error message uses
        // the name from the description string, so it names cardScanLayout, not the id.
        view = Utils.findRequiredView(source, R.id.ipass_scan_layout, "field 'cardScanLayout' and method 'onclick'");
        target.cardScanLayout = Utils.castView(view, R.id.ipass_scan_layout, "field 'cardScanLayout'", LinearLayout.class);
        view7f090165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.schoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'schoolName'", TextView.class);
        target.ipassLayout = Utils.findRequiredViewAsType(source, R.id.ipass_layout, "field 'ipassLayout'", LinearLayout.class);
        // Listener-only binding. The description has no field part, and the fragment never
        // receives this view, so onclick sees it only as its argument.
        view = Utils.findRequiredView(source, R.id.work_layout, "method 'onclick'");
        view7f090100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_layout, "method 'onclick'");
        view7f09015b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_layout, "method 'onclick'");
        view7f0902c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        // This is the last lookup. If it throws, the listeners set above stay attached, because
        // unbind can only be called on a binding that finished construction.
        view = Utils.findRequiredView(source, R.id.card_package_layout, "method 'onclick'");
        view7f0900e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    /**
     * Nulls every fragment field, then removes and forgets each listener. A second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        // Copied into a local because the field is cleared on the next lines, while the fragment
        // is still needed below to null its fields.
        HomeArtFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call hits the check above even if a later
        // step throws.
        this.target = null;

        // Nulling these fields lets the old view tree be collected while the fragment object lives
        // on. Fragment code that reads them after unbind gets null.
        target.searchLayout = null;
        target.refreshLayout = null;
        target.commonLayout = null;
        target.commonNoDataLayout = null;
        target.rvNews = null;
        target.newsNodata = null;
        target.commonAppLayout1 = null;
        target.commonAppLayout2 = null;
        target.commonAppLayout3 = null;
        target.commonAppLayout4 = null;
        target.commonAppImg1 = null;
        target.commonAppImg2 = null;
        target.commonAppImg3 = null;
        target.commonAppImg4 = null;
        target.commonAppText1 = null;
        target.commonAppText2 = null;
        target.commonAppText3 = null;
        target.commonAppText4 = null;
        target.plusSign = null;
        target.tvWorkCount = null;
        target.tvMsgCount = null;
        target.tvMailCount = null;
        target.ipassCodeLayout = null;
        target.cardScanLayout = null;
        target.schoolName = null;
        target.ipassLayout = null;

        // Removing the listener breaks the view-to-listener-to-fragment chain built in the
        // constructor. No null check is needed, because the constructor assigns every view field
        // before it can return.
        view7f09013d.setOnClickListener(null);
        view7f09013d = null;
        view7f090330.setOnClickListener(null);
        view7f090330 = null;
        view7f09018a.setOnClickListener(null);
        view7f09018a = null;
        view7f09031c.setOnClickListener(null);
        view7f09031c = null;
        view7f0900bf.setOnClickListener(null);
        view7f0900bf = null;
        view7f090119.setOnClickListener(null);
        view7f090119 = null;
        view7f0900b9.setOnClickListener(null);
        view7f0900b9 = null;
        view7f090165.setOnClickListener(null);
        view7f090165 = null;
        view7f090100.setOnClickListener(null);
        view7f090100 = null;
        view7f09015b.setOnClickListener(null);
        view7f09015b = null;
        view7f0902c9.setOnClickListener(null);
        view7f0902c9 = null;
        view7f0900e9.setOnClickListener(null);
        view7f0900e9 = null;
    }
}
