/*
 * Presenter interface for the planner field, implemented by PlannerFieldPresenter, on top of
 * Startable.
 */
package app.mainscreen.plannerfield.presenter

import app.di.presenters.Startable

interface PlannerFieldView : Startable {

    fun updateSearch(plannerExpanded: Boolean, text: String)

    fun updateText(text: String)

    fun hideResults()

}
