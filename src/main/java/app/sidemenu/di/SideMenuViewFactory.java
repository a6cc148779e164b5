/*
 * Supplies the SideMenuView by asking SideMenuModule.provideSideMenuView() on every get() and
 * rejecting a null result with NullPointerException.
 */
package app.sidemenu.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.sidemenu.view.SideMenuView;

public final class SideMenuViewFactory implements Factory<SideMenuView> {
  private final SideMenuModule module;

  public SideMenuViewFactory(SideMenuModule module) {
    this.module = module;
  }

  @Override
  public SideMenuView get() {
    // Nothing is cached here; SideMenuComponent wraps this factory in DoubleCheck, so the module
    // is asked once per component.
    return provideView(module);
  }

  public static SideMenuViewFactory create(SideMenuModule module) {
    return new SideMenuViewFactory(module);
  }

  public static SideMenuView provideView(SideMenuModule instance) {
    return Preconditions.checkNotNull(instance.provideSideMenuView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
