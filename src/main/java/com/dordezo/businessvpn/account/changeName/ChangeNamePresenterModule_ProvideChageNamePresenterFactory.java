/*
 * Creates ChangeNamePresenter instances for Dagger by pulling the view, interactor and
 * ConnectionUtil from their providers and passing them to
 * ChangeNamePresenterModule.provideChageNamePresenter. Because that module method constructs a new
 * presenter, get yields a new one on every call unless a caller caches it. get throws a
 * NullPointerException if the module returns null. create and the constructor only store the
 * module and providers, while the static proxy calls the module method directly with ready-made
 * arguments and skips the null check.
 */
package com.dordezo.businessvpn.account.changeName;

import com.dordezo.businessvpn.utils.ConnectionUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangeNamePresenterModule_ProvideChageNamePresenterFactory
    implements Factory<ChangeNamePresenter> {
  private final ChangeNamePresenterModule module;

  private final Provider<ChangeNameContract.View> viewProvider;

  private final Provider<ChangeNameInteractor> interactorProvider;

  private final Provider<ConnectionUtil> connectionUtilProvider;

  public ChangeNamePresenterModule_ProvideChageNamePresenterFactory(
      ChangeNamePresenterModule module,
      Provider<ChangeNameContract.View> viewProvider,
      Provider<ChangeNameInteractor> interactorProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument surfaces
    // later, when get dereferences it.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert connectionUtilProvider != null;
    this.connectionUtilProvider = connectionUtilProvider;
  }

  @Override
  public ChangeNamePresenter get() {
    // Providers are asked in parameter order (view, interactor, then connection utility), and each
    // yields whatever its own binding supplies at that moment.
    return Preconditions.checkNotNull(
        module.provideChageNamePresenter(
            viewProvider.get(), interactorProvider.get(), connectionUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangeNamePresenter> create(
      ChangeNamePresenterModule module,
      Provider<ChangeNameContract.View> viewProvider,
      Provider<ChangeNameInteractor> interactorProvider,
      Provider<ConnectionUtil> connectionUtilProvider) {
    return new ChangeNamePresenterModule_ProvideChageNamePresenterFactory(
        module, viewProvider, interactorProvider, connectionUtilProvider);
  }

  /** Proxies {@link ChangeNamePresenterModule#provideChageNamePresenter} */
  public static ChangeNamePresenter proxyProvideChageNamePresenter(
      ChangeNamePresenterModule instance,
      ChangeNameContract.View view,
      ChangeNameInteractor interactor,
      ConnectionUtil connectionUtil) {
    // No null check here, unlike get, so a null from the module method is returned as is.
    return instance.provideChageNamePresenter(view, interactor, connectionUtil);
  }
}
