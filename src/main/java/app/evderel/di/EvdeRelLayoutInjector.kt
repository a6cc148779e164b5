package app.evderel.di

import app.di.providers.MainScreenComponent
import dagger.Component
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout

/**
 * The view instance comes from the EvdeRelModule it is built with, the shared objects from
 * MainScreenComponent.
 */
@Component(
        modules = [EvdeRelModule::class],
        dependencies = [MainScreenComponent::class]
)
internal interface EvdeRelLayoutInjector {
    fun inject(evdeRelLayout: EvdeRelLayout)
}
