/*
 * Assembles the dependency graph that injects WebViewManagementActivity. Builder collects the
 * three required inputs, and build() checks them before calling the private constructor. The
 * constructor runs initialize() once to chain the providers. Values from AppComponent come through
 * small adapter providers, while the view and the DialogManager are cached with DoubleCheck. The
 * presenter provider feeds WebViewManagementHandlerFactory, whose result is also cached, and
 * inject() hands that cached presenter to the activity.
 */
package app.userAccount.webViewManagement.view;

import android.app.Application;

import app.config.remote.ConfigurationRepository;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.error.mapping.ErrorMapper;
import app.di.interactor.AccountApi;
import app.userAccount.webViewManagement.presenter.WebViewManagementPresenter;
import app.userAccount.webViewManagement.presenter.WebViewManagementPresenterFactory;
import app.userAccount.webViewManagement.presenter.WebViewManagementPresenterImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivity;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementActivityInjector;
import io.dortatia.connect.userAccount.webViewManagement.view.WebViewManagementView;
import javax.inject.Provider;

public final class DaggerWebViewManagementComponent implements WebViewManagementInjector {
    /**
     * Only initialize() sets these fields, in dependency order. Later providers capture earlier
     * ones, so the order of the assignments there matters.
     */
    private Provider<WebViewManagementView> viewProvider;
    private Provider<ConfigurationRepository> analyticsProvider;
    private Provider<AccountApi> sessionProvider;
    private Provider<ErrorMapper> preferencesProvider;
    private Provider<Application> applicationProvider;
    /**
     * apiClientProvider and applicationProvider are assigned inline inside the authProvider
     * expression rather than as separate statements.
     */
    private Provider<IntentHelper> apiClientProvider;
    private Provider<DialogManager> authProvider;
    private Provider<WebViewManagementPresenterImpl> webViewManagementPresenterProvider;
    private Provider<WebViewManagementPresenter> provideHandlerProvider;

    private DaggerWebViewManagementComponent(WebViewManagementModule webViewManagementModule,
            NavigatorFactory authModule, AppComponent baseComponent) {
        initialize(webViewManagementModule, authModule, baseComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final WebViewManagementModule webViewManagementModule, final NavigatorFactory authModule,
            final AppComponent baseComponent) {
        // DoubleCheck makes the module's view be fetched once and reused by every presenter this
        // component builds.
        viewProvider = DoubleCheck.provider(WebViewManagementViewFactory.create(webViewManagementModule));
        // These adapters call AppComponent on each get(); nothing is cached at this level.
        analyticsProvider = new AnalyticsProvider(baseComponent);
        sessionProvider = new SessionProvider(baseComponent);
        preferencesProvider = new PreferencesProvider(baseComponent);
        // Builds the DialogManager chain from the bottom up. The Application provider feeds
        // CacheStoreFactory, and that provider goes with analytics and session into
        // ApiClientFactory. DoubleCheck then caches the result, so the component holds one
        // DialogManager.
        authProvider = DoubleCheck
                .provider(ApiClientFactory.create(authModule, apiClientProvider = CacheStoreFactory.create(applicationProvider =
                        new ApplicationProvider(baseComponent)), analyticsProvider, sessionProvider));
        // Not wrapped, so each get() builds a new WebViewManagementPresenterImpl. Only the
        // DoubleCheck around the handler below limits this to one per component.
        webViewManagementPresenterProvider = WebViewManagementPresenterFactory
                .create(viewProvider, analyticsProvider, sessionProvider, preferencesProvider, authProvider);
        provideHandlerProvider = DoubleCheck.provider(WebViewManagementHandlerFactory
                .create(webViewManagementModule, webViewManagementPresenterProvider));
    }

    /**
     * provideHandlerProvider is cached, so every activity injected through the same component gets
     * the same presenter instance.
     */
    private WebViewManagementActivity injectWebViewManagementActivity(WebViewManagementActivity instance) {
        WebViewManagementActivityInjector
                .injectPresenter(instance, provideHandlerProvider.get());
        return instance;
    }

    @Override
    public void inject(WebViewManagementActivity webViewManagementActivity) {
        injectWebViewManagementActivity(webViewManagementActivity);
    }

    public static final class Builder {
        private WebViewManagementModule webViewManagementModule;
        private NavigatorFactory authModule;
        private AppComponent baseComponent;
        private Builder() {
        }

        /**
         * Each setter rejects null at once. A setter that is never called leaves its field null,
         * and build() then reports it.
         */
        public Builder webViewManagementModule(WebViewManagementModule webViewManagementModule) {
            this.webViewManagementModule = Preconditions.checkNotNull(webViewManagementModule);
            return this;
        }

        public Builder authModule(NavigatorFactory authModule) {
            this.authModule = Preconditions.checkNotNull(authModule);
            return this;
        }

        public Builder baseComponent(AppComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }

        /**
         * All three inputs are required; they are checked in this order, and the first one missing
         * causes the failure.
         */
        public WebViewManagementInjector build() {
            Preconditions.checkBuilderRequirement(webViewManagementModule, WebViewManagementModule.class);
            Preconditions.checkBuilderRequirement(authModule, NavigatorFactory.class);
            Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
            return new DaggerWebViewManagementComponent(webViewManagementModule, authModule, baseComponent);
        }
    }

    /**
     * Adapters that forward to AppComponent. Each get() calls the component again and throws if
     * the component returns null.
     */
    private static class AnalyticsProvider implements Provider<ConfigurationRepository> {
        private final AppComponent baseComponent;

        AnalyticsProvider(AppComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public ConfigurationRepository get() {
            return Preconditions.checkNotNull(baseComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SessionProvider implements Provider<AccountApi> {
        private final AppComponent baseComponent;

        SessionProvider(AppComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public AccountApi get() {
            return Preconditions.checkNotNull(baseComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs preferencesProvider by calling appRepository(), which has to yield an ErrorMapper.
     */
    private static class PreferencesProvider implements Provider<ErrorMapper> {
        private final AppComponent baseComponent;

        PreferencesProvider(AppComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public ErrorMapper get() {
            return Preconditions.checkNotNull(baseComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Used only to feed CacheStoreFactory; nothing else in this component reads the Application.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent baseComponent;

        ApplicationProvider(AppComponent baseComponent) {
            this.baseComponent = baseComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNull(baseComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
