/*
 * Fills the card package screen's four view fields from a source view, by default the activity
 * window's decor view, and releases them again in unbind. Every id is required, so a layout
 * lacking one, or holding a view of another type there, makes construction throw.
 */
package com.zenvafen.app.activity.homepage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class CardPackageActivity_ViewBinding implements Unbinder {
	private CardPackageActivity target;

	public CardPackageActivity_ViewBinding(CardPackageActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CardPackageActivity_ViewBinding(CardPackageActivity target, View source) {
		this.target = target;

		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_fresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
		target.rvCard = Utils.findRequiredViewAsType(source, R.id.rv_card, "field 'rvCard'", RecyclerView.class);
		target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.card_nodata_layout, "field 'noDataLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CardPackageActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind throw instead of running twice; the local
		// copy keeps the fields reachable for nulling below.
		this.target = null;

		target.topBar = null;
		target.refreshLayout = null;
		target.rvCard = null;
		target.noDataLayout = null;
	}
}
