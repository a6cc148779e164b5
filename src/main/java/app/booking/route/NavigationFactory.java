package app.booking.route;

import app.config.AppConfiguration;
import app.core.prefs.PreferenceStore;
import app.core.resources.Clock;
import app.network.passenger.PassengerApi;

/**
 * Builds a new RatingPromptStore on each get() call. The names don't follow the types here either:
 * apiProvider yields AppConfiguration and repositoryProvider yields Clock.
 */
public final class NavigationFactory implements d.b.c_2<RatingPromptStore> {
    private final g.a.a<PassengerApi> sessionProvider;
    private final g.a.a<AppConfiguration> apiProvider;
    private final g.a.a<Clock> repositoryProvider;
    private final g.a.a<PreferenceStore> userProvider;

    public NavigationFactory(g.a.a<PassengerApi> sessionProvider, g.a.a<AppConfiguration> apiProvider,
            g.a.a<Clock> repositoryProvider, g.a.a<PreferenceStore> userProvider) {
        this.sessionProvider = sessionProvider;
        this.apiProvider = apiProvider;
        this.repositoryProvider = repositoryProvider;
        this.userProvider = userProvider;
    }

    public static NavigationFactory create(g.a.a<PassengerApi> sessionProvider,
            g.a.a<AppConfiguration> apiProvider, g.a.a<Clock> repositoryProvider,
            g.a.a<PreferenceStore> userProvider) {
        return new NavigationFactory(sessionProvider, apiProvider, repositoryProvider, userProvider);
    }

    public static RatingPromptStore newInstance(PassengerApi passengerApi,
            AppConfiguration appConfiguration, Clock clock, PreferenceStore preferenceStore) {
        return new RatingPromptStore(passengerApi, appConfiguration, clock, preferenceStore);
    }

    @Override
    public RatingPromptStore get() {
        // Arguments are read left to right, in constructor order: PassengerApi, AppConfiguration,
        // Clock, PreferenceStore.
        return newInstance(sessionProvider.get(), apiProvider.get(), repositoryProvider.get(),
            userProvider.get());
    }
}
