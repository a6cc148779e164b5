/*
 * Supplies ConfigStrings by passing Android Resources from its provider to
 * RemoteConfigModule.provideResourcesWrapper. get() resolves Resources and calls the static
 * provideResourceSettings, which throws NullPointerException with the shown message if the module
 * returns null.
 */
package app.di.settings;

import android.content.res.Resources;
import app.config.ConfigStrings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourceSettingsFactory implements Factory<ConfigStrings> {
    private final RemoteConfigModule module;
    private final Provider<Resources> resources;

    public ResourceSettingsFactory(RemoteConfigModule module,
                                   Provider<Resources> resources) {
        this.module = module;
        this.resources = resources;
    }

    public static ResourceSettingsFactory create(RemoteConfigModule module,
                                                 Provider<Resources> resources) {
        return new ResourceSettingsFactory(module, resources);
    }

    public static ConfigStrings provideResourceSettings(RemoteConfigModule instance,
                                                        Resources resources) {
        return Preconditions.checkNotNull(instance.provideResourcesWrapper(resources), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConfigStrings get() {
        // Resources is fetched on every call, and no ConfigStrings is cached here.
        return provideResourceSettings(module, resources.get());
    }
}
