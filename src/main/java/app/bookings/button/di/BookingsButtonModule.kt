/*
 * Dagger module for the bookings button feature. It hands out the view instance given at
 * construction and builds the mapper from Resources. It also exposes the injected
 * BookingsButtonPresenter under the BookingsButtonActions interface.
 */
package app.bookings.button.di

import android.content.res.Resources
import app.bookingsButton.mapper.BookingsButtonMapper
import app.bookings.button.presenter.BookingsButtonActions
import app.bookings.button.presenter.BookingsButtonPresenter
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.bookingsButton.view.BookingsButtonView

@Module
class BookingsButtonModule(private val bookingsButtonView: BookingsButtonView) {

    @Provides
    fun provideBookingsButtonMapper(
        resources: Resources
    ): BookingsButtonMapper =
            BookingsButtonMapper(resources)

    /**
     * Every request gets the view object passed to this module's constructor, never a new one.
     */
    @Provides
    fun provideBookingsButtonView(): BookingsButtonView = bookingsButtonView

    @Provides
    fun provideBookingsButtonPresenter(bookingsButtonPresenter: BookingsButtonPresenter): BookingsButtonActions =
            bookingsButtonPresenter

}
