/*
 * Builds the object graph that gives ContactActivity its presenter. The builder collects a
 * ContactModule, a NavigatorFactory and an AppComponent, the constructor wires providers from
 * them, and inject hands the activity a ContactPresenterContract. Values owned by AppComponent are
 * reached through small adapter providers that call it on every get(). The view, the DialogManager
 * and the final presenter contract are wrapped in DoubleCheck, so each is built once per component
 * instance.
 */
package app.sidemenu.contact.di;

import android.app.Application;

import app.di.interactor.AccountApi;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.di.contact.ContactPresenter;
import app.di.contact.ContactPresenterContract;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity;
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactActivity_MembersInjector;
import io.dortatia.connect.mainScreen.features.sidemenu.features.contact.view.ContactView;
import javax.inject.Provider;

/**
 * Activities injected through the same instance share one presenter, and each build() yields a new
 * instance with its own.
 */
public final class ContactComponent implements ContactViewInjector {
  /**
   * Not memoized itself, but it is only read through providePresenterProvider, so one
   * ContactPresenter is built per component.
   */
  private Provider<ContactPresenter> contactPresenterProvider;

  private Provider<ContactView> contactViewProvider;

  /**
   * Supplies the AppConfiguration that AppComponent.appPreferences() returns, fetched again on
   * each get().
   */
  private Provider<AppConfiguration> contactApplicationPresenterProvider;

  /**
   * Assigned inside the CacheStoreFactory argument in initialize and later passed straight to the
   * presenter factory, so both use one adapter instance.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<IntentHelper> contactNetworkProvider;

  private Provider<ConfigurationRepository> contactUserProvider;

  private Provider<AccountApi> contactTrackerProvider;

  /**
   * Memoized, so the presenter and any later reader share one DialogManager.
   */
  private Provider<DialogManager> provideClientProvider;

  /**
   * The only provider inject reads; DoubleCheck keeps its first result.
   */
  private Provider<ContactPresenterContract> providePresenterProvider;

  /**
   * contactModule, contactDataModule and appComponent must all be called on the returned builder
   * before build().
   */
  public static ContactComponentBuilder builder() {
    return new ContactComponentBuilder();
  }

  /**
   * Each field must be assigned before a later line reads it, because Java passes the field's
   * current value. Moving the ApiClientFactory line above the CacheStoreFactory line would hand it
   * a null contactNetworkProvider.
   */
  private void initialize(final ContactModule contactModuleParam,
      final NavigatorFactory navigatorFactoryParam, final AppComponent appComponentParam) {
    // DoubleCheck means ContactModule.provideContactView() is called at most once for this
    // component.
    this.contactViewProvider = DoubleCheck.provider(ContactViewFactory.create(contactModuleParam));
    this.contactApplicationPresenterProvider = new ContactConfigProvider(appComponentParam);
    // The assignment inside the argument stores the Application adapter and passes the same object
    // to CacheStoreFactory in one step.
    this.contactNetworkProvider = CacheStoreFactory.create(providesApplicationProvider = new ContactApplicationProvider(appComponentParam));
    this.contactUserProvider = new ContactUserProvider(appComponentParam);
    this.contactTrackerProvider = new ContactTrackerProvider(appComponentParam);
    // Combines the navigator factory with the IntentHelper, ConfigurationRepository and AccountApi
    // providers built above.
    this.provideClientProvider = DoubleCheck.provider(ApiClientFactory.create(navigatorFactoryParam, contactNetworkProvider, contactUserProvider, contactTrackerProvider));
    // Parameter order must match app.di.contact.ContactPresenterFactory.create exactly.
    this.contactPresenterProvider = app.di.contact.ContactPresenterFactory.create(contactViewProvider, contactApplicationPresenterProvider, contactNetworkProvider, providesApplicationProvider, provideClientProvider);
    // This unqualified ContactPresenterFactory is the one in this package, not the app.di.contact
    // class used on the line above. It adapts the ContactPresenter to ContactPresenterContract.
    this.providePresenterProvider = DoubleCheck.provider(ContactPresenterFactory.create(contactModuleParam, contactPresenterProvider));
  }

  /**
   * The first call builds the whole presenter chain, and later calls reuse the cached presenter.
   * The same activity is returned.
   */
  private ContactActivity injectContactActivity(ContactActivity instance) {
    ContactActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(ContactActivity activity) {
    injectContactActivity(activity);
  }

  /**
   * Only build() calls this, after its checks.
   */
  private ContactComponent(ContactModule contactModuleParam,
      NavigatorFactory navigatorFactoryParam, AppComponent appComponentParam) {
    initialize(contactModuleParam, navigatorFactoryParam, appComponentParam);
  }

  /**
   * Setters can be called in any order and more than once; the last value wins.
   */
  public static final class ContactComponentBuilder {
    private ContactModule contactModule;

    private NavigatorFactory navigatorFactory;

    private AppComponent appComponent;

    private ContactComponentBuilder() {
    }

    /**
     * Throws IllegalStateException naming the missing class if any setter was skipped.
     */
    public ContactViewInjector build() {
      Preconditions.checkBuilderRequirement(contactModule, ContactModule.class);
      Preconditions.checkBuilderRequirement(navigatorFactory, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ContactComponent(contactModule, navigatorFactory, appComponent);
    }

    public ContactComponentBuilder contactModule(ContactModule contactModule) {
      // A null argument fails here with NullPointerException instead of at build().
      this.contactModule = Preconditions.checkNotNull(contactModule);
      return this;
    }

    /**
     * Stores the NavigatorFactory that the DialogManager client is built from.
     */
    public ContactComponentBuilder contactDataModule(NavigatorFactory navigatorFactory) {
      this.navigatorFactory = Preconditions.checkNotNull(navigatorFactory);
      return this;
    }

    public ContactComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls appComponent.application() on every get() and caches nothing. A null result throws
   * NullPointerException with the message below.
   */
  private static class ContactApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ContactApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, reading appComponent.appPreferences() as the AppConfiguration.
   */
  private static class ContactConfigProvider implements Provider<AppConfiguration> {
    private final AppComponent appComponent;

    ContactConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppConfiguration get() {
      return Preconditions.checkNotNull(appComponent.appPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, reading appComponent.analyticsConfiguration().
   */
  private static class ContactUserProvider implements Provider<ConfigurationRepository> {
    private final AppComponent appComponent;

    ContactUserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern, reading appComponent.userAccountRepository().
   */
  private static class ContactTrackerProvider implements Provider<AccountApi> {
    private final AppComponent appComponent;

    ContactTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
