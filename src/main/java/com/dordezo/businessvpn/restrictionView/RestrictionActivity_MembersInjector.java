/*
 * Fills the five injected fields of RestrictionActivity from four providers. The connection,
 * storage and interactor each come from their own provider, while one VpnSdkManager provider
 * serves both the vpnSdkManager and sdkManager fields. injectMembers sets all five in one call,
 * and the static inject methods each set a single field for callers that wire fields one by one.
 */
package com.dordezo.businessvpn.restrictionView;

import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestrictionActivity_MembersInjector implements MembersInjector<RestrictionActivity> {
  private final Provider<VpnConnection> vpnConnectionProvider;

  /**
   * Serves both VpnSdkManager fields. Each field gets its own get() call, so the two fields hold
   * the same object only if this provider returns the same one each time.
   */
  private final Provider<VpnSdkManager> vpnSdkManagerAndSdkManagerProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<InformationInteractor> informationInteractorProvider;

  public RestrictionActivity_MembersInjector(
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerAndSdkManagerProvider,
      Provider<Storage> storageProvider,
      Provider<InformationInteractor> informationInteractorProvider) {
    assert vpnConnectionProvider != null;
    this.vpnConnectionProvider = vpnConnectionProvider;
    assert vpnSdkManagerAndSdkManagerProvider != null;
    this.vpnSdkManagerAndSdkManagerProvider = vpnSdkManagerAndSdkManagerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert informationInteractorProvider != null;
    this.informationInteractorProvider = informationInteractorProvider;
  }

  @Override
  public void injectMembers(RestrictionActivity instance) {  
    // Checked before any provider is used, so a null activity triggers no dependency lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vpnConnection = vpnConnectionProvider.get();
    instance.vpnSdkManager = vpnSdkManagerAndSdkManagerProvider.get();
    instance.storage = storageProvider.get();
    instance.informationInteractor = informationInteractorProvider.get();
    instance.sdkManager = vpnSdkManagerAndSdkManagerProvider.get();
  }

  public static MembersInjector<RestrictionActivity> create(
      Provider<VpnConnection> vpnConnectionProvider,
      Provider<VpnSdkManager> vpnSdkManagerAndSdkManagerProvider,
      Provider<Storage> storageProvider,
      Provider<InformationInteractor> informationInteractorProvider) {
    return new RestrictionActivity_MembersInjector(
        vpnConnectionProvider,
        vpnSdkManagerAndSdkManagerProvider,
        storageProvider,
        informationInteractorProvider);
  }

  /**
   * Each static helper calls get() once and assigns the result without checking the activity, so a
   * null instance throws NullPointerException at the assignment.
   */
  public static void injectVpnConnection(
      RestrictionActivity instance, Provider<VpnConnection> vpnConnectionProvider) {
    instance.vpnConnection = vpnConnectionProvider.get();
  }

  public static void injectVpnSdkManager(
      RestrictionActivity instance, Provider<VpnSdkManager> vpnSdkManagerAndSdkManagerProvider) {
    instance.vpnSdkManager = vpnSdkManagerAndSdkManagerProvider.get();
  }

  public static void injectStorage(RestrictionActivity instance, Provider<Storage> storageProvider) {
    instance.storage = storageProvider.get();
  }

  public static void injectInformationInteractor(
      RestrictionActivity instance, Provider<InformationInteractor> informationInteractorProvider) {
    instance.informationInteractor = informationInteractorProvider.get();
  }

  /**
   * Fills sdkManager. It is injectVpnSdkManager that fills vpnSdkManager.
   */
  public static void injectSdkManager(
      RestrictionActivity instance, Provider<VpnSdkManager> sdkManagerProvider) {
    instance.sdkManager = sdkManagerProvider.get();
  }
}
