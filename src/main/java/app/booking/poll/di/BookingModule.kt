/*
 * A Dagger module for booking polling: it builds a BookingPollTimer directly, and it hands out the
 * injected BookingInteractorImpl and WebSocketBookingUpdateSource under their interface types.
 */
package app.booking.poll.di

import app.booking.poll.BookingPollTimer
import app.booking.poll.socket.BookingUpdateSource
import app.booking.poll.socket.WebSocketBookingUpdateSource
import dagger.Module
import dagger.Provides
import io.dortatia.connect.booking.interactor.BookingInteractor
import io.dortatia.connect.booking.interactor.BookingInteractorImpl

@Module
internal class BookingModule {
    /**
     * No scope annotation is present, so each injection point gets a new timer instance.
     */
    @Provides
    fun provideBookingPollTimer(): BookingPollTimer {
        return BookingPollTimer()
    }

    @Provides
    fun provideBookingInteractor(bookingInteractor: BookingInteractorImpl): BookingInteractor {
        return bookingInteractor
    }

    @Provides
    fun provideBookingUpdateSource(bookingUpdater: WebSocketBookingUpdateSource): BookingUpdateSource {
        return bookingUpdater
    }
}
