/*
 * Wires the two preferences buttons to the fragment's click methods with debounced listeners and
 * removes them in unbind. Both views are held only so that unbind can detach their listeners.
 */
package com.dordezo.businessvpn.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class PreferencesFragment_ViewBinding implements Unbinder {
  private PreferencesFragment target;

  private View protocolsBtnView;
  private View reconnectBtnView;

  @UiThread
  public PreferencesFragment_ViewBinding(final PreferencesFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id; the message names the handler method the view was meant
    // for.
    view = Utils.findRequiredView(source, R.id.protocols_btn, "method 'onProtocolsBtnClick'");
    protocolsBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reconnect_btn, "method 'onReconnectBtnClick'");
    reconnectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReconnectBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners drops their references to the fragment held through target.
    protocolsBtnView.setOnClickListener(null);
    protocolsBtnView = null;
    reconnectBtnView.setOnClickListener(null);
    reconnectBtnView = null;
  }
}
