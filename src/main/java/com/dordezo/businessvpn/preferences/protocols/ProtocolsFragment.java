/*
 * Shows three radio buttons for the protocol choice and a progress overlay, and forwards button
 * clicks to the presenter. The first button sends id 0 with wise false; the other two send ids 1
 * and 2 with wise true. Each click handler marks its radio right after calling the presenter, and
 * the presenter can also mark radios through the view callbacks. The presenter must be set before
 * onCreateView, which binds the views and then calls subscribe so the current protocol is shown.
 */
package com.dordezo.businessvpn.preferences.protocols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.R;

public class ProtocolsFragment extends Fragment implements ProtocolsContract.View {

    private ProtocolsContract.Presenter mPresenter;

    @BindView(R.id.radio_open_vpn)
    RadioButton openVpnRadio;

    @BindView(R.id.radio_tcp)
    RadioButton wiseTcpRadio;

    @BindView(R.id.radio_udp)
    RadioButton wiseUdpRadio;

    @BindView(R.id.progress_layout)
    FrameLayout progressLayout;

    public static ProtocolsFragment newInstance() {
        Bundle arguments = new Bundle();
        ProtocolsFragment fragment = new ProtocolsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Each check helper sets one radio and clears the other two, which keeps the three mutually
     * exclusive.
     */
    private void checkForOpenVpn() {
        openVpnRadio.setChecked(true);
        wiseTcpRadio.setChecked(false);
        wiseUdpRadio.setChecked(false);
    }

    private void checkForTcp() {
        wiseTcpRadio.setChecked(true);
        openVpnRadio.setChecked(false);
        wiseUdpRadio.setChecked(false);
    }

    private void checkForUdp() {
        wiseUdpRadio.setChecked(true);
        openVpnRadio.setChecked(false);
        wiseTcpRadio.setChecked(false);
    }

    @Override
    public void hideProgressBar() {
        progressLayout.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        android.view.View root = inflater.inflate(R.layout.fragment_protocols, container, false);

        ButterKnife.bind(this, root);
        // subscribe must run after binding, because it calls back into setProtocol* methods that
        // touch the bound radios.
        mPresenter.subscribe();
        return root;
    }

    @OnClick(R.id.btn_open_vpn)
    void onOpenVpnBtnClick() {
        // When id 0 already matches the stored id, the presenter returns without doing anything,
        // but this radio is still marked by the next line.
        mPresenter.setProtocol(false, 0);
        checkForOpenVpn();
    }

    @OnClick(R.id.btn_wise_tcp)
    void onWiseTcpBtnClick() {
        // Same flow as above, for id 1 with the wise flag set.
        mPresenter.setProtocol(true, 1);
        checkForTcp();
    }

    @OnClick(R.id.btn_wise_udp)
    void onWiseUdpBtnClick() {
        // Same flow again, for id 2 with the wise flag set.
        mPresenter.setProtocol(true, 2);
        checkForUdp();
    }

    @Override
    public void setPresenter(ProtocolsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setProtocolOpenVpn() {
        checkForOpenVpn();
    }

    @Override
    public void setProtocolTcp() {
        checkForTcp();
    }

    @Override
    public void setProtocolUdp() {
        checkForUdp();
    }

    @Override
    public void showProgressBar() {
        progressLayout.setVisibility(View.VISIBLE);
    }
}
