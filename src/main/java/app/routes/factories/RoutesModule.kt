/*
 * Supplies the route screen's dependencies. The view given at construction is returned as is, and
 * the presenter is passed through as its contract type. Mappers are built from collaborators the
 * caller supplies, so each create method returns a new instance per call, while the provide
 * methods return existing objects.
 */
package app.routes.factories

import android.app.Application
import android.content.res.Resources
import app.analytics.AnalyticsSender
import app.config.AppConfiguration
import app.config.remote.ConfigurationRepository
import app.core.resources.Clock
import app.core.storage.IntentHelper
import app.di.settings2.UserAccountPersister
import app.payment.braintree.CardTypeMapper
import app.payments.data.PaymentsInteractor
import app.booking.route.ConnectRepository
import app.routes.mapper.DateStringMapper
import app.routes.mapper.RouteResultsMapper
import app.routes.mapper.RouteWarningMapper
import app.routes.presenter.RoutesPresenter
import app.routes.presenter.RoutesPresenterContract
import app.timepicker.mapper.CalendarMapper
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.view.RouteDetailsView

class RoutesModule(
  private val routesView: RouteDetailsView
) {
  fun createRouteResultsMapper(
    resources: Resources,
    analyticsSender: AnalyticsSender,
    userAccountPersisterHelper: UserAccountPersister,
    cardTypeToIconMapper: CardTypeMapper,
    mainScreenInteractor: ConnectRepository,
    paymentsInteractor: PaymentsInteractor,
    backendConfigurationInteractor: ConfigurationRepository,
    appConfiguration: AppConfiguration,
    intentHelper: IntentHelper,
    clock: Clock,
    application: Application
  ): BaseRouteResultsMapper<List<RouteModel>> {
    // Arguments are forwarded by position, so their order must match the RouteResultsMapper
    // constructor. Callers see the result only as BaseRouteResultsMapper<List<RouteModel>>.
    return RouteResultsMapper(
      resources,
      analyticsSender,
      userAccountPersisterHelper,
      cardTypeToIconMapper,
      mainScreenInteractor,
      paymentsInteractor,
      backendConfigurationInteractor,
      appConfiguration,
      intentHelper,
      clock,
      application
    )
  }

  /**
   * Builds the mapper that turns a Route into the bottom warning disclaimer.
   */
  fun createRouteMapper(
    application: Application,
    resources: Resources,
    clock: Clock
  ): RouteWarningMapper = RouteWarningMapper(application, resources, clock)

  fun createDateStringMapper(): CalendarMapper<String> = DateStringMapper()

  /**
   * Exposes the concrete presenter only through its contract interface.
   */
  fun providePresenter(routesPresenter: RoutesPresenter): RoutesPresenterContract = routesPresenter
  fun provideRoutesView(): RouteDetailsView = routesView
}
