/*
 * Builds a SharedPrefsUserAccountPersister from secure storage, two SharedPreferences instances
 * and a Gson instance. Both preference providers have the same type, so only their position tells
 * the secure one from the plain one. The argument order in create, the constructor and get()
 * therefore decides which store each role receives.
 */
package app.di.settings2;

import android.content.SharedPreferences;

import secure.storage.core.SecureStorage;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsStoreFactory implements Factory<SharedPrefsUserAccountPersister> {
    private final Provider<SecureStorage> contextProvider;
    private final Provider<SharedPreferences> securePrefsProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<Gson> gsonProvider;

    /**
     * The two SharedPreferences providers are kept apart by position alone; a caller passing them
     * the other way round gets no compile error.
     */
    public SettingsStoreFactory(Provider<SecureStorage> contextProvider,
                                Provider<SharedPreferences> securePrefsProvider,
                                Provider<SharedPreferences> preferencesProvider,
                                Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.securePrefsProvider = securePrefsProvider;
        this.preferencesProvider = preferencesProvider;
        this.gsonProvider = gsonProvider;
    }

    public static SettingsStoreFactory create(Provider<SecureStorage> contextProvider,
                                              Provider<SharedPreferences> securePrefsProvider,
                                              Provider<SharedPreferences> preferencesProvider,
                                              Provider<Gson> gsonProvider) {
        return new SettingsStoreFactory(contextProvider, securePrefsProvider, preferencesProvider, gsonProvider);
    }

    /**
     * This is where the two preference instances change places: they arrive secure first and leave
     * plain first. Reordering either parameter list hands each store to the other role without any
     * error.
     */
    public static SharedPrefsUserAccountPersister provideUserSettingsRepository(SecureStorage context,
                                                                                SharedPreferences securePrefs,
                                                                                SharedPreferences preferences,
                                                                                Gson gson) {
        return new SharedPrefsUserAccountPersister(context, preferences, securePrefs, gson);
    }

    @Override
    public SharedPrefsUserAccountPersister get() {
        // Arguments are passed in this factory's order, with the secure preferences before the
        // plain ones; the constructor takes the plain ones first.
        return provideUserSettingsRepository(contextProvider.get(), securePrefsProvider.get(),
                preferencesProvider.get(), gsonProvider.get());
    }
}
