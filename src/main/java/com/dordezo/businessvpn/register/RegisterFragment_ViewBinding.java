/*
 * Binding class for RegisterFragment: the constructor finds each bound view in the inflated
 * layout, casts it, stores it in the fragment's fields, and attaches listeners that call the
 * fragment's annotated handlers. It then reads the bound colour and strings from the layout's
 * resources. Each view that gets a listener is kept together with its TextWatcher, so unbind can
 * detach exactly those objects and null the fragment's view fields. unbind works only once; a
 * second call throws. Because it sets fragment fields directly, it has to run after the layout is
 * inflated.
 */
package com.dordezo.businessvpn.register;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and checked there, so the null target marks the bindings as released.
   */
  private RegisterFragment target;

  /**
   * Kept because removeTextChangedListener and setOnClickListener(null) must act on the same view
   * and watcher objects that were registered.
   */
  private View emailView;
  private TextWatcher emailTextWatcher;
  private View firstNameView;
  private TextWatcher firstNameTextWatcher;
  private View lastNameView;
  private TextWatcher lastNameTextWatcher;
  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View repeatPasswordView;
  private TextWatcher repeatPasswordTextWatcher;
  private View profileImgView;
  private View changeImgView;
  private View createBtnView;

  /**
   * Each findRequired* call throws if the id is missing from source, using the description string
   * to name the field or method in its message.
   */
  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    // Looked up as a plain View and then cast, so the field and the listener refer to the same
    // instance.
    view = Utils.findRequiredView(source, R.id.email, "field 'email' and method 'afterEmailInput'");
    target.email = Utils.castView(view, R.id.email, "field 'email'", EditText.class);
    emailView = view;
    // Only onTextChanged forwards, passing the full current text; the before and after hooks are
    // left empty.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterEmailInput(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    // First name, last name and password below repeat the email pattern: layout field, cast
    // EditText, and one forwarding TextWatcher each.
    target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'firstNameLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.first_name, "field 'firstName' and method 'afterFirstNameInput'");
    target.firstName = Utils.castView(view, R.id.first_name, "field 'firstName'", EditText.class);
    firstNameView = view;
    firstNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterFirstNameInput(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(firstNameTextWatcher);
    target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'lastNameLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.last_name, "field 'lastName' and method 'afterLastNameInput'");
    target.lastName = Utils.castView(view, R.id.last_name, "field 'lastName'", EditText.class);
    lastNameView = view;
    lastNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterLastNameInput(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(lastNameTextWatcher);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.password, "field 'password' and method 'afterPasswordInput'");
    target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterPasswordInput(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    target.repeatPasswordLayout = Utils.findRequiredViewAsType(source, R.id.repeat_password_layout, "field 'repeatPasswordLayout'", TextInputLayout.class);
    // This field gets two listeners, an editor action listener and a TextWatcher, and both are
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.repeat_password, "field 'repeatPassword', method 'onCreateAction', and method 'afterRepeatPasswordInput'");
    target.repeatPassword = Utils.castView(view, R.id.repeat_password, "field 'repeatPassword'", EditText.class);
    repeatPasswordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // p1 is the action id; the handler's return value decides whether the event counts as
        // consumed.
        return target.onCreateAction(p1);
      }
    });
    repeatPasswordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterRepeatPasswordInput(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(repeatPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.profile_img, "field 'profileImg' and method 'onProfileClick'");
    target.profileImg = Utils.castView(view, R.id.profile_img, "field 'profileImg'", ImageView.class);
    profileImgView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // No cast is needed because the fragment field is a plain View.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    view = Utils.findRequiredView(source, R.id.change_img, "field 'changeImg' and method 'onProfileImgClick'");
    target.changeImg = Utils.castView(view, R.id.change_img, "field 'changeImg'", TextView.class);
    changeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImgClick();
      }
    });
    // The create button has no fragment field; the view is kept only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.create_btn, "method 'onCreateBtnClick'");
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateBtnClick();
      }
    });

    Context context = source.getContext();
    Resources resources = context.getResources();
    // ContextCompat.getColor resolves the colour with the layout's context and handles the
    // API-level differences in colour lookup.
    target.errorColorBackground = ContextCompat.getColor(context, R.color.colorErrorBackground);
    target.emailError = resources.getString(R.string.S_EMAIL_IS_EMPTY);
    target.firstNameError = resources.getString(R.string.S_NAME_EMPTY);
    target.lastNameError = resources.getString(R.string.S_LAST_NAME_EMPTY);
    target.passwordError = resources.getString(R.string.S_INVALID_REGISTER_PASSWORD);
    target.passwordRepeatError = resources.getString(R.string.S_INVALID_CONFIRMATION_PASSWORD);
    target.passwordNotMatchError = resources.getString(R.string.S_PASSWORD_CONFIRMATION_DOES_NOT_MATCH);
    target.connectionError = resources.getString(R.string.S_TRYING_TO_RECONNECT);
    target.imgChooserTitleChange = resources.getString(R.string.S_CHANGE_PICTURE);
    target.imgChooserTitlePick = resources.getString(R.string.S_UPLOAD_PICTURE_BUTTON);
    target.createFailedError = resources.getString(R.string.S_ACCOUNT_CREATION_FAILED);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding is marked released first.
    this.target = null;

    // Only the view fields are nulled; the resolved colour and strings stay in the fragment.
    target.emailLayout = null;
    target.email = null;
    target.firstNameLayout = null;
    target.firstName = null;
    target.lastNameLayout = null;
    target.lastName = null;
    target.passwordLayout = null;
    target.password = null;
    target.repeatPasswordLayout = null;
    target.repeatPassword = null;
    target.profileImg = null;
    target.coordinatorLayout = null;
    target.progressLayout = null;
    target.changeImg = null;

    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    // The watcher has already been removed from the same view it was added to, so both references
    // can be dropped.
    emailTextWatcher = null;
    emailView = null;
    ((TextView) firstNameView).removeTextChangedListener(firstNameTextWatcher);
    firstNameTextWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameTextWatcher);
    lastNameTextWatcher = null;
    lastNameView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    ((TextView) repeatPasswordView).setOnEditorActionListener(null);
    ((TextView) repeatPasswordView).removeTextChangedListener(repeatPasswordTextWatcher);
    repeatPasswordTextWatcher = null;
    repeatPasswordView = null;
    // Setting null detaches the debouncing listener, which otherwise holds the captured target
    // fragment.
    profileImgView.setOnClickListener(null);
    profileImgView = null;
    changeImgView.setOnClickListener(null);
    changeImgView = null;
    createBtnView.setOnClickListener(null);
    createBtnView = null;
  }
}
