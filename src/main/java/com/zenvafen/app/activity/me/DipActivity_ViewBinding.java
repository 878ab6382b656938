/*
 * Binds the font-size screen's top bar and slider into DipActivity's fields, and unbind sets them
 * back to null. There are no click listeners to remove.
 */
package com.zenvafen.app.activity.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.fontsliderbar.FontSliderBar;

public class DipActivity_ViewBinding implements Unbinder {
    private DipActivity target;

    /**
     * Without a given root, views are looked up in the window's decor view.
     */
    public DipActivity_ViewBinding(DipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DipActivity_ViewBinding(DipActivity target, View source) {
        this.target = target;

        // Throws if an id is absent or holds a view of another type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.fontSliderBar = Utils.findRequiredViewAsType(source, R.id.font_slider_bar, "field 'fontSliderBar'", FontSliderBar.class);
    }

    @Override
    public void unbind() {
        DipActivity target = this.target;
        // Unbinding twice throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.fontSliderBar = null;
    }
}
