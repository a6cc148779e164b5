/*
 * Wires the objects an MLoginPaymentActivity needs and injects its presenter and fragment factory.
 * The builder collects a module, a NavigatorFactory and an AppComponent, and build() refuses to
 * proceed unless all three are set; the constructor then runs initialize once to connect every
 * provider. Values taken from the AppComponent go through small adapter providers that fail on
 * null. The view, DialogManager, presenter and fragment factory are wrapped in DoubleCheck, so
 * each is built at most once per component instance. inject() reads the two memoized values and
 * sets them on the activity.
 */
package app.payments.component;

import android.app.Application;

import app.di.interactor.AccountApi;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.config.remote.ConfigurationRepository;
import app.payments.data.PaymentsInteractor;
import app.login.di.MLoginPaymentPresenter;
import app.login.di.MLoginPaymentPresenterImpl;
import app.login.di.MloginPresenterFactory;
import app.payment.ui.PaymentFragmentFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentActivity;
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentActivityMembersInjector;
import io.dortatia.connect.payments.mlogin.view.MLoginPaymentView;

import javax.inject.Provider;

public final class PaymentComponent implements MLoginPaymentComponent {
  /**
   * Not cached: each get() asks the AppComponent's paymentsRepository() again.
   */
  private Provider<PaymentsInteractor> session;

  private Provider<Application> application;

  private Provider<IntentHelper> client;

  private Provider<ConfigurationRepository> configurationRepository;

  private Provider<AccountApi> accountApi;

  private Provider<DialogManager> dialogManager;

  private Provider<MLoginPaymentPresenterImpl> mLoginPaymentPresenterImpl;

  private Provider<MLoginPaymentPresenter> mLoginPaymentPresenter;

  private Provider<MLoginPaymentView> views;

  private Provider<PaymentFragmentFactory> paymentFragmentFactory;

  private PaymentComponent(MLoginPaymentModule mLoginPaymentModuleParam,
      NavigatorFactory navigatorFactoryParam, AppComponent appComponentParam) {
    this.initialize(mLoginPaymentModuleParam, navigatorFactoryParam, appComponentParam);
  }

  public static PaymentComponentBuilder builder() {
    return new PaymentComponentBuilder();
  }

  /**
   * Steps run in dependency order because each factory stores the provider fields it is given;
   * reading a field before it is assigned would store null and fail on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MLoginPaymentModule mLoginPaymentModuleParam,
      final NavigatorFactory navigatorFactoryParam, final AppComponent appComponentParam) {
    this.views = DoubleCheck.provider(PaymentViewFactory.create(mLoginPaymentModuleParam));
    this.session = new SessionProvider(appComponentParam);
    this.application = new ApplicationProvider(appComponentParam);
    // Built from the application provider, so the Application is fetched only when client is
    // resolved.
    this.client = CacheStoreFactory.create(application);
    this.configurationRepository = new ApiProvider(appComponentParam);
    this.accountApi = new NavigatorProvider(appComponentParam);
    // The first get() builds the DialogManager from navigatorFactoryParam and three providers;
    // later calls return that same instance.
    this.dialogManager = DoubleCheck.provider(ApiClientFactory.create(navigatorFactoryParam, client, configurationRepository, accountApi));
    // Not memoized itself, but it is read only by the presenter factory below, whose DoubleCheck
    // means one implementation is built per component.
    this.mLoginPaymentPresenterImpl = MloginPresenterFactory.create(views, session, dialogManager);
    this.mLoginPaymentPresenter = DoubleCheck.provider(PaymentPresenterFactory.create(mLoginPaymentModuleParam, mLoginPaymentPresenterImpl));
    this.paymentFragmentFactory = DoubleCheck.provider(PaymentNavigatorFactory.create(mLoginPaymentModuleParam));
  }

  /**
   * The first call here builds the whole presenter chain: view, interactor, DialogManager and
   * implementation. Injecting a second activity through the same component hands it the same
   * presenter and fragment factory instances.
   */
  private MLoginPaymentActivity injectMembers(MLoginPaymentActivity instance) {
    MLoginPaymentActivityMembersInjector.injectPresenter(instance, mLoginPaymentPresenter.get());
    MLoginPaymentActivityMembersInjector.injectFragmentFactory(instance, paymentFragmentFactory.get());
    return instance;
  }

  @Override
  public void inject(MLoginPaymentActivity paymentActivity) {
    injectMembers(paymentActivity);
  }

  /**
   * Reads analyticsConfiguration() on every get(); a null result throws NullPointerException with
   * the message below instead of passing null into the DialogManager.
   */
  private static class ApiProvider implements Provider<ConfigurationRepository> {
    private final AppComponent appComponent;

    ApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigurationRepository get() {
      return Preconditions.checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds CacheStoreFactory; a null Application from the AppComponent throws NullPointerException
   * on get().
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns userAccountRepository() as the AccountApi on each get(), failing on null.
   */
  private static class NavigatorProvider implements Provider<AccountApi> {
    private final AppComponent appComponent;

    NavigatorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountApi get() {
      return Preconditions.checkNotNull(appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter behind the session field; it has no state beyond the AppComponent reference.
   */
  private static class SessionProvider implements Provider<PaymentsInteractor> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentsInteractor get() {
      return Preconditions.checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Setters reject null right away and may be called in any order; calling one twice keeps the
   * last value. build() throws IllegalStateException naming the first of the three that is unset.
   */
  public static final class PaymentComponentBuilder {
    private MLoginPaymentModule mLoginPaymentModule;

    private NavigatorFactory navigatorFactory;

    private AppComponent appComponent;

    private PaymentComponentBuilder() {
    }

    public PaymentComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Each call makes a new component with its own empty DoubleCheck caches, so two built
     * components never share presenters.
     */
    public MLoginPaymentComponent build() {
      Preconditions.checkBuilderRequirement(mLoginPaymentModule, MLoginPaymentModule.class);
      Preconditions.checkBuilderRequirement(navigatorFactory, NavigatorFactory.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new PaymentComponent(mLoginPaymentModule, navigatorFactory, appComponent);
    }

    public PaymentComponentBuilder navigatorFactory(NavigatorFactory navigatorFactory) {
      this.navigatorFactory = Preconditions.checkNotNull(navigatorFactory);
      return this;
    }

    public PaymentComponentBuilder mLoginPaymentModule(MLoginPaymentModule mLoginPaymentModule) {
      this.mLoginPaymentModule = Preconditions.checkNotNull(mLoginPaymentModule);
      return this;
    }
  }
}
