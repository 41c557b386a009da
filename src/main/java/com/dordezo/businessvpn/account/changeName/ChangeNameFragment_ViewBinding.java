/*
 * Connects ChangeNameFragment's annotated fields and handlers to the inflated fragment view. The
 * constructor looks up each required view and attaches text watchers to both name fields, an
 * editor-action listener to the last-name field and a debounced click listener to the apply
 * button. It then reads the colour and strings from resources, and each listener simply forwards
 * to the matching fragment method. The view2131230817, view2131230876 and view2131230752 fields
 * keep the listened-to views and watchers so unbind can detach exactly those listeners, and unbind
 * may run a single time.
 */
package com.dordezo.businessvpn.account.changeName;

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

public class ChangeNameFragment_ViewBinding implements Unbinder {
  private ChangeNameFragment target;

  /**
   * The firs_name view and its watcher, kept so unbind can remove that specific watcher instance.
   */
  private View view2131230817;

  private TextWatcher view2131230817TextWatcher;

  /**
   * The last-name view, which carries both the editor-action listener and its own watcher.
   */
  private View view2131230876;

  private TextWatcher view2131230876TextWatcher;

  /**
   * The apply button, kept so its click listener can be cleared on unbind.
   */
  private View view2131230752;

  @UiThread
  public ChangeNameFragment_ViewBinding(final ChangeNameFragment target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", FrameLayout.class);
    target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.firs_name_layout, "field 'firstNameLayout'", TextInputLayout.class);
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method that needed the view, for that error message.
    view = Utils.findRequiredView(source, R.id.firs_name, "field 'firstName' and method 'afterFirstNameInput'");
    target.firstName = Utils.castView(view, R.id.firs_name, "field 'firstName'", EditText.class);
    view2131230817 = view;
    view2131230817TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, so the presenter sees the new length after every edit; the
        // before and after callbacks stay empty.
        target.afterFirstNameInput(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230817TextWatcher);
    target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'lastNameLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.last_name, "field 'lastName', method 'onCreateAction', and method 'afterLastNameInput'");
    target.lastName = Utils.castView(view, R.id.last_name, "field 'lastName'", EditText.class);
    view2131230876 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes the action id through and returns the fragment's result, which decides whether
        // the event is consumed.
        return target.onCreateAction(p1);
      }
    });
    view2131230876TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterLastNameInput(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230876TextWatcher);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.apply_btn, "method 'onApplyClick'");
    view2131230752 = view;
    // A debouncing listener ignores a click that arrives right after a handled one, which keeps a
    // double tap from starting two rename requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();

    // ContextCompat.getColor resolves the colour against the context's theme on every API level.
    target.errorColorBackground = ContextCompat.getColor(context, R.color.colorErrorBackground);

    target.positiveBtnTxt = res.getString(R.string.S_OK);
    target.dialogTitle = res.getString(R.string.S_CHANGE_USER_INFO_MENU);
    target.dialogErrorTitle = res.getString(R.string.S_ERROR);
    target.dialogMsg = res.getString(R.string.S_NAME_WAS_SUCCESSFULLY_CHANGED);

    target.firstNameError = res.getString(R.string.S_NAME_EMPTY);
    target.lastNameError = res.getString(R.string.S_LAST_NAME_EMPTY);

    target.connectionError = res.getString(R.string.S_TRYING_TO_RECONNECT);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNameFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are cleared first; the listener teardown below still needs the stored views
    // and watchers.
    target.progressLayout = null;
    target.firstNameLayout = null;
    target.firstName = null;
    target.lastNameLayout = null;
    target.lastName = null;
    target.coordinatorLayout = null;

    ((TextView) view2131230817).removeTextChangedListener(view2131230817TextWatcher);
    // The same watcher instance created in the constructor had to be passed to
    // removeTextChangedListener, because a new instance would not match; only now can the
    // reference be dropped.
    view2131230817TextWatcher = null;
    view2131230817 = null;
    ((TextView) view2131230876).setOnEditorActionListener(null);
    ((TextView) view2131230876).removeTextChangedListener(view2131230876TextWatcher);
    view2131230876TextWatcher = null;
    view2131230876 = null;

    // Removing the click listener drops its reference to the fragment.
    view2131230752.setOnClickListener(null);
    view2131230752 = null;
  }
}
