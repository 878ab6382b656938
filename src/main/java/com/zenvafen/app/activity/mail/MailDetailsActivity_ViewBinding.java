/*
 * Connects a MailDetailsActivity to its views. The constructor looks up each required view by id,
 * stores it in the activity's field, and gives the eight clickable ones a debounced listener that
 * calls the activity's click(View). The same eight views are also cached in this class, so unbind
 * can null the activity's fields and still reach them to remove their listeners. Binding must
 * follow inflation of the content, and unbind works once.
 */
package com.zenvafen.app.activity.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;

/** Binds MailDetailsActivity's views and click listeners. */
public class MailDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it first and throws if it is already null.
     */
    private MailDetailsActivity target;

    /**
     * Each holds one view that got a listener, read only by unbind.
     */
    private View view7f0900b0;
    private View view7f090080;
    private View view7f09008b;
    private View view7f090225;
    private View view7f0900e1;
    private View view7f0901ad;
    private View view7f0901ae;
    private View view7f09013a;

    /**
     * Searches from the decor view, so the content view must already be set, or the first lookup
     * throws.
     */
    public MailDetailsActivity_ViewBinding(MailDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * An absent id or wrong view class makes Utils throw IllegalStateException naming the quoted
     * field, leaving the binding half done.
     */
    public MailDetailsActivity_ViewBinding(final MailDetailsActivity target, View source) {
        // Stored before any lookup, so a failing lookup below still leaves target set for unbind.
        this.target = target;

        View view;
        // gridLayout comes from id gridlayout, differing only in case.
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridlayout, "field 'gridLayout'", GridLayout.class);
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'click'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        view7f0900b0 = view;
        // The debounced listener drops a repeated click that arrives before the previous one is
        // handled, so a fast double tap on an arrow calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight listeners call the same click method, so it must branch on the clicked
                // view's id.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'click'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        view7f090080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view7f09008b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMoreMenu, "field 'ivMoreMenu' and method 'click'");
        target.ivMoreMenu = Utils.castView(view, R.id.ivMoreMenu, "field 'ivMoreMenu'", ImageView.class);
        view7f090225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        // tvMailAffiliatedPerson is a clickable TextView, wired like the image buttons.
        view = Utils.findRequiredView(source, R.id.tvMailAffiliatedPerson, "field 'tvMailAffiliatedPerson' and method 'click'");
        target.tvMailAffiliatedPerson = Utils.castView(view, R.id.tvMailAffiliatedPerson, "field 'tvMailAffiliatedPerson'", TextView.class);
        view7f0900e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReply, "field 'ivReply' and method 'click'");
        target.ivReply = Utils.castView(view, R.id.ivReply, "field 'ivReply'", ImageView.class);
        view7f0901ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // ivFollowed and the header and body views that follow are bound without listeners.
        target.ivFollowed = Utils.findRequiredViewAsType(source, R.id.ivFollowed, "field 'ivFollowed'", ImageView.class);
        target.tvFromUserName = Utils.findRequiredViewAsType(source, R.id.tvFromUserName, "field 'tvFromUserName'", TextView.class);
        target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tvSendTime, "field 'tvSendTime'", TextView.class);
        target.tvMailContent = Utils.findRequiredViewAsType(source, R.id.tvMailContent, "field 'tvMailContent'", TextView.class);
        target.rvFile = Utils.findRequiredViewAsType(source, R.id.rvFile, "field 'rvFile'", RecyclerView.class);
        // iconLayout must be a CircleRelativeLayout; a plain layout at this id fails the cast.
        target.iconLayout = Utils.findRequiredViewAsType(source, R.id.iconLayout, "field 'iconLayout'", CircleRelativeLayout.class);
        target.tvUserNameTitle = Utils.findRequiredViewAsType(source, R.id.tvUserNameTitle, "field 'tvUserNameTitle'", TextView.class);
        // A whole LinearLayout receives the click here, not a single icon.
        view = Utils.findRequiredView(source, R.id.replyAllLayout, "field 'replyAllLayout' and method 'click'");
        target.replyAllLayout = Utils.castView(view, R.id.replyAllLayout, "field 'replyAllLayout'", LinearLayout.class);
        view7f0901ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        // Field ivDel is fed from id ivDelete; the quoted description names the field, not the id.
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDel' and method 'click'");
        target.ivDel = Utils.castView(view, R.id.ivDelete, "field 'ivDel'", ImageView.class);
        view7f09013a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Releases the binding: drop target, null the activity's eighteen view fields, then clear and
     * drop the eight cached listener views.
     */
    @Override
    public void unbind() {
        MailDetailsActivity target = this.target;
        // Stops a second unbind before the already-null cached views below would raise a
        // NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these cleared, activity code that runs after unbind sees null views.
        target.gridLayout = null;
        target.ivPrevious = null;
        target.ivNext = null;
        target.ivBack = null;
        target.ivMoreMenu = null;
        target.tvSubject = null;
        target.tvMailAffiliatedPerson = null;
        target.ivReply = null;
        target.ivFollowed = null;
        target.tvFromUserName = null;
        target.tvSendTime = null;
        target.tvMailContent = null;
        target.rvFile = null;
        target.iconLayout = null;
        target.tvUserNameTitle = null;
        target.replyAllLayout = null;
        target.bottomLayout = null;
        target.ivDel = null;

        // Removing each listener drops its captured activity reference from the view.
        view7f0900b0.setOnClickListener(null);
        view7f0900b0 = null;
        view7f090080.setOnClickListener(null);
        view7f090080 = null;
        view7f09008b.setOnClickListener(null);
        view7f09008b = null;
        view7f090225.setOnClickListener(null);
        view7f090225 = null;
        view7f0900e1.setOnClickListener(null);
        view7f0900e1 = null;
        view7f0901ad.setOnClickListener(null);
        view7f0901ad = null;
        view7f0901ae.setOnClickListener(null);
        view7f0901ae = null;
        view7f09013a.setOnClickListener(null);
        view7f09013a = null;
    }
}
