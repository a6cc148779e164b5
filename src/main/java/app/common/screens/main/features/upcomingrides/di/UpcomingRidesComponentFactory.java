/*
 * Gives a QuariRixLayout its presenter and a fresh adapter, built from a QuariRixModule and a
 * parent MainScreenComponent. The builder collects both parts, and initialize() sets lambda
 * providers that read their sibling fields when called. On the first inject(), the cached
 * presenter provider gathers three kinds of input. It takes the view from the module; the router,
 * booking interactor, analytics, error mapper, resources and dialog manager from the parent; and a
 * rides mapper the module builds from resources, Clock and TimeStringFormatter. It then constructs
 * QuariRixPresenterImpl and lets the module return the QuariRixPresenter. Later inject() calls
 * reuse that presenter.
 */
package app.common.screens.main.features.upcomingrides.di;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.core.resources.Clock;
import app.core.resources.TimeStringFormatter;
import app.di.providers.MainScreenComponent;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.quaririx.di.QuariRixInjector;
import app.quaririx.di.QuariRixModule;
import app.quaririx.mapper.UpcomingRideModelMapper;
import app.quaririx.presenter.QuariRixPresenter;
import app.quaririx.presenter.QuariRixPresenterImpl;
import app.support.dialog.DialogManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixAdapter;
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixLayout;
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixView;

import javax.inject.Provider;

/**
 * Wires the upcoming rides (QuariRix) screen from a QuariRixModule and the MainScreenComponent.
 */
public final class UpcomingRidesComponentFactory implements QuariRixInjector {
    private Provider<QuariRixView> quariRixViewProvider;
    private Provider<MainScreenRouter> mainScreenRouterProvider;
    private Provider<BookingInteractor> bookingInteractorProvider;
    private Provider<Resources> resourcesProvider;
    /**
     * Holds the Clock that the parent returns from timeFormatter(); the TimeStringFormatter below
     * comes from taskTimeFormatter().
     */
    private Provider<Clock> clockProvider;
    private Provider<TimeStringFormatter> timeStringFormatterProvider;
    /**
     * Uncached: every get() calls provideRidesMapper again, but only the cached presenter lambda
     * reads it, so one mapper is built per presenter.
     */
    private Provider<UpcomingRideModelMapper> ridesMapperProvider;
    private Provider<AnalyticsSender> analyticsSenderProvider;
    /**
     * The ErrorMapper comes from the parent's locationRepository().
     */
    private Provider<ErrorMapper> errorMapperProvider;
    private Provider<DialogManager> dialogManagerProvider;
    private Provider<QuariRixPresenter> presenterProvider;

    private UpcomingRidesComponentFactory(QuariRixModule quariRixModule, MainScreenComponent mainScreenComponent) {
        initialize(quariRixModule, mainScreenComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The lambdas read the other fields at call time, so assignment order matters only in that all
     * must be set before the first inject().
     */
    private void initialize(final QuariRixModule quariRixModule, final MainScreenComponent mainScreenComponent) {
        // Cached: the first get() calls getQuariRixView() and later calls reuse that view.
        this.quariRixViewProvider = DoubleCheck.provider((Provider<QuariRixView>) () -> Preconditions.checkNotNull(quariRixModule.getQuariRixView(), "Cannot return null from a non-@Nullable @Provides method"));
        this.mainScreenRouterProvider = () -> Preconditions.checkNotNull(mainScreenComponent.mainScreenRouter(), "Cannot return null from a non-@Nullable component method");
        this.bookingInteractorProvider = () -> Preconditions.checkNotNull(mainScreenComponent.bookingInteractor(), "Cannot return null from a non-@Nullable component method");
        this.resourcesProvider = () -> Preconditions.checkNotNull(mainScreenComponent.resources(), "Cannot return null from a non-@Nullable component method");
        this.clockProvider = () -> Preconditions.checkNotNull(mainScreenComponent.timeFormatter(), "Cannot return null from a non-@Nullable component method");
        this.timeStringFormatterProvider = () -> Preconditions.checkNotNull(mainScreenComponent.taskTimeFormatter(), "Cannot return null from a non-@Nullable component method");
        this.ridesMapperProvider = () -> Preconditions.checkNotNull(quariRixModule.provideRidesMapper(resourcesProvider.get(), clockProvider.get(), timeStringFormatterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        this.analyticsSenderProvider = () -> Preconditions.checkNotNull(mainScreenComponent.analyticsSender(), "Cannot return null from a non-@Nullable component method");
        this.errorMapperProvider = () -> Preconditions.checkNotNull(mainScreenComponent.locationRepository(), "Cannot return null from a non-@Nullable component method");
        this.dialogManagerProvider = () -> Preconditions.checkNotNull(mainScreenComponent.dialogHelper(), "Cannot return null from a non-@Nullable component method");
        // DoubleCheck keeps what providePresenter returns, so the view, mapper and parent services
        // are fetched once, on the first inject(). If any step throws, nothing is stored and the
        // next inject() retries.
        this.presenterProvider = DoubleCheck.provider((Provider<QuariRixPresenter>) () -> Preconditions.checkNotNull(quariRixModule.providePresenter(new QuariRixPresenterImpl(quariRixViewProvider.get(), mainScreenRouterProvider.get(), bookingInteractorProvider.get(), ridesMapperProvider.get(), analyticsSenderProvider.get(), errorMapperProvider.get(), resourcesProvider.get(), dialogManagerProvider.get())), "Cannot return null from a non-@Nullable @Provides method"));
    }

    @Override
    public void inject(QuariRixLayout quariRixLayout) {
        // Every layout injected by this component receives the same presenter.
        quariRixLayout.quariRixPresenter = this.presenterProvider.get();
        // The adapter is not cached: each inject() gives the layout a new QuariRixAdapter, unlike
        // the shared presenter.
        quariRixLayout.quariRixAdapter = new QuariRixAdapter();
    }

    public static final class Builder {
        private QuariRixModule module;
        private MainScreenComponent mainScreenComponent;

        private Builder() {
        }

        /**
         * Rejects null at once with NullPointerException, as does the parent setter below.
         */
        public Builder module(QuariRixModule quariRixModule) {
            this.module = Preconditions.checkNotNull(quariRixModule);
            return this;
        }

        public Builder mainScreenComponent(MainScreenComponent mainScreenComponent) {
            this.mainScreenComponent = Preconditions.checkNotNull(mainScreenComponent);
            return this;
        }

        /**
         * Throws IllegalStateException for the first unset part. Each build() creates a separate
         * component with its own presenter.
         */
        public QuariRixInjector build() {
            Preconditions.checkBuilderRequirement(this.module, QuariRixModule.class);
            Preconditions.checkBuilderRequirement(this.mainScreenComponent, MainScreenComponent.class);
            return new UpcomingRidesComponentFactory(this.module, this.mainScreenComponent);
        }
    }
}
