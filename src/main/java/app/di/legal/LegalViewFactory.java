/*
 * Supplies a LegalView by calling the module's provideView each time get runs, and rejects a null
 * result with a NullPointerException. Caching is left to the DoubleCheck wrapper in
 * DaggerLegalComponent.
 */
package app.di.legal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.dortatia.connect.mainScreen.features.sidemenu.features.legal.view.LegalView;

public final class LegalViewFactory implements Factory<LegalView> {
  private final LegalModule module;

  public LegalViewFactory(LegalModule module) {
    this.module = module;
  }

  public static LegalViewFactory create(LegalModule module) {
    return new LegalViewFactory(module);
  }

  public static LegalView provideView(LegalModule instance) {
    return Preconditions.checkNotNull(instance.provideView(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LegalView get() {
    return provideView(module);
  }
}
