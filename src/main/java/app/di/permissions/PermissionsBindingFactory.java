/*
 * Adapts a PermissionsPresenterImpl into the PermissionsPresenter binding. get pulls an
 * implementation from presenterProvider and passes it with the module to providePresenter. That
 * method calls the module's providePresenter, ignores its return value and returns the
 * implementation it was given. As a result the module can observe the binding but cannot replace
 * the object that gets bound.
 */
package app.di.permissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.sidemenu.permissions.presenter.PermissionsPresenter;
import app.sidemenu.permissions.presenter.PermissionsPresenterImpl;

import javax.inject.Provider;

public final class PermissionsBindingFactory implements Factory<PermissionsPresenter> {
  private final PermissionsModule module;

  private final Provider<PermissionsPresenterImpl> presenterProvider;

  public PermissionsBindingFactory(
      PermissionsModule module, Provider<PermissionsPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static PermissionsBindingFactory create(
      PermissionsModule module, Provider<PermissionsPresenterImpl> presenterProvider) {
    return new PermissionsBindingFactory(module, presenterProvider);
  }

  public static PermissionsPresenter providePresenter(
      PermissionsModule instance, PermissionsPresenterImpl permissionsPresenter) {
    // The implementation itself is bound as the presenter.
    instance.providePresenter(permissionsPresenter);
    // A null implementation throws a NullPointerException with this message, and the module's
    // method has already been called with that null by this point.
    return Preconditions.checkNotNull(permissionsPresenter,
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This factory creates and caches nothing itself, so it returns whatever presenterProvider
   * yields; the one shared presenter comes from the DoubleCheck wrapper in
   * DaggerPermissionsComponent.
   */
  @Override
  public PermissionsPresenter get() {
    return providePresenter(module, presenterProvider.get());
  }
}
