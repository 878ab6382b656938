/*
 * Looks up the video screen's views in a root view by id, stores each one in a field of the
 * activity, and clears them all on unbind. Binding must happen after the activity's layout is set,
 * because every lookup is required. Unbind works only once, and the target field doubles as the
 * bound flag.
 */
package com.zenvafen.app.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

/** Binds IjkVideoActivity's views. */
public class IjkVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it to mark the bindings as released.
     */
    private IjkVideoActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's layout can be
     * found.
     */
    public IjkVideoActivity_ViewBinding(IjkVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The fields are written directly, so none of the activity's bound fields can be private.
     */
    public IjkVideoActivity_ViewBinding(final IjkVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
        // view has another class, so a layout change fails at bind time instead of leaving a null
        // field.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.my_video_view, "field 'videoView'", MyIjkVideoView.class);
        target.videoText = Utils.findRequiredViewAsType(source, R.id.video_text, "field 'videoText'", TextView.class);
        target.videoLayout2 = Utils.findRequiredViewAsType(source, R.id.video_layout_2, "field 'videoLayout2'", RelativeLayout.class);
        target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
        target.videoFill = Utils.findRequiredViewAsType(source, R.id.video_fill, "field 'videoFill'", ImageView.class);
        target.playOrStop = Utils.findRequiredViewAsType(source, R.id.play_or_stop, "field 'playOrStop'", ImageView.class);
        target.videoPro = Utils.findRequiredViewAsType(source, R.id.video_pro, "field 'videoPro'", ProgressBar.class);
        target.videoBottomLayout = Utils.findRequiredViewAsType(source, R.id.video_bottom_layout, "field 'videoBottomLayout'", RelativeLayout.class);
        target.videoVolume = Utils.findRequiredViewAsType(source, R.id.video_volume, "field 'videoVolume'", RelativeLayout.class);
        target.videoLuminancePro = Utils.findRequiredViewAsType(source, R.id.video_luminance_pro, "field 'videoLuminancePro'", ProgressBar.class);
        target.videoLuminance = Utils.findRequiredViewAsType(source, R.id.video_luminance, "field 'videoLuminance'", RelativeLayout.class);
        target.videoVolumePro = Utils.findRequiredViewAsType(source, R.id.video_volume_pro, "field 'videoVolumePro'", ProgressBar.class);
        target.videoSeekLayoutText = Utils.findRequiredViewAsType(source, R.id.video_seek_layout_text, "field 'videoSeekLayoutText'", TextView.class);
        target.videoSeekLayout = Utils.findRequiredViewAsType(source, R.id.video_seek_layout, "field 'videoSeekLayout'", RelativeLayout.class);
        target.videoTopTitle = Utils.findRequiredViewAsType(source, R.id.video_top_title, "field 'videoTopTitle'", TextView.class);
        // The top bar is cast to QMUITopBar, so the layout must use that class for this id.
        target.videoTopBar = Utils.findRequiredViewAsType(source, R.id.videoTopBar, "field 'videoTopBar'", QMUITopBar.class);
        target.videoTopBack = Utils.findRequiredViewAsType(source, R.id.video_top_back, "field 'videoTopBack'", ImageView.class);
        target.videoTopLayout = Utils.findRequiredViewAsType(source, R.id.video_top_layout, "field 'videoTopLayout'", RelativeLayout.class);
        target.videoTextLayout = Utils.findRequiredViewAsType(source, R.id.video_text_layout, "field 'videoTextLayout'", RelativeLayout.class);
        target.videoLock = Utils.findRequiredViewAsType(source, R.id.video_lock, "field 'videoLock'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, so the view fields can still be
        // nulled afterwards.
        IjkVideoActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the view hierarchy be collected while the activity
        // object lives on.
        target.videoView = null;
        target.videoText = null;
        target.videoLayout2 = null;
        target.times = null;
        target.videoFill = null;
        target.playOrStop = null;
        target.videoPro = null;
        target.videoBottomLayout = null;
        target.videoVolume = null;
        target.videoLuminancePro = null;
        target.videoLuminance = null;
        target.videoVolumePro = null;
        target.videoSeekLayoutText = null;
        target.videoSeekLayout = null;
        target.videoTopTitle = null;
        target.videoTopBar = null;
        target.videoTopBack = null;
        target.videoTopLayout = null;
        target.videoTextLayout = null;
        target.videoLock = null;
    }
}
