/*
 * Supplies the information view from the module's providesInfromationView method. It needs no
 * other dependencies, and a null view throws.
 */
package com.dordezo.businessvpn.information;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InformationPresenterModule_ProvidesInfromationViewFactory implements Factory<InformationContract.View> {
  private final InformationPresenterModule module;

  public InformationPresenterModule_ProvidesInfromationViewFactory(InformationPresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InformationContract.View get() {  
    // The module is asked on every call, so each get() returns whatever the module returns at that
    // moment.
    return Preconditions.checkNotNull(
        module.providesInfromationView(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InformationContract.View> create(InformationPresenterModule module) {
    return new InformationPresenterModule_ProvidesInfromationViewFactory(module);
  }
  
  /**
   * Bypasses the null check applied in get().
   */
  public static InformationContract.View proxyProvidesInfromationView(InformationPresenterModule instance) {
    return instance.providesInfromationView();
  }
}
