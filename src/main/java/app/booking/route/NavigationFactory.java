/*
 * Creates RatingPromptStore objects for dependency injection from providers of PassengerApi,
 * AppConfiguration, Clock and PreferenceStore. get() resolves the four and passes them through
 * newInstance to the RatingPromptStore constructor.
 */
package app.booking.route;

import app.config.AppConfiguration;
import app.core.prefs.PreferenceStore;
import app.core.resources.Clock;
import app.network.passenger.PassengerApi;

public final class NavigationFactory implements dagger.internal.Factory<RatingPromptStore> {
    private final javax.inject.Provider<PassengerApi> sessionProvider;
    private final javax.inject.Provider<AppConfiguration> apiProvider;
    private final javax.inject.Provider<Clock> repositoryProvider;
    private final javax.inject.Provider<PreferenceStore> userProvider;

    /**
     * Only assigns the providers and calls none of them, so a null one surfaces as a
     * NullPointerException in get().
     */
    public NavigationFactory(javax.inject.Provider<PassengerApi> sessionProvider, javax.inject.Provider<AppConfiguration> apiProvider,
            javax.inject.Provider<Clock> repositoryProvider, javax.inject.Provider<PreferenceStore> userProvider) {
        this.sessionProvider = sessionProvider;
        this.apiProvider = apiProvider;
        this.repositoryProvider = repositoryProvider;
        this.userProvider = userProvider;
    }

    public static NavigationFactory create(javax.inject.Provider<PassengerApi> sessionProvider,
            javax.inject.Provider<AppConfiguration> apiProvider, javax.inject.Provider<Clock> repositoryProvider,
            javax.inject.Provider<PreferenceStore> userProvider) {
        return new NavigationFactory(sessionProvider, apiProvider, repositoryProvider, userProvider);
    }

    /**
     * Argument order mirrors the RatingPromptStore constructor. Callers that already hold the four
     * objects can build one without providers.
     */
    public static RatingPromptStore newInstance(PassengerApi passengerApi,
            AppConfiguration appConfiguration, Clock clock, PreferenceStore preferenceStore) {
        return new RatingPromptStore(passengerApi, appConfiguration, clock, preferenceStore);
    }

    /**
     * Builds a new RatingPromptStore on every call, querying the providers left to right in field
     * order.
     */
    @Override
    public RatingPromptStore get() {
        return newInstance(sessionProvider.get(), apiProvider.get(), repositoryProvider.get(),
            userProvider.get());
    }
}
