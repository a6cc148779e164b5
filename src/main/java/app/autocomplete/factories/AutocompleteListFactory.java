/*
 * Builds an AutocompletePresenter from eight injected dependencies, following the standard Dagger
 * factory shape. The constructor and create() store one Provider for each presenter constructor
 * argument. get() resolves every provider and passes the results to newInstance(), which calls the
 * presenter constructor in the same order. Nothing is cached here, so each get() yields a new
 * presenter, and each dependency is as fresh or as shared as its own provider makes it.
 */
package app.autocomplete.factories;

import app.analytics.AnalyticsSender;
import app.booking.route.ConnectRepository;
import app.error.mapping.ErrorMapper;
import app.location.LocationSettingsManager;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.data.autocomplete.BasePlaceListMapper;
import io.dortatia.connect.mainScreen.features.autocomplete.model.AutocompleteModel;
import io.dortatia.connect.mainScreen.features.autocomplete.view.AutocompleteView;

import java.util.List;

import javax.inject.Provider;

/**
 * Dagger's Factory extends Provider, so a component can use this object wherever a
 * Provider<AutocompletePresenter> is wanted and wrap it for scoping if needed.
 */
public final class AutocompleteListFactory implements Factory<AutocompletePresenter> {
    /**
     * Providers are stored in the presenter's argument order; the field's type, not its name,
     * tells which argument it feeds, e.g. repositoryProvider supplies the MainScreenRouter and
     * configStoreProvider the ErrorMapper.
     */
    private final Provider<AutocompleteView> viewProvider;
    private final Provider<MainScreenRouter> repositoryProvider;
    private final Provider<ConnectRepository> interactorProvider;
    private final Provider<BasePlaceListMapper<List<AutocompleteModel>>> mapperProvider;
    private final Provider<LocationSettingsManager> placeSearcherProvider;
    private final Provider<ErrorMapper> configStoreProvider;
    private final Provider<AnalyticsSender> appSettingsProvider;
    private final Provider<DialogManager> sessionManagerProvider;

    /**
     * Providers are kept unresolved here, so no dependency is created until get() runs.
     */
    public AutocompleteListFactory(Provider<AutocompleteView> provider,
                                   Provider<MainScreenRouter> provider2,
                                   Provider<ConnectRepository> provider3,
                                   Provider<BasePlaceListMapper<List<AutocompleteModel>>> provider4,
                                   Provider<LocationSettingsManager> provider5,
                                   Provider<ErrorMapper> provider6,
                                   Provider<AnalyticsSender> provider7,
                                   Provider<DialogManager> provider8) {
        this.viewProvider = provider;
        this.repositoryProvider = provider2;
        this.interactorProvider = provider3;
        this.mapperProvider = provider4;
        this.placeSearcherProvider = provider5;
        this.configStoreProvider = provider6;
        this.appSettingsProvider = provider7;
        this.sessionManagerProvider = provider8;
    }

    /**
     * Same as the constructor, with no extra checks; a null provider is accepted here and only
     * fails with a NullPointerException when get() calls it.
     */
    public static AutocompleteListFactory create(Provider<AutocompleteView> provider,
                                                 Provider<MainScreenRouter> provider2,
                                                 Provider<ConnectRepository> provider3,
                                                 Provider<BasePlaceListMapper<List<AutocompleteModel>>> provider4,
                                                 Provider<LocationSettingsManager> provider5,
                                                 Provider<ErrorMapper> provider6,
                                                 Provider<AnalyticsSender> provider7,
                                                 Provider<DialogManager> provider8) {
        return new AutocompleteListFactory(provider,
                provider2,
                provider3,
                provider4,
                provider5,
                provider6,
                provider7,
                provider8);
    }

    /**
     * Builds a presenter from values already resolved, for callers that hold the dependencies
     * rather than providers. Values are passed straight through without null checks, so the
     * presenter constructor alone decides what happens with a null argument.
     */
    public static AutocompletePresenter newInstance(AutocompleteView autocompleteView,
                                                    MainScreenRouter mainScreenRouter,
                                                    ConnectRepository connectRepository,
                                                    BasePlaceListMapper<List<AutocompleteModel>> basePlaceListMapper,
                                                    LocationSettingsManager locationSettingsManager,
                                                    ErrorMapper errorMapper,
                                                    AnalyticsSender appSettingsManager,
                                                    DialogManager dialogHelper) {
        return new AutocompletePresenter(autocompleteView,
                mainScreenRouter,
                connectRepository,
                basePlaceListMapper,
                locationSettingsManager,
                errorMapper,
                appSettingsManager,
                dialogHelper);
    }

    /**
     * Each call invokes get() on all eight providers in argument order, so a provider that builds
     * new objects yields new ones for every presenter; a provider that throws stops construction
     * before the presenter exists.
     */
    @Override
    public AutocompletePresenter get() {
        return newInstance(viewProvider.get(),
                repositoryProvider.get(),
                interactorProvider.get(),
                mapperProvider.get(),
                placeSearcherProvider.get(),
                configStoreProvider.get(),
                appSettingsProvider.get(),
                sessionManagerProvider.get());
    }
}
