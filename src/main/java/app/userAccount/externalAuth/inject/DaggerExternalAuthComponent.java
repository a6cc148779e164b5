/*
 * Assembles an ExternalAuthInjector in three steps. The Builder collects a module, two factories
 * and the AppComponent; build() rejects any that is unset; the constructor then runs initialize(),
 * which chains providers before any inject can happen. Most inputs come from AppComponent
 * accessors, which are asked again on each call. The repository from analyticsConfiguration()
 * feeds the dialog manager, the OAuth launcher and the presenter alike. Nothing here is built
 * until the first inject, which creates the presenter together with the view, launcher and dialog
 * manager it pulls in.
 */
package app.userAccount.externalAuth.inject;

import android.app.Application;

import app.config.remote.ConfigurationRepository;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.core.storage.CacheStoreFactory;
import app.di.interactor.AccountApi;
import app.di.repository.AuthFlowFactory;
import app.di.repository.RepositoryFactory;
import app.di.settings2.OauthLauncher;
import app.support.dialog.DialogManager;
import app.userAccount.externalAuth.presenter.ExternalAuthPresenter;
import app.userAccount.externalAuth.presenter.ExternalAuthPresenterImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity;
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthView;
import javax.inject.Provider;

/**
 * Wires the external-auth screen from its module, a NavigatorFactory, an AuthFlowFactory and the
 * AppComponent. The view, the DialogManager, the OauthLauncher and the presenter are each built
 * once per component.
 */
public final class DaggerExternalAuthComponent implements ExternalAuthInjector {
  private Provider<ExternalAuthView> viewProvider;

  private Provider<ConfigurationRepository> configurationProvider;

  private Provider<DialogManager> dialogManagerProvider;

  private Provider<OauthLauncher> oauthLauncherProvider;

  private Provider<ExternalAuthPresenter> presenterProvider;

  private DaggerExternalAuthComponent(ExternalAuthModule externalAuthModule, NavigatorFactory navigatorFactory,
      AuthFlowFactory authFlowFactory, AppComponent appComponent) {
    initialize(externalAuthModule, navigatorFactory, authFlowFactory, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ExternalAuthModule externalAuthModule, final NavigatorFactory navigatorFactory,
      final AuthFlowFactory authFlowFactory, final AppComponent appComponent) {
    // A null view from the module throws NullPointerException with this message. The DoubleCheck
    // wrapper on the next line calls the module only once and keeps the result.
    Provider<ExternalAuthView> moduleViewProvider = () -> Preconditions.checkNotNull(externalAuthModule.getExternalAuthView(), "Cannot return null from a non-@Nullable @Provides method");
    viewProvider = DoubleCheck.provider(moduleViewProvider);
    // This repository is not cached here, so each get() asks AppComponent again.
    // DaggerAppComponent wraps the same binding in DoubleCheck, so the dialog manager, the
    // launcher and the presenter all still receive one instance.
    configurationProvider = () -> Preconditions.checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    Provider<Application> applicationProvider = () -> Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    Provider<AccountApi> accountApiProvider = () -> Preconditions.checkNotNull(appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
    // Cached so the presenter gets one DialogManager per component. The cache store inside it is
    // built from the Application, which AppComponent hands out on each get().
    dialogManagerProvider = DoubleCheck.provider(ApiClientFactory.create(navigatorFactory, CacheStoreFactory.create(applicationProvider), configurationProvider, accountApiProvider));
    // The launcher combines the AuthFlowFactory given to the Builder with the same repository
    // provider the presenter uses.
    oauthLauncherProvider = DoubleCheck.provider(RepositoryFactory.create(authFlowFactory, configurationProvider));
    // The module binds the implementation to its interface; the cached provider hands every
    // inject on this component the same presenter.
    Provider<ExternalAuthPresenter> modulePresenterProvider = () -> externalAuthModule.providePresenter(new ExternalAuthPresenterImpl(
        viewProvider.get(),
        configurationProvider.get(),
        Preconditions.checkNotNull(appComponent.userAccountPersister(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.resources(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.appRouter(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.appConfigurationProvider(), "Cannot return null from a non-@Nullable component method"),
        oauthLauncherProvider.get(),
        Preconditions.checkNotNull(appComponent.appRepository(), "Cannot return null from a non-@Nullable component method"),
        dialogManagerProvider.get()));
    // The presenter lambda resolves viewProvider, oauthLauncherProvider and dialogManagerProvider.
    // The first presenter get() therefore also creates and caches those three.
    presenterProvider = DoubleCheck.provider(modulePresenterProvider);
  }

  @Override
  public void inject(ExternalAuthActivity activity) {
    // Assigns the field directly, so it must be public: the activity lives in another package.
    // Every activity injected through this component receives the same presenter.
    activity.externalAuthPresenter = presenterProvider.get();
  }

  public static final class Builder {
    private ExternalAuthModule externalAuthModule;
    private NavigatorFactory navigatorFactory;
    private AuthFlowFactory authFlowFactory;
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder applicationComponent(AppComponent appComponent) {
      // Null is rejected immediately with NullPointerException, so build() can only meet inputs
      // that were never set, not ones set to null.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder externalAuthModule(ExternalAuthModule externalAuthModule) {
      this.externalAuthModule = Preconditions.checkNotNull(externalAuthModule);
      return this;
    }

    public Builder navigatorFactory(NavigatorFactory navigatorFactory) {
      this.navigatorFactory = Preconditions.checkNotNull(navigatorFactory);
      return this;
    }

    public Builder authFlowFactory(AuthFlowFactory authFlowFactory) {
      this.authFlowFactory = Preconditions.checkNotNull(authFlowFactory);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first unset input, checked in this order. The
     * builder is not cleared afterwards, so calling build() again makes another component with its
     * own separate caches.
     */
    public ExternalAuthInjector build() {
      Preconditions.checkBuilderRequirement(externalAuthModule, ExternalAuthModule.class);
      Preconditions.checkBuilderRequirement(navigatorFactory, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(authFlowFactory, AuthFlowFactory.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerExternalAuthComponent(externalAuthModule, navigatorFactory, authFlowFactory, appComponent);
    }
  }
}
