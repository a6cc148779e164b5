/*
 * Supplies the active ride card's bindings: the view passed into the constructor, the presenter
 * bound to its contract, and a mapper built from Resources and TimeStringFormatter, which the
 * component takes from MainScreenComponent.
 */
package app.di.activeRideCard

import android.content.res.Resources
import app.core.resources.TimeStringFormatter
import app.mainscreen.activeridecard.mapper.ActiveRideCardModelMapper
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenter
import app.mainscreen.activeridecard.presenter.ActiveRideCardPresenterContract
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardView

@Module
class ActiveRideCardModule(private val activeRideCardView: ActiveRideCardView) {
    @Provides
    fun provideActiveRideCardPresenter(activeRideCardPresenter: ActiveRideCardPresenter): ActiveRideCardPresenterContract = activeRideCardPresenter

    @Provides
    fun provideActiveRideCardModelMapper(resources: Resources,
                                         taskTimeFormatter: TimeStringFormatter): ActiveRideCardModelMapper = ActiveRideCardModelMapper(resources, taskTimeFormatter)

    /**
     * Every request gets the same view object the module was built with, so all consumers in this
     * graph share it.
     */
    @Provides
    fun provideActiveRideCardView(): ActiveRideCardView = activeRideCardView
}
