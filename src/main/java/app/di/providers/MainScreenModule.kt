/*
 * Binds main screen interfaces to their implementations and hands out the MainScreenView given at
 * construction. Each provider takes the concrete class as a parameter and returns it typed as the
 * interface. Code that asks for ConnectRepository, PlacesHistoryInteractor, RatingPrompt,
 * CurrentLocationSource, MainScreenRouter or MainScreenFeatureView gets the matching
 * implementation, and Dagger builds it rather than the module. No provider carries a scope
 * annotation.
 */
package app.di.providers

import app.booking.route.ConnectRepository
import app.booking.route.CurrentLocationSource
import app.booking.route.PlaceSuggestionsSourceImpl
import app.booking.route.PlacesHistoryInteractor
import app.booking.route.PlacesHistoryStore
import app.booking.route.RatingPrompt
import app.booking.route.RatingPromptStore
import app.booking.route.RouteSearchRepository
import app.di.presenters.MainScreenFeatureView
import app.di.presenters.MainScreenPresenter
import app.mainscreen.presenter.MainScreenRouter
import app.mainscreen.presenter.MainScreenRouterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.view.MainScreenView

@Module
class MainScreenModule(private val mainScreenView: MainScreenView) {
    @Provides
    fun provideMainScreenPresenter(mainScreenPresenter: MainScreenPresenter): MainScreenFeatureView = mainScreenPresenter

    @Provides
    fun provideMainScreenInteractor(mainScreenInteractor: RouteSearchRepository): ConnectRepository = mainScreenInteractor

    @Provides
    fun providePlacesHistoryInteractor(placesHistoryInteractor: PlacesHistoryStore): PlacesHistoryInteractor = placesHistoryInteractor

    @Provides
    fun provideUserFeedbackInteractor(userFeedbackInteractor: RatingPromptStore): RatingPrompt = userFeedbackInteractor

    @Provides
    fun provideDefaultPlacesInteractor(defaultPlacesInteractor:
                                       PlaceSuggestionsSourceImpl): CurrentLocationSource = defaultPlacesInteractor

    /**
     * Returns the one view passed to the constructor, so every consumer in this graph shares that
     * instance.
     */
    @Provides
    fun provideMainScreenView(): MainScreenView = mainScreenView

    @Provides
    fun provideMainScreenRouter(mainScreenRouter: MainScreenRouterImpl): MainScreenRouter = mainScreenRouter
}
