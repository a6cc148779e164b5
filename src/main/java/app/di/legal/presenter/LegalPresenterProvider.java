/*
 * Creates a new LegalPresenterImpl on every get. It resolves the view provider first and then the
 * EndpointBuilder provider, and hands both to newInstance. The values are passed on without any
 * null check. In DaggerLegalComponent the view provider is cached but the session provider is not,
 * so each presenter shares the view and gets a freshly fetched EndpointBuilder.
 */
package app.di.legal.presenter;

import dagger.internal.Factory;

import app.core.storage.EndpointBuilder;

import javax.inject.Provider;

import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalView;

public final class LegalPresenterProvider implements Factory<LegalPresenterImpl> {
  private final Provider<LegalView> viewProvider;

  private final Provider<EndpointBuilder> sessionProvider;

  public LegalPresenterProvider(
      Provider<LegalView> viewProvider, Provider<EndpointBuilder> sessionProvider) {
    this.viewProvider = viewProvider;
    this.sessionProvider = sessionProvider;
  }

  public static LegalPresenterProvider create(
      Provider<LegalView> viewProvider,
      Provider<EndpointBuilder> sessionProvider) {
    return new LegalPresenterProvider(
        viewProvider,
        sessionProvider);
  }

  /**
   * Calls the LegalPresenterImpl constructor with the two values in constructor order, without
   * going through any provider.
   */
  public static LegalPresenterImpl newInstance(
      LegalView view,
      EndpointBuilder session) {
    return new LegalPresenterImpl(
        view,
        session);
  }

  @Override
  public LegalPresenterImpl get() {
    return newInstance(
        viewProvider.get(),
        sessionProvider.get());
  }
}
