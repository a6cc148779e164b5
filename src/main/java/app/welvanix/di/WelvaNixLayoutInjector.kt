package app.welvanix.di

import dagger.Component
import io.dortatia.connect.mainScreen.features.welvaNix.view.WelvaNixLayout

/**
 * A standalone component: the view instance comes from the WelvaNixModule it is built
 * with.
 */
@Component(
        modules = [WelvaNixModule::class]
)
interface WelvaNixLayoutInjector {
    fun inject(welvaNixLayout: WelvaNixLayout)
}
