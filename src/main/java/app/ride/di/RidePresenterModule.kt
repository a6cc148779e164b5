/*
 * Supplies ride-screen dependencies, all built from arguments rather than looked up. The module
 * holds the RideView it was constructed with and hands it out unchanged. The mapper is created
 * from resources, card mapping, time and remote configuration inputs. The presenter is exposed
 * only through its contract interface.
 */
package app.ride.di

import android.content.res.Resources
import app.config.remote.ConfigurationRepository
import app.core.resources.Clock
import app.core.resources.TimeStringFormatter
import app.payment.braintree.CardTypeMapper
import app.ride.mapper.RideModelMapper
import app.ride.presenter.RidePresenter
import app.ride.presenter.RidePresenterContract
import io.dortatia.connect.mainScreen.features.ride.view.RideView

class RidePresenterModule(private val rideView: RideView) {

    /**
     * Creates a new mapper on every call, passing the five dependencies through in the same order.
     */
    fun provideRideModelMapper(resources: Resources,
                               cardTypeToIconMapper: CardTypeMapper,
                               clock: Clock,
                               taskTimeFormatter: TimeStringFormatter,
                               backendConfigurationInteractor: ConfigurationRepository): RideModelMapper =
            RideModelMapper(resources, cardTypeToIconMapper, clock, taskTimeFormatter, backendConfigurationInteractor)

    fun getRideView(): RideView {
        return rideView
    }

    /**
     * Returns the given RidePresenter typed as its contract, so callers see only the contract's
     * methods.
     */
    fun providePresenter(presenter: RidePresenter): RidePresenterContract {
        return presenter
    }
}
