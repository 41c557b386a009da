/*
 * Connects InformationFragment to its layout. The constructor resolves the version label, attaches
 * a click listener to each of eight buttons that calls the matching fragment method, and copies
 * six string resources into the fragment's fields. Each button is also kept in its own field so
 * that unbind can later detach the listener and drop the reference. unbind may run only once.
 */
package com.dordezo.businessvpn.information;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  /**
   * There is one field per wired button, kept only so unbind can remove its listener.
   */
  private View view2131230720;

  private View view2131230826;

  private View view2131230812;

  private View view2131230810;

  private View view2131231074;

  private View view2131231103;

  private View view2131230938;

  private View view2131230811;

  @UiThread
  public InformationFragment_ViewBinding(final InformationFragment target, View source) {
    // target is final so the anonymous listeners can capture it. Each listener keeps the fragment
    // reachable from its button until unbind removes it.
    this.target = target;

    View view;
    // Each required lookup throws if the layout under source has no view with that id. The quoted
    // text names the field or method in that error.
    target.versionLabel = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_btn, "method 'onAboutBtnClick'");
    view2131230720 = view;
    // DebouncingOnClickListener ignores a click that arrives too close to a previous one, so a
    // fast double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.friends_btn, "method 'onFriendsBtnClick'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onFeedbackBtnClick'");
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "method 'onFacebookBtnClick'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_btn, "method 'onTwitterBtnClick'");
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_btn, "method 'onWebBtnClick'");
    view2131231103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.producrts_btn, "method 'onProductsBtnClick'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.faq_btn, "method 'onFaqBtnClick'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqBtnClick();
      }
    });

    // Strings are read once here. The fragment keeps these copies even after unbind.
    Context context = source.getContext();
    Resources res = context.getResources();
    // chooserName serves both the feedback chooser and the friends email chooser.
    target.chooserName = res.getString(R.string.S_ANDROID_EMAIL_CHOOSER_TITLE);
    target.friendsMsg = res.getString(R.string.S_FRIEND_TEXT);
    target.friendsSubject = res.getString(R.string.S_RECOMMENDED_APPS);
    target.feedbackEmail = res.getString(R.string.S_FEEDBACK_EMAIL);
    target.feedbackSubject = res.getString(R.string.S_FEEDBACK_MESSAGE);
    target.versionTxt = res.getString(R.string.S_ANDROID_VERSION);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view and the eight listeners but leaves the string fields set.
    target.versionLabel = null;

    // Removing the listener breaks the link from the button back to the fragment. Nulling the
    // field then stops this binding from holding the view.
    view2131230720.setOnClickListener(null);
    view2131230720 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231103.setOnClickListener(null);
    view2131231103 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
  }
}
