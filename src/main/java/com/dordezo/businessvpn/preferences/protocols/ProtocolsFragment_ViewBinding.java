/*
 * Binds the fragment's three radio buttons and progress layout. It also attaches click listeners
 * to three separate button views that forward to the fragment's handlers. The button views are
 * kept in fields so unbind can detach their listeners. unbind clears the target first, so a second
 * call throws IllegalStateException.
 */
package com.dordezo.businessvpn.preferences.protocols;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ProtocolsFragment_ViewBinding implements Unbinder {
  private ProtocolsFragment target;

  private View view2131230761;

  private View view2131230762;

  private View view2131230763;

  @UiThread
  public ProtocolsFragment_ViewBinding(final ProtocolsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has another type,
    // instead of leaving a null field.
    target.openVpnRadio = Utils.findRequiredViewAsType(source, R.id.radio_open_vpn, "field 'openVpnRadio'", RadioButton.class);
    target.wiseTcpRadio = Utils.findRequiredViewAsType(source, R.id.radio_tcp, "field 'wiseTcpRadio'", RadioButton.class);
    target.wiseUdpRadio = Utils.findRequiredViewAsType(source, R.id.radio_udp, "field 'wiseUdpRadio'", RadioButton.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", FrameLayout.class);
    // Listeners go on the button ids, not on the radios bound above, so only these views reach the
    // click handlers.
    view = Utils.findRequiredView(source, R.id.btn_open_vpn, "method 'onOpenVpnBtnClick'");
    view2131230761 = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and re-enables
    // it by posting to the main thread. Rapid taps on any of these buttons therefore collapse into
    // a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOpenVpnBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wise_tcp, "method 'onWiseTcpBtnClick'");
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWiseTcpBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wise_udp, "method 'onWiseUdpBtnClick'");
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWiseUdpBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled so the fragment no longer references the destroyed view tree.
    target.openVpnRadio = null;
    target.wiseTcpRadio = null;
    target.wiseUdpRadio = null;
    target.progressLayout = null;

    // Detaching the listeners drops the buttons' references to the fragment, which the anonymous
    // listeners hold through target.
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
  }
}
