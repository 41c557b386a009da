/*
 * Binds the activity's toolbar view and its title string. The one-argument constructor searches
 * the window's decor view for them. unbind clears the toolbar reference and the stored target, so
 * a second unbind call throws IllegalStateException.
 */
package com.dordezo.businessvpn.preferences.protocols;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ProtocolsActivity_ViewBinding implements Unbinder {
  private ProtocolsActivity target;

  @UiThread
  public ProtocolsActivity_ViewBinding(ProtocolsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolsActivity_ViewBinding(ProtocolsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks this id or holds a view of
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    Context context = source.getContext();
    // The title is read from resources once, at bind time, and unbind leaves it untouched.
    target.title = context.getResources().getString(R.string.S_PROTOCOLS_MENU);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
