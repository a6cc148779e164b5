/*
 * Constructs an AppVersion from the Application supplied by the provider; each get() asks the
 * provider again and returns a fresh AppVersion.
 */
package app.core.storage;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalDatabaseFactory implements Factory<AppVersion> {
  private final Provider<Application> applicationProvider;

  public LocalDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static LocalDatabaseFactory create(Provider<Application> applicationProvider) {
    return new LocalDatabaseFactory(applicationProvider);
  }

  public static AppVersion newInstance(Application application) {
    return new AppVersion(application);
  }

  @Override
  public AppVersion get() {
    // Any exception from the provider or from the AppVersion constructor surfaces directly from
    // get().
    return newInstance(applicationProvider.get());
  }
}
