/*
 * Dagger component that builds the active ride card's graph from ActiveRideCardModule and the
 * objects MainScreenComponent exposes, then injects ActiveRideCardLayout.
 */
package app.di.activeRideCard

import app.di.providers.MainScreenComponent
import dagger.Component
import io.dortatia.connect.mainScreen.features.activeRideCard.view.ActiveRideCardLayout

@Component(modules = [ActiveRideCardModule::class],
        dependencies = [MainScreenComponent::class])
interface ActiveRideCardComponent {
    fun inject(activeRideCardViewImpl: ActiveRideCardLayout)
}
