/*
 * Supplies a PermissionsView by calling the module's provideView on each get and rejects a null
 * result with a NullPointerException. Any caching comes from the DoubleCheck wrapper in
 * DaggerPermissionsComponent.
 */
package app.di.permissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.sidemenu.features.permissions.view.PermissionsView;

public final class PermissionsViewFactory implements Factory<PermissionsView> {
  private final PermissionsModule module;

  public PermissionsViewFactory(PermissionsModule module) {
    this.module = module;
  }

  public static PermissionsViewFactory create(PermissionsModule module) {
    return new PermissionsViewFactory(module);
  }

  /**
   * The module call is made on every invocation, so calling this static method directly skips the
   * component's cache.
   */
  public static PermissionsView providePermissionsView(PermissionsModule instance) {
    return Preconditions.checkNotNull(instance.provideView(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PermissionsView get() {
    return providePermissionsView(module);
  }
}
