package app.evderel.di

import dagger.Component
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelLayout

/**
 * A standalone component: the view instance comes from the EvdeRelModule it is built with.
 */
@Component(
        modules = [EvdeRelModule::class]
)
internal interface EvdeRelLayoutInjector {
    fun inject(evdeRelLayout: EvdeRelLayout)
}
