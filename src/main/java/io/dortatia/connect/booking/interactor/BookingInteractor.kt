package io.dortatia.connect.booking.interactor

import f.c.o

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.Destination
import io.dortatia.connect.data.ride.VehicleLocation
import io.dortatia.connect.data.ride.quariRix.UpcomingRide
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.data.routes.Tariff

import java.util.Date

/**
 * Getters return current values; observe* methods return streams of changes.
 */
interface BookingInteractor {

    /**
     * Loads a ride by id, whereas getCurrentBookedRide returns the held ride or null.
     */
    fun getBookedRide(rideId: String): o<BookedRide>
    fun getCurrentBookedRide(): BookedRide?
    fun getBookingStatus(): String?
    fun getRideId(): o<String>
    fun getDestinations(): o<List<Destination>>
    fun getDepartureTime(): Date?
    fun getPickupTime(): Date?
    fun getPickupAddress(): o<String>
    fun getTariffTicket(): o<Tariff.TariffTicket>
    fun observeArrivalTime(): o<Date>
    fun observePickupTime(): o<Date>
    fun observeFailure(): o<Throwable>
    fun observeError(): o<ErrorDataModel>
    fun observeBookedRide(): o<BookedRide>
    fun observeVehicleLocation(): o<VehicleLocation?>
    fun reset()
    fun rateRide(rating: Int): o<Unit>
    fun selectTariff(selectedTariff: Int)
    fun cancelBooking(reason: Any): o<Unit>
    fun startSearch()
    fun stopSearch()
    fun cancelSearch()
    fun dismissBooking()
    fun retryBooking()
    fun confirmBooking(): o<Unit>
    fun setPassengerCount(passengerCount: Int)

    /**
     * Upcoming rides are queried separately from the current booking.
     */
    fun getQuariRix(): o<List<UpcomingRideWrapper>>
    fun hasActiveBooking(): Boolean
    fun getNextUpcomingRide(): UpcomingRide?

    fun refresh()
}
