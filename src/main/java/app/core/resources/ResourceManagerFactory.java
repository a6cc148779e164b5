/*
 * Creates a RelativeTimeFormatter from Android Resources and a Clock; get() resolves both
 * providers on every call and hands them to newInstance, so each request gets a new formatter
 * built from whatever those providers return at that moment.
 */
package app.core.resources;

import android.content.res.Resources;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourceManagerFactory implements Factory<RelativeTimeFormatter> {
  private final Provider<Resources> resourcesProvider;

  /**
   * Supplies the Clock passed as the formatter's second constructor argument.
   */
  private final Provider<Clock> configProvider;

  public ResourceManagerFactory(Provider<Resources> resourcesProvider, Provider<Clock> configProvider) {
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
  }

  public static ResourceManagerFactory create(Provider<Resources> resourcesProvider, Provider<Clock> configProvider) {
    return new ResourceManagerFactory(resourcesProvider, configProvider);
  }

  public static RelativeTimeFormatter newInstance(Resources resources, Clock config) {
    return new RelativeTimeFormatter(resources, config);
  }

  @Override
  public RelativeTimeFormatter get() {
    return newInstance(resourcesProvider.get(), configProvider.get());
  }
}
