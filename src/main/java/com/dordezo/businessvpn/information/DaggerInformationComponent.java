/*
 * Assembles the information screen's object graph. A builder collects the screen module and the
 * app-wide AppComponent, initialize chains providers from them, and inject hands the resulting
 * presenter to InformationActivity. Providers feed one another in a fixed line. The view provider
 * and the three AppComponent-backed providers feed the interactor provider. That provider and the
 * view feed the presenter provider, which feeds the members injector.
 */
package com.dordezo.businessvpn.information;

import android.content.Context;

import com.dordezo.businessvpn.diBase.AppComponent;
import com.dordezo.businessvpn.sdk.VpnConnection;
import com.dordezo.businessvpn.sdk.VpnSdkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInformationComponent implements InformationComponent {
    /**
     * Supplies the view held by the module passed to the builder.
     */
    private Provider<InformationContract.View> providesInfromationViewProvider;
    private Provider<Context> contextProvider;
    private Provider<VpnConnection> vpnConnectionProvider;
    private Provider<VpnSdkManager> vpnSdkManagerProvider;
    private Provider<InformationInteractor> provideInformationInteractorProvider;
    private Provider<InformationPresenter> provideInformationPresenterProvider;
    /**
     * Last link of the chain and the only field that inject uses.
     */
    private MembersInjector<InformationActivity> informationActivityMembersInjector;

    private DaggerInformationComponent(Builder builder) {
        // The assert runs only when assertions are enabled. The constructor is private and called
        // only from build, so builder is never null here.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Order matters here. Each create call receives providers assigned on earlier lines, so
        // moving a line up would pass a still-null field into the chain.
        this.providesInfromationViewProvider =
                InformationPresenterModule_ProvidesInfromationViewFactory.create(
                        builder.informationPresenterModule);
        // Each of these three anonymous factories captures appComponent once and forwards every
        // get() to it. A null result becomes a NullPointerException with the message shown instead
        // of reaching the interactor.
        this.contextProvider =
                new Factory<Context>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @SuppressWarnings("NullableProblems")
                    @Override
                    public Context get() {
                        return Preconditions.checkNotNull(
                                appComponent.context(), "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.vpnConnectionProvider =
                new Factory<VpnConnection>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @SuppressWarnings("NullableProblems")
                    @Override
                    public VpnConnection get() {
                        return Preconditions.checkNotNull(
                                appComponent.vpnConnection(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.vpnSdkManagerProvider =
                new Factory<VpnSdkManager>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @SuppressWarnings("NullableProblems")
                    @Override
                    public VpnSdkManager get() {
                        return Preconditions.checkNotNull(
                                appComponent.vpnSdkManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.provideInformationInteractorProvider =
                InformationPresenterModule_ProvideInformationInteractorFactory.create(
                        builder.informationPresenterModule,
                        contextProvider,
                        vpnConnectionProvider,
                        vpnSdkManagerProvider);
        // The presenter receives the same view the module holds, which is the fragment the
        // activity passed in.
        this.provideInformationPresenterProvider =
                InformationPresenterModule_ProvideInformationPresenterFactory.create(
                        builder.informationPresenterModule,
                        providesInfromationViewProvider,
                        provideInformationInteractorProvider);
        this.informationActivityMembersInjector =
                InformationActivity_MembersInjector.create(provideInformationPresenterProvider);
    }

    @Override
    public void inject(InformationActivity activity) {
        // The only entry point that triggers provider lookups; before this the chain is merely
        // wired.
        informationActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Both dependencies are mandatory. The setters reject null at once, and build rejects any
     * dependency that was never set.
     */
    public static final class Builder {
        private InformationPresenterModule informationPresenterModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder informationPresenterModule(
                InformationPresenterModule informationPresenterModule) {
            this.informationPresenterModule = Preconditions.checkNotNull(informationPresenterModule);
            return this;
        }

        public InformationComponent build() {
            // The module is checked before the AppComponent, so when both are missing the
            // exception names InformationPresenterModule.
            if (informationPresenterModule == null) {
                throw new IllegalStateException(
                        InformationPresenterModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerInformationComponent(this);
        }
    }
}
