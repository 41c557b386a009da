/*
 * Connects a ServersAllFragment to the RecyclerView and the empty view in its layout, and releases
 * them again. The constructor throws if either id is missing or has another type. unbind clears
 * both fields and may run only once, throwing on a second call.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ServersAllFragment_ViewBinding implements Unbinder {
  private ServersAllFragment target;

  @UiThread
  public ServersAllFragment_ViewBinding(ServersAllFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServersAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.emptyView = null;
  }
}
