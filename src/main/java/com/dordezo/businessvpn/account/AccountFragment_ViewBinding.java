/*
 * Connects AccountFragment to its inflated layout: it looks up each required view, assigns the
 * view fields, attaches click listeners that call the fragment's handlers, and reads two string
 * resources. Clickable views are also kept in fields here so unbind can detach their listeners.
 * unbind nulls everything and may run only once.
 */
package com.dordezo.businessvpn.account;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * Held only so unbind can remove the listeners attached in the constructor.
   */
  private View userImgView;
  private View changeImgButton;
  private View changeNameButton;
  private View changePasswordButton;
  private View logoutButton;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    target.versionLabel = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionLabel'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'userEmail'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.name, "field 'userName'", TextView.class);
    View view;
    // user_img is both a bound field and a click target, so it is found once as a View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'onProfileImgClick'");
    target.userImg = Utils.castView(view, R.id.user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImgClick();
      }
    });
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", FrameLayout.class);
    // These buttons have handlers but no fields in the fragment, so the description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.change_img_btn, "method 'onChaneImgBtnClick'");
    changeImgButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChaneImgBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_name_btn, "method 'onChangeNameBtnClick'");
    changeNameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNameBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_btn, "method 'onChangePasswordClick'");
    changePasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogOutClick'");
    logoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read once at bind time from the layout's context, so they follow the
    // configuration current at that moment.
    target.versionTxt = res.getString(R.string.S_ANDROID_VERSION);
    target.imgChooserTitlePick = res.getString(R.string.S_UPLOAD_PICTURE_BUTTON);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionLabel = null;
    target.userEmail = null;
    target.userName = null;
    target.userImg = null;
    target.progressLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the fragment.
    userImgView.setOnClickListener(null);
    userImgView = null;
    changeImgButton.setOnClickListener(null);
    changeImgButton = null;
    changeNameButton.setOnClickListener(null);
    changeNameButton = null;
    changePasswordButton.setOnClickListener(null);
    changePasswordButton = null;
    logoutButton.setOnClickListener(null);
    logoutButton = null;
  }
}
