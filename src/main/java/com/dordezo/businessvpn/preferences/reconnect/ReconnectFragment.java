/*
 * Shows five reconnect choices as clickable rows with radio buttons. A row click checks only its
 * own radio button and passes a mode number to the presenter. The presenter drives the progress
 * overlay and the checked mode through the view methods. setPresenter must be called before
 * onCreateView, which binds the views and subscribes the presenter.
 */
package com.dordezo.businessvpn.preferences.reconnect;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.R;

public class ReconnectFragment extends Fragment implements ReconnectContract.View {

    @BindView(R.id.always_on) RadioButton radioAlwaysOn;
    @BindView(R.id.wifi_on) RadioButton radioWifiOn;
    @BindView(R.id.unprotected_wifi_on) RadioButton radioUnprotectedWifiOn;
    @BindView(R.id.wifi_off) RadioButton radioWifiOff;
    @BindView(R.id.never) RadioButton radioNever;

    @BindView(R.id.always_on_btn) ConstraintLayout btnAlways;
    @BindView(R.id.wifi_on_btn) ConstraintLayout btnWifiOn;
    @BindView(R.id.unprotected_wifi_on_btn) ConstraintLayout btnUnprotectedWifiOn;
    @BindView(R.id.wifi_off_btn) ConstraintLayout btnWifiOff;
    @BindView(R.id.never_recconect_btn) ConstraintLayout btnNeverReconnect;

    @BindView(R.id.progress_layout) View progressLayout;

    private ReconnectContract.Presenter mPresenter;

    /**
     * Checks the one radio button whose row id equals id and unchecks the other four, and an id
     * matching no row unchecks all five. For example, passing R.id.wifi_on_btn checks radioWifiOn
     * only.
     */
    private void checkedRadioButtons(int id){
        radioAlwaysOn.setChecked(id == R.id.always_on_btn);
        radioWifiOn.setChecked(id == R.id.wifi_on_btn);
        radioUnprotectedWifiOn.setChecked(id == R.id.unprotected_wifi_on_btn);
        radioWifiOff.setChecked(id == R.id.wifi_off_btn);
        radioNever.setChecked(id == R.id.never_recconect_btn);
    }

    public ReconnectFragment() {}

    public static ReconnectFragment newInstance(){
        Bundle args = new Bundle();

        ReconnectFragment fragment = new ReconnectFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public android.view.View onCreateView(LayoutInflater inflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.fragment_reconnect, container, false);
        ButterKnife.bind(this, root);

        // Runs after ButterKnife.bind, so the views are in place if the presenter calls back into
        // this view. mPresenter must already be set, or this throws NullPointerException.
        mPresenter.subscribe();

        return root;
    }

    @OnClick(R.id.never_recconect_btn)
    void onNeverRecconectBtnClik(){
        checkedRadioButtons(btnNeverReconnect.getId());
        // Mode numbers sent by the rows are always 0, wifi on 1, unprotected wifi 2, never 3 and
        // wifi off 4.
        mPresenter.setReconnectMode(3);
    }

    @OnClick(R.id.wifi_off_btn)
    void onWifiOffBtnClick(){
        checkedRadioButtons(btnWifiOff.getId());
        mPresenter.setReconnectMode(4);
    }

    @OnClick(R.id.unprotected_wifi_on_btn)
    void onUnprotectedWifiOnBtnClik(){
        checkedRadioButtons(btnUnprotectedWifiOn.getId());
        mPresenter.setReconnectMode(2);
    }

    @OnClick(R.id.wifi_on_btn)
    void onWifiOnBtnClik(){
        checkedRadioButtons(btnWifiOn.getId());
        mPresenter.setReconnectMode(1);
    }

    @OnClick(R.id.always_on_btn)
    void onAlwaysBtnClik(){
        checkedRadioButtons(btnAlways.getId());
        mPresenter.setReconnectMode(0);
    }

    @Override
    public void setPresenter(ReconnectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Below Lollipop the change is posted through the activity's runOnUiThread, which needs
        // the fragment attached so getActivity is not null. From Lollipop on, the visibility is
        // set directly on the calling thread.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            progressLayout.setVisibility(android.view.View.GONE);
        } else {
            getActivity().runOnUiThread(() -> progressLayout.setVisibility(android.view.View.GONE));
        }
    }

    @Override
    public void setCurrentMode(int mode) {
        checkedRadioButtons(mode);
    }
}
