/*
 * Dagger module for the planner. It supplies the view given at construction and a PlaceNameMapper
 * as the String place mapper. It also exposes an injected PlannerPresenter under its
 * PlannerPresenterView interface.
 */
package app.mainscreen.planner.di

import app.mainscreen.planner.mapper.PlaceNameMapper
import app.mainscreen.planner.presenter.PlannerPresenter
import app.mainscreen.planner.presenter.PlannerPresenterView
import dagger.Module
import dagger.Provides
import io.dortatia.connect.data.autocomplete.BasePlaceMapper
import io.dortatia.connect.mainScreen.features.planner.view.PlannerView

@Module
class PlannerModule(private val plannerView: PlannerView) {

    @Provides
    fun providePlaceMapper(): BasePlaceMapper<String> = PlaceNameMapper()

    @Provides
    fun getPlannerView() = plannerView

    @Provides
    fun providePlannerPresenterView(plannerPresenter: PlannerPresenter): PlannerPresenterView = plannerPresenter
}
