/*
 * Declares bindLayout, a single hook that receives a PlannerFieldLayout.
 */
package app.mainscreen.plannerfield.di

import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldLayout

interface PlannerFieldLayoutBinder {

    fun bindLayout(plannerFieldView: PlannerFieldLayout)

}
