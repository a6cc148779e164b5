package app.welvanix.di

import app.di.providers.MainScreenComponent
import dagger.Component
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixLayout

/**
 * The view instance comes from the WelvaNixModule it is built with, the shared objects from
 * MainScreenComponent.
 */
@Component(
        modules = [WelvaNixModule::class],
        dependencies = [MainScreenComponent::class]
)
interface WelvaNixLayoutInjector {
    fun inject(welvaNixLayout: WelvaNixLayout)
}
