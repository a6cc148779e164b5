/*
 * Builds an AccessibilityOptionMapper from a Resources object and a ConfigurationRepository taken
 * from two providers. get() resolves both providers and constructs a new mapper on every call, so
 * any sharing has to come from whoever wraps this factory.
 */
package app.mainscreen.options.mapping;

import android.content.res.Resources;
import app.config.remote.ConfigurationRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OptionsDataFactory implements Factory<AccessibilityOptionMapper> {
  private final Provider<Resources> resourcesProvider;

  /**
   * Supplies the ConfigurationRepository that becomes the mapper's second constructor argument.
   */
  private final Provider<ConfigurationRepository> preferencesProvider;

  public OptionsDataFactory(Provider<Resources> resourcesProvider,
      Provider<ConfigurationRepository> preferencesProvider) {
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static OptionsDataFactory create(Provider<Resources> resourcesProvider,
      Provider<ConfigurationRepository> preferencesProvider) {
    return new OptionsDataFactory(resourcesProvider, preferencesProvider);
  }

  public static AccessibilityOptionMapper provideOptionsData(Resources resources, ConfigurationRepository app) {
    return new AccessibilityOptionMapper(resources, app);
  }

  @Override
  public AccessibilityOptionMapper get() {
    return provideOptionsData(resourcesProvider.get(), preferencesProvider.get());
  }
}
