/*
 * Hosts a two-tab pager of server lists, one for the current team and one for all servers. The
 * user can switch team through a single-choice dialog and filter both lists from the toolbar
 * search box. onCreate binds views, then initTabs builds a Dagger component that creates both
 * presenters around the fragments and gives each presenter to its fragment; initToolbar then reads
 * team names from the team presenter. Search text goes to both presenters, while team choices and
 * notification events go only to the team presenter.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordezo.businessvpn.App;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.events.NotificationEvent;
import com.dordezo.businessvpn.utils.uiBase.BaseActivity;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServersListActivity extends BaseActivity implements DialogInterface.OnClickListener
{
	@BindView(R.id.viewpager)
	ViewPager viewPager;
	
	@BindView(R.id.tabs)
	TabLayout tabLayout;
	
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	
	@BindView(R.id.filter)
	TextView filter;
	
	@BindView(R.id.arrow_img)
	ImageView arrowImg;
	
	@BindString(R.string.S_CHOOSE_SERVER_MENU)
	String title;
	
	@BindString(R.string.S_ALL_SERVERS_TAB)
	String tabAllTxt;
	
	@BindString(R.string.S_TEAM_SERVERS_TAB)
	String tabTeamTxt;
	
	@BindString(R.string.S_TEAMS_EMPTY)
	String emptyTeamsTxt;
	
	@BindString(R.string.S_CHOOSE_TEAM)
	String chooseTeamTitle;
	
	@Inject
	ServersTeamPresenter teamPresenter;
	
	@Inject
	ServersAllPresenter allPresenter;
	
	/**
	 * Rebuilt from the current team names each time setFilterList opens the dialog.
	 */
	private CustomAdapter mAdapter;
	/**
	 * Dialog last shown by setFilterList; onClick dismisses it, so a dialog click relies on
	 * setFilterList having set this field first.
	 */
	private Dialog mDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servers);
		// Views and strings must be bound before initTabs and initToolbar, which read tabTeamTxt,
		// title and the view fields.
		ButterKnife.bind(this);
		initTabs();
		initToolbar();
	}
	
	private void initTabs()
	{
		final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
		ServersTeamFragment fragmentTeam = ServersTeamFragment.newInstance();
		ServersAllFragment fragmentAll = ServersAllFragment.newInstance();
		// After recreation the pager shows the fragments restored by the fragment manager, not new
		// ones, so those restored fragments are the ones that get the presenters.
		for (Fragment fragment : getSupportFragmentManager().getFragments())
		{
			if(fragment instanceof ServersTeamFragment) fragmentTeam = (ServersTeamFragment) fragment;
			if(fragment instanceof ServersAllFragment) fragmentAll = (ServersAllFragment) fragment;
		}
		
		// Each presenter module wraps the fragment it will drive, so the presenters injected here
		// call back into the same fragment instances that are added to the pager below.
		DaggerServersListComponent.builder()
				.appComponent(((App) getApplication()).getAppComponent())
				.serversTeamPresenterModule(new ServersTeamPresenterModule(fragmentTeam))
				.serversAllPresenterModule(new ServersAllPresenterModule(fragmentAll))
				.build()
				.inject(this);
		
		// Each fragment calls its presenter in onCreateView, so the presenter must be set before
		// the pager creates the fragment views.
		fragmentTeam.setPresenter(teamPresenter);
		fragmentAll.setPresenter(allPresenter);
		
		// The team tab is added first, so it sits at position 0 and all servers at position 1.
		adapter.addFragment(fragmentTeam, tabTeamTxt);
		adapter.addFragment(fragmentAll, tabAllTxt);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
	}
	
	private void initToolbar()
	{
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);
		// getTeams returns an empty list until the team presenter has loaded teams; in that case
		// the label shows the empty-teams text until setCurrentTeam replaces it.
		List<String> list = teamPresenter.getTeams();
		if(list == null || list.size() == 0){
			filter.setText(emptyTeamsTxt);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.search, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Lets the expanded search view take the full toolbar width instead of its default
		// maximum.
		mSearchView.setMaxWidth(Integer.MAX_VALUE);
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText)
			{
				// Every keystroke refilters both tabs; returning false leaves the default handling
				// to SearchView.
				teamPresenter.setSearchFilter(newText);
				allPresenter.setSearchFilter(newText);
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Notification events reach this activity only between onStart and onStop, and this
		// pairing keeps register and unregister balanced.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// For the team presenter this disposes its pending team loads and clears its view
		// reference.
		teamPresenter.unsubscribe();
		allPresenter.unsubscribe();
	}
	
	/**
	 * Called through the team fragment whenever the team presenter sets the current team; this
	 * label text later picks the checked row in the team dialog.
	 */
	public void setCurrentTeam(String name)
	{
		filter.setText(name);
	}
	
	@OnClick({R.id.arrow_img, R.id.filter})
	public void filterOnClick()
	{
		setFilterList();
	}
	
	public void setFilterList()
	{
		List<String> list = teamPresenter.getTeams();
		// With no teams there is nothing to choose, so the label is reset and no dialog opens.
		if(list == null || list.size() == 0){
			filter.setText(emptyTeamsTxt);
			return;
		}

		mAdapter = new CustomAdapter(this, R.layout.item_team_spinner, list);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
		dialogBuilder.setTitle(chooseTeamTitle);
	
		// Pre-selects the row whose name equals the label text, e.g. teams [A, B] with label B
		// checks row 1; -1 leaves no row checked.
		int checkedItem = list.indexOf(filter.getText());
		dialogBuilder.setSingleChoiceItems(list.toArray(new CharSequence[list.size()]), checkedItem, this);
		mDialog = dialogBuilder.create();
		mDialog.show();
	}
	
	/**
	 * which is the row index in the names list, and it matches the presenter's team list because
	 * getTeams builds the names in the same order.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		teamPresenter.changeCurrentTeam(which);
		mDialog.dismiss();
	}
	
	/**
	 * Any NotificationEvent makes the team presenter fetch the user's teams again and redraw its
	 * tab.
	 */
	@Subscribe
	public void onNotificationEvent(NotificationEvent event)
	{
		teamPresenter.onNotificationsReceived();
	}
	
	/**
	 * Inflates a fresh item_team_spinner row for every position, without reusing convertView, and
	 * shows the team name at that position.
	 */
	private static class CustomAdapter extends ArrayAdapter
	{
		private List<String> mItems;
		
		public CustomAdapter(@NonNull Context context, int resource, List<String> list)
		{
			super(context, resource, list);
			mItems = list;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			return getCustomView(position, parent);
		}
		
		@Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
		{
			return getCustomView(position, parent);
		}
		
		public View getCustomView(int position, @NonNull ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View customView = inflater.inflate(R.layout.item_team_spinner, parent, false);
			TextView txt = customView.findViewById(R.id.txt_item);
			txt.setText(mItems.get(position));
			return customView;
		}
	}
}
