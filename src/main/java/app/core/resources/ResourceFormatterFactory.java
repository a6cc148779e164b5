/*
 * Builds a TimePickerStore around a Clock taken from the provider; each get() call resolves the
 * Clock again and returns a new store.
 */
package app.core.resources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourceFormatterFactory implements Factory<TimePickerStore> {
  /**
   * Despite its name, this provider supplies a Clock, not configuration.
   */
  private final Provider<Clock> configProvider;

  public ResourceFormatterFactory(Provider<Clock> configProvider) {
    this.configProvider = configProvider;
  }

  public static ResourceFormatterFactory create(Provider<Clock> configProvider) {
    return new ResourceFormatterFactory(configProvider);
  }

  public static TimePickerStore newInstance(Clock config) {
    return new TimePickerStore(config);
  }

  @Override
  public TimePickerStore get() {
    return newInstance(configProvider.get());
  }
}
