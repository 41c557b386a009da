/*
 * Binds SupportActivity's toolbar from the layout and loads two send-button drawables and a title
 * string from resources. The one-argument constructor searches the window's decor view. unbind
 * clears only the toolbar reference and throws on a second call.
 */
package com.dordezo.businessvpn.support;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  @UiThread
  public SupportActivity_ViewBinding(SupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportActivity_ViewBinding(SupportActivity target, View source) {
    this.target = target;

    // Throws at bind time if no Toolbar with this id exists in the layout.
    target.toolbar =
            Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // The enabled and disabled icons are loaded once here, so switching the button state does not
    // need to reload them.
    target.sendMsgBtnDrawableEnabled = ContextCompat.getDrawable(context, R.drawable.ic_blue_send);
    target.sendMsgBtnDrawableDisabled = ContextCompat.getDrawable(context, R.drawable.ic_blue_send_disable);
    target.title = res.getString(R.string.S_ADMIN_MENU_BUTTON);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Drawables and the title are kept on the activity; only the view is released.
    target.toolbar = null;
  }
}
