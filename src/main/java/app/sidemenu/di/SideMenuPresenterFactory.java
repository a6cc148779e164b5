/*
 * Adapts a SideMenuPresenterImpl provider into a Factory of SideMenuPresenter. Each get() takes an
 * implementation from the provider, hands it to the module's providePresenter and returns that
 * same object after a null check.
 */
package app.sidemenu.di;

import app.sidemenu.presenter.SideMenuPresenter;
import app.sidemenu.presenter.SideMenuPresenterImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SideMenuPresenterFactory implements Factory<SideMenuPresenter> {
  private final SideMenuModule module;

  private final Provider<SideMenuPresenterImpl> presenterImplProvider;

  public SideMenuPresenterFactory(SideMenuModule module,
      Provider<SideMenuPresenterImpl> presenterImplProvider) {
    this.module = module;
    this.presenterImplProvider = presenterImplProvider;
  }

  @Override
  public SideMenuPresenter get() {
    // Nothing is cached here; SideMenuComponent wraps this factory in DoubleCheck, so only the
    // first call reaches presenterImplProvider.
    return providePresenter(module, presenterImplProvider.get());
  }

  public static SideMenuPresenterFactory create(SideMenuModule module,
      Provider<SideMenuPresenterImpl> presenterImplProvider) {
    return new SideMenuPresenterFactory(module, presenterImplProvider);
  }

  public static SideMenuPresenter providePresenter(SideMenuModule instance,
      SideMenuPresenterImpl presenterImpl) {
    // The module is consulted, but the given implementation is what gets provided.
    instance.providePresenter(presenterImpl);
    // The module call runs before this check, so a null implementation reaches the module before
    // NullPointerException is thrown.
    return Preconditions.checkNotNull(presenterImpl, "Cannot return null from a non-@Nullable @Provides method");
  }
}
