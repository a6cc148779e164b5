/*
 * Builds a DeepLinkPresenter from six providers: the view, account API, configuration, resources,
 * error mapper and dialog manager. get() resolves every provider afresh and hands the results to
 * newInstance. Whether presenters share these objects therefore depends on the providers passed
 * in, since this factory keeps no state besides them.
 */
package account.deeplink.presenter;

import android.content.res.Resources;

import app.di.interactor.AccountApi;
import app.support.dialog.DialogManager;
import app.config.remote.ConfigurationRepository;
import app.error.mapping.ErrorMapper;
import dagger.internal.Factory;
import io.dortatia.connect.userAccount.deepLink.view.DeepLinkView;
import javax.inject.Provider;

public final class DeepLinkPresenterFactory implements Factory<DeepLinkPresenter> {
    private final Provider<DeepLinkView> viewProvider;
    private final Provider<AccountApi> componentModelProvider;
    private final Provider<ConfigurationRepository> configProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<ErrorMapper> analyticsProvider;
    private final Provider<DialogManager> dialogFactoryProvider;

    /**
     * The six providers hold distinct types, so passing them in the wrong order fails to compile
     * rather than wiring the wrong service.
     */
    public DeepLinkPresenterFactory(Provider<DeepLinkView> viewProvider, Provider<AccountApi> componentModelProvider, Provider<ConfigurationRepository> configProvider, Provider<Resources> resourcesProvider, Provider<ErrorMapper> analyticsProvider, Provider<DialogManager> dialogFactoryProvider) {
        this.viewProvider = viewProvider;
        this.componentModelProvider = componentModelProvider;
        this.configProvider = configProvider;
        this.resourcesProvider = resourcesProvider;
        this.analyticsProvider = analyticsProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
    }

    public static DeepLinkPresenterFactory create(Provider<DeepLinkView> viewProvider, Provider<AccountApi> componentModelProvider, Provider<ConfigurationRepository> configProvider, Provider<Resources> resourcesProvider, Provider<ErrorMapper> analyticsProvider, Provider<DialogManager> dialogFactoryProvider) {
        return new DeepLinkPresenterFactory(viewProvider, componentModelProvider, configProvider, resourcesProvider, analyticsProvider, dialogFactoryProvider);
    }

    /**
     * Builds a presenter from values already at hand, without any providers; no null checks are
     * made here.
     */
    public static DeepLinkPresenter newInstance(DeepLinkView view, AccountApi componentModel, ConfigurationRepository config, Resources resources, ErrorMapper analytics, DialogManager dialogFactory) {
        return new DeepLinkPresenter(view, componentModel, config, resources, analytics, dialogFactory);
    }

    @Override
    public DeepLinkPresenter get() {
        // Providers are read in constructor order, and each call produces a new presenter, so a
        // caller wanting a single instance must cache the result, as the deep-link component does
        // with a memoizing wrapper.
        return newInstance(viewProvider.get(), componentModelProvider.get(), configProvider.get(), resourcesProvider.get(), analyticsProvider.get(), dialogFactoryProvider.get());
    }
}
