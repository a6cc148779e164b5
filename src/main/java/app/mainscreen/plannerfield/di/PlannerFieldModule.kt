/*
 * Dagger module for the planner field. It returns the view contract given at construction and
 * binds PlannerFieldPresenter to the presenter-side PlannerFieldView. Two types share that name,
 * hence the import alias.
 */
package app.mainscreen.plannerfield.di

import app.mainscreen.plannerfield.presenter.PlannerFieldPresenter
import app.mainscreen.plannerfield.presenter.PlannerFieldView
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.planner.plannerField.view.PlannerFieldView as PlannerFieldViewContract

@Module
class PlannerFieldModule(private val plannerFieldView: PlannerFieldViewContract) {


    @Provides
    fun getPlannerFieldView() = plannerFieldView

    @Provides
    fun providePresenterView(plannerFieldPresenter: PlannerFieldPresenter): PlannerFieldView = plannerFieldPresenter
}
