/*
 * Wires the dependency graph that injects a presenter into BookingsButtonLayout. The Builder
 * collects a BookingsButtonModule and a MainScreenComponent; build() refuses to proceed unless
 * both are set, and initialize() turns them into providers. Module-backed factories cover the
 * view, mapper and actions, and small adapters forward to MainScreenComponent for everything else.
 * inject() then hands the layout the BookingsButtonActions from routerProvider. Because
 * routerProvider, buttonViewProvider and stateProvider are wrapped in DoubleCheck, every layout
 * injected by one component shares the same presenter, view and mapper.
 */
package app.bookings.button.di;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.bookingsButton.mapper.BookingsButtonMapper;
import app.bookings.button.presenter.BookingsButtonActions;
import app.bookings.button.presenter.BookingsButtonPresenter;
import app.bookings.button.presenter.BookingsButtonPresenterFactory;
import app.di.providers.MainScreenComponent;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonLayout;
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonLayoutSetters;
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonView;

import javax.inject.Provider;

public final class DaggerBookingsButtonComponent implements BookingsButtonLayoutInjector {
    private Provider<BookingsButtonView> buttonViewProvider;
    private Provider<MainScreenRouter> repositoryProvider;
    private Provider<BookingInteractor> interactorProvider;
    private Provider<Resources> resourcesProvider;
    private Provider<BookingsButtonMapper> stateProvider;
    private Provider<AnalyticsSender> appSettingsProvider;
    private Provider<FirebaseAnalyticsWrapper> analyticsTrackerProvider;
    private Provider<DialogManager> sessionManagerProvider;
    /**
     * Not scoped itself, so it builds a new presenter on each get(); its only consumer is the
     * DoubleCheck-wrapped routerProvider, so in practice it is called once per component.
     */
    private Provider<BookingsButtonPresenter> listenerProvider;
    private Provider<BookingsButtonActions> routerProvider;

    /**
     * Private so instances come only from Builder.build(), which has already checked that both
     * arguments are non-null.
     */
    private DaggerBookingsButtonComponent(BookingsButtonModule bookingsButtonModule, MainScreenComponent mainScreenComponent) {
        initialize(bookingsButtonModule, mainScreenComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each provider must be assigned before it is passed to a factory, because the
     * factory stores the reference it receives at that moment. Moving, say, the listenerProvider
     * line below the routerProvider line would hand ButtonRouterFactory a null provider and fail
     * on the first get().
     */
    private void initialize(BookingsButtonModule bookingsButtonModule, MainScreenComponent mainScreenComponent) {
        this.buttonViewProvider = DoubleCheck.provider(ButtonViewFactory.create(bookingsButtonModule));
        // These adapters call MainScreenComponent on every get(), so whether those objects are
        // shared or fresh is decided by MainScreenComponent, not here.
        this.repositoryProvider = new BookingsRepositoryProvider(mainScreenComponent);
        this.interactorProvider = new BookingInteractorProvider(mainScreenComponent);
        this.resourcesProvider = new ResourcesProvider(mainScreenComponent);
        this.stateProvider = DoubleCheck.provider(ButtonStateFactory.create(bookingsButtonModule, this.resourcesProvider));
        this.appSettingsProvider = new AppSettingsProvider(mainScreenComponent);
        this.analyticsTrackerProvider = new AnalyticsTrackerProvider(mainScreenComponent);
        this.sessionManagerProvider = new SessionManagerProvider(mainScreenComponent);
        // Built from providers, not values, so nothing is resolved until routerProvider is first
        // asked for the actions.
        this.listenerProvider = BookingsButtonPresenterFactory.create(this.buttonViewProvider, this.repositoryProvider, this.interactorProvider, this.stateProvider, this.appSettingsProvider, this.analyticsTrackerProvider, this.sessionManagerProvider);
        // DoubleCheck caches the first result with thread-safe double-checked locking, so the
        // presenter is created once for this component and the dependencies it pulls are resolved
        // only for that one construction.
        this.routerProvider = DoubleCheck.provider(ButtonRouterFactory.create(bookingsButtonModule, this.listenerProvider));
    }

    /**
     * Returns the same layout it received so calls can be chained; inject() discards that return
     * value.
     */
    private BookingsButtonLayout injectLayout(BookingsButtonLayout bookingsButtonLayout) {
        BookingsButtonLayoutSetters.setPresenter(bookingsButtonLayout, this.routerProvider.get());
        return bookingsButtonLayout;
    }

    @Override
    public void inject(BookingsButtonLayout bookingsButtonLayout) {
        injectLayout(bookingsButtonLayout);
    }

    /**
     * Turns a MainScreenComponent accessor into a Provider; a null from apiService() raises
     * NullPointerException at get() time rather than at build time.
     */
    private static class AnalyticsTrackerProvider implements Provider<FirebaseAnalyticsWrapper> {
        private final MainScreenComponent component;

        AnalyticsTrackerProvider(MainScreenComponent mainScreenComponent) {
            this.component = mainScreenComponent;
        }

        @Override
        public FirebaseAnalyticsWrapper get() {
            return Preconditions.checkNotNull(this.component.apiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class AppSettingsProvider implements Provider<AnalyticsSender> {
        private final MainScreenComponent component;

        AppSettingsProvider(MainScreenComponent mainScreenComponent) {
            this.component = mainScreenComponent;
        }

        @Override
        public AnalyticsSender get() {
            return Preconditions.checkNotNull(this.component.analyticsSender(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class BookingInteractorProvider implements Provider<BookingInteractor> {
        private final MainScreenComponent component;

        BookingInteractorProvider(MainScreenComponent mainScreenComponent) {
            this.component = mainScreenComponent;
        }

        @Override
        public BookingInteractor get() {
            return Preconditions.checkNotNull(this.component.bookingInteractor(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class BookingsRepositoryProvider implements Provider<MainScreenRouter> {
        private final MainScreenComponent component;

        BookingsRepositoryProvider(MainScreenComponent mainScreenComponent) {
            this.component = mainScreenComponent;
        }

        @Override
        public MainScreenRouter get() {
            return Preconditions.checkNotNull(this.component.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ResourcesProvider implements Provider<Resources> {
        private final MainScreenComponent component;

        ResourcesProvider(MainScreenComponent mainScreenComponent) {
            this.component = mainScreenComponent;
        }

        @Override
        public Resources get() {
            return Preconditions.checkNotNull(this.component.resources(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SessionManagerProvider implements Provider<DialogManager> {
        private final MainScreenComponent component;

        SessionManagerProvider(MainScreenComponent mainScreenComponent) {
            this.component = mainScreenComponent;
        }

        @Override
        public DialogManager get() {
            return Preconditions.checkNotNull(this.component.dialogHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Both setters must be called before build(); a second call to a setter simply replaces the
     * earlier value.
     */
    public static final class Builder {
        private BookingsButtonModule module;
        private MainScreenComponent component;

        private Builder() {
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the missing class when a
         * setter was never called.
         */
        public BookingsButtonLayoutInjector build() {
            Preconditions.checkBuilderRequirement(this.module, BookingsButtonModule.class);
            Preconditions.checkBuilderRequirement(this.component, MainScreenComponent.class);
            return new DaggerBookingsButtonComponent(this.module, this.component);
        }

        /**
         * Null is rejected at once with NullPointerException, so build() only has to detect a
         * setter that was skipped.
         */
        public Builder appComponent(MainScreenComponent mainScreenComponent) {
            this.component = Preconditions.checkNotNull(mainScreenComponent);
            return this;
        }

        public Builder module(BookingsButtonModule bookingsButtonModule) {
            this.module = Preconditions.checkNotNull(bookingsButtonModule);
            return this;
        }
    }
}
