package com.dordezo.businessvpn.restrictionView;

import com.dordezo.businessvpn.information.InformationInteractor;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity's injected fields. Both VpnSdkManager fields come from one provider.
 */
public final class RestrictionActivity_MembersInjector implements MembersInjector<RestrictionActivity> {
  private final Provider<VpnConnection> mVpnConnectionProvider;

  private final Provider<VpnSdkManager> mVpnSdkManagerAndVpnSdkManagerProvider;

  private final Provider<Storage> mStorageProvider;

  private final Provider<InformationInteractor> informationInteractorProvider;

  public RestrictionActivity_MembersInjector(
      Provider<VpnConnection> mVpnConnectionProvider,
      Provider<VpnSdkManager> mVpnSdkManagerAndVpnSdkManagerProvider,
      Provider<Storage> mStorageProvider,
      Provider<InformationInteractor> informationInteractorProvider) {
    assert mVpnConnectionProvider != null;
    this.mVpnConnectionProvider = mVpnConnectionProvider;
    assert mVpnSdkManagerAndVpnSdkManagerProvider != null;
    this.mVpnSdkManagerAndVpnSdkManagerProvider = mVpnSdkManagerAndVpnSdkManagerProvider;
    assert mStorageProvider != null;
    this.mStorageProvider = mStorageProvider;
    assert informationInteractorProvider != null;
    this.informationInteractorProvider = informationInteractorProvider;
  }

  @Override
  public void injectMembers(RestrictionActivity instance) {  
    // Null is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vpnConnection = mVpnConnectionProvider.get();
    instance.vpnSdkManager = mVpnSdkManagerAndVpnSdkManagerProvider.get();
    instance.storage = mStorageProvider.get();
    instance.informationInteractor = informationInteractorProvider.get();
    // This is a second get() on the same provider, so it returns the same instance as
    // vpnSdkManager only if that provider is scoped.
    instance.sdkManager = mVpnSdkManagerAndVpnSdkManagerProvider.get();
  }

  public static MembersInjector<RestrictionActivity> create(
      Provider<VpnConnection> mVpnConnectionProvider,
      Provider<VpnSdkManager> mVpnSdkManagerAndVpnSdkManagerProvider,
      Provider<Storage> mStorageProvider,
      Provider<InformationInteractor> informationInteractorProvider) {
    return new RestrictionActivity_MembersInjector(
        mVpnConnectionProvider,
        mVpnSdkManagerAndVpnSdkManagerProvider,
        mStorageProvider,
        informationInteractorProvider);
  }

  /**
   * Each static method fills one field, for use without a full injector.
   */
  public static void injectMVpnConnection(
      RestrictionActivity instance, Provider<VpnConnection> mVpnConnectionProvider) {
    instance.vpnConnection = mVpnConnectionProvider.get();
  }

  public static void injectMVpnSdkManager(
      RestrictionActivity instance, Provider<VpnSdkManager> mVpnSdkManagerAndVpnSdkManagerProvider) {
    instance.vpnSdkManager = mVpnSdkManagerAndVpnSdkManagerProvider.get();
  }

  public static void injectMStorage(RestrictionActivity instance, Provider<Storage> mStorageProvider) {
    instance.storage = mStorageProvider.get();
  }

  public static void injectInformationInteractor(
      RestrictionActivity instance, Provider<InformationInteractor> informationInteractorProvider) {
    instance.informationInteractor = informationInteractorProvider.get();
  }

  /**
   * Fills sdkManager. It is injectMVpnSdkManager that fills vpnSdkManager.
   */
  public static void injectVpnSdkManager(
      RestrictionActivity instance, Provider<VpnSdkManager> vpnSdkManagerProvider) {
    instance.sdkManager = vpnSdkManagerProvider.get();
  }
}
