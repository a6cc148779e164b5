/*
 * Callbacks PlannerPresenter implements and PlannerModule exposes for injection, on top of
 * Startable.
 */
package app.mainscreen.planner.presenter

import app.di.presenters.Startable

interface PlannerPresenterView : Startable {

    fun onOriginSelected()

    fun onDestinationSelected()

    fun onPlannerShown()

    fun onOriginTextChanged()

    fun onDestinationTextChanged()

    fun onBackPressed()

    fun onPlannerStateChanged()

}
