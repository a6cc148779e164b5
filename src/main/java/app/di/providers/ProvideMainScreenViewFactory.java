/*
 * Obtains the main screen view from the module's provideMainScreenView method and rejects a null
 * result with NullPointerException. The factory keeps only the module, so every get repeats the
 * module call.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.mainScreen.view.MainScreenView;

public final class ProvideMainScreenViewFactory implements Factory<MainScreenView> {
  private final MainScreenModule module;

  public ProvideMainScreenViewFactory(MainScreenModule module) {
    this.module = module;
  }

  @Override
  public MainScreenView get() {
    return provideMainScreenView(module);
  }

  public static ProvideMainScreenViewFactory create(MainScreenModule module) {
    return new ProvideMainScreenViewFactory(module);
  }

  public static MainScreenView provideMainScreenView(MainScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideMainScreenView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
