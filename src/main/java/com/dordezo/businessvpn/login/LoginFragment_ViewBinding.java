/*
 * Connects LoginFragment to its layout. The constructor looks up each required view by id and
 * assigns the fragment's fields. It attaches text watchers, an editor-action listener and
 * debounced click listeners that call back into the fragment, and it loads the color and strings
 * from resources. The views with listeners are kept in their own fields so unbind() can detach
 * every listener and clear the fragment's view fields. unbind() may run only once; a second call
 * throws.
 */
package com.dordezo.businessvpn.login;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses it both as the fragment to clear and as
   * the guard against a repeat call.
   */
  private LoginFragment target;

  /**
   * The click and editor views are stored here because unbind() must remove their listeners after
   * the fragment's own fields are nulled.
   */
  private View view2131230824;

  private View view2131230952;

  private View view2131230985;

  private View view2131230890;

  /**
   * Kept so this exact watcher instance can be removed later, since removeTextChangedListener
   * needs the same object.
   */
  private TextWatcher view2131230890TextWatcher;

  private View view2131230934;

  private TextWatcher view2131230934TextWatcher;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", TextInputLayout.class);
    // findRequiredView throws if the id is missing from the layout. The description names the
    // field and handler, so that error says what needed the view.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'afterLoginInput'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", EditText.class);
    view2131230890 = view;
    // Only onTextChanged forwards, so the fragment sees each change as it happens; the before and
    // after hooks stay empty.
    view2131230890TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.afterLoginInput(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230890TextWatcher);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    // The password view carries both an editor-action listener and a text watcher, and unbind()
    // removes both.
    view = Utils.findRequiredView(source, R.id.password, "field 'password', method 'onPasswordAction', and method 'afterPasswordInput'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
    view2131230934 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onPasswordAction(actionId);
      }
    });
    view2131230934TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.afterPasswordInput(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230934TextWatcher);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.sing_in_btn, "method 'onSingInBtnClick'");
    view2131230985 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
    // onSingInBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSingInBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onRegisterBtnClick'");
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRegisterBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'onForgotPasswordClick'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPasswordClick();
      }
    });

    // Resources are read through the source view's context. ContextCompat.getColor resolves the
    // color on any API level.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.errorColorBackground = ContextCompat.getColor(context, R.color.colorErrorBackground);
    target.loginError = res.getString(R.string.S_DORDEZO_ID_EMPTY);
    target.passwordError = res.getString(R.string.S_INVALID_PASSWORD);
    // Same resource as errorTitle below, so both fields hold identical text.
    target.dialogTitle = res.getString(R.string.S_ERROR);
    target.dialogMessage = res.getString(R.string.S_TOO_MUCH_MAIL);
    target.dialogError = res.getString(R.string.S_INVALID_EMAIL);
    target.connectionError = res.getString(R.string.S_TRYING_TO_RECONNECT);
    target.dialogErrorAlreadySent = res.getString(R.string.S_ANDROID_ERROR_ALREADY_SENT);
    target.dialogPositiveBtn = res.getString(R.string.S_OK);
    target.wrongCredentials = res.getString(R.string.S_INVALID_LOGIN_OR_PASSWORD);
    target.wrongEmail = res.getString(R.string.S_INVALID_USERNAME_SERV);
    target.noBvpnUserError = res.getString(R.string.S_HAS_NO_INVITE_ERROR);
    target.errorTitle = res.getString(R.string.S_ERROR);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Because target is cleared right after this check, a second unbind() fails here before
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it keeps no reference to these views once unbound.
    // The listeners below are then removed through the stored view references, since the fragment
    // fields no longer point to the views.
    target.loginLayout = null;
    target.login = null;
    target.passwordLayout = null;
    target.password = null;
    target.progressLayout = null;
    target.coordinatorLayout = null;

    ((TextView) view2131230890).removeTextChangedListener(view2131230890TextWatcher);
    view2131230890TextWatcher = null;
    view2131230890 = null;
    ((TextView) view2131230934).setOnEditorActionListener(null);
    ((TextView) view2131230934).removeTextChangedListener(view2131230934TextWatcher);
    view2131230934TextWatcher = null;
    view2131230934 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
  }
}
