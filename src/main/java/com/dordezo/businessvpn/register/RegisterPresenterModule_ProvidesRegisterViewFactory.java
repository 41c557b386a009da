/*
 * Supplies the register screen's view by calling the module's providesRegisterView on every get()
 * and turning a null result into a NullPointerException with the given message. The static proxy
 * calls the same module method without that check.
 */
package com.dordezo.businessvpn.register;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterPresenterModule_ProvidesRegisterViewFactory implements Factory<RegisterContract.View> {
  private final RegisterPresenterModule module;

  public RegisterPresenterModule_ProvidesRegisterViewFactory(RegisterPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RegisterContract.View get() {  
    return Preconditions.checkNotNull(
        module.providesRegisterView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegisterContract.View> create(RegisterPresenterModule module) {
    return new RegisterPresenterModule_ProvidesRegisterViewFactory(module);
  }

  /** Proxies {@link RegisterPresenterModule#providesRegisterView()}. */
  public static RegisterContract.View proxyProvidesRegisterView(RegisterPresenterModule instance) {
    return instance.providesRegisterView();
  }
}
