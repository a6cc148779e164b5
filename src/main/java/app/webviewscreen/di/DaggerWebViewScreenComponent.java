/*
 * Assembles a WebViewScreenActivityInjector whose only stored binding is the presenter.
 * initialize() builds local providers for the view, the app configuration, the repository, the
 * account API and the dialog manager, and captures them all in the presenter lambda. The Builder
 * requires the module, a NavigatorFactory and the AppComponent. Nothing is created until the first
 * inject, which builds the presenter along with its view and DialogManager.
 */
package app.webviewscreen.di;

import android.app.Application;

import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.core.storage.CacheStoreFactory;
import app.di.interactor.AccountApi;
import app.support.dialog.DialogManager;
import app.webviewscreen.presenter.WebViewScreenPresenter;
import app.webviewscreen.presenter.WebViewScreenPresenterImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.webViewScreen.view.WebViewScreenActivity;
import io.dortatia.connect.webViewScreen.view.WebViewScreenView;
import javax.inject.Provider;

/**
 * Wires the web page screen from its module, a NavigatorFactory and the AppComponent. The
 * presenter is scoped (@ActivityScope), so every inject on one component gets the same one.
 */
public final class DaggerWebViewScreenComponent implements WebViewScreenActivityInjector {
  private Provider<WebViewScreenPresenter> presenterProvider;

  private DaggerWebViewScreenComponent(WebViewScreenModule webViewScreenModule, NavigatorFactory navigatorFactory,
      AppComponent appComponent) {
    initialize(webViewScreenModule, navigatorFactory, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final WebViewScreenModule webViewScreenModule, final NavigatorFactory navigatorFactory,
      final AppComponent appComponent) {
    // Not cached by itself, but only the cached presenter lambda calls it, so the module supplies
    // the view once per component.
    Provider<WebViewScreenView> viewProvider = () -> Preconditions.checkNotNull(webViewScreenModule.provideWebViewScreenView(), "Cannot return null from a non-@Nullable @Provides method");
    // The AppConfiguration comes from AppComponent.appPreferences(), which DaggerAppComponent does
    // not wrap in DoubleCheck. It is read only at the moment the presenter is built.
    Provider<AppConfiguration> appConfigurationProvider = () -> Preconditions.checkNotNull(appComponent.appPreferences(), "Cannot return null from a non-@Nullable component method");
    Provider<Application> applicationProvider = () -> Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    Provider<ConfigurationRepository> configurationProvider = () -> Preconditions.checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    Provider<AccountApi> accountApiProvider = () -> Preconditions.checkNotNull(appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
    // Cached, although its only reader is the cached presenter lambda, so it would be built once
    // per component either way. The cache matters only if another binding starts reading this
    // provider.
    Provider<DialogManager> dialogManagerProvider = DoubleCheck.provider(ApiClientFactory.create(navigatorFactory, CacheStoreFactory.create(applicationProvider), configurationProvider, accountApiProvider));
    // The module may wrap or replace the impl. Its result is null-checked, so a module that
    // returns null fails the first inject with NullPointerException.
    Provider<WebViewScreenPresenter> modulePresenterProvider = () -> Preconditions.checkNotNull(webViewScreenModule.providePresenter(
        new WebViewScreenPresenterImpl(viewProvider.get(), appConfigurationProvider.get(), dialogManagerProvider.get())),
        "Cannot return null from a non-@Nullable @Provides method");
    presenterProvider = DoubleCheck.provider(modulePresenterProvider);
  }

  @Override
  public void inject(WebViewScreenActivity activity) {
    // The activity's field must be public, because the activity class lives in another package.
    // Repeated injects on one component all hand out the same presenter.
    activity.webViewScreenPresenter = presenterProvider.get();
  }

  public static final class Builder {
    private WebViewScreenModule webViewScreenModule;
    private NavigatorFactory navigatorFactory;
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected at once, so build() only ever has to catch setters that were never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder webViewScreenModule(WebViewScreenModule webViewScreenModule) {
      this.webViewScreenModule = Preconditions.checkNotNull(webViewScreenModule);
      return this;
    }

    public Builder navigatorFactory(NavigatorFactory navigatorFactory) {
      this.navigatorFactory = Preconditions.checkNotNull(navigatorFactory);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing input, in the order module,
     * NavigatorFactory, AppComponent. Each call builds a new component with its own presenter
     * cache.
     */
    public WebViewScreenActivityInjector build() {
      Preconditions.checkBuilderRequirement(webViewScreenModule, WebViewScreenModule.class);
      Preconditions.checkBuilderRequirement(navigatorFactory, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWebViewScreenComponent(webViewScreenModule, navigatorFactory, appComponent);
    }
  }
}
