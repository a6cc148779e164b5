/*
 * Binds TimePickerState to the TimePickerStore taken from its provider, passing it through
 * InteractorModule.provideTimeInteractor. get() simply forwards the provider's value to the static
 * provideMapper.
 */
package io.dortatia.connect.base.di;

import app.core.resources.TimePickerState;
import app.core.resources.TimePickerStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMapperFactory implements Factory<TimePickerState> {
  private final InteractorModule module;

  private final Provider<TimePickerStore> sourceProvider;

  public ProvideMapperFactory(InteractorModule module,
      Provider<TimePickerStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public TimePickerState get() {
    return provideMapper(module, sourceProvider.get());
  }

  public static ProvideMapperFactory create(InteractorModule module,
      Provider<TimePickerStore> sourceProvider) {
    return new ProvideMapperFactory(module, sourceProvider);
  }

  /**
   * The module call's return value is not used. The timeStore argument is returned after the null
   * check, which throws a NullPointerException if it is null.
   */
  public static TimePickerState provideMapper(InteractorModule instance,
      TimePickerStore timeStore) {
    // The binding hands back the given implementation itself.
    instance.provideTimeInteractor(timeStore);
    return Preconditions.checkNotNull(timeStore, "Cannot return null from a non-@Nullable @Provides method");
  }
}
