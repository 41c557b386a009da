/*
 * Fragment that shows every server and returns the one the user picks to its activity. The
 * presenter must be set through setPresenter before the view is created, because onCreateView
 * calls initList on it right after binding the views. The presenter then answers with showServers
 * or showHideEmptyView. Search text reaches the adapter's filter only after showServers has
 * created an adapter.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.R;

import java.util.List;

public class ServersAllFragment extends Fragment implements ServersAllContract.View {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    private ServersAllContract.Presenter mPresenter;
    private ServersAdapter mAdapter;

    public static ServersAllFragment newInstance() {
        Bundle arguments = new Bundle();
        ServersAllFragment fragment = new ServersAllFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_servers, container, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, so list and emptyView exist when the presenter calls back.
        mPresenter.initList();
        return view;
    }

    @Override
    public void onServerPicked(VPNUServer server) {
        Intent intent = new Intent();
        // The calling activity receives only the server's name, not the server object.
        intent.putExtra("PICKED_SERVER_EXT", server.getName());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void setPresenter(ServersAllContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setSearchFilter(String filter) {
        // Until showServers runs there is no adapter, and the filter text is dropped.
        if (mAdapter != null) {
            mAdapter.getFilter().filter(filter);
        }
    }

    @Override
    public void showHideEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showServers(List<VPNUServer> list) {
        // Each call replaces the layout manager and the adapter, so an earlier filter does not
        // carry over to the new list.
        this.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ServersAdapter(getActivity(), list,  mPresenter);
        this.list.setAdapter(mAdapter);
    }
}
