/*
 * Wires the Permissions screen's dependency graph and injects its presenter into a
 * PermissionsActivity. PermissionsComponentBuilder requires a PermissionsModule and an
 * AppComponent, and build passes them to the private constructor, which runs initialize once. The
 * view is cached with DoubleCheck and combined with an AnalyticsController taken from the app
 * component to build a PermissionsPresenterImpl. That object is then adapted by
 * PermissionsBindingFactory, and the result is cached as well. inject gives this single cached
 * presenter to PermissionsViewInjector.
 */
package app.di.permissions;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.analytics.consent.AnalyticsController;

import app.sidemenu.permissions.presenter.PermissionsPresenter;
import app.sidemenu.permissions.presenter.PermissionsPresenterImpl;
import app.sidemenu.permissions.presenter.PermissionsPresenterProvider;

import javax.inject.Provider;

import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsActivity;
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsView;
import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsViewInjector;

public final class DaggerPermissionsComponent implements PermissionsActivityInjector {
  /**
   * These providers are set only in initialize, which is why they are not final.
   */
  private Provider<PermissionsView> viewProvider;

  private Provider<AnalyticsController> servicesProvider;

  private Provider<PermissionsPresenterImpl> presenterProvider;

  private Provider<PermissionsPresenter> presenterHolderProvider;

  private DaggerPermissionsComponent(
      PermissionsModule permissionsModuleParam, AppComponent appComponentParam) {
    initialize(permissionsModuleParam, appComponentParam);
  }

  public static PermissionsComponentBuilder builder() {
    return new PermissionsComponentBuilder();
  }

  private void initialize(
      final PermissionsModule permissionsModuleParam, final AppComponent appComponentParam) {
    // The DoubleCheck cache makes the module's provideView run at most once per component, so the
    // presenter and any later calls see the same view.
    this.viewProvider =
        DoubleCheck.provider(PermissionsViewFactory.create(permissionsModuleParam));
    // This provider is not cached, so every get calls the app component again.
    this.servicesProvider = new CoreServicesProvider(appComponentParam);
    // PermissionsPresenterProvider builds a new presenter on every get, but it is only reached
    // through the cached holder below, so each component ends up with one presenter.
    this.presenterProvider =
        PermissionsPresenterProvider.create(viewProvider, servicesProvider);
    // This must follow the assignment of presenterProvider, because a field still unset here would
    // be captured as null and fail on the first injection.
    this.presenterHolderProvider =
        DoubleCheck.provider(
            PermissionsBindingFactory.create(
                permissionsModuleParam, presenterProvider));
  }

  @Override
  public void inject(PermissionsActivity permissionsActivity) {
    injectPermissionsActivity(permissionsActivity);
  }

  /**
   * The presenter comes from the cached holder, so repeated injections through one component give
   * every activity the same instance.
   */
  private PermissionsActivity injectPermissionsActivity(PermissionsActivity instance) {
    PermissionsViewInjector.inject(
        instance, presenterHolderProvider.get());
    return instance;
  }

  /**
   * Adapts the app component's cacheManager method to the Provider interface, and its result feeds
   * the presenter as an AnalyticsController.
   */
  private static class CoreServicesProvider implements Provider<AnalyticsController> {
    private final AppComponent baseComponent;

    CoreServicesProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public AnalyticsController get() {
      AnalyticsController analyticsController = baseComponent.cacheManager();
      // A null result throws a NullPointerException with this message, so null never reaches the
      // presenter.
      Preconditions.checkNotNull(analyticsController,
        "Cannot return null from a non-@Nullable component method");
      return analyticsController;
    }
  }

  /**
   * Each setter rejects null at once, and build throws an IllegalStateException naming the missing
   * type when either value was never set.
   */
  public static final class PermissionsComponentBuilder {
    private PermissionsModule module;

    private AppComponent baseComponent;

    private PermissionsComponentBuilder() {}

    public PermissionsComponentBuilder setBaseComponent(AppComponent baseComponentParam) {
      this.baseComponent = Preconditions.checkNotNull(baseComponentParam);
      return this;
    }

    public PermissionsComponentBuilder setModule(PermissionsModule moduleParam) {
      this.module = Preconditions.checkNotNull(moduleParam);
      return this;
    }

    public PermissionsActivityInjector build() {
      Preconditions.checkBuilderRequirement(module, PermissionsModule.class);
      Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
      // Every build call creates a separate component with its own caches, so nothing is shared
      // between two built components.
      return new DaggerPermissionsComponent(module, baseComponent);
    }
  }
}
