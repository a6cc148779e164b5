/*
 * Builds the route results mapper, a BaseRouteResultsMapper over RouteModel lists, by handing
 * eleven resolved dependencies to RoutesModule.createRouteResultsMapper. The constructor and
 * create() only store the module and the providers. get() resolves every provider on each call and
 * forwards the values to the static provideMapper(), which rejects a null result. The factory
 * keeps no instance itself; RouteResultsInjector wraps it in DoubleCheck so there is one mapper
 * per injector.
 */
package app.routes.factories;

import android.app.Application;
import android.content.res.Resources;

import app.analytics.AnalyticsSender;
import app.config.AppConfiguration;
import app.config.remote.ConfigurationRepository;
import app.core.resources.Clock;
import app.core.storage.IntentHelper;
import app.booking.route.ConnectRepository;
import app.di.settings2.UserAccountPersister;
import app.payment.braintree.CardTypeMapper;
import app.payments.data.PaymentsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.dortatia.connect.data.routes.BaseRouteResultsMapper;
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel;

import java.util.List;

public final class RouteResultsMapperFactory implements Factory<BaseRouteResultsMapper<List<RouteModel>>> {
   /**
    * The module is held directly, not through a Provider, and is the receiver of
    * createRouteResultsMapper on every get().
    */
   private final RoutesModule routesModule;

   private final Provider<Resources> resources;

   private final Provider<AnalyticsSender> contextProvider;

   private final Provider<UserAccountPersister> cacheProvider;

   private final Provider<CardTypeMapper> dataProvider;

   /**
    * This provider supplies the connectRepository argument. Field names here differ from
    * provideMapper's parameter names, so the pairing is only by position: trackerProvider feeds
    * clock, and preferencesProvider feeds intentHelper.
    */
   private final Provider<ConnectRepository> presenterProvider;

   private final Provider<PaymentsInteractor> mapperProvider;

   private final Provider<ConfigurationRepository> analyticsProvider;

   private final Provider<AppConfiguration> settingsProvider;

   private final Provider<IntentHelper> preferencesProvider;

   private final Provider<Clock> trackerProvider;

   private final Provider<Application> applicationProvider;

   /**
    * Stores references only and calls no provider, so dependencies are first resolved in get().
    */
   public RouteResultsMapperFactory(
      RoutesModule routesModule,
      Provider<Resources> resources,
      Provider<AnalyticsSender> contextProvider,
      Provider<UserAccountPersister> cacheProvider,
      Provider<CardTypeMapper> dataProvider,
      Provider<ConnectRepository> presenterProvider,
      Provider<PaymentsInteractor> mapperProvider,
      Provider<ConfigurationRepository> analyticsProvider,
      Provider<AppConfiguration> settingsProvider,
      Provider<IntentHelper> preferencesProvider,
      Provider<Clock> trackerProvider,
      Provider<Application> applicationProvider
   ) {
      this.routesModule = routesModule;
      this.resources = resources;
      this.contextProvider = contextProvider;
      this.cacheProvider = cacheProvider;
      this.dataProvider = dataProvider;
      this.presenterProvider = presenterProvider;
      this.mapperProvider = mapperProvider;
      this.analyticsProvider = analyticsProvider;
      this.settingsProvider = settingsProvider;
      this.preferencesProvider = preferencesProvider;
      this.trackerProvider = trackerProvider;
      this.applicationProvider = applicationProvider;
   }

   public static BaseRouteResultsMapper<List<RouteModel>> provideMapper(
      RoutesModule routesModule,
      Resources resources,
      AnalyticsSender analyticsSender,
      UserAccountPersister userAccountPersister,
      CardTypeMapper cardTypeMapper,
      ConnectRepository connectRepository,
      PaymentsInteractor paymentsInteractor,
      ConfigurationRepository configurationRepository,
      AppConfiguration appConfiguration,
      IntentHelper intentHelper,
      Clock clock,
      Application application
   ) {
      return Preconditions.checkNotNull(
         routesModule.createRouteResultsMapper(
            resources,
            analyticsSender,
            userAccountPersister,
            cardTypeMapper,
            connectRepository,
            paymentsInteractor,
            configurationRepository,
            appConfiguration,
            intentHelper,
            clock,
            application
         ),
         "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   /**
    * Equivalent to the constructor, and equally free of provider calls.
    */
   public static RouteResultsMapperFactory create(
      RoutesModule routesModule,
      Provider<Resources> resources,
      Provider<AnalyticsSender> contextProvider,
      Provider<UserAccountPersister> cacheProvider,
      Provider<CardTypeMapper> dataProvider,
      Provider<ConnectRepository> presenterProvider,
      Provider<PaymentsInteractor> mapperProvider,
      Provider<ConfigurationRepository> analyticsProvider,
      Provider<AppConfiguration> settingsProvider,
      Provider<IntentHelper> preferencesProvider,
      Provider<Clock> trackerProvider,
      Provider<Application> applicationProvider
   ) {
      return new RouteResultsMapperFactory(
         routesModule,
         resources,
         contextProvider,
         cacheProvider,
         dataProvider,
         presenterProvider,
         mapperProvider,
         analyticsProvider,
         settingsProvider,
         preferencesProvider,
         trackerProvider,
         applicationProvider
      );
   }

   /**
    * Resolves all eleven providers in field order on each call, so a provider that throws stops
    * the build before the module is reached. Nothing is remembered between calls.
    */
   public BaseRouteResultsMapper<List<RouteModel>> get() {
      return provideMapper(
         this.routesModule,
         this.resources.get(),
         this.contextProvider.get(),
         this.cacheProvider.get(),
         this.dataProvider.get(),
         this.presenterProvider.get(),
         this.mapperProvider.get(),
         this.analyticsProvider.get(),
         this.settingsProvider.get(),
         this.preferencesProvider.get(),
         this.trackerProvider.get(),
         this.applicationProvider.get()
      );
   }
}
