/*
 * Builds a ContactPresenter from five dependencies that are each held behind a Provider. The
 * constructor and create only store the providers, and nothing is resolved until get runs. get
 * resolves all five providers and passes the values to newInstance, which calls the
 * ContactPresenter constructor directly. The factory caches nothing, so each get call builds a new
 * presenter.
 */
package app.di.contact;

import android.app.Application;

import dagger.internal.Factory;

import app.config.AppConfiguration;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;

import javax.inject.Provider;

import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactView;

public final class ContactPresenterFactory implements Factory<ContactPresenter> {
  private final Provider<ContactView> viewProvider;

  private final Provider<AppConfiguration> dataStoreProvider;

  private final Provider<IntentHelper> navigatorProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DialogManager> repositoryProvider;

  /**
   * The providers are matched by position, so the argument order here, in create, in newInstance
   * and in get must stay the same, or a dependency would reach the wrong constructor parameter.
   */
  public ContactPresenterFactory(
      Provider<ContactView> viewProvider,
      Provider<AppConfiguration> dataStoreProvider,
      Provider<IntentHelper> navigatorProvider,
      Provider<Application> applicationProvider,
      Provider<DialogManager> repositoryProvider) {
    this.viewProvider = viewProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.navigatorProvider = navigatorProvider;
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ContactPresenterFactory create(
      Provider<ContactView> viewProvider,
      Provider<AppConfiguration> dataStoreProvider,
      Provider<IntentHelper> navigatorProvider,
      Provider<Application> applicationProvider,
      Provider<DialogManager> repositoryProvider) {
    return new ContactPresenterFactory(
        viewProvider,
        dataStoreProvider,
        navigatorProvider,
        applicationProvider,
        repositoryProvider);
  }

  /**
   * Builds the presenter from values that are already resolved, so it can be called without any
   * providers.
   */
  public static ContactPresenter newInstance(
      ContactView view,
      AppConfiguration dataStore,
      IntentHelper navigator,
      Application application,
      DialogManager repository) {
    return new ContactPresenter(view, dataStore, navigator, application, repository);
  }

  @Override
  public ContactPresenter get() {
    // Every call resolves all five providers again, so whether the dependencies are shared across
    // calls depends only on how each provider behaves.
    return newInstance(
        viewProvider.get(),
        dataStoreProvider.get(),
        navigatorProvider.get(),
        applicationProvider.get(),
        repositoryProvider.get());
  }
}
