/*
 * Shows the preferences layout and opens the reconnect or protocols screens from their buttons.
 * When it creates its view, it calls the presenter's setVersion and then subscribe.
 */
package com.dordezo.businessvpn.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.Navigator;
import com.dordezo.businessvpn.R;

public class PreferencesFragment extends Fragment implements PreferencesContract.View {
    /**
     * setPresenter has to run before onCreateView, because onCreateView dereferences this field.
     */
    private PreferencesContract.Presenter mPresenter;

    public static PreferencesFragment newInstance() {
        Bundle bundle = new Bundle();
        PreferencesFragment fragment = new PreferencesFragment();
        // The arguments Bundle is empty; it only gives the fragment a non-null arguments object.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preferences, container, false);
        // Binding installs the click listeners that route the two buttons to the handlers below.
        ButterKnife.bind(this, root);

        mPresenter.setVersion();
        mPresenter.subscribe();

        return root;
    }

    @OnClick(R.id.reconnect_btn) void onReconnectBtnClick() {
        Navigator.openReconnectActivity(getContext());
    }

    @OnClick(R.id.protocols_btn) void onProtocolsBtnClick() {
        Navigator.openProtocolsActivity(getContext());
    }

    @Override public void setPresenter(PreferencesContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
