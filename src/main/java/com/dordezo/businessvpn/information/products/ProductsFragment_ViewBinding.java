/*
 * Binds a ProductsFragment to its inflated view. It fills the three label fields, attaches click
 * listeners to three buttons that call the fragment's handlers, and reads the installed color and
 * text from resources. unbind releases the labels and removes the listeners, and may run only
 * once.
 */
package com.dordezo.businessvpn.information.products;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ProductsFragment_ViewBinding implements Unbinder {
  private ProductsFragment target;

  /**
   * Each of these fields holds one of the three buttons given a listener, kept so unbind can
   * remove that listener.
   */
  private View view2131230984;

  private View view2131231102;

  private View view2131230759;

  @UiThread
  public ProductsFragment_ViewBinding(final ProductsFragment target, View source) {
    this.target = target;

    // One local is reused for every button lookup, and the matching field is set right after each
    // find.
    View view;
    target.vpnInstalledLabel = Utils.findRequiredViewAsType(source, R.id.vpn_install_lable, "field 'vpnInstalledLabel'", TextView.class);
    target.browserInstalledLabel = Utils.findRequiredViewAsType(source, R.id.browsert_install_lable, "field 'browserInstalledLabel'", TextView.class);
    target.signInstalledLabel = Utils.findRequiredViewAsType(source, R.id.sing_install_lable, "field 'signInstalledLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vpn_unlim_btn, "method 'onVpnClick'");
    view2131231102 = view;
    // The debouncing listener ignores repeated clicks that arrive before it re-enables itself, so
    // a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVpnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_btn, "method 'onBrowserClick'");
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBrowserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_btn, "method 'onSignClick'");
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();

    // ContextCompat.getColor resolves the color against the view's context, including its theme
    // where the platform supports that.
    target.installedColor = ContextCompat.getColor(context, R.color.colorInstalledLabel);

    target.installedLable = res.getString(R.string.S_PRODUCT_INSTALLED);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsFragment target = this.target;
    // target is nulled first, so a second unbind throws IllegalStateException instead of touching
    // fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpnInstalledLabel = null;
    target.browserInstalledLabel = null;
    target.signInstalledLabel = null;

    // Removing the listeners stops the buttons from calling back into the fragment after unbind.
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
