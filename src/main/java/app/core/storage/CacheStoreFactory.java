/*
 * Builds an IntentHelper from the Application returned by the injected provider, creating a new
 * helper on each get() call since nothing is cached.
 */
package app.core.storage;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheStoreFactory implements Factory<IntentHelper> {
  private final Provider<Application> applicationProvider;

  public CacheStoreFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static CacheStoreFactory create(Provider<Application> applicationProvider) {
    return new CacheStoreFactory(applicationProvider);
  }

  /**
   * Can be called directly with an Application, bypassing the provider lookup that get() performs.
   */
  public static IntentHelper newInstance(Application application) {
    return new IntentHelper(application);
  }

  @Override
  public IntentHelper get() {
    return newInstance(applicationProvider.get());
  }
}
