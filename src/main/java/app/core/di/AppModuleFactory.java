/*
 * Supplies a new FeatureToggle on every get() call, while the stateless factory itself is one
 * shared instance created lazily by the holder class.
 */
package app.core.di;

import dagger.internal.Factory;

public final class AppModuleFactory implements Factory<FeatureToggle> {
  public static AppModuleFactory create() {
    return InstanceHolder.instance;
  }

  public static FeatureToggle newInstance() {
    return new FeatureToggle();
  }

  @Override
  public FeatureToggle get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final AppModuleFactory instance = new AppModuleFactory();
  }
}
