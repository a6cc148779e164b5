/*
 * Builds a PermissionsPresenterImpl from a PermissionsView and an AnalyticsController, to fit
 * Dagger's Factory contract. get() asks both providers again on every call and passes the results
 * to newInstance, so this factory caches nothing and each get() yields a new presenter.
 */
package app.sidemenu.permissions.presenter;

import dagger.internal.Factory;

import app.analytics.consent.AnalyticsController;

import javax.inject.Provider;

import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsView;

public final class PermissionsPresenterProvider implements Factory<PermissionsPresenterImpl> {
  private final Provider<PermissionsView> viewProvider;

  /**
   * Yields the AnalyticsController that becomes the presenter's second constructor argument.
   */
  private final Provider<AnalyticsController> servicesProvider;

  public PermissionsPresenterProvider(
      Provider<PermissionsView> viewProvider, Provider<AnalyticsController> servicesProvider) {
    this.viewProvider = viewProvider;
    this.servicesProvider = servicesProvider;
  }

  public static PermissionsPresenterProvider create(
      Provider<PermissionsView> viewProvider,
      Provider<AnalyticsController> servicesProvider) {
    return new PermissionsPresenterProvider(viewProvider, servicesProvider);
  }

  public static PermissionsPresenterImpl newInstance(
      PermissionsView view, AnalyticsController analyticsController) {
    return new PermissionsPresenterImpl(view, analyticsController);
  }

  @Override
  public PermissionsPresenterImpl get() {
    // The view is resolved before the controller; a provider that throws stops the call before any
    // presenter exists.
    return newInstance(viewProvider.get(), servicesProvider.get());
  }
}
