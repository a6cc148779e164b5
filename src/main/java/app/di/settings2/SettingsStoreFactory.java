package app.di.settings2;

import android.content.SharedPreferences;

import c.f.a.e_2;

import com.google.gson.f_2;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SharedPrefsUserAccountPersister on every get(). Callers that want one shared
 * instance must scope it where this factory is wired.
 */
public final class SettingsStoreFactory implements Factory<SharedPrefsUserAccountPersister> {
    private final Provider<e_2> contextProvider;
    private final Provider<SharedPreferences> securePrefsProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<f_2> gsonProvider;

    /**
     * The two SharedPreferences providers share a type, so swapping securePrefsProvider and
     * preferencesProvider still compiles but hands the persister the wrong store.
     */
    public SettingsStoreFactory(Provider<e_2> contextProvider,
                                Provider<SharedPreferences> securePrefsProvider,
                                Provider<SharedPreferences> preferencesProvider,
                                Provider<f_2> gsonProvider) {
        this.contextProvider = contextProvider;
        this.securePrefsProvider = securePrefsProvider;
        this.preferencesProvider = preferencesProvider;
        this.gsonProvider = gsonProvider;
    }

    public static SettingsStoreFactory create(Provider<e_2> contextProvider,
                                              Provider<SharedPreferences> securePrefsProvider,
                                              Provider<SharedPreferences> preferencesProvider,
                                              Provider<f_2> gsonProvider) {
        return new SettingsStoreFactory(contextProvider, securePrefsProvider, preferencesProvider, gsonProvider);
    }

    public static SharedPrefsUserAccountPersister provideUserSettingsRepository(e_2 context,
                                                                                SharedPreferences securePrefs,
                                                                                SharedPreferences preferences,
                                                                                f_2 gson) {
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
