/*
 * Builds an AppRestarter from an Application obtained through the injected provider; get() asks
 * the provider each time and constructs a fresh restarter.
 */
package app.core.di;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppServiceFactory implements Factory<AppRestarter> {
  private final Provider<Application> applicationProvider;

  public AppServiceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static AppServiceFactory create(Provider<Application> applicationProvider) {
    return new AppServiceFactory(applicationProvider);
  }

  public static AppRestarter newInstance(Application application) {
    return new AppRestarter(application);
  }

  @Override
  public AppRestarter get() {
    // Nothing is cached here, so each call yields a distinct AppRestarter instance.
    return newInstance(applicationProvider.get());
  }
}
