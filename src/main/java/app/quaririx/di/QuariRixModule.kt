/*
 * Dagger module for the QuariRix feature: it builds the ride model mapper from resources, a clock
 * and a time formatter, binds the presenter interface to its implementation and exposes the view
 * it holds.
 */
package app.quaririx.di

import android.content.res.Resources
import app.core.resources.Clock
import app.core.resources.TimeStringFormatter
import app.quaririx.mapper.UpcomingRideModelMapper
import app.quaririx.presenter.QuariRixPresenter
import app.quaririx.presenter.QuariRixPresenterImpl
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixView

/**
 * Module built per view: the view instance is passed in at construction and returned by
 * getQuariRixView.
 */
@Module
internal class QuariRixModule constructor(private val quariRixView: QuariRixView) {

    @Provides
    fun provideRidesMapper(resources: Resources, clock: Clock, taskTimeFormatter: TimeStringFormatter) =
            UpcomingRideModelMapper(resources, clock, taskTimeFormatter)

    /**
     * Dagger obtains QuariRixPresenterImpl from its own bindings; this method only exposes it as
     * QuariRixPresenter.
     */
    @Provides
    fun providePresenter(quariRixPresenter: QuariRixPresenterImpl): QuariRixPresenter = quariRixPresenter

    @Provides
    fun getQuariRixView(): QuariRixView = quariRixView

}
