/*
 * Connects InfoVpnActivity to its views. The constructors look up the toolbar in the given view
 * tree and read the title string from that view's resources. unbind later clears the toolbar
 * reference, and it can succeed only once.
 */
package com.dordezo.businessvpn.preferences.protocols.vpnInfo;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class InfoVpnActivity_ViewBinding implements Unbinder {
  private InfoVpnActivity target;

  @UiThread
  public InfoVpnActivity_ViewBinding(InfoVpnActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoVpnActivity_ViewBinding(InfoVpnActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.S_PROTOCOL_INFO);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoVpnActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
