/*
 * Supplies a ConnectivityObserver by passing the Application from applicationProvider to
 * NetworkModule.provideApplicationContextProvider; get() resolves the Application on each call,
 * and provideAppConfig makes the module call without caching the result.
 */
package app.di.module;

import android.app.Application;
import app.network.ConnectivityObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppConfigFactory implements Factory<ConnectivityObserver> {
    private final Provider<Application> applicationProvider;
    private final NetworkModule module;

    public AppConfigFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static AppConfigFactory create(NetworkModule module, Provider<Application> applicationProvider) {
        return new AppConfigFactory(module, applicationProvider);
    }

    public static ConnectivityObserver provideAppConfig(NetworkModule instance, Application application) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // rather than handing null to the injector.
        return Preconditions.checkNotNull(instance.provideApplicationContextProvider(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConnectivityObserver get() {
        return provideAppConfig(this.module, this.applicationProvider.get());
    }
}
