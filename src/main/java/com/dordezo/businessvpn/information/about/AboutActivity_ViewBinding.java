/*
 * Binds AboutActivity's view and string fields. Each view is looked up by id under a root view,
 * and a missing view or one of the wrong type throws. Strings are read from the resources of that
 * view's context. unbind() clears the view fields and works only once.
 */
package com.dordezo.businessvpn.information.about;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string fields are filled in once from resources; unbind() does not clear them.
    target.title = res.getString(R.string.S_ABOUT_MENU_OPTION);
    target.versionTxt = res.getString(R.string.S_ANDROID_VERSION);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Calling unbind() a second time is an error because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() fail fast.
    this.target = null;

    target.toolbar = null;
    target.version = null;
    target.scrollView = null;
  }
}
