/*
 * Produces a DialogManager by delegating to NavigatorFactory.createNavigator with an IntentHelper,
 * a ConfigurationRepository and an AccountApi taken from their providers. get() resolves all three
 * dependencies on each call and passes them, with the stored module, to the static
 * provideApiClient, which does the actual work and can also be called directly.
 */
package app.core.network.client;

import app.config.remote.ConfigurationRepository;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.di.interactor.AccountApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApiClientFactory implements Factory<DialogManager> {
  /**
   * The module object is held directly rather than through a provider, so the same
   * NavigatorFactory serves every call.
   */
  private final NavigatorFactory module;

  private final Provider<IntentHelper> cacheStoreProvider;

  private final Provider<ConfigurationRepository> authRepositoryProvider;

  private final Provider<AccountApi> welcomeServiceProvider;

  public ApiClientFactory(NavigatorFactory module, Provider<IntentHelper> cacheStoreProvider, Provider<ConfigurationRepository> authRepositoryProvider, Provider<AccountApi> welcomeServiceProvider) {
    this.module = module;
    this.cacheStoreProvider = cacheStoreProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.welcomeServiceProvider = welcomeServiceProvider;
  }

  public static ApiClientFactory create(NavigatorFactory module, Provider<IntentHelper> cacheStoreProvider, Provider<ConfigurationRepository> authRepositoryProvider, Provider<AccountApi> welcomeServiceProvider) {
    return new ApiClientFactory(module, cacheStoreProvider, authRepositoryProvider, welcomeServiceProvider);
  }

  public static DialogManager provideApiClient(NavigatorFactory instance, IntentHelper cacheStore, ConfigurationRepository authRepository, AccountApi welcomeService) {
    // A null from createNavigator is not passed on: checkNotNull throws a NullPointerException
    // with this message, so the binding never yields a null DialogManager.
    return Preconditions.checkNotNull(instance.createNavigator(cacheStore, authRepository, welcomeService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DialogManager get() {
    return provideApiClient(module, cacheStoreProvider.get(), authRepositoryProvider.get(), welcomeServiceProvider.get());
  }
}
