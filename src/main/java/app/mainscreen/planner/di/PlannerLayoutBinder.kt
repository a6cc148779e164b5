/*
 * Declares bindLayout, a single hook that receives a PlannerLayout.
 */
package app.mainscreen.planner.di

import io.dortatia.connect.mainScreen.features.planner.view.PlannerLayout

interface PlannerLayoutBinder {

    fun bindLayout(plannerView: PlannerLayout)

}
