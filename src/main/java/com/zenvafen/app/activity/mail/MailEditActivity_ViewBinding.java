/*
 * Looks up MailEditActivity's views in a root view and stores them in the activity's fields. It
 * then wires four image buttons to the activity's single click method through debouncing
 * listeners. Construction must come after the layout is set, because every lookup is required and
 * fails on a missing id. unbind reverses the work: it clears the activity's fields, detaches the
 * listeners and may run only once per binding.
 */
package com.zenvafen.app.activity.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormetec.commonview.FlowTag.FlowTagView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearableEditText;

/** Binds MailEditActivity's views and click listeners. */
public class MailEditActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared, which the second-call
     * check in unbind relies on.
     */
    private MailEditActivity target;

    /**
     * Kept only so unbind can remove the listener from this view; the same holds for the three
     * fields below.
     */
    private View view7f0902de;
    private View view7f0900b8;
    private View view7f09007f;
    private View view7f0902ac;

    public MailEditActivity_ViewBinding(MailEditActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MailEditActivity_ViewBinding(final MailEditActivity target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.lvRecipient = Utils.findRequiredViewAsType(source, R.id.lvRecipient, "field 'lvRecipient'", FlowTagView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.etTheme = Utils.findRequiredViewAsType(source, R.id.etTheme, "field 'etTheme'", ClearableEditText.class);
        target.rvFile = Utils.findRequiredViewAsType(source, R.id.rvFile, "field 'rvFile'", RecyclerView.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
        // One lookup serves both the field and the click binding, and the description string names
        // both for the error thrown when the id is absent.
        view = Utils.findRequiredView(source, R.id.ivAddPerson, "field 'ivAddPerson' and method 'click'");
        target.ivAddPerson = Utils.castView(view, R.id.ivAddPerson, "field 'ivAddPerson'", ImageView.class);
        view7f0902de = view;
        // The debouncing listener ignores clicks that follow too closely on one already handled,
        // so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four buttons share one handler, and the activity tells them apart by the
                // view passed in.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'click'");
        target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
        view7f0900b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImg, "field 'ivImg' and method 'click'");
        target.ivImg = Utils.castView(view, R.id.ivImg, "field 'ivImg'", ImageView.class);
        view7f09007f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFile, "field 'ivFile' and method 'click'");
        target.ivFile = Utils.castView(view, R.id.ivFile, "field 'ivFile'", ImageView.class);
        view7f0902ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MailEditActivity target = this.target;
        // A second unbind throws instead of doing nothing, since the fields it would clear are
        // already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.lvRecipient = null;
        target.etContent = null;
        target.etTheme = null;
        target.rvFile = null;
        target.rvImg = null;
        target.ivAddPerson = null;
        target.ivCamera = null;
        target.ivImg = null;
        target.ivFile = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the finished activity.
        view7f0902de.setOnClickListener(null);
        view7f0902de = null;
        view7f0900b8.setOnClickListener(null);
        view7f0900b8 = null;
        view7f09007f.setOnClickListener(null);
        view7f09007f = null;
        view7f0902ac.setOnClickListener(null);
        view7f0902ac = null;
    }
}
