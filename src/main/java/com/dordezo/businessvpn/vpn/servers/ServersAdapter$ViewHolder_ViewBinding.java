/*
 * Binds a ServersAdapter.ViewHolder to the views and colors of its item layout. The constructor
 * looks up five required views by id in the source view and resolves the two workload colors from
 * the source's context. unbind releases the view references and may run only once. A required view
 * that is missing or of the wrong type makes the lookup throw.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ServersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServersAdapter.ViewHolder target;

  @UiThread
  public ServersAdapter$ViewHolder_ViewBinding(ServersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullName'", TextView.class);
    target.workloadLable = Utils.findRequiredViewAsType(source, R.id.workload_lable, "field 'workloadLable'", TextView.class);
    target.workload = Utils.findRequiredViewAsType(source, R.id.workload, "field 'workload'", TextView.class);
    target.flagImg = Utils.findRequiredViewAsType(source, R.id.flag_img, "field 'flagImg'", ImageView.class);
    // The colors are plain ints resolved through ContextCompat, so unbind leaves them in place and
    // clears only the views.
    Context context = source.getContext();
    target.normalColor = ContextCompat.getColor(context, R.color.colorWorkloadNormal);
    target.badColor = ContextCompat.getColor(context, R.color.colorWorkloadBad);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServersAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.fullName = null;
    target.workloadLable = null;
    target.workload = null;
    target.flagImg = null;
  }
}
