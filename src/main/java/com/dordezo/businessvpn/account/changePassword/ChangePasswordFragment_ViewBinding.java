/*
 * Connects a ChangePasswordFragment to its inflated layout with ButterKnife. The constructor looks
 * up each required view by id and stores it in the fragment's fields. It attaches text,
 * editor-action and click listeners that forward into fragment methods, and it copies a color and
 * a set of strings from resources onto the fragment. unbind() undoes this: it clears the fields
 * and detaches every listener the constructor attached. The constructor must run before any bound
 * field is read, and unbind() may run only once per binding.
 */
package com.dordezo.businessvpn.account.changePassword;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Each listened-to view is kept together with the TextWatcher instance added to it.
   * removeTextChangedListener only removes that same object, so unbind() needs both references to
   * detach it.
   */
  private View view2131296308;

  private View view2131296666;

  private TextWatcher view2131296666TextWatcher;

  private View view2131296725;

  private TextWatcher view2131296725TextWatcher;

  private View view2131296727;

  private TextWatcher view2131296727TextWatcher;

  /**
   * Runs on the UI thread and searches for every id under source. Each listener is attached right
   * after its view is found and cast, so a view is never left half wired if a later lookup fails.
   */
  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", FrameLayout.class);
    target.oldPasswordLayout = Utils.findRequiredViewAsType(source, R.id.old_password_layout, "field 'oldPasswordLayout'", TextInputLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    // findRequiredView throws an exception carrying this description if the layout has no such id,
    // so a missing or renamed id fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.old_password, "field 'oldPassword' and method 'afterOldPasswordInput'");
    target.oldPassword = Utils.castView(view, R.id.old_password, "field 'oldPassword'", EditText.class);
    view2131296725 = view;
    // onTextChanged forwards the current text on every edit, so the fragment hears each keystroke;
    // the before and after callbacks are left empty.
    view2131296725TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterOldPasswordInput(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296725TextWatcher);
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'afterPasswordInput'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
    view2131296666 = view;
    view2131296666TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterPasswordInput(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296666TextWatcher);
    target.repeatPasswordLayout = Utils.findRequiredViewAsType(source, R.id.repeat_password_layout, "field 'repeatPasswordLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.repeat_password, "field 'repeatPassword', method 'onCreateAction', and method 'afterRepeatPasswordInput'");
    target.repeatPassword = Utils.castView(view, R.id.repeat_password, "field 'repeatPassword'", EditText.class);
    // The repeat field gets two listeners. The editor action forwards the action id to
    // onCreateAction and returns its result, where true tells the framework the action was
    // handled; the watcher forwards text as the other fields do.
    view2131296727 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onCreateAction(p1);
      }
    });
    view2131296727TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterRepeatPasswordInput(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296727TextWatcher);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The apply button is bound only for its click, so no fragment field is set.
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap reaches onApplyClick once.
    view = Utils.findRequiredView(source, R.id.apply_btn, "method 'onApplyClick'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });

    // The error color and all strings are resolved once at bind time and stored as plain values on
    // the fragment, so unbind() has nothing to clear for them.
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.errorColorBackground = ContextCompat.getColor(context, R.color.colorErrorBackground);
    target.positiveBtnTxt = resources.getString(R.string.S_OK);
    target.dialogTitle = resources.getString(R.string.S_CHANGE_PASSWORD_HEAD);
    target.dialogErrorTitle = resources.getString(R.string.S_ERROR);
    target.dialogMsg = resources.getString(R.string.S_PASS_CHANGED);
    target.passwordError = resources.getString(R.string.S_INVALID_PASSWORD);
    target.newPasswordError = resources.getString(R.string.S_INVALID_REGISTER_PASSWORD);
    target.passwordRepeatError = resources.getString(R.string.S_INVALID_CONFIRMATION_PASSWORD);
    target.passwordNotMatchError = resources.getString(R.string.S_PASSWORD_CONFIRMATION_DOES_NOT_MATCH);
    target.connectionError = resources.getString(R.string.S_TRYING_TO_RECONNECT);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // The target is cleared before anything else, so a second unbind() call fails here instead of
    // touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields and removing the listeners leaves the views holding no reference to
    // the fragment.
    target.progressLayout = null;
    target.oldPasswordLayout = null;
    target.passwordLayout = null;
    target.oldPassword = null;
    target.password = null;
    target.repeatPasswordLayout = null;
    target.repeatPassword = null;
    target.coordinatorLayout = null;

    ((TextView) view2131296725).removeTextChangedListener(view2131296725TextWatcher);
    view2131296725TextWatcher = null;
    view2131296725 = null;
    ((TextView) view2131296666).removeTextChangedListener(view2131296666TextWatcher);
    view2131296666TextWatcher = null;
    view2131296666 = null;
    ((TextView) view2131296727).setOnEditorActionListener(null);
    ((TextView) view2131296727).removeTextChangedListener(view2131296727TextWatcher);
    view2131296727TextWatcher = null;
    view2131296727 = null;

    // The apply button has no fragment field, so only its click listener and the kept view
    // reference are cleared.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
  }
}
