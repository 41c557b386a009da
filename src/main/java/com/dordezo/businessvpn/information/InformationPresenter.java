/*
 * Carries out the information screen's actions by forwarding each one to InformationInteractor
 * with fixed link targets and a hard-coded version string. It keeps the view given at construction
 * and a CompositeDisposable that unsubscribe clears and disposes.
 */
package com.dordezo.businessvpn.information;

import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Listens to user actions from the UI ({@link InformationFragment}), retrieves the data and updates the
 * UI as required.
 */

public class InformationPresenter implements InformationContract.Presenter {
    private InformationContract.View mView;

    private CompositeDisposable mCompositeDisposable;

    private InformationInteractor mInteractor;

    @Inject
    InformationPresenter(@NonNull InformationContract.View view,
                         @NonNull InformationInteractor informationInteractor) {
        // The view is the fragment supplied through the module, and setVersion writes into it.
        this.mView = view;

        this.mCompositeDisposable = new CompositeDisposable();
        this.mInteractor = informationInteractor;
    }

    @Override
    public void followOnFacebook() {
        mInteractor.openLink("https://facebook.com/examplevendor");
    }

    @Override
    public void followOnTwitter() {
        mInteractor.openLink("https://twitter.com/examplevendor");
    }

    @Override
    public void openFaqLink() {
        mInteractor.openLink("https://www.exampleproduct.example/en/help");
    }

    @Override
    public void openProductSite() {
        mInteractor.openProductSite();
    }

    @Override
    public void sendFeedback(@NonNull String email, @NonNull String subject, @NonNull String chooserTitle) {
        // Forwards to the interactor's senFeedback, which builds the body with device and
        // connection details.
        mInteractor.senFeedback(email, subject, chooserTitle);
    }

    @Override
    public void setVersion() {
        // Must match the app version sent in the feedback email body.
        mView.setVersion("1.21");
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void tellFriends(@NonNull String subject, @NonNull String msg, @NonNull String chooserTitle) {
        // An empty recipient leaves the address for the user to fill in the email app.
        mInteractor.sendEmail("", subject, msg, chooserTitle);
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear(); // do not send event after activity has been destroyed
        // After dispose, any disposable later added to this composite is disposed at once, so this
        // presenter cannot hold new subscriptions after unsubscribe.
        mCompositeDisposable.dispose();
    }
}
