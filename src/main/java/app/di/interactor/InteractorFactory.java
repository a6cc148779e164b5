/*
 * Builds an AccountRepository from five providers: the passenger API, a user-account persister,
 * the payments and booking interactors, and the push-notification registrar. get() resolves all
 * five on every call and passes them to providesUserAccountRepository, which only calls the
 * constructor. Each call therefore yields a new repository unless the caller caches it, and this
 * factory holds no state beyond the providers.
 */
package app.di.interactor;

import app.di.settings2.UserAccountPersister;
import app.network.passenger.PassengerApi;
import app.payments.data.PaymentsInteractor;
import dagger.internal.Factory;
import io.dortatia.connect.base.pushNotifications.registration.PushNotificationRegistrar;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import javax.inject.Provider;

public final class InteractorFactory implements Factory<AccountRepository> {
    private final Provider<PassengerApi> servicesProvider;
    private final Provider<UserAccountPersister> repositoryProvider;
    private final Provider<PaymentsInteractor> cacheProvider;
    private final Provider<BookingInteractor> bookingInteractorProvider;
    private final Provider<PushNotificationRegistrar> pushNotificationsProvider;

    public InteractorFactory(
      Provider<PassengerApi> servicesProvider,
      Provider<UserAccountPersister> repositoryProvider,
      Provider<PaymentsInteractor> cacheProvider,
      Provider<BookingInteractor> bookingInteractorProvider,
      Provider<PushNotificationRegistrar> pushNotificationsProvider) {
        this.servicesProvider = servicesProvider;
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
        this.bookingInteractorProvider = bookingInteractorProvider;
        this.pushNotificationsProvider = pushNotificationsProvider;
    }

    public static InteractorFactory create(
      Provider<PassengerApi> servicesProvider,
      Provider<UserAccountPersister> repositoryProvider,
      Provider<PaymentsInteractor> cacheProvider,
      Provider<BookingInteractor> bookingInteractorProvider,
      Provider<PushNotificationRegistrar> pushNotificationsProvider) {
        return new InteractorFactory(
                servicesProvider,
                repositoryProvider,
                cacheProvider,
                bookingInteractorProvider,
                pushNotificationsProvider);
    }

    /**
     * Can be used on its own with ready values; arguments reach the constructor in the order they
     * are received, and nothing here checks them for null.
     */
    public static AccountRepository providesUserAccountRepository(
      PassengerApi services,
      UserAccountPersister repository,
      PaymentsInteractor cache,
      BookingInteractor bookingInteractor,
      PushNotificationRegistrar pushNotifications){
        return new AccountRepository(
                services,
                repository,
                cache,
                bookingInteractor,
                pushNotifications);
    }

    @Override
    public AccountRepository get() {
        // Each provider is resolved once per call, in declaration order, so a provider that
        // creates objects or throws does so here, before the repository is constructed.
        return providesUserAccountRepository(
                servicesProvider.get(),
                repositoryProvider.get(),
                cacheProvider.get(),
                bookingInteractorProvider.get(),
                pushNotificationsProvider.get());
    }
}
