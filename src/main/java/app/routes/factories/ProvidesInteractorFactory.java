/*
 * Supplies the routes presenter under its contract type: get() pulls a RoutesPresenter from the
 * stored provider, passes it through the module, null-checks it and returns that same instance.
 * The module and provider are kept from construction, and each get() asks the provider again.
 */
package app.routes.factories;

import app.routes.presenter.RoutesPresenter;
import app.routes.presenter.RoutesPresenterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesInteractorFactory implements Factory<RoutesPresenterContract> {
    private final Provider<RoutesPresenter> interactorProvider;
    private final RoutesModule module;

    public ProvidesInteractorFactory(RoutesModule module, Provider<RoutesPresenter> interactorProvider) {

        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    public static ProvidesInteractorFactory create(RoutesModule module, Provider<RoutesPresenter> interactorProvider) {
        return new ProvidesInteractorFactory(module, interactorProvider);
    }

    /**
     * The module call runs before the null check, so a null presenter still reaches
     * providePresenter. Whatever that call does, the value handed back is the argument itself.
     */
    public static RoutesPresenterContract provideInteractor(RoutesModule module, RoutesPresenter interactor) {
        module.providePresenter(interactor);
        Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
        return interactor;
    }

    @Override
    public RoutesPresenterContract get() {
        return provideInteractor(this.module, this.interactorProvider.get());
    }
}
