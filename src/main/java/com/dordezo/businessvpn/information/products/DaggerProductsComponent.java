/*
 * Builds the object graph for the products screen. The builder collects the presenter module and
 * the app-level component. initialize wires factories so that the presenter is made from the
 * module's view and from an interactor built on the context that AppComponent supplies. inject
 * then hands that presenter to a ProductsActivity. None of the providers cache, so each inject
 * call creates a new interactor and a new presenter. build must follow both builder setters, or it
 * throws.
 */
package com.dordezo.businessvpn.information.products;

import android.content.Context;

import com.dordezo.businessvpn.diBase.AppComponent;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProductsComponent implements ProductsComponent {
  private Provider<Context> contextProvider;

  private MembersInjector<ProductsActivity> productsActivityMembersInjector;

  private Provider<ProductsInteractor> provideProductsInteractorProvider;

  private Provider<ProductsPresenter> provideProductsPresenterProvider;

  private Provider<ProductsContract.View> providesProductsViewProvider;

  private DaggerProductsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is created after the providers it takes as arguments, so the
   * view and context come before the interactor, and the interactor before the presenter.
   * Reversing them would pass still-null fields into the factory constructors.
   */
  private void initialize(final Builder builder) {

    this.providesProductsViewProvider =
        ProductsPresenterModule_ProvidesProductsViewFactory.create(
            builder.productsPresenterModule);

    this.contextProvider =
        new Factory<Context>() {
          // Captures the AppComponent when the factory is built, so later changes to the builder
          // do not reach it. get calls context() on each call and throws NullPointerException if
          // it returns null.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.context(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideProductsInteractorProvider =
        ProductsPresenterModule_ProvideProductsInteractorFactory.create(
            builder.productsPresenterModule, contextProvider);

    this.provideProductsPresenterProvider =
        ProductsPresenterModule_ProvideProductsPresenterFactory.create(
            builder.productsPresenterModule,
            providesProductsViewProvider,
            provideProductsInteractorProvider);

    this.productsActivityMembersInjector =
        ProductsActivity_MembersInjector.create(provideProductsPresenterProvider);
  }

  @Override
  public void inject(ProductsActivity activity) {
    productsActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ProductsPresenterModule productsPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both pieces are required, and a missing one fails here with an IllegalStateException naming
     * its class, rather than later during injection.
     */
    public ProductsComponent build() {
      if (productsPresenterModule == null) {
        throw new IllegalStateException(
            ProductsPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerProductsComponent(this);
    }

    /**
     * Null is rejected at once by checkNotNull, so the checks in build only catch a setter that
     * was never called.
     */
    public Builder productsPresenterModule(ProductsPresenterModule productsPresenterModule) {
      this.productsPresenterModule =
          Preconditions.checkNotNull(productsPresenterModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
