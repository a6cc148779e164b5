/*
 * Supplies the main screen router by taking a MainScreenRouterImpl from a provider and passing it
 * to the module's provideMainScreenRouter method. Nothing is cached here; each get asks the
 * provider for an implementation.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.mainscreen.presenter.MainScreenRouterImpl;
import app.mainscreen.presenter.MainScreenRouter;
import javax.inject.Provider;

public final class ProvideInteractorFactory implements Factory<MainScreenRouter> {
  private final MainScreenModule module;

  private final Provider<MainScreenRouterImpl> providerProvider;

  public ProvideInteractorFactory(MainScreenModule module, Provider<MainScreenRouterImpl> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public MainScreenRouter get() {
    return provideInteractor(module, providerProvider.get());
  }

  public static ProvideInteractorFactory create(MainScreenModule module, Provider<MainScreenRouterImpl> provider) {
    return new ProvideInteractorFactory(module, provider);
  }

  public static MainScreenRouter provideInteractor(MainScreenModule instance, MainScreenRouterImpl provider) {
    // What is returned is the implementation received, not the module call's result. A null
    // implementation becomes a NullPointerException.
    instance.provideMainScreenRouter(provider);
    return Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
  }
}
