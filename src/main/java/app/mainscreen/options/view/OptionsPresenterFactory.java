/*
 * Exposes an OptionsPresenterImpl under its OptionsPresenter type by routing it through the
 * module. Each get() pulls one presenter from presenterProvider, calls the module with it and
 * returns that same instance.
 */
package app.mainscreen.options.view;

import app.mainscreen.options.presenter.OptionsPresenter;
import app.mainscreen.options.presenter.OptionsPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OptionsPresenterFactory implements Factory<OptionsPresenter> {
  private final OptionsPresenterModule module;

  private final Provider<OptionsPresenterImpl> presenterProvider;

  public OptionsPresenterFactory(OptionsPresenterModule module, Provider<OptionsPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static OptionsPresenterFactory create(OptionsPresenterModule module, Provider<OptionsPresenterImpl> provider) {
    return new OptionsPresenterFactory(module, provider);
  }

  public static OptionsPresenter providePresenter(OptionsPresenterModule instance, OptionsPresenterImpl presenter) {
    // The module's result is not used; the given presenter itself is handed out.
    instance.provideOptionsPresenter(presenter);
    // The module sees the presenter before this null check, so a null presenter reaches the module
    // and then throws NullPointerException. The returned object is the provider's own instance,
    // typed only as the interface.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OptionsPresenter get() {
    return providePresenter(module, presenterProvider.get());
  }
}
