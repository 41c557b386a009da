/*
 * Binds SplashScreenActivity's three slice ImageViews and two strings from the layout and
 * resources. The one-argument constructor searches the window's decor view. unbind clears the view
 * references once, and a second call throws.
 */
package com.dordezo.businessvpn.splash;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // The decor view is the window's root, so every view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at bind time, naming the field in the message.
    target.center = Utils.findRequiredViewAsType(source, R.id.iv_splash_slice_center, "field 'center'", ImageView.class);
    target.inside = Utils.findRequiredViewAsType(source, R.id.iv_splash_slice_inside, "field 'inside'", ImageView.class);
    target.outside = Utils.findRequiredViewAsType(source, R.id.iv_splash_slice_outside, "field 'outside'", ImageView.class);


    Resources res = source.getContext().getResources();

    target.errorTitle = res.getString(R.string.S_ERROR);
    target.dialogCloseBtn = res.getString(R.string.S_CLOSE);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenActivity target = this.target;
    // The cleared target doubles as the already-unbound marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the two strings stay on the activity.
    target.center = null;
    target.inside = null;
    target.outside = null;
  }
}
