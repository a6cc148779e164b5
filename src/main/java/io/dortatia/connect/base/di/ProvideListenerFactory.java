/*
 * Binds AccountApi to the AccountRepository taken from its provider, routed through
 * InteractorModule.provideUserAccountInteractor. The instance get() and the static provideListener
 * share one path, so a caller can use either.
 */
package io.dortatia.connect.base.di;

import app.di.interactor.AccountApi;
import app.di.interactor.AccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideListenerFactory implements Factory<AccountApi> {
  private final InteractorModule module;

  private final Provider<AccountRepository> listenerProvider;

  public ProvideListenerFactory(InteractorModule module,
      Provider<AccountRepository> listenerProvider) {
    this.module = module;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public AccountApi get() {
    return provideListener(module, listenerProvider.get());
  }

  public static ProvideListenerFactory create(InteractorModule module,
      Provider<AccountRepository> listenerProvider) {
    return new ProvideListenerFactory(module, listenerProvider);
  }

  /**
   * The module method runs for its effect only. What callers receive is the repository argument
   * itself, and a null repository throws a NullPointerException.
   */
  public static AccountApi provideListener(InteractorModule instance,
      AccountRepository repository) {
    // The binding hands back the given implementation itself.
    instance.provideUserAccountInteractor(repository);
    return Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
  }
}
