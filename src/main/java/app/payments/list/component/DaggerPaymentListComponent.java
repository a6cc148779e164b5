/*
 * Builds and holds the dependency graph for the payment list screen, then puts a presenter into
 * the screen's activity. The builder collects four required inputs, and the private constructor
 * passes them to initialize, which creates every provider in dependency order. The nested provider
 * classes pull shared objects from the AppComponent on each call. Providers wrapped in DoubleCheck
 * create their object once per component instance, and every later get returns that same object.
 * inject asks the top provider for the presenter, which builds the whole chain on first use.
 */
package app.payments.list.component;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import android.app.Application;
import android.content.res.Resources;

import app.analytics.firebase.FirebaseAnalyticsWrapper;
import app.config.remote.ConfigurationRepository;
import app.error.mapping.ErrorMapper;
import app.payment.braintree.BraintreePaymentManager;
import app.payment.braintree.CardTypeMapper;
import app.payments.list.module.PaymentListPresenter;
import app.payments.list.module.PaymentListPresenterFactory;
import app.payments.list.module.PaymentListView;
import app.payments.data.PaymentsInteractor;
import app.payments.di.PaymentGatewayFactory;
import app.payments.di.PaymentMapperFactory;
import app.payments.di.PaymentOptionsFactory;
import app.payments.di.PaymentsModule;
import app.di.interactor.AccountApi;
import app.di.settings2.UserAccountPersister;
import app.core.storage.CacheStoreFactory;
import app.core.storage.IntentHelper;
import app.support.dialog.DialogManager;
import app.core.network.client.ApiClientFactory;
import app.core.network.client.NavigatorFactory;
import dagger.internal.DoubleCheck;
import io.dortatia.connect.base.di.AppComponent;
import io.dortatia.connect.data.payments.BasePaymentMapper;
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivityMembersInjector;
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentMethodListView;

import java.util.List;

import javax.inject.Provider;

/**
 * Go by the generic type of each field, not its name, when tracing the graph. Each field is
 * assigned once, in initialize, and never changes afterwards.
 */
public final class DaggerPaymentListComponent implements PaymentListInjector {
    private Provider<PaymentsInteractor> sessionProvider;

    private Provider<Application> applicationProvider;

    private Provider<AccountApi> navigatorProvider;

    private Provider<Resources> resourcesProvider;

    private Provider<BraintreePaymentManager> paymentUseCase;

    private Provider<CardTypeMapper> useCaseProvider;

    private Provider<BasePaymentMapper<List<PaymentMethodItemModel>>> paymentMapperProvider;

    private Provider<PaymentMethodListView> viewProvider;

    private Provider<UserAccountPersister> trackerProvider;

    private Provider<FirebaseAnalyticsWrapper> storageProvider;

    private Provider<IntentHelper> paymentRepository;

    private Provider<ConfigurationRepository> configProvider;

    private Provider<DialogManager> mapper;

    private Provider<PaymentListPresenter> paymentListScreenProvider;

    private Provider<PaymentListView> presenterProvider;

    private Provider<ErrorMapper> serviceProvider;

    /**
     * Only reachable through PaymentListComponentBuilder.build, which has already checked that
     * none of the four arguments is null.
     */
    private DaggerPaymentListComponent(PaymentListModule coreComponent, PaymentsModule paymentModule, NavigatorFactory useCaseModule, AppComponent appComponent) {

        initialize(coreComponent, paymentModule, useCaseModule, appComponent);

    }

    /**
     * Returns a new builder to create components for payments.
     *
     * @return a new {@link PaymentListComponentBuilder}
     */
    public static PaymentListComponentBuilder builder() {
        return new PaymentListComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PaymentListModule coreComponent, final PaymentsModule paymentModule, final NavigatorFactory useCaseModule, final AppComponent appComponent) {
        // DoubleCheck makes the module's getView run at most once for this component, so the
        // presenter and everything else share one view.
        this.viewProvider = DoubleCheck.provider(PaymentListViewFactory.create(coreComponent));
        // These AppComponent-backed providers are not wrapped. Each get asks the AppComponent
        // again and throws NullPointerException if it returns null.
        this.sessionProvider = new SessionProvider(appComponent);
        this.trackerProvider = new TrackerProvider(appComponent);
        this.storageProvider = new StorageProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // Depends on applicationProvider, so it must come after that assignment. A provider passed
        // to a factory before it is assigned would be stored as null and fail only later, inside
        // get.
        this.paymentRepository = CacheStoreFactory.create(applicationProvider);
        this.configProvider = new ConfigProvider(appComponent);
        this.navigatorProvider = new NavigatorProvider(appComponent);
        // This single DialogManager instance goes both to the payment gateway below and to the
        // presenter, so both use the same object within this component.
        this.mapper = DoubleCheck.provider(ApiClientFactory.create(useCaseModule, paymentRepository, configProvider, navigatorProvider));
        this.resourcesProvider = new ResourcesProvider(appComponent);
        this.paymentUseCase = DoubleCheck.provider(PaymentGatewayFactory.create(paymentModule, trackerProvider, storageProvider, mapper, resourcesProvider));
        this.serviceProvider = new ServiceProvider(appComponent);
        // Must be assigned before paymentMapperProvider, which receives it as an argument.
        this.useCaseProvider = DoubleCheck.provider(PaymentOptionsFactory.create(paymentModule));
        this.paymentMapperProvider = DoubleCheck.provider(PaymentMapperFactory.create(paymentModule, configProvider, resourcesProvider, useCaseProvider));
        // Not wrapped in DoubleCheck, so every get builds a new PaymentListPresenter. The only
        // caller is the scoped presenterProvider on the next line, which limits it to one build.
        this.paymentListScreenProvider = PaymentListPresenterFactory.create(viewProvider, sessionProvider, paymentUseCase, resourcesProvider, serviceProvider, paymentMapperProvider, mapper);
        // Scoped, so PresenterFactory runs once: the module's providePresenter sees a single
        // presenter, and repeated inject calls on this component hand out that same presenter.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(coreComponent, paymentListScreenProvider));
    }

    @Override
    public void inject(PaymentListScreenActivity paymentListScreenActivity) {
        // The activity returned by injectActivity is not needed here and is discarded.
        injectActivity(paymentListScreenActivity);
    }

    private PaymentListScreenActivity injectActivity(PaymentListScreenActivity instance) {
        // On the first call this get resolves the view, AppComponent objects, gateway, mapper and
        // presenter in turn. Later calls return the cached presenter.
        PaymentListScreenActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    /**
     * This and the other seven nested providers each wrap one AppComponent accessor with no
     * caching. checkNotNull turns a null result into a NullPointerException carrying the given
     * message.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ConfigProvider implements Provider<ConfigurationRepository> {
        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConfigurationRepository get() {
            return checkNotNull(appComponent.analyticsConfiguration(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class NavigatorProvider implements Provider<AccountApi> {
        private final AppComponent appComponent;

        NavigatorProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AccountApi get() {
            return checkNotNull(appComponent.userAccountRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ResourcesProvider implements Provider<Resources> {
        private final AppComponent appComponent;

        ResourcesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Resources get() {
            return checkNotNull(appComponent.resources(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ServiceProvider implements Provider<ErrorMapper> {
        private final AppComponent appComponent;

        ServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ErrorMapper get() {
            return checkNotNull(appComponent.appRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SessionProvider implements Provider<PaymentsInteractor> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PaymentsInteractor get() {
            return checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class StorageProvider implements Provider<FirebaseAnalyticsWrapper> {
        private final AppComponent appComponent;

        StorageProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FirebaseAnalyticsWrapper get() {
            return checkNotNull(appComponent.notificationsHelper(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class TrackerProvider implements Provider<UserAccountPersister> {
        private final AppComponent appComponent;

        TrackerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserAccountPersister get() {
            return checkNotNull(appComponent.userAccountPersister(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * All four inputs are required. Each setter rejects null at once, and a second call to the
     * same setter replaces the earlier value.
     */
    public static final class PaymentListComponentBuilder {

        /**
         * Holds the PaymentListModule. In this builder, useCaseModule holds the PaymentsModule,
         * paymentModule the NavigatorFactory and listModule the AppComponent.
         */
        private PaymentListModule coreComponent;

        private PaymentsModule useCaseModule;

        private NavigatorFactory paymentModule;

        private AppComponent listModule;

        private PaymentListComponentBuilder() {
        }

        /**
         * Returns a new instance of {@link PaymentListInjector} from the populated member values of
         * the builder.
         *
         * @return a new {@link PaymentListInjector}
         */
        public PaymentListInjector build() {
            // A missing input makes checkBuilderRequirement throw IllegalStateException naming
            // that class, before any provider is created.
            checkBuilderRequirement(coreComponent, PaymentListModule.class);
            checkBuilderRequirement(useCaseModule, PaymentsModule.class);
            checkBuilderRequirement(paymentModule, NavigatorFactory.class);
            checkBuilderRequirement(listModule, AppComponent.class);
            // The arguments follow the constructor's parameter order: PaymentListModule,
            // PaymentsModule, NavigatorFactory, AppComponent.
            return new DaggerPaymentListComponent(coreComponent, useCaseModule, paymentModule, listModule);
        }

        /**
         * Sets the value of the {@link AppComponent}.
         *
         * @param paymentModule to be set
         * @return this {@link PaymentListComponentBuilder}
         */
        public PaymentListComponentBuilder setCoreComponent(AppComponent paymentModule) {
            // Stores the AppComponent in listModule, which build passes as the last constructor
            // argument.
            this.listModule = checkNotNull(paymentModule);
            return this;
        }

        /**
         * Sets the value of the {@link PaymentListModule}.
         *
         * @param paymentList to be set
         * @return this {@link PaymentListComponentBuilder}
         */
        public PaymentListComponentBuilder setPaymentListModule(PaymentListModule paymentList) {
            this.coreComponent = checkNotNull(paymentList);
            return this;
        }

        /**
         * Sets the value of the {@link NavigatorFactory}.
         *
         * @param paymentModule to be set
         * @return this {@link PaymentListComponentBuilder}
         */
        public PaymentListComponentBuilder setPaymentModule(NavigatorFactory paymentModule) {
            // Takes the NavigatorFactory that initialize passes to ApiClientFactory.create.
            this.paymentModule = checkNotNull(paymentModule);
            return this;
        }

        /**
         * Sets the value of the {@link PaymentsModule}.
         *
         * @param useCaseModule to be set
         * @return this {@link PaymentListComponentBuilder}
         */
        public PaymentListComponentBuilder setUseCaseModule(PaymentsModule useCaseModule) {
            this.useCaseModule = checkNotNull(useCaseModule);
            return this;
        }
    }
}
