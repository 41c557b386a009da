/*
 * Binds PreferencesActivity's toolbar view and title string from a source view, which defaults to
 * the window's decor view. unbind clears the toolbar again.
 */
package com.dordezo.businessvpn.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class PreferencesActivity_ViewBinding implements Unbinder {
  private PreferencesActivity target;

  @UiThread
  public PreferencesActivity_ViewBinding(PreferencesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferencesActivity_ViewBinding(PreferencesActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the layout has no view with the toolbar id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = source.getContext().getResources().getString(R.string.S_PREFERENCES_MENU_BUTTON);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferencesActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
