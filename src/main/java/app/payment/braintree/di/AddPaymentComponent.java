/*
 * Wires the add-payment screen's object graph. A Builder collects the screen module, the payments
 * module, a NavigatorFactory and an AppComponent, and checks that all four are set. The
 * constructor then runs initialize, which chains providers built from those inputs into an
 * AddPaymentPresenter. Providers backed by AppComponent are thin adapters that call a
 * base-component method on every get(). The view, DialogManager, BraintreePaymentManager,
 * BraintreeErrorMapper and final AddPaymentScreenView are wrapped in DoubleCheck, so each is
 * created once per component instance. inject then gives an AddPaymentScreenActivity its presenter
 * and an InputMethodManager.
 */
package app.payment.braintree.di;

import android.app.Application;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.config.remote.ConfigurationRepository;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import app.error.mapping.ErrorMapper;
import app.payment.braintree.BraintreeErrorMapper;
import app.payment.braintree.BraintreePaymentManager;
import app.payment.braintree.presenter.AddPaymentPresenter;
import app.payment.braintree.presenter.AddPaymentScreenView;
import app.payment.braintree.presenter.ViewModelFactory;
import app.payments.data.PaymentsInteractor;
import app.payments.di.PaymentGatewayFactory;
import app.payments.di.PaymentSettingsFactory;
import app.payments.di.PaymentsModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentScreenActivity;
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentScreenMembersInjector;
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentView;

public final class AddPaymentComponent implements AddPaymentScreenComponent {
    /**
     * Every provider field is assigned exactly once, in initialize, which only the constructor
     * calls; none is reassigned afterwards.
     */
    private Provider<Application> applicationProvider;
    /**
     * Kept after initialize because injectActivity reads inputMethodManager straight from the base
     * component on every injection instead of through a provider.
     */
    private final AppComponent baseComponent;
    private Provider<IntentHelper> presenterProvider;
    private Provider<PaymentsInteractor> sessionProvider;
    private Provider<UserAccountPersister> repositoryProvider;
    private Provider<FirebaseAnalyticsWrapper> valueProvider;
    private Provider<ConfigurationRepository> modelProvider;
    private Provider<DialogManager> interactorProvider;
    private Provider<Resources> resourcesProvider;
    private Provider<AccountApi> serviceProvider;
    private Provider<AddPaymentView> braintreeViewProvider;
    private Provider<ErrorMapper> componentProvider;
    private Provider<BraintreePaymentManager> paymentsProvider;
    private Provider<BraintreeErrorMapper> configProvider;
    private Provider<AddPaymentPresenter> paymentDataProvider;
    private Provider<AddPaymentScreenView> paymentProvider;

    /**
     * Each nested provider below adapts one AppComponent accessor and caches nothing, so every
     * get() calls the base component again. A null result fails at once with a
     * NullPointerException carrying the message shown.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent baseComponent;

        ApplicationProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public Application get() {
            return (Application) Preconditions.checkNotNull(baseComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ComponentAccessProvider implements Provider<AccountApi> {
        private final AppComponent baseComponent;

        ComponentAccessProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public AccountApi get() {
            return (AccountApi) Preconditions.checkNotNull(baseComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ComponentCallProvider implements Provider<ErrorMapper> {
        private final AppComponent baseComponent;

        ComponentCallProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public ErrorMapper get() {
            return (ErrorMapper) Preconditions.checkNotNull(baseComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ComponentValueProvider implements Provider<FirebaseAnalyticsWrapper> {
        private final AppComponent baseComponent;

        ComponentValueProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public FirebaseAnalyticsWrapper get() {
            return (FirebaseAnalyticsWrapper) Preconditions.checkNotNull(baseComponent.notificationsHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ModelProvider implements Provider<ConfigurationRepository> {
        private final AppComponent baseComponent;

        ModelProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public ConfigurationRepository get() {
            return (ConfigurationRepository) Preconditions.checkNotNull(baseComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RepositoryProvider implements Provider<UserAccountPersister> {
        private final AppComponent baseComponent;

        RepositoryProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public UserAccountPersister get() {
            return (UserAccountPersister) Preconditions.checkNotNull(baseComponent.userAccountPersister(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ResourcesProvider implements Provider<Resources> {
        private final AppComponent baseComponent;

        ResourcesProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public Resources get() {
            return (Resources) Preconditions.checkNotNull(baseComponent.resources(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ViewProvider implements Provider<PaymentsInteractor> {
        private final AppComponent baseComponent;

        ViewProvider(AppComponent component) {
            baseComponent = component;
        }

        @Override
        public PaymentsInteractor get() {
            return (PaymentsInteractor) Preconditions.checkNotNull(baseComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * paymentProvider is DoubleCheck-wrapped, so repeated injections through the same component
     * receive the same presenter object. The InputMethodManager, by contrast, is requested from
     * baseComponent anew on each call.
     */
    private AddPaymentScreenActivity injectActivity(AddPaymentScreenActivity instance) {
        AddPaymentScreenMembersInjector.injectPresenter(instance, paymentProvider.get());
        AddPaymentScreenMembersInjector.injectInputMethodManager(instance, (InputMethodManager) Preconditions.checkNotNull(baseComponent.inputMethodManager(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Private, so instances come only from Builder.build, which has already rejected any missing
     * argument. baseComponent is stored before initialize runs, though initialize works from its
     * own parameter.
     */
    private AddPaymentComponent(AddPaymentScreenModule addPaymentScreenModule, PaymentsModule paymentsModule, NavigatorFactory factory, AppComponent baseComponent) {
        this.baseComponent = baseComponent;
        initialize(addPaymentScreenModule, paymentsModule, factory, baseComponent);
    }

    /**
     * Order matters: each provider field must be assigned before any factory that takes it. For
     * example, presenterProvider is built from applicationProvider, and interactorProvider from
     * presenterProvider, modelProvider and serviceProvider. Moving a line above its inputs would
     * hand that factory a null field value.
     */
    private void initialize(AddPaymentScreenModule addPaymentScreenModule, PaymentsModule paymentsModule, NavigatorFactory factory, AppComponent baseComponent) {
        // DoubleCheck memoizes, so the module's provideAddPaymentView runs on the first get() only
        // and later calls return that same AddPaymentView.
        braintreeViewProvider = DoubleCheck.provider(BraintreeViewFactory.create(addPaymentScreenModule));
        sessionProvider = new ViewProvider(baseComponent);
        repositoryProvider = new RepositoryProvider(baseComponent);
        valueProvider = new ComponentValueProvider(baseComponent);
        applicationProvider = new ApplicationProvider(baseComponent);
        // Not wrapped in DoubleCheck, so any caching of the IntentHelper is left to
        // CacheStoreFactory.
        presenterProvider = CacheStoreFactory.create(applicationProvider);
        modelProvider = new ModelProvider(baseComponent);
        serviceProvider = new ComponentAccessProvider(baseComponent);
        // One DialogManager per component, shared by paymentsProvider and paymentDataProvider, so
        // the payment manager and the presenter receive the same instance.
        interactorProvider = DoubleCheck.provider(ApiClientFactory.create(factory, presenterProvider, modelProvider, serviceProvider));
        resourcesProvider = new ResourcesProvider(baseComponent);
        paymentsProvider = DoubleCheck.provider(PaymentGatewayFactory.create(paymentsModule, repositoryProvider, valueProvider, interactorProvider, resourcesProvider));
        configProvider = DoubleCheck.provider(PaymentSettingsFactory.create(paymentsModule));
        componentProvider = new ComponentCallProvider(baseComponent);
        // Left unwrapped, so each get() builds a new AddPaymentPresenter; the single presenter per
        // component comes from paymentProvider below. Argument positions must follow
        // ViewModelFactory.create's parameter order.
        paymentDataProvider = ViewModelFactory.create(braintreeViewProvider, sessionProvider, paymentsProvider, configProvider, componentProvider, modelProvider, interactorProvider);
        // Wrapping here is what limits presenter creation to one per component, since
        // PaymentFactory asks paymentDataProvider for a presenter on every get().
        paymentProvider = DoubleCheck.provider(PaymentFactory.create(addPaymentScreenModule, paymentDataProvider));
    }

    @Override
    public void inject(AddPaymentScreenActivity instance) {
        injectActivity(instance);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters can be called in any order and repeated, with the last value kept. Each rejects null
     * with a NullPointerException at the call, while build reports any setter never called.
     */
    public static final class Builder {
        private AddPaymentScreenModule module;
        private AppComponent baseComponent;
        private NavigatorFactory interactorModule;
        private PaymentsModule paymentModule;

        private Builder() {
        }

        public Builder setBaseComponent(AppComponent component) {
            baseComponent = (AppComponent) Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * Each build returns a new component with its own DoubleCheck instances, so two components
         * share only what AppComponent hands out. Check order decides which missing piece is
         * reported first: with nothing set, the error names AddPaymentScreenModule.
         */
        public AddPaymentScreenComponent build() {
            Preconditions.checkBuilderRequirement(module, AddPaymentScreenModule.class);
            Preconditions.checkBuilderRequirement(paymentModule, PaymentsModule.class);
            Preconditions.checkBuilderRequirement(interactorModule, NavigatorFactory.class);
            Preconditions.checkBuilderRequirement(baseComponent, AppComponent.class);
            return new AddPaymentComponent(module, paymentModule, interactorModule, baseComponent);
        }

        public Builder setModule(AddPaymentScreenModule module2) {
            module = (AddPaymentScreenModule) Preconditions.checkNotNull(module2);
            return this;
        }

        /**
         * The NavigatorFactory set here reaches ApiClientFactory.create as the first input of the
         * DialogManager.
         */
        public Builder setInteractorModule(NavigatorFactory module2) {
            interactorModule = (NavigatorFactory) Preconditions.checkNotNull(module2);
            return this;
        }

        public Builder setPaymentModule(PaymentsModule paymentsModule) {
            this.paymentModule = (PaymentsModule) Preconditions.checkNotNull(paymentsModule);
            return this;
        }
    }
}
