package app.mainscreen.options.view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.features.options.view.OptionsView;

/**
 * The view is whatever the module holds. A null from provideOptionsView throws on get(), not when the
 * factory is created.
 */
public final class OptionsViewFactory implements Factory<OptionsView> {
  private final OptionsPresenterModule module;

  public OptionsViewFactory(OptionsPresenterModule module) {
    this.module = module;
  }

  public static OptionsViewFactory create(OptionsPresenterModule module) {
    return new OptionsViewFactory(module);
  }

  public static OptionsView provideOptionsView(OptionsPresenterModule instance) {
    return Preconditions.checkNotNull(instance.provideOptionsView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OptionsView get() {
    return provideOptionsView(module);
  }
}
