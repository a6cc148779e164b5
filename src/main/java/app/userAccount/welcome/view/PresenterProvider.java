/*
 * Exposes a WelcomePresenterImpl under the WelcomePresenter interface: get() obtains the
 * implementation from the provider and routes it through provideListener together with the module.
 */
package app.userAccount.welcome.view;

import app.userAccount.welcome.presenter.WelcomePresenter;
import app.userAccount.welcome.presenter.WelcomePresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterProvider implements Factory<WelcomePresenter> {
  private final WelcomeModule module;

  /**
   * Not scoped here; DaggerWelcomeComponent wraps the whole PresenterProvider in DoubleCheck
   * instead.
   */
  private final Provider<WelcomePresenterImpl> presenterProvider;

  public PresenterProvider(WelcomeModule module, Provider<WelcomePresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static PresenterProvider create(WelcomeModule module, Provider<WelcomePresenterImpl> presenterProvider) {
    return new PresenterProvider(module, presenterProvider);
  }

  public static WelcomePresenter provideListener(WelcomeModule instance, WelcomePresenterImpl presenter) {
    // The module's result is ignored; the given presenter itself is returned.
    instance.providePresenter(presenter);
    // Returns the very presenter object it was given; a null from the provider causes a
    // NullPointerException here rather than reaching the activity.
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WelcomePresenter get() {
    return provideListener(module, presenterProvider.get());
  }
}
