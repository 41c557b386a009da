/*
 * Team-tab server list that renders what ServersTeamPresenter gives it and reports the picked
 * server back to its activity's caller. setPresenter must run before onCreateView, which binds the
 * views, starts the presenter's team load and shows the current list. A picked server's name goes
 * back as the PICKED_SERVER_EXT extra with RESULT_OK, and the activity finishes. The current team
 * name is forwarded to ServersListActivity's label.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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

public class ServersTeamFragment extends Fragment implements ServersTeamContract.View
{
	@BindView(R.id.list)
	RecyclerView list;
	
	@BindView(R.id.empty_view)
	LinearLayout emptyView;
	
	@BindView(R.id.progress_layout)
	View progressLayout;
	
	private ServersAdapter mAdapter;
	private ServersTeamContract.Presenter mPresenter;
	
	public static ServersTeamFragment newInstance()
	{
		Bundle args = new Bundle();
		ServersTeamFragment fragment = new ServersTeamFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_servers, container, false);
		ButterKnife.bind(this, root);
		// subscribe starts the async team load, and initList at once shows whatever team the
		// presenter already holds, or an empty list if it holds none.
		mPresenter.subscribe();
		mPresenter.initList();
		return root;
	}
	
	@Override
	public void setPresenter(ServersTeamContract.Presenter presenter)
	{
		mPresenter = presenter;
	}
	
	@Override
	public void showServers(List<VPNUServer> servers)
	{
		// The layout manager and adapter are replaced on every call, since the presenter redraws
		// the whole list after each team change.
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new ServersAdapter(getActivity(), servers, mPresenter);
		list.setAdapter(mAdapter);
	}
	
	@Override
	public void setSearchFilter(String text)
	{
		// Before the first showServers there is no adapter, and the filter text is dropped.
		if(mAdapter != null) mAdapter.getFilter().filter(text);
	}
	
	/**
	 * Assumes the host is ServersListActivity; the cast fails in any other activity.
	 */
	@Override
	public void setCurrentTeam(String name)
	{
		((ServersListActivity) getActivity()).setCurrentTeam(name);
	}
	
	@Override
	public void onServerPicked(VPNUServer server)
	{
		Intent data = new Intent();
		data.putExtra("PICKED_SERVER_EXT", server.getName());
		Activity activity = getActivity();
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
	
	@Override
	public void showHideEmptyView(boolean isEmpty)
	{
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress() {
		// From Lollipop on the view is hidden directly; on older versions the change goes through
		// runOnUiThread, which runs it at once when already on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			progressLayout.setVisibility(View.GONE);
		} else {
			getActivity().runOnUiThread(() -> progressLayout.setVisibility(View.GONE));
		}
	}
}
