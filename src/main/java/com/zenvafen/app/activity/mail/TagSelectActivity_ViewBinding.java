/*
 * Binds the views of a TagSelectActivity to its fields by resource id and sends clicks on four of
 * them (ivBack, tvEditAndFinish, addTagLayout, btnOk) to target.click, using ButterKnife's
 * debouncing listener. The two-argument constructor does all of the lookups against a given source
 * view, and the one-argument form passes the activity's window decor view as that source. unbind
 * nulls the seven view fields and detaches the four listeners; calling it a second time throws.
 */
package com.zenvafen.app.activity.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

public class TagSelectActivity_ViewBinding implements Unbinder {
	/**
	 * Held until unbind runs. Null afterwards marks the binding as cleared, and unbind checks for
	 * that.
	 */
	private TagSelectActivity target;

	/**
	 * These four fields keep references to the clickable views so that unbind can still remove
	 * their listeners after the target's own fields have been nulled.
	 */
	private View view7f090239;
	private View view7f0904d7;
	private View view7f090048;
	private View view7f09008e;

	public TagSelectActivity_ViewBinding(TagSelectActivity target) {
		// Searching from the decor view lets any id in the activity's window be found.
		this(target, target.getWindow().getDecorView());
	}

	public TagSelectActivity_ViewBinding(final TagSelectActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is not in the source view. The description string is
		// used in that error message.
		view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
		target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
		view7f090239 = view;
		// DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick, so
		// click receives at most one event per burst.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvEditAndFinish, "field 'tvEditAndFinish' and method 'click'");
		target.tvEditAndFinish = Utils.castView(view, R.id.tvEditAndFinish, "field 'tvEditAndFinish'", TextView.class);
		view7f0904d7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		// rvTag, bottomLayout and tvTagCount get no listener, so they need no view field to clear
		// in unbind.
		target.rvTag = Utils.findRequiredViewAsType(source, R.id.rvTag, "field 'rvTag'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.addTagLayout, "field 'addTagLayout' and method 'click'");
		target.addTagLayout = Utils.castView(view, R.id.addTagLayout, "field 'addTagLayout'", LinearLayout.class);
		view7f090048 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
		target.tvTagCount = Utils.findRequiredViewAsType(source, R.id.tvTagCount, "field 'tvTagCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
		target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
		view7f09008e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
	}

	@Override
	public void unbind() {
		TagSelectActivity target = this.target;
		// A repeated unbind fails loudly instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
		target.tvEditAndFinish = null;
		target.rvTag = null;
		target.addTagLayout = null;
		target.bottomLayout = null;
		target.tvTagCount = null;
		target.btnOk = null;

		// Removing each listener stops these views from keeping the target reachable through the
		// anonymous listener classes.
		view7f090239.setOnClickListener(null);
		view7f090239 = null;
		view7f0904d7.setOnClickListener(null);
		view7f0904d7 = null;
		view7f090048.setOnClickListener(null);
		view7f090048 = null;
		view7f09008e.setOnClickListener(null);
		view7f09008e = null;
	}
}
