/*
 * Connects ReconnectFragment to its inflated layout. The constructor finds the five radio buttons,
 * the five row layouts and the progress overlay under source, and gives each row a click listener
 * that calls the matching fragment handler. The row views are also kept in fields here, so unbind
 * can detach their listeners after clearing every reference it set on the fragment.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ReconnectFragment_ViewBinding implements Unbinder {
  private ReconnectFragment target;

  /**
   * Held only so unbind can remove the listener, since the fragment's own btnAlways field is
   * nulled before that step.
   */
  private View alwaysOnBtnView;

  private View wifiOnBtnView;

  private View unprotectedWifiOnBtnView;

  private View wifiOffBtnView;

  private View neverReconnectBtnView;

  @UiThread
  public ReconnectFragment_ViewBinding(final ReconnectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain every listed id with the expected class.
    target.radioAlwaysOn = Utils.findRequiredViewAsType(source, R.id.always_on, "field 'radioAlwaysOn'", RadioButton.class);
    target.radioWifiOn = Utils.findRequiredViewAsType(source, R.id.wifi_on, "field 'radioWifiOn'", RadioButton.class);
    target.radioUnprotectedWifiOn = Utils.findRequiredViewAsType(source, R.id.unprotected_wifi_on, "field 'radioUnprotectedWifiOn'", RadioButton.class);
    target.radioWifiOff = Utils.findRequiredViewAsType(source, R.id.wifi_off, "field 'radioWifiOff'", RadioButton.class);
    target.radioNever = Utils.findRequiredViewAsType(source, R.id.never, "field 'radioNever'", RadioButton.class);
    View view;
    // The row is found once as a plain View and then cast for the field, so the same object
    // receives both the field and the listener. The description names both uses, so a missing view
    // reports each of them.
    view = Utils.findRequiredView(source, R.id.always_on_btn, "field 'btnAlways' and method 'onAlwaysBtnClik'");
    target.btnAlways = Utils.castView(view, R.id.always_on_btn, "field 'btnAlways'", ConstraintLayout.class);
    alwaysOnBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap reaches onAlwaysBtnClik once and sends one mode change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlwaysBtnClik();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_on_btn, "field 'btnWifiOn' and method 'onWifiOnBtnClik'");
    target.btnWifiOn = Utils.castView(view, R.id.wifi_on_btn, "field 'btnWifiOn'", ConstraintLayout.class);
    wifiOnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiOnBtnClik();
      }
    });
    view = Utils.findRequiredView(source, R.id.unprotected_wifi_on_btn, "field 'btnUnprotectedWifiOn' and method 'onUnprotectedWifiOnBtnClik'");
    target.btnUnprotectedWifiOn = Utils.castView(view, R.id.unprotected_wifi_on_btn, "field 'btnUnprotectedWifiOn'", ConstraintLayout.class);
    unprotectedWifiOnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnprotectedWifiOnBtnClik();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_off_btn, "field 'btnWifiOff' and method 'onWifiOffBtnClick'");
    target.btnWifiOff = Utils.castView(view, R.id.wifi_off_btn, "field 'btnWifiOff'", ConstraintLayout.class);
    wifiOffBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiOffBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.never_recconect_btn, "field 'btnNeverReconnect' and method 'onNeverRecconectBtnClik'");
    target.btnNeverReconnect = Utils.castView(view, R.id.never_recconect_btn, "field 'btnNeverReconnect'", ConstraintLayout.class);
    neverReconnectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeverRecconectBtnClik();
      }
    });
    // The overlay is kept as a plain View because the fragment only changes its visibility.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReconnectFragment target = this.target;
    // Throws on a second call because the first cleared target, which also keeps the listener
    // cleanup below from running again on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioAlwaysOn = null;
    target.radioWifiOn = null;
    target.radioUnprotectedWifiOn = null;
    target.radioWifiOff = null;
    target.radioNever = null;
    target.btnAlways = null;
    target.btnWifiOn = null;
    target.btnUnprotectedWifiOn = null;
    target.btnWifiOff = null;
    target.btnNeverReconnect = null;
    target.progressLayout = null;

    // Removing the listeners stops a late click from calling a handler on a fragment whose view
    // fields are now null.
    alwaysOnBtnView.setOnClickListener(null);
    alwaysOnBtnView = null;
    wifiOnBtnView.setOnClickListener(null);
    wifiOnBtnView = null;
    unprotectedWifiOnBtnView.setOnClickListener(null);
    unprotectedWifiOnBtnView = null;
    wifiOffBtnView.setOnClickListener(null);
    wifiOffBtnView = null;
    neverReconnectBtnView.setOnClickListener(null);
    neverReconnectBtnView = null;
  }
}
