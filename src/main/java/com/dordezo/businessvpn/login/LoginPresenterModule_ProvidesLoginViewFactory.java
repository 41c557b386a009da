/*
 * Hands Dagger the login view held by LoginPresenterModule, and get rejects a null view. create
 * wraps a module, and proxyProvidesLoginView reads the view without the null check.
 */
package com.dordezo.businessvpn.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginPresenterModule_ProvidesLoginViewFactory
        implements Factory<LoginContract.View> {
    private final LoginPresenterModule module;

    public LoginPresenterModule_ProvidesLoginViewFactory(LoginPresenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LoginContract.View get() {
        // The module is asked again on every get, so nothing is cached here.
        return Preconditions.checkNotNull(
                module.providesLoginView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginContract.View> create(LoginPresenterModule module) {
        return new LoginPresenterModule_ProvidesLoginViewFactory(module);
    }

    /** Proxies {@link LoginPresenterModule#providesLoginView()}. */
    public static LoginContract.View proxyProvidesLoginView(LoginPresenterModule instance) {
        return instance.providesLoginView();
    }
}
