/*
 * Declares injection of dependencies into a RouteResultsLayout.
 */
package app.routes.factories

import io.dortatia.connect.mainScreen.features.routes.view.RouteResultsLayout

interface RoutesViewInjector {

  fun inject(routeResultsView: RouteResultsLayout)
}
