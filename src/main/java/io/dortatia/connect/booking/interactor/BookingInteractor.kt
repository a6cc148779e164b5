/*
 * Declares the contract between booking screens and the booking logic. It offers one-shot getters
 * for the current state and Observable streams for ride, vehicle, time and error updates. It also
 * has commands that drive the search, booking and rating flow, plus a group for upcoming QuariRix
 * rides.
 */
package io.dortatia.connect.booking.interactor

import io.reactivex.Observable

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.Destination
import io.dortatia.connect.data.ride.VehicleLocation
import io.dortatia.connect.data.ride.quariRix.UpcomingRide
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.data.routes.Tariff

import java.util.Date

interface BookingInteractor {

    fun getBookedRide(rideId: String): Observable<BookedRide>
    /**
     * Nullable, so callers must handle the case of no current booked ride.
     */
    fun getCurrentBookedRide(): BookedRide?
    fun getBookingStatus(): String?
    fun getRideId(): Observable<String>
    fun observeDestinations(): Observable<List<Destination>>
    fun getDepartureTime(): Date?
    fun getPickupTime(): Date?
    fun getPickupAddress(): Observable<String>
    fun getTariffTicket(): Observable<Tariff.TariffTicket>
    fun observeArrivalTime(): Observable<Date>
    fun observePickupTime(): Observable<Date>
    /**
     * Emits raw Throwables, while observeError emits ErrorDataModel values.
     */
    fun observeFailure(): Observable<Throwable>
    fun observeError(): Observable<ErrorDataModel>
    fun observeBookedRide(): Observable<BookedRide>
    fun observeVehicleLocation(): Observable<VehicleLocation>
    fun reset()
    fun rateRide(rating: Int): Observable<Unit>
    fun selectTariff(selectedTariff: Int)
    /**
     * Takes Any, so the accepted booking shapes are fixed only by the implementation.
     */
    fun book(bookingObject: Any): Observable<Unit>
    fun startSearch()
    fun stopSearch()
    fun cancelSearch()
    fun dismissBooking()
    fun retryBooking()
    fun confirmBooking(): Observable<Unit>
    fun setPassengerCount(passengerCount: Int)

    fun getQuariRix(): Observable<List<UpcomingRideWrapper>>
    fun hasActiveBooking(): Boolean
    fun getNextUpcomingRide(): UpcomingRide?
    fun checkQuariRix()

    fun refresh()
}
