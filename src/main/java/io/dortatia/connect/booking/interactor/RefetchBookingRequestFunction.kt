/*
 * Refetches one booking request after the poll timer fires, saving each fetched copy as the
 * current request and repeating the fetch with backoff; scheduleBookingRequestPoll flat-maps its
 * timer through this.
 */
package io.dortatia.connect.booking.interactor

import io.dortatia.connect.data.ride.BookedRide.BookingRequestWrapper
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class RefetchBookingRequestFunction internal constructor(
        private val bookingRequestId: String,
        private val interactor: BookingInteractorImpl
) : Function<Long, Observable<BookingRequestWrapper>> {
    /**
     * The timer value passed in is ignored.
     */
    override fun apply(delay: Long): Observable<BookingRequestWrapper> {
        val fetchRequest = interactor.passengerApi.getBookingRequest(bookingRequestId)
                .subscribeOn(Schedulers.io())
                .take(1L)
                .doOnNext { bookingRequestWrapper ->
                    interactor.persister.save(interactor.currentBookingRequestWrapperKey, bookingRequestWrapper)
                }

        // with(interactor) brings retryOnFailure into scope, since it is a member extension of the
        // interactor.
        return with(interactor) { fetchRequest.retryOnFailure() }
    }
}
