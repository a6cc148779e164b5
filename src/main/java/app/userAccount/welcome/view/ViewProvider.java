/*
 * Supplies the WelcomeView held by the WelcomeModule, calling its getView on every get() call and
 * refusing a null result.
 */
package app.userAccount.welcome.view;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.dortatia.connect.userAccount.welcome.view.WelcomeView;

public final class ViewProvider implements Factory<WelcomeView> {
  private final WelcomeModule module;

  public ViewProvider(WelcomeModule module) {
    this.module = module;
  }

  public static ViewProvider create(WelcomeModule module) {
    return new ViewProvider(module);
  }

  public static WelcomeView provideView(WelcomeModule instance) {
    // A module without a view makes this throw a NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WelcomeView get() {
    return provideView(module);
  }
}
