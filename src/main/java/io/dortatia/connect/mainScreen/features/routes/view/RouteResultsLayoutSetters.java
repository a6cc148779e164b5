/*
 * Writes the routes presenter into a RouteResultsLayout through package access, without null
 * checks or other side effects.
 */
package io.dortatia.connect.mainScreen.features.routes.view;

import app.routes.presenter.RoutesPresenterContract;

public final class RouteResultsLayoutSetters {

    public static void setPresenter(RouteResultsLayout instance, RoutesPresenterContract routesPresenter) {
        instance.routesPresenter = routesPresenter;
    }
}
