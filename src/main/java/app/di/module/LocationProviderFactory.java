/*
 * Supplies an InstallationId by passing the Application from applicationProvider to
 * NetworkModule.provideUuidRetriever; get() resolves the Application each time and delegates to
 * the static provideLocationProvider, keeping nothing between calls.
 */
package app.di.module;

import android.app.Application;
import app.core.di.InstallationId;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationProviderFactory implements Factory<InstallationId> {
    private final Provider<Application> applicationProvider;
    private final NetworkModule module;

    public LocationProviderFactory(NetworkModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static LocationProviderFactory create(NetworkModule module, Provider<Application> applicationProvider) {
        return new LocationProviderFactory(module, applicationProvider);
    }

    public static InstallationId provideLocationProvider(NetworkModule instance, Application application) {
        // If the module yields null, checkNotNull throws NullPointerException with this message,
        // so get() never returns null.
        return Preconditions.checkNotNull(instance.provideUuidRetriever(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public InstallationId get() {
        return provideLocationProvider(this.module, this.applicationProvider.get());
    }
}
