/*
 * Wires the Legal screen's dependency graph and injects its presenter into a LegalActivity.
 * LegalComponentBuilder collects a LegalModule and an AppComponent, both of which are required,
 * and build passes them to the private constructor. The constructor runs initialize once to chain
 * the providers. A DoubleCheck-cached view and an EndpointBuilder taken from the app component
 * feed LegalPresenterProvider, whose output goes through LegalBindingFactory and is cached again.
 * inject then hands that cached presenter to LegalViewInjector.
 */
package app.di.legal;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import app.core.storage.EndpointBuilder;

import app.di.legal.presenter.LegalPresenter;
import app.di.legal.presenter.LegalPresenterImpl;
import app.di.legal.presenter.LegalPresenterProvider;

import javax.inject.Provider;

import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalActivity;
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalView;
import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalViewInjector;

public final class DaggerLegalComponent implements LegalActivityInjector {
  /**
   * These providers are assigned only in initialize, which is why they are not final.
   */
  private Provider<LegalView> viewProvider;

  private Provider<EndpointBuilder> sessionProvider;

  private Provider<LegalPresenterImpl> presenterProvider;

  private Provider<LegalPresenter> presenterHolderProvider;

  private DaggerLegalComponent(
      LegalModule legalModuleParam, AppComponent appComponentParam) {
    initialize(legalModuleParam, appComponentParam);
  }

  public static LegalComponentBuilder builder() {
    return new LegalComponentBuilder();
  }

  private void initialize(
      final LegalModule legalModuleParam, final AppComponent appComponentParam) {
    // DoubleCheck caches the first result, so the module's provideView is called at most once per
    // component and every presenter gets the same view.
    this.viewProvider =
        DoubleCheck.provider(LegalViewFactory.create(legalModuleParam));
    // This provider is left uncached, so each get asks the app component again.
    this.sessionProvider = new SessionProvider(appComponentParam);
    // This provider is unscoped and makes a new LegalPresenterImpl on every get, but its only
    // consumer is the cached provider below, so in practice each component builds one presenter.
    this.presenterProvider =
        LegalPresenterProvider.create(
            viewProvider,
            sessionProvider);
    // The steps must run in this order because each provider wraps the one assigned before it, and
    // a field still unassigned here would be passed as null.
    this.presenterHolderProvider =
        DoubleCheck.provider(
            LegalBindingFactory.create(
                legalModuleParam, presenterProvider));
  }

  @Override
  public void inject(LegalActivity legalActivity) {
    injectLegalActivity(legalActivity);
  }

  /**
   * The presenter comes from the cached holder, so injecting several activities through one
   * component gives them all the same presenter instance.
   */
  private LegalActivity injectLegalActivity(LegalActivity instance) {
    LegalViewInjector.inject(
        instance, presenterHolderProvider.get());
    return instance;
  }

  /**
   * Adapts the app component's appConfigurationProvider method to the Provider interface that
   * LegalPresenterProvider expects.
   */
  private static class SessionProvider implements Provider<EndpointBuilder> {
    private final AppComponent baseComponent;

    SessionProvider(AppComponent baseComponent) {
      this.baseComponent = baseComponent;
    }

    @Override
    public EndpointBuilder get() {
      EndpointBuilder endpointBuilder = baseComponent.appConfigurationProvider();
      // A null result fails here with a NullPointerException carrying this message, instead of
      // reaching the presenter.
      Preconditions.checkNotNull(
          endpointBuilder,
          "Cannot return null from a non-@Nullable component method");
      return endpointBuilder;
    }
  }

  /**
   * Each setter rejects null at once, while build fails with an IllegalStateException if either
   * value was never set.
   */
  public static final class LegalComponentBuilder {
    private LegalModule module;

    private AppComponent baseComponent;

    private LegalComponentBuilder() {}

    public LegalComponentBuilder setBaseComponent(AppComponent baseComponentParam) {
      this.baseComponent = Preconditions.checkNotNull(baseComponentParam);
      return this;
    }

    public LegalComponentBuilder setModule(LegalModule moduleParam) {
      this.module = Preconditions.checkNotNull(moduleParam);
      return this;
    }

    public LegalActivityInjector build() {
      Preconditions.checkBuilderRequirement(module, LegalModule.class);
      Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
      // Every build call makes a new component with fresh caches, so views and presenters are
      // never shared between components.
      return new DaggerLegalComponent(module, baseComponent);
    }
  }
}
