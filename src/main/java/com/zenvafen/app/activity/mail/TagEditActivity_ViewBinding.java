/*
 * Binds TagEditActivity's three view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view.
 */
package com.zenvafen.app.activity.mail;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class TagEditActivity_ViewBinding implements Unbinder {
  private TagEditActivity target;

  public TagEditActivity_ViewBinding(TagEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagEditActivity_ViewBinding(TagEditActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.gvColor = Utils.findRequiredViewAsType(source, R.id.gvColor, "field 'gvColor'", GridView.class);
  }

  @Override
  public void unbind() {
    TagEditActivity target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etName = null;
    target.gvColor = null;
  }
}
