/*
 * Binds ChangeNameActivity's toolbar view and title string. The one-argument constructor searches
 * the window's decor view, and unbind releases the toolbar reference a single time.
 */
package com.dordezo.businessvpn.account.changeName;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  private ChangeNameActivity target;

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The title is read once from resources as a plain string, so unbind has no reference to clear
    // for it.
    target.title = source.getContext().getResources().getString(R.string.S_CHANGE_USER_INFO_MENU);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNameActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
