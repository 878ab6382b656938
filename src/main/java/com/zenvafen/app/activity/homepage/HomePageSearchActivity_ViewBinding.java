/*
 * Connects views from the search screen's layout to fields of the activity and makes two load-more
 * views call its load method, then undoes both in unbind. A required lookup throws when its id is
 * not found or the view has the wrong type, so the layout must contain every bound id. The
 * one-argument constructor searches the window's decor view, so the content view has to be set
 * before binding. unbind may run only once.
 */
package com.zenvafen.app.activity.homepage;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class HomePageSearchActivity_ViewBinding implements Unbinder {
    private HomePageSearchActivity target;

    /**
     * Kept only so unbind can remove the click listeners; the target's own fields are cleared
     * separately.
     */
    private View view2131296843;
    private View view2131296836;

    public HomePageSearchActivity_ViewBinding(HomePageSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomePageSearchActivity_ViewBinding(final HomePageSearchActivity target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
        target.searchMainList = Utils.findRequiredViewAsType(source, R.id.search_main_list, "field 'searchMainList'", RecyclerView.class);
        target.searchSubList = Utils.findRequiredViewAsType(source, R.id.search_sub_list, "field 'searchSubList'", RecyclerView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
        target.searchClearImg = Utils.findRequiredViewAsType(source, R.id.search_clear_img, "field 'searchClearImg'", ImageView.class);
        target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", ConstraintLayout.class);
        // The untyped lookup is used because this view is both stored in a field and given a
        // listener; the message names both uses for the error raised if the id is missing.
        view = Utils.findRequiredView(source, R.id.load_more_layout, "field 'loadMoreLayout' and method 'load'");
        target.loadMoreLayout = Utils.castView(view, R.id.load_more_layout, "field 'loadMoreLayout'", RelativeLayout.class);
        view2131296843 = view;
        // The debouncing listener ignores a click that follows another too closely, so a fast
        // double tap calls load once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.load(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.load_more_data, "field 'loadMoreData' and method 'load'");
        target.loadMoreData = Utils.castView(view, R.id.load_more_data, "field 'loadMoreData'", Button.class);
        view2131296836 = view;
        // Shares the same handler; load receives whichever of the two views was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.load(p0);
            }
        });
        target.isLoading = Utils.findRequiredViewAsType(source, R.id.is_loading, "field 'isLoading'", TextView.class);
    }

    @Override
    public void unbind() {
        HomePageSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated unbind fails at the check above.
        this.target = null;

        target.topBar = null;
        target.searchMainList = null;
        target.searchSubList = null;
        target.searchText = null;
        target.searchClearImg = null;
        target.noDataLayout = null;
        target.loadMoreLayout = null;
        target.loadMoreData = null;
        target.isLoading = null;

        // Removing the listeners drops the anonymous classes' hold on the activity through these
        // views.
        view2131296843.setOnClickListener(null);
        view2131296843 = null;
        view2131296836.setOnClickListener(null);
        view2131296836 = null;
    }
}
