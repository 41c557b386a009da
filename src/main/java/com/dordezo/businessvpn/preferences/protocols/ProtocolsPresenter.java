/*
 * Switches the VPN protocol and keeps three things in step: the view's radios, the connection's
 * current id and the stored id. A request for the stored id does nothing. With no active
 * connection, the id is saved at once. With an active connection, the presenter shows progress,
 * sets isChanging and runs changeConnectProtocol asynchronously. It saves the id only on success
 * and restores the previous id on error. The activity reads isChanging to block navigation until
 * the change ends.
 */
package com.dordezo.businessvpn.preferences.protocols;

import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.utils.RxUtils;
import com.dordezo.businessvpn.utils.storage.Storage;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class ProtocolsPresenter implements ProtocolsContract.Presenter {

    private CompositeDisposable mCompositeDisposable;
    private ProtocolsContract.View mView;
    private VpnConnection mVpnConnection;
    private Storage mStorage;
    private boolean isChanging;

    @Inject
    public ProtocolsPresenter(ProtocolsContract.View view, VpnConnection vpnConnection, Storage storage) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
        mVpnConnection = vpnConnection;
        mStorage = storage;
    }

    /**
     * Writes the id to both the connection and storage. The public setProtocol compares against
     * storage, so skipping the put would make the same choice count as a change again.
     */
    private void saveCurrentProtocolId(int currentProtocolId) {
        mVpnConnection.setCurrentProtocolId(currentProtocolId);
        mStorage.putInt("CURRENT_PROTOCOL_ID_CONST", currentProtocolId);
    }

    /**
     * Ids outside 0 to 2 match no case and leave the view unchanged.
     */
    private void setProtocol(int protocolId) {
        switch (protocolId) {
            case 0:
                mView.setProtocolOpenVpn();
                break;
            case 1:
                mView.setProtocolTcp();
                break;
            case 2:
                mView.setProtocolUdp();
        }
    }

    @Override
    public boolean isChanging() {
        return isChanging;
    }

    @Override
    public void setProtocol(boolean isWise, int protocolId) {
        // The fallback only needs to differ from the real ids: with nothing stored, any chosen id
        // counts as a change.
        int currentProtocolId = mStorage.getInt("CURRENT_PROTOCOL_ID_CONST", 5444);
        if (currentProtocolId == protocolId) {
            return;
        }
        setProtocol(protocolId);
        if (!mVpnConnection.connectionIsActive()) {
            saveCurrentProtocolId(protocolId);
            return;
        }
        mView.showProgressBar();
        isChanging = true;
        // Captured before the change call so the error handler can put it back.
        int previousProtocolId = mVpnConnection.getCurrentProtocolId();

        mCompositeDisposable.add(RxUtils
                .wrapAsync(mVpnConnection.changeConnectProtocol(isWise, protocolId))
                .doOnTerminate(() -> {
                    mView.hideProgressBar();
                    isChanging = false;
                })
                .subscribe(() -> {
                    saveCurrentProtocolId(protocolId);
                }, throwable -> {
                    throwable.printStackTrace();
                    // The connection already took the new id; both it and the view go back to
                    // the protocol still in use.
                    mVpnConnection.setCurrentProtocolId(previousProtocolId);
                    setProtocol(previousProtocolId);
                }));
    }

    @Override
    public void subscribe() {
        // Shows the connection's current id, not the stored one, when the view first subscribes.
        setProtocol(mVpnConnection.getCurrentProtocolId());
    }

    @Override
    public void unsubscribe() {

    }
}
