/*
 * Assembles the object graph that gives RouteResultsLayout its presenter. The Builder requires a
 * RoutesModule and a MainScreenComponent; build() runs initialize(), which wraps each needed
 * component accessor in a small Provider class and wires those into the module-driven factories
 * for the route view, results mapper, warning mapper, strings and presenter. Module-built objects
 * are wrapped in DoubleCheck, so each is made at most once per injector, while component-backed
 * providers call the component on every get(). inject() then places the single cached presenter on
 * the layout.
 */
package app.routes.factories;

import android.app.Application;
import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.booking.route.ConnectRepository;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.resources.Clock;
import app.core.resources.TimePickerState;
import app.core.storage.IntentHelper;
import app.core.storage.CacheStoreFactory;
import app.di.interactor.AccountApi;
import app.di.providers.MainScreenComponent;
import app.di.settings2.UserAccountPersister;
import app.error.mapping.ErrorMapper;
import app.mainscreen.presenter.MainScreenRouter;
import app.payment.braintree.CardTypeMapper;
import app.payments.data.PaymentsInteractor;
import app.routes.mapper.RouteWarningMapper;
import app.routes.presenter.RoutePresenterFactory;
import app.routes.presenter.RoutesPresenter;
import app.routes.presenter.RoutesPresenterContract;
import app.support.dialog.DialogManager;
import app.timepicker.mapper.CalendarMapper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.dortatia.connect.data.routes.BaseRouteResultsMapper;
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel;
import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsView;
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout;
import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayoutSetters;

import java.util.List;

public final class RouteResultsInjector implements RoutesViewInjector {
   /**
    * Every field is assigned once in initialize() and afterwards only read. The DoubleCheck
    * wrappers and component-backed providers created there resolve nothing until their get() is
    * called.
    */
   private Provider<RouteDetailsView> routesLayoutProvider;

   private Provider<MainScreenRouter> resultsRepository;

   private Provider<ConnectRepository> resultsMapperProvider;

   private Provider<Resources> resourcesProvider;

   private Provider<AnalyticsSender> contextProvider;

   private Provider<UserAccountPersister> cacheProvider;

   private Provider<CardTypeMapper> dataProvider;

   private Provider<PaymentsInteractor> mapperProvider;

   private Provider<ConfigurationRepository> analyticsProvider;

   private Provider<AppConfiguration> settingsProvider;

   private Provider<Application> applicationProvider;

   private Provider<IntentHelper> analyticsTrackerProvider;

   private Provider<Clock> stateProvider;

   private Provider<BaseRouteResultsMapper<List<RouteModel>>> resultsMapperSupplier;

   private Provider<CalendarMapper<String>> stringProvider;

   private Provider<RouteWarningMapper> viewModelProvider;

   private Provider<ErrorMapper> preferencesProvider;

   private Provider<DialogManager> clockProvider;

   private Provider<AccountApi> loggerProvider;

   private Provider<TimePickerState> routeStateProvider;

   private Provider<RoutesPresenter> viewModelSupplier;

   /**
    * This is the memoized presenter provider read by inject(), so every layout injected through
    * one RouteResultsInjector receives the same presenter instance.
    */
   private Provider<RoutesPresenterContract> presenterProvider;

   /**
    * Instances come only from Builder.build(), which has already required both arguments to be set
    * and non-null.
    */
   private RouteResultsInjector(RoutesModule routesModule, MainScreenComponent component) {
      this.initialize(routesModule, component);
   }

   public static Builder builder() {
      return new Builder();
   }

   /**
    * Sets the presenter through RouteResultsLayoutSetters and returns the same layout object it
    * received.
    */
   private RouteResultsLayout injectRouteResultsLayout(RouteResultsLayout layout) {
      RouteResultsLayoutSetters.setPresenter(layout, this.presenterProvider.get());
      return layout;
   }

   @Override
   public void inject(RouteResultsLayout layout) {
      // The layout is changed in place, so the returned reference is not needed.
      this.injectRouteResultsLayout(layout);
   }

   private void initialize(RoutesModule routesModule, MainScreenComponent component) {
      // DoubleCheck builds the route view at most once per injector and returns that same instance
      // on every later get().
      this.routesLayoutProvider = DoubleCheck.provider(ProvidesRouteViewFactory.create(routesModule));
      // The component-backed providers are assigned before any factory below receives them.
      // Factory calls copy the field values at call time, so moving one of those calls above these
      // assignments would hand the factory null.
      this.resultsRepository = new RouteResultsInjector.ResultsViewProvider(component);
      this.resultsMapperProvider = new RouteResultsInjector.ContextProvider3(component);
      this.resourcesProvider = new RouteResultsInjector.ResourcesSupplier(component);
      this.contextProvider = new RouteResultsInjector.ContextProvider(component);
      this.cacheProvider = new RouteResultsInjector.ResourcesProvider(component);
      this.dataProvider = new RouteResultsInjector.LocationProvider(component);
      this.mapperProvider = new RouteResultsInjector.DirectionsProvider(component);
      this.analyticsProvider = new RouteResultsInjector.RouteMapperProvider(component);
      this.settingsProvider = new RouteResultsInjector.SettingsProvider(component);
      this.applicationProvider = new RouteResultsInjector.ApplicationProvider(component);
      // The IntentHelper provider comes from CacheStoreFactory using the application provider, so
      // it must follow the applicationProvider assignment. It is not wrapped in DoubleCheck here.
      this.analyticsTrackerProvider = CacheStoreFactory.create(this.applicationProvider);
      this.stateProvider = new RouteResultsInjector.StateProvider(component);
      // Arguments bind to RouteResultsMapperFactory.create by position. For example,
      // resultsMapperProvider (the ConnectRepository provider) goes sixth, after dataProvider, and
      // applicationProvider goes last.
      this.resultsMapperSupplier = DoubleCheck.provider(
         RouteResultsMapperFactory.create(
            routesModule,
            this.resourcesProvider,
            this.contextProvider,
            this.cacheProvider,
            this.dataProvider,
            this.resultsMapperProvider,
            this.mapperProvider,
            this.analyticsProvider,
            this.settingsProvider,
            this.analyticsTrackerProvider,
            this.stateProvider,
            this.applicationProvider
         )
      );
      // The calendar mapper for strings is built by the module and memoized like the other
      // module-built objects.
      this.stringProvider = DoubleCheck.provider(ProvidesStringFactory.create(routesModule));
      // The RouteWarningMapper is built from the application, Resources and Clock providers, with
      // the Clock coming from stateProvider, and is made at most once per injector.
      this.viewModelProvider = DoubleCheck.provider(
         RouteViewModelFactory.create(routesModule, this.applicationProvider, this.resourcesProvider, this.stateProvider)
      );
      // These four component-backed providers are used only by RoutePresenterFactory, so they only
      // need to be assigned before that call.
      this.preferencesProvider = new RouteResultsInjector.RouteProvider(component);
      this.clockProvider = new RouteResultsInjector.ClockProvider(component);
      this.loggerProvider = new RouteResultsInjector.LoggerProvider(component);
      this.routeStateProvider = new RouteResultsInjector.EnvironmentProvider3(component);
      // RoutePresenterFactory receives seventeen providers by position, including the memoized
      // view, results mapper, string mapper and warning mapper. Any presenter it builds therefore
      // shares those instances, and several providers, such as contextProvider and
      // resourcesProvider, are also the ones handed to the mapper factory.
      RoutePresenterFactory routePresenterFactory = RoutePresenterFactory.create(
         this.routesLayoutProvider,
         this.resultsRepository,
         this.resultsMapperProvider,
         this.resultsMapperSupplier,
         this.stringProvider,
         this.viewModelProvider,
         this.preferencesProvider,
         this.clockProvider,
         this.contextProvider,
         this.cacheProvider,
         this.loggerProvider,
         this.routeStateProvider,
         this.settingsProvider,
         this.analyticsTrackerProvider,
         this.resourcesProvider,
         this.mapperProvider,
         this.stateProvider
      );
      this.viewModelSupplier = routePresenterFactory;
      // The presenter factory passes through ProvidesInteractorFactory, which yields a
      // RoutesPresenterContract via the module. DoubleCheck then keeps that first result, which
      // inject() hands to every layout.
      this.presenterProvider = DoubleCheck.provider(ProvidesInteractorFactory.create(routesModule, routePresenterFactory));
   }

   /**
    * Adapts component.application() to a Provider. checkNotNull throws NullPointerException with
    * the given message if the component returns null, and nothing is cached, so each get() asks
    * the component again.
    */
   private static final class ApplicationProvider implements Provider<Application> {
      private final MainScreenComponent component;

      ApplicationProvider(MainScreenComponent component) {
         this.component = component;
      }

      public Application get() {
         return Preconditions.checkNotNull(
            this.component.application(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Same adapter pattern: supplies a DialogManager from component.dialogHelper().
    */
   private static final class ClockProvider implements Provider<DialogManager> {
      private final MainScreenComponent component;

      ClockProvider(MainScreenComponent component) {
         this.component = component;
      }

      public DialogManager get() {
         return Preconditions.checkNotNull(
            this.component.dialogHelper(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies an AnalyticsSender from component.analyticsSender(), rejecting null.
    */
   private static final class ContextProvider implements Provider<AnalyticsSender> {
      private final MainScreenComponent component;

      ContextProvider(MainScreenComponent component) {
         this.component = component;
      }

      public AnalyticsSender get() {
         return Preconditions.checkNotNull(
            this.component.analyticsSender(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a ConnectRepository from component.mainScreenInteractor(), rejecting null.
    */
   private static final class ContextProvider3 implements Provider<ConnectRepository> {
      private final MainScreenComponent component;

      ContextProvider3(MainScreenComponent component) {
         this.component = component;
      }

      public ConnectRepository get() {
         return Preconditions.checkNotNull(
            this.component.mainScreenInteractor(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a PaymentsInteractor from component.pushNotifier(), rejecting null.
    */
   private static final class DirectionsProvider implements Provider<PaymentsInteractor> {
      private final MainScreenComponent component;

      DirectionsProvider(MainScreenComponent component) {
         this.component = component;
      }

      public PaymentsInteractor get() {
         return Preconditions.checkNotNull(
            this.component.pushNotifier(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a TimePickerState from component.dateTimeProvider(), rejecting null.
    */
   private static final class EnvironmentProvider3 implements Provider<TimePickerState> {
      private final MainScreenComponent component;

      EnvironmentProvider3(MainScreenComponent component) {
         this.component = component;
      }

      public TimePickerState get() {
         return Preconditions.checkNotNull(
            this.component.dateTimeProvider(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies an AccountApi from component.storage(), rejecting null.
    */
   private static final class LoggerProvider implements Provider<AccountApi> {
      private final MainScreenComponent component;

      LoggerProvider(MainScreenComponent component) {
         this.component = component;
      }

      public AccountApi get() {
         return Preconditions.checkNotNull(
            this.component.storage(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a CardTypeMapper from component.bookingDataStore(), rejecting null.
    */
   private static final class LocationProvider implements Provider<CardTypeMapper> {
      private final MainScreenComponent component;

      LocationProvider(MainScreenComponent component) {
         this.component = component;
      }

      public CardTypeMapper get() {
         return Preconditions.checkNotNull(
            this.component.bookingDataStore(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a UserAccountPersister from component.rideStatusRepository(), rejecting null.
    */
   private static final class ResourcesProvider implements Provider<UserAccountPersister> {
      private final MainScreenComponent component;

      ResourcesProvider(MainScreenComponent component) {
         this.component = component;
      }

      public UserAccountPersister get() {
         return Preconditions.checkNotNull(
            this.component.rideStatusRepository(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies Resources from component.resources(), rejecting null.
    */
   private static final class ResourcesSupplier implements Provider<Resources> {
      private final MainScreenComponent component;

      ResourcesSupplier(MainScreenComponent component) {
         this.component = component;
      }

      public Resources get() {
         return Preconditions.checkNotNull(
            this.component.resources(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a MainScreenRouter from component.mainScreenRouter(), rejecting null.
    */
   private static final class ResultsViewProvider implements Provider<MainScreenRouter> {
      private final MainScreenComponent component;

      ResultsViewProvider(MainScreenComponent component) {
         this.component = component;
      }

      public MainScreenRouter get() {
         return Preconditions.checkNotNull(
            this.component.mainScreenRouter(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a ConfigurationRepository from component.rideRepository(), rejecting null.
    */
   private static final class RouteMapperProvider implements Provider<ConfigurationRepository> {
      private final MainScreenComponent component;

      RouteMapperProvider(MainScreenComponent component) {
         this.component = component;
      }

      public ConfigurationRepository get() {
         return Preconditions.checkNotNull(
            this.component.rideRepository(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies an ErrorMapper from component.locationRepository(), rejecting null.
    */
   private static final class RouteProvider implements Provider<ErrorMapper> {
      private final MainScreenComponent component;

      RouteProvider(MainScreenComponent component) {
         this.component = component;
      }

      public ErrorMapper get() {
         return Preconditions.checkNotNull(
            this.component.locationRepository(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies an AppConfiguration from component.configuration(), rejecting null.
    */
   private static final class SettingsProvider implements Provider<AppConfiguration> {
      private final MainScreenComponent component;

      SettingsProvider(MainScreenComponent component) {
         this.component = component;
      }

      public AppConfiguration get() {
         return Preconditions.checkNotNull(
            this.component.configuration(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Supplies a Clock from component.timeFormatter(), rejecting null.
    */
   private static final class StateProvider implements Provider<Clock> {
      private final MainScreenComponent component;

      StateProvider(MainScreenComponent component) {
         this.component = component;
      }

      public Clock get() {
         return Preconditions.checkNotNull(
            this.component.timeFormatter(), "Cannot return null from a non-@Nullable component method"
         );
      }
   }

   /**
    * Both setters reject null immediately and may be called in either order. A second call to the
    * same setter replaces the earlier value.
    */
   public static final class Builder {
      private RoutesModule routesModule;

      private MainScreenComponent applicationComponent;

      private Builder() {
      }

      public Builder applicationComponent(MainScreenComponent applicationComponent) {
         this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
         return this;
      }

      /**
       * Throws, naming the missing class, if either requirement was never set. Each call makes a
       * new injector with its own DoubleCheck caches, so presenters are shared only within one
       * injector.
       */
      public RoutesViewInjector build() {
         Preconditions.checkBuilderRequirement(this.routesModule, RoutesModule.class);
         Preconditions.checkBuilderRequirement(this.applicationComponent, MainScreenComponent.class);
         return new RouteResultsInjector(this.routesModule, this.applicationComponent);
      }

      public Builder routesModule(RoutesModule routesModule) {
         this.routesModule = Preconditions.checkNotNull(routesModule);
         return this;
      }
   }
}
