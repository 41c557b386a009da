/*
 * Wires SupportFragment to its layout. It binds the message field and adds a text watcher that
 * forwards each change to afterMessageInput. It sets a debounced click listener on the main layout
 * and loads two strings. The view and listener references are kept so that unbind can detach
 * exactly what was attached. Unlike the activity bindings, there is no decor-view constructor: a
 * fragment must pass its own inflated root.
 */
package com.dordezo.businessvpn.support;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  private View messageView;
  private TextWatcher messageTextWatcher;
  private View mainLayoutView;

  @UiThread
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so the message names both.
    view = Utils.findRequiredView(source, R.id.msg_txt, "field 'message' and method 'afterMessageInput'");
    target.message = Utils.castView(view, R.id.msg_txt, "field 'message'", TextView.class);
    messageView = view;
    // Only onTextChanged is forwarded, with the full new text; the two other watcher callbacks do
    // nothing.
    messageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterMessageInput(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextWatcher);

    // This view has no field, only a click handler, so it is kept just to be detached later.
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'onMainLayoutClidk'");
    mainLayoutView = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainLayoutClidk();
      }
    });


    Resources res = source.getContext().getResources();

    target.errorTitle = res.getString(R.string.S_MESSAGE_NOT_DELIVERED_TO_ADMIN);
    target.positiveBtnText = res.getString(R.string.S_OK);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;

    ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
    messageTextWatcher = null;
    messageView = null;

    // Clearing the listener likewise stops layout clicks from reaching the fragment.
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
  }
}
