/*
 * Implements Dagger's MembersInjector for ServersListActivity by holding one provider for each
 * presenter. injectMembers assigns both @Inject fields from fresh provider get calls. The static
 * create and inject helpers give the same assignments without a held instance.
 */
package com.dordezo.businessvpn.vpn.servers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServersListActivity_MembersInjector
    implements MembersInjector<ServersListActivity> {
  private final Provider<ServersTeamPresenter> teamPresenterProvider;

  private final Provider<ServersAllPresenter> allPresenterProvider;

  public ServersListActivity_MembersInjector(
      Provider<ServersTeamPresenter> teamPresenterProvider,
      Provider<ServersAllPresenter> allPresenterProvider) {
    // assert checks only when assertions are enabled; otherwise a null provider fails later, at
    // get.
    assert teamPresenterProvider != null;
    this.teamPresenterProvider = teamPresenterProvider;
    assert allPresenterProvider != null;
    this.allPresenterProvider = allPresenterProvider;
  }

  @Override
  public void injectMembers(ServersListActivity instance) {
    // A null activity is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.teamPresenter = teamPresenterProvider.get();
    instance.allPresenter = allPresenterProvider.get();
  }

  public static MembersInjector<ServersListActivity> create(
      Provider<ServersTeamPresenter> teamPresenterProvider,
      Provider<ServersAllPresenter> allPresenterProvider) {
    return new ServersListActivity_MembersInjector(teamPresenterProvider, allPresenterProvider);
  }

  public static void injectTeamPresenter(
      ServersListActivity instance, Provider<ServersTeamPresenter> teamPresenterProvider) {
    instance.teamPresenter = teamPresenterProvider.get();
  }

  public static void injectAllPresenter(
      ServersListActivity instance, Provider<ServersAllPresenter> allPresenterProvider) {
    instance.allPresenter = allPresenterProvider.get();
  }
}
