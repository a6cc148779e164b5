package app.booking.route;

import app.core.prefs.PreferenceStore;

/**
 * Each get() call builds a new PlacesHistoryStore over whatever PreferenceStore userProvider
 * yields at that moment. Nothing is cached.
 */
public final class ProfileFactory implements d.b.c_2<PlacesHistoryStore> {
    private final g.a.a<PreferenceStore> userProvider;

    public ProfileFactory(g.a.a<PreferenceStore> userProvider) {
        this.userProvider = userProvider;
    }

    public static ProfileFactory create(g.a.a<PreferenceStore> userProvider) {
        return new ProfileFactory(userProvider);
    }

    public static PlacesHistoryStore newInstance(PreferenceStore preferenceStore) {
        return new PlacesHistoryStore(preferenceStore);
    }

    @Override
    public PlacesHistoryStore get() {
        return newInstance(userProvider.get());
    }
}
