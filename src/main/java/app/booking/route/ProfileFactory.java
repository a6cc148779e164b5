/*
 * Builds a PlacesHistoryStore backed by a PreferenceStore. get() resolves the single provider and
 * passes it through newInstance to the constructor, which gives a new store per call.
 */
package app.booking.route;

import app.core.prefs.PreferenceStore;

public final class ProfileFactory implements dagger.internal.Factory<PlacesHistoryStore> {
    private final javax.inject.Provider<PreferenceStore> userProvider;

    public ProfileFactory(javax.inject.Provider<PreferenceStore> userProvider) {
        this.userProvider = userProvider;
    }

    public static ProfileFactory create(javax.inject.Provider<PreferenceStore> userProvider) {
        return new ProfileFactory(userProvider);
    }

    public static PlacesHistoryStore newInstance(PreferenceStore preferenceStore) {
        return new PlacesHistoryStore(preferenceStore);
    }

    @Override
    public PlacesHistoryStore get() {
        // The provider is queried only here, never when the factory is created.
        return newInstance(userProvider.get());
    }
}
