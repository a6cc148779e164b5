/*
 * Supplies TermsUpdatePresenter instances by resolving six providers and passing the results, in
 * constructor order, to the presenter. Nothing is cached here, so each get() builds a new
 * presenter. A caller that needs one shared presenter must wrap this factory, or a provider above
 * it, in a caching provider.
 */
package app.mainscreen.termsupdate.presenter;

import app.core.storage.EndpointBuilder;
import app.di.interactor.AccountApi;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.support.dialog.DialogManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateView;

public final class TermsPresenterFactory implements Factory<TermsUpdatePresenter> {
    private final Provider<TermsUpdateView> termsUpdateViewProvider;
    private final Provider<EndpointBuilder> repositoryProvider;
    private final Provider<AccountApi> userProvider;
    private final Provider<ErrorMapper> termsApiProvider;
    private final Provider<MainScreenRouter> navigationProvider;
    private final Provider<DialogManager> componentProvider;

    public TermsPresenterFactory(Provider<TermsUpdateView> termsUpdateViewProvider, Provider<EndpointBuilder> repositoryProvider, Provider<AccountApi> userProvider, Provider<ErrorMapper> termsApiProvider, Provider<MainScreenRouter> navigationProvider, Provider<DialogManager> componentProvider) {
        this.termsUpdateViewProvider = termsUpdateViewProvider;
        this.repositoryProvider = repositoryProvider;
        this.userProvider = userProvider;
        this.termsApiProvider = termsApiProvider;
        this.navigationProvider = navigationProvider;
        this.componentProvider = componentProvider;
    }

    public static TermsPresenterFactory create(Provider<TermsUpdateView> termsUpdateViewProvider, Provider<EndpointBuilder> repositoryProvider, Provider<AccountApi> userProvider, Provider<ErrorMapper> termsApiProvider, Provider<MainScreenRouter> navigationProvider, Provider<DialogManager> componentProvider) {
        return new TermsPresenterFactory(termsUpdateViewProvider, repositoryProvider, userProvider, termsApiProvider, navigationProvider, componentProvider);
    }

    /**
     * Builds a presenter without any providers. The arguments go to the TermsUpdatePresenter
     * constructor unchanged and in the same order, so a change to that constructor must be
     * mirrored here and in get().
     */
    public static TermsUpdatePresenter newInstance(TermsUpdateView termsUpdateView, EndpointBuilder repository, AccountApi userAccountInteractor, ErrorMapper errorMapper, MainScreenRouter mainScreenRouter, DialogManager dialogManager) {
        return new TermsUpdatePresenter(termsUpdateView, repository, userAccountInteractor, errorMapper, mainScreenRouter, dialogManager);
    }

    @Override
    public TermsUpdatePresenter get() {
        // Arguments are evaluated left to right, so the view is requested first. An exception from
        // any provider stops the build before the later providers are asked.
        return newInstance(termsUpdateViewProvider.get(), repositoryProvider.get(), userProvider.get(), termsApiProvider.get(), navigationProvider.get(), componentProvider.get());
    }
}
