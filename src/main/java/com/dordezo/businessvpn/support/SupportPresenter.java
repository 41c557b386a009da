/*
 * Drives the support screen. sendMessage locks the UI, hands the text to the VPN connection
 * through RxUtils.wrapAsync, and routes success to afterMessageSent and failure to showErrorMsg
 * with the error's message. Each send subscription goes into one CompositeDisposable, which
 * unsubscribe disposes. afterMessageChanged maps the text length to the send button state, and
 * startMessageSending asks the view for its text to begin a send.
 */
package com.dordezo.businessvpn.support;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class SupportPresenter implements SupportContract.Presenter {

    private SupportContract.View mView;
    private VpnConnection mConnection;
    /**
     * Collects every send subscription. After dispose, RxJava's CompositeDisposable disposes
     * anything added later at once, so sends started after unsubscribe report nothing.
     */
    private CompositeDisposable mCompositeDisposable;

    @Inject
    SupportPresenter(SupportContract.View view, VpnConnection connection) {
        mView = view;
        mConnection = connection;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.dispose();
    }

    @Override
    public void sendMessage(String msg) {
        // The button is disabled before the request so it cannot be sent twice while a send is in
        // flight. On failure showErrorMsg re-enables it; on success the cleared text keeps it
        // disabled.
        mView.hideKeyboard();
        mView.disableSendButton();
        Disposable disposable = RxUtils
                .wrapAsync(mConnection.sendMessageToToAdmin(msg))
                .subscribe(() -> mView.afterMessageSent(), throwable -> mView.showErrorMsg(throwable.getMessage()));
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void afterMessageChanged(int length) {
        // For example, length 3 enables sending and length 0 disables it; negative values are also
        // treated as empty.
        if (length > 0) {
            mView.enableSendButton();
        } else {
            mView.disableSendButton();
        }
    }

    @Override
    public void startMessageSending() {
        // Goes back through the view so the text is read from the field and then passed to
        // sendMessage.
        mView.sendMessage();
    }
}
