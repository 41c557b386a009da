/*
 * Defines both halves of the change-password screen. The presenter receives input lengths and the
 * submit request, and the view exposes the dialogs, the progress indicator and the per-field error
 * toggles that the presenter drives.
 */
package com.dordezo.businessvpn.account.changePassword;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface ChangePasswordContract {

    interface Presenter extends BasePresenter {

        /**
         * Only the length of each field's text is passed, not the text itself.
         */
        void afterOldPasswordInput(int length);

        void afterPasswordInput(int length);

        void afterRepeatPasswordInput(int length);

        boolean isChanging();

        void changePassword(String oldPass, String newPass, String confirmPass);
    }

    interface View extends BaseView<Presenter> {

        void showErrorValidation();

        void showErrorDialog(String msg);

        void showNetworkConnectionError();

        void showSuccessDialog();

        void showProgress();

        void hideProgress();

        void hideKeyboard();

        void setOldPasswordError(boolean isEnabled);

        void setPasswordError(boolean isEnabled);

        void setRepeatPasswordError(boolean isEnabled);

        void setPasswordsNotMatchError(boolean isEnabled);
    }
}
