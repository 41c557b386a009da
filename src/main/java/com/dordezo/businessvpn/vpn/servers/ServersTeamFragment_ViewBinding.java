/*
 * Binds the team fragment's list, empty view and progress layout from the inflated root, failing
 * on a missing or mistyped view, and clears the three fields in unbind. It wires no clicks and
 * reads no strings.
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

public class ServersTeamFragment_ViewBinding implements Unbinder {
  private ServersTeamFragment target;

  @UiThread
  public ServersTeamFragment_ViewBinding(ServersTeamFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ServersTeamFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.emptyView = null;
    target.progressLayout = null;
  }
}
