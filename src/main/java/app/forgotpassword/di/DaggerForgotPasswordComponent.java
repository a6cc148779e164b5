/*
 * Builds the dependency graph for the forgot-password screen and injects its presenter into a
 * ForgotPasswordActivity. A caller sets a ForgotPasswordModule, a NavigatorFactory and an
 * AppComponent on the builder, and build() checks that all three are present. The private
 * constructor then wires the providers in initialize(). The view, the DialogManager and the
 * presenter are cached for the life of the component. The AppComponent adapters call back into the
 * AppComponent on every get(). inject() takes the cached presenter and hands it to
 * ForgotPasswordActivityInjector.
 */
package app.forgotpassword.di;

import android.app.Application;

import app.di.interactor.AccountApi;
import app.forgotpassword.presenter.ForgotPasswordPresenter;
import app.forgotpassword.presenter.ForgotPasswordPresenterFactory;
import app.forgotpassword.presenter.ForgotPasswordPresenterImpl;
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
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivity;
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordActivityInjector;
import io.dortatia.connect.userAccount.forgotPassword.view.ForgotPasswordView;
import javax.inject.Provider;

/**
 * Fields are assigned once in initialize() and only read afterwards. Go by each field's type
 * parameter, not its name: for example, configProvider supplies AccountApi and useCaseProvider
 * supplies DialogManager.
 */
public final class DaggerForgotPasswordComponent implements ForgotPasswordInjector {
    private Provider<ForgotPasswordView> viewProvider;
    private Provider<AccountApi> configProvider;
    private Provider<ErrorMapper> repositoryProvider;
    private Provider<Application> applicationProvider;
    private Provider<IntentHelper> networkClientProvider;
    private Provider<ConfigurationRepository> sessionProvider;
    private Provider<DialogManager> useCaseProvider;
    private Provider<ForgotPasswordPresenterImpl> presenterProvider;
    private Provider<ForgotPasswordPresenter> navigatorProvider;

    /**
     * This is the only way to get a component, because the constructor is private. Each call
     * returns a fresh builder with nothing set.
     */
    public static ForgotPasswordComponentBuilder newBuilder() {
        return new ForgotPasswordComponentBuilder();
    }

    private void initialize(ForgotPasswordModule module, NavigatorFactory navigatorFactory, AppComponent appComponent) {
        // DoubleCheck asks the module for its view on the first get() and returns that same
        // instance for this component from then on.
        viewProvider = DoubleCheck.provider(ForgotPasswordViewProvider.create(module));
        configProvider = new ForgotPasswordConfigProvider(appComponent);
        repositoryProvider = new ForgotPasswordRepositoryProvider(appComponent);
        applicationProvider = new ForgotPasswordApplicationProvider(appComponent);
        // Each assignment here reads fields set on earlier lines, so moving a line above its
        // inputs would pass a still-null field to the factory.
        networkClientProvider = CacheStoreFactory.create(applicationProvider);
        sessionProvider = new ForgotPasswordSessionProvider(appComponent);
        // Cached, so one DialogManager per component is shared by whatever this component builds.
        useCaseProvider = DoubleCheck.provider(ApiClientFactory.create(navigatorFactory, networkClientProvider, sessionProvider, configProvider));
        // Not cached on its own, but it is only read through navigatorProvider on the next line,
        // which caches its first result.
        presenterProvider = ForgotPasswordPresenterFactory.create(viewProvider, configProvider, repositoryProvider, useCaseProvider);
        navigatorProvider = DoubleCheck.provider(ForgotPasswordNavigatorProvider.create(module, presenterProvider));
    }

    private ForgotPasswordActivity injectActivity(ForgotPasswordActivity forgotPasswordActivity) {
        // The first call resolves the view, AccountApi, ErrorMapper and DialogManager to build the
        // presenter. Later calls, even for another activity, get that same presenter.
        ForgotPasswordActivityInjector.inject(forgotPasswordActivity, navigatorProvider.get());
        return forgotPasswordActivity;
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
        injectActivity(forgotPasswordActivity);
    }

    private DaggerForgotPasswordComponent(ForgotPasswordModule forgotPasswordModule, NavigatorFactory navigatorFactory, AppComponent appComponent) {
        initialize(forgotPasswordModule, navigatorFactory, appComponent);
    }

    /**
     * The AppComponent adapters below hold only the AppComponent and call its accessor on every
     * get(). If the accessor returns null, they throw NullPointerException with the given message.
     */
    private static class ForgotPasswordSessionProvider implements Provider<ConfigurationRepository> {
        private final AppComponent appComponent;

        ForgotPasswordSessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public ConfigurationRepository get() {
            return Preconditions.checkNotNull(this.appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ForgotPasswordApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ForgotPasswordApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public Application get() {
            return Preconditions.checkNotNull(this.appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ForgotPasswordRepositoryProvider implements Provider<ErrorMapper> {
        private final AppComponent appComponent;

        ForgotPasswordRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public ErrorMapper get() {
            return Preconditions.checkNotNull(this.appComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The AccountApi it returns is used twice: by ApiClientFactory for the DialogManager, and
     * directly by the presenter factory.
     */
    private static class ForgotPasswordConfigProvider implements Provider<AccountApi> {
        private final AppComponent appComponent;

        ForgotPasswordConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override // javax.inject.Provider
        public AccountApi get() {
            return Preconditions.checkNotNull(this.appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Setters may be called in any order. Each one rejects null at once and returns this, and
     * calling a setter twice keeps the last value.
     */
    public static final class ForgotPasswordComponentBuilder {
        private ForgotPasswordModule module;
        private AppComponent appComponent;
        private NavigatorFactory useCaseModule;

        private ForgotPasswordComponentBuilder() {
        }

        public ForgotPasswordComponentBuilder setModule(ForgotPasswordModule forgotPasswordModule) {
            this.module = Preconditions.checkNotNull(forgotPasswordModule);
            return this;
        }

        public ForgotPasswordComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ForgotPasswordComponentBuilder setUseCaseModule(NavigatorFactory navigatorFactory) {
            this.useCaseModule = Preconditions.checkNotNull(navigatorFactory);
            return this;
        }

        /**
         * If any setter was skipped, checkBuilderRequirement throws IllegalStateException naming
         * the missing type. The NavigatorFactory is passed second, matching the constructor's
         * parameter order.
         */
        public ForgotPasswordInjector build() {
            Preconditions.checkBuilderRequirement(this.module, ForgotPasswordModule.class);
            Preconditions.checkBuilderRequirement(this.useCaseModule, NavigatorFactory.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new DaggerForgotPasswordComponent(this.module, this.useCaseModule, this.appComponent);
        }
    }
}
