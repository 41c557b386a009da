/*
 * Connects RestrictionActivity's views and click handlers. It finds the fix and logout buttons and
 * the devices text view, stores them on the activity, and attaches debouncing click listeners that
 * call the activity's handlers. The button views are kept in fields so that unbind can detach
 * their listeners and clear the activity's view fields, and unbind is allowed only once.
 */
package com.dordezo.businessvpn.restrictionView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class RestrictionActivity_ViewBinding implements Unbinder {
  private RestrictionActivity target;

  private View view2131230821;

  private View view2131230894;

  @UiThread
  public RestrictionActivity_ViewBinding(RestrictionActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestrictionActivity_ViewBinding(final RestrictionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in its message.
    // The same view serves as btnWrite and as the click source.
    view = Utils.findRequiredView(source, R.id.fix_restrict_btn, "field 'btnWrite' and method 'onFixRestrictBtnClick'");
    target.btnWrite = Utils.castView(view, R.id.fix_restrict_btn, "field 'btnWrite'", Button.class);
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFixRestrictBtnClick();
      }
    });
    target.tvExceededDevices = Utils.findRequiredViewAsType(source, R.id.tv_exceeded_devices, "field 'tvExceededDevices'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onLogoutBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestrictionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWrite = null;
    target.tvExceededDevices = null;

    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}
