/*
 * Builds an EvdeRelPresenter from seven dependencies, each read from its own Provider. create
 * wraps the providers in a factory. newInstance builds a presenter from values that are already
 * resolved. get() reads every provider at call time and passes the results to newInstance, so each
 * call produces a new presenter.
 */
package app.evderel.presentation;

import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.ConnectRepository;
import app.evderel.mapping.EvdeRelModelMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView;

import javax.inject.Provider;

/**
 * Creates a new EvdeRelPresenter on each get().
 */
public final class EvdeRelInteractorFactory implements Factory<EvdeRelPresenter> {
    /**
     * The providers are stored unresolved and are read only inside get(), so each presenter
     * receives whatever the providers return at that moment.
     */
    private final Provider<EvdeRelView> viewProvider;
    private final Provider<ConnectRepository> interactorProvider;
    private final Provider<EvdeRelModelMapper> modelMapperProvider;
    private final Provider<MainScreenRouter> routerProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<AnalyticsSender> analyticsSenderProvider;
    private final Provider<DialogManager> dialogHelperProvider;

    /**
     * The parameter position decides the role: view, repository, mapper, router, resources,
     * analytics, dialog manager. This is the same order that create and newInstance use.
     */
    public EvdeRelInteractorFactory(Provider<EvdeRelView> provider, Provider<ConnectRepository> provider2, Provider<EvdeRelModelMapper> provider3, Provider<MainScreenRouter> provider4, Provider<Resources> provider5, Provider<AnalyticsSender> provider6, Provider<DialogManager> provider7) {
        this.viewProvider = provider;
        this.interactorProvider = provider2;
        this.modelMapperProvider = provider3;
        this.routerProvider = provider4;
        this.resourcesProvider = provider5;
        this.analyticsSenderProvider = provider6;
        this.dialogHelperProvider = provider7;
    }

    public static EvdeRelInteractorFactory create(Provider<EvdeRelView> provider, Provider<ConnectRepository> provider2, Provider<EvdeRelModelMapper> provider3, Provider<MainScreenRouter> provider4, Provider<Resources> provider5, Provider<AnalyticsSender> provider6, Provider<DialogManager> provider7) {
        return new EvdeRelInteractorFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Callers that already hold the resolved dependencies can use this to build a presenter
     * without providers. get() also goes through it.
     */
    public static EvdeRelPresenter newInstance(EvdeRelView view, ConnectRepository interactor, EvdeRelModelMapper modelMapper, MainScreenRouter router, Resources resources, AnalyticsSender analyticsSender, DialogManager dialogHelper) {
        return new EvdeRelPresenter(view, interactor, modelMapper, router, resources, analyticsSender, dialogHelper);
    }

    @Override
    public EvdeRelPresenter get() {
        // Every call reads all seven providers again. Whether two presenters share a dependency
        // instance depends on what each provider returns, not on this factory.
        return newInstance(this.viewProvider.get(), this.interactorProvider.get(), this.modelMapperProvider.get(), this.routerProvider.get(), this.resourcesProvider.get(), this.analyticsSenderProvider.get(), this.dialogHelperProvider.get());
    }
}
