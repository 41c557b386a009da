/*
 * Validates and submits the name change for the view, and prefills the form from the stored user.
 * changeName collects every validation failure before deciding, so both empty-field errors and the
 * network message can appear together, and it starts the request only when none occurred. The
 * request runs through RxUtils.wrapAsync and is held in a CompositeDisposable that unsubscribe
 * clears and disposes.
 */
package com.dordezo.businessvpn.account.changeName;

import android.text.TextUtils;

import com.dordezo.businessvpn.utils.ConnectionUtil;
import com.dordezo.businessvpn.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class ChangeNamePresenter implements ChangeNameContract.Presenter {
    private ChangeNameContract.View mView;
    private ChangeNameInteractor mInteractor;
    private CompositeDisposable mCompositeDisposable;
    private ConnectionUtil mConnectionUtil;


    @Inject
    public ChangeNamePresenter(ChangeNameContract.View view, ChangeNameInteractor interactor,
                               ConnectionUtil connectionUtil) {
        mView = view;
        mInteractor = interactor;
        mCompositeDisposable = new CompositeDisposable();
        mConnectionUtil = connectionUtil;
    }

    @Override
    public void afterFirstNameInput(int length) {
        // Clears the error once the field is non-empty; a length of 0 leaves any existing error in
        // place rather than raising one.
        if (length > 0)
        mView.setFirstNameError(false);
    }

    @Override
    public void afterLastNameInput(int length) {
        if (length > 0)
        mView.setLastNameError(false);
    }

    @Override
    public void changeName(String firstName, String lastName) {
        // For example, an empty first name with no network sets the first-name error and shows the
        // network message together, and no request is made.
        boolean isErrors = false;
        if (TextUtils.isEmpty(firstName)){
            mView.setFirstNameError(true);

            isErrors = true;
        }

        if (TextUtils.isEmpty(lastName)){
            mView.setLastNameError(true);

            isErrors = true;
        }

        if (!mConnectionUtil.networkEnabled()){
            mView.hideKeyboard();
            mView.showNetworkConnectionError();

            isErrors = true;
        }

        if (!isErrors){
            mView.showProgress();
            // doOnTerminate hides the progress overlay on both success and error, before either
            // subscriber callback runs.
            mCompositeDisposable.add(RxUtils.wrapAsync(mInteractor.changeName(firstName, lastName))
            .doOnTerminate(() -> mView.hideProgress())
            .subscribe(() -> {
                // The local User is updated only after the server accepted the change.
                mInteractor.changeUserNames(firstName, lastName);
                mView.showSuccessDialog();
            }, throwable -> {
                mView.showErrorDialog(throwable.getMessage());
                throwable.printStackTrace();
            }));
        }
    }

    @Override
    public void subscribe() {
        String firstName = mInteractor.getFirstName();
        String lastName = mInteractor.getLastName();
        // Prefills only when both names are non-empty; otherwise the fields keep their inflated
        // content.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
            mView.setName(firstName, lastName);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
        // After dispose, any disposable added later is disposed at once, so this presenter cannot
        // run new requests once unsubscribed.
        mCompositeDisposable.dispose();
    }
}
