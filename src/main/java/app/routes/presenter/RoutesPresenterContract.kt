/*
 * Declares what the route results view can ask of its presenter. It can show single route values
 * and list states, start an intent, show or hide route details and forward touch events. The
 * interface also inherits Startable.
 */
package app.routes.presenter

import android.content.Intent
import android.view.MotionEvent
import app.di.presenters.Startable
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.dortatia.connect.mainScreen.features.routes.view.RouteSheetState

interface RoutesPresenterContract : Startable {
  fun showRouteTime(routeEta: Int)
  fun showRoutePrice(formattedRoutePrice: Int)
  fun showRouteIcon(routeIconDrawableResId: Int)
  fun showRouteDuration(routeDuration: Int)

  fun showRouteCount(numberOfAvailableRoutes: Int)
  fun showRouteError(messageResId: Int)
  fun showRouteStatus(messageResId: Int)
  fun showRouteType(routeType: RouteType)

  fun showRouteItem(routeDetails: RouteSheetState, userAccountId: Int)
  fun startActivityFromIntent(intent: Intent)
  fun showRouteDetails()
  fun hideRouteDetails()
  fun showEmptyState()
  fun showLoading()
  fun handleTouch(actionMove: MotionEvent)
}
