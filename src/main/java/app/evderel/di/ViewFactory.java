/*
 * Supplies the EvdeRelView by calling module.provideView() on every get(), and throws
 * NullPointerException when the module returns null. EvdeRelComponent memoizes it, so one view
 * exists per component.
 */
package app.evderel.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView;

public final class ViewFactory implements Factory<EvdeRelView> {
  private final EvdeRelModule module;

  public ViewFactory(EvdeRelModule module) {
    this.module = module;
  }

  public static ViewFactory create(EvdeRelModule module) {
    return new ViewFactory(module);
  }

  public static EvdeRelView provideView(EvdeRelModule instance) {
    return Preconditions.checkNotNull(instance.provideView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EvdeRelView get() {
    return provideView(module);
  }
}
