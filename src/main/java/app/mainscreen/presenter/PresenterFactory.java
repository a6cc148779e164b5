/*
 * Creates a MainScreenRouterImpl directly through its constructor from a MainScreenView, a
 * BookingInteractor, a RatingPrompt, Resources and an AnalyticsSender. Unlike the factories in
 * app.di.module, no module method or null check sits in between, and MainScreenRouterImpl is used
 * unqualified, so it is in this package.
 */
package app.mainscreen.presenter;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.RatingPrompt;
import dagger.internal.Factory;
import io.dortatia.connect.booking.interactor.BookingInteractor;
import io.dortatia.connect.mainScreen.view.MainScreenView;
import javax.inject.Provider;

/**
 * Builds a MainScreenRouterImpl from five providers. It keeps no instance, so each get() asks every
 * provider again and returns a new presenter.
 */
public final class PresenterFactory implements Factory<MainScreenRouterImpl> {
    /**
     * Field names do not follow their types: configProvider supplies the AnalyticsSender and
     * settingsProvider the RatingPrompt.
     */
    private final Provider<AnalyticsSender> configProvider;
    private final Provider<BookingInteractor> interactorProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<RatingPrompt> settingsProvider;
    private final Provider<MainScreenView> viewProvider;

    /**
     * Parameter order is view, interactor, RatingPrompt, Resources, AnalyticsSender, and create
     * uses the same order.
     */
    public PresenterFactory(Provider<MainScreenView> viewProvider, Provider<BookingInteractor> interactorProvider, Provider<RatingPrompt> settingsProvider, Provider<Resources> resourcesProvider, Provider<AnalyticsSender> configProvider) {
        this.viewProvider = viewProvider;
        this.interactorProvider = interactorProvider;
        this.settingsProvider = settingsProvider;
        this.resourcesProvider = resourcesProvider;
        this.configProvider = configProvider;
    }

    public static PresenterFactory create(Provider<MainScreenView> viewProvider, Provider<BookingInteractor> interactorProvider, Provider<RatingPrompt> settingsProvider, Provider<Resources> resourcesProvider, Provider<AnalyticsSender> configProvider) {
        return new PresenterFactory(viewProvider, interactorProvider, settingsProvider, resourcesProvider, configProvider);
    }

    /**
     * Static entry point for callers that already hold the dependencies. The argument order must
     * match the MainScreenRouterImpl constructor.
     */
    public static MainScreenRouterImpl provideView(MainScreenView view, BookingInteractor interactor, RatingPrompt settings, Resources resources, AnalyticsSender config) {
        // A constructor call cannot produce null, so unlike the module factories this return needs
        // no checkNotNull.
        return new MainScreenRouterImpl(view, interactor, settings, resources, config);
    }

    @Override
    public MainScreenRouterImpl get() {
        // Providers are resolved left to right in constructor order, so the view is requested
        // first and the AnalyticsSender last.
        return provideView(this.viewProvider.get(), this.interactorProvider.get(), this.settingsProvider.get(), this.resourcesProvider.get(), this.configProvider.get());
    }
}
