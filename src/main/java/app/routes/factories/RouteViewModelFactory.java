/*
 * Builds a RouteWarningMapper. get() resolves the application, Resources and Clock providers on
 * every call and passes the values through provideViewModel() to RoutesModule.createRouteMapper,
 * which must not return null. No instance is kept here; RouteResultsInjector adds DoubleCheck so
 * there is one per injector.
 */
package app.routes.factories;

import android.app.Application;
import android.content.res.Resources;

import app.core.resources.Clock;
import app.routes.mapper.RouteWarningMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RouteViewModelFactory implements Factory<RouteWarningMapper> {
   private final RoutesModule routesModule;

   private final Provider<Application> applicationProvider;

   private final Provider<Resources> resourcesProvider;

   /**
    * Supplies the Clock passed third to createRouteMapper.
    */
   private final Provider<Clock> settingsProvider;

   public RouteViewModelFactory(
      RoutesModule routesModule,
      Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider,
      Provider<Clock> settingsProvider
   ) {
      this.routesModule = routesModule;
      this.applicationProvider = applicationProvider;
      this.resourcesProvider = resourcesProvider;
      this.settingsProvider = settingsProvider;
   }

   public static RouteViewModelFactory create(
      RoutesModule routesModule,
      Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider,
      Provider<Clock> settingsProvider
   ) {
      return new RouteViewModelFactory(routesModule, applicationProvider, resourcesProvider, settingsProvider);
   }

   /**
    * Lets callers that already hold the objects skip providers. Arguments go in the order
    * application, resources, clock, and a null result throws NullPointerException.
    */
   public static RouteWarningMapper provideViewModel(
      RoutesModule routesModule, Application application, Resources resources, Clock clock
   ) {
      return Preconditions.checkNotNull(
         routesModule.createRouteMapper(application, resources, clock),
         "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   /**
    * Each call resolves all three providers afresh before building.
    */
   public RouteWarningMapper get() {
      return provideViewModel(
         this.routesModule, this.applicationProvider.get(), this.resourcesProvider.get(), this.settingsProvider.get()
      );
   }
}
