/*
 * Provides the deep-link contract by asking a provider for a DeepLinkPresenter and passing it
 * through the module, so the component can hand out the presenter under its contract type.
 */
package account.deeplink.di;

import account.deeplink.presenter.DeepLinkContract;
import account.deeplink.presenter.DeepLinkPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeepLinkModuleFactory implements Factory<DeepLinkContract> {
    private final DeepLinkModule module;
    private final Provider<DeepLinkPresenter> viewModelProvider;

    public DeepLinkModuleFactory(DeepLinkModule module, Provider<DeepLinkPresenter> viewModelProvider) {
        this.module = module;
        this.viewModelProvider = viewModelProvider;
    }

    public static DeepLinkModuleFactory create(DeepLinkModule module, Provider<DeepLinkPresenter> viewModelProvider) {
        return new DeepLinkModuleFactory(module, viewModelProvider);
    }

    /**
     * The module method is called first, but the value returned is the presenter argument itself,
     * null-checked and cast to DeepLinkContract; a null presenter throws NullPointerException.
     */
    public static DeepLinkContract providePresenter(DeepLinkModule module, DeepLinkPresenter viewModel) {
        module.providePresenter(viewModel);
        return (DeepLinkContract)Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeepLinkContract get() {
        return providePresenter(module, viewModelProvider.get());
    }
}
