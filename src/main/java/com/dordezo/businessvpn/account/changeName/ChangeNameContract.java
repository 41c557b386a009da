/*
 * Defines the two sides of the change-name screen: the View, which shows names, field errors,
 * progress and result dialogs, and the Presenter, which validates input and runs the rename.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.mvpBase.BasePresenter;
import com.dordezo.businessvpn.mvpBase.BaseView;

public interface ChangeNameContract {
    interface View extends BaseView<Presenter>{
        void setFirstName(String firstName);
        void setFirstNameError(boolean isError);

        void setLastName(String lastName);
        void setLastNameError(boolean isError);

        void showProgress();
        void hideProgress();

        void showErrorDialog(String message);
        void showSuccessDialog();
        void showNetworkConnectionError();

        void hideKeyboard();

        void setName(String firstName, String lastName);
    }

    interface Presenter extends BasePresenter {
        void changeName(String firstName, String lastName);

        /**
         * Receives only the field's current length, which is enough for the presenter to tell
         * whether the field became non-empty.
         */
        void afterFirstNameInput(int length);

        void afterLastNameInput(int length);
    }
}
