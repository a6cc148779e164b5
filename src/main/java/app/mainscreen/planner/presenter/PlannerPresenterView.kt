package app.mainscreen.planner.presenter

import app.di.presenters.Startable

/**
 * Planner presenter contract. Subscriptions are set up through Startable's start().
 */
interface PlannerPresenterView : Startable {

    fun onOriginSelected()

    fun onDestinationSelected()

    fun onPlannerShown()

    fun onLayoutUpdated()

    fun onClearFieldsRequested()

    fun onBackPressed()

    /**
     * The reaction depends on the router's current section.
     */
    fun onPlannerStateChanged()

}
