/*
 * Applies the reconnect mode the user picks and shows the stored one. setReconnectMode compares
 * the pick with the stored mode, asks the connection to change it, and stores it only if the
 * change completes within one second. subscribe maps the stored mode number to a button id for the
 * view.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import android.util.Log;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ReconnectPresenter implements ReconnectContract.Presenter {

    private ReconnectContract.View mView;
    private ReconnectInteractor mInteractor;
    /**
     * Collects the subscription of each mode change started by setReconnectMode.
     */
    private CompositeDisposable mCompositeDisposable;

    @Inject
    public ReconnectPresenter(ReconnectContract.View view, ReconnectInteractor interactor) {
        mView = view;
        mInteractor = interactor;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void setReconnectMode(int id) {
        int currentRecconnectId = mInteractor.getCurrentReconnectMode();
        // Skips the call and the progress indicator when the pick equals the stored mode; for
        // example, choosing 2 while 2 is saved does nothing.
        if(currentRecconnectId != id) {
            mView.showProgress();
            // The timeout fails the change if it has not completed after 1 second. doOnTerminate
            // hides progress on both success and error, and the id is saved only on success, so a
            // failed or timed-out change leaves the stored mode unchanged.
            mCompositeDisposable.add(
                    RxUtils.wrapAsync(mInteractor.changeReconnectMode(id))
                            .timeout(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .doOnTerminate(() -> mView.hideProgress())
                            .subscribe(() -> {
                                mInteractor.saveCurrentReconnetMode(id);
                            }, throwable -> {
                                throwable.printStackTrace();
                                Log.e("ReconnectError", throwable.toString());
                            })
            );
        }
    }

    @Override
    public void subscribe() {
        // Numbers 0 to 4 each select a button, while 5 and any other value leave the view's
        // selection as it is.
        switch (mInteractor.getCurrentReconnectMode()) {
            case 0:
                mView.setCurrentMode(R.id.always_on_btn);
                break;
            case 1:
                mView.setCurrentMode(R.id.wifi_on_btn);
                break;
            case 2:
                mView.setCurrentMode(R.id.unprotected_wifi_on_btn);
                break;
            case 3:
                mView.setCurrentMode(R.id.never_recconect_btn);
                break;
            case 4:
                mView.setCurrentMode(R.id.wifi_off_btn);
                break;
            case 5:
            default:
                break;
        }
    }

    @Override
    public void unsubscribe() {

    }
}
