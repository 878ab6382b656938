/*
 * Copies the dialog's five views into its fields by looking each required id up in a source view,
 * and nulls those fields again on unbind. The one-argument constructor takes the dialog window's
 * decor view as the source. Each lookup goes through Butter Knife's findRequiredViewAsType, which
 * throws if an id is absent or the view has another type.
 */
package com.zenvafen.app.activity.contacts.selectcontacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearableEditText;

public class SelectContactsSearchDialog_ViewBinding implements Unbinder {
	private SelectContactsSearchDialog target;

	public SelectContactsSearchDialog_ViewBinding(SelectContactsSearchDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	public SelectContactsSearchDialog_ViewBinding(SelectContactsSearchDialog target, View source) {
		this.target = target;

		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
		target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.mClearEditText, "field 'mClearEditText'", ClearableEditText.class);
		target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
		target.rvSearchContacts = Utils.findRequiredViewAsType(source, R.id.rvSearchContacts, "field 'rvSearchContacts'", RecyclerView.class);
		target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		SelectContactsSearchDialog target = this.target;
		// A binding can be cleared only once; a second call finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.topBar = null;
		target.mClearEditText = null;
		target.tvOk = null;
		target.rvSearchContacts = null;
		target.noDataLayout = null;
	}
}
