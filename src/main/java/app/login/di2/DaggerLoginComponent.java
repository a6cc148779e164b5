/*
 * Wires the login screen. A builder gathers a LoginModule, a NavigatorFactory and an AppComponent,
 * and the private constructor builds a provider graph in initialize(). inject() then gives a
 * LoginActivity its presenter. The presenter needs the view from the module and four services
 * exposed by the AppComponent. It also needs a DialogManager assembled from the navigator factory,
 * a cache store over the Application, the configuration repository and the account API. The view,
 * the DialogManager and the presenter are cached per component, while the AppComponent adapters
 * forward every get().
 */
package app.login.di2;

import android.app.Application;

import app.di.interactor.AccountApi;
import account.login.factory.LoginPresenter;
import account.login.factory.LoginPresenterFactory;
import account.login.factory.LoginPresenterImpl;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.config.remote.ConfigurationRepository;
import app.error.mapping.ErrorMapper;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.login.view.LoginActivity;
import io.dortatia.connect.userAccount.login.view.LoginActivityInjector;
import io.dortatia.connect.userAccount.login.view.LoginView;
import javax.inject.Provider;

/**
 * Fields are set once in initialize() and then only read. Go by each field's type parameter; for
 * example, loginDataProvider supplies the FirebaseAnalyticsWrapper.
 */
public final class DaggerLoginComponent implements LoginComponent {
    private Provider<LoginView> viewProvider;
    private Provider<AccountApi> configProvider;
    private Provider<FirebaseAnalyticsWrapper> loginDataProvider;
    private Provider<ErrorMapper> repositoryProvider;
    private Provider<Application> applicationProvider;
    private Provider<IntentHelper> networkClientProvider;
    private Provider<ConfigurationRepository> sessionProvider;
    private Provider<DialogManager> useCaseProvider;
    private Provider<LoginPresenterImpl> presenterProvider;
    private Provider<LoginPresenter> navigatorProvider;

    public static LoginComponentBuilder newBuilder() {
        return new LoginComponentBuilder();
    }

    /**
     * Order matters because each line passes fields assigned above it. For example,
     * useCaseProvider must follow networkClientProvider, sessionProvider and configProvider, or a
     * null field would be handed to ApiClientFactory.
     */
    private void initialize(LoginModule loginModule, NavigatorFactory navigatorFactory, AppComponent appComponent) {
        // DoubleCheck makes the module's view read once per component and reused afterwards.
        viewProvider = DoubleCheck.provider(LoginViewProvider.create(loginModule));
        configProvider = new LoginConfigProvider(appComponent);
        // This input exists only in the login graph. It goes to LoginPresenterFactory as the third
        // argument, between the account API and the error mapper.
        loginDataProvider = new LoginDataProvider(appComponent);
        repositoryProvider = new LoginRepositoryProvider(appComponent);
        applicationProvider = new LoginApplicationProvider(appComponent);
        networkClientProvider = CacheStoreFactory.create(applicationProvider);
        sessionProvider = new LoginSessionProvider(appComponent);
        useCaseProvider = DoubleCheck.provider(ApiClientFactory.create(navigatorFactory, networkClientProvider, sessionProvider, configProvider));
        // Uncached by itself, but it is only read through the caching navigatorProvider on the
        // next line, so one presenter exists per component.
        presenterProvider = LoginPresenterFactory.create(viewProvider, configProvider, loginDataProvider, repositoryProvider, useCaseProvider);
        navigatorProvider = DoubleCheck.provider(LoginNavigatorProvider.create(loginModule, presenterProvider));
    }

    private LoginActivity injectActivity(LoginActivity loginActivity) {
        // The first inject() builds the presenter and its whole dependency chain. Injecting a
        // second activity through the same component hands it the same presenter, which still
        // holds the view taken from the module.
        LoginActivityInjector.inject(loginActivity, navigatorProvider.get());
        return loginActivity;
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        injectActivity(loginActivity);
    }

    private DaggerLoginComponent(LoginModule loginModule, NavigatorFactory navigatorFactory, AppComponent appComponent) {
        initialize(loginModule, navigatorFactory, appComponent);
    }

    /**
     * Each adapter below keeps no state beyond the AppComponent and calls its accessor on every
     * get(). A null result throws NullPointerException with the given message instead of reaching
     * a factory.
     */
    private static class LoginSessionProvider implements Provider<ConfigurationRepository> {
        private final AppComponent appComponent;

        LoginSessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public ConfigurationRepository get() {
            return Preconditions.checkNotNull(this.appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class LoginApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        LoginApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public Application get() {
            return Preconditions.checkNotNull(this.appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class LoginRepositoryProvider implements Provider<ErrorMapper> {
        private final AppComponent appComponent;

        LoginRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public ErrorMapper get() {
            return Preconditions.checkNotNull(this.appComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Bridges notificationsHelper() to the FirebaseAnalyticsWrapper type that the presenter
     * factory expects.
     */
    private static class LoginDataProvider implements Provider<FirebaseAnalyticsWrapper> {
        private final AppComponent appComponent;

        LoginDataProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public FirebaseAnalyticsWrapper get() {
            return Preconditions.checkNotNull(this.appComponent.notificationsHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The AccountApi it returns feeds both ApiClientFactory, for the DialogManager, and the
     * presenter factory directly.
     */
    private static class LoginConfigProvider implements Provider<AccountApi> {
        private final AppComponent appComponent;

        LoginConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public AccountApi get() {
            return Preconditions.checkNotNull(this.appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each setter null-checks its argument immediately and returns this for chaining. Calling a
     * setter twice keeps the last value.
     */
    public static final class LoginComponentBuilder {
        private LoginModule module;
        private AppComponent appComponent;
        private NavigatorFactory useCaseModule;

        private LoginComponentBuilder() {
        }

        public LoginComponentBuilder setModule(LoginModule loginModule) {
            this.module = Preconditions.checkNotNull(loginModule);
            return this;
        }

        public LoginComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public LoginComponentBuilder setUseCaseModule(NavigatorFactory navigatorFactory) {
            this.useCaseModule = Preconditions.checkNotNull(navigatorFactory);
            return this;
        }

        /**
         * All three inputs are mandatory. A skipped setter makes checkBuilderRequirement throw
         * IllegalStateException, so a half-wired component is never created.
         */
        public LoginComponent build() {
            Preconditions.checkBuilderRequirement(this.module, LoginModule.class);
            Preconditions.checkBuilderRequirement(this.useCaseModule, NavigatorFactory.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerLoginComponent(this.module, this.useCaseModule, this.appComponent);
        }
    }
}
