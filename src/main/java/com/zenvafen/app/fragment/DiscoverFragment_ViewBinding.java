/*
 * Wires DiscoverFragment's click method to the three entries of its layout. No fields are assigned
 * because the fragment binds no views. Each view gets a debouncing listener forwarding to
 * target.click and is kept so unbind can remove that listener later.
 */
package com.zenvafen.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    private View view7f090103;
    private View view7f090042;
    private View view7f09012b;

    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent from the layout, with the description
        // naming the bound method.
        view = Utils.findRequiredView(source, R.id.circle_layout, "method 'click'");
        view7f090103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_layout, "method 'click'");
        view7f090042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_layout, "method 'click'");
        view7f09012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a repeat call throws instead of detaching
        // listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the inner class's reference to the fragment.
        view7f090103.setOnClickListener(null);
        view7f090103 = null;
        view7f090042.setOnClickListener(null);
        view7f090042 = null;
        view7f09012b.setOnClickListener(null);
        view7f09012b = null;
    }
}
