/*
 * Supplies a ServerUrlSettings that NetworkModule.provideEnvironmentProvider builds from a
 * ConfigStrings and a SharedPreferences. get() resolves both from their providers and passes them
 * to the static providePreferencesStore, which a caller that already holds both values can call
 * directly. The result is not stored, so each get() returns whatever the module produces from a
 * fresh pair of provider calls.
 */
package app.di.module;

import android.content.SharedPreferences;
import app.config.ConfigStrings;
import app.config.ServerUrlSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesStoreFactory implements Factory<ServerUrlSettings> {
    private final Provider<ConfigStrings> cacheProvider;
    private final NetworkModule module;
    private final Provider<SharedPreferences> sharedPrefsProvider;

    public PreferencesStoreFactory(NetworkModule module, Provider<ConfigStrings> cacheProvider, Provider<SharedPreferences> sharedPrefsProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static PreferencesStoreFactory create(NetworkModule module, Provider<ConfigStrings> cacheProvider, Provider<SharedPreferences> sharedPrefsProvider) {
        return new PreferencesStoreFactory(module, cacheProvider, sharedPrefsProvider);
    }

    public static ServerUrlSettings providePreferencesStore(NetworkModule instance, ConfigStrings cache, SharedPreferences sharedPrefs) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideEnvironmentProvider(cache, sharedPrefs), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ServerUrlSettings get() {
        return providePreferencesStore(this.module, this.cacheProvider.get(), this.sharedPrefsProvider.get());
    }
}
