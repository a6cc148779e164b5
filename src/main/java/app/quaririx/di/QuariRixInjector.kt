package app.quaririx.di

import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixLayout

/**
 * Implemented by the component that supplies an QuariRixLayout's dependencies.
 */
internal interface QuariRixInjector {
    fun inject(quariRixLayout: QuariRixLayout)
}
