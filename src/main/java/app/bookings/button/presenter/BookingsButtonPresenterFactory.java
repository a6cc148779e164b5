/*
 * Builds a BookingsButtonPresenter from seven injected dependencies. create() and the constructor
 * keep one Provider for each presenter constructor argument; get() resolves them all in order and
 * passes the values to newInstance(), which calls the presenter constructor. The factory is
 * unscoped, so every get() makes a new presenter. In DaggerBookingsButtonComponent it is reached
 * only through the DoubleCheck-wrapped routerProvider, which limits it to one presenter per
 * component.
 */
package app.bookings.button.presenter;

import app.analytics.AnalyticsSender;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.bookingsButton.mapper.BookingsButtonMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonView;

import javax.inject.Provider;

public final class BookingsButtonPresenterFactory implements Factory<BookingsButtonPresenter> {
    private final Provider<BookingsButtonView> buttonViewProvider;
    private final Provider<MainScreenRouter> repositoryProvider;
    private final Provider<BookingInteractor> interactorProvider;
    private final Provider<BookingsButtonMapper> stateProvider;
    /**
     * This provider supplies the AnalyticsSender argument; the field types, not their names, show
     * which argument each one feeds.
     */
    private final Provider<AnalyticsSender> routerProvider;
    private final Provider<FirebaseAnalyticsWrapper> analyticsTrackerProvider;
    private final Provider<DialogManager> sessionManagerProvider;

    public BookingsButtonPresenterFactory(Provider<BookingsButtonView> provider, Provider<MainScreenRouter> provider2, Provider<BookingInteractor> provider3, Provider<BookingsButtonMapper> provider4, Provider<AnalyticsSender> provider5, Provider<FirebaseAnalyticsWrapper> provider6, Provider<DialogManager> provider7) {
        this.buttonViewProvider = provider;
        this.repositoryProvider = provider2;
        this.interactorProvider = provider3;
        this.stateProvider = provider4;
        this.routerProvider = provider5;
        this.analyticsTrackerProvider = provider6;
        this.sessionManagerProvider = provider7;
    }

    public static BookingsButtonPresenterFactory create(Provider<BookingsButtonView> provider, Provider<MainScreenRouter> provider2, Provider<BookingInteractor> provider3, Provider<BookingsButtonMapper> provider4, Provider<AnalyticsSender> provider5, Provider<FirebaseAnalyticsWrapper> provider6, Provider<DialogManager> provider7) {
        return new BookingsButtonPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Values go straight to the presenter constructor without null checks, in the same order as
     * the providers.
     */
    public static BookingsButtonPresenter newInstance(BookingsButtonView buttonView, MainScreenRouter router, BookingInteractor interactor, BookingsButtonMapper bookingsButtonMapper, AnalyticsSender appSettingsManager, FirebaseAnalyticsWrapper firebaseAnalyticsWrapper, DialogManager dialogHelper) {
        return new BookingsButtonPresenter(buttonView, router, interactor, bookingsButtonMapper, appSettingsManager, firebaseAnalyticsWrapper, dialogHelper);
    }

    /**
     * Resolves each provider on every call. In DaggerBookingsButtonComponent the view and mapper
     * providers are DoubleCheck-wrapped, so they return the same objects across calls, while the
     * adapter providers forward to MainScreenComponent each time.
     */
    @Override
    public BookingsButtonPresenter get() {
        return newInstance(this.buttonViewProvider.get(), this.repositoryProvider.get(), this.interactorProvider.get(), this.stateProvider.get(), this.routerProvider.get(), this.analyticsTrackerProvider.get(), this.sessionManagerProvider.get());
    }
}
