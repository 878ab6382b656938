/*
 * Binds the views of a live course video screen to fields of its activity and sends taps on three
 * text views to the activity's onClick. The constructor looks up every view by id under one root
 * view and keeps the three clickable views. unbind, called once after that, clears the activity's
 * fields and those views' listeners.
 */
package com.zenvafen.app.activity.smartgorge;

import android.support.v7.widget.AppCompatImageView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class CourseVideoLiveActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null here means the bindings were already cleared.
     */
    private CourseVideoLiveActivity target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after it has
     * nulled the matching activity fields.
     */
    private View introductionView;
    private View chatWithView;
    private View questionView;

    public CourseVideoLiveActivity_ViewBinding(CourseVideoLiveActivity target) {
        // Uses the window's decor view as root, so the activity's content must already be set
        // before binding or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public CourseVideoLiveActivity_ViewBinding(final CourseVideoLiveActivity target, View source) {
        this.target = target;

        // Temporary reused for each clickable view, which needs both a field assignment and a
        // listener.
        View view = null;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type; the quoted description goes into that message.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", SeekBar.class);
        target.fl_video = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'fl_video'", FrameLayout.class);
        target.fullScreenBtn = Utils.findRequiredViewAsType(source, R.id.full, "field 'fullScreenBtn'", AppCompatImageView.class);
        // Fetched as a plain View first so the same reference can take the listener, then cast to
        // TextView for the field.
        view = Utils.findRequiredView(source, R.id.aclp_introduction, "field 'aclp_introduction' and method 'onClick'");
        target.aclp_introduction = Utils.castView(view, R.id.aclp_introduction, "field 'aclp_introduction'", TextView.class);
        introductionView = view;
        // The debouncing listener ignores clicks that arrive before its reset runs, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three views share this handler, so the activity must tell them apart by the
                // id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aclp_to_chat_with, "field 'aclp_to_chat_with' and method 'onClick'");
        target.aclp_to_chat_with = Utils.castView(view, R.id.aclp_to_chat_with, "field 'aclp_to_chat_with'", TextView.class);
        chatWithView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aclp_question, "field 'aclp_question' and method 'onClick'");
        target.aclp_question = Utils.castView(view, R.id.aclp_question, "field 'aclp_question'", TextView.class);
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These panels and labels are only bound to fields and get no listener.
        target.aclp_introduction_info = Utils.findRequiredViewAsType(source, R.id.aclp_introduction_info, "field 'aclp_introduction_info'", RelativeLayout.class);
        target.aclp_to_chat_with_info = Utils.findRequiredViewAsType(source, R.id.aclp_to_chat_with_info, "field 'aclp_to_chat_with_info'", RelativeLayout.class);
        target.aclp_question_info = Utils.findRequiredViewAsType(source, R.id.aclp_question_info, "field 'aclp_question_info'", RelativeLayout.class);
        target.aclp_Live_title = Utils.findRequiredViewAsType(source, R.id.aclp_Live_title, "field 'aclp_Live_title'", TextView.class);
        target.aclp_live_times = Utils.findRequiredViewAsType(source, R.id.aclp_live_times, "field 'aclp_live_times'", TextView.class);
        target.aclp_online_users = Utils.findRequiredViewAsType(source, R.id.aclp_online_users, "field 'aclp_online_users'", TextView.class);
        target.aclp_introduction_details = Utils.findRequiredViewAsType(source, R.id.aclp_introduction_details, "field 'aclp_introduction_details'", TextView.class);
    }

    @Override
    public void unbind() {
        // Local copy so the fields can still be cleared after this.target is set to null.
        CourseVideoLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before any clearing, so a second unbind call throws at the check above.
        this.target = null;

        target.topBar = null;
        target.mSurfaceView = null;
        target.progressBar = null;
        target.fl_video = null;
        target.fullScreenBtn = null;
        target.aclp_introduction = null;
        target.aclp_to_chat_with = null;
        target.aclp_question = null;
        target.aclp_introduction_info = null;
        target.aclp_to_chat_with_info = null;
        target.aclp_question_info = null;
        target.aclp_Live_title = null;
        target.aclp_live_times = null;
        target.aclp_online_users = null;
        target.aclp_introduction_details = null;

        // Removing the listener drops the anonymous class that holds the activity, so the views no
        // longer keep it reachable.
        introductionView.setOnClickListener(null);
        introductionView = null;
        chatWithView.setOnClickListener(null);
        chatWithView = null;
        questionView.setOnClickListener(null);
        questionView = null;
    }
}
